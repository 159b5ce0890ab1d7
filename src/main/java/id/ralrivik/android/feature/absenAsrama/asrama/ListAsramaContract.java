/*
 * Groups the interfaces of one list screen. The Interactor runs the API calls and reports each
 * result through InteractorOutput. The Presenter is typed on View and declares the screen actions,
 * and the View declares what the screen can show.
 */
package id.ralrivik.android.feature.absenAsrama.asrama;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;

import java.util.List;

public interface ListAsramaContract {
    /**
     * ListAsramaInteractor implements this. Its onDestroy disposes every pending call, and
     * onRestartDisposable must run before any new call is made after that.
     */
    interface Interactor extends BaseInteractorImpl {
        void callGetDataAPI(Context context, SiswaRestModel restModel, String id_asrama);

        /**
         * Sends one absen status for the given nis within id_asrama.
         */
        void callAbsenAPI(Context context, SiswaRestModel restModel, String nis, String id_asrama, String status);

        void callAbsenGuruAPI(Context context, SiswaRestModel restModel, String id_asrama);

        void onDestroy();

        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(List<Siswa> data);

        /**
         * Both callAbsenAPI and callAbsenGuruAPI report success here, so the receiver cannot tell
         * which call succeeded.
         */
        void onSuccessGetAbsen();

        /**
         * errorCode comes from a RestException, or is 999 for any other failure.
         */
        void onFailedAPI(int errorCode, String message);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void loadData();

        void onViewCreated(Intent intent);

        void onAbsen(String nis, String status);

        void absenGuru();

        void jurnalPage();


        void onDestroy();
    }

    interface View extends BaseViewImpl {
        void hideLoadingDialog();

        void setData(List<Siswa> data);

        void openSuccessPage();

        void onClose();

        void reloadData();

        void showSuccessMessage(String message);

        void showErrorMessage(int errorCode, String message);

        void dataClass(String code, String qrType, String data, String mac);

        void onJurnal(Asrama data);
    }
}
