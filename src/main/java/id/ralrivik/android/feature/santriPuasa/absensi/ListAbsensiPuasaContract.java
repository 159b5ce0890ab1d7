/*
 * Defines the four roles of the fasting-attendance list screen. The View renders lists and
 * messages, the Presenter turns user actions into requests, the Interactor calls the REST layer,
 * and InteractorOutput carries the results back. Requests go from Presenter to Interactor, and
 * results return through InteractorOutput to the Presenter, which then updates the View.
 */
package id.ralrivik.android.feature.santriPuasa.absensi;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;

import java.util.List;

public interface ListAbsensiPuasaContract {

    public interface View extends BaseViewImpl {
        void hideLoadingDialog();

        /**
         * Fills the header with the staff, date and type taken from the first row of a loaded
         * list.
         */
        void dataClass(String staff, String date, String type);

        void onClose();

        void onJurnal(Jadwal jadwal);

        void openChooseSiswa();

        void openSuccessPage();

        void reloadData();

        void setData(List<Siswa> list);

        void setSiswa(String name);

        void showErrorMessage(int code, String msg);

        void showSuccessMessage(String message);
    }


    public interface Presenter extends BasePresenterImpl<View> {
        void absenGuru();

        void hapusSantri(Siswa siswa);

        void jurnalPage();

        void loadData();

        /**
         * The date and fasting id are not passed in; the presenter adds them from its own state.
         */
        void onAbsen(String nis, String id_kelas, String status);

        void onDestroy();

        /**
         * Reads the date and id_puasa extras that every later request needs, then loads the list.
         */
        void onViewCreated(Intent intent);

        void updateSiswa(Siswa siswa);
    }


    public interface Interactor extends BaseInteractorImpl {
        /**
         * Each call reads the session token from the context and reports back through
         * InteractorOutput instead of returning a value.
         */
        void callAbsenAPI(Context context, SiswaRestModel siswaRestModel, String nis, String id_kelas, String status, String date, String id_puasa);

        void callAbsenGuruAPI(Context context, SiswaRestModel siswaRestModel, String date, String id_puasa);

        void callGetDataAPI(Context context, SiswaRestModel siswaRestModel, String date, String id_puasa);

        void callGetSantriAPI(Context context, SiswaRestModel siswaRestModel, String nis, String id_kelas);

        void callHapusSantriAPI(Context context, SiswaRestModel siswaRestModel, String nis, String id_kelas);

        void onDestroy();

        /**
         * Supplies a new disposable container so requests can be tracked again after onDestroy
         * cancelled the old ones.
         */
        void onRestartDisposable();
    }


    public interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int errorCode, String message);

        /**
         * One shared success signal for the attendance, teacher-attendance, add-student and
         * remove-student calls; it carries no data.
         */
        void onSuccessGetAbsen();

        void onSuccessGetData(List<Siswa> list);
    }
}
