/*
 * Shows one staff health record's complaints as a plain list and sends an approve or reject
 * decision with the reason typed in et_alasan. The presenter does the work: startingUpActivity
 * hands it the launching intent, and the two buttons hand it a decision value. It answers through
 * setData, showMessage and onClose. A loading dialog is shown before each presenter call and
 * hidden again in setData or showMessage.
 */
package id.ralrivik.android.feature.kesehatanPegawai.detail;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.kesehatan.Kesehatan;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;

/**
 * One staff health record ("data" = Kesehatan): its recap, then approve or reject with a reason.
 */
public final class DetailActivity extends BaseActivity<DetailPresenter, DetailContract.View> implements DetailContract.View {

    @Override
    public int createLayout() {
        return R.layout.activity_detail_kesehatan_pegawai;
    }

    @Override
    public DetailPresenter createPresenter() {
        return new DetailPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Detail Kesehatan");
        }
        // Approve sends the string "1" and reject sends "0". Both buttons share the same path
        // through aprove.
        findViewById(R.id.btn_approve).setOnClickListener(v -> aprove("1"));
        findViewById(R.id.btn_reject).setOnClickListener(v -> aprove("0"));
        // The dialog is shown before the presenter is asked to load, so it covers the whole
        // request. setData or showMessage hides it again.
        showLoadingDialog();
        getPresenter().onViewCreated(getIntent());
    }

    /**
     * Hides the keyboard first so the loading dialog is not covered. The reason is read trimmed,
     * so a reason of only spaces arrives as an empty string.
     */
    private void aprove(String value) {
        hideKeyboard();
        showLoadingDialog();
        getPresenter().onAprove(value, AppUtils.getTrimmedText((EditText) findViewById(R.id.et_alasan)));
    }

    /**
     * Each record becomes one row holding its complaint text. For example, two records give two
     * rows, and an empty list leaves the list view blank.
     */
    @Override
    public void setData(List<Kesehatan> list) {
        hideLoadingDialog();
        List<String> rows = new ArrayList<>();
        for (Kesehatan k : list) rows.add(k.getKeluhan());
        ((ListView) findViewById(R.id.lv_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Sends back the launching intent with the code the presenter chose. A caller such as
     * ListKesehatanActivity reloads its list only on RESULT_OK.
     */
    @Override
    public void onClose(int resultCode) {
        setResult(resultCode, getIntent());
        finish();
    }

    /**
     * Session, maintenance and update codes open their own screens. Any other code shows the
     * message as a toast, or nothing at all when the message is null.
     */
    @Override
    public void showMessage(int code, String message) {
        hideLoadingDialog();
        if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else if (message != null) {
            CustomExtKt.toast(this, this, message);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        getPresenter().onDestroy();
    }
}
