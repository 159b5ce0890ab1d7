/*
 * Lists assessment records with pull-to-refresh, opens the add, edit and detail screens, confirms
 * deletes and offers a date filter. On startup, renderView wires the views and then
 * presenter.onViewCreated starts loading. The presenter answers through setData, showErrorMessage
 * or showSuccessMessage, and each of these hides the loading dialog and stops the refresh spinner.
 * reloadData empties the adapter and asks the presenter to load again. It runs on a swipe, when
 * any child screen returns RESULT_OK, and after a success message. A picked date goes to
 * presenter.setSelectedDate.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import id.ralrivik.android.feature.tahfidz.penilaian.add.AddPenilaianActivity;
import id.ralrivik.android.feature.tahfidz.penilaian.detail.DetailActivity;
import id.ralrivik.android.feature.tahfidz.penilaian.edit.EditPenilaianActivity;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppConstant;

import java.util.List;
import java.util.Objects;

import org.threeten.bp.LocalDate;

public final class ListPenilaianActivity extends BaseActivity<ListPenilaianPresenter, ListPenilaianContract.View>
  implements ListPenilaianContract.View, SingleDateDialog.Listener {
  /**
   * Created with the activity, because the scroll listener reads its item count to decide whether
   * pull-to-refresh is allowed.
   */
  private final ListPenilaianAdapter adapter = new ListPenilaianAdapter();
  /**
   * Set in renderView; the refresh handler dereferences it, so renderView must run first.
   */
  private EndlessRecyclerViewScrollListener scrollListener;
  /**
   * Request codes for the child screens; onActivityResult does not check them and reloads on any
   * RESULT_OK.
   */
  private final int CODE_OPEN_ADD = 1001;
  private final int CODE_OPEN_EDIT = 1002;

  private final void renderView() {
    ((SwipeRefreshLayout) this.findViewById(R.id.sw_refresh))
      .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        public final void onRefresh() {
          EndlessRecyclerViewScrollListener listener = ListPenilaianActivity.this.scrollListener;
          // Resets the scroll listener together with the reload that empties the adapter, so both
          // start over.
          listener.resetState();
          ListPenilaianActivity.this.reloadData();
        }
      });
    final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    ((RecyclerView) this.findViewById(R.id.rv_list)).setLayoutManager(layoutManager);
    ((RecyclerView) this.findViewById(R.id.rv_list)).setAdapter(this.adapter);
    this.scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {

      @Override
      public void onFirstItemVisible(boolean firstVisible) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ListPenilaianActivity.this.findViewById(R.id.sw_refresh);
        // Pull-to-refresh is enabled only when the first row is visible and the list is not empty.
        // With zero items the swipe gesture is disabled.
        refreshLayout.setEnabled(firstVisible && ListPenilaianActivity.this.getAdapter().getItemCount() > 0);
      }

      @Override
      public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
      }
    };
    RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.rv_list);
    EndlessRecyclerViewScrollListener listener = this.scrollListener;

    recyclerView.addOnScrollListener(listener);
    this.adapter.setCallback(new ListPenilaianAdapter.ItemClickCallback() {

      @Override
      public void onClick(Tahfidz data) {
        onPermit(data);
      }

      @Override
      public void onEdit(Tahfidz data) {
        openEditPage(data);
      }

      @Override
      public void onDelete(Tahfidz data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ListPenilaianActivity.this);
        builder.setTitle("Info");
        builder.setMessage("Anda ingin menghapus Penilaian ini?");
        builder.setCancelable(true);
        builder.setPositiveButton("HAPUS",
          (dialog, which) -> {
            dialog.dismiss();
            showLoadingDialog();
            ListPenilaianPresenter presenter = ListPenilaianActivity.this.getPresenter();
            if (presenter != null) {
              presenter.hapusPenilaian(data);
            }
          });
        builder.show();
      }
    });
    ((FloatingActionButton) this.findViewById(R.id.btn_add))
      .setOnClickListener(new View.OnClickListener() {

        public final void onClick(View it) {
          ListPenilaianActivity.this.openAddPage();
        }
      });
  }

  private final void setupToolbar() {
    ActionBar actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setTitle(this.getString(R.string.lbl_penilaian));
      actionBar.setElevation(0.0F);
    }
  }

  public final ListPenilaianAdapter getAdapter() {
    return this.adapter;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A RESULT_OK from any child screen, whatever the request code, reloads the list so it
    // reflects changes made there.
    if (resultCode == Activity.RESULT_OK) {
      reloadData();
    }

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.menu_date, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDateClicked(CalendarDay date, int position) {
    ListPenilaianPresenter presenter = this.getPresenter();
    if (presenter != null) {
      presenter.setSelectedDate(date);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ListPenilaianPresenter presenter = ListPenilaianActivity.this.getPresenter();
    if (presenter != null) {
      presenter.onDestroy();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // The home button finishes the screen and the date action opens the filter. super still sees
    // every item.
    if (itemId != android.R.id.home) {
      if (itemId == R.id.action_date) {
        this.openFilterDateDialog();
      }
    } else {
      this.finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPermit(Tahfidz data) {
    Intent intent = new Intent(this, DetailActivity.class);
    intent.putExtra("data", data);
    // Opened for a result, so a change made on the detail screen triggers a reload when it returns
    // RESULT_OK.
    startActivityForResult(intent, CODE_OPEN_ADD);
  }

  @Override
  public void onResume() {
    super.onResume();
    this.setupToolbar();
  }

  @Override
  public void openAddPage() {
    Intent intent = new Intent(this, AddPenilaianActivity.class);
    startActivityForResult(intent, CODE_OPEN_ADD);
  }

  @Override
  public void openEditPage(Tahfidz data) {
    // Closes any open loading dialog before leaving for the edit screen.
    this.hideLoadingDialog();
    Intent intent = new Intent(this, EditPenilaianActivity.class);
    intent.putExtra("data", data);
    startActivityForResult(intent, CODE_OPEN_EDIT);
  }

  @Override
  public void openFilterDateDialog() {
    LocalDate today = LocalDate.now();
    ListPenilaianPresenter presenter = this.getPresenter();

    // Stays null when there is no presenter, so the dialog opens with nothing selected.
    CalendarDay date = null;
    if (presenter != null) {
      date = presenter.getSelectedDate();
    }

    // Today is the reference date and there is no upper bound.
    this.openSingleDatePickerDialog(date, today, null, AppConstant.Code.INSTANCE.getCODE_FILTER_DATE_SELL());
  }

  @Override
  public void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate now, LocalDate after, int selectedPosition) {
    SingleDateDialog dialogFragment = SingleDateDialog.Companion.newInstance();
    // now must not be null; the dialog bounds are computed from it.
    Objects.requireNonNull(now);
    // The earliest date handed to the dialog is exactly one year before now.
    dialogFragment.setData(selectedDate, now.minusYears(1L), after, -1);
    dialogFragment.show(this.getSupportFragmentManager(), "SingleDateDialog");
  }

  @Override
  public void reloadData() {
    ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
    // Cleared before loading, so rows from the previous load are gone while the spinner shows.
    adapter.clearAdapter();
    ListPenilaianPresenter presenter = getPresenter();
    if (presenter != null) presenter.loadData();
  }

  @Override
  public void setData(List<Tahfidz> list) {
    this.hideLoadingDialog();
    ((SwipeRefreshLayout) this.findViewById(R.id.sw_refresh)).setRefreshing(false);
    // Clearing before setItems makes each response replace the list rather than add to it.
    this.adapter.clearAdapter();
    this.adapter.setItems(list);
  }

  @Override
  public void showErrorMessage(int responseCode, String msg) {
    this.hideLoadingDialog();
    ((SwipeRefreshLayout) this.findViewById(R.id.sw_refresh)).setRefreshing(false);
    // On an error the list is emptied, and three special codes lead to login, maintenance or
    // update screens. Any other code shows msg as a toast.
    this.adapter.clearAdapter();
    if (responseCode == RestException.Companion.getCODE_USER_NOT_FOUND()) {
      this.restartLoginActivity();
    } else if (responseCode == RestException.Companion.getCODE_MAINTENANCE()) {
      this.openMaintenanceActivity();
    } else if (responseCode == RestException.Companion.getCODE_UPDATE_APP()) {
      this.openUpdateActivity();
    } else {
      CustomExtKt.toast(this, this, msg);
    }
  }

  @Override
  public void showSuccessMessage(String msg) {
    this.hideLoadingDialog();
    ((SwipeRefreshLayout) this.findViewById(R.id.sw_refresh)).setRefreshing(false);
    // A null message skips the toast, but the list is still reloaded.
    if (msg != null) {
      Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    this.reloadData();
  }

  @Override
  public void startingUpActivity(Bundle savedInstanceState) {
    // The views and adapter must exist before onViewCreated starts the load whose results fill
    // them.
    renderView();
    ListPenilaianPresenter presenter = this.getPresenter();
    if (presenter != null) {
      presenter.onViewCreated();
    }

  }

  @Override
  public ListPenilaianPresenter createPresenter() {
    return new ListPenilaianPresenter(this, this);
  }

  @Override
  public int createLayout() {
    // The layout must contain sw_refresh, rv_list and btn_add, which this class looks up by id.
    return R.layout.activity_list_job;
  }
}
