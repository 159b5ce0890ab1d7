package id.ralrivik.android.feature.camera.registerCamera;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.staff.StaffRestModel;

/**
 * Passes the face photo to the backend and its answer to the view.
 */
public final class CameraPresenter extends BasePresenter<CameraContract.View>
        implements CameraContract.Presenter, CameraContract.InteractorOutput {
    private final Context context;
    private final CameraContract.View view;
    private final CameraInteractor interactor;
    private final StaffRestModel staffRestModel;

    public CameraPresenter(Context context, CameraContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new CameraInteractor(this);
        this.staffRestModel = new StaffRestModel(context);
    }

    @Override
    public void onRegister(String photo) {
        interactor.callRegisterAPI(context, staffRestModel, photo);
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onSuccessRegister(String msg) {
        view.onSuccessRegister(msg);
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
