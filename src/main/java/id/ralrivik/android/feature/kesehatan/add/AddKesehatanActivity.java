/*
 * Activity for the form that adds a student's health record, working through
 * AddKesehatanPresenter. Taps in the form either forward to the presenter or open a picker. The
 * pickers are a photo chooser, whose picture is compressed before its path is stored, the student
 * chooser activity, the reused BottomDialog for the pick-up choice, a time picker and a date
 * dialog. Save collects nine trimmed text fields and hands them to onCheck. The presenter answers
 * through the View methods, which fill fields, show the photo and messages, or close the screen.
 */
package id.ralrivik.android.feature.kesehatan.add;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.threeten.bp.LocalDate;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
import id.ralrivik.android.utils.ImageCompression;
import id.ralrivik.android.utils.glide.GlideApp;
import photo.chooser.helper.ChoosePhotoHelper;

/**
 * Form that adds a student's health record. Diagnosis and treatment are typed in; whether the
 * student must be picked up is chosen from the backend's list.
 */
public final class AddKesehatanActivity extends BaseActivity<AddKesehatanPresenter, AddKesehatanContract.View>
        implements AddKesehatanContract.View, BottomDialog.Listener, SingleDateDialog.Listener {
    /**
     * Request code for the student chooser; onActivityResult compares against it before reading
     * the picked Siswa.
     */
    private static final int OPEN_SISWA = 1008;
    /**
     * One dialog instance is reused for every opening, which is why openStaff checks whether it is
     * already showing.
     */
    private final BottomDialog storeDialog = BottomDialog.Companion.newInstance();
    /**
     * Built in startingUpActivity. onActivityResult and onRequestPermissionsResult forward to it,
     * so both rely on startingUpActivity having run first.
     */
    private ChoosePhotoHelper choosePhotoHelper;

    @Override
    public int createLayout() {
        return R.layout.activity_add_kesehatan;
    }

    @Override
    public AddKesehatanPresenter createPresenter() {
        return new AddKesehatanPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // A null or blank path from the chooser clears the presenter's photo path and reloads the
        // image view with an empty path.
        choosePhotoHelper = new ChoosePhotoHelper.Builder(this, null, ChoosePhotoHelper.Mode.ACTIVITY).build().setOnImageSelected(path -> {
            if (path == null || path.trim().isEmpty()) {
                getPresenter().setImagePhotoPath(null);
                loadPhoto("");
                return;
            }
            // The picture is compressed before anything is stored. The compressed path is then
            // checked on disk: only an existing file is kept and shown, otherwise the path is
            // cleared and a message is shown.
            new ImageCompression(this) {
                @Override
                protected void onPostExecute(String imagePath) {
                    boolean found = new File(imagePath).exists();
                    getPresenter().setImagePhotoPath(found ? imagePath : null);
                    loadPhoto(found ? imagePath : "");
                    if (!found) showMessage(999, "Foto tidak ditemukan");
                }
            }.execute(path);
        });
        findViewById(R.id.iv_photo).setOnClickListener(v -> getPresenter().onCheckPhoto());
        findViewById(R.id.et_siswa).setOnClickListener(v -> openChooseSiswa());
        findViewById(R.id.btn_delete_siswa).setOnClickListener(v -> getPresenter().updateSiswa(null));
        findViewById(R.id.et_dijemput).setOnClickListener(v -> getPresenter().onCheckStore());
        // The time picker opens at the current time in 24-hour mode and writes the pick
        // zero-padded, so hour 7 and minute 5 become 07:05. Locale.ROOT keeps the digits ASCII
        // whatever the device locale.
        findViewById(R.id.et_hour).setOnClickListener(v -> {
            Calendar now = Calendar.getInstance();
            new TimePickerDialog(this, (picker, hour, minute) -> ((TextView) findViewById(R.id.et_hour))
                    .setText(String.format(Locale.ROOT, "%02d:%02d", hour, minute)),
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
        });
        // The range given to the date dialog ends today and leaves the start null. The chosen date
        // comes back through onDateClicked.
        findViewById(R.id.et_date).setOnClickListener(v -> openSingleDatePickerDialog(getPresenter().getSelectedDate(), null, LocalDate.now(), AppConstant.Code.INSTANCE.getCODE_FILTER_DATE_SELL()));
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            hideKeyboard();
            // The loading dialog goes up before onCheck. showMessage and openStaff both hide it,
            // and onClose finishes the screen.
            showLoadingDialog();
            // The values go in the order onCheck declares. The et_dijemput value is read as its
            // displayed text, as written by setStaffName, not as an id.
            getPresenter().onCheck(text(R.id.et_diagnosa), text(R.id.et_keluhan), text(R.id.et_hour), text(R.id.et_penanganan),
                    text(R.id.et_dijemput), text(R.id.et_info_ortu), text(R.id.et_istirahat), text(R.id.et_kunjungan), text(R.id.et_treatment));
        });
        // Called after every listener is in place, so the presenter gets the starting Intent only
        // once the form is wired.
        getPresenter().onViewCreated(getIntent());
    }

    private String text(int id) {
        // Every form field is read as a trimmed string, so a field holding only spaces gives an
        // empty value.
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle("Input Kesehatan Santri");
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
        // Every result, whatever its request code, is offered to the photo helper before the
        // student request code is checked.
        choosePhotoHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_SISWA && resultCode == Activity.RESULT_OK) {
            // A null Intent or a student without a nis only toasts, and the stored student is left
            // unchanged.
            Siswa siswa = data == null ? null : (Siswa) data.getSerializableExtra("data");
            if (siswa == null || siswa.getNis() == null) {
                CustomExtKt.toast(this, this, "Data not found");
            } else {
                getPresenter().updateSiswa(siswa);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        choosePhotoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showMessage(int errorCode, String msg) {
        hideLoadingDialog();
        // Session, maintenance and update codes open their screens and the message is dropped. For
        // other codes a non-null message is toasted.
        if (errorCode == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (errorCode == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (errorCode == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else if (msg != null) {
            CustomExtKt.toast(this, this, msg);
        }
    }

    @Override
    public void openImageChooser(String appKey, String basePath, String storeDirectory) {
        choosePhotoHelper.openChooser(appKey, basePath, storeDirectory);
    }

    @Override
    public void loadPhoto(String photoPath) {
        // A path that cannot be loaded shows the ic_user drawable. The picture is cropped to fill
        // and then cut to a circle.
        GlideApp.with(this).load(photoPath).error(R.drawable.ic_user).transform(new CenterCrop(), new CircleCrop()).into((ImageView) findViewById(R.id.iv_photo));
    }

    @Override
    public void onClose(int result) {
        setResult(result, getIntent());
        finish();
    }

    @Override
    public void openSingleDatePickerDialog(CalendarDay date, LocalDate startDate, LocalDate endDate, int mode) {
        // A new date dialog is made for each opening, unlike the reused BottomDialog.
        SingleDateDialog dialog = SingleDateDialog.Companion.newInstance();
        dialog.setData(date, startDate, endDate, mode);
        dialog.show(getSupportFragmentManager(), "SingleDateDialog");
    }

    @Override
    public void onDateClicked(CalendarDay selectedDate, int code) {
        // The presenter keeps the CalendarDay. The field shows the LocalDate in ISO text, or stays
        // empty when the dialog returns null.
        getPresenter().setSelectedDate(selectedDate);
        ((TextView) findViewById(R.id.et_date)).setText(selectedDate == null ? "" : selectedDate.getDate().toString());
    }

    /** The treatment is typed into its field. */
    @Override
    public void openChooseTreatment() {
        findViewById(R.id.et_treatment).requestFocus();
    }

    /** The diagnosis is typed into its field. */
    @Override
    public void openChooseDiagnosa() {
        findViewById(R.id.et_diagnosa).requestFocus();
    }

    @Override
    public void openChooseSiswa() {
        startActivityForResult(new Intent(this, ChooseSiswaActivity.class), OPEN_SISWA);
    }

    @Override
    public void openStaff(String type, List<DialogModel> staffList, DialogModel selectedData) {
        hideLoadingDialog();
        // A dialog that is already showing is left alone, so the reused fragment is not shown
        // twice.
        if (storeDialog.getDialog() != null && storeDialog.getDialog().isShowing()) return;
        storeDialog.setData(type, 1, staffList, selectedData);
        storeDialog.show(getSupportFragmentManager(), "storeDialog");
    }

    @Override
    public void onItemClicked(DialogModel data, int position) {
        // The picked row is handed to the presenter; the position is not used.
        getPresenter().setSelectedStaff(data);
    }

    @Override
    public void setDiagnosa(String name) {
        ((EditText) findViewById(R.id.et_diagnosa)).setText(name);
    }

    @Override
    public void setTreatment(String name) {
        ((EditText) findViewById(R.id.et_treatment)).setText(name);
    }

    @Override
    public void setStaffName(String name) {
        ((TextView) findViewById(R.id.et_dijemput)).setText(name);
    }

    @Override
    public void setSiswaName(String name) {
        ((TextView) findViewById(R.id.et_siswa)).setText(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
    }
}
