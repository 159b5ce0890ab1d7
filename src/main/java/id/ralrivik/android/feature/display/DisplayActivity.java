/*
 * Loads the URL from the img extra into the full-screen image view with Glide and falls back to
 * the ic_user drawable when the load fails. The screen has no presenter, and the action bar is set
 * up with an empty title when there is one.
 */
package id.ralrivik.android.feature.display;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.utils.glide.GlideApp;

/**
 * Shows the image whose URL is in the "img" extra, full screen.
 */
public final class DisplayActivity extends BaseActivity<Object, Object> {

    @Override
    public int createLayout() {
        return R.layout.activity_display;
    }

    @Override
    public Object createPresenter() {
        // There is no presenter, since the screen only displays the image.
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            AppUtils.configureActionBar(getSupportActionBar(), true, true, "", 0f);
        }
        GlideApp.with(this).load(getIntent().getStringExtra("img")).error(R.drawable.ic_user).into((ImageView) findViewById(R.id.iv_image));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
