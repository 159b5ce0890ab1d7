/*
 * Sits between the building-list screen and ListGedungAsramaInteractor. Requests from the view go
 * out through the interactor with the shared context and rest models, and the interactor's answers
 * come back here as InteractorOutput calls that are passed on to the view. The event id from the
 * launch intent is the only state it keeps.
 */
package id.ralrivik.android.feature.absenAsrama.gedung;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;
import id.ralrivik.android.utils.PermissionUtil;

/**
 * The dormitory buildings of the dormitory check. A code (scanned, or from the student picker) is
 * looked up as a pick-up record of the "id_event" extra, like the pick-up building list.
 */
public final class ListGedungAsramaPresenter extends BasePresenter<ListGedungAsramaContract.View>
        implements ListGedungAsramaContract.Presenter, ListGedungAsramaContract.InteractorOutput {
    private final Context context;
    private final ListGedungAsramaContract.View view;
    private final ListGedungAsramaInteractor interactor;
    private final AsramaRestModel restModel;
    private final PenjemputanRestModel penjemputanModel;
    private final PermissionUtil permissionUtil;
    /**
     * Set by onViewCreated; null before that, or when the intent lacks the extra, and sent as it
     * is to the scan page and to the record search.
     */
    private String id_event;

    public ListGedungAsramaPresenter(Context context, ListGedungAsramaContract.View view) {
        this.context = context;
        this.view = view;
        this.interactor = new ListGedungAsramaInteractor(this);
        this.restModel = new AsramaRestModel(context);
        this.penjemputanModel = new PenjemputanRestModel(context);
        this.permissionUtil = new PermissionUtil(context);
    }

    @Override
    public void onViewCreated(Intent intent) {
        id_event = intent.getStringExtra("id_event");
        // Loading is not started here directly; the view is asked to reload.
        view.reloadData();
    }

    @Override
    public void loadData() {
        interactor.callGetDataAPI(context, restModel);
    }

    @Override
    public void onCheckScan() {
        permissionUtil.checkCameraPermission(new PermissionCallback() {
            @Override
            public void onSuccess() {
                // The scan page is given the same event id.
                view.openScanPage(id_event);
            }

            @Override
            public void onFailed() {
                // A denied permission is shown as an ordinary error with code 999.
                view.showErrorMessage(999, context.getString(R.string.reason_permission_camera));
            }
        });
    }

    @Override
    public void searchByBarcode(String search) {
        interactor.callSearchByBarcodeAPI(context, penjemputanModel, search, id_event);
    }

    @Override
    public void updateSiswa(String search) {
        // Sends the same request as searchByBarcode, so the answer for a picked santri also
        // arrives in onSuccessByBarcode.
        interactor.callSearchByBarcodeAPI(context, penjemputanModel, search, id_event);
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onSuccessGetData(List<Asrama> list) {
        view.setData(list);
    }

    @Override
    public void onSuccessByBarcode(List<Penjemputan> list) {
        // An empty answer becomes a not-found message with code 999; otherwise only the first
        // record is used and any further matches are ignored.
        if (list.isEmpty()) view.showErrorMessage(999, "Santri tidak ditemukan");
        else view.setSiswa(list.get(0));
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
