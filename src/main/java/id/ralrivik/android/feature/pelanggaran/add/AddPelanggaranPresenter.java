/*
 * Holds the report form's state across view callbacks: the chosen violation type, student, date
 * and photo path, each set by its own method. onCheck validates the fields in a fixed order and
 * sends the report only when all of them pass. The type list is fetched on request and turned into
 * DialogModel items for the picker. A successful add shows the backend's message and closes the
 * form with RESULT_OK.
 */
package id.ralrivik.android.feature.pelanggaran.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.List;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.pelanggaran.Pelanggaran;
import id.ralrivik.android.models.pelanggaran.PelanggaranRestModel;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.utils.PermissionUtil;
import kotlin.text.StringsKt;

/**
 * Keeps the violation report form's choices (type, student, date, photo), checks them and sends
 * the report.
 */
public final class AddPelanggaranPresenter extends BasePresenter<AddPelanggaranContract.View> implements AddPelanggaranContract.Presenter, AddPelanggaranContract.InteractorOutput {
    private final Context context;
    private final AddPelanggaranContract.View view;
    private final AddPelanggaranInteractor interactor;
    private final PelanggaranRestModel restModel;
    private final PermissionUtil permissionUtil;
    /**
     * Created in onViewCreated, so that must run before onCheckPhoto, or the permission check gets
     * null.
     */
    private PermissionCallback photoPermission;
    /**
     * The violation type picked from the list; its id is sent, while the name comes from the typed
     * field.
     */
    private DialogModel pelanggaran;
    private Siswa siswa;
    private CalendarDay date;
    /**
     * Null until setImagePhotoPath runs, and sent as is; onCheck does not require it.
     */
    private String photoPath;

    public AddPelanggaranPresenter(Context context, AddPelanggaranContract.View view) {
        this.context = context;
        this.view = view;
        this.interactor = new AddPelanggaranInteractor(this);
        this.restModel = new PelanggaranRestModel(context);
        this.permissionUtil = new PermissionUtil(context);
    }

    @Override
    public void onViewCreated(Intent intent) {
        photoPermission = new PermissionCallback() {
            @Override
            public void onSuccess() {
                // The photo goes to the backend with the report, so the chooser needs no upload service.
                view.openImageChooser("", "", "");
            }

            @Override
            public void onFailed() {
                // A refused camera permission is reported with code 999 and the permission reason
                // text.
                view.showMessage(999, context.getString(R.string.reason_permission_camera));
            }
        };
    }

    @Override
    public void setImagePhotoPath(String path) {
        this.photoPath = path;
    }

    @Override
    public void onCheckPhoto() {
        permissionUtil.checkCameraPermission(photoPermission);
    }

    @Override
    public void onCheck(String type, String hour, String location, String detail) {
        // Checks run in this order and only the first failure is shown; for example, a blank hour
        // with no date reports only the hour. Blank means empty or only whitespace, so two spaces
        // fail.
        if (StringsKt.isBlank(type) || pelanggaran == null) {
            view.showMessage(999, "Nama Pelanggaran harus dipilih");
        } else if (StringsKt.isBlank(hour)) {
            view.showMessage(999, "Jam harus diisi");
        } else if (StringsKt.isBlank(location)) {
            view.showMessage(999, "Lokasi Pelanggaran harus diisi");
        } else if (StringsKt.isBlank(detail)) {
            view.showMessage(999, "Detail Pelanggaran harus diisi");
        } else if (date == null) {
            view.showMessage(999, "Tanggal harus dipilih");
        } else if (siswa == null) {
            view.showMessage(999, "Siswa harus dipilih");
        } else {
            // The violation id comes from the chosen DialogModel, and the date is the text of the
            // selected CalendarDay's date.
            interactor.callAddAPI(context, restModel, pelanggaran.getId(), type, String.valueOf(date.getDate()), hour, location, siswa.getNis(), detail, photoPath);
        }
    }

    @Override
    public void updateSiswa(Siswa siswa) {
        this.siswa = siswa;
        // A null student clears both the choice and the shown name.
        view.setSiswaName(siswa == null ? null : siswa.getNama_lengkap());
    }

    @Override
    public void onCheckStore() {
        interactor.callGetStoressAPI(context, restModel);
    }

    @Override
    public CalendarDay getSelectedDate() {
        return date;
    }

    @Override
    public void setSelectedDate(CalendarDay date) {
        this.date = date;
    }

    @Override
    public void setSelectedStaff(DialogModel data) {
        // data must not be null, since its value is read for the label.
        this.pelanggaran = data;
        view.setStaffName(data.getValue());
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
    public void onSuccessGetStore(List<Pelanggaran> list) {
        // An empty list shows No Data and opens no picker.
        if (list.isEmpty()) {
            view.showMessage(999, "No Data");
            return;
        }
        List<DialogModel> types = new ArrayList<>();
        for (Pelanggaran item : list) {
            DialogModel model = new DialogModel();
            model.setId(item.getId_pelanggaran());
            model.setValue(item.getNama_pelanggaran());
            types.add(model);
        }
        // The current choice is passed as the selected item.
        view.openStaff("Nama Pelanggaran", types, pelanggaran);
    }

    @Override
    public void onSuccessAdd(String message) {
        view.showMessage(999, message);
        view.onClose(Activity.RESULT_OK);
    }
}
