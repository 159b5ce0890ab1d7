/*
 * The buttons and the back key lead to one of two exits: opening the store page for this package,
 * or closing the app's activities with finishAffinity. The presenter is started only after both
 * buttons are wired.
 */
package id.ralrivik.android.feature.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;

/**
 * The forced-update screen: the app can't be used until it is updated from the store, or closed.
 */
public final class UpdateActivity extends BaseActivity<UpdatePresenter, UpdateContract.View> implements UpdateContract.View {

    @Override
    public int createLayout() {
        return R.layout.activity_update;
    }

    @Override
    public UpdatePresenter createPresenter() {
        return new UpdatePresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        findViewById(R.id.btn_update).setOnClickListener(v -> openPlaystore());
        findViewById(R.id.btn_close).setOnClickListener(v -> onClose());
        getPresenter().onViewCreated();
    }

    @Override
    public void onClose() {
        // finishAffinity finishes this activity and every activity below it in the task.
        finishAffinity();
    }

    @Override
    public void openPlaystore() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    @Override
    public void onBackPressed() {
        // Back behaves as close, so the user can't return to the screen that opened this one.
        onClose();
    }
}
