/*
 * Declares the roles of the tabungan list screen: the View shows data, messages and loading state,
 * the Presenter reacts to lifecycle and user actions, the Interactor makes the REST calls, and
 * InteractorOutput receives their results. Requests go from View to Presenter to Interactor, and
 * results come back through InteractorOutput.
 */
package id.ralrivik.android.feature.tabunganSantri.tabungan;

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

public interface ListTabunganContract {
    interface View extends BaseViewImpl {
        void setData(List<Siswa> list);

        void dataClass(String type, String idClass, String className, String address);

        void reloadData();

        void openSuccessPage();

        void onClose();

        void showErrorMessage(int errorCode, String message);

        void onJurnal(Asrama dtClass);

        void showSuccessMessage(String message);

        void hideLoadingDialog();
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);

        void loadData();

        void onAbsen(String note, String status);

        void absenGuru();

        void jurnalPage();

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * Sends a status for one NIS in one asrama; the outcome comes back through
         * onSuccessGetAbsen or onFailedAPI.
         */
        void callAbsenAPI(Context context, SiswaRestModel restModel, String nis, String id_asrama, String status);

        void callAbsenGuruAPI(Context context, SiswaRestModel restModel, String id_asrama);

        void callGetDataAPI(Context context, SiswaRestModel restModel, String id_asrama);

        /**
         * Lets calls be tracked again after the subscription container has been disposed.
         */
        void onRestartDisposable();

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(List<Siswa> data);

        void onSuccessGetAbsen();

        void onFailedAPI(int errorCode, String message);
    }
}
