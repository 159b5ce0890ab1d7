/*
 * Connects the pickup list view to NegativeInteractor and acts as that interactor's output, so
 * request results come straight back here and are passed on to the view. onViewCreated must run
 * first: it reads the event, class and type from the launching intent, builds the camera
 * permission callback and loads page 1. Later page loads, barcode searches and scan checks reuse
 * that stored state. onDestroy cancels the interactor's pending requests.
 */
package id.ralrivik.android.feature.penjemputan.negative;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;
import id.ralrivik.android.utils.PermissionUtil;

import java.util.List;

public final class NegativePresenter extends BasePresenter<NegativeContract.View> implements NegativeContract.Presenter, NegativeContract.InteractorOutput {
    private final Context context;
    private NegativeInteractor interactor;
    private final NegativeContract.View view;
    private PermissionUtil permissionUtil;

    private PenjemputanRestModel restModel;
    /**
     * These three come from intent extras in onViewCreated and stay null until then;
     * getStringExtra also yields null for an absent extra.
     */
    private String id_event;
    private String id_kelas;
    private String type;
    /**
     * Built in onViewCreated; calling onCheckScan before that passes null to the permission check.
     */
    private PermissionCallback cameraPermission;


    public NegativePresenter(final Context context, final NegativeContract.View view) {
        this.context = context;
        this.view = view;
        this.interactor = new NegativeInteractor(this);
        this.restModel = new PenjemputanRestModel(context);
        this.permissionUtil = new PermissionUtil(context);
    }

    public final Context getContext() {
        return this.context;
    }

    public final NegativeContract.View getView() {
        return this.view;
    }


    @Override
    public void loadData(final Integer page) {
        // The event id goes in as the id argument of the list request, together with class, type
        // and the requested page.
        this.interactor.callGetDataAPI(this.context, this.restModel, this.id_event, this.id_kelas, this.type, page);
    }

    @Override
    public void onAbsen(final String nis, final String status) {
    }

    @Override
    public void onCheckScan() {
        final PermissionUtil permissionUtil = this.permissionUtil;
        final PermissionCallback cameraPermission = this.cameraPermission;
        permissionUtil.checkCameraPermission(cameraPermission);
    }

    @Override
    public void onDestroy() {
        this.interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(final int errorCode, final String msg) {
        // Passes the interactor's code through unchanged, e.g. 999 for a non-REST failure.
        this.view.showErrorMessage(errorCode, msg);
    }

    @Override
    public void onSuccessByBarcode(final List<Penjemputan> list) {
        // An empty result is shown as an error with code 999; otherwise only the first match is
        // opened and any further matches are ignored.
        if (list.isEmpty()) {
            this.view.showErrorMessage(999, "Santri tidak ditemukan");
        } else {
            final Penjemputan penjemputan = list.get(0);
            this.view.openEditPage(penjemputan);
        }
    }

    @Override
    public void onSuccessGetAbsen() {
        this.view.hideLoadingDialog();
        this.view.openSuccessPage();
    }

    @Override
    public void onSuccessGetData(final List<Penjemputan> list) {
        this.view.setData(list);
    }

    @Override
    public void onViewCreated(final Intent intent) {
        this.id_event = intent.getStringExtra("id_event");
        this.id_kelas = intent.getStringExtra("id_kelas");
        this.type = intent.getStringExtra("type");

        // Success opens the scanner for the current event; failure shows the camera permission
        // reason text with code 999. The callback reads id_event when it fires, so it sees the
        // value stored just above.
        this.cameraPermission = new PermissionCallback() {
            @Override
            public void onFailed() {
                final id.ralrivik.android.feature.penjemputan.negative.NegativeContract.View view = NegativePresenter.this.getView();
                final String message = NegativePresenter.this.getContext().getString(R.string.reason_permission_camera);
                view.showErrorMessage(999, message);
            }

            @Override
            public void onSuccess() {
                final id.ralrivik.android.feature.penjemputan.negative.NegativeContract.View view = NegativePresenter.this.getView();
                final String id_event = NegativePresenter.this.id_event;
                view.openScanPage(id_event);
            }
        };

        // The first page is requested only after the fields above are set, so the request carries
        // them.
        this.loadData(1);
    }

    @Override
    public void searchByBarcode(final String search) {
        final NegativeInteractor interactor = this.interactor;
        final Context context = this.context;
        final PenjemputanRestModel restModel = this.restModel;
        final String id_event = this.id_event;
        // The search is scoped to the event from onViewCreated; a search before that sends a null
        // event id.
        interactor.callSearchByBarcodeAPI(context, restModel, search, id_event);
    }

    @Override
    public void jurnalPage() {
    }
}
