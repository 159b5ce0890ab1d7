/*
 * Shows the rooms of one dormitory and reloads them on swipe. Each load turns on the refresh
 * spinner and calls AsramaRestModel.getKamarTabungan with the session token and the dormitory id
 * from the intent. The screen reuses the gedung adapter and layout but hides the scan button.
 * Loaded rows replace the old ones. A user-not-found error sends the user back to login, and any
 * other error is toasted. The latest request is disposed in onDestroy.
 */
package id.ralrivik.android.feature.tabunganSantri.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.Objects;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.tabunganSantri.gedung.ListDataAsramaAdapter;
import id.ralrivik.android.feature.tabunganSantri.tabungan.ListTabunganActivity;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.Disposable;

/**
 * The rooms of one dormitory ("id_asrama", titled "name_asrama"); a room opens its santri's
 * savings (ListTabunganActivity with the room under "data").
 */
public final class ListDataAsramaActivity extends BaseActivity<Object, Object> {
    private final ListDataAsramaAdapter adapter = new ListDataAsramaAdapter();
    private Disposable request;

    @Override
    public int createLayout() {
        return R.layout.activity_list_gedung;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // A theme can leave the activity without an action bar, so the title and the up arrow are
        // set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("name_asrama"));
        }
        findViewById(R.id.btn_scan).setVisibility(android.view.View.GONE);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Each room is passed whole under "data", so Asrama must be Serializable or Parcelable for
        // putExtra to accept it.
        adapter.setCallback(data -> startActivityForResult(new Intent(this, ListTabunganActivity.class).putExtra("data", data), 1000));
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(this::reloadData);
        reloadData();
    }

    private void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        String token = Objects.requireNonNull(new AppSession().getToken(this));
        // The spinner is turned off only by setData or showError, so it stays on until the request
        // ends either way. A missing id_asrama extra is passed on as null.
        request = new AsramaRestModel(this).getKamarTabungan(token, getIntent().getStringExtra("id_asrama"))
                .subscribe(this::setData, this::showError);
    }

    private void setData(List<Asrama> list) {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        // Clearing before adding makes each load replace the list, because setItems only appends.
        adapter.clearAdapter();
        adapter.setItems(list);
    }

    private void showError(Throwable e) {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        // Only a RestException can carry the user-not-found code. Other errors, network failures
        // included, show their message, or the text "null" when there is none.
        if (e instanceof RestException && ((RestException) e).getErrorCode() == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else {
            CustomExtKt.toast(this, this, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) request.dispose();
    }
}
