/*
 * Shows the asrama entries for the asrama id passed in the launching intent, with pull-to-refresh,
 * and opens a detail screen for entries not yet checked. Startup wires up the views and then asks
 * the presenter to load. The presenter fetches through its interactor and answers through setData
 * or showErrorMessage, and both of those stop the refresh spinner. The adapter only appends, so
 * every reload clears it first. Returning from the detail screen with RESULT_OK, or a success
 * message, triggers a fresh reload.
 */
package id.ralrivik.android.feature.absenAsrama.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.absenAsrama.asrama.ListAsramaActivity;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;

import java.util.List;

public final class ListAbsenAsramaActivity extends BaseActivity<ListAbsenAsramaPresenter, ListAbsenAsramaContract.View>
        implements ListAbsenAsramaContract.View {

    @Override
    public int createLayout() {
        return R.layout.activity_list_jadwal;
    }

    @Override
    public ListAbsenAsramaPresenter createPresenter() {
        return new ListAbsenAsramaPresenter(this, this);
    }

    private final ListAbsenAsramaAdapter adapter = new ListAbsenAsramaAdapter();

    private EndlessRecyclerViewScrollListener scrollListener;

    public final ListAbsenAsramaAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // Views and the scroll listener must exist before the presenter is told to load, because
        // its answers feed the adapter and the refresh spinner.
        renderView();
        ListAbsenAsramaPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated(getIntent());
        }
    }

    private void renderView() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(() -> {
            // The scroll listener's state is reset along with the list, since reloadData empties
            // the adapter.
            scrollListener.resetState();
            reloadData();
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        ((RecyclerView) findViewById(R.id.rv_list)).setLayoutManager(mLayoutManager);
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(adapter);

        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // This list is loaded at once, there is no next page
            }

            // Pull-to-refresh is allowed only while the top item is visible and the list has
            // items, so whenever this fires with zero items the swipe gesture is disabled.
            @Override
            public void onFirstItemVisible(boolean firstItemVisibles) {
                ((SwipeRefreshLayout) findViewById(R.id.sw_refresh))
                        .setEnabled(firstItemVisibles && getAdapter().getItemCount() > 0);
            }
        };

        ((RecyclerView) findViewById(R.id.rv_list)).addOnScrollListener(scrollListener);

        // The adapter invokes this callback only for entries whose status is "0"; taps on other
        // entries show a dialog instead.
        adapter.setCallback(new ListAbsenAsramaAdapter.ItemClickCallback() {
            @Override
            public void onClick(Asrama item) {
                dataClass(item);
            }
        });

    }

    private void setupToolbar() {
        // The title comes from the "name_asrama" extra. setupToolbar runs on every onResume, so
        // the title is reapplied after returning from the detail screen.
        String namaAsrama = getIntent().getStringExtra("name_asrama");
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            AppUtils.configureActionBar(supportActionBar, true, true, namaAsrama, 0.0F);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes this screen, and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListAbsenAsramaPresenter presenter = getPresenter();
        if (presenter != null) {
            // Disposing the interactor's subscriptions here stops a pending request from calling
            // back into a destroyed activity.
            presenter.onDestroy();
        }
    }

    @Override
    public void reloadData() {
        String idAsrama = getIntent().getStringExtra("id_asrama");
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        // The list is cleared before loading because adapter.setItems appends; without this, each
        // refresh would duplicate the list.
        adapter.clearAdapter();
        // With no "id_asrama" extra, no request is made.
        if (idAsrama != null) {
            ListAbsenAsramaPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.loadData(idAsrama);
            }
        }
    }

    @Override
    public void setData(List<Asrama> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        adapter.setItems(list);
    }

    @Override
    public void showErrorMessage(int errorCode, String msg) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        RestException.Companion companion = RestException.Companion;
        // Three special codes from RestException route to the login, maintenance or update
        // screens. Every other code, such as the interactor's fallback 999 when it matches none of
        // them, shows msg as a toast.
        if (errorCode == companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (errorCode == companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (errorCode == companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            CustomExtKt.toast(this, this, msg);
        }
    }

    @Override
    public void showSuccessMessage(String message) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        // A success message always ends with a full reload of the list.
        reloadData();
    }

    /**
     * Request code passed when launching the detail screen.
     */
    private final int CODE_OPEN_CLASS = 1000;

    @Override
    public void dataClass(Asrama item) {
        Intent asramaIntent = new Intent(this, ListAsramaActivity.class);
        // The whole Asrama item travels as the "data" extra, so Asrama must be a type that
        // Intent.putExtra accepts (Parcelable or Serializable).
        asramaIntent.putExtra("data", item);
        startActivityForResult(asramaIntent, CODE_OPEN_CLASS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any started activity that returns RESULT_OK reloads the
        // list.
        if (resultCode == Activity.RESULT_OK) {
            reloadData();
        }
    }
}
