/*
 * Declares the view, presenter, interactor and interactor-output roles for the screen that lists
 * the Nilai entries of one class. The presenter drives the interactor, which reports results back
 * through InteractorOutput, and the presenter then updates the View.
 */
package id.ralrivik.android.feature.penilaian.kelas;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.nilai.Nilai;
import id.ralrivik.android.models.nilai.NilaiRestModel;

import java.util.List;

public interface ListKelasContract {

    interface View extends BaseViewImpl {
        void setData(List<Nilai> data);
        void showSuccessMessage(String msg);
        void showErrorMessage(int code, String msg);
        void openSuccessPage();
        /**
         * Receives the class, subject and jttm identifiers and names that describe which list is
         * being shown.
         */
        void dataClass(String kelasId, String kelas, String mapelId, String mapel, String jttm);
        void onNilai(Nilai data);
        void reloadData();
        void onClose();
        void hideLoadingDialog();
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);
        void onDestroy();
        void loadData();
    }

    interface Interactor extends BaseInteractorImpl {
        void onDestroy();
        void onRestartDisposable();
        /**
         * Takes a Context, a NilaiRestModel and three string ids, which the implementation passes
         * in this order to the request.
         */
        void callGetDataAPI(Context context, NilaiRestModel restModel, String id, String matapelajaran, String jttm);
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetAbsen();
        void onFailedAPI(int code, String msg);
        void onSuccessGetData(List<Nilai> data);
    }

}
