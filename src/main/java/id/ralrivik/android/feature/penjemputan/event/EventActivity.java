/*
 * Shows a paged list of pickup records for one event: the activity builds a swipe-to-refresh list,
 * hands the launching intent to EventPresenter, and receives rows back through setData, which
 * appends them to EventAdapter. Scrolling to the end schedules the next page on pageHandler, while
 * reloadData cancels any pending page, clears the adapter and asks for page 1 again. Tapping a row
 * opens a detail dialog built from its status. Scan results and any RESULT_OK from child screens
 * come back through onActivityResult, and errors are routed by response code in showErrorMessage.
 */
package id.ralrivik.android.feature.penjemputan.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.jadwal.jurnal.JurnalActivity;
import id.ralrivik.android.feature.penjemputan.detail.DetailSantriActivity;
import id.ralrivik.android.feature.scan.ScanCodeActivity;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.Helper;

import java.util.List;

public final class EventActivity extends BaseActivity<EventPresenter, EventContract.View> implements EventContract.View {


    /**
     * Holds every row loaded so far across pages; reloadData is the only place here that empties
     * it.
     */
    private final EventAdapter adapter = new EventAdapter();

    /**
     * Assigned in renderView, and the refresh handler calls resetState on it, so renderView must
     * run before any pull-to-refresh.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Created with the activity on the main thread, so its delayed page loads run on the UI
     * looper; reloadData clears it so a stale page cannot be appended to a fresh list.
     */
    private final Handler pageHandler = new Handler();
    /**
     * Shared request code for the journal and detail screens; onActivityResult reloads for these
     * on RESULT_OK without checking which one returned.
     */
    private final int CODE_OPEN_CLASS = 1000;
    private final int CODE_OPEN_SCAN = 1003;

    @Override
    public int createLayout() {
        return R.layout.activity_list_penjemputan;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // Listeners and the adapter are attached before the presenter starts, so data it delivers
        // always has a list to land in.
        renderView();
        EventPresenter presenter = getPresenter();
        if (presenter != null) {
            Intent intent = getIntent();
            presenter.onViewCreated(intent);
        }
    }

    private void renderView() {
        ((SwipeRefreshLayout) findViewById(id.ralrivik.android.R.id.sw_refresh)).setOnRefreshListener(() -> {
            // Resetting first makes paging count again from the start of the list that reloadData
            // is about to rebuild.
            scrollListener.resetState();
            reloadData();
        });

        // The same layout manager is handed to the scroll listener so it can track the visible
        // positions of this list.
        LinearLayoutManager llManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ((RecyclerView) findViewById(id.ralrivik.android.R.id.rv_list)).setLayoutManager(llManager);
        ((RecyclerView) findViewById(id.ralrivik.android.R.id.rv_list)).setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(llManager) {
            // Pull-to-refresh is enabled only while the top of a non-empty list is showing, so a
            // swipe in mid-list scrolls instead of refreshing.
            @Override
            public void onFirstItemVisible(boolean isVisible) {
                ((SwipeRefreshLayout) findViewById(id.ralrivik.android.R.id.sw_refresh)).setEnabled(isVisible && adapter.getItemCount() > 0);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The presenter is asked for one page past the listener's number, so a listener
                // page of 1 requests page 2; page 1 itself only comes from reloadData.
                final int titikItem = page + 1;

                // Load the next page after a short delay
                // The one-second delay runs on the current thread's looper, and the presenter is
                // read again inside because the screen may have closed by then.
                pageHandler.postDelayed(() -> {
                    EventPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.loadData(titikItem);
                    }
                }, 1000);
            }

        };
        ((RecyclerView) findViewById(id.ralrivik.android.R.id.rv_list)).addOnScrollListener(scrollListener);

        // Each tap builds a read-only dialog from the tapped row; nothing is sent to the
        // presenter.
        adapter.setCallback(new EventAdapter.ItemClickCallback() {
            @Override
            public void onClick(Penjemputan data) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EventActivity.this);
                builder.setTitle((data.getNama_lengkap()));
                // "Belum Dijemput" shows NIS, class and dorm; "Sudah Dijemput" adds the pickup
                // date and who picked up; any other status also adds the return date and who
                // returned.
                if ("Belum Dijemput".equals(data.getStatus())) {
                    builder.setMessage(new StringBuilder("NIS: ")
                            .append(data.getNis())
                            .append("\nKelas: ")
                            .append(data.getKelas())
                            .append("\nAsrama: ")
                            .append(data.getAsrama())
                            .toString());
                } else if ("Sudah Dijemput".equals(data.getStatus())) {
                    builder.setMessage(new StringBuilder("NIS: ")
                            .append(data.getNis())
                            .append("\nKelas: ")
                            .append(data.getKelas())
                            .append("\nAsrama: ")
                            .append(data.getAsrama())
                            .append("\nTanggal dijemput: ")
                            .append(data.getDate())
                            .append("\nDijemput Oleh: ")
                            .append(data.getPenjemput())
                            .toString());
                } else {
                    builder.setMessage(new StringBuilder("NIS: ")
                            .append(data.getNis())
                            .append("\nKelas: ")
                            .append(data.getKelas())
                            .append("\nAsrama: ")
                            .append(data.getAsrama())
                            .append("\nTanggal dijemput: ")
                            .append(data.getDate())
                            .append("\nDijemput Oleh: ")
                            .append(data.getPenjemput())
                            .append("\nTanggal diantar: ")
                            .append(data.getDiantar())
                            .append("\nDiantar Oleh: ")
                            .append(data.getPengantar())
                            .toString());
                }

                // The dialog closes only through its buttons, and both buttons just dismiss it.
                builder.setCancelable(false);

                builder.setPositiveButton(
                        "OK",
                        (dialog, which) -> {
                            dialog.dismiss();

                        });
                builder.setNegativeButton(
                        "Kembali",
                        (dialog, which) -> {
                            dialog.dismiss();
                        });

                builder.show();
            }
        });
    }

    /**
     * The title comes from the "name_event" extra of the launching intent; a missing extra leaves
     * a null title.
     */
    private void setupToolbar() {
        String name = getIntent().getStringExtra("name_event");

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(name);
            supportActionBar.setElevation(0f);
        }
    }

    /**
     * Both dates are run through Helper.getDateFormat from the "yyyy-MM-dd" pattern to a long
     * day-name pattern.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void dataClass(String start_date, String finish_date, String name_event) {
        Helper helper = Helper.INSTANCE;

        helper.getDateFormat(EventActivity.this, start_date, "yyyy-MM-dd", "EEEE, dd MMMM yyyy");
        helper.getDateFormat(EventActivity.this, finish_date, "yyyy-MM-dd", "EEEE, dd MMMM yyyy");

    }


    @Override
    public EventPresenter createPresenter() {
        return new EventPresenter(this, this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        EventPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar is set again after returning from a child screen.
        setupToolbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child screen that returns RESULT_OK triggers a full reload, the scanner included.
        if (resultCode == RESULT_OK) {
            reloadData();
        }

        // A successful scan additionally searches by the scanned value, so both the reload and the
        // barcode search run.
        if (requestCode == CODE_OPEN_SCAN && resultCode == RESULT_OK) {
            // The scanner's result is read from the "data" extra; without data or that extra no
            // search is started.
            String searchVal = (data == null ? null : data.getStringExtra("data"));
            if (searchVal != null) {
                // The loading dialog shown here is hidden later by setData, showErrorMessage or
                // openEditPage.
                showLoadingDialog();

                EventPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.searchByBarcode(searchVal);
                }
            }
        }
    }

    @Override
    public void onJurnal(Jadwal data) {
        Intent i = new Intent(this, JurnalActivity.class);
        i.putExtra("data", data);
        // Returning RESULT_OK from the journal reloads the list through onActivityResult.
        startActivityForResult(i, CODE_OPEN_CLASS);
    }

    @Override
    public void showErrorMessage(int responseCode, String message) {
        // Loading and refresh indicators are stopped first so every error path leaves the screen
        // idle.
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(id.ralrivik.android.R.id.sw_refresh)).setRefreshing(false);

        // Session, maintenance and update codes leave this screen for their own flows; every other
        // code, including the interactor's fallback 999, is only shown as a toast.
        if (responseCode == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (responseCode == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (responseCode == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            CustomExtKt.toast(this, this, message);
        }
    }

    public final EventAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void openEditPage(Penjemputan data) {
        hideLoadingDialog();
        Intent i = new Intent(this, DetailSantriActivity.class);
        i.putExtra("data", data);
        // Opened with CODE_OPEN_CLASS, so saving on the detail screen with RESULT_OK reloads this
        // list.
        startActivityForResult(i, CODE_OPEN_CLASS);
    }


    @Override
    public void openSuccessPage() {
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openScanPage(String type) {
        Intent i = new Intent(this, ScanCodeActivity.class);
        // The scanner's answer arrives in onActivityResult under CODE_OPEN_SCAN.
        startActivityForResult(i, CODE_OPEN_SCAN);
    }

    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(id.ralrivik.android.R.id.sw_refresh)).setRefreshing(true);
        // Dropping queued page loads keeps a page from the old list from landing after the clear
        // below.
        pageHandler.removeCallbacksAndMessages(null);
        // Clearing is required because setData appends, so reloading without it would duplicate
        // rows.
        adapter.clearAdapter();
        EventPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadData(1);
        }
    }

    @Override
    public void setData(List<Penjemputan> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(id.ralrivik.android.R.id.sw_refresh)).setRefreshing(false);
        // Appends rather than replaces; each page is added after the rows already shown.
        adapter.setItems(list);
    }

    @Override
    public void showSuccessMessage(String message) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(id.ralrivik.android.R.id.sw_refresh)).setRefreshing(false);
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        // Every success message is followed by a full reload from page 1.
        reloadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
