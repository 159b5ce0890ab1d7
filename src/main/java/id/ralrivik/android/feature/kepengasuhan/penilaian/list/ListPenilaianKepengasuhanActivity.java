/*
 * Shows a list of Tahfidz items in a swipe-refreshable RecyclerView and passes user actions to a
 * presenter that loads and deletes them. Start-up runs startingUpActivity, which wires the views
 * before telling the presenter the view exists. The presenter then answers through setData,
 * showSuccessMessage or showErrorMessage. Add, edit and detail screens are opened for a result,
 * and any RESULT_OK return reloads the list. The swipe spinner and loading dialog are shared
 * state: reloadData turns the spinner on, and each of the three presenter answers hides both.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.list;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dialog.SingleDateDialog;
import id.ralrivik.android.feature.kepengasuhan.penilaian.add.AddPenilaianActivity;
import id.ralrivik.android.feature.kepengasuhan.penilaian.detail.DetailActivity;
import id.ralrivik.android.feature.kepengasuhan.penilaian.edit.EditPenilaianActivity;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppConstant;

import java.util.List;

import org.threeten.bp.LocalDate;

public final class ListPenilaianKepengasuhanActivity extends BaseActivity<ListPenilaianKepengasuhanPresenter, ListPenilaianKepengasuhanContract.View> implements ListPenilaianKepengasuhanContract.View, SingleDateDialog.Listener {

    /**
     * One adapter instance lives as long as the activity; reloadData and setData both clear it, so
     * each load replaces the rows instead of appending to them.
     */
    private final ListPenilaianKepengasuhanAdapter adapter = new ListPenilaianKepengasuhanAdapter();

    /**
     * Assigned in renderView, and the refresh listener calls resetState on it, so renderView must
     * run before any pull-to-refresh can happen.
     */
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * These request codes go to startActivityForResult, but onActivityResult never checks them, so
     * any screen that returns RESULT_OK triggers a reload.
     */
    private final int CODE_OPEN_ADD = 1001;

    private final int CODE_OPEN_EDIT = 1002;

    private void renderView() {

        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(() -> {
            // The scroll state is reset first, then reloadData empties the adapter and asks the
            // presenter for fresh data.
            scrollListener.resetState();
            reloadData();
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ((RecyclerView) findViewById(R.id.rv_list)).setLayoutManager(layoutManager);
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(adapter);

        // This listener is used only for its first-item visibility callback; onLoadMore is empty,
        // so scrolling never fetches more items.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Paging is not used on this list.
            }

            // Pull-to-refresh is enabled only while the top row is visible and the list holds at
            // least one item; with an empty adapter the next scroll event switches the gesture
            // off.
            @Override
            public void onFirstItemVisible(boolean isFirstItemVisible) {
                ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setEnabled(isFirstItemVisible && ListPenilaianKepengasuhanActivity.this.getAdapter().getItemCount() > 0);
            }
        };
        ((RecyclerView) findViewById(R.id.rv_list)).addOnScrollListener(scrollListener);

        // Row actions: a tap on the row opens the detail screen, the edit icon opens the edit
        // screen, and the delete icon asks for confirmation first.
        adapter.setCallback(new ListPenilaianKepengasuhanAdapter.ItemClickCallback() {
            @Override
            public void onClick(Tahfidz data) { onPermit(data); }

            @Override
            public void onDelete(Tahfidz data) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ListPenilaianKepengasuhanActivity.this);
                builder.setTitle("Info");
                builder.setMessage("Anda ingin menghapus Penilaian ini?");
                builder.setCancelable(true);

                // Confirming shows the loading dialog before the delete is handed to the
                // presenter; showSuccessMessage or showErrorMessage hides it again when the
                // presenter reports back.
                builder.setPositiveButton("HAPUS", (dialog, which) -> {
                    dialog.dismiss();
                    showLoadingDialog();

                    ListPenilaianKepengasuhanPresenter presenter = getPresenter();
                    if (presenter != null) presenter.hapusPenilaian(data);
                });

                builder.show();
            }

            @Override
            public void onEdit(Tahfidz data) { openEditPage(data); }
        });

        ((FloatingActionButton) findViewById(R.id.btn_add)).setOnClickListener(v -> {
            openAddPage();
        });
    }

    /**
     * Called from onResume, so the title, up button and zero elevation are reapplied every time
     * the activity returns to the foreground.
     */
    private void setupToolbar() {
        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowHomeEnabled(true);
            bar.setTitle(getString(R.string.lbl_penilaian));
            bar.setElevation(0);
        }
    }

    public final ListPenilaianKepengasuhanAdapter getAdapter() { return this.adapter; }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) reloadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_date, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only forwards the picked day; openFilterDateDialog later reads the presenter's
     * getSelectedDate to preselect it in the dialog.
     */
    @Override
    public void onDateClicked(CalendarDay startDate, int currentDateSelection) {
        ListPenilaianKepengasuhanPresenter presenter = getPresenter();
        if (presenter != null) presenter.setSelectedDate(startDate);
    }

    /**
     * Presenter cleanup runs after the framework's own teardown; getPresenter can return null,
     * hence the guard.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ListPenilaianKepengasuhanPresenter presenter = getPresenter();
        if (presenter != null) presenter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // Both branches still fall through to the superclass handler, and its return value is what
        // the menu system receives.
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.action_date) {
            openFilterDateDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The tapped item travels as the "data" extra; when the detail screen returns RESULT_OK,
     * onActivityResult reloads the list.
     */
    @Override
    public void onPermit(Tahfidz data) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("data", data);
        startActivityForResult(intent, CODE_OPEN_ADD);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    @Override
    public void openAddPage() {
        Intent intent = new Intent(this, AddPenilaianActivity.class);
        startActivityForResult(intent, CODE_OPEN_ADD);
    }

    @Override
    public void openEditPage(Tahfidz data) {
        // Hides any loading dialog before leaving, so it isn't still showing when the edit screen
        // returns.
        hideLoadingDialog();
        Intent intent = new Intent(this, EditPenilaianActivity.class);
        intent.putExtra("data", data);
        startActivityForResult(intent, CODE_OPEN_EDIT);
    }

    @Override
    public void openFilterDateDialog() {
        // Today is passed as minDate, and openSingleDatePickerDialog shifts it back one year, so
        // the picker's lower bound is exactly one year before today.
        LocalDate today = LocalDate.now();
        ListPenilaianKepengasuhanPresenter presenter = getPresenter();
        // The preselected day comes from the presenter, or is null when no presenter exists.
        openSingleDatePickerDialog(presenter == null ? null : presenter.getSelectedDate(), today, null, AppConstant.Code.INSTANCE.getCODE_FILTER_DATE_SELL());
    }

    @Override
    public void openSingleDatePickerDialog(CalendarDay startDate, LocalDate minDate, LocalDate maxDate, int dateCode) {
        SingleDateDialog dialog = SingleDateDialog.Companion.newInstance();
        // minusYears is called on minDate here, so a caller must pass a non-null minDate.
        dialog.setData(startDate, minDate.minusYears(1L), maxDate, -1);
        dialog.show(getSupportFragmentManager(), "SingleDateDialog");
    }

    /**
     * Turns on the spinner and empties the list before asking the presenter, so stale rows
     * disappear while the request runs; setData or showErrorMessage stops the spinner.
     */
    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        adapter.clearAdapter();

        ListPenilaianKepengasuhanPresenter presenter = getPresenter();
        if (presenter != null) presenter.loadData();
    }

    @Override
    public void setData(@NonNull List<Tahfidz> list) {
        hideLoadingDialog();

        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        // Clearing first makes setItems insert from index 0, so the range it notifies covers the
        // whole new list.
        adapter.clearAdapter();
        adapter.setItems(list);
    }

    @Override
    public void showErrorMessage(int code, @NonNull String msg) {
        hideLoadingDialog();

        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        adapter.clearAdapter();

        // Three server codes leave this screen: user-not-found restarts login, and maintenance and
        // update-app each open their own screen. Any other code shows the message as a toast. The
        // list has already been emptied in every case.
        RestException.Companion companion = RestException.Companion;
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
    public void showSuccessMessage(String message) {
        hideLoadingDialog();

        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);

        if (message != null) { Toast.makeText(this, message, Toast.LENGTH_SHORT).show(); }
        // Reloading after success refreshes the list, for example after a delete; it turns the
        // spinner back on right after it was switched off above.
        reloadData();
    }

    @Override
    public void startingUpActivity(@Nullable Bundle savedInstanceState) {
        // Views and the scroll listener must exist before onViewCreated, because the presenter's
        // answers touch the adapter and the refresh layout.
        renderView();

        ListPenilaianKepengasuhanPresenter presenter = getPresenter();
        if (presenter != null) presenter.onViewCreated();
    }

    @NonNull
    @Override
    public ListPenilaianKepengasuhanPresenter createPresenter() {
        return new ListPenilaianKepengasuhanPresenter(this, this);
    }

    @Override
    public int createLayout() {
        // Reuses the activity_list_job layout, which must contain sw_refresh, rv_list and btn_add
        // for the lookups in renderView.
        return R.layout.activity_list_job;
    }
}
