/*
 * The date field opens a single-date dialog, and the kind field asks the presenter, which answers
 * through openStaff with a list shown in a bottom sheet. A pick from either dialog goes back to
 * the presenter, which keeps the selection; a picked date is also written into the date field
 * here. Pressing next shows the loading dialog and hands both field texts to the presenter's
 * onCheck. The answer comes back either as onNext, which opens the list screen with those values,
 * or as showMessage.
 */
package id.ralrivik.android.feature.santriPuasa.main;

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
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity;
import id.ralrivik.android.feature.dialog.BottomDialog;
import id.ralrivik.android.feature.dialog.SingleDateDialog;
import id.ralrivik.android.feature.santriPuasa.absensi.ListAbsensiPuasaActivity;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppConstant;

/**
 * Screen where the user picks the date (not after today) and the kind of fasting before it opens
 * the students' fasting list, like the meal attendance start screen.
 */
public final class MainPuasaActivity extends BaseActivity<MainPuasaPresenter, MainPuasaContract.View>
        implements MainPuasaContract.View, BottomDialog.Listener, SingleDateDialog.Listener {
    /**
     * The same bottom sheet is reused for every pick of the kind, which is why openStaff checks
     * whether it is already showing.
     */
    private final BottomDialog storeDialog = BottomDialog.Companion.newInstance();

    @Override
    public int createLayout() {
        return R.layout.activity_main_presensi;
    }

    @Override
    public MainPuasaPresenter createPresenter() {
        return new MainPuasaPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        TextView date = findViewById(R.id.et_date);
        TextView jenis = findViewById(R.id.et_waktu);
        ((MaterialButton) findViewById(R.id.btn_next)).setOnClickListener(view -> {
            hideKeyboard();
            showLoadingDialog();
            getPresenter().onCheck(date.getText().toString(), jenis.getText().toString());
        });
        // The dialog opens on the presenter's current selection, with no earliest date and today
        // as the latest.
        date.setOnClickListener(view -> openSingleDatePickerDialog(getPresenter().getSelectedDate(), null, LocalDate.now(),
                AppConstant.Code.INSTANCE.getCODE_FILTER_DATE_SELL()));
        jenis.setOnClickListener(view -> openChooseJenis());
        // Called last, once both fields and their click listeners are in place.
        getPresenter().onViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The up arrow and the title are set again on each resume, not once at start.
            actionBar.setTitle("Puasa Santri");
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

    /** The fasting kind's field text goes as "id_puasa". */
    @Override
    public void onNext(String dates, String waktu) {
        // Closes the loading dialog that the next button opened before the list screen starts.
        hideLoadingDialog();
        Intent intent = new Intent(this, ListAbsensiPuasaActivity.class);
        intent.putExtra("date", dates);
        intent.putExtra("id_puasa", waktu);
        startActivity(intent);
    }

    @Override
    public void onClose(int code) {
        // The intent this screen was started with is sent back as the result data.
        setResult(code, getIntent());
        finish();
    }

    @Override
    public void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate minimumDate, LocalDate maximumDate, int newEvent) {
        SingleDateDialog dialog = SingleDateDialog.Companion.newInstance();
        // The dialog always gets -1 as its code, whatever newEvent holds; onDateClicked does not
        // read the code.
        dialog.setData(selectedDate, minimumDate, maximumDate, -1);
        dialog.show(getSupportFragmentManager(), "SingleDateDialog");
    }

    @Override
    public void openChooseJenis() {
        // Only asks the presenter; the list appears when the presenter calls openStaff.
        getPresenter().onCheckStore();
    }

    @Override
    public void setTahfidzDate(String puasa) {
        ((TextView) findViewById(R.id.et_waktu)).setText(puasa);
    }

    @Override
    public void setTahfidzWaktu(String waktu) {
        ((TextView) findViewById(R.id.et_date)).setText(waktu);
    }

    @Override
    public void setData(String date, String id_puasa) {
        ((TextView) findViewById(R.id.et_date)).setText(date);
        ((TextView) findViewById(R.id.et_waktu)).setText(id_puasa);
    }

    @Override
    public void openChooseSiswa() {
        // Opens the student chooser without asking for a result.
        startActivity(new Intent(this, ChooseSiswaActivity.class));
    }

    @Override
    public void openStaff(String title, List<DialogModel> list, DialogModel selected) {
        // The dialog is hidden before the early return below, so a call that arrives while the
        // sheet is open still clears it.
        hideLoadingDialog();
        // If the sheet is already visible, a second tap does not show it again.
        if (storeDialog.getDialog() != null && storeDialog.getDialog().isShowing()) return;
        storeDialog.setData(title, 1, list, selected);
        storeDialog.show(getSupportFragmentManager(), "storeDialog");
    }

    @Override
    public void showMessage(int code, String msg) {
        hideLoadingDialog();
        // User-not-found restarts login, and the maintenance and update codes open their own
        // screens. Any other code shows a non-null message as a toast.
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
    public void onItemClicked(DialogModel data, int code) {
        // The request code is ignored; a pick from the bottom sheet goes to the presenter as the
        // selected entry.
        getPresenter().setSelectedStaff(data);
    }

    @Override
    public void onDateClicked(CalendarDay date, int code) {
        // A cleared date (null) is stored as null and empties the field. Otherwise the field shows
        // the date in LocalDate's yyyy-MM-dd form.
        getPresenter().setSelectedDate(date);
        ((TextView) findViewById(R.id.et_date)).setText(date == null ? "" : date.getDate().toString());
    }
}
