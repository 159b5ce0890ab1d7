/*
 * Shows the memorisation records. The user can open one read-only, edit it, delete it after a
 * confirmation, add a new one, or pick a date in a SingleDateDialog limited to today.
 * ListHalaqohPresenter does the loading and deleting and answers through setData, showErrorMessage
 * or showSuccessMessage. All three hide the loading dialog, and the first two also stop the
 * refresh spinner. A successful delete reloads the list, and a picked date is only handed to the
 * presenter.
 */
package id.ralrivik.android.feature.tahfidz.halaqoh.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.threeten.bp.LocalDate;

import java.util.List;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dialog.SingleDateDialog;
import id.ralrivik.android.feature.tahfidz.halaqoh.add.AddHalaqohActivity;
import id.ralrivik.android.feature.tahfidz.halaqoh.detail.DetailActivity;
import id.ralrivik.android.feature.tahfidz.halaqoh.edit.EditHalaqohActivity;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;

/**
 * Memorisation records of the current week (or of one picked day): open, add, edit and delete.
 * Any OK result from a child screen reloads the list.
 */
public final class ListHalaqohActivity extends BaseActivity<ListHalaqohPresenter, ListHalaqohContract.View>
        implements ListHalaqohContract.View, SingleDateDialog.Listener {
    /**
     * Created with the activity, so it exists before startingUpActivity attaches it. Its contents
     * are replaced on every load.
     */
    private final ListHalaqohAdapter adapter = new ListHalaqohAdapter();

    @Override
    public int createLayout() {
        return R.layout.activity_list_job;
    }

    @Override
    public ListHalaqohPresenter createPresenter() {
        return new ListHalaqohPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        setTitle(R.string.lbl_hafalan);
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(this::reloadData);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setCallback(new ListHalaqohAdapter.ItemClickCallback() {
            @Override
            public void onClick(Tahfidz data) {
                startActivity(new Intent(ListHalaqohActivity.this, DetailActivity.class).putExtra("data", data));
            }

            @Override
            public void onEdit(Tahfidz data) {
                // Edit uses request code 1002 and add uses 1001. onActivityResult ignores the code
                // and reloads after either.
                startActivityForResult(new Intent(ListHalaqohActivity.this, EditHalaqohActivity.class).putExtra("data", data), 1002);
            }

            @Override
            public void onDelete(Tahfidz data) {
                // Only a positive button is set, so closing the dialog any other way does nothing.
                // The loading dialog appears only after the user confirms, and the presenter's
                // answer hides it.
                new AlertDialog.Builder(ListHalaqohActivity.this)
                        .setTitle("Info")
                        .setMessage("Anda ingin menghapus hafalan ini?")
                        .setPositiveButton("HAPUS", (dialog, which) -> {
                            showLoadingDialog();
                            getPresenter().hapusRekapan(data);
                        })
                        .show();
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(v ->
                startActivityForResult(new Intent(this, AddHalaqohActivity.class), 1001));
        getPresenter().onViewCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_date, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_date) {
            SingleDateDialog dialog = SingleDateDialog.Companion.newInstance();
            // The dialog opens on the presenter's current date and allows no day after today. No
            // minimum date is given.
            dialog.setData(getPresenter().getSelectedDate(), null, LocalDate.now(), -1);
            dialog.show(getSupportFragmentManager(), "SingleDateDialog");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDateClicked(CalendarDay date, int position) {
        // A null date is ignored. This method does not reload the list itself.
        if (date != null) getPresenter().setSelectedDate(date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) reloadData();
    }

    private void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        // Clearing here empties the list at once while the request runs. setData clears again
        // before adding, so rows are not shown twice even when loads overlap.
        adapter.clearAdapter();
        getPresenter().loadData();
    }

    @Override
    public void setData(List<Tahfidz> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        adapter.clearAdapter();
        adapter.setItems(list);
    }

    @Override
    public void showErrorMessage(int code, String msg) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        // The three special codes lead to the login, maintenance or update screens. Every other
        // code is toasted with its message.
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
    public void showSuccessMessage(String msg) {
        hideLoadingDialog();
        // A null message skips the toast, but the list is still reloaded.
        if (msg != null) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        reloadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
    }
}
