/*
 * Loads the request list once at start-up, and again whenever a screen started for a result
 * returns RESULT_OK. Tapping an item hands that UbahJadwal to DetailActivity, and the add button
 * opens UbahJadwalActivity for a result. Both load outcomes hide the loading dialog. Errors route
 * to the login, maintenance or update screens by code, or otherwise show their text.
 */
package id.ralrivik.android.feature.ubahJadwal.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.ubahJadwal.add.UbahJadwalActivity;
import id.ralrivik.android.feature.ubahJadwal.detail.DetailActivity;
import id.ralrivik.android.models.ubahJadwal.UbahJadwalRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The signed-in teacher's schedule-change requests (home entry): request one, or open one
 * ("data" = UbahJadwal).
 */
public final class ListUbahJadwalActivity extends BaseActivity<Object, Object> {
    private final TukarMasukAdapter adapter = new TukarMasukAdapter();
    private final CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Returns the same adapter instance the list is bound to.
     */
    public TukarMasukAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_ubahjadwal;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) getSupportActionBar().setTitle("Ubah Jadwal");
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setCallback(data -> startActivity(new Intent(this, DetailActivity.class).putExtra("data", data)));
        findViewById(R.id.btn_add).setOnClickListener(v ->
                startActivityForResult(new Intent(this, UbahJadwalActivity.class), 1001));
        loadData();
    }

    private void loadData() {
        showLoadingDialog();
        // The request carries only the session token; no filter or paging is sent.
        disposable.add(new UbahJadwalRestModel(this).getUbahJadwal(Objects.requireNonNull(new AppSession().getToken(this)))
                .subscribe(list -> {
                    hideLoadingDialog();
                    // The adapter is cleared before each new list is set, so a reload starts from
                    // empty rather than adding to the earlier rows.
                    adapter.clearAdapter();
                    adapter.setItems(list);
                }, e -> {
                    hideLoadingDialog();
                    // Errors that are not a RestException get 999 before the same three
                    // comparisons.
                    int code = e instanceof RestException ? ((RestException) e).getErrorCode() : 999;
                    if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) restartLoginActivity();
                    else if (code == RestException.Companion.getCODE_MAINTENANCE()) openMaintenanceActivity();
                    else if (code == RestException.Companion.getCODE_UPDATE_APP()) openUpdateActivity();
                    else CustomExtKt.toast(this, this, String.valueOf(e.getMessage()));
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is ignored, so any screen started for a result that ends with RESULT_OK
        // causes a reload; DetailActivity is started without a result and never lands here.
        if (resultCode == RESULT_OK) loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops a load still in flight, so its callbacks do not touch the destroyed
        // screen.
        disposable.dispose();
    }
}
