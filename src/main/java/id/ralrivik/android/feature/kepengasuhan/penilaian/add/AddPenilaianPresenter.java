/*
 * Holds the form state of the add-assessment screen, the chosen student and assessment kind,
 * between view events. onCheck validates that state together with the typed score, and only then
 * asks the interactor to send it. onCheckStore fetches the kinds, which come back through
 * onSuccessGetStore as DialogModel rows for the picker. Every interactor answer is turned into a
 * view call: a message, the picker or closing the screen.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.add;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;
import kotlin.text.StringsKt;

/**
 * Keeps the chosen student and assessment kind, checks the form and sends the assessment.
 */
public final class AddPenilaianPresenter extends BasePresenter<AddPenilaianContract.View> implements AddPenilaianContract.Presenter, AddPenilaianContract.InteractorOutput {
    private final Context context;
    private final AddPenilaianContract.View view;
    private final AddPenilaianInteractor interactor;
    private final TahfidzRestModel restModel;
    private Siswa siswa;
    private DialogModel jenis;

    public AddPenilaianPresenter(Context context, AddPenilaianContract.View view) {
        this.context = context;
        this.view = view;
        this.interactor = new AddPenilaianInteractor(this);
        this.restModel = new TahfidzRestModel(context);
    }

    @Override
    public void onCheck(String nilai, String detail) {
        // Checks run in this order and stop at the first failure, each reported with code 999.
        // Only a blank score is refused; the note may be empty.
        if (siswa == null) {
            view.showMessage(999, "Siswa harus dipilih");
        } else if (jenis == null) {
            view.showMessage(999, "Nama Penilaian harus dipilih");
        } else if (StringsKt.isBlank(nilai)) {
            view.showMessage(999, "Nilai harus diisi");
        } else {
            interactor.callAddAPI(context, restModel, jenis.getId(), nilai, siswa.getNis(), siswa.getId_kelas(), detail);
        }
    }

    @Override
    public void onCheckStore() {
        interactor.callGetStoressAPI(context, restModel);
    }

    @Override
    public void setSelectedStaff(DialogModel data) {
        this.jenis = data;
        // The same DialogModel is passed back as the selected row the next time the picker opens.
        view.setStaffName(data.getValue());
    }

    @Override
    public void updateSiswa(Siswa siswa) {
        this.siswa = siswa;
        view.setSiswaName(siswa == null ? null : siswa.getNama_lengkap());
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, String message) {
        view.showMessage(code, message);
    }

    @Override
    public void onSuccessAdd(String message) {
        // The server's message is not shown; success just closes the screen with RESULT_OK.
        view.onClose(Activity.RESULT_OK);
    }

    @Override
    public void onSuccessGetStore(List<Tahfidz> list) {
        if (list.isEmpty()) {
            view.showMessage(999, "No Data");
            return;
        }
        List<DialogModel> items = new ArrayList<>();
        for (Tahfidz item : list) {
            DialogModel model = new DialogModel();
            // Each Tahfidz becomes a row whose id is its id_tahfidz and whose shown text is its
            // waktu_tahfidz. That id is what onCheck later sends as the kind.
            model.setId(item.getId_tahfidz());
            model.setValue(item.getWaktu_tahfidz());
            items.add(model);
        }
        view.openStaff("Jenis Penilaian", items, jenis);
    }
}
