/*
 * Declares the roles of the pickup detail screen. DetailSantriActivity implements View, the
 * Presenter takes the view's actions, and the Interactor makes the REST calls and reports back
 * through InteractorOutput.
 */
package id.ralrivik.android.feature.penjemputan.detail;

import android.content.Context;
import android.content.Intent;

import androidx.core.widget.NestedScrollView;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;

import java.util.List;

public interface DetailSantriContract {

    public interface Interactor extends BaseInteractorImpl {
        /**
         * Results come back through onSuccessGetProfile, or through onFailedAPI on failure.
         */
        void callGetProfileAPI(Context context, PenjemputanRestModel restModel, String id, String id_event);

        /**
         * value is the name typed in the dialog. Both actions report success through
         * onSuccessGetAbsen, which carries no data.
         */
        void callJemputAPI(Context context, PenjemputanRestModel restModel, String nis, String id_event, String id_kelas, String value);

        void callPengembalianAPI(Context context, PenjemputanRestModel restModel, String nis, String id_event, String id_kelas, String value);

        String getToken(Context context);

        void onDestroy();

        /**
         * Swaps in the container returned by AppUtils.disposeAndRecreate for later subscriptions.
         */
        void onRestartDisposable();
    }

    public interface InteractorOutput extends BaseInteractorOutputImpl {
        /**
         * code is the RestException's own code, or 999 for any other error.
         */
        void onFailedAPI(int code, String msg);

        void onSuccessGetAbsen();

        void onSuccessGetProfile(List<Penjemputan> list);
    }

    public interface Presenter extends BasePresenterImpl<View> {
        void loadProfile();

        void onCheckDownload();

        void onCheckShare();

        void onDestroy();

        void onPengembalian(String value);

        /**
         * Receives the non-empty name from the pickup dialog; onPengembalian receives the name
         * from the return dialog.
         */
        void onPenjemputan(String value);

        void onViewCreated(Intent intent);
    }

    public interface View extends BaseViewImpl{
        /** BaseActivity's; the presenter hides the loading dialog before the success page. */
        void hideLoadingDialog();

        NestedScrollView getParentLayout();


        void setInfo(Penjemputan penjemputan);

        void loadProfile();

        void openSuccessPage();

        void setProfile(String phone, String id, String name, String email, String job, String store, String logo, String image, String status, String no_kk);

        /**
         * The activity hides the loading dialog, sends three special codes to the login,
         * maintenance or update screens, and otherwise shows the message as a toast.
         */
        void showMessage(int errorCode, String messages);
    }
}
