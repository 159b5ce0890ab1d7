/*
 * Declares the four roles of the grade screen. The View asks the Presenter for actions, the
 * Presenter drives the Interactor, and the Interactor reports back through InteractorOutput. The
 * Presenter then updates the View.
 */
package id.ralrivik.android.feature.penilaian.nilai;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.nilai.Nilai;
import id.ralrivik.android.models.nilai.NilaiRestModel;

import java.util.List;

public interface NilaiContract {

    public interface View extends BaseViewImpl {

        void reloadData();

        void setNilai(List<Nilai> list);

        void showMessage(int errorCode, String message);

        void onClose(int resultCode);
    }

    public interface Presenter extends BasePresenterImpl<View> {

        /**
         * Receives the raw value, date and note text from the input dialog after the blank check.
         */
        void onCheck(String value, String date, String note);

        void loadNilai();

        void onViewCreated(Intent intent);

        void onDestroy();
    }

    public interface Interactor extends BaseInteractorImpl {

        /**
         * Sends one new grade, built from class, subject, student and assessment-type ids.
         */
        void callAddAPI(Context context, NilaiRestModel model, String id_kelas, String id_mapel, String nilai, String date, String nis, String note, String id_jenis_penilaian);

        /**
         * Fetches the grades for one student, filtered by class, subject and assessment type.
         */
        void callNilaiAPI(Context context, NilaiRestModel model, String id_kelas, String id_mapel, String nis, String id_jenis_penilaian);

        void onRestartDisposable();

        void onDestroy();
    }

    public interface InteractorOutput extends BaseInteractorOutputImpl {

        void onSuccessAdd(String message);

        void onSuccessGetNilai(List<Nilai> list);

        /**
         * Used for every failure of either call. The error code selects the screen-level handling
         * in the view.
         */
        void onFailedAPI(int errorCode, String message);
    }
}
