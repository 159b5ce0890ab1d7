/*
 * Declares the four roles of the sign-in flow and how they call each other: the view hands
 * username and password to Presenter.onLogin, the presenter asks the Interactor to call the
 * backend, and the interactor answers through InteractorOutput, which the presenter implements to
 * drive the view.
 */
package id.ralrivik.android.feature.login;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.user.User;
import id.ralrivik.android.models.user.UserRestModel;

/**
 * Roles of the login screen: sign in with username and password, keep the session, go home.
 */
public interface LoginContract {
    interface View extends BaseViewImpl {
        void openMainPage();

        /**
         * code is the backend error code, or 999 for a failure that is not a REST error.
         */
        void showErrorMessage(int code, String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        void onLogin(String username, String password);

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callLoginAPI(Context context, UserRestModel model, String username, String password);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessLogin(User user);

        void onFailedAPI(int code, String msg);
    }
}
