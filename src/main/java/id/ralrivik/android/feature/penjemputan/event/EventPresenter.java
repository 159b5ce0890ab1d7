/*
 * Drives an event screen. It reads an event id, a kelas id and a type from the launching Intent,
 * asks EventInteractor for the first page of Penjemputan records, and passes each interactor
 * result or error on to the view. onViewCreated must run first, because it fills the three id
 * fields and builds the camera permission callback that loadData, searchByBarcode and onCheckScan
 * later read. A barcode search opens the edit page for the first match, and a granted camera
 * permission opens the scan page for the same event id.
 */
package id.ralrivik.android.feature.penjemputan.event;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;
import id.ralrivik.android.utils.PermissionUtil;

import java.util.List;
import java.util.Objects;

/**
 * Serves as the view's presenter and also as the interactor's output, so the interactor built in
 * the constructor reports back to this same object.
 */
public final class EventPresenter extends BasePresenter<EventContract.View>
        implements EventContract.Presenter, EventContract.InteractorOutput {

    private final Context context;
    private final EventContract.View view;

    private EventInteractor interactor;
    private PenjemputanRestModel restModel;
    private PermissionUtil permissionUtil;
    private PermissionCallback cameraPermission;

    private String id_event;
    private String id_kelas;
    private String type;

    public EventPresenter(Context context, EventContract.View view) {
        super();
        this.context = context;
        this.view = view;

        // Passing this means the presenter receives onSuccessGetData, onSuccessByBarcode and
        // onFailedAPI.
        this.interactor = new EventInteractor(this);
        this.restModel = new PenjemputanRestModel(context);
        this.permissionUtil = new PermissionUtil(context);
    }

    public final Context getContext() {
        return this.context;
    }

    public final EventContract.View getView() {
        return this.view;
    }

    @Override
    public void loadData(Integer page) {

        EventInteractor interactor = this.interactor;
        Context context = this.context;
        PenjemputanRestModel restModel = this.restModel;
        String idEvent = this.id_event;
        // Each requireNonNull throws NullPointerException if onViewCreated has not run or the
        // Intent lacked that extra, so a missing id stops the request before the interactor is
        // called.
        Objects.requireNonNull(idEvent);
        String idKelas = this.id_kelas;
        Objects.requireNonNull(idKelas);
        String eventType = this.type;
        Objects.requireNonNull(eventType);
        interactor.callGetDataAPI(context, restModel, idEvent, idKelas, eventType, page);
    }

    @Override
    public void onAbsen(String nis, String status) {
    }

    @Override
    public void onCheckScan() {
        PermissionUtil permissionUtil = this.permissionUtil;
        PermissionCallback permissionCallback = this.cameraPermission;

        // cameraPermission stays null until onViewCreated assigns it, so this call depends on
        // onViewCreated having run.
        permissionUtil.checkCameraPermission(permissionCallback);
    }

    @Override
    public void jurnalPage() {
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

        // An empty result shows code 999 with a fixed message. With several matches, only the
        // first one, at index 0, is opened.
        if (list.isEmpty())
            this.view.showErrorMessage(999, "Santri tidak ditemukan");
        else {
            Penjemputan data = list.get(0);
            this.view.openEditPage(data);
        }
    }

    @Override
    public void onSuccessGetAbsen() {
        // The loading dialog is hidden before the success page opens.
        this.view.hideLoadingDialog();
        this.view.openSuccessPage();
    }

    @Override
    public void onSuccessGetData(List<Penjemputan> list) {
        this.view.setData(list);
    }

    @Override
    public void onViewCreated(Intent intent) {

        this.id_event = intent.getStringExtra("id_event");
        this.id_kelas = intent.getStringExtra("id_kelas");
        this.type = intent.getStringExtra("type");

        // The callback reads id_event through EventPresenter.this when permission is granted, not
        // when the callback is built.
        this.cameraPermission = new PermissionCallback() {
            @Override
            public void onFailed() {
                getView().showErrorMessage(999,
                        getContext().getString(R.string.reason_permission_camera)
                );
            }

            @Override
            public void onSuccess() {
                EventContract.View view = getView();
                String idEvent = EventPresenter.this.id_event;
                Objects.requireNonNull(idEvent);
                view.openScanPage(idEvent);
            }
        };
        // Page 1 is requested only after all three extras are stored, because loadData requires
        // each of them to be non-null.
        loadData(1);
    }

    @Override
    public void searchByBarcode(String search) {

        EventInteractor interactor = this.interactor;
        Context context = this.context;
        PenjemputanRestModel restModel = this.restModel;
        String idEvent = this.id_event;
        Objects.requireNonNull(idEvent);

        // Only the event id scopes the barcode search; id_kelas and type are not sent.
        interactor.callSearchByBarcodeAPI(context, restModel, search, idEvent);
    }
}
