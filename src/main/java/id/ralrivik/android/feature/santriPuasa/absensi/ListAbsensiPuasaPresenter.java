/*
 * Drives the fasting-attendance list screen. onViewCreated reads the date and id_puasa extras and
 * loads the list, and later user actions become interactor calls that reuse those two values. The
 * presenter is the interactor's output, so results come back here. Data fills the view's list and
 * header, any success hides the loading dialog and opens the success page, and failures show an
 * error code and message. loadData, onAbsen and absenGuru throw NullPointerException while date or
 * id_puasa is null, so onViewCreated must run first.
 */
package id.ralrivik.android.feature.santriPuasa.absensi;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;

import java.util.List;
import java.util.Objects;

public final class ListAbsensiPuasaPresenter extends BasePresenter<ListAbsensiPuasaContract.View> implements ListAbsensiPuasaContract.Presenter, ListAbsensiPuasaContract.InteractorOutput {
    private final Context context;
    /**
     * jurnalPage opens the journal only while this is non-null.
     */
    private Jadwal data;
    private String date;
    private String id_puasa;
    private ListAbsensiPuasaInteractor interactor;
    private String nama_puasa;
    private SiswaRestModel restModel;
    private Siswa siswa;
    private final ListAbsensiPuasaContract.View view;

    public ListAbsensiPuasaPresenter(Context context, ListAbsensiPuasaContract.View view) {
        super();
        this.context = context;
        this.view = view;
        // Passes this presenter as the interactor's output, since it implements InteractorOutput.
        this.interactor = new ListAbsensiPuasaInteractor(this);
        this.restModel = new SiswaRestModel(this.context);
    }

    @Override
    public void absenGuru() {
        this.interactor.callAbsenGuruAPI(this.context, this.restModel, Objects.requireNonNull(this.date), Objects.requireNonNull(this.id_puasa));
    }

    public final Context getContext() {
        return this.context;
    }

    public final ListAbsensiPuasaContract.View getView() {
        return this.view;
    }

    @Override
    public void hapusSantri(Siswa siswa) {
        // A null siswa gives a null nis, so both a null siswa and a null nis throw here before any
        // request is sent.
        String nis = siswa == null ? null : siswa.getNis();
        Objects.requireNonNull(nis);
        String id_kelas = siswa.getId_kelas();
        Objects.requireNonNull(id_kelas);
        this.interactor.callHapusSantriAPI(this.context, this.restModel, nis, id_kelas);
    }

    @Override
    public void jurnalPage() {
        Jadwal jadwal = this.data;
        if (jadwal != null) {
            getView().onJurnal(jadwal);
        }
    }

    @Override
    public void loadData() {
        this.interactor.callGetDataAPI(this.context, this.restModel, Objects.requireNonNull(this.date), Objects.requireNonNull(this.id_puasa));
    }

    @Override
    public void onAbsen(String nis, String id_kelas, String status) {
        this.interactor.callAbsenAPI(this.context, this.restModel, nis, id_kelas, status, Objects.requireNonNull(this.date), Objects.requireNonNull(this.id_puasa));
    }

    @Override
    public void onDestroy() {
        this.interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int errorCode, String message) {
        // Errors from every request type end here, with the code already mapped by the interactor.
        this.view.showErrorMessage(errorCode, message);
    }

    @Override
    public void onSuccessGetAbsen() {
        // Reached after attendance, teacher attendance, the getSantriTahfidz call or removal, so
        // all four lead to the success page.
        this.view.hideLoadingDialog();
        this.view.openSuccessPage();
    }

    /**
     * setData runs before the header is read. Header fields come from the first row only, so an
     * empty list leaves the header as it is; a first row needs staff, date and type set.
     */
    @Override
    public void onSuccessGetData(List<Siswa> list) {
        this.view.setData(list);
        if (list.isEmpty()) {
            return;
        }
        String pengampu = list.get(0).getStaff();
        Objects.requireNonNull(pengampu);
        String tanggal = list.get(0).getDate();
        Objects.requireNonNull(tanggal);
        String type = list.get(0).getType();
        Objects.requireNonNull(type);
        this.view.dataClass(pengampu, tanggal, type);
    }

    @Override
    public void onViewCreated(Intent intent) {
        // Missing extras leave these fields null, and loadData below then throws.
        this.date = intent.getStringExtra("date");
        this.id_puasa = intent.getStringExtra("id_puasa");
        loadData();
    }

    @Override
    public void updateSiswa(Siswa siswa) {
        // The view's name label is updated before nis and id_kelas are checked, so a Siswa without
        // them still changes the label and then throws before any request.
        this.siswa = siswa;
        this.view.setSiswa(siswa == null ? null : siswa.getNama_lengkap());
        String nis = siswa == null ? null : siswa.getNis();
        Objects.requireNonNull(nis);
        String id_kelas = siswa.getId_kelas();
        Objects.requireNonNull(id_kelas);
        this.interactor.callGetSantriAPI(this.context, this.restModel, nis, id_kelas);
    }
}
