/*
 * Shows the students of one class for a homeroom teacher, with a header for the class name, the
 * teacher and the student count. On start it builds the views and passes the launching intent to
 * the presenter, which reports back through setData, the success handlers or showErrorMessage.
 * Reloading clears the list, shows the refresh spinner and asks the presenter to load again.
 * Tapping a student opens the report screen, and an OK result from there triggers another reload.
 */
package id.ralrivik.android.feature.waliKelas.kelas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.waliKelas.rapor.RaporActivity;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;

import java.util.List;

public final class ListKelasActivity extends BaseActivity<ListKelasPresenter, ListKelasContract.View>
        implements ListKelasContract.View {

    /**
     * Created with the activity and attached in renderView; setData and reloadData both change it.
     */
    private final ListKelasAdapter adapter = new ListKelasAdapter();

    /**
     * Assigned in renderView; the pull-to-refresh handler resets it before each reload.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Request code used when opening the report screen; onActivityResult does not check it.
     */
    private final int CODE_OPEN_CLASS = 1000;

    public final ListKelasAdapter getAdapter() {
        return adapter;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void dataClass(String hari, String jam, String nama_kelas, String mata_pelajaran, String staff) {

    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_siswa;
    }

    @Override
    public ListKelasPresenter createPresenter() {
        return new ListKelasPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        renderView();
        ListKelasPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated(getIntent());
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setData(List<Siswa> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        adapter.clearAdapter();
        adapter.setItems(list);
        if (list.isEmpty()) {
            return;
        }
        ((TextView) findViewById(R.id.et_nama_kelas)).setText(list.get(0).getKelas());
        ((TextView) findViewById(R.id.et_nama_walikelas)).setText("Wali Kelas: " + list.get(0).getWali_kelas());
        ((TextView) findViewById(R.id.et_jumlah_siswa)).setText("Jumlah Siswa: " + list.get(0).getJumlah_siswa());
    }

    @Override
    public void onNilai(Siswa data) {
        Intent intent = new Intent(this, RaporActivity.class);
        intent.putExtra("data", data);
        startActivityForResult(intent, CODE_OPEN_CLASS);
    }


    @Override
    public void showSuccessMessage(String message) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);

        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

        reloadData();
    }

    @Override
    public void showErrorMessage(int code, String message) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);

        RestException.Companion companion = RestException.Companion;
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

    /*****************************************
     * DEFAULT FUNC
     * **************************************/

    private void renderView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarc));
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(() -> {
            // scrollListener is assigned later in renderView; this is safe because the lambda
            // reads it only when a refresh actually happens.
            scrollListener.resetState();
            reloadData();
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            // Allows pull-to-refresh only while the top of the list is visible and the list has
            // rows, so the gesture does not fight normal scrolling.
            @Override
            public void onFirstItemVisible(boolean isVisible) {
                ((SwipeRefreshLayout) findViewById(R.id.sw_refresh))
                        .setEnabled(isVisible && getAdapter().getItemCount() > 0);
            }

            // Loads nothing more, because the presenter returns the whole class at once.
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

            }
        };
        ((RecyclerView) findViewById(R.id.rv_list)).addOnScrollListener(scrollListener);

        adapter.setCallback(new ListKelasAdapter.ItemClickCallback() {
            @Override
            public void onClick(Siswa data) {
                onNilai(data);
            }
        });


        ((ImageView) findViewById(R.id.btn_close)).setOnClickListener(view -> onClose());
    }

    /**
     * Sets the title, back arrow, elevation and gradient background on the support action bar, if
     * there is one.
     */
    private void setupToolbar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle("Data Kelas");
            supportActionBar.setElevation(10.0F);
            supportActionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gradient_blue));
        }
    }

    @Override
    public void openSuccessPage() {
        reloadData();
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            reloadData();
        }
    }

    @Override
    public void onClose() {
       finish();
    }

    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        adapter.clearAdapter();
        ListKelasPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListKelasPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen like the close button does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
