/*
 * Presenter for the add-halaqoh form, holding the chosen student, tahfidz type, date and time
 * option between view events. onCheck checks the typed fields and the chosen Siswa before asking
 * the interactor to post the entry, and a successful add closes the screen with RESULT_OK.
 * onCheckStore fetches the time options, onSuccessGetStore turns them into DialogModel items for a
 * picker, and setSelectedStaff writes the pick back to the view.
 */
package id.ralrivik.android.feature.tahfidz.halaqoh.add;

import android.app.Activity;
import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import kotlin.text.StringsKt;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AddHalaqohPresenter extends BasePresenter<AddHalaqohContract.View> implements
        AddHalaqohContract.Presenter, AddHalaqohContract.InteractorOutput {

    private final Context context;
    private final AddHalaqohContract.View view;
    private AddHalaqohInteractor interactor;
    private TahfidzRestModel restModel;

    private CalendarDay date;
    private Siswa siswa;
    private Tahfidz jenis;
    /**
     * Picker items are rebuilt on every non-empty fetch. izin is the last picked item and is
     * passed back so the picker can show it as selected.
     */
    private ArrayList<DialogModel> izins;
    private DialogModel izin;

    public AddHalaqohPresenter(Context context, AddHalaqohContract.View view) {
        this.context = context;
        this.view = view;
        this.interactor = new AddHalaqohInteractor(this);
        this.restModel = new TahfidzRestModel(context);
        this.izins = new ArrayList<>();
    }

    @Override
    public CalendarDay getSelectedDate() {
        return date;
    }

    public final Context getContext() {
        return context;
    }

    public final AddHalaqohContract.View getContractView() {
        return view;
    }

    @Override
    public void onViewCreated() {
    }

    @Override
    public void onCheck(String id_jenis, String waktu_hafalan, String halaman, String halaman_end, String detail, String jumlah) {
        // Fields are checked in the order jenis, start page, end page, then Siswa, and only the
        // first failure is shown. For example, a blank halaman with a blank halaman_end reports
        // only the start page message. waktu_hafalan, detail and jumlah are passed on without
        // checks.
        if (!StringsKt.isBlank(id_jenis) && id_jenis.length() != 0) {
            if (!StringsKt.isBlank(halaman) && halaman.length() != 0) {
                if (!StringsKt.isBlank(halaman_end) && halaman_end.length() != 0) {
                    Siswa siswa = this.siswa;
                    if (siswa == null) {
                        view.showMessage(999, "Siswa harus dipilih");
                        return;
                    }
                    AddHalaqohInteractor interactor = this.interactor;
                    Context context = this.context;
                    TahfidzRestModel restModel = this.restModel;
                    String nis = siswa == null ? null : siswa.getNis();
                    // A selected Siswa with no nis or id_kelas makes these checks throw a
                    // NullPointerException instead of showing a message.
                    Objects.requireNonNull(nis);
                    Siswa siswa1 = this.siswa;
                    String id_kelas = siswa1 == null ? null : siswa1.getId_kelas();
                    Objects.requireNonNull(id_kelas);
                    interactor.callAddAPI(context, restModel, id_jenis, waktu_hafalan, halaman, halaman_end, nis, id_kelas, detail, jumlah);
                    return;
                }
                view.showMessage(999, "Halaman Akhir harus diisi");
                return;
            }
            view.showMessage(999, "Halaman Awal harus diisi");
            return;
        }
        view.showMessage(999, "Jenis Hafalan harus dipilih");
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showMessage(code, msg);
    }

    @Override
    public void onSuccessAdd(String string) {
        // The returned message is ignored.
        view.onClose(Activity.RESULT_OK);
    }

    @Override
    public void setSelectedDate(CalendarDay calendarDate) {
        this.date = calendarDate;
    }

    @Override
    public void onSuccessGetStore(List<Tahfidz> list) {
        // An empty result shows "No Data" and leaves the previous items and selection unchanged.
        if (list.isEmpty()) {
            view.showMessage(999, "No Data");
        } else {
            izins = new ArrayList<>();
            for (Tahfidz tahfidz : list) {
                DialogModel model = new DialogModel();
                // Each option keeps id_tahfidz as its id and waktu_tahfidz as its shown text.
                model.setId(tahfidz.getId_tahfidz());
                model.setValue(tahfidz.getWaktu_tahfidz());
                izins.add(model);
            }
            view.openStaff("Waktu Tahfidz", izins, izin);
        }
    }

    @Override
    public void onCheckStore() {
        // Both branches fetch again, so the options are reloaded on every request rather than
        // reused.
        if (izins.isEmpty()) {
            interactor.callGetStoressAPI(context, restModel);
        } else
            interactor.callGetStoressAPI(context, restModel);
    }

    @Override
    public void setSelectedStaff(DialogModel data) {
        izin = data;
        // The picked item's value becomes the staff name and its id is sent to setIdkelas; a null
        // value or id throws a NullPointerException.
        view.setStaffName(Objects.requireNonNull(data.getValue()));
        view.setIdkelas(Objects.requireNonNull(data.getId()));
    }

    @Override
    public void updateSiswa(Siswa siswa) {
        this.siswa = siswa;
        // A null Siswa clears the stored choice, so a later onCheck stops at the Siswa check.
        view.setSiswaName(siswa == null ? null : siswa.getNama_lengkap());
    }

    @Override
    public void updateTahfidz(Tahfidz jenis) {
        this.jenis = jenis;
        // A null jenis passes null as the name to the view.
        view.setTahfidzName(jenis == null ? null : jenis.getJenis_tahfidz());
    }
}
