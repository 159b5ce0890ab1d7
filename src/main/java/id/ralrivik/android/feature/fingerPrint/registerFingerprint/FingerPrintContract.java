/*
 * Ties the screen's parts together. The view asks the Presenter to register a template, the
 * Presenter hands it to the Interactor along with a StaffRestModel, and the Interactor answers
 * through InteractorOutput, whose two outcomes match the View's.
 */
package id.ralrivik.android.feature.fingerPrint.registerFingerprint;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.staff.StaffRestModel;

/**
 * Roles of the screen that registers the signed-in staff member's fingerprint template for attendance.
 */
public interface FingerPrintContract {
    interface View extends BaseViewImpl {
        void onSuccessRegister(String msg);

        void showErrorMessage(int code, String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onRegister(String template);

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callRegisterAPI(Context context, StaffRestModel model, String template);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessRegister(String msg);

        /**
         * code is the backend's error code, or 999 for any other failure in FingerPrintInteractor.
         */
        void onFailedAPI(int code, String msg);
    }
}
