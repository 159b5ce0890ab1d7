package id.ralrivik.android.feature.kesehatan.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import kotlin.text.StringsKt;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.kesehatan.Diagnosa;
import id.ralrivik.android.models.kesehatan.Kesehatan;
import id.ralrivik.android.models.kesehatan.KesehatanRestModel;
import id.ralrivik.android.models.kesehatan.Treatment;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects the add-kesehatan form state, validates it, and submits it through the interactor.
 */
public final class AddKesehatanPresenter extends BasePresenter<AddKesehatanContract.View> implements AddKesehatanContract.Presenter, AddKesehatanContract.InteractorOutput {
    private final Context context;
    private final AddKesehatanContract.View view;
    private AddKesehatanInteractor interactor;
    private KesehatanRestModel restModel;

    /**
     * Rebuilt from scratch on every non-empty fetch. After an empty fetch, it keeps the previous
     * entries.
     */
    private ArrayList<DialogModel> pelanggarans;

    /**
     * The last entry picked from the dialog. It is passed back to openStaff so the choice can be
     * shown again.
     */
    private DialogModel pelanggaran;
    private String photoPath;
    private Diagnosa diagnosa;
    private Treatment treatment;
    private Siswa siswa;
    private CalendarDay date;
    private PermissionUtil permissionUtil;

    private PermissionCallback photoPermission;
    private String id_siswa;
    private String nama_siswa;

    public AddKesehatanPresenter(Context context, AddKesehatanContract.View view) {
        this.context = context;
        this.view = view;
        this.interactor = new AddKesehatanInteractor(this);
        this.restModel = new KesehatanRestModel(context);
        this.pelanggarans = new ArrayList<>();
        this.permissionUtil = new PermissionUtil(context);
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public CalendarDay getSelectedDate() {
        return date;
    }

    @Override
    public void setSelectedDate(CalendarDay date) {
        this.date = date;
    }

    public final AddKesehatanContract.View getContractView() {
        return view;
    }

    @Override
    public void onCheckStore() {
        if (pelanggarans.isEmpty()) {
            interactor.callGetStoressAPI(context,restModel);
        } else {
            interactor.callGetStoressAPI(context,restModel);
        }
    }

    /**
     * data must be non-null because its value is read immediately.
     */
    @Override
    public void setSelectedStaff(DialogModel data) {
        this.pelanggaran = data;
        this.view.setStaffName(data.getValue());
    }

    /**
     * Only the first missing field is reported, in the order diagnosa, keluhan, time, penanganan,
     * dijemput, istirahat, info_ortu, then date. A field fails if it is blank or it is
     * empty. kunjungan and treatment are not required.
     */
    @Override
    public void onCheck(String diagnosa, String keluhan, String time, String penanganan,String dijemput, String info_ortu, String istirahat, String kunjungan, String treatment) {
        if (StringsKt.isBlank(diagnosa) || diagnosa.length() == 0) {
            view.showMessage(999, "Diagnosa Harus dipilih");
        } else if (StringsKt.isBlank(keluhan) || keluhan.length() == 0) {
            view.showMessage(999, "Keluhan Siswa Harus diisi");
        } else if (StringsKt.isBlank(time) || time.length() == 0) {
            view.showMessage(999, "Jam Hari harus diisi");
        } else if (StringsKt.isBlank(penanganan) || penanganan.length() == 0) {
            view.showMessage(999, "Penanganan harus diisi");
        } else if (StringsKt.isBlank(dijemput) || dijemput.length() == 0) {
            view.showMessage(999, "Apakah Siswa perlu dijemput orang tuanya?");
        } else if (StringsKt.isBlank(istirahat) || istirahat.length() == 0) {
            view.showMessage(999, "Berapa Lama Siswa Perlu Istirahat?");
        } else if (StringsKt.isBlank(info_ortu) || info_ortu.length() == 0) {
            view.showMessage(999, "Informasi Untuk Orang tua Siswa");
        } else if (date == null) {
            view.showMessage(999, "Tanggal harus dipilih");
        } else {
            // date is non-null here. photoPath stays null unless setImagePhotoPath was called.
            // id_siswa is null if the intent had no extra.
            interactor.callAddAPI(context, restModel,diagnosa, keluhan, String.valueOf(String.valueOf(date != null? date.getDate(): null)), time, penanganan,id_siswa,dijemput,info_ortu,istirahat,kunjungan,treatment,photoPath);
        }


    }

    /**
     * photoPermission is created in onViewCreated. If this runs first, the permission check
     * receives null.
     */
    @Override
    public void onCheckPhoto() {
        permissionUtil.checkCameraPermission(photoPermission);
    }


    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int errorCode, String msg) {
        view.showMessage(errorCode, msg);
    }

    /**
     * The message is not shown. The screen simply closes with RESULT_OK.
     */
    @Override
    public void onSuccessAdd(String message) {
        this.view.onClose(Activity.RESULT_OK);
    }

    @Override
    public void onSuccessGetStore(List<Kesehatan> pelanggaranList) {
        // With an empty result, the dialog is not opened and the existing list is left unchanged.
        if (pelanggaranList.isEmpty()) {
            view.showMessage(999, "No Data");
        } else {
            pelanggarans = new ArrayList<>();
            Iterator<Kesehatan> iterator = pelanggaranList.iterator();

            while(iterator.hasNext()) {
                Kesehatan pelanggaran = iterator.next();
                // Each entry maps id_kesehatan to the id and keluhan to the displayed value.
                DialogModel model = new DialogModel();
                model.setId(pelanggaran.getId_kesehatan());
                model.setValue(pelanggaran.getKeluhan());
                pelanggarans.add(model);
            }

            view.openStaff("Perlu Dijemput?", pelanggarans, pelanggaran);
        }
    }

    /**
     * This must run before onCheck and onCheckPhoto, because it sets id_siswa and the permission
     * callback. Missing extras leave the student id and name null.
     */
    @Override
    public void onViewCreated(Intent intent) {
        this.id_siswa = intent.getStringExtra("id_siswa");
        this.nama_siswa = intent.getStringExtra("nama_siswa");
        this.photoPermission = new PermissionCallback() {
            @Override
            public void onSuccess() {
                view.openImageChooser("YOUR_APP_KEY","https://app.school-portal.example/geten/", "direct");
            }

            @Override
            public void onFailed() {
                view.showMessage(999, context.getString(R.string.reason_permission_camera));
            }
        };
        view.setSiswaName(nama_siswa);
    }


    @Override
    public void setImagePhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * A null diagnosa clears the label on the view.
     */
    @Override
    public void updateDiagnosa(Diagnosa diagnosa) {
        this.diagnosa = diagnosa;
        view.setDiagnosa(diagnosa == null? null:diagnosa.getName_diagnosa());
    }

    @Override
    public void updateTreatment(Treatment treatment) {
        this.treatment = treatment;
        view.setTreatment(treatment == null? null: treatment.getName_treatment());
    }


    @Override
    public void updateSiswa(Siswa siswa){
        this.siswa = siswa;
        this.id_siswa = siswa == null ? null : siswa.getId_siswa();
        view.setSiswaName(siswa == null ? null : siswa.getNama_lengkap());
    }
}
