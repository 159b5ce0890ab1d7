/*
 * Creates its interactor with itself as the output. Registration requests go out through the
 * interactor, and the outcomes come back here to be passed on to the view unchanged. onDestroy
 * must be called to dispose the pending request.
 */
package id.ralrivik.android.feature.fingerPrint.registerFingerprint;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.staff.StaffRestModel;

/**
 * Passes the fingerprint template to the backend and its answer to the view.
 */
public final class FingerPrintPresenter extends BasePresenter<FingerPrintContract.View>
        implements FingerPrintContract.Presenter, FingerPrintContract.InteractorOutput {
    private final Context context;
    private final FingerPrintContract.View view;
    private final FingerPrintInteractor interactor;
    private final StaffRestModel staffRestModel;

    public FingerPrintPresenter(Context context, FingerPrintContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new FingerPrintInteractor(this);
        // Built from the same context as the presenter; every registration uses this one model.
        this.staffRestModel = new StaffRestModel(context);
    }

    @Override
    public void onRegister(String template) {
        interactor.callRegisterAPI(context, staffRestModel, template);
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
