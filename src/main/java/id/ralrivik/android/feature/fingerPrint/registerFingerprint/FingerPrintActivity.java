/*
 * Lets the user capture a fingerprint with the reader and send the captured template through the
 * presenter. The template is held in one field: each capture replaces it, and save refuses with a
 * toast until a capture has happened. Save shows the loading dialog, and both the success and the
 * error callbacks hide it. On success the backend's message is shown and the screen closes.
 */
package id.ralrivik.android.feature.fingerPrint.registerFingerprint;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import app.util.AppUtils;
import fingerprint.reader.FingerprintReader;
import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;

/**
 * Registers the signed-in staff member's fingerprint for attendance: the reader captures a
 * template, and saving sends it to the backend.
 */
public final class FingerPrintActivity extends BaseActivity<FingerPrintPresenter, FingerPrintContract.View> implements FingerPrintContract.View {
    /**
     * Null until the first capture.
     */
    private String template;

    @Override
    public int createLayout() {
        return R.layout.activity_fingerprint;
    }

    @Override
    public FingerPrintPresenter createPresenter() {
        // The activity serves as both the context and the view of the presenter.
        return new FingerPrintPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        AppUtils.configureActionBar(getSupportActionBar(), true, true, getString(R.string.lbl_fingerprint), 0f);
        FingerprintReader reader = new FingerprintReader(this);
        findViewById(R.id.btn_scan).setOnClickListener(v -> reader.capture(captured -> {
            template = captured;
            ((TextView) findViewById(R.id.tv_status)).setText(R.string.lbl_fingerprint_captured);
        }));
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            if (template == null) {
                CustomExtKt.toast(this, this, getString(R.string.err_fingerprint_empty));
                return;
            }
            showLoadingDialog();
            getPresenter().onRegister(template);
        });
    }

    @Override
    public void onSuccessRegister(String msg) {
        hideLoadingDialog();
        CustomExtKt.toast(this, this, msg);
        finish();
    }

    @Override
    public void showErrorMessage(int code, String msg) {
        hideLoadingDialog();
        // Signed-out, maintenance and update codes each leave for their own screen; any other code
        // shows its message.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pending registration so that its answer is not delivered after the screen
        // is gone.
        getPresenter().onDestroy();
    }
}
