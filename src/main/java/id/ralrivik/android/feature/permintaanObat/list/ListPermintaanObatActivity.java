/*
 * Fetches the user's medicine-request transactions with the session token and shows each as one
 * text line of invoice number, date and status in a plain ListView. The items field keeps the
 * Transaction list in the same order as those lines, so the position of a tap picks the invoice
 * sent to the detail screen. Any RESULT_OK coming back fetches the list again. There is no
 * presenter: the request runs here, and its subscription lives in disposable until the activity is
 * destroyed.
 */
package id.ralrivik.android.feature.permintaanObat.list;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.permintaanObat.detail.DetailActivity;
import id.ralrivik.android.models.transaction.Transaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The medicine requests, newest first. A tap opens the request ("data" = its number); a request
 * whose state changed reloads the list.
 */
public final class ListPermintaanObatActivity extends BaseActivity<Object, Object> {
    /**
     * Cleared and refilled on every successful load, so positions keep matching the adapter's
     * rows.
     */
    private final List<Transaction> items = new ArrayList<>();
    private final CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public int createLayout() {
        return R.layout.activity_list_kesehatan_pegawai;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(R.string.lbl_menu_permintaan_obat);
        ((ListView) findViewById(R.id.lv_list)).setOnItemClickListener((parent, view, position, id) ->
                startActivityForResult(new Intent(this, DetailActivity.class).putExtra("data", items.get(position).getNo_invoice()), 1001));
        loadData();
    }

    /**
     * Objects.requireNonNull throws before any request when the session has no token. On failure,
     * an error that is not a RestException gets code 999. The code then picks the login,
     * maintenance or update screen; any other code shows the message as a toast.
     */
    private void loadData() {
        showLoadingDialog();
        disposable.add(new TransactionRestModel(this).dataObat(Objects.requireNonNull(new AppSession().getToken(this))).subscribe(list -> {
            hideLoadingDialog();
            items.clear();
            items.addAll(list);
            List<String> rows = new ArrayList<>();
            for (Transaction t : list) rows.add(t.getNo_invoice() + " - " + t.getDate() + " (" + t.getStatus() + ")");
            ((ListView) findViewById(R.id.lv_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        }, e -> {
            hideLoadingDialog();
            int code = e instanceof RestException ? ((RestException) e).getErrorCode() : 999;
            if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) restartLoginActivity();
            else if (code == RestException.Companion.getCODE_MAINTENANCE()) openMaintenanceActivity();
            else if (code == RestException.Companion.getCODE_UPDATE_APP()) openUpdateActivity();
            else CustomExtKt.toast(this, this, String.valueOf(e.getMessage()));
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, so every child started for a result that returns RESULT_OK
        // reloads the list.
        if (resultCode == RESULT_OK) loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }
}
