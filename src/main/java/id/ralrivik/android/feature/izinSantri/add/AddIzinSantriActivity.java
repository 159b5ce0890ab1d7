/*
 * Form screen for adding a student's permit that hands its logic to AddIzinSantriPresenter. Taps
 * on the fields ask the presenter for the permit-kind list, open the student chooser or open a
 * date dialog. The presenter answers through the View methods here: openStaff, setStaffName,
 * setIdkelas and setSiswaName. Choices made in the dialogs come back through the BottomDialog and
 * SingleDateDialog listener callbacks, which pass them to the presenter. Saving shows the loading
 * dialog and sends the stored kind id and the typed fields to onCheck; errors arrive in
 * showMessage, and onClose ends the screen with a result.
 */
package id.ralrivik.android.feature.izinSantri.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.threeten.bp.LocalDate;

import java.util.List;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity;
import id.ralrivik.android.feature.dialog.BottomDialog;
import id.ralrivik.android.feature.dialog.SingleDateDialog;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppConstant;

/**
 * Form that adds a student's permit: its kind, the student, the first day, the number of days and
 * the reason.
 */
public final class AddIzinSantriActivity extends BaseActivity<AddIzinSantriPresenter, AddIzinSantriContract.View>
        implements AddIzinSantriContract.View, BottomDialog.Listener, SingleDateDialog.Listener {
    /**
     * Request code for the student chooser, matched in onActivityResult.
     */
    private static final int OPEN_SISWA = 1008;
    /**
     * One bottom dialog instance is reused every time the kind list opens; openStaff checks that
     * it is not already showing before showing it again.
     */
    private final BottomDialog storeDialog = BottomDialog.Companion.newInstance();
    /** The chosen permit kind's id. */
    private String idIzin;

    @Override
    public int createLayout() {
        return R.layout.activity_add_izin_santri;
    }

    @Override
    public AddIzinSantriPresenter createPresenter() {
        return new AddIzinSantriPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        findViewById(R.id.et_type).setOnClickListener(v -> getPresenter().onCheckStore());
        findViewById(R.id.et_siswa).setOnClickListener(v -> openChooseSiswa());
        // Clearing the student goes through the presenter with null rather than editing the field
        // here.
        findViewById(R.id.btn_delete_siswa).setOnClickListener(v -> getPresenter().updateSiswa(null));
        // The date dialog opens on the presenter's current date, with no lower or upper bound.
        findViewById(R.id.et_date).setOnClickListener(v -> openSingleDatePickerDialog(getPresenter().getSelectedDate(), null, null, AppConstant.Code.INSTANCE.getCODE_FILTER_DATE_SELL()));
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            hideKeyboard();
            showLoadingDialog();
            // idIzin is whatever setIdkelas last stored and stays null until a kind is picked. The
            // three texts are trimmed, so blank input reaches the presenter as empty strings.
            getPresenter().onCheck(idIzin, ((TextView) findViewById(R.id.et_type)).getText().toString().trim(),
                    ((EditText) findViewById(R.id.et_day)).getText().toString().trim(),
                    ((EditText) findViewById(R.id.et_detail)).getText().toString().trim());
        });
        getPresenter().onViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle("Input Izin Santri");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the student chooser is handled; a cancel or another
        // request code is ignored.
        if (requestCode == OPEN_SISWA && resultCode == Activity.RESULT_OK) {
            Siswa siswa = data == null ? null : (Siswa) data.getSerializableExtra("data");
            // A missing intent, a missing extra or a student without a NIS only shows a toast and
            // leaves the current choice unchanged.
            if (siswa == null || siswa.getNis() == null) {
                CustomExtKt.toast(this, this, "Data not found");
            } else {
                getPresenter().updateSiswa(siswa);
            }
        }
    }

    @Override
    public void onClose(int resultCode) {
        setResult(resultCode, getIntent());
        finish();
    }

    @Override
    public void openChooseSiswa() {
        startActivityForResult(new Intent(this, ChooseSiswaActivity.class), OPEN_SISWA);
    }

    @Override
    public void setSiswaName(String name) {
        ((TextView) findViewById(R.id.et_siswa)).setText(name);
    }

    @Override
    public void openStaff(String tag, List<DialogModel> list, DialogModel selectItem) {
        hideLoadingDialog();
        // Returns early when the dialog is already visible, so a second tap does not show it
        // twice.
        if (storeDialog.getDialog() != null && storeDialog.getDialog().isShowing()) return;
        storeDialog.setData(tag, 1, list, selectItem);
        storeDialog.show(getSupportFragmentManager(), "storeDialog");
    }

    @Override
    public void onItemClicked(DialogModel data, int position) {
        getPresenter().setSelectedStaff(data);
    }

    @Override
    public void setStaffName(String value) {
        ((TextView) findViewById(R.id.et_type)).setText(value);
    }

    @Override
    public void setIdkelas(String value) {
        idIzin = value;
    }

    @Override
    public void showMessage(int code, String msg) {
        hideLoadingDialog();
        // Checks run in order. A lost session, maintenance or a forced update each leave this
        // screen; any other code shows msg, and a null msg shows nothing.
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
    public void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate minSelectedDate, LocalDate maxSelectedDate, int mode) {
        SingleDateDialog dialog = SingleDateDialog.Companion.newInstance();
        dialog.setData(selectedDate, minSelectedDate, maxSelectedDate, mode);
        dialog.show(getSupportFragmentManager(), "SingleDateDialog");
    }

    @Override
    public void onDateClicked(CalendarDay selectedDate, int code) {
        getPresenter().setSelectedDate(selectedDate);
        ((TextView) findViewById(R.id.et_date)).setText(selectedDate == null ? "" : selectedDate.getDate().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        getPresenter().onDestroy();
    }
}
