/*
 * Shows a paged, scrolling list of Penjemputan rows and handles the navigation that comes from it.
 * startingUpActivity wires the list, refresh and scroll listeners, then gives the launch intent to
 * the presenter. Scrolling near the end asks for page+1 after one second. Pull-to-refresh, and any
 * child screen that returns RESULT_OK, clears the list and reloads page 1. A scan result is sent
 * to the presenter's barcode search. Errors are routed by code to login, maintenance or update
 * screens, or shown as a toast.
 */
package id.ralrivik.android.feature.penjemputan.negative;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

public final class NegativeActivity extends BaseActivity<NegativePresenter, NegativeContract.View> implements NegativeContract.View {

    /**
     * Holds every page loaded since the last clear. setData appends to it, and reloadData empties
     * it.
     */
    private final NegativeAdapter adapter = new NegativeAdapter();
    /**
     * Assigned in renderView. The refresh listener uses it to reset paging before a reload.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Delayed page requests are posted here so reloadData can cancel them all at once. It is bound
     * to the looper of the thread that builds the activity.
     */
    private final Handler pageHandler = new Handler();
    /**
     * Used for both the journal and the detail page. onActivityResult reloads on RESULT_OK for
     * either one.
     */
    private final int CODE_OPEN_CLASS = 1000;
    /**
     * Marks the scanner's result, whose "data" extra is passed to the barcode search.
     */
    private final int CODE_OPEN_SCAN    = 1003;

    @Override
    public NegativePresenter createPresenter() {
        return new NegativePresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_penjemputan;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // Views and listeners must exist before the presenter starts loading, because its results
        // go to the adapter and the refresh layout.
        renderView();
        NegativePresenter presenter = getPresenter();
        if (presenter != null) {
            Intent intent = getIntent();
            presenter.onViewCreated(intent);
        }
    }

    private final void renderView() {
        ((SwipeRefreshLayout)this.findViewById(R.id.sw_refresh)).setOnRefreshListener(() -> {
            EndlessRecyclerViewScrollListener listener = this.scrollListener;
            // The scroll state is reset together with the list, so paging after a refresh starts
            // again alongside page 1.
            listener.resetState();
            this.reloadData();
        });
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager((Context)this, 1, false);
        ((RecyclerView)this.findViewById(R.id.rv_list)).setLayoutManager((RecyclerView.LayoutManager)linearLayoutManager);
        ((RecyclerView)this.findViewById(R.id.rv_list)).setAdapter((RecyclerView.Adapter)this.adapter);
        this.scrollListener = (EndlessRecyclerViewScrollListener) (new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onFirstItemVisible(boolean isFirstItemVisible) {
                ((SwipeRefreshLayout)NegativeActivity.this.findViewById(R.id.sw_refresh)).setEnabled(isFirstItemVisible && NegativeActivity.this.getAdapter().getItemCount() > 0);
            }

            @Override
            public void onLoadMore(int page, int totalItemCount, @NotNull RecyclerView view) {
                // Request the following page after a short delay
                int nextPage = page + 1;
                // The presenter is looked up when the delayed task runs, so a missing presenter at
                // that moment skips the load. For example, onLoadMore(1, …) requests page 2 one
                // second later.
                Runnable r = (Runnable) (() -> {
                    NegativePresenter presenter = NegativeActivity.this.getPresenter();
                    if (presenter != null) {
                        presenter.loadData(nextPage);
                    }

                });
                // Posting through pageHandler lets reloadData's removeCallbacksAndMessages(null)
                // drop a pending page before it can append to a cleared list.
                pageHandler.postDelayed(r, 1000L);
            }
        });
        RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.rv_list);
        EndlessRecyclerViewScrollListener scrollListener = this.scrollListener;

        recyclerView.addOnScrollListener((RecyclerView.OnScrollListener)scrollListener);
        this.adapter.setCallback((NegativeAdapter.ItemClickCallback) (new NegativeAdapter.ItemClickCallback() {
            @Override
            public void onClick(@NotNull Penjemputan data) {
                // The dialog shows the tapped row's name as its title and its NIS, class and
                // Asrama as the message.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder((Context)NegativeActivity.this);
                builder.setTitle((CharSequence)data.getNama_lengkap());
                StringBuilder message = new StringBuilder();
                message.append("NIS: ");
                message.append(data.getNis());
                message.append("\nKelas: ");
                message.append(data.getKelas());
                message.append("\nAsrama: ");
                message.append(data.getAsrama());
                builder.setMessage((CharSequence)message.toString());
                // Back and outside taps do not close it. Each button only dismisses the dialog.
                builder.setCancelable(false);
                builder.setPositiveButton((CharSequence)"OK", (dialog, which) -> dialog.dismiss());
                builder.setNegativeButton((CharSequence)"Kembali", (dialog, which) -> dialog.dismiss());
                builder.show();
            }
        }));
    }

    private final void setupToolbar() {
        // The title comes from the "name_event" extra and may be null when the extra is absent.
        String intent = this.getIntent().getStringExtra("name_event");
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            AppUtils.configureActionBar(actionBar, true, true, intent, 0.0F);
        }

    }

    @NotNull
    public final NegativeAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns RESULT_OK triggers a reload, whatever its request code,
        // including the scanner.
        if (resultCode == Activity.RESULT_OK) {
            this.reloadData();
        }
        // For a scan, the reload above has already started. The barcode search then runs with a
        // loading dialog, which setData, showErrorMessage, showSuccessMessage or openEditPage
        // hides.
        if (requestCode == CODE_OPEN_SCAN && resultCode == Activity.RESULT_OK) {
            // A null result intent, or one without a "data" string, skips the search.
            String code = data == null ? null : data.getStringExtra("data");
            if (code != null) {
                this.showLoadingDialog();
                NegativePresenter presenter = this.getPresenter();
                if (presenter != null) {
                    presenter.searchByBarcode(code);
                }
            }
        }
    }

    @Override
    public void onClose() {
        this.finish();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void dataClass(@NotNull String startDate, @NotNull String finishDate, @NotNull String nameEvent) {
        Helper helper = Helper.INSTANCE;
        helper.getDateFormat((Context)this, startDate, "yyyy-MM-dd", "EEEE, dd MMMM yyyy");
        helper.getDateFormat((Context)this, finishDate, "yyyy-MM-dd", "EEEE, dd MMMM yyyy");
    }

    @Override
    public void onJurnal(@NotNull Jadwal data) {
        Intent intent = new Intent((Context)this, JurnalActivity.class);
        intent.putExtra("data", data);
        // Started for a result, so returning RESULT_OK from the journal reloads this list.
        this.startActivityForResult(intent, CODE_OPEN_CLASS);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is stopped after the base class has torn down.
        NegativePresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        // The home button closes the screen, and the item is still passed to the base class.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set in onResume, so the title is reapplied each time the screen comes
        // back into view.
        this.setupToolbar();
    }

    @Override
    public void openEditPage(@NotNull Penjemputan data) {
        this.hideLoadingDialog();
        Intent intent = new Intent((Context)this, DetailSantriActivity.class);
        intent.putExtra("data", data);
        // Returning RESULT_OK from the detail page reloads the list through onActivityResult.
        this.startActivityForResult(intent, CODE_OPEN_CLASS);
    }

    @Override
    public void openScanPage(@NotNull String id) {
        // The scanner's "data" extra is read in onActivityResult under CODE_OPEN_SCAN.
        this.startActivityForResult(new Intent(this, ScanCodeActivity.class), CODE_OPEN_SCAN);
    }

    @Override
    public void openSuccessPage() {
        Toast.makeText((Context)this, "Success", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void reloadData() {
        ((SwipeRefreshLayout)this.findViewById(R.id.sw_refresh)).setRefreshing(true);
        // Pending page loads are dropped first, so a delayed page 2 cannot append after the list
        // is cleared.
        this.pageHandler.removeCallbacksAndMessages(null);
        // The list is cleared before page 1 is requested, because setData only appends.
        this.adapter.clearAdapter();
        NegativePresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.loadData(1);
        }

    }

    @Override
    public void setData(@NotNull List<Penjemputan> list) {
        this.hideLoadingDialog();
        ((SwipeRefreshLayout)this.findViewById(R.id.sw_refresh)).setRefreshing(false);
        // Appends this page after the rows already shown; reloadData clears them before page 1.
        this.adapter.setItems(list);
    }

    @Override
    public void showErrorMessage(int errorCode, @NotNull String msg) {
        this.hideLoadingDialog();
        ((SwipeRefreshLayout)this.findViewById(R.id.sw_refresh)).setRefreshing(false);
        // Session, maintenance and update codes navigate away. Any other code only shows msg as a
        // toast.
        if (errorCode == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            this.restartLoginActivity();
        } else if (errorCode == RestException.Companion.getCODE_MAINTENANCE()) {
            this.openMaintenanceActivity();
        } else if (errorCode == RestException.Companion.getCODE_UPDATE_APP()) {
            this.openUpdateActivity();
        } else {
            CustomExtKt.toast(this, this, msg);
        }

    }

    @Override
    public void showSuccessMessage(@Nullable String msg) {
        this.hideLoadingDialog();
        ((SwipeRefreshLayout)this.findViewById(R.id.sw_refresh)).setRefreshing(false);
        if (msg != null) {
            Toast.makeText((Context)this, (CharSequence)msg, Toast.LENGTH_SHORT).show();
        }

        // Every success reloads the list. A null msg skips the toast but still reloads.
        this.reloadData();
    }

}
