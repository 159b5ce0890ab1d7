/*
 * Shows a date-filtered list of tahfidz attendance records with pull-to-refresh, a date picker and
 * a barcode-scan action, delegating all data work to ListAbsensiTahfidzPresenter. Loading always
 * goes through reloadData, which clears the adapter and asks the presenter to load; answers come
 * back through setData, showErrorMessage or showSuccessMessage, which stop the refresh spinner and
 * loading dialog. A scan runs from the button to presenter.onCheckScan, then openScanPage,
 * ScanCodeActivity, onActivityResult and presenter.searchByBarcode, whose success reloads the
 * list. The returningFromScan flag is shared by openScanPage and onRestart, so coming back from
 * the scanner keeps this instance instead of recreating it.
 */
package id.ralrivik.android.feature.tahfidz.absensiTahfidz.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dialog.SingleDateDialog;
import id.ralrivik.android.feature.scan.ScanCodeActivity;
import id.ralrivik.android.feature.tahfidz.halaqoh.add.AddHalaqohActivity;
import id.ralrivik.android.feature.tahfidz.halaqoh.detail.DetailActivity;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppConstant;

import java.util.List;
import java.util.Objects;

import org.threeten.bp.LocalDate;

public final class ListAbsensiTahfidzActivity
        extends BaseActivity<ListAbsensiTahfidzPresenter, ListAbsensiTahfidzContract.View>
        implements ListAbsensiTahfidzContract.View, SingleDateDialog.Listener {
    private final ListAbsensiTahfidzAdapter adapter = new ListAbsensiTahfidzAdapter();
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Request codes for startActivityForResult; CODE_OPEN_ADD is used both for the add page and
     * the detail page.
     */
    private final int CODE_OPEN_ADD = 1001;
    private final int CODE_OPEN_EDIT = 1002;
    private final int CODE_OPEN_SCAN = 1003;
    /**
     * Set in openScanPage and cleared in onRestart, so only the restart that follows the scanner
     * skips recreation.
     */
    private boolean returningFromScan = false;

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // Views and the adapter must exist before the presenter starts, because its answers land
        // in setData and the swipe layout.
        renderView();
        ListAbsensiTahfidzPresenter presenter = getPresenter();
        if (presenter != null) presenter.onViewCreated();
    }

    private final void renderView() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(() -> {
            EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = this.scrollListener;
            // Resetting the endless-scroll counters first makes the refreshed list count pages
            // from the start again.
            endlessRecyclerViewScrollListener.resetState();
            reloadData();
        });
        // Orientation 1 is vertical; false means items are not laid out in reverse.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        ((RecyclerView) findViewById(R.id.rv_list)).setLayoutManager(layoutManager);
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(this.adapter);
        this.scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }

            // Pull-to-refresh is only allowed while the top of a non-empty list is shown.
            @Override
            public void onFirstItemVisible(boolean isFirst) {
                ((SwipeRefreshLayout) ListAbsensiTahfidzActivity.this.findViewById(R.id.sw_refresh))
                        .setEnabled((isFirst && ListAbsensiTahfidzActivity.this.getAdapter().getItemCount() > 0));
            }
        };
        // The listener only toggles pull-to-refresh here, since its load-more hook does nothing.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = this.scrollListener;
        recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
        this.adapter.setCallback(new ListAbsensiTahfidzAdapter.ItemClickCallback() {
            @Override
            public void onClick(Tahfidz data) {
            }

            @Override
            public void onDelete(Tahfidz data) {
                ListAbsensiTahfidzActivity.this.showLoadingDialog();
            }
        });

        ((FloatingActionButton) findViewById(R.id.btn_scan)).setOnClickListener(it -> {
            // The presenter decides whether to open the scanner; the view only forwards the tap.
            ListAbsensiTahfidzPresenter listAbsensiTahfidzPresenter = getPresenter();
            if (listAbsensiTahfidzPresenter != null) {
                listAbsensiTahfidzPresenter.onCheckScan();
            }
        });
    }

    private final void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.lbl_absen_tahfidz));
            actionBar.setElevation(0.0F);
        }
    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_absensi;
    }

    @Override
    public ListAbsensiTahfidzPresenter createPresenter() {
        return new ListAbsensiTahfidzPresenter(this, this);
    }

    public final ListAbsensiTahfidzAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so any child screen that reports success, the scanner
        // included, triggers a full reload.
        if (resultCode == -1) reloadData();
        if (requestCode == this.CODE_OPEN_SCAN && resultCode == -1) {
            // The scanner returns the code as the "data" extra; a missing intent or extra skips
            // the search.
            String barcodeResult = (data == null) ? null : data.getStringExtra("data");
            if (barcodeResult != null) {
                // The dialog opened here is closed by showSuccessMessage or showErrorMessage when
                // the presenter answers.
                showLoadingDialog();
                ListAbsensiTahfidzPresenter listAbsensiTahfidzPresenter = getPresenter();
                if (listAbsensiTahfidzPresenter != null) listAbsensiTahfidzPresenter.searchByBarcode(barcodeResult);
            }
        }
    }

    @Override
    public void onClose(int resultCode) {
        // Finishing and relaunching the same intent rebuilds the screen from scratch.
        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_date, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDateClicked(CalendarDay date, int resultCode) {
        ListAbsensiTahfidzPresenter listAbsensiTahfidzPresenter = getPresenter();
        if (listAbsensiTahfidzPresenter != null)
            listAbsensiTahfidzPresenter.setSelectedDate(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListAbsensiTahfidzPresenter listAbsensiTahfidzPresenter = getPresenter();
        if (listAbsensiTahfidzPresenter != null)
            listAbsensiTahfidzPresenter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home closes the screen; the date action opens the filter picker; other items only reach
        // the superclass.
        if (itemId != android.R.id.home) {
            if (itemId == R.id.action_date) {
                openFilterDateDialog();
            }
        } else {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermit(Tahfidz data) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("data", data);
        // Uses CODE_OPEN_ADD, so a successful return from the detail page reloads the list just
        // like the add page does.
        startActivityForResult(intent, this.CODE_OPEN_ADD);
    }

    // Coming back to this screen recreates it, except on return from the scanner.
    @Override
    public void onRestart() {
        super.onRestart();
        if (returningFromScan) {
            returningFromScan = false;
            return;
        }
        finish();
        startActivity(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    @Override
    public void openAddPage() {
        startActivityForResult(new Intent(this, AddHalaqohActivity.class), this.CODE_OPEN_ADD);
    }

    @Override
    public void openFilterDateDialog() {
        LocalDate today = LocalDate.now();
        ListAbsensiTahfidzPresenter listAbsensiTahfidzPresenter = getPresenter();
        // The presenter's current date is preselected, or null when there is no presenter; null as
        // the maximum leaves no upper bound to the picker.
        openSingleDatePickerDialog((listAbsensiTahfidzPresenter == null) ? null : listAbsensiTahfidzPresenter.getSelectedDate(), today, null, AppConstant.Code.INSTANCE.getCODE_FILTER_DATE_SELL());
    }

    @Override
    public void openScanPage(String id) {
        // Must be set before launching, because leaving for the scanner stops this activity and
        // its return calls onRestart.
        returningFromScan = true;
        startActivityForResult(new Intent(this, ScanCodeActivity.class), this.CODE_OPEN_SCAN);
    }

    @Override
    public void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate today, LocalDate maximum, int resultCode) {
        SingleDateDialog dialog = SingleDateDialog.Companion.newInstance();
        Objects.requireNonNull(today);
        // The earliest date the picker offers is one year before the passed today.
        dialog.setData(selectedDate, today.minusYears(1L), maximum, -1);
        dialog.show(getSupportFragmentManager(), "SingleDateDialog");
    }

    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        // Clearing first keeps stale rows off screen while the new request runs.
        this.adapter.clearAdapter();
        ListAbsensiTahfidzPresenter listAbsensiTahfidzPresenter = getPresenter();
        if (listAbsensiTahfidzPresenter != null)
            listAbsensiTahfidzPresenter.loadData();
    }

    @Override
    public void setData(List<Tahfidz> data) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        // Clearing before setItems replaces the list instead of appending, so positions are
        // inserted from 0.
        this.adapter.clearAdapter();
        this.adapter.setItems(data);
    }

    @Override
    public void showErrorMessage(int code, String msg) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        this.adapter.clearAdapter();
        // Session, maintenance and update codes each leave for their own screen; any other code
        // only shows msg as a toast.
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

    @Override
    public void showSuccessMessage(String message) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        if (message != null)
            Toast.makeText(this, message, 0).show();
        // After a successful barcode search the list is fetched again to show the change.
        reloadData();
    }

    public ListAbsensiTahfidzActivity() {
    }
}
