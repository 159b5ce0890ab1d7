/*
 * Save reads both password fields as typed, shows the loading dialog and hands the passwords to
 * the presenter. On success the server's message is shown as a toast and the screen closes. On
 * failure the error code is routed the same way as on the other setting screens.
 */
package id.ralrivik.android.feature.setting.password;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;

/**
 * Changes the signed-in staff member's password: the old one and the new one.
 */
public final class PasswordActivity extends BaseActivity<PasswordPresenter, PasswordContract.View> implements PasswordContract.View {

    @Override
    public int createLayout() {
        return R.layout.activity_password;
    }

    @Override
    public PasswordPresenter createPresenter() {
        return new PasswordPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // Nothing is loaded at start; the screen only waits for the save button.
        AppUtils.configureActionBar(getSupportActionBar(), true, true, getString(R.string.lbl_password_change), 0f);
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            hideKeyboard();
            showLoadingDialog();
            // Passwords are sent untrimmed, so leading or trailing spaces count.
            getPresenter().onChangePassword(((EditText) findViewById(R.id.et_old_password)).getText().toString(),
                    ((EditText) findViewById(R.id.et_new_password)).getText().toString());
        });
    }

    @Override
    public void onSuccessChangePassword(String msg) {
        hideLoadingDialog();
        CustomExtKt.toast(this, this, msg);
        // No result code is set, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    public void showErrorMessage(int code, String msg) {
        hideLoadingDialog();
        if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            // PasswordInteractor never passes a null message, so the toast always has text.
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
        getPresenter().onDestroy();
    }
}
