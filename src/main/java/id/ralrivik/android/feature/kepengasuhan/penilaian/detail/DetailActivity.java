/*
 * Activity that shows one caretaking assessment, loaded by DetailPresenter from the starting
 * Intent, and lets the user approve or reject it. Each decision button opens a dialog that
 * requires a note, then hands the decision word and the note to the presenter. The presenter
 * answers through setData, showMessage or onClose. The decision buttons are only visible while the
 * status is the waiting value.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.detail;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import java.util.List;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.Helper;

/**
 * One caretaking assessment; while it waits for approval it can be approved or rejected, each with
 * a note.
 */
public final class DetailActivity extends BaseActivity<DetailPresenter, DetailContract.View> implements DetailContract.View {

    @Override
    public DetailPresenter createPresenter() {
        return new DetailPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_penilaian_kepengasuhan;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // The first argument is passed unchanged to onAprove as the decision. The second is both
        // the input hint and part of the warning shown for an empty note.
        findViewById(R.id.btn_aprove).setOnClickListener(v -> ask("aprove", "Catatan persetujuan"));
        findViewById(R.id.btn_reject).setOnClickListener(v -> ask("reject", "Alasan penolakan"));
        getPresenter().onViewCreated(getIntent());
    }

    /** Asks for the note that goes with the decision; an empty note is refused. */
    private void ask(String value, String hint) {
        EditText input = new EditText(this);
        input.setHint(hint);
        new AlertDialog.Builder(this).setTitle("Info").setView(input)
                .setPositiveButton("Kirim", (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    // An empty note only toasts. The AlertDialog's positive button still closes
                    // the dialog, so the user must tap the decision button again to retry.
                    if (text.isEmpty()) {
                        Toast.makeText(this, "Anda harus mengisi " + hint, Toast.LENGTH_LONG).show();
                    } else {
                        // The loading dialog goes up only once a note is accepted, and showMessage
                        // hides it again.
                        showLoadingDialog();
                        getPresenter().onAprove(value, text);
                    }
                })
                .setNegativeButton("Kembali", (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void setData(List<Tahfidz> list) {
        // Expects at least one row and shows only the first. An empty list throws
        // IndexOutOfBoundsException here.
        Tahfidz data = list.get(0);
        ((TextView) findViewById(R.id.et_namae)).setText(data.getNama_siswa());
        ((TextView) findViewById(R.id.et_date)).setText(Helper.INSTANCE.getDateFormat(this, data.getDate(), "yyyy-MM-dd", "EEEE, dd MMMM yyyy"));
        ((TextView) findViewById(R.id.et_lastdate)).setText(data.getJenis_tahfidz());
        ((TextView) findViewById(R.id.et_day)).setText(data.getNilai());
        ((TextView) findViewById(R.id.et_detail)).setText(data.getDetail());
        ((TextView) findViewById(R.id.et_status)).setText(data.getStatus());
        // The decision buttons stay visible only while the status equals this exact string. Any
        // other status, or null, hides them.
        findViewById(R.id.ll_tombol).setVisibility("Menunggu".equals(data.getStatus()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(int code, String message) {
        hideLoadingDialog();
        // Session, maintenance and update codes open their screens and the message is dropped. Any
        // other code toasts a non-null message.
        if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else if (message != null) {
            CustomExtKt.toast(this, this, message);
        }
    }

    @Override
    public void onClose(int resultCode) {
        setResult(resultCode, getIntent());
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle("Detail Penilaian");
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
        getPresenter().onDestroy();
    }
}
