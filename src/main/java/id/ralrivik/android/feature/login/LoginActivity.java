/*
 * Acts as the sign-in screen. Until the intro has been shown, it sends the user to IntroActivity
 * and closes. Otherwise the login button passes the username and password to the presenter behind
 * a loading dialog. The presenter answers with openMainPage or showErrorMessage, and both hide the
 * dialog.
 */
package id.ralrivik.android.feature.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.intro.IntroActivity;
import id.ralrivik.android.feature.main.MainActivity;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppSession;

/**
 * The launcher: shows the intro once, then signs the user in against the backend.
 */
public final class LoginActivity extends BaseActivity<LoginPresenter, LoginContract.View> implements LoginContract.View {

    @Override
    public int createLayout() {
        return R.layout.activity_login;
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // finish and return skip setting up the button, so the presenter is never told the view
        // was created on this path.
        if (!new AppSession().isIntroShown(this)) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();
            return;
        }
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            hideKeyboard();
            showLoadingDialog();
            // The username is trimmed but the password is sent exactly as typed, spaces included.
            getPresenter().onLogin(AppUtils.getTrimmedText(findViewById(R.id.et_username)),
                    ((EditText) findViewById(R.id.et_password)).getText().toString());
        });
        // The presenter is told the view is ready only after the button is wired.
        getPresenter().onViewCreated();
    }

    @Override
    public void openMainPage() {
        hideLoadingDialog();
        startActivity(new Intent(this, MainActivity.class));
        // The login screen is closed so back from the main screen does not return here.
        finish();
    }

    @Override
    public void showErrorMessage(int code, String msg) {
        hideLoadingDialog();
        // There is no user-not-found branch here, so that code falls through to the toast like any
        // other.
        if (code == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            CustomExtKt.toast(this, this, msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        getPresenter().onDestroy();
    }
}
