/*
 * The staff field opens a picker; its result is stored in staff2 and shown. The save button sends
 * all form fields in one request. On success the backend's message is shown and the screen
 * finishes with RESULT_OK and the intent that started it. On failure the loading dialog is hidden,
 * and by error code the user is sent to login, maintenance or update, or shown the error text. The
 * request is kept in a CompositeDisposable that onDestroy disposes.
 */
package id.ralrivik.android.feature.ubahJadwal.add;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Objects;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.choose.pegawai.ChoosePegawaiActivity;
import id.ralrivik.android.models.staff.Staff;
import id.ralrivik.android.models.ubahJadwal.UbahJadwalRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Requests a schedule change: the teaching slot, its date (yyyy-MM-dd), the replacement teacher
 * (picked with ChoosePegawaiActivity) and the reason. Closes with RESULT_OK once sent.
 */
public final class UbahJadwalActivity extends BaseActivity<Object, Object> {
    /**
     * Matched in onActivityResult to tell the picker's answer apart from others.
     */
    private static final int CODE_CHOOSE_STAFF = 1008;
    private final CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Null until a staff member is picked; save then sends an empty name.
     */
    private Staff staff2;

    @Override
    public int createLayout() {
        return R.layout.activity_add_ubahjadwal;
    }

    @Override
    public Object createPresenter() {
        // No presenter is used; the screen talks to UbahJadwalRestModel itself.
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) getSupportActionBar().setTitle("Ajukan Ubah Jadwal");
        findViewById(R.id.et_staff2).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ChoosePegawaiActivity.class), CODE_CHOOSE_STAFF));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        hideKeyboard();
        showLoadingDialog();
        // Arguments go in the order slot, date, the replacement teacher's full name (not an id)
        // and reason; the typed text is only trimmed before sending.
        disposable.add(new UbahJadwalRestModel(this).addUbahJadwal(Objects.requireNonNull(new AppSession().getToken(this)),
                AppUtils.getTrimmedText((EditText) findViewById(R.id.et_jadwal)),
                AppUtils.getTrimmedText((EditText) findViewById(R.id.et_date)),
                staff2 == null ? "" : staff2.getFull_name(),
                AppUtils.getTrimmedText((EditText) findViewById(R.id.et_alasan))).subscribe(message -> {
            hideLoadingDialog();
            CustomExtKt.toast(this, this, message.getMessage());
            // ListUbahJadwalActivity reloads its list on RESULT_OK, so the new request appears
            // there.
            setResult(RESULT_OK, getIntent());
            finish();
        }, e -> {
            hideLoadingDialog();
            // Errors that are not a RestException get 999 and then go through the same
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
        // A cancelled pick, or one without a "data" extra, keeps the earlier choice.
        if (requestCode == CODE_CHOOSE_STAFF && resultCode == RESULT_OK && data != null && data.getSerializableExtra("data") != null) {
            staff2 = (Staff) data.getSerializableExtra("data");
            ((TextView) findViewById(R.id.et_staff2)).setText(staff2.getFull_name());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops a send still in flight, so its callbacks do not run on the destroyed
        // screen.
        disposable.dispose();
    }
}
