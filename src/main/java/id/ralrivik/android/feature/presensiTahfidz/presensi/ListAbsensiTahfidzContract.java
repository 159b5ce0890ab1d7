/*
 * Declares the roles for a class attendance screen built around a list of students. The presenter
 * starts from the screen's Intent in onViewCreated and loads students through the interactor. It
 * sends attendance for a student, attendance for the teacher, or a removal. The interactor answers
 * through onSuccessGetData, onSuccessGetAbsen or onFailedAPI, and the view shows the list with
 * setData and reports outcomes with its message methods.
 */
package id.ralrivik.android.feature.presensiTahfidz.presensi;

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

    interface View extends BaseViewImpl {
        void hideLoadingDialog();
        void setData(List<Siswa> data);
        void openSuccessPage();

        void onClose();

        void reloadData();

        void openChooseSiswa();

        void onJurnal(Jadwal jadwal);

        /**
         * Receives the date, time and meeting id as strings for display.
         */
        void dataClass(String date, String time, String idMeeting);
        void setSiswa(String nama);
        void showSuccessMessage(String msg);
        void showErrorMessage(int error, String message);
    }

    interface Presenter extends BasePresenterImpl<View> {

        void loadData();

        void updateSiswa(Siswa siswa);


        /**
         * Takes both a class id and a meeting id.
         */
        void onAbsen(String classId, String meetingId);

        void absenGuru();

        void jurnalPage();

        void hapusSantri(Siswa siswa);

        void onViewCreated(Intent intent);

        void onDestroy();
    }


    interface Interactor extends BaseInteractorImpl {
        /**
         * Takes the same four arguments as callGetSantriAPI: a class id and a date as strings.
         */
        void callGetDataAPI(Context ctx, SiswaRestModel model, String classId, String date);

        void callGetSantriAPI(Context ctx, SiswaRestModel model, String classId, String date);

        /**
         * Identifies one student's attendance by class, meeting, student and time.
         */
        void callAbsenAPI(Context ctx, SiswaRestModel model, String classId, String meetingId, String
                studentId, String time);

        void callAbsenGuruAPI(Context ctx, SiswaRestModel model, String classId, String meetingId);

        /**
         * Takes only class and meeting ids, with no student id parameter.
         */
        void callHapusSantriAPI(Context ctx, SiswaRestModel model, String classId, String meetingId);

        void onDestroy();

        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int error, String message);

        void onSuccessGetData(List<Siswa> siswa);

        /**
         * Carries no payload, so the presenter learns only that the request succeeded.
         */
        void onSuccessGetAbsen();
    }

}
