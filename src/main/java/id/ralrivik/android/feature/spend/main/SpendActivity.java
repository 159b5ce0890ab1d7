/*
 * Reads a name and an amount from two text fields, refuses to send when either is blank after
 * trimming, and otherwise posts them with the session token through SpendRestModel.addSpend while
 * a loading dialog shows. On success the server's message is toasted and the screen closes. On
 * failure the dialog is hidden and the error text toasted, and the screen stays open so the user
 * can try again. The subscription is kept in a field so that onDestroy can dispose it.
 */
package id.ralrivik.android.feature.spend.main;

import android.os.Bundle;
import android.widget.EditText;

import java.util.Objects;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.spend.SpendRestModel;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.Disposable;

/**
 * Adds one spending entry: what it was for and how much. Both are required.
 */
public final class SpendActivity extends BaseActivity<Object, Object> {
    private Disposable request;

    @Override
    public int createLayout() {
        return R.layout.activity_spend;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        String name = ((EditText) findViewById(R.id.et_name)).getText().toString().trim();
        String nominal = ((EditText) findViewById(R.id.et_nominal)).getText().toString().trim();
        if (name.isEmpty() || nominal.isEmpty()) {
            CustomExtKt.toast(this, this, getString(R.string.err_empty_spend));
            return;
        }
        showLoadingDialog();
        // requireNonNull throws at once if the session holds no token, before any request is built
        // or subscribed.
        request = new SpendRestModel(this).addSpend(Objects.requireNonNull(new AppSession().getToken(this)), name, nominal)
                .subscribe(message -> {
                    hideLoadingDialog();
                    CustomExtKt.toast(this, this, message.getMessage());
                    finish();
                }, e -> {
                    hideLoadingDialog();
                    CustomExtKt.toast(this, this, String.valueOf(e.getMessage()));
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) request.dispose();
    }
}
