/*
 * Runs the meal attendance start screen, where the user picks a date and a meal time before
 * opening the attendance list. A tap on the date field opens a single-date dialog whose pick comes
 * back through onDateClicked, which stores it in the presenter and writes it into the field. A tap
 * on the meal time field has the presenter build the options and call openStaff, and the pick goes
 * back through onItemClicked to the presenter, which writes the option id into the field. The next
 * button reads both fields and lets presenter.onCheck either call onNext or report a message.
 * Every presenter call is guarded because getPresenter may return null.
 */
package id.ralrivik.android.feature.presensiSantri.makan.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import com.google.android.material.button.MaterialButton;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dialog.BottomDialog;
import id.ralrivik.android.feature.dialog.SingleDateDialog;
import id.ralrivik.android.feature.presensiSantri.makan.presensi.ListAbsensiMakanActivity;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppConstant;

import java.util.List;

import org.threeten.bp.LocalDate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MainPresensiMakanActivity extends BaseActivity<MainPresensiMakanPresenter, MainPresensiMakanContract.View>
        implements MainPresensiMakanContract.View, BottomDialog.Listener, SingleDateDialog.Listener {

    /**
     * One dialog instance is reused for every meal time pick, which lets openStaff check whether
     * it is already showing.
     */
    private final BottomDialog storeDialog = BottomDialog.Companion.newInstance();
    /**
     * Request code passed to startActivityForResult when the attendance list is opened in onNext.
     */
    private final int OPEN_SISWA = 1008;

    private void renderView() {

        ((MaterialButton) findViewById(R.id.btn_next)).setOnClickListener(view -> {
            hideKeyboard();
            // The loading dialog goes up before validation; both outcomes of onCheck, onNext and
            // showMessage, hide it again.
            showLoadingDialog();

            // The values come from the visible fields, not from presenter state, so what is
            // validated is exactly what the user sees; the meal time field holds the option id
            // such as "pagi".
            String dates = ((TextView) findViewById(R.id.et_date)).getText().toString();
            String waktu = ((TextView) findViewById(R.id.et_waktu)).getText().toString();

            MainPresensiMakanPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.onCheck(dates, waktu);
            }
        });

        ((TextView) findViewById(R.id.et_date)).setOnClickListener(view -> {
            LocalDate today = LocalDate.now();
            MainPresensiMakanPresenter presenter = getPresenter();
            // Before the first pick, or with no presenter, no date is preselected. The value from
            // LocalDate.now() goes in as the max date.
            openSingleDatePickerDialog(presenter == null ? null : presenter.getSelectedDate(), null, today, AppConstant.Code.INSTANCE.getCODE_FILTER_DATE_SELL());
        });

        ((TextView) findViewById(R.id.et_waktu)).setOnClickListener(view -> {
            // The presenter rebuilds the option list on every tap and answers through openStaff.
            MainPresensiMakanPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.onCheckStore();
            }
        });
    }

    /**
     * Called from onResume, so the title, up arrow and flat elevation are applied again each time
     * the screen comes back to the front.
     */
    private void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle("Presensi Makan");
            actionBar.setElevation(0f);
        }
    }

    @Override
    public int createLayout() {
        return R.layout.activity_main_presensi;
    }

    @Override
    public void startingUpActivity(@Nullable Bundle savedInstanceState) {
        // Listeners are wired before the presenter is told the view exists, so any call it makes
        // can find the fields ready.
        renderView();
        MainPresensiMakanPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated();
        }
    }


    @Override
    public void showMessage(int codeStatus, String message) {
        hideLoadingDialog();
        if (codeStatus == RestException.Companion.getCODE_USER_NOT_FOUND()){
            restartLoginActivity();
        } else if (codeStatus == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (codeStatus == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            if (message != null) {
                CustomExtKt.toast(this, this, message);
            }
        }
    }

    @Override
    public void onClose(int month) {
        setResult(month, getIntent());
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        // The up arrow closes the screen, and the item is still handed to the superclass.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        setupToolbar();
    }

    @Override
    public void onDestroy() {
        // The presenter's onDestroy disposes the interactor's subscriptions.
        super.onDestroy();

        MainPresensiMakanPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @NotNull
    @Override
    public MainPresensiMakanPresenter createPresenter() {
        return new MainPresensiMakanPresenter(this, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setData(@NotNull String dates, @NotNull String waktu) {
        ((TextView) findViewById(R.id.et_date)).setText(dates);
        ((TextView) findViewById(R.id.et_waktu)).setText(waktu);
    }

    @Override
    public void setTahfidzWaktu(String tahfidzWaktu) {
        ((TextView) findViewById(R.id.et_date)).setText(tahfidzWaktu);
    }

    @Override
    public void setTahfidzDate(@NotNull String tahfidzDate) {
        ((TextView) findViewById(R.id.et_waktu)).setText(tahfidzDate);
    }

    @Override
    public void openSingleDatePickerDialog(@Nullable CalendarDay selectedDate, @Nullable LocalDate halfOffDate, @Nullable LocalDate maxDate, int codeDate) {
        // A new dialog is built on every call and shown under the tag "SingleDateDialog"; its pick
        // returns through onDateClicked.
        SingleDateDialog dialog = SingleDateDialog.Companion.newInstance();
        dialog.setData(selectedDate, halfOffDate, maxDate, -1);
        dialog.show(getSupportFragmentManager(), "SingleDateDialog");
    }

    @Override
    public void onDateClicked(@Nullable CalendarDay calendarDate, int code) {
        MainPresensiMakanPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.setSelectedDate(calendarDate);
        }
        if (calendarDate == null) {
            ((TextView) findViewById(R.id.et_date)).setText("");
        } else {
            ((TextView) findViewById(R.id.et_date)).setText(calendarDate.getDate().toString());
            Log.d("tanggal", calendarDate.getDate().toString());
        }
    }

    @Override
    public void openStaff(@NotNull String title, @NotNull List<DialogModel> list, DialogModel selected) {
        hideLoadingDialog();
        // Returns early while the dialog is on screen, so a second tap cannot show the same
        // fragment twice.
        if (storeDialog.getDialog() != null
                && storeDialog.getDialog().isShowing()) return;
        // The code 1 and the preselected option are passed along with the list; the pick returns
        // through onItemClicked.
        storeDialog.setData(title, 1, list, selected);
        storeDialog.show(getSupportFragmentManager(), "storeDialog");
    }

    @Override
    public void onItemClicked(@NotNull DialogModel data, int code) {
        MainPresensiMakanPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.setSelectedStaff(data);
        }
    }

    @Override
    public void onNext(@NotNull String dates, @NotNull String status) {
        hideLoadingDialog();
        // Passes the date text and the meal time id as the "date" and "waktu" extras.
        Intent intent = new Intent(this, ListAbsensiMakanActivity.class);
        intent.putExtra("date", dates);
        intent.putExtra("waktu", status);
        startActivityForResult(intent, OPEN_SISWA);
    }
}
