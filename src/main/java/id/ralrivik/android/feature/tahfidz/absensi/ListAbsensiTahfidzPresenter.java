/*
 * Runs the tahfidz attendance screen. It keeps the date and waktu read from the launching Intent,
 * passes user actions to the interactor with those values, and turns interactor results into view
 * updates. onViewCreated must run before loadData, absenGuru or onAbsen, because each needs both
 * values and checkNotNull throws when either is missing. The class is its own InteractorOutput, so
 * every request's result comes back here through onSuccessGetData, onSuccessGetAbsen or
 * onFailedAPI.
 */
package id.ralrivik.android.feature.tahfidz.absensi;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;

import java.util.List;

public final class ListAbsensiTahfidzPresenter extends BasePresenter<ListAbsensiTahfidzContract.View> implements ListAbsensiTahfidzContract.Presenter, ListAbsensiTahfidzContract.InteractorOutput {
    /**
     * Read only by jurnalPage, which does nothing while this is null.
     */
    private Jadwal data;
    private String date;
    /**
     * The last student passed to updateSiswa, which may be null.
     */
    private Siswa siswa;
    private String waktu;
    private final Context context;
    private ListAbsensiTahfidzInteractor interactor;
    private SiswaRestModel restModel;
    private final ListAbsensiTahfidzContract.View view;

    public ListAbsensiTahfidzPresenter(Context context, ListAbsensiTahfidzContract.View view) {
        this.context = context;
        this.view = view;
        // Passes itself as the output, so results come back to this presenter.
        this.interactor = new ListAbsensiTahfidzInteractor(this);
        this.restModel = new SiswaRestModel(context);
    }

    @Override
    public void absenGuru() {
        ListAbsensiTahfidzInteractor listAbsensiTahfidzInteractor = this.interactor;
        Context context = this.context;
        SiswaRestModel siswaRestModel = this.restModel;
        String date = this.date;
        Intrinsics.checkNotNull(date);
        String waktu = this.waktu;
        Intrinsics.checkNotNull(waktu);
        listAbsensiTahfidzInteractor.callAbsenGuruAPI(context, siswaRestModel, date, waktu);
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public void onViewCreated(Intent intent) {
        // Either extra may be missing, and the null left behind is rejected by the later API
        // calls.
        this.date = intent.getStringExtra("date");
        this.waktu = intent.getStringExtra("waktu");
        // Starts the first list load at once, now that date and waktu are set.
        loadData();
    }

    public final ListAbsensiTahfidzContract.View getContractView() {
        return this.view;
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests so their results are not delivered afterwards.
        this.interactor.onDestroy();
    }

    @Override
    public void loadData() {
        ListAbsensiTahfidzInteractor listAbsensiTahfidzInteractor = this.interactor;
        Context context = this.context;
        SiswaRestModel siswaRestModel = this.restModel;
        String date = this.date;
        Intrinsics.checkNotNull(date);
        String waktu = this.waktu;
        Intrinsics.checkNotNull(waktu);
        listAbsensiTahfidzInteractor.callGetDataAPI(context, siswaRestModel, date, waktu);
    }

    @Override
    public void onSuccessGetData(List<Siswa> list) {
        // The view gets the list even when it is empty, before the header check below.
        this.view.setData(list);
        // The class header is taken from the first entry, so an empty result has none to show.
        if (list.isEmpty()) {
            return;
        }
        ListAbsensiTahfidzContract.View view = this.view;
        // The first entry must have staff, date and type, or checkNotNull throws.
        String staff = list.get(0).getStaff();
        Intrinsics.checkNotNull(staff);
        String date = list.get(0).getDate();
        Intrinsics.checkNotNull(date);
        String type = list.get(0).getType();
        Intrinsics.checkNotNull(type);
        view.dataClass(staff, date, type);
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        // The error code and text go straight to the view; 999 marks failures that are not
        // RestExceptions.
        this.view.showErrorMessage(code, msg);
    }

    @Override
    public void onAbsen(String nis, String id_kelas, String status) {
        ListAbsensiTahfidzInteractor listAbsensiTahfidzInteractor = this.interactor;
        Context context = this.context;
        SiswaRestModel siswaRestModel = this.restModel;
        String date = this.date;
        Intrinsics.checkNotNull(date);
        String waktu = this.waktu;
        Intrinsics.checkNotNull(waktu);
        listAbsensiTahfidzInteractor.callAbsenAPI(context, siswaRestModel, nis, id_kelas, status, date, waktu);
    }

    @Override
    public void onSuccessGetAbsen() {
        // Reached after any message request (attendance, teacher attendance, student lookup or
        // delete), so each of them ends on the success page.
        this.view.hideLoadingDialog();
        this.view.openSuccessPage();
    }

    @Override
    public void hapusSantri(Siswa siswa) {
        ListAbsensiTahfidzInteractor listAbsensiTahfidzInteractor = this.interactor;
        Context context = this.context;
        SiswaRestModel siswaRestModel = this.restModel;
        // A null siswa gives a null nis, which checkNotNull rejects before getId_kelas is called.
        String nis = siswa == null ? null : siswa.getNis();
        Intrinsics.checkNotNull(nis);
        String id_kelas = siswa.getId_kelas();
        Intrinsics.checkNotNull(id_kelas);
        listAbsensiTahfidzInteractor.callHapusSantriAPI(context, siswaRestModel, nis, id_kelas);
    }

    @Override
    public void jurnalPage() {
        Jadwal jadwal = this.data;
        if (jadwal != null) {
            getContractView().onJurnal(jadwal);
        }
    }

    @Override
    public void updateSiswa(Siswa siswa) {
        this.siswa = siswa;
        // The view gets the name before the request is sent; with a null siswa it is sent null,
        // and checkNotNull then throws.
        this.view.setSiswa(siswa == null ? null : siswa.getNama_lengkap());
        ListAbsensiTahfidzInteractor listAbsensiTahfidzInteractor = this.interactor;
        Context context = this.context;
        SiswaRestModel siswaRestModel = this.restModel;
        String nis = siswa == null ? null : siswa.getNis();
        Intrinsics.checkNotNull(nis);
        String id_kelas = siswa.getId_kelas();
        Intrinsics.checkNotNull(id_kelas);
        listAbsensiTahfidzInteractor.callGetSantriAPI(context, siswaRestModel, nis, id_kelas);
    }
}
