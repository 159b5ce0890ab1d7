/*
 * Declares the four roles of the tahfidz attendance screen and the calls between them. Actions
 * from the View reach the Presenter, which turns them into Interactor calls that carry the stored
 * date and waktu. Each Interactor request reports back through InteractorOutput with the loaded
 * Siswa list, a bare success, or an error code and message. In the code shown, one presenter class
 * acts as both Presenter and InteractorOutput.
 */
package id.ralrivik.android.feature.tahfidz.absensi;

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

public interface ListAbsensiTahfidzContract {

    public interface Interactor extends BaseInteractorImpl {
        void callAbsenAPI(Context context, SiswaRestModel restModel, String nis, String id_kelas, String status, String date, String waktu);

        void callAbsenGuruAPI(Context context, SiswaRestModel restModel, String date, String waktu);

        void callGetDataAPI(Context context, SiswaRestModel restModel, String date, String waktu);

        void callGetSantriAPI(Context context, SiswaRestModel restModel, String nis, String id_kelas);

        void callHapusSantriAPI(Context context, SiswaRestModel restModel, String nis, String id_kelas);

        void onDestroy();

        void onRestartDisposable();
    }

    public interface Presenter extends BasePresenterImpl<View> {
        void absenGuru();

        void hapusSantri(Siswa siswa);

        void jurnalPage();

        void loadData();

        void onAbsen(String nis, String id_kelas, String status);

        void onDestroy();

        void onViewCreated(Intent intent);

        void updateSiswa(Siswa siswa);
    }

    public interface InteractorOutput extends BaseInteractorOutputImpl {
        /**
         * code is the server's error code, or 999 when the failure is not a RestException.
         */
        void onFailedAPI(int code, String msg);

        /**
         * One shared success signal for callAbsenAPI, callGetSantriAPI, callAbsenGuruAPI and
         * callHapusSantriAPI, all of which return a Message.
         */
        void onSuccessGetAbsen();

        /**
         * Carries the list just as the request returned it, which may be empty.
         */
        void onSuccessGetData(List<Siswa> list);
    }

    public interface View extends BaseViewImpl {
        void dataClass(String staff, String date, String type);

        void hideLoadingDialog();

        void onClose();

        void onJurnal(Jadwal jadwal);

        void openChooseSiswa();

        void openSuccessPage();

        void reloadData();

        void setData(List<Siswa> list);

        void setSiswa(String name);

        void showErrorMessage(int code, String message);

        void showSuccessMessage(String message);
    }
}
