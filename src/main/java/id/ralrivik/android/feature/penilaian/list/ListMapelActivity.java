/*
 * Lists subject schedule (Jadwal) entries and opens the class screen for the entry the user taps.
 * The presenter from createPresenter receives the launching Intent in startingUpActivity and later
 * feeds results back through setData or showErrorMessage. Pull-to-refresh, a success message and a
 * RESULT_OK return from the class screen all go through reloadData. reloadData clears the adapter
 * before asking the presenter to load, so each reload starts from an empty list. The refresh
 * spinner is turned on in reloadData and turned off by setData, showSuccessMessage and
 * showErrorMessage.
 */
package id.ralrivik.android.feature.penilaian.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.penilaian.kelas.ListKelasActivity;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;

import java.util.List;

public final class ListMapelActivity extends BaseActivity<ListMapelPresenter, ListMapelContract.View>
        implements ListMapelContract.View {

    private final ListMapelAdapter adapter = new ListMapelAdapter();
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Request code for opening the class screen. onActivityResult does not check it.
     */
    private final int CODE_OPEN_CLASS = 1000;

    @Override
    public int createLayout() {
        return R.layout.activity_list_jadwal;
    }

    @Override
    public ListMapelPresenter createPresenter() {
        return new ListMapelPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // renderView runs first, so the adapter, the refresh listener and scrollListener exist
        // before the presenter is handed the Intent.
        renderView();
        ListMapelPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated(getIntent());
        }
    }

    private void setupToolbar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.lbl_mata_pelajaran));
            supportActionBar.setElevation(0f);
        }
    }

    private void renderView() {
        SwipeRefreshLayout swRefresh = findViewById(R.id.sw_refresh);
        swRefresh.setOnRefreshListener(() -> {
            scrollListener.resetState();
            reloadData();
        });

        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(llm);
        rvList.setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(llm) {

            // Swipe-to-refresh is enabled only while the first item is visible and the list is not
            // empty, so pulling down in the middle of the list scrolls instead of refreshing.
            @Override
            public void onFirstItemVisible(boolean itemVisible) {
                ((SwipeRefreshLayout) findViewById(R.id.sw_refresh))
                        .setEnabled(itemVisible && ListMapelActivity.this.adapter.getItemCount() > 0);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

            }

        };

        rvList.addOnScrollListener(scrollListener);
        adapter.setCallback(new ListMapelAdapter.ItemClickCallback() {
            @Override
            public void onClick(Jadwal data) {
                dataClass(data);
            }

        });
    }

    public final ListMapelAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title, the up button and the flat elevation are reapplied
        // each time the screen returns.
        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes the screen, and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setData(List<Jadwal> data) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        // Appends to the adapter. reloadData clears the adapter first, so after a reload only the
        // new data is shown.
        adapter.setItems(data);
    }

    @Override
    public void showSuccessMessage(String msg) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        // After a success message, the list is loaded again from scratch.
        reloadData();
    }

    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        adapter.clearAdapter();
        ListMapelPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void showErrorMessage(int code, String msg) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        RestException.Companion companion = RestException.Companion;
        // The user-not-found, maintenance and update-app codes from RestException each lead to
        // their own screen. Any other code shows its message as a toast.
        if (code == companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            CustomExtKt.toast(this, this, msg);
        }
    }

    @Override
    public void dataClass(Jadwal data) {
        Intent intent = new Intent(this, ListKelasActivity.class);
        // The tapped Jadwal goes under the "data" extra, so Jadwal has to fit one of putExtra's
        // overloads, such as Serializable or Parcelable.
        intent.putExtra("data", data);
        startActivityForResult(intent, CODE_OPEN_CLASS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return reloads the list, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            reloadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is notified after the superclass teardown so it can release its pending
        // work.
        ListMapelPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
