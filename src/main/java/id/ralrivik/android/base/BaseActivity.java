/*
 * Because the layout is set before the presenter is built and startingUpActivity runs last, a
 * subclass can find its views and call getPresenter() from startingUpActivity. The loading dialog
 * is built once and reused, and onDestroy dismisses it. Each navigation helper starts its target
 * screen and then finishes this one.
 */
package id.ralrivik.android.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import id.ralrivik.android.R;
import id.ralrivik.android.feature.login.LoginActivity;
import id.ralrivik.android.feature.main.MainActivity;
import id.ralrivik.android.feature.maintenance.MaintenanceActivity;
import id.ralrivik.android.feature.update.UpdateActivity;
import id.ralrivik.android.utils.AppSession;

/**
 * Every screen: sets the layout from createLayout, makes the presenter, then hands over to
 * startingUpActivity. Also holds the loading dialog and the routes that the error codes lead to.
 */
public abstract class BaseActivity<P, V> extends AppCompatActivity {
    /**
     * Null until onCreate runs createPresenter.
     */
    private P presenter;
    private ProgressDialog loadingDialog;

    public abstract int createLayout();

    public abstract P createPresenter();

    public abstract void startingUpActivity(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createLayout());
        presenter = createPresenter();
        startingUpActivity(savedInstanceState);
    }

    public P getPresenter() {
        return presenter;
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.lbl_loading));
            // Not cancelable, so only hideLoadingDialog or onDestroy closes it.
            loadingDialog.setCancelable(false);
        }
        // Not shown on a screen that is already finishing.
        if (!isFinishing()) loadingDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void hideKeyboard() {
        // With no focused view there is no window token to use, so nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The session is no longer valid: it is cleared and the login screen starts a new task.
     */
    public void restartLoginActivity() {
        new AppSession().clear(this);
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK drops every activity of the task, so back cannot reach a
        // signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void restartMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // An existing MainActivity in the back stack is reused: the screens above it are removed
        // and it receives the intent instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void openMaintenanceActivity() {
        startActivity(new Intent(this, MaintenanceActivity.class));
        finish();
    }

    public void openUpdateActivity() {
        startActivity(new Intent(this, UpdateActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left on a destroyed window.
        hideLoadingDialog();
        super.onDestroy();
    }
}
