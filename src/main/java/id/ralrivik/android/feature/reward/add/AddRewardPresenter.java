package id.ralrivik.android.feature.reward.add;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import kotlin.text.StringsKt;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.pelanggaran.Pelanggaran;
import id.ralrivik.android.models.pelanggaran.PelanggaranRestModel;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the form state between view events: date, siswa, chosen pelanggaran and photo path. It
 * stays in memory until onCheck sends it.
 */
public final class AddRewardPresenter extends BasePresenter<AddRewardContract.View> implements AddRewardContract.Presenter, AddRewardContract.InteractorOutput {
    private AddRewardInteractor interactor;
    private Siswa siswa;
    private CalendarDay date;
    private DialogModel pelanggaran;

    @NotNull
    private final Context context;
    @NotNull
    private final AddRewardContract.View view;
    private String photoPath;
    private PermissionUtil permissionUtil;
    private PermissionCallback photoPermission;
    private PelanggaranRestModel restModel;
    private ArrayList<DialogModel> pelanggarans;

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final AddRewardContract.View getView() {
        return this.view;
    }

    public void onDestroy() {
        this.interactor.onDestroy();
    }

    public void onViewCreated() {
        // photoPermission stays null until this runs, so onCheckPhoto must only be reached after
        // onViewCreated.
        photoPermission = new PermissionCallback() {
            @Override
            public void onFailed() {
                // 999 is the code this presenter uses for every client-side message.
                getView().showMessage(999, getContext().getString(R.string.reason_permission_camera));
            }

            @Override
            public void onSuccess() {
                getView().openImageChooser("YOUR_SECRET_KEY", "https://api.example/geten/", "direct");
            }
        };
    }

    @Override
    public void setImagePhotoPath(String path) {
        this.photoPath = path;
    }

    @Override
    public void setSelectedDate(@Nullable CalendarDay calendarDate) {
        this.date = calendarDate;
    }

    @Override
    public CalendarDay getSelectedDate() {
        return date;
    }

    @Override
    public void onCheckPhoto() {
        this.permissionUtil.checkCameraPermission(photoPermission);
    }

    public void onCheckStore() {
        if (this.pelanggarans.isEmpty()) {
            this.interactor.callGetStoressAPI(context, restModel);
        } else {
            this.interactor.callGetStoressAPI(context, restModel);
        }

    }

    public void setSelectedStaff(@NotNull DialogModel data) {
        this.pelanggaran = data;
        AddRewardContract.View currentView = this.view;
        // Kept so openStaff can mark the current choice when the list is opened again.
        currentView.setStaffName(data.getValue());
    }

    public void updateSiswa(@Nullable Siswa siswa) {
        this.siswa = siswa;
        AddRewardContract.View currentView = this.view;
        // A null siswa clears the shown name, and onCheck will refuse to submit.
        currentView.setSiswaName(siswa != null ? siswa.getNama_lengkap() : null);
    }

    @Override
    public void onCheck(@NotNull String nama_pelanggaran, @NotNull String hour, @NotNull String location, @NotNull String detail) {
        // Text fields are checked before date and siswa, and the first failure ends the check. An
        // empty location with no date shows only the location message.
        if (StringsKt.isBlank(nama_pelanggaran) || nama_pelanggaran.length() == 0) {
            view.showMessage(999, "Nama Izin harus dipilih");
        } else if (StringsKt.isBlank(hour) || hour.length() == 0) {
            view.showMessage(999, "Jam Hari harus diisi");
        } else if (StringsKt.isBlank(location) || location.length() == 0) {
            view.showMessage(999, "Lokasi Pelanggaran harus diisi");
        } else if (StringsKt.isBlank(detail) || detail.length() == 0) {
            view.showMessage(999, "Detail izin harus diisi");
        } else {
            if (date == null) {
                view.showMessage(999, "Tanggal harus dipilih");
            } else if (siswa == null) {
                view.showMessage(999, "Siswa harus dipilih");
            } else {
                // Date goes as String.valueOf of its a_4 field. The student goes by NIS, not by
                // name, and photoPath is null if no photo was set.
                interactor.callAddAPI(context, restModel, nama_pelanggaran, String.valueOf(date != null ? date.getDate() : null), hour, location, siswa.getNis(), detail, photoPath);
            }
        }

    }

    public void onFailedAPI(int errorModel, @NotNull String message) {
        this.view.showMessage(errorModel, message);
    }

    @Override
    public void onSuccessGetStore(@NotNull List<Pelanggaran> list) {
        // On an empty list, no dialog opens and the previous pelanggarans stay as they were.
        if (list.isEmpty()) {
            this.view.showMessage(999, "No Data");
        } else {
            // Rebuilt on each successful fetch, so opening the list again does not duplicate
            // entries. Each entry maps id_pelanggaran to id and nama_pelanggaran to value.
            this.pelanggarans = new ArrayList();
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                Pelanggaran datum = (Pelanggaran)iterator.next();
                DialogModel dialogModel = new DialogModel();
                dialogModel.setId(datum.getId_pelanggaran());
                dialogModel.setValue(datum.getNama_pelanggaran());
                this.pelanggarans.add(dialogModel);
            }

            this.view.openStaff("Nama Pelanggaran", pelanggarans, this.pelanggaran);
        }

    }

    public void onSuccessAdd(@NotNull String message) {
        // -1 matches Android's Activity.RESULT_OK.
        this.view.onClose(-1);
    }
    public AddRewardPresenter(@NotNull Context context, @NotNull AddRewardContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new AddRewardInteractor(this);
        this.restModel = new PelanggaranRestModel(this.context);
        // Starts empty, not null, so onCheckStore can call isEmpty before any fetch.
        this.pelanggarans = new ArrayList();
        this.permissionUtil = new PermissionUtil(this.context);
    }
}
