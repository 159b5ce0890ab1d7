/*
 * Connects the student-choosing screen to ChooseSiswaInteractor, passing itself as the
 * interactor's output so REST results come back here and go on to the view. onViewCreated has to
 * run first, because it builds the camera permission callback that onCheckScan hands to
 * PermissionUtil, and it loads page 1. Text search cancels pending requests before asking again,
 * while barcode search sends its request without cancelling.
 */
package id.ralrivik.android.feature.choose.siswa;

import android.content.Context;

import kotlin.text.StringsKt;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;
import id.ralrivik.android.utils.PermissionUtil;

import java.util.List;

public final class ChooseSiswaPresenter extends BasePresenter<ChooseSiswaContract.View> implements ChooseSiswaContract.Presenter, ChooseSiswaContract.InteractorOutput{

    private final Context context;
    private final ChooseSiswaContract.View view;
    private SiswaRestModel restModel;
    private ChooseSiswaInteractor interactor;
    private PermissionUtil permissionUtil;

    /**
     * Constructor
     */
    public ChooseSiswaPresenter(Context context, ChooseSiswaContract.View view) {
        this.context = context;
        this.view = view;

        interactor = new ChooseSiswaInteractor(this);
        restModel = new SiswaRestModel(context);
        permissionUtil = new PermissionUtil(context);
    }

    /**
     * Assigned only in onViewCreated. On success it opens the scan page, and on failure it shows
     * the camera-permission reason with code 999.
     */
    private PermissionCallback cameraPermission;

    public final Context getContext() {
        return this.context;
    }

    public final ChooseSiswaContract.View getView() {
        return this.view;
    }

    @Override
    public void onCheckScan() {
        permissionUtil.checkCameraPermission(cameraPermission);
    }

    @Override
    public void onViewCreated() {
        cameraPermission = new PermissionCallback(){

            @Override
            public void onFailed() {
                view.showErrorMessage(999, context.getString(R.string.reason_permission_camera));
            }

            @Override
            public void onSuccess() {
                view.openScanPage();
            }
        };

        loadData(1);
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, String message) {
        view.showErrorMessage(code, message);
    }

    @Override
    public void loadData(Integer page) {
        interactor.callGetDataAPI(context, restModel, page);
    }

    @Override
    public void search(String search) {
        // Cancels requests still running, so an older page or search result cannot arrive after
        // this one and overwrite it.
        interactor.onRestartDisposable();
        // Empty or blank input falls back to the first page of the full list
        if(search.isEmpty() || StringsKt.isBlank(search)){
            loadData(1);
        }else{
            interactor.callSearchAPI(context, restModel, search);
        }
    }

    @Override
    public void searchByBarcode(String search) {
        interactor.callSearchByBarcodeAPI(context, restModel, search);
    }

    /**
     * Pushes a list to the view directly without the interactor; onSuccessGetData does the same
     * for REST results.
     */
    public final void setCustomer(List<Siswa> list) {
        view.setData(list);
    }

    @Override
    public void onSuccessGetData(List<Siswa> list) {
        view.setData(list);
    }
}
