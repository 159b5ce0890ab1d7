/*
 * Sets the action bar from the title extra, then loads the resolved address in a WebView; the home
 * button finishes the screen.
 */
package id.ralrivik.android.feature.webview;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.utils.AppConstant;

/**
 * Shows the page named by the extras AppConstant.Webview.TITLE and URL; a relative URL is a page
 * of the backend's site, resolved against the base URL.
 */
public final class WebViewActivity extends BaseActivity<Object, Object> {

    @Override
    public int createLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        AppUtils.configureActionBar(getSupportActionBar(), true, true, getIntent().getStringExtra(AppConstant.Webview.TITLE), 0f);
        WebView page = findViewById(R.id.wv_page);
        // With a WebViewClient set, links clicked in the page open in this WebView instead of an
        // external browser.
        page.setWebViewClient(new WebViewClient());
        // URI.resolve keeps an absolute URL as it is, while a relative one replaces the part after
        // the base's last slash, so a base ending in "/api/" combined with "help" gives
        // ".../api/help".
        page.loadUrl(URI.create(AppConstant.INSTANCE.getBaseUrl(this)).resolve(getIntent().getStringExtra(AppConstant.Webview.URL)).toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
