/*
 * Lists the staff activities without a presenter. loadData fetches them with the session token,
 * keeps the Rapat objects in items and shows one text row per item in the same order, so a row's
 * position indexes items directly. Tapping a row offers two choices, the activity screen or the
 * attendance recap, and each is given the chosen Rapat as "data". The add button opens the add
 * form. Any of these screens returning RESULT_OK triggers a reload.
 */
package id.ralrivik.android.feature.kegiatanPegawai.list;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.kegiatanPegawai.add.AddKegiatanPegawaiActivity;
import id.ralrivik.android.feature.kegiatanPegawai.detail.DetailActivity;
import id.ralrivik.android.feature.kegiatanPegawai.main.MainKegiatanPegawaiActivity;
import id.ralrivik.android.models.rapat.Rapat;
import id.ralrivik.android.models.rapat.RapatRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The staff activities (home entry): add one, or open one's tabs or its recap. The screens it
 * opens take the chosen activity as "data".
 */
public final class ListKegiatanPegawaiActivity extends BaseActivity<Object, Object> {
    /**
     * Kept in step with the ListView rows and replaced wholesale on each successful load.
     */
    private final List<Rapat> items = new ArrayList<>();
    private final CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public int createLayout() {
        return R.layout.activity_list_kegiatan;
    }

    @Override
    public Object createPresenter() {
        // No presenter: this screen makes its own requests.
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) getSupportActionBar().setTitle("Kegiatan Pegawai");
        // Every launch uses request code 1001; onActivityResult looks only at the result code.
        findViewById(R.id.btn_add).setOnClickListener(v ->
                startActivityForResult(new Intent(this, AddKegiatanPegawaiActivity.class), 1001));
        ((ListView) findViewById(R.id.lv_list)).setOnItemClickListener((parent, view, position, id) ->
                new AlertDialog.Builder(this).setTitle(items.get(position).getName_meeting())
                        .setItems(new String[]{"Detail Kegiatan", "Rekap Kehadiran"}, (dialog, which) ->
                                startActivityForResult(new Intent(this, which == 0 ? MainKegiatanPegawaiActivity.class : DetailActivity.class)
                                        .putExtra("data", items.get(position)), 1001))
                        .show());
        loadData();
    }

    private void loadData() {
        showLoadingDialog();
        disposable.add(new RapatRestModel(this).getKegiatan(Objects.requireNonNull(new AppSession().getToken(this)))
                .subscribe(list -> {
                    hideLoadingDialog();
                    // Cleared and refilled before the adapter is set, so taps on the new rows read
                    // the new items.
                    items.clear();
                    items.addAll(list);
                    List<String> names = new ArrayList<>();
                    // Row text is the name, a line break, then the date and start hour joined by a
                    // space, then " · " and the location.
                    for (Rapat r : list) names.add(r.getName_meeting() + "\n" + r.getDate() + " " + r.getHour_start() + " · " + r.getLokasi());
                    ((ListView) findViewById(R.id.lv_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                }, e -> {
                    hideLoadingDialog();
                    // Non-backend errors take code 999 and go through the same checks; the last
                    // branch toasts the message, or "null" when there is none.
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
        // Reloads after any screen it opened ends with RESULT_OK, whatever the request code.
        if (resultCode == RESULT_OK) loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the pending load after teardown, so its callbacks no longer reach this
        // destroyed screen.
        disposable.dispose();
    }
}
