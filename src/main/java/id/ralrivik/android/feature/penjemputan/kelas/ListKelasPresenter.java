/*
 * Drives the class-list screen and serves as output for its own ListKelasInteractor. onViewCreated
 * reads id_event and id_kelas from the intent, starts the Asrama load, and builds the
 * camera-permission callback that opens the scan page. A barcode search goes through the
 * interactor with the stored id_event; the first Penjemputan found opens the edit page. Results
 * and errors from the interactor are passed straight to the view. onViewCreated has to run first,
 * because onCheckScan and searchByBarcode depend on the fields it sets.
 */
package id.ralrivik.android.feature.penjemputan.kelas;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;
import id.ralrivik.android.utils.PermissionUtil;

import java.util.List;

/**
 * Function from Presenter
 * 1. loadData function will have two parameters (id and id_kelas)
 * 2. onDestroy stops the interactor's running requests
 * 3. onViewCreated
 *
 */

public final class ListKelasPresenter extends BasePresenter<ListKelasContract.View> implements ListKelasContract.Presenter, ListKelasContract.InteractorOutput {

    /**
     * Taken from the launching intent in onViewCreated and reused by every barcode search and
     * scan-page launch.
     */
    @Nullable
    private String id_event;
    @Nullable
    private String id_kelas;

    @NonNull
    private final Context context;

    @NonNull
    private final ListKelasContract.View view;

    @NonNull
    private  ListKelasInteractor interactor;

    @NonNull
    private  AsramaRestModel restModel;

    @NonNull
    private  PenjemputanRestModel penjemputantModel;

    @NonNull
    private PermissionUtil permissionUtil;

    @NonNull
    private PermissionCallback cameraPermission;

    @NonNull
    public final Context getContext() {
        return this.context;
    }

    @NonNull
    public final ListKelasContract.View getView() {
        return this.view;
    }

    @Override
    public void loadData(@NonNull String id, @NonNull String id_kelas) {
        this.interactor.callGetDataAPI(this.context, this.restModel, id, id_kelas);
    }

    public ListKelasPresenter(@NonNull Context context, @NonNull ListKelasContract.View view) {
        super();
        this.context = context;
        this.view = view;
        // Passing this makes the presenter receive every interactor callback through the
        // InteractorOutput methods below.
        this.interactor = new ListKelasInteractor(this);
        this.restModel = new AsramaRestModel(context);
        this.penjemputantModel = new PenjemputanRestModel(context);
        this.permissionUtil = new PermissionUtil(context);
    }

    @Override
    public void onViewCreated(@NonNull Intent intent) {
        this.id_event = intent.getStringExtra("id_event");
        this.id_kelas = intent.getStringExtra("id_kelas");

        // id_event goes in as the id argument and id_kelas as the interactor's id_jenis_asrama
        // argument.
        this.loadData(this.id_event, this.id_kelas);

        // Built here rather than in the constructor so the callback is ready before onCheckScan
        // hands it to PermissionUtil.
        this.cameraPermission = new PermissionCallback() {
            @Override
            public void onSuccess() {
                // The field is read when permission is granted, so it uses whatever id_event the
                // intent supplied.
                String eventId = id_event;
                id.ralrivik.android.feature.penjemputan.kelas.ListKelasPresenter.this.getView().openScanPage(eventId);
            }

            @Override
            public void onFailed() {
                // Reuses code 999, the same code the interactor uses for errors that are not
                // RestExceptions.
                id.ralrivik.android.feature.penjemputan.kelas.ListKelasPresenter.this.getView().showErrorMessage(999,  getContext().getString(R.string.reason_permission_camera));
            }
        };
    }

    @Override
    public void onCheckScan() {
        // Depends on cameraPermission, which is only assigned in onViewCreated.
        this.permissionUtil.checkCameraPermission(cameraPermission);
    }

    @Override
    public void searchByBarcode(@NonNull String search) {
        this.interactor.callSearchByBarcodeAPI(this.context, this.penjemputantModel, search, this.id_event);
    }

    @Override
    public void onSuccessByBarcode(@NonNull List<Penjemputan> list) {
        // An empty result shows an error with code 999 and a fixed message, and nothing is opened.
        if(list.isEmpty()) {
            this.getView().showErrorMessage(999, "Santri tidak ditemukan");
            return;
        }
        // Only the first match is used; with two matches, list.get(0) opens and the second is
        // ignored.
        Penjemputan data = list.get(0);
        this.getView().openEditPage(data);
    }

    @Override
    public void onDestroy() {
        // Disposes the interactor's observers, so pending requests no longer reach this presenter
        // or the view.
        this.interactor.onDestroy();
    }

    @Override
    public void onSuccessGetData(@NonNull List<Asrama> list) {
        this.getView().setData(list);
    }

    /**
     * Called when error occurred
     */
    @Override
    public void onFailedAPI(int code, @NonNull String message) {
        this.getView().showErrorMessage(code, message);
    }
}
