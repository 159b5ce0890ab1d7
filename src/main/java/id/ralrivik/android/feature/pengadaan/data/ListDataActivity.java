/*
 * Shows the transaction list in a RecyclerView with pull-to-refresh, and opens DetailActivity when
 * a row is tapped. On startup, startingUpActivity builds the views and then asks the presenter for
 * the first load. Every reload follows the same steps: reloadData turns on the refresh spinner,
 * empties the adapter and calls the presenter. The presenter answers through setList or
 * showErrorMessage, and both turn the spinner off. Coming back from the detail screen with
 * RESULT_OK starts a reload, and onDestroy passes teardown to the presenter so pending requests
 * are disposed.
 */
package id.ralrivik.android.feature.pengadaan.data;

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
import id.ralrivik.android.feature.pengadaan.detail.DetailActivity;
import id.ralrivik.android.models.transaction.Transaction;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;

import java.util.List;
import java.util.Objects;

public final class ListDataActivity extends BaseActivity<ListDataPresenter, ListDataContract.View> implements ListDataContract.View {

    /**
     * Created in renderView and reset by the refresh listener, so renderView must run before any
     * refresh gesture is possible.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    private final ListDataAdapter adapter = new ListDataAdapter();
    /**
     * openDetail uses this as its request code, but onActivityResult checks only the result code,
     * so any screen that returns RESULT_OK triggers a reload.
     */
    private final int CODE_OPEN_ADD = 1001;
    private final int CODE_OPEN_EDIT = 1002;

    /**
     * Connects the swipe layout, the list, the scroll listener and the row-click callback. The
     * activity is captured as a local so the anonymous classes can reach its members.
     */
    private void renderView() {
        final ListDataActivity activity = this;

        SwipeRefreshLayout sw_refresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh);
        sw_refresh.setOnRefreshListener(() -> {
            // Clears the scroll listener's paging state so the rebuilt list starts counting from
            // zero.
            activity.scrollListener.resetState();
            activity.reloadData();
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(adapter);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {}

            @Override
            public void onFirstItemVisible(boolean isStart) {
                // Pull-to-refresh only at the top of a non-empty list
                SwipeRefreshLayout sw_refresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh);
                sw_refresh.setEnabled(isStart && activity.getAdapter().getItemCount() > 0);
            }
        };
        rv_list.addOnScrollListener(scrollListener);

        adapter.setCallback(new ListDataAdapter.ItemClickCallback() {
            @Override
            public void onClick(final Transaction data) {
                // A transaction with no invoice number throws here, so a null id is never put into
                // the detail intent.
                activity.openDetail(Objects.requireNonNull(data.getNo_invoice()));
            }
        });
    }

    private void setupToolbar() {
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar, and then the
        // toolbar setup is skipped.
        if (ab != null){
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setTitle(getString(R.string.lbl_data_pengadaan));
            ab.setElevation(0f);
        }
    }

    public final ListDataAdapter getAdapter() {
        return adapter;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK
        if (resultCode == -1) {
            reloadData();
        }
    }

    /**
     * Lets the presenter dispose in-flight requests so their callbacks no longer reach this
     * destroyed view.
     */
    public void onDestroy() {
        super.onDestroy();
        ListDataPresenter listDataPresenter = getPresenter();
        if (listDataPresenter != null) {
            listDataPresenter.onDestroy();
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The home/up button closes this screen, and the event still goes on to the
            // superclass.
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title and up button are set again after returning from
        // another screen.
        setupToolbar();
    }

    public void openAddPage() {
    }

    public void openDetail(String id) {
        Intent intent = new Intent(this, DetailActivity.class);
        // DetailActivity receives the invoice number as a String under the "data" key.
        intent.putExtra("data", id);
        startActivityForResult(intent, CODE_OPEN_ADD);
    }

    /**
     * The adapter is cleared first because setList appends. Without clearing, each reload would
     * add duplicate rows.
     */
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        this.adapter.clearAdapter();
        ListDataPresenter listDataPresenter = getPresenter();
        if (listDataPresenter != null) {
            listDataPresenter.loadData();
        }
    }

    /**
     * Called by the presenter only with a non-empty list, and adds those rows to whatever the
     * adapter already holds.
     */
    public void setList(List<Transaction> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        this.adapter.setItems(list);
    }

    public void showErrorMessage(int code, String msg) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);

        // Three codes send the user to the login, maintenance or update screens. Any other code,
        // including the 999 used by the presenter and interactor, shows msg as a toast.
        if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            CustomExtKt.toast(this, this, msg);
        }
    }

    public void showSuccessMessage(String msg) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        if (msg != null) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, msg, 0).show();
        }
        // After a success message the list is fetched again, so it shows the current server state.
        reloadData();
    }

    public void startingUpActivity(Bundle bundle) {
        renderView();
        ListDataPresenter listDataPresenter = getPresenter();
        if (listDataPresenter != null) {
            listDataPresenter.onViewCreated();
        }
    }

    @Override
    public ListDataPresenter createPresenter() {
        // The activity is passed twice, once as the Context for the REST model and session, and
        // once as the View that receives results.
        return new ListDataPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_data;
    }
}
