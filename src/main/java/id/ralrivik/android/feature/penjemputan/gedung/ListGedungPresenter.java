/*
 * Drives the gedung screen. It reads an event id from the launching Intent, loads the Asrama rows
 * for that id, and searches Penjemputan records by barcode within the same event. It is both the
 * view's presenter and the interactor's output, so results from ListGedungInteractor come back
 * here and go straight to the view. onViewCreated must run before onCheckScan, searchByBarcode or
 * updateSiswa, because it sets id_event and builds the camera permission callback those methods
 * use. AsramaRestModel serves the rows and PenjemputanRestModel serves the barcode lookups.
 */
package id.ralrivik.android.feature.penjemputan.gedung;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.utils.PermissionUtil;

import java.util.List;
import java.util.Objects;

public final class ListGedungPresenter extends BasePresenter<ListGedungContract.View>
        implements ListGedungContract.Presenter, ListGedungContract.InteractorOutput {

    private final Context context;
    private final ListGedungContract.View view;

    /**
     * The interactor is built with this presenter as its output, so every result and error comes
     * back through the InteractorOutput methods below.
     */
    private ListGedungInteractor interactor;
    private AsramaRestModel restModel;
    private PenjemputanRestModel penjemputantModel;
    private PermissionUtil permissionUtil;
    private PermissionCallback cameraPermission;

    /**
     * Set from the Intent and also passed to loadData, whose contract names that parameter
     * id_asrama.
     */
    private String id_event;
    private String id_kelas;
    private Siswa siswa;

    public ListGedungPresenter(Context context, ListGedungContract.View view) {
        super();
        this.context = context;
        this.view = view;

        this.interactor = new ListGedungInteractor(this);
        this.restModel = new AsramaRestModel(context);
        this.penjemputantModel = new PenjemputanRestModel(context);
        this.permissionUtil = new PermissionUtil(context);
    }

    public final Context getContext() {
        return this.context;
    }

    public final ListGedungContract.View getView() {
        return this.view;
    }

    @Override
    public void loadData(String id) {

        // There is no null check here; onViewCreated calls this only with a non-null id.
        interactor.callGetDataAPI(context, restModel, id);
    }

    @Override
    public void onCheckScan() {
        PermissionUtil permissionUtil = this.permissionUtil;
        PermissionCallback permissionCallback = this.cameraPermission;

        // cameraPermission is null until onViewCreated assigns it.
        permissionUtil.checkCameraPermission(permissionCallback);
    }

    @Override
    public void onDestroy() {
        this.interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        this.view.showErrorMessage(code, msg);
    }

    @Override
    public void onSuccessByBarcode(List<Penjemputan> list) {

        // An empty result shows code 999 with a fixed message; otherwise only the first match, at
        // index 0, opens the edit page.
        if (list.isEmpty())
            this.view.showErrorMessage(999, "Santri tidak ditemukan");
        else {
            Penjemputan data = list.get(0);
            this.view.openEditPage(data);
        }
    }

    @Override
    public void onSuccessGetData(List<Asrama> list) {
        this.view.setData(list);
    }

    @Override
    public void onViewCreated(Intent intent) {
        String idEvent = intent.getStringExtra("id_event");
        this.id_event = idEvent;

        // Without an id_event extra no rows are loaded, and later searches throw
        // NullPointerException at requireNonNull.
        if (idEvent != null) {
            loadData(idEvent);
        }
        this.id_kelas = intent.getStringExtra("id_kelas");

        // Built here so that onSuccess reads id_event after it has been stored. A denied
        // permission shows code 999 with the camera reason string.
        this.cameraPermission = new PermissionCallback() {
            @Override
            public void onFailed() {
                getView().showErrorMessage(999,
                        getContext().getString(R.string.reason_permission_camera)
                );
            }

            @Override
            public void onSuccess() {
                ListGedungContract.View view = getView();
                String eventId = ListGedungPresenter.this.id_event;
                Objects.requireNonNull(eventId);
                view.openScanPage(eventId);
            }
        };
    }

    @Override
    public void searchByBarcode(String search) {

        ListGedungInteractor interactor = this.interactor;
        Context context = this.context;
        PenjemputanRestModel penjemputantModel = this.penjemputantModel;
        String idEvent = this.id_event;
        // Throws NullPointerException when onViewCreated stored no event id, before any request is
        // made.
        Objects.requireNonNull(idEvent);

        interactor.callSearchByBarcodeAPI(context, penjemputantModel, search, idEvent);
    }

    /**
     * Sends the same barcode search as searchByBarcode, so its result also arrives through
     * onSuccessByBarcode and opens the edit page for the first match.
     */
    @Override
    public void updateSiswa(String search) {
        ListGedungInteractor interactor = this.interactor;
        Context context = this.context;
        PenjemputanRestModel penjemputantModel = this.penjemputantModel;
        String idEvent = this.id_event;
        Objects.requireNonNull(idEvent);
        interactor.callSearchByBarcodeAPI(context, penjemputantModel, search, idEvent);
    }
}
