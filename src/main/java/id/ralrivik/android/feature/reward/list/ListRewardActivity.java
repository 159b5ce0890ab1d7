/*
 * Shows a scrollable list of Pelanggaran records fetched through ListRewardPresenter, with
 * pull-to-refresh and a button that opens AddRewardActivity. Setup runs from startingUpActivity:
 * renderView wires the list, the refresh layout and the button, and then the presenter starts the
 * first load. Each reload clears the adapter and asks the presenter to load again. The presenter
 * answers through setData or showErrorMessage, and both of these stop the refresh spinner.
 * Returning from another screen with RESULT_OK triggers a reload.
 */
package id.ralrivik.android.feature.reward.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.reward.add.AddRewardActivity;
import id.ralrivik.android.models.pelanggaran.Pelanggaran;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;

import java.util.List;

public final class ListRewardActivity extends BaseActivity<ListRewardPresenter, ListRewardContract.View>
        implements ListRewardContract.View {

    /**
     * Created together with the activity, so renderView and reloadData can use it before any data
     * has arrived; getAdapter hands out this same instance.
     */
    private final ListRewardAdapter adapter = new ListRewardAdapter();
    /**
     * Assigned in renderView; the refresh listener calls resetState on it, so renderView must run
     * before a pull-to-refresh can fire.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Request code passed to startActivityForResult when the add screen is opened.
     */
    private final int CODE_OPEN_ADD = 1001;
    private final int CODE_OPEN_EDIT = 1002;

    private void renderView() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(() -> {
            // Paging state is reset before reloading, because reloadData is about to empty the
            // adapter.
            scrollListener.resetState();
            reloadData();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            // Pull-to-refresh is enabled only while the first item is visible and the list has
            // items, so an empty list cannot be refreshed by pulling.
            @Override
            public void onFirstItemVisible(boolean isVisible) {
                ((SwipeRefreshLayout) findViewById(R.id.sw_refresh))
                        .setEnabled(isVisible && adapter.getItemCount() > 0);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }
        };
        rvList.addOnScrollListener(scrollListener);
        adapter.setCallback(new ListRewardAdapter.ItemClickCallback() {
            @Override
            public void onDelete(Pelanggaran data) {
                showLoadingDialog();
            }

            @Override
            public void onClick(Pelanggaran data) {
            }
        });
        ((FloatingActionButton) findViewById(R.id.btn_add)).setOnClickListener(v -> openAddPage());
    }

    private void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.lbl_reward_santri));
            actionBar.setElevation(0f);
        }
    }

    public final ListRewardAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title and the up arrow are applied again each time the
        // screen comes back to the foreground.
        setupToolbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any screen started for a result that finishes with
        // RESULT_OK makes the list reload, while a cancelled result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            reloadData();
        }
    }

    @Override
    public void startingUpActivity(Bundle savedStateBundle) {
        // renderView must come first, because it creates scrollListener and attaches the adapter
        // before onViewCreated starts the first load, whose result goes to setData.
        renderView();
        ListRewardPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated();
        }
    }

    @Override
    public ListRewardPresenter createPresenter() {
        // The activity is passed both as the Context and as the View that the presenter reports
        // to.
        return new ListRewardPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_job;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListRewardPresenter presenter = getPresenter();
        if (presenter != null) {
            // Lets the presenter dispose the interactor's pending requests, so no response is
            // delivered to this activity after it is destroyed.
            presenter.onDestroy();
        }
    }

    @Override
    public void openAddPage() {
        startActivityForResult(
                new Intent(this, AddRewardActivity.class),
                CODE_OPEN_ADD
        );
    }

    /**
     * Shows the spinner and empties the list before the request, so the new response replaces the
     * old items instead of following them; setData or showErrorMessage turns the spinner off
     * again.
     */
    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        adapter.clearAdapter();
        ListRewardPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void setData(List<Pelanggaran> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        // setItems appends, so this depends on reloadData having cleared the adapter first.
        adapter.setItems(list);
    }

    @Override
    public void showSuccessMessage(String message) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        // The spinner is stopped first, and then reloadData turns it back on and fetches a fresh
        // list.
        reloadData();
    }

    @Override
    public void showErrorMessage(int errorCode, String msg) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        RestException.Companion companion = RestException.Companion;
        // Three codes from RestException.Companion leave this screen for login, maintenance or
        // update. Any other code, including 999 from a failure that is not a RestException, only
        // shows msg as a toast.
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
}
