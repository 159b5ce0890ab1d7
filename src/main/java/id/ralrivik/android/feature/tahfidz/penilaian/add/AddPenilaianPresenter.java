/*
 * Drives the add-assessment form. It holds the student, the picked type entry and the date set by
 * the view, validates the entered values and asks AddPenilaianInteractor to submit them. Because
 * it is also the interactor's InteractorOutput, failures turn into view.showMessage calls and a
 * successful submit closes the view with result code -1. A fetched type list is turned into
 * DialogModel entries for a picker. onDestroy cancels pending requests through the interactor.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.add;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

import java.util.ArrayList;
import java.util.List;

public final class AddPenilaianPresenter extends BasePresenter<AddPenilaianContract.View> implements AddPenilaianContract.Presenter, AddPenilaianContract.InteractorOutput {
    /**
     * The entry last picked from the type list. It is handed back to the picker as the current
     * selection and is null until setSelectedStaff runs.
     */
    private DialogModel izin;

    private final Context context;
    private CalendarDay date;
    @Nullable
    private ArrayList<DialogModel> izins;
    private AddPenilaianInteractor interactor;
    private TahfidzRestModel restModel;
    private Siswa siswa;
    private Tahfidz jenis;
    @NotNull
    private final AddPenilaianContract.View view;

    public final Context getContext() {
        return context;
    }

    @NotNull
    public final AddPenilaianContract.View getView() {
        return this.view;
    }

    public AddPenilaianPresenter(@NotNull Context context, @NotNull AddPenilaianContract.View view) {
        this.context = context;
        this.view = view;
        // Passing this makes the presenter the receiver of every API result from this interactor.
        this.interactor = new AddPenilaianInteractor(this);
        this.restModel = new TahfidzRestModel(context);

        this.izins = new ArrayList<>();
    }

    @Override
    public CalendarDay getSelectedDate() {
        return this.date;
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onCheckStore() {
        // Both branches fetch, so the type list is requested from the server on every call.
        if (izins.isEmpty()) {
            interactor.callGetStoressAPI(context, restModel);
        } else {
            interactor.callGetStoressAPI(context, restModel);
        }
    }

    @Override
    public void onCheck(@NotNull  String id_jenis, @NotNull String nilai, @NotNull String detail) {

        // The checks run in order and stop at the first failure. For example, onCheck("", "85",
        // "") shows "Jenis Penilaian harus dipilih" even when no student is chosen, and no request
        // is sent.
        if (StringsKt.isBlank(id_jenis) || id_jenis.length() == 0) {
            view.showMessage(999, "Jenis Penilaian harus dipilih");
            return;
        }

        if (StringsKt.isBlank(nilai) || nilai.length() == 0) {
            view.showMessage(999, "Nilai harus diisi");
            return;
        }

        if (siswa == null) {
            view.showMessage(999, "Siswa harus dipilih");
            return;
        }

        // A chosen student without nis or id_kelas makes checkNotNull throw here, before any
        // request is sent.
        String nis = siswa == null ? null : siswa.getNis();
        Intrinsics.checkNotNull(nis);
        String idKelas = siswa == null ? null : siswa.getId_kelas();
        Intrinsics.checkNotNull(idKelas);
        interactor.callAddAPI(context, restModel, id_jenis, nilai, nis, idKelas, detail);
    }

    @Override
    public void onDestroy() {
        this.interactor.onDestroy();

    }

    @Override
    public void onFailedAPI(int throwableErrorCode, @NotNull String throwableMessage) {
        view.showMessage(throwableErrorCode, throwableMessage);
    }

    @Override
    public void onSuccessAdd(@NotNull String message) {
        // The server message is not shown; the view is closed with -1 as the result code.
        view.onClose(-1);
    }

    @Override
    public void onSuccessGetStore(@NotNull List<Tahfidz> list) {
        // An empty list only shows "No Data", and izins keeps its previous entries.
        if (list.isEmpty()) {
            this.view.showMessage(999, "No Data");
            return;
        }

        this.izins = new ArrayList<>();

        for (Tahfidz model : list) {
            DialogModel dialogModel = new DialogModel();
            // Each type becomes an entry with id_tahfidz as its id and waktu_tahfidz as its
            // displayed value.
            dialogModel.setId(model.getId_tahfidz());
            dialogModel.setValue(model.getWaktu_tahfidz());

            izins.add(dialogModel);
        }

        this.view.openStaff("Jenis Penilaian", this.izins, this.izin);
    }

    @Override
    public void setSelectedDate(CalendarDay selectedDate) {
        this.date = selectedDate;
    }

    @Override
    public void setSelectedStaff(@NotNull DialogModel data) {
        // The choice is stored before the checks, so it remains the picker selection even if a
        // null value or id then throws.
        this.izin = data;

        AddPenilaianContract.View view = this.view;
        String value = data.getValue();

        Intrinsics.checkNotNull(value);

        view.setStaffName(value);

        AddPenilaianContract.View view1 = this.view;
        String id = data.getId();

        Intrinsics.checkNotNull(id);

        // The entry's id is passed to the view through setIdkelas.
        view1.setIdkelas(id);
    }

    @Override
    public void updateSiswa(Siswa siswa) {
        this.siswa = siswa;
        // A null student is accepted and passes null as the displayed name.
        this.view.setSiswaName(siswa == null ? null : siswa.getNama_lengkap());
    }

    @Override
    public void updateTahfidz(Tahfidz jenis) {
        this.jenis = jenis;
        this.view.setTahfidzName(jenis == null ? null : jenis.getJenis_tahfidz());
    }


}
