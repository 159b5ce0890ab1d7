/*
 * Declares the account menu's roles. The presenter reads level and package through the Interactor,
 * tells the view which section to show, fetches the profile and signs out. The interactor answers
 * profile requests through InteractorOutput, which the presenter implements.
 */
package id.ralrivik.android.feature.menu;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.user.User;
import id.ralrivik.android.models.user.UserRestModel;

/**
 * Roles of the account menu: the profile, the pages it opens, the premium section by package and
 * level, and logout.
 */
public interface MenuContract {
    interface View extends BaseViewImpl {
        void loadProfile();

        void openProfilePage();

        void openDatakeluargaPage();

        void openDatapendidikanPage();

        void openDataBerkasPegawaiPage();

        void openFingerPrintPage();

        void openCameraPage();

        void openPasswordPage();

        void openPaymentPage(String url);

        void openWebviewPage(String title, String url);

        /**
         * Exactly one of onAdminPage, onSalesPage, onMasterPage and onOtherPage is called per
         * onViewCreated, chosen by the session level.
         */
        void onSalesPage();

        void onMasterPage();

        void onOtherPage();

        void onAdminPage();

        /**
         * True when the session's package is exactly 1 as text; the view decides what to do with
         * it.
         */
        void onPremium(boolean isPremium);

        void setProfile(String name, String phoneNumber, String photo);

        void showErrorMessage(int code, String msg);

        /**
         * Called right after logout has run on the session.
         */
        void restartLoginActivity();
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        void loadProfile();

        void onLogout();

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * Level and package are read from the stored session, not from the backend.
         */
        String getUserLevel(Context context);

        String getUserPaket(Context context);

        void callGetProfileAPI(Context context, UserRestModel model);

        void logout(Context context);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetProfile(User user);

        void onFailedAPI(int code, String msg);
    }
}
