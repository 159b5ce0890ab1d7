package id.ralrivik.android.feature.santriPuasa.absensi;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;

import java.util.List;
import java.util.Objects;

/**
 * Presenter and interactor output in one object. The interactor is built with this as its output,
 * so results come back here.
 */
public final class ListAbsensiPuasaPresenter extends BasePresenter<ListAbsensiPuasaContract.View> implements ListAbsensiPuasaContract.Presenter, ListAbsensiPuasaContract.InteractorOutput {
    private final Context context;
    private Jadwal data;
    private String date;
    private String id_puasa;
    private ListAbsensiPuasaInteractor interactor;
    private String nama_puasa;
    private SiswaRestModel restModel;
    private Siswa siswa;
    private final ListAbsensiPuasaContract.View view;

    public ListAbsensiPuasaPresenter(Context context2, ListAbsensiPuasaContract.View view2) {
        super();
        this.context = context2;
        this.view = view2;
        this.interactor = new ListAbsensiPuasaInteractor(this);
        this.restModel = new SiswaRestModel(this.context);
    }

    /**
     * Needs onViewCreated to have stored date and id_puasa. If either extra was missing, this
     * throws NullPointerException before any request.
     */
    @Override // id.ralrivik.android.feature.santriPuasa.absensi.ListAbsensiPuasaContract.Presenter
    public void absenGuru() {
        ListAbsensiPuasaInteractor listAbsensiPuasaInteractor = this.interactor;
        Context context2 = this.context;
        SiswaRestModel siswaRestModel = this.restModel;
        String str = this.date;
        Objects.requireNonNull(str);
        String str2 = this.id_puasa;
        Objects.requireNonNull(str2);
        listAbsensiPuasaInteractor.callAbsenGuruAPI(context2, siswaRestModel, str, str2);
    }

    public final Context getContext() {
        return this.context;
    }

    public final ListAbsensiPuasaContract.View getView() {
        return this.view;
    }

    /**
     * A null row gives a null nis, which throws at the first requireNonNull, so getId_kelas is
     * never reached on null.
     */
    @Override // id.ralrivik.android.feature.santriPuasa.absensi.ListAbsensiPuasaContract.Presenter
    public void hapusSantri(Siswa siswa2) {
        ListAbsensiPuasaInteractor listAbsensiPuasaInteractor = this.interactor;
        Context context2 = this.context;
        SiswaRestModel siswaRestModel = this.restModel;
        String nis = siswa2 == null ? null : siswa2.getNis();
        Objects.requireNonNull(nis);
        String id_kelas = siswa2.getId_kelas();
        Objects.requireNonNull(id_kelas);
        listAbsensiPuasaInteractor.callHapusSantriAPI(context2, siswaRestModel, nis, id_kelas);
    }

    /**
     * Does nothing while data is null.
     */
    @Override // id.ralrivik.android.feature.santriPuasa.absensi.ListAbsensiPuasaContract.Presenter
    public void jurnalPage() {
        Jadwal jadwal = this.data;
        if (jadwal != null) {
            getView().onJurnal(jadwal);
        }
    }

    @Override // id.ralrivik.android.feature.santriPuasa.absensi.ListAbsensiPuasaContract.Presenter
    public void loadData() {
        ListAbsensiPuasaInteractor listAbsensiPuasaInteractor = this.interactor;
        Context context2 = this.context;
        SiswaRestModel siswaRestModel = this.restModel;
        String str = this.date;
        Objects.requireNonNull(str);
        String str2 = this.id_puasa;
        Objects.requireNonNull(str2);
        listAbsensiPuasaInteractor.callGetDataAPI(context2, siswaRestModel, str, str2);
    }

    /**
     * The three arguments pass through first; date and id_puasa are appended as the last two.
     */
    @Override // id.ralrivik.android.feature.santriPuasa.absensi.ListAbsensiPuasaContract.Presenter
    public void onAbsen(String str, String str2, String str3) {
        ListAbsensiPuasaInteractor listAbsensiPuasaInteractor = this.interactor;
        Context context2 = this.context;
        SiswaRestModel siswaRestModel = this.restModel;
        String str4 = this.date;
        Objects.requireNonNull(str4);
        String str5 = this.id_puasa;
        Objects.requireNonNull(str5);
        listAbsensiPuasaInteractor.callAbsenAPI(context2, siswaRestModel, str, str2, str3, str4, str5);
    }

    @Override // id.ralrivik.android.feature.santriPuasa.absensi.ListAbsensiPuasaContract.Presenter
    public void onDestroy() {
        this.interactor.onDestroy();
    }

    @Override // id.ralrivik.android.feature.santriPuasa.absensi.ListAbsensiPuasaContract.InteractorOutput
    public void onFailedAPI(int i2, String str) {
        this.view.showErrorMessage(i2, str);
    }

    /**
     * The loading dialog is hidden before the success page opens.
     */
    @Override // id.ralrivik.android.feature.santriPuasa.absensi.ListAbsensiPuasaContract.InteractorOutput
    public void onSuccessGetAbsen() {
        this.view.hideLoadingDialog();
        this.view.openSuccessPage();
    }

    /**
     * setData runs before the header is read. Header fields come from the first row only, so an
     * empty list leaves the header as it is; a first row needs staff, date and type set.
     */
    @Override // id.ralrivik.android.feature.santriPuasa.absensi.ListAbsensiPuasaContract.InteractorOutput
    public void onSuccessGetData(List<Siswa> list) {
        this.view.setData(list);
        if (list.isEmpty()) {
            return;
        }
        ListAbsensiPuasaContract.View view2 = this.view;
        String pengampu = list.get(0).getStaff();
        Objects.requireNonNull(pengampu);
        String date2 = list.get(0).getDate();
        Objects.requireNonNull(date2);
        String type = list.get(0).getType();
        Objects.requireNonNull(type);
        view2.dataClass(pengampu, date2, type);
    }

    /**
     * The extra keys "date" and "id_puasa" must match what the caller puts in the intent. Loading
     * starts at once with these values.
     */
    @Override // id.ralrivik.android.feature.santriPuasa.absensi.ListAbsensiPuasaContract.Presenter
    public void onViewCreated(Intent intent) {
        this.date = intent.getStringExtra("date");
        this.id_puasa = intent.getStringExtra("id_puasa");
        loadData();
    }

    /**
     * The row and its name reach the view before the request. A null row shows a null name and
     * then throws at requireNonNull.
     */
    @Override // id.ralrivik.android.feature.santriPuasa.absensi.ListAbsensiPuasaContract.Presenter
    public void updateSiswa(Siswa siswa2) {
        this.siswa = siswa2;
        this.view.setSiswa(siswa2 == null ? null : siswa2.getNama_lengkap());
        ListAbsensiPuasaInteractor listAbsensiPuasaInteractor = this.interactor;
        Context context2 = this.context;
        SiswaRestModel siswaRestModel = this.restModel;
        String nis = siswa2 == null ? null : siswa2.getNis();
        Objects.requireNonNull(nis);
        String id_kelas = siswa2.getId_kelas();
        Objects.requireNonNull(id_kelas);
        listAbsensiPuasaInteractor.callGetSantriAPI(context2, siswaRestModel, nis, id_kelas);
    }
}
