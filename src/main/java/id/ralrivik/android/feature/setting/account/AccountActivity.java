/*
 * Startup sets the action bar, wires the save button and asks the presenter to load the profile,
 * which comes back through setProfile. Save sends the trimmed name, phone and email. The presenter
 * answers with onSuccessUpdate or showErrorMessage, and each path closes the loading dialog that
 * the button opened.
 */
package id.ralrivik.android.feature.setting.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.user.User;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;

/**
 * The signed-in staff member's profile: name, phone and email, edited and saved. A save answers
 * RESULT_OK, so the menu reloads the profile.
 */
public final class AccountActivity extends BaseActivity<AccountPresenter, AccountContract.View> implements AccountContract.View {

    @Override
    public int createLayout() {
        return R.layout.activity_account;
    }

    @Override
    public AccountPresenter createPresenter() {
        return new AccountPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        AppUtils.configureActionBar(getSupportActionBar(), true, true, getString(R.string.lbl_account), 0f);
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            hideKeyboard();
            // The loading dialog stays up until onSuccessUpdate or showErrorMessage hides it.
            showLoadingDialog();
            // Surrounding whitespace is trimmed before sending; empty values are not checked here.
            getPresenter().onUpdateProfile(AppUtils.getTrimmedText(findViewById(R.id.et_name)),
                    AppUtils.getTrimmedText(findViewById(R.id.et_phone)), AppUtils.getTrimmedText(findViewById(R.id.et_email)));
        });
        getPresenter().onViewCreated();
    }

    @Override
    public void setProfile(User user) {
        ((EditText) findViewById(R.id.et_name)).setText(user.getName());
        ((EditText) findViewById(R.id.et_phone)).setText(user.getPhone());
        ((EditText) findViewById(R.id.et_email)).setText(user.getEmail());
    }

    @Override
    public void onSuccessUpdate() {
        hideLoadingDialog();
        // No intent is attached; only the result code goes back.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showErrorMessage(int code, String msg) {
        hideLoadingDialog();
        // User-not-found restarts login, and the maintenance and update codes open their own
        // screens. Any other code shows the message as a toast; AccountInteractor never passes a
        // null message.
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
            // After finishing, the item is still passed to the base class.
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
