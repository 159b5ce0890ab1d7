/*
 * Shows a paged list of dzikir entries for the time value passed in the "waktu" intent extra, and
 * titles the toolbar from the "name" extra. startingUpActivity sets up the refresh layout, the
 * list and an endless-scroll listener, then has the presenter request page 1. Each page comes back
 * through setData and is appended to the adapter. Pull-to-refresh and an OK result from another
 * activity both go through reloadData, which cancels pending page requests, empties the adapter
 * and starts again at page 1. Error codes either open the login, maintenance or update screen or
 * show the message as a toast.
 */
package id.ralrivik.android.feature.dzikirPagiPetang.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;

import java.util.ArrayList;
import java.util.List;

public final class DzikirPagiPetangActivity extends BaseActivity<DzikirPagiPetangPresenter, DzikirPagiPetangContract.View>
        implements DzikirPagiPetangContract.View {
    private final DzikirPagiPetangAdapter adapter = new DzikirPagiPetangAdapter();

    private ArrayList<Surah> list2 = new ArrayList<>();

    private final int CODE_OPEN_EDIT = 102;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Page requests are posted here with a delay, so reloadData can cancel all of them at once
     * with removeCallbacksAndMessages(null).
     */
    private final Handler pageHandler = new Handler();
    private int recyclerVisiblePosition;

    private final void renderView() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(() -> {
            // The lambda reads scrollListener when the gesture fires, not when it is registered,
            // so it sees the listener assigned further down; its state is reset before the list is
            // emptied and page 1 is requested again.
            scrollListener.resetState();
            this.reloadData();
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ((RecyclerView) findViewById(R.id.rv_list)).setLayoutManager(layoutManager);
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            // The refresh gesture is enabled only when the listener passes true and at least one
            // item is shown, so an empty list cannot be pulled to refresh.
            @Override
            public void onFirstItemVisible(boolean needLoadMore) {
                ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setEnabled(needLoadMore && (adapter.getItemCount() > 0));
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The request goes one past the page the listener passes, after a 1000 ms delay:
                // page 1 leads to loadNews(2).
                int next = page + 1;
                pageHandler.postDelayed(() -> {
                    DzikirPagiPetangPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.loadNews(next);
                    }
                }, 1000);
            }
        };
        ((RecyclerView) findViewById(R.id.rv_list)).addOnScrollListener(scrollListener);
        adapter.setCallback(new DzikirPagiPetangAdapter.ItemClickCallback() {
            @Override
            public void onClick(Surah data) {
                openViewNewsPage(data);
            }
        });
    }

    /**
     * Runs from onResume, so the title from the "name" extra and the up button are applied again
     * each time the activity returns to the foreground.
     */
    private void setupToolbar() {
        String title = getIntent().getStringExtra("name");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            AppUtils.configureActionBar(actionBar, true, true, title, 0.0F);
    }

    public final DzikirPagiPetangAdapter getAdapter() {
        return this.adapter;
    }

    public final ArrayList<Surah> getList2() {
        return this.list2;
    }

    public final void setList2(@NonNull ArrayList<Surah> list2) {
        this.list2 = list2;
    }

    @Override
    public String getWaktu() {
        return this.getIntent().getStringExtra("waktu");
    }

    public final void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; only the result code decides whether the list is reloaded from
        // page 1.
        if (resultCode == Activity.RESULT_OK) {
            this.reloadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the presenter disposes the interactor's pending requests, so no response
        // reaches this destroyed activity.
        DzikirPagiPetangPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        // Without this, delayed load-more requests could fire after the clear and append a later
        // page to the fresh list.
        pageHandler.removeCallbacksAndMessages(null);
        // The adapter only appends in setItems, so it is emptied first to keep the old items from
        // staying in front of page 1.
        adapter.clearAdapter();
        DzikirPagiPetangPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadNews(1);
        }
    }

    @Override
    public void setData(@NotNull List<Surah> list) {
        this.hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        // Pages accumulate: 20 items from page 1 plus 20 from page 2 give 40 rows.
        adapter.setItems(list);
    }

    public final void setList() {
        adapter.clearAdapter();
        adapter.setItems(this.list2);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void openViewNewsPage(@NotNull Surah data) {
    }

    @Override
    public void setNews(@NotNull List<Surah> list) {
        this.hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        list2 = (ArrayList<Surah>) list;

        adapter.setItems(list);

    }

    @Override
    public void showErrorMessage(int errCode, @Nullable String message) {
        this.hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        // Codes are checked in order against the RestException constants; the message is shown
        // only when none match, and a null message shows nothing.
        if (errCode == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            this.restartLoginActivity();
        } else if (errCode == RestException.Companion.getCODE_MAINTENANCE()) {
            this.openMaintenanceActivity();
        } else if (errCode == RestException.Companion.getCODE_UPDATE_APP()) {
            this.openUpdateActivity();
        } else if (message != null) {
            CustomExtKt.toast(this, this, message);
        }

    }

    @Override
    public void showSuccessMessage(@Nullable String message) {
        this.hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

        // After a success the whole list is reloaded from page 1 rather than patched.
        this.reloadData();
    }

    @Override
    public void startingUpActivity(@Nullable Bundle savedInstanceState) {
        this.renderView();
        DzikirPagiPetangPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated();
        }
    }

    @Override
    public DzikirPagiPetangPresenter createPresenter() {
        return new DzikirPagiPetangPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_dzikir;
    }
}
