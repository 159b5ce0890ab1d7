/*
 * The view calls the presenter, and the presenter calls the interactor with a context and a
 * UserRestModel. The interactor reports back through InteractorOutput, which the presenter turns
 * into view calls. Loading and saving the profile each have their own success callback, and both
 * share onFailedAPI.
 */
package id.ralrivik.android.feature.setting.account;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.user.User;
import id.ralrivik.android.models.user.UserRestModel;

/**
 * Roles of the profile screen: show the signed-in staff member's profile and save the edits.
 */
public interface AccountContract {
    interface View extends BaseViewImpl {
        void setProfile(User user);

        void onSuccessUpdate();

        void showErrorMessage(int code, String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        /**
         * AccountActivity trims the values before passing them.
         */
        void onUpdateProfile(String name, String phone, String email);

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetProfileAPI(Context context, UserRestModel model);

        void callUpdateProfileAPI(Context context, UserRestModel model, String name, String phone, String email);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetProfile(User user);

        void onSuccessUpdateProfile(User user);

        /**
         * The code is the server's error code, or 999 for failures that are not a RestException.
         */
        void onFailedAPI(int code, String msg);
    }
}
