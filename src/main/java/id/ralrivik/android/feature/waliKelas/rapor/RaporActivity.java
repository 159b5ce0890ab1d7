/*
 * Screen for viewing and editing one student's report ranking and remarks. When it starts, it
 * wires the save button and asks the presenter to load the data, which comes back through setData.
 * Saving shows a loading dialog and passes the two text fields to presenter.onCheck. The presenter
 * replies with showMessage on failure or onClose on success. showMessage hides the dialog and
 * sends special error codes to login, maintenance or update screens.
 */
package id.ralrivik.android.feature.waliKelas.rapor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.rapor.Rapor;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;

import java.util.List;

public final class RaporActivity extends BaseActivity<RaporPresenter, RaporContract.View> implements RaporContract.View {
    @Override
    public RaporPresenter createPresenter() {
        // The activity serves as both the context and the view of its presenter.
        return new RaporPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_rapor;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // The button listener is wired before the presenter starts loading.
        renderView();
        RaporPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated(getIntent());
        }
    }

    private void renderView() {
        // The loading dialog shown here is hidden in showMessage; onClose ends the activity
        // instead.
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            hideKeyboard();
            showLoadingDialog();
            String rangking = ((EditText) findViewById(R.id.et_rangking)).getText().toString();
            String keterangan = ((EditText) findViewById(R.id.et_keterangan)).getText().toString();
            RaporPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.onCheck(rangking, keterangan);
            }
        });
    }

    /**
     * Runs on every onResume, so the title and up arrow are reapplied each time the screen comes
     * back.
     */
    private void setupToolbar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.lbl_rapor));
            supportActionBar.setElevation(0F);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    /**
     * Reads only the first Rapor; an empty list throws IndexOutOfBoundsException. The loaded
     * ranking and remarks prefill the editable fields that save reads back.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void setData(List<Rapor> list) {
        ((TextView) findViewById(R.id.et_name_siswa)).setText(list.get(0).getNama_lengkap());
        ((TextView) findViewById(R.id.et_nis)).setText(list.get(0).getNis());
        ((TextView) findViewById(R.id.et_nama_kelas)).setText(list.get(0).getKelas());
        ((EditText) findViewById(R.id.et_rangking)).setText(list.get(0).getRangking());
        ((EditText) findViewById(R.id.et_keterangan)).setText(list.get(0).getKeterangan());
    }

    @Override
    public void showMessage(int code, String msg) {
        hideLoadingDialog();
        // The checks run in order, for example a code equal to CODE_MAINTENANCE opens the
        // maintenance screen and shows no toast. Other codes show a toast only when msg is not
        // null.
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
    public void onClose(int kode) {
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        // kode becomes the result code returned to the caller, together with the intent this
        // activity was started with.
        setResult(kode, getIntent());
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RaporPresenter presenter = getPresenter();
        if (presenter != null) {
            // Disposes the presenter's pending requests once the activity is destroyed.
            presenter.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
