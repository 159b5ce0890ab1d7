/*
 * Shows a list of per-building Makan records with pull-to-refresh and a date menu, and opens a
 * class list when a row is tapped. startingUpActivity builds the views first and then hands the
 * launching Intent to the presenter. reloadData clears the list and asks the presenter to load.
 * setData and showErrorMessage both stop the spinner and hide the loading dialog, so they are
 * where a load ends in this class. The chosen date is stored in the presenter, and any child
 * screen that returns RESULT_OK triggers a reload.
 */
package id.ralrivik.android.feature.absenMakan.gedung;

import android.app.Activity;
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

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dialog.SingleDateDialog;
import id.ralrivik.android.feature.penjemputan.detail.DetailSantriActivity;
import id.ralrivik.android.feature.penjemputan.kelas.ListKelasActivity;
import id.ralrivik.android.feature.scan.ScanCodeActivity;
import id.ralrivik.android.models.asrama.Makan;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppConstant;

import java.util.List;
import java.util.Objects;

import org.threeten.bp.LocalDate;

public final class ListGedungActivity extends BaseActivity<ListGedungPresenter, ListGedungContract.View>
        implements ListGedungContract.View, SingleDateDialog.Listener {

    /**
     * This code is shared by the DetailSantriActivity and ListKelasActivity launches.
     * onActivityResult ignores the request code, so the two cannot be told apart there.
     */
    private final int CODE_OPEN_CLASS = 1000;
    private final int CODE_OPEN_SCAN = 1003;
    /**
     * Assigned in renderView. The refresh lambda reads it only when a swipe happens, which is
     * after renderView has finished.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    private final ListGedungAdapter adapter = new ListGedungAdapter();

    public final ListGedungAdapter getAdapter() {
        return adapter;
    }

    private void renderView() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(() -> {
            // Resets the scroll listener's state before the list is cleared and loaded again.
            scrollListener.resetState();
            reloadData();
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
        );
        ((RecyclerView) findViewById(R.id.rv_list)).setLayoutManager(linearLayoutManager);
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(adapter);

        // Pull-to-refresh is enabled only when the first item is visible and the adapter holds at
        // least one row. While the list is empty, the swipe stays disabled once this callback has
        // run.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onFirstItemVisible(boolean isFirst) {
                ((SwipeRefreshLayout) findViewById(R.id.sw_refresh))
                        .setEnabled(isFirst && getAdapter().getItemCount() > 0);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }
        };
        ((RecyclerView) findViewById(R.id.rv_list)).addOnScrollListener(scrollListener);

        // A row tap is routed to dataClass with that row's Makan.
        adapter.setCallback(new ListGedungAdapter.ItemClickCallback() {
            @Override
            public void onClick(Makan data) {
                dataClass(data);
            }
        });
    }

    private void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.lbl_absen_makan));
            actionBar.setElevation(0f);
        }
    }

    @Override
    public void openEditPage(Penjemputan data) {
        hideLoadingDialog();
        Intent intent = new Intent(this, DetailSantriActivity.class);
        intent.putExtra("data", data);
        startActivityForResult(intent, CODE_OPEN_CLASS);
    }

    /**
     * The event id and name are copied from this screen's own launch Intent, so they are passed on
     * as null if it lacked them. The building id from the row is sent under the "id_kelas" key.
     */
    @Override
    public void dataClass(Makan data) {
        String eventID = getIntent().getStringExtra("id_event");
        String eventName = getIntent().getStringExtra("name_event");
        Intent intent = new Intent(this, ListKelasActivity.class);
        intent.putExtra("id_kelas", data.getId_asrama());
        intent.putExtra("name_event", eventName);
        intent.putExtra("id_event", eventID);
        startActivityForResult(intent, CODE_OPEN_CLASS);
    }

    /**
     * The presenter's current date is preselected when one exists, with today as startDate. No end
     * date is passed.
     */
    @Override
    public void openFilterDateDialog() {
        LocalDate today = LocalDate.now();
        ListGedungPresenter presenter = getPresenter();
        openSingleDatePickerDialog(
                presenter == null ? null : presenter.getSelectedDate(), today, null,
                AppConstant.Code.INSTANCE.getCODE_FILTER_DATE_SELL()
        );
    }

    /**
     * Only a RESULT_OK return from the scanner triggers a reload, through onActivityResult.
     */
    @Override
    public void openScanPage(String id) {
        startActivityForResult(
                new Intent(
                        this,
                        ScanCodeActivity.class
                ), CODE_OPEN_SCAN
        );
    }

    /**
     * The request code is ignored. The date is only stored in the presenter, and no reload is
     * started here.
     */
    @Override
    public void onDateClicked(CalendarDay selectedDate, int code) {
        ListGedungPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.setSelectedDate(selectedDate);
        }
    }

    @Override
    public void openSingleDatePickerDialog(
            CalendarDay selectedDate,
            LocalDate startDate,
            LocalDate endDate,
            int code
    ) {
        SingleDateDialog dialog = SingleDateDialog.Companion.newInstance();
        // Throws NullPointerException for a null startDate before minusYears is reached. The
        // lowest selectable day is one year before startDate, so passing today allows the last
        // twelve months.
        Objects.requireNonNull(startDate);
        dialog.setData(
                selectedDate,
                startDate.minusYears(1L),
                endDate,
                -1
        );
        dialog.show(
                getSupportFragmentManager(),
                "SingleDateDialog"
        );
    }

    /**
     * Clears first and then inserts, so each call replaces the rows rather than appending. A null
     * list throws inside the adapter's setItems.
     */
    @Override
    public void setData(List<Makan> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        adapter.clearAdapter();
        adapter.setItems(list);
    }

    /**
     * Old rows vanish as soon as the spinner starts. If there is no presenter, the spinner stays
     * on because nothing will call setData.
     */
    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        adapter.clearAdapter();
        ListGedungPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadData();
        }
    }

    /**
     * The spinner is switched off and then immediately back on by reloadData, so a success always
     * leads to a fresh load.
     */
    @Override
    public void showSuccessMessage(String message) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        reloadData();
    }

    /**
     * User-not-found, maintenance and update codes each leave for another screen. Any other code,
     * including the interactor's 999 fallback, just toasts msg.
     */
    @Override
    public void showErrorMessage(int errorCode, String msg) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        RestException.Companion companion = RestException.Companion;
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
    public ListGedungPresenter createPresenter() {
        return new ListGedungPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        renderView();
        ListGedungPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated(getIntent());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_gedung_makan;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_date, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home closes the screen and the date item opens the picker. Both still fall through to super,
     * whose return value is used.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.action_date) {
            openFilterDateDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            reloadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListGedungPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
