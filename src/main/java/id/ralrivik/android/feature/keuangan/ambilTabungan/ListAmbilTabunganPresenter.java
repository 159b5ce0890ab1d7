/*
 * Drives the screen: onViewCreated reads jenis from the Intent, builds the camera permission
 * callback and loads the list at once. The presenter is also the interactor's output, so REST
 * results come back here and are passed on to the View. A scan check opens the scan page or shows
 * an error, a barcode search shows the matches in a dialog, and updateSiswa submits a transaction
 * that ends on a success page. onViewCreated must run first, because loadData, searchByBarcode and
 * updateSiswa all require jenis to be non-null.
 */
package id.ralrivik.android.feature.keuangan.ambilTabungan;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;
import id.ralrivik.android.utils.PermissionUtil;

import java.util.List;
import java.util.Objects;

public final class ListAmbilTabunganPresenter extends BasePresenter<ListAmbilTabunganContract.View>
        implements ListAmbilTabunganContract.Presenter, ListAmbilTabunganContract.InteractorOutput {
    private final Context context;
    private final ListAmbilTabunganContract.View view;
    private ListAmbilTabunganInteractor interactor;
    private SiswaRestModel restModel;
    private PermissionCallback cameraPermission;
    private PermissionUtil permissionUtil;
    /**
     * Set from the "jenis" Intent extra; if the extra is missing it stays null and every call that
     * needs it throws.
     */
    private String jenis;
    private Jadwal data;

    private Siswa siswa;

    public ListAmbilTabunganPresenter(Context context, ListAmbilTabunganContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new ListAmbilTabunganInteractor(this);
        this.restModel = new SiswaRestModel(context);
        this.permissionUtil = new PermissionUtil(context);
    }

    public final Context getContext() {
        return this.context;
    }

    public final ListAmbilTabunganContract.View getContractView() {
        return this.view;
    }

    @Override
    public void jurnalPage() {
        Jadwal data = this.data;
        // jurnalPage does nothing while data is null.
        if (data != null) {
            getContractView().onJurnal(data);
        }
    }

    @Override
    public void loadData() {
        interactor.callGetDataAPI(context, restModel, Objects.requireNonNull(jenis));
    }

    @Override
    public void onCheckScan() {
        // The result comes back through cameraPermission, which onViewCreated builds.
        permissionUtil.checkCameraPermission(cameraPermission);
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }

    @Override
    public void onSuccessGetAbsen(List<Siswa> list) {
        // An empty search result becomes an error with code 999 and a fixed message; otherwise the
        // user picks a match in the dialog.
        if (list.isEmpty()) view.showErrorMessage(999, "Santri tidak ditemukan");
        else view.showCustomDialog(list);
    }

    /**
     * The header values staff, date and type come from the first item, when there is one, and all
     * three must be non-null.
     */
    @Override
    public void onSuccessGetData(List<Siswa> list) {
        // The list is shown even when empty; the header is set only when there is a first item.
        this.view.setData(list);
        if (!list.isEmpty()) this.view.dataClass(Objects.requireNonNull(list.get(0).getStaff()), Objects.requireNonNull(list.get(0).getDate()),
                Objects.requireNonNull(list.get(0).getType()));
    }
    @Override
    public void onSuccessGetInsert() {
        // The loading dialog is hidden before the success page opens.
        view.hideLoadingDialog();
        view.openSuccessPage();
    }

    @Override
    public void onViewCreated(Intent intent) {
        this.cameraPermission = new PermissionCallback() {
            public void onFailed() {
                ListAmbilTabunganContract.View currentView = ListAmbilTabunganPresenter.this.getContractView();
                String string = ListAmbilTabunganPresenter.this.getContext().getString(R.string.reason_permission_camera);
                currentView.showErrorMessage(999, string);
            }

            public void onSuccess() {
                ListAmbilTabunganPresenter.this.getContractView().openScanPage();
            }
        };
        // Read before loadData, which requires it.
        this.jenis = intent.getStringExtra("jenis");
        loadData();
    }

    @Override
    public void searchByBarcode(String search) {
        interactor.callGetSantriSearchAPI(context, restModel, search, Objects.requireNonNull(jenis));
    }

    @Override
    public void updateSiswa(Siswa siswaModel, String transaksi, String catatan) {
        this.siswa = siswaModel;
        // A null siswaModel still reaches setSiswa with null, and only then does the next line
        // throw, after the view has been updated.
        view.setSiswa(siswaModel == null ? null : siswaModel.getNama_lengkap());
        interactor.callGetSantriAPI(context, restModel, Objects.requireNonNull(siswaModel == null ? null : siswaModel.getId_siswa()), Objects.requireNonNull(jenis), transaksi, catatan);
    }
}
