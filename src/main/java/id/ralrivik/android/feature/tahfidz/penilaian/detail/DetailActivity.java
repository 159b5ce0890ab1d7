/*
 * Shows one recorded assessment of a student on the activity_penilaian layout. On start-up, the
 * launching Intent is handed to DetailPresenter.onViewCreated. The presenter answers through the
 * DetailContract.View methods: setData fills the text fields, showMessage reports errors and
 * onClose returns a result. Error codes defined in RestException.Companion redirect to the login,
 * maintenance or update screens, and any other code becomes a toast.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.Helper;

import java.util.List;

public final class DetailActivity extends BaseActivity<DetailPresenter, DetailContract.View> implements DetailContract.View {

    private final void renderView() {

    }

    private final void setupToolbar() {

        // getSupportActionBar returns null when the theme has no action bar, and the setup is then
        // skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.lbl_detail_penilaian));
            actionBar.setElevation(0f);
        }

    }

    /**
     * Only the first element is displayed. An empty list makes list.get(0) throw
     * IndexOutOfBoundsException.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void setData(@NotNull List<Tahfidz> list) {
        ((TextView) findViewById(R.id.et_namae)).setText(list.get(0).getNama_siswa() + " - " + list.get(0).getNis());

        // Converts the stored "yyyy-MM-dd" date into a full weekday, day, month-name and year
        // form, then appends the hour text after a space.
        String st_day = Helper.INSTANCE.getDateFormat(this, list.get(0).getDate(), "yyyy-MM-dd", "EEEE, dd MMMM yyyy");

        ((TextView) findViewById(R.id.et_date)).setText(st_day + " " + list.get(0).getHour());

        ((TextView) findViewById(R.id.et_lastdate)).setText(list.get(0).getJenis_tahfidz());

        ((TextView) findViewById(R.id.et_day)).setText(list.get(0).getNilai());

        ((TextView) findViewById(R.id.et_detail)).setText(list.get(0).getDetail());

        ((TextView) findViewById(R.id.et_aproval)).setText(list.get(0).getStaff());

        ((TextView) findViewById(R.id.et_kelas)).setText(list.get(0).getKelas());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told only when getPresenter returns one.
        DetailPresenter ponpesDetailPresenter = getPresenter();
        if (ponpesDetailPresenter != null) {
            ponpesDetailPresenter.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the screen, but the call still falls through to super.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title and up arrow are applied again whenever the screen
        // comes back.
        setupToolbar();
    }

    @Override
    public void onClose(int resultCode) {
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();

        // The launching Intent is returned as the result data together with the given code.
        Intent intent = getIntent();
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void showMessage(int throwableErrorCode, @Nullable String throwableMessage) {
        // The loading dialog is hidden before any branch, including the redirects.
        hideLoadingDialog();

        RestException.Companion companion = RestException.Companion;
        // The login, maintenance and update codes take precedence. Any other code shows the
        // message as a toast, and a null message shows nothing.
        if (throwableErrorCode == companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (throwableErrorCode == companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (throwableErrorCode == companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            if (throwableMessage != null) {
                CustomExtKt.toast(this, this, throwableMessage);
            }
        }
    }

    @Override
    public void startingUpActivity(@Nullable Bundle savedInstance) {
        renderView();
        DetailPresenter ponpesDetailPresenter = getPresenter();
        if (ponpesDetailPresenter != null) {
            Intent intent = getIntent();
            ponpesDetailPresenter.onViewCreated(intent);
        }
    }

    @NotNull
    @Override
    public DetailPresenter createPresenter() {
        // The activity serves as both the Context and the View.
        return new DetailPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_penilaian;
    }
}
