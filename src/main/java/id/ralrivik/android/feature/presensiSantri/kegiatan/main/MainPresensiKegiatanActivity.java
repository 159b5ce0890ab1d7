/*
 * Lets the user fill in a date and an activity name, then hands both field texts to the
 * presenter's onCheck. The presenter answers through onNext, which opens
 * ListAbsensiKegiatanActivity with the texts as the "date" and "waktu" extras, or through
 * showMessage. The date comes from a SingleDateDialog capped at today and is stored in the
 * presenter as well as shown in its field. The name field asks the presenter for a BottomDialog
 * list, and the pick goes back to the presenter through onItemClicked. The loading dialog shown on
 * Next is hidden by whichever of onNext, showMessage or openStaff is called.
 */
package id.ralrivik.android.feature.presensiSantri.kegiatan.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.button.MaterialButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import org.threeten.bp.LocalDate;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dialog.BottomDialog;
import id.ralrivik.android.feature.dialog.SingleDateDialog;
import id.ralrivik.android.feature.presensiSantri.kegiatan.presensi.ListAbsensiKegiatanActivity;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;

/**
 * Screen where the user picks the activity date (not after today) and the activity's name before
 * it opens the activity attendance list, like the meal attendance start screen.
 */
public final class MainPresensiKegiatanActivity extends BaseActivity<MainPresensiKegiatanPresenter, MainPresensiKegiatanContract.View>
        implements MainPresensiKegiatanContract.View, BottomDialog.Listener, SingleDateDialog.Listener {
    /**
     * One dialog instance is reused for every opening, which is why openStaff checks whether it is
     * already showing.
     */
    private final BottomDialog storeDialog = BottomDialog.Companion.newInstance();

    @Override
    public int createLayout() {
        return R.layout.activity_main_presensi;
    }

    @Override
    public MainPresensiKegiatanPresenter createPresenter() {
        return new MainPresensiKegiatanPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        TextView date = findViewById(R.id.et_date);
        TextView type = findViewById(R.id.et_waktu);
        ((MaterialButton) findViewById(R.id.btn_next)).setOnClickListener(view -> {
            hideKeyboard();
            showLoadingDialog();
            getPresenter().onCheck(date.getText().toString(), type.getText().toString());
        });
        date.setOnClickListener(view -> {
            SingleDateDialog dialog = SingleDateDialog.Companion.newInstance();
            // No lower bound, an upper bound of today, and code -1, which onDateClicked does not
            // read.
            dialog.setData(getPresenter().getSelectedDate(), null, LocalDate.now(), -1);
            dialog.show(getSupportFragmentManager(), "SingleDateDialog");
        });
        type.setOnClickListener(view -> getPresenter().onCheckStore());
        getPresenter().onViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Runs on every resume, so the up arrow and the fixed title are applied again each
            // time the screen comes back.
            actionBar.setTitle("Presensi Kegiatan");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
    }

    /**
     * With a null message and a code other than the three handled ones, this only hides the
     * loading dialog.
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
    public void onNext(String date, String type) {
        hideLoadingDialog();
        Intent intent = new Intent(this, ListAbsensiKegiatanActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("waktu", type);
        startActivity(intent);
    }

    @Override
    public void openStaff(String title, List<DialogModel> list, DialogModel selected) {
        hideLoadingDialog();
        // A repeat request while this same instance is on screen is dropped here.
        if (storeDialog.getDialog() != null && storeDialog.getDialog().isShowing()) return;
        storeDialog.setData(title, 1, list, selected);
        storeDialog.show(getSupportFragmentManager(), "storeDialog");
    }

    @Override
    public void onClose(int code) {
        // Returns the starting intent as the result data, with the code the presenter chose.
        setResult(code, getIntent());
        finish();
    }

    @Override
    public void setTahfidzDate(String value) {
        ((TextView) findViewById(R.id.et_waktu)).setText(value);
    }

    @Override
    public void onItemClicked(DialogModel data, int code) {
        getPresenter().setSelectedStaff(data);
    }

    @Override
    public void onDateClicked(CalendarDay date, int code) {
        // The presenter keeps the CalendarDay, so the next dialog opens on it. The field shows the
        // ISO yyyy-MM-dd text from LocalDate.toString, or stays empty for a null date.
        getPresenter().setSelectedDate(date);
        ((TextView) findViewById(R.id.et_date)).setText(date == null ? "" : date.getDate().toString());
    }
}
