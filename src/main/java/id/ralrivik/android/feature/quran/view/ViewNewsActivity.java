/*
 * Displays one item passed in by the launching intent. On start, the action bar gets an up arrow
 * and the presenter is handed the intent; the presenter then calls setNews to fill the three text
 * views. Server error codes reported through showMessage send the user to the login, maintenance
 * or update screen, and any other message is shown as a toast.
 */
package id.ralrivik.android.feature.quran.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.text.HtmlCompat;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;

/**
 * Shows one item: its title, its link and its content (HTML).
 */
public final class ViewNewsActivity extends BaseActivity<ViewNewsPresenter, ViewNewsContract.View>
        implements ViewNewsContract.View {

    /**
     * Title and link go in as plain text. Content is parsed as HTML in legacy mode, and
     * String.valueOf turns a null content into the word null on screen.
     */
    @Override
    public void setNews(String title, String url, String content) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_url)).setText(url);
        ((TextView) findViewById(R.id.tv_content)).setText(HtmlCompat.fromHtml(String.valueOf(content), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public void showMessage(int code, String msg) {
        // The loading dialog is hidden first, so it is closed before every redirect and every
        // toast.
        hideLoadingDialog();
        if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else if (msg != null) {
            CustomExtKt.toast(this, this, msg);
        }
    }

    @Override
    public void onClose(int id) {
        setResult(id);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen, and the item is still passed to the base class for its own
        // handling.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        getPresenter().onViewCreated(getIntent());
    }

    @Override
    public ViewNewsPresenter createPresenter() {
        return new ViewNewsPresenter(this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_view_news;
    }
}
