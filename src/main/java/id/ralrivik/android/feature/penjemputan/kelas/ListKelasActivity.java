/*
 * Shows, for one event, a refreshable list of groups (`Asrama`). Each row has four buttons that
 * open a per-group screen, and a floating button starts a barcode scan. The presenter receives
 * this activity as both its constructor arguments, and its results come back through `setData`,
 * `openEditPage`, `showErrorMessage` and `showSuccessMessage`. Each of these first hides the
 * loading dialog, and most also stop the refresh spinner. The launch intent's `"id_event"`,
 * `"id_kelas"` and `"name_event"` extras are read again on every use rather than stored. Any OK
 * result from a child screen triggers a full reload.
 */
package id.ralrivik.android.feature.penjemputan.kelas;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.penjemputan.detail.DetailSantriActivity;
import id.ralrivik.android.feature.penjemputan.event.EventActivity;
import id.ralrivik.android.feature.penjemputan.negative.NegativeActivity;
import id.ralrivik.android.feature.scan.ScanCodeActivity;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class ListKelasActivity extends BaseActivity<ListKelasPresenter, ListKelasContract.View> implements ListKelasContract.View {

    /**
     * Assigned in `renderView`, which must run before any swipe because the refresh listener calls
     * `resetState` on it. It only toggles whether pull-to-refresh is enabled, since `onLoadMore`
     * is empty and nothing is paged.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    private final ListKelasAdapter adapter = new ListKelasAdapter();

    /**
     * The request codes let `onActivityResult` tell a scan result, which starts a barcode lookup,
     * from the other child screens, which only cause a reload.
     */
    private final int CODE_OPEN_SCAN = 1003;
    private final int CODE_OPEN_CLASS = 1000;

    @Override
    public ListKelasPresenter createPresenter() {
        // The same activity instance is passed for both constructor arguments.
        return new ListKelasPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_kelaspenjemputan;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // Views and the adapter are wired before the presenter gets the launch intent, so anything
        // it pushes back finds them ready.
        renderView();
        ListKelasPresenter presenter = getPresenter();
        if (presenter != null) {
            Intent intent = getIntent();
            presenter.onViewCreated(intent);
        }
    }

    private void renderView() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(() -> {
            // The endless listener's state is reset before `reloadData` clears the adapter, so its
            // counters match the emptied list.
            scrollListener.resetState();
            reloadData();
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,
                false);

        ((RecyclerView) findViewById(R.id.rv_list)).setLayoutManager(layoutManager);
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(adapter);

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onFirstItemVisible(boolean topRow) {
                ((SwipeRefreshLayout) ListKelasActivity.this.findViewById(R.id.sw_refresh))
                        .setEnabled(topRow && ListKelasActivity.this.getAdapter().getItemCount() > 0);

            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }
        };

        ((RecyclerView) findViewById(R.id.rv_list)).addOnScrollListener(scrollListener);


        // Each row button maps to one view method with a fixed type string, which that method
        // forwards unchanged as the `"type"` extra.
        adapter.setCallback(new ListKelasAdapter.ItemClickCallback() {
            @Override
            public void onClick(@NotNull Asrama data){
                dataClass(data, "pulang");
            }

            @Override
            public void onClickKembali(@NotNull Asrama data){
                dataClassKembali(data, "kembali");
            }

            @Override
            public void onClickBp(@NotNull Asrama data){
                dataClassBelumPulang(data, "belum_pulang");
            }

            @Override
            public void onClickBk(@NotNull Asrama data) {
                dataClassBelumKembali(data, "belum_kembali");
            }
        });

        ((FloatingActionButton) findViewById(R.id.btn_scan)).setOnClickListener(v -> {
            // The presenter decides whether scanning may start, and reaches the scanner through
            // `openScanPage`.
            ListKelasPresenter presenter = getPresenter();
            if (presenter != null) presenter.onCheckScan();
        });
    }

    private void setupToolbar() {
        // The title comes from the launch intent and is reapplied on every `onResume`.
        String name_event = getIntent().getStringExtra("name_event");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            AppUtils.configureActionBar(actionBar, true, true, name_event, 0.0F);
        }
    }

    @Override
    public void dataClass(@NotNull Asrama data, String type) {
        // The event id is carried over from this screen's launch intent, and the clicked row's
        // group id goes out as `"id_kelas"`. The title sent is fixed, not the incoming one.
        String id = getIntent().getStringExtra("id_event");
        String name_event = getIntent().getStringExtra("name_event");
        Intent intent = new Intent(this, EventActivity.class);
        intent.putExtra("id_kelas", data.getId_asrama());
        intent.putExtra("name_event", "Santri Pulang");
        intent.putExtra("id_event", id);
        intent.putExtra("type", type);
        // `CODE_OPEN_CLASS` means an OK result from this screen only reloads the list.
        startActivityForResult(intent, CODE_OPEN_CLASS);
    }

    @Override
    public void dataClassKembali(@NotNull Asrama data, String type) {
        String id = getIntent().getStringExtra("id_event");
        String name_event = getIntent().getStringExtra("name_event");
        Intent intent = new Intent(this, EventActivity.class);
        intent.putExtra("id_kelas", data.getId_asrama());
        intent.putExtra("name_event", "Santri Kembali");
        intent.putExtra("id_event", id);
        intent.putExtra("type", type);
        startActivityForResult(intent, CODE_OPEN_CLASS);
    }

    @Override
    public void dataClassBelumPulang(@NotNull Asrama data, String type) {
        String id = getIntent().getStringExtra("id_event");
        String name_event = getIntent().getStringExtra("name_event");
        // The "not yet" actions open `NegativeActivity` instead of `EventActivity`, with the same
        // extras layout.
        Intent intent = new Intent(this, NegativeActivity.class);
        intent.putExtra("id_kelas", data.getId_asrama());
        intent.putExtra("name_event", "Belum Pulang");
        intent.putExtra("id_event", id);
        intent.putExtra("type", type);
        startActivityForResult(intent, CODE_OPEN_CLASS);
    }

    @Override
    public void dataClassBelumKembali(@NotNull Asrama data, String type) {
        String id = getIntent().getStringExtra("id_event");
        String name_event = getIntent().getStringExtra("name_event");
        Intent intent = new Intent(this, NegativeActivity.class);
        intent.putExtra("id_kelas", data.getId_asrama());
        intent.putExtra("name_event", "Belum Kembali");
        intent.putExtra("id_event", id);
        intent.putExtra("type", type);
        startActivityForResult(intent, CODE_OPEN_CLASS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, a scan included, reloads the list before the scan-specific handling
        // below.
        if (resultCode == RESULT_OK) {
            reloadData();
        }
        if (requestCode == CODE_OPEN_SCAN && resultCode == RESULT_OK) {
            // The scanned code arrives in the `"data"` string extra. A null intent or missing
            // extra ends handling after the reload.
            String passingData = data == null ? null : data.getStringExtra("data");
            if (passingData != null) {
                // The dialog stays up until one of the presenter's callbacks hides it.
                showLoadingDialog();
                ListKelasPresenter presenter = getPresenter();
                if (presenter != null) presenter.searchByBarcode(passingData);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Placed in `onResume` so the title and home button are set again each time the screen
        // returns to the foreground.
        setupToolbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListKelasPresenter presenter = getPresenter();
        if (presenter != null) presenter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        // The home arrow closes the screen, but the item is still passed to `super`.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @NotNull
    public final ListKelasAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void reloadData() {
        String id = getIntent().getStringExtra("id_event");
        // Both ids are required. If either is missing, the list is only cleared and no load is
        // requested.
        String id_kelas = getIntent().getStringExtra("id_kelas");
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        // Cleared first because `setItems` appends. Without this, each reload would duplicate
        // rows.
        adapter.clearAdapter();
        if (id != null && id_kelas != null) {
            ListKelasPresenter presenter = getPresenter();
            if (presenter != null) presenter.loadData(id, id_kelas);
        }
    }

    @Override
    public void openEditPage(@NotNull Penjemputan data) {
        hideLoadingDialog();
        Intent intent = new Intent(this, DetailSantriActivity.class);
        intent.putExtra("data", data);
        startActivityForResult(intent, CODE_OPEN_CLASS);
    }

    @Override
    public void openScanPage(@NotNull String id) {
        Intent intent = new Intent(this, ScanCodeActivity.class);
        startActivityForResult(intent, CODE_OPEN_SCAN);
    }

    @Override
    public void setData(@NotNull List<Asrama> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        // `setData` is the success end of a load started by `reloadData`: the spinner is stopped
        // and the new rows are appended to the now-empty adapter.
        adapter.setItems(list);
    }

    @Override
    public void showErrorMessage(int code, @NotNull String message) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        RestException.Companion companion = RestException.Companion;
        // The error code is matched against the `RestException` codes in order: user not found
        // restarts login, maintenance and update codes open their screens, and any other code just
        // shows the message as a toast.
        if (code == companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            CustomExtKt.toast(this, this, message);
        }
    }

    @Override
    public void showSuccessMessage(String msg) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        // A null message skips the toast, but the list is still reloaded so the counts reflect the
        // change.
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT)
                    .show();
        }
        reloadData();
    }
}
