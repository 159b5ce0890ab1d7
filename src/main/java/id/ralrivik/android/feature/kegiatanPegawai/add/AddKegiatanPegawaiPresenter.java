/*
 * Checks the five form fields in a fixed order and gives them to the interactor only when none is
 * blank. The first blank field sends the view code 999 with a message naming that field. A
 * successful add closes the view with RESULT_OK, and interactor errors pass to showMessage
 * unchanged. It also holds the date chosen in the picker, which the activity reads back to
 * preselect it.
 */
package id.ralrivik.android.feature.kegiatanPegawai.add;

import android.app.Activity;
import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import kotlin.text.StringsKt;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.rapat.RapatRestModel;
import id.ralrivik.android.models.staff.StaffRestModel;

import java.util.ArrayList;

public final class AddKegiatanPegawaiPresenter extends BasePresenter<AddKegiatanPegawaiContract.View>
        implements AddKegiatanPegawaiContract.Presenter, AddKegiatanPegawaiContract.InteractorOutput {

    private final Context context;
    private final AddKegiatanPegawaiContract.View view;
    private AddKegiatanPegawaiInteractor interactor;
    private RapatRestModel restModel;
    /**
     * Null until a day is picked, and set back to null when the picker returns null.
     */
    private CalendarDay date;
    private DialogModel staff;
    private String level;
    private StaffRestModel staffRestModel;
    private ArrayList<DialogModel> staffs;

    public AddKegiatanPegawaiPresenter(Context context, AddKegiatanPegawaiContract.View view) {
        super();
        this.context = context;
        this.view = view;
        // The interactor reports back to this presenter through InteractorOutput.
        interactor = new AddKegiatanPegawaiInteractor(this);
        restModel = new RapatRestModel(context);
        level = "";
        staffRestModel = new StaffRestModel(context);
        staffs = new ArrayList<>();
    }

    @Override
    public CalendarDay getSelectedDate() {
        return date;
    }

    @Override
    public void setSelectedDate(CalendarDay calendarDate) {
        this.date = calendarDate;
    }

    @Override
    public void onViewCreated() {}

    @Override
    public void onCheck(String name_meeting, String deskripsi, String date, String hour_start, String lokasi) {
        // Checking stops at the first blank field. For example, a filled note with a detail of "
        // " shows "Detail Kegiatan harus diisi" and sends no request.
        if (StringsKt.isBlank(name_meeting) || name_meeting.isEmpty()) {
            view.showMessage(999, "Nama Kegiatan harus diisi");
        } else if (StringsKt.isBlank(deskripsi) || deskripsi.isEmpty()) {
            view.showMessage(999, "Detail Kegiatan harus diisi");
        } else if (StringsKt.isBlank(date) || date.isEmpty()) {
            view.showMessage(999, "Tanggal Kegiatan harus diisi");
        } else if (StringsKt.isBlank(hour_start) || hour_start.isEmpty()) {
            view.showMessage(999, "Jam Kegiatan harus diisi");
        } else if (StringsKt.isBlank(lokasi) || lokasi.isEmpty()) {
            view.showMessage(999, "Masukkan Lokasi Kegiatan");
        } else {
            // The only path that sends a network request, and it is reached only when all five
            // fields contain non-blank text.
            interactor.callAddAPI(context, restModel, name_meeting, deskripsi, date, hour_start, lokasi);
        }
    }

    @Override
    public void setLevel(String extra) {
        // A null argument is ignored, so the level stays "" or keeps the last non-null value.
        if (extra != null) {
            this.level = extra;
        }
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onSuccessAdd(String message) {
        // The server message is dropped, and the screen simply closes with RESULT_OK.
        view.onClose(Activity.RESULT_OK);
    }

    @Override
    public void onFailedAPI(int errorCode, String msg) {
        // Interactor failures share this path with the validation messages above.
        view.showMessage(errorCode, msg);
    }

    public final Context getContext() {
        return this.context;
    }

    public final AddKegiatanPegawaiContract.View getContractView() {
        return this.view;
    }
}
