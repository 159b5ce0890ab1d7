/*
 * Form screen for creating an employee activity entry from a note, a detail, a date, an hour and a
 * location. Save reads the trimmed text of each field and passes it to the presenter's onCheck.
 * The presenter answers either through showMessage or through onClose, which ends the screen with
 * a result. The date field opens a SingleDateDialog, and the chosen day comes back through
 * onDateClicked, which stores it in the presenter and shows it. The hour field opens a 24-hour
 * time picker. Setup runs through createLayout, createPresenter and startingUpActivity.
 */
package id.ralrivik.android.feature.kegiatanPegawai.add;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import app.util.AppUtils;
import com.google.android.material.button.MaterialButton;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dialog.SingleDateDialog;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppConstant;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.threeten.bp.LocalDate;

public final class AddKegiatanPegawaiActivity
        extends BaseActivity<AddKegiatanPegawaiPresenter, AddKegiatanPegawaiContract.View>
        implements AddKegiatanPegawaiContract.View, SingleDateDialog.Listener {

    /**
     * A new dialog is built on every call, with the presenter's last chosen date preselected and
     * minDate passed as the lower limit.
     */
    @Override
    public void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate minDate, LocalDate maxDate, int code) {
        SingleDateDialog dialog = SingleDateDialog.Companion.newInstance();
        dialog.setData(selectedDate, minDate, maxDate, -1);
        dialog.show(getSupportFragmentManager(), "SingleDateDialog");
    }

    /**
     * The date is stored in the presenter first, so reopening the picker preselects it. A null
     * date clears the field, and any other date is shown in LocalDate's ISO year-month-day form.
     */
    @Override
    public void onDateClicked(CalendarDay selectedDate, int code) {
        AddKegiatanPegawaiPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.setSelectedDate(selectedDate);
        }
        if (selectedDate == null) {
            ((TextView) findViewById(R.id.et_date)).setText("");
        } else {
            ((TextView) findViewById(R.id.et_date)).setText(selectedDate.getDate().toString());
        }
    }

    private void renderView() {
        ((MaterialButton) findViewById(R.id.btn_save)).setOnClickListener(view -> {
            // The keyboard is hidden and loading is shown before validation runs, and showMessage
            // hides the loading again on every message path.
            hideKeyboard();
            showLoadingDialog();
            String note = AppUtils.getTrimmedText((EditText) findViewById(R.id.et_note));
            String date = AppUtils.getTrimmedTextView((TextView) findViewById(R.id.et_date));
            String hour = AppUtils.getTrimmedTextView((TextView) findViewById(R.id.et_hour));
            String detail = AppUtils.getTrimmedText((EditText) findViewById(R.id.et_detail));
            String location = AppUtils.getTrimmedText((EditText) findViewById(R.id.et_lokasi));

            AddKegiatanPegawaiPresenter presenter = getPresenter();
            if (presenter != null) {
                // The order matches onCheck's parameters: the note goes in as the name and the
                // detail as the description, so the first blank check applies to et_note.
                presenter.onCheck(note, detail, date, hour, location);
            }
        });

        ((TextView) findViewById(R.id.et_hour)).setOnClickListener(view -> {
            getTime((TextView) findViewById(R.id.et_hour));
        });

        ((TextView) findViewById(R.id.et_date)).setOnClickListener(view -> {
            // Passes today as the minimum so that earlier days are not offered, and passes a null
            // maximum.
            LocalDate minDate = LocalDate.now();
            LocalDate maxDate = null;
            AddKegiatanPegawaiPresenter presenter = getPresenter();
            openSingleDatePickerDialog(presenter == null ? null : presenter.getSelectedDate(), minDate, maxDate,
                    AppConstant.Code.INSTANCE.getCODE_FILTER_DATE_SELL());
        });
    }

    private void setupToolbar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Runs from onResume, so the title and home arrow are set again each time the screen
            // returns to the front.
            AppUtils.configureActionBar(supportActionBar, true, true, "Buat Kegiatan Pegawai", 0.0F);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public final void getTime(TextView textView) {
        // The calendar starts at the current time, so the picker opens on the present hour and
        // minute.
        Calendar calendar = Calendar.getInstance();
        // The result is written to et_hour in HH:mm form: picking 9 and 5 gives "09:05".
        TimePickerDialog.OnTimeSetListener listener = (picker, hour, min) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, min);
            ((TextView) findViewById(R.id.et_hour)).setText(new SimpleDateFormat("HH:mm").format(calendar.getTime()));
        };

        // The final true selects the 24-hour clock, which matches the HH pattern above.
        TimePickerDialog tpd = new TimePickerDialog(this, listener, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);
        tpd.show();
    }

    @Override
    public void onClose(int result) {
        // Sends the launching intent back as result data along with the code the presenter chose,
        // for example RESULT_OK after a successful save.
        setResult(result, getIntent());
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter disposes its pending request here, so a late response cannot call back
        // into this finished screen.
        AddKegiatanPegawaiPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes without setting a result, so the caller gets Activity's default
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showMessage(int errorCode, String message) {
        // The three special codes send the user to the login, maintenance or update screen. Any
        // other code shows the message as a toast, and a null message shows nothing.
        hideLoadingDialog();
        RestException.Companion companion = RestException.Companion;
        if (errorCode == companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (errorCode == companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (errorCode == companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else if (message != null) {
            CustomExtKt.toast(this, this, message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set up here instead of in startingUpActivity, so it is applied on every
        // resume.
        setupToolbar();
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // The listeners are wired before the presenter's onViewCreated runs.
        renderView();
        AddKegiatanPegawaiPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated();
        }
    }

    @Override
    public AddKegiatanPegawaiPresenter createPresenter() {
        return new AddKegiatanPegawaiPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_add_kegiatan;
    }
}
