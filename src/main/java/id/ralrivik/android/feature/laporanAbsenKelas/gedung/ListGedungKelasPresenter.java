/*
 * Connects the building screen to its interactor and handles the interactor's results as its
 * output. onViewCreated stores the event id from the intent and starts the building load. Lookups
 * by code use that stored id, so they depend on onViewCreated having run first. Camera permission
 * is checked before the scan page opens.
 */
package id.ralrivik.android.feature.laporanAbsenKelas.gedung;

import android.content.Context;
import android.content.Intent;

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
 * Presenter of the report's building list. A scanned code or a picked student ("nis,id_siswa") is
 * looked up among the pick-ups of the event under "id_event", if the screen was given one.
 */
public final class ListGedungKelasPresenter extends BasePresenter<ListGedungKelasContract.View>
        implements ListGedungKelasContract.Presenter, ListGedungKelasContract.InteractorOutput {

    private final Context context;
    private final ListGedungKelasContract.View view;
    /**
     * Built with this presenter as its output, so results return to the methods below.
     */
    private final ListGedungKelasInteractor interactor = new ListGedungKelasInteractor(this);
    private final AsramaRestModel restModel;
    private final PenjemputanRestModel penjemputanModel;
    /**
     * Null until onViewCreated runs, or when the intent has no "id_event". It is then passed on as
     * null.
     */
    private String id_event;

    public ListGedungKelasPresenter(Context context, ListGedungKelasContract.View view) {
        this.context = context;
        this.view = view;
        this.restModel = new AsramaRestModel(context);
        this.penjemputanModel = new PenjemputanRestModel(context);
    }

    @Override
    public void onViewCreated(Intent intent) {
        id_event = intent.getStringExtra("id_event");
        // The buildings load as soon as the event id is known.
        loadData();
    }

    @Override
    public void loadData() {
        interactor.callGetDataAPI(context, restModel);
    }

    @Override
    public void onCheckScan() {
        // The scan page opens only after camera permission is granted.
        new PermissionUtil(context).checkCameraPermission(new PermissionCallback() {
            @Override
            public void onSuccess() {
                view.openScanPage(id_event);
            }

            @Override
            public void onFailed() {
                // Uses code 999 so the view shows the permission reason as a plain message.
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
        // Does the same lookup as searchByBarcode; a chosen student's string goes to the same
        // endpoint.
        interactor.callSearchByBarcodeAPI(context, penjemputanModel, search, id_event);
    }

    @Override
    public void onDestroy() {
        // Cancels the interactor's requests still running.
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }

    @Override
    public void onSuccessGetData(List<Asrama> list) {
        view.setData(list);
    }

    @Override
    public void onSuccessByBarcode(List<Penjemputan> list) {
        // No match shows "Santri tidak ditemukan". Otherwise only the first match is opened; for
        // example, of two matches, list index 0 is used.
        if (list.isEmpty()) {
            view.showErrorMessage(999, "Santri tidak ditemukan");
        } else {
            view.openEditPage(list.get(0));
        }
    }
}
