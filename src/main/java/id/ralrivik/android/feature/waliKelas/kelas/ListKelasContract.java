/*
 * Declares the four roles of the class-list screen and how they talk to each other. The View shows
 * the student list, messages and navigation, and the Presenter starts loading once the view is
 * created. The Interactor fetches data through a SiswaRestModel, and the InteractorOutput receives
 * the fetched list or a failure code. Requests flow View to Presenter to Interactor, and results
 * come back through InteractorOutput to the View.
 */
package id.ralrivik.android.feature.waliKelas.kelas;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;

import java.util.List;

public interface ListKelasContract {

    interface View extends BaseViewImpl {
        void showErrorMessage(int code, String message);
        void setData(List<Siswa> list);
        void showSuccessMessage(String message);
        void dataClass(String id, String nama_kelas, String nis, String nama, String jenis);
        void openSuccessPage();
        void reloadData();
        void onNilai(Siswa siswa);
        void onClose();
        void hideLoadingDialog();
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);
        void loadData();
        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * Returns nothing; the outcome arrives later through InteractorOutput, as onSuccessGetData
         * or onFailedAPI.
         */
        void callGetDataAPI(Context context, SiswaRestModel model);
        void onDestroy();
        /**
         * Lets the interactor accept new requests after its subscriptions have been disposed.
         */
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String msg);
        void onSuccessGetData(List<Siswa> list);
        void onSuccessGetAbsen();
    }
}
