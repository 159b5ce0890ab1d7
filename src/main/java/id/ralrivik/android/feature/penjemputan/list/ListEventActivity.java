/*
 * Shows the events as a paged RecyclerView list with swipe-to-refresh, while ListEventPresenter
 * fetches the pages. Each page arrives through setData and is appended to the adapter. Scrolling
 * near the end posts a delayed load of the next page. reloadData cancels those pending posts,
 * clears the adapter, and asks for page 1. Tapping an event opens ListGedungActivity for a result,
 * and RESULT_OK from it triggers a reload. Errors whose codes match RestException constants open
 * the login, maintenance or update screens; any other error is shown as a toast.
 */
package id.ralrivik.android.feature.penjemputan.list;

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

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.penjemputan.gedung.ListGedungActivity;
import id.ralrivik.android.models.event.Event;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;

import java.util.List;

/**
 * Function from BaseActivity
 * 1. startingUpActivity is used to render the view and start the presenter
 * 2. createPresenter is used to initiate the presenter
 * 3. createLayout is used to set the layout of the activity
 *
 * Function from View
 * 1. setData is used to set data to view after getting data from API
 * 2. showErrorMessage is used to show error message from API
 * 3. reloadData is used to reload data from API
 * 4. dataClass opens the selected event and is used by the adapter callback when list is clicked
 * 5. showSuccessMessage is used to set success message from API if needed
 *
 * Function from RecylerView
 * 1. EndlessRecyclerViewScrollListener is used to create list pagination
 */

public final class ListEventActivity extends BaseActivity<ListEventPresenter, ListEventContract.View> implements ListEventContract.View {

    /**
     * Request code for the event screen; onActivityResult does not compare it, so any RESULT_OK
     * reloads the list.
     */
    private final int CODE_OPEN_CLASS = 1000;

    @NonNull
    private final ListEventAdapter adapter = new ListEventAdapter();

    @NonNull
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Created during field initialisation on the main thread, so delayed page loads run on the
     * main looper.
     */
    @NonNull
    private final Handler pageHandler = new Handler();

    /**
     * Runs from startingUpActivity before the presenter starts, so the refresh listener, scroll
     * listener and click callback are all in place when data first arrives.
     */
    private void renderView() {
        ListEventActivity activity = this;

        ((SwipeRefreshLayout) this.findViewById(R.id.sw_refresh)).setOnRefreshListener(() -> {
            // Resetting the endless listener keeps its page count in step with the reload, which
            // starts again at page 1.
            activity.scrollListener.resetState();
            activity.reloadData();
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ((RecyclerView) this.findViewById(R.id.rv_list)).setLayoutManager(layoutManager);
        ((RecyclerView) this.findViewById(R.id.rv_list)).setAdapter((RecyclerView.Adapter) this.adapter);

        // The scroll listener is created after the refresh lambda above, which is safe because
        // that lambda only reads it when the user swipes.
        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) layoutManager) {
            @Override
            public void onFirstItemVisible(boolean isFirstItemVisible) {
                ((SwipeRefreshLayout) ListEventActivity.this.findViewById(R.id.sw_refresh)).setEnabled(isFirstItemVisible && id.ralrivik.android.feature.penjemputan.list.ListEventActivity.this.getAdapter().getItemCount() > 0);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, @NotNull RecyclerView view) {

                // Asks for the page after the one the listener reports, so a reported page 1 loads
                // page 2.
                final int nextPage = page + 1;

                // Delayed by 1000 ms, and the presenter is looked up when the post runs because it
                // may have gone in the meantime; reloadData removes these posts so an old page is
                // not appended after a clear.
                pageHandler.postDelayed(() -> {
                    ListEventPresenter presenter = ListEventActivity.this.getPresenter();
                    if (presenter != null) {
                        presenter.loadData(nextPage);
                    }
                }, 1000);
            }
        };

        ((RecyclerView) this.findViewById(R.id.rv_list)).addOnScrollListener((RecyclerView.OnScrollListener) this.scrollListener);

        this.adapter.setCallback(new ListEventAdapter.ItemClickCallback() {
            @Override
            public void onClick(@NotNull Event data) {
                // Clicks are routed through the View method, so any other caller of dataClass gets
                // the same navigation.
                dataClass(data);
            }
        });
    }

    private void setupToolbar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setTitle(getString(R.string.lbl_event));
            ab.setElevation(0);
        }
    }

    @Override
    public void dataClass(@NotNull Event data) {
        Intent intent = new Intent(this, ListGedungActivity.class);
        intent.putExtra("name_event", data.getName_event());
        intent.putExtra("id_event", data.getId_event());
        // Started for a result so a change made on the next screen can trigger reloadData when it
        // returns RESULT_OK.
        this.startActivityForResult(intent, CODE_OPEN_CLASS);
    }

    @NonNull
    public final ListEventAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            reloadData();
        }
    }

    /**
     * The presenter is told after the activity is destroyed, so it can release its interactor's
     * pending requests.
     */
    public void onDestroy() {
        super.onDestroy();
        ListEventPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The toolbar home button closes this screen, and the item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, not once at creation, so the title and up button are applied again
        // each time the screen returns.
        this.setupToolbar();
    }

    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) this.findViewById(R.id.sw_refresh)).setRefreshing(true);
        // A null token removes every pending runnable on this handler, including delayed next-page
        // loads.
        pageHandler.removeCallbacksAndMessages(null);
        // Clearing here is required because setData only appends; without it page 1 would be added
        // after the old rows.
        adapter.clearAdapter();
        ListEventPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.loadData(1);
        }
    }

    @Override
    public void setData(@NonNull List<Event> list) {
        this.hideLoadingDialog();
        ((SwipeRefreshLayout) this.findViewById(R.id.sw_refresh)).setRefreshing(false);
        // Appends to the rows already shown, which is how pages build up one after another.
        this.adapter.setItems(list);
    }

    @Override
    public void showErrorMessage(int code, @NonNull String msg) {
        this.hideLoadingDialog();
        ((SwipeRefreshLayout) this.findViewById(R.id.sw_refresh)).setRefreshing(false);

        // These RestException codes lead to other screens; any other code only shows msg as a
        // toast.
        if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            this.restartLoginActivity();
        } else if (code == RestException.Companion.getCODE_MAINTENANCE()) {
            this.openMaintenanceActivity();
        } else if (code == RestException.Companion.getCODE_UPDATE_APP()) {
            this.openUpdateActivity();
        } else {
            CustomExtKt.toast(this, this, msg);
        }
    }

    @Override
    public void showSuccessMessage(@Nullable String msg) {
        this.hideLoadingDialog();
        ((SwipeRefreshLayout) this.findViewById(R.id.sw_refresh)).setRefreshing(false);
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        // Any success message, even a null one, is followed by a full reload from page 1.
        this.reloadData();
    }

    @Override
    public void startingUpActivity(@Nullable Bundle bundle) {
        this.renderView();
        ListEventPresenter presenter = this.getPresenter();
        if (presenter != null) {
            // Called after renderView so the adapter and listeners exist before the presenter
            // begins loading.
            presenter.onViewCreated();
        }
    }

    @Override
    public ListEventPresenter createPresenter() {
        return new ListEventPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_jadwal;
    }
}
