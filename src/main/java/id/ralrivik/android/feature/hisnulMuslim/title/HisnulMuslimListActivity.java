/*
 * Wires a swipe-refresh layout, a list with an endless scroll listener and a search box to the
 * presenter, which answers through setData or showErrorMessage. A blank query stands for the whole
 * list: refresh requests page 1, and scrolling requests further pages. Typing starts a search, and
 * its answer replaces the list. Page loads are posted on pageHandler with a one-second delay.
 * Every reload or search first drops those pending posts and clears the adapter, so a late page
 * cannot land on the new list.
 */
package id.ralrivik.android.feature.hisnulMuslim.title;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.hisnulMuslim.detail.HisnulMuslimDetailActivity;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * The Hisnul Muslim prayer titles, page by page, with a search; a title opens its entries.
 */
public final class HisnulMuslimListActivity extends BaseActivity<HisnulMuslimListPresenter, HisnulMuslimListContract.View>
        implements HisnulMuslimListContract.View {
    private final HisnulMuslimListAdapter adapter = new HisnulMuslimListAdapter();
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Carries only the delayed page requests, so clearing all of its callbacks cancels just those.
     */
    private final Handler pageHandler = new Handler();
    // The search whose answer is shown; only the whole list (a blank one) pages on.
    private String query = "";

    private SwipeRefreshLayout refresh() {
        return findViewById(R.id.sw_refresh);
    }

    private void renderView() {
        refresh().setOnRefreshListener(() -> {
            // The scroll listener's page count restarts together with the list.
            scrollListener.resetState();
            reloadData();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onFirstItemVisible(boolean visible) {
                // Pull-to-refresh is allowed only at the top of a list that is not empty.
                refresh().setEnabled(visible && adapter.getItemCount() > 0);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener counts from the first page, which the screen loads itself.
                pageHandler.postDelayed(() -> {
                    // The query is checked when the post runs rather than when it was scheduled,
                    // so a search typed during the delay stops the page. A call for page n asks
                    // the presenter for page n + 1.
                    if (StringsKt.isBlank(query)) getPresenter().loadNews(page + 1);
                }, 1000);
            }
        };
        list.addOnScrollListener(scrollListener);
        adapter.setCallback(this::openViewNewsPage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint(getString(R.string.lbl_search_doa));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to the SearchView's default handling, since
                // searching already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke cancels pending page loads, empties the list and shows the
                // spinner before the new text goes to the presenter.
                pageHandler.removeCallbacksAndMessages(null);
                adapter.clearAdapter();
                refresh().setRefreshing(true);
                query = newText;
                getPresenter().search(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getSupportActionBar();
        // Set on every resume, and only when there is an action bar.
        if (actionBar != null)
            AppUtils.configureActionBar(actionBar, true, true, getString(R.string.lbl_menu_hisnul), 0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
    }

    @Override
    public void setNews(List<Surah> list) {
        // Pages and search answers alike go through setData.
        setData(list);
    }

    @Override
    public void openViewNewsPage(Surah data) {
        startActivity(new Intent(this, HisnulMuslimDetailActivity.class).putExtra("data", data));
    }

    @Override
    public void reloadData() {
        refresh().setRefreshing(true);
        pageHandler.removeCallbacksAndMessages(null);
        adapter.clearAdapter();
        // Clearing the query lets later scrolls request more pages again.
        query = "";
        getPresenter().loadNews(1);
    }

    @Override
    public void setData(List<Surah> data) {
        hideLoadingDialog();
        refresh().setRefreshing(false);
        // Rows are appended, not replaced; reloads and searches clear the adapter beforehand.
        adapter.setItems(data);
    }

    @Override
    public void showErrorMessage(int code, String msg) {
        hideLoadingDialog();
        refresh().setRefreshing(false);
        // Signed-out, maintenance and update codes go to their own screens; any other code shows
        // msg only when it is not null.
        if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else if (msg != null) {
            CustomExtKt.toast(this, this, msg);
        }
    }

    @Override
    public void showSuccessMessage(String msg) {
        hideLoadingDialog();
        if (msg != null) CustomExtKt.toast(this, this, msg);
        // A success message is followed by a full reload from page 1.
        reloadData();
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // The list and its listeners must exist before the presenter starts work.
        renderView();
        getPresenter().onViewCreated();
    }

    @Override
    public HisnulMuslimListPresenter createPresenter() {
        return new HisnulMuslimListPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_dzikir;
    }
}
