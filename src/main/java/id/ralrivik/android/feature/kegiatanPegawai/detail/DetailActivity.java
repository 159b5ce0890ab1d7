/*
 * Shows the attendance recap of one staff activity in a vertical list. startingUpActivity wires
 * the list and its adapter, shows the loading dialog and hands the launching intent to
 * DetailPresenter. The presenter answers through setData with the rows or through showMessage with
 * an error. Both answers hide the loading dialog first, so it stays up until one of them arrives.
 */
package id.ralrivik.android.feature.kegiatanPegawai.detail;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.kegiatanPegawai.main.PesertaKegiatanPegawaiAdapter;
import id.ralrivik.android.models.rapat.Rapat;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;

/**
 * Recap of one staff activity ("data" = Rapat): each participant with their attendance.
 */
public final class DetailActivity extends BaseActivity<DetailPresenter, DetailContract.View> implements DetailContract.View {
    /**
     * Adapter from the activity tabs package; setData passes each new list to it.
     */
    private final PesertaKegiatanPegawaiAdapter adapter = new PesertaKegiatanPegawaiAdapter();

    @Override
    public int createLayout() {
        return R.layout.activity_rekap_kegiatan;
    }

    @Override
    public DetailPresenter createPresenter() {
        return new DetailPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Rekap Kegiatan");
        }
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Shown before the presenter starts loading, so the load is covered from its first moment;
        // setData or showMessage hides it.
        showLoadingDialog();
        getPresenter().onViewCreated(getIntent());
    }

    @Override
    public void setData(List<Rapat> list) {
        hideLoadingDialog();
        adapter.setItems(list);
    }

    @Override
    public void onClose(int resultCode) {
        setResult(resultCode, getIntent());
        finish();
    }

    @Override
    public void showMessage(int code, String msg) {
        hideLoadingDialog();
        // A lost session, maintenance or a forced update each leave the screen; other codes show
        // msg as a toast unless msg is null.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        getPresenter().onDestroy();
    }
}
