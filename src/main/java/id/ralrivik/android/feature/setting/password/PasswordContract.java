/*
 * The view hands both passwords to the presenter, which calls the interactor with a context and a
 * UserRestModel. The interactor answers through InteractorOutput with either the server's success
 * message or an error code and text.
 */
package id.ralrivik.android.feature.setting.password;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.user.UserRestModel;

/**
 * Roles of the password screen: change the password, given the old one.
 */
public interface PasswordContract {
    interface View extends BaseViewImpl {
        void onSuccessChangePassword(String msg);

        void showErrorMessage(int code, String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onChangePassword(String oldPassword, String newPassword);

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callChangePasswordAPI(Context context, UserRestModel model, String oldPassword, String newPassword);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessChangePassword(String msg);

        /**
         * The code is the server's error code, or 999 for failures that are not a RestException.
         */
        void onFailedAPI(int code, String msg);
    }
}
