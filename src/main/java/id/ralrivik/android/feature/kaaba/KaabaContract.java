/*
 * Declares the four roles of the Kaaba screen: an interactor that disposes or restarts its
 * subscriptions, a presenter driven by the view's lifecycle, an output for API failures, and a
 * view that shows messages and receives coordinates.
 */
package id.ralrivik.android.feature.kaaba;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;

public interface KaabaContract {
    public interface Interactor extends BaseInteractorImpl {
        void onDestroy();

        void onRestartDisposable();
    }

    public interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        void loadData();

        void onDestroy();
    }

    public interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int errorCode, String msg);
    }

    public interface View extends BaseViewImpl {
        /**
         * Receives an error code and message; the activity maps known codes to screens.
         */
        void showMessage(int code, String msg);
        void myLocation(double lat, double lng);
    }
}
