/*
 * Drives the student list for one tahfidz attendance session. It takes date and waktu from the
 * launching Intent, asks the interactor for the list and passes results to the View. The presenter
 * is its own InteractorOutput, so every interactor callback arrives in onSuccessGetData,
 * onSuccessGetAbsen or onFailedAPI here. loadData, onAbsen and absenGuru all require date and
 * waktu to be non-null, so onViewCreated must run first.
 */
package id.ralrivik.android.feature.presensiTahfidz.presensi;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;

import java.util.List;
import java.util.Objects;

public final class ListAbsensiTahfidzPresenter extends BasePresenter<ListAbsensiTahfidzContract.View> implements ListAbsensiTahfidzContract.Presenter, ListAbsensiTahfidzContract.InteractorOutput {
    private ListAbsensiTahfidzInteractor interactor;
    private final Context context;
    private final ListAbsensiTahfidzContract.View view;
    private SiswaRestModel restModel;
    /**
     * Set only from the Intent in onViewCreated and null until then.
     */
    private String date;
    private String waktu;
    private Jadwal data;
    private Siswa siswa;

    public ListAbsensiTahfidzPresenter(Context context, ListAbsensiTahfidzContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new ListAbsensiTahfidzInteractor(this);
        this.restModel = new SiswaRestModel(this.context);
    }

    public final Context getContext() {
        return this.context;
    }

    public final ListAbsensiTahfidzContract.View getView() {
        return this.view;
    }

    @Override
    public void onViewCreated(Intent intent) {
        // A missing extra leaves the field null, and the loadData call that follows then throws
        // NullPointerException.
        this.date = intent.getStringExtra("date");
        this.waktu = intent.getStringExtra("waktu");
        this.loadData();
    }

    @Override
    public void loadData() {
        this.interactor.callGetDataAPI(this.context, this.restModel, Objects.requireNonNull(this.date), Objects.requireNonNull(this.waktu));
    }

    @Override
    public void onAbsen(String staff, String status) {
        this.interactor.callAbsenAPI(this.context, this.restModel, staff, status, Objects.requireNonNull(this.date), Objects.requireNonNull(this.waktu));
    }

    @Override
    public void absenGuru() {
        this.interactor.callAbsenGuruAPI(this.context, this.restModel, Objects.requireNonNull(this.date), Objects.requireNonNull(this.waktu));
    }

    @Override
    public void onSuccessGetData(List<Siswa> list) {
        // The whole list reaches the view, even when it is empty. The header values come from the
        // first item only: for three students, only index 0 supplies staff, date and type, and a
        // null among them throws.
        this.view.setData(list);
        if (list.isEmpty()) {
            return;
        }
        this.view.dataClass(Objects.requireNonNull(list.get(0).getStaff()), Objects.requireNonNull(list.get(0).getDate()), Objects.requireNonNull(list.get(0).getType()));
    }

    @Override
    public void onSuccessGetAbsen() {
        // Every write call ends here: attendance marks, teacher attendance, fetching a santri and
        // deleting a santri all lead to the success page.
        this.view.hideLoadingDialog();
        this.view.openSuccessPage();
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        this.view.showErrorMessage(code, msg);
    }

    @Override
    public void onDestroy() {
        this.interactor.onDestroy();
    }

    @Override
    public void jurnalPage() {
        // Forwards the schedule only when one is held. While data is null the call does nothing.
        Jadwal data = this.data;
        if (data != null) {
            getView().onJurnal(data);
        }

    }

    @Override
    public void hapusSantri(Siswa model) {
        // A null model fails at the nis check, before getId_kelas is reached. A null nis or class
        // id also throws instead of sending a request.
        this.interactor.callHapusSantriAPI(this.context, this.restModel, Objects.requireNonNull(model != null ? model.getNis() : null), Objects.requireNonNull(model.getId_kelas()));
    }

    @Override
    public void updateSiswa(Siswa model) {
        // The model is stored and its name shown before the request starts, so the view shows the
        // name even if the request then fails. A null model passes null to setSiswa and then
        // throws at the nis check.
        this.siswa = model;
        this.view.setSiswa(model != null ? model.getNama_lengkap() : null);
        this.interactor.callGetSantriAPI(this.context, this.restModel, Objects.requireNonNull(model != null ? model.getNis() : null), Objects.requireNonNull(model.getId_kelas()));
    }
}
