/*
 * Declares the roles for the class attendance screen. The View shows students, messages and
 * navigation targets such as the journal and success pages. The Presenter takes events such as
 * marking attendance, recording the teacher's attendance or opening the journal. The Interactor
 * performs the attendance and student-list requests, and the InteractorOutput receives a student
 * list, a bare success signal or an error code with a message.
 */
package id.ralrivik.android.feature.jadwal.kelas;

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

public interface ListKelasContract {

	public interface View extends BaseViewImpl {

		/**
		 * Carries both the ids and the display names of the class, subject, timetable entry and
		 * teacher.
		 */
		void dataClass(String id_kelas, String id_mapel, String id_timetable, String nama_mapel, String nama_kelas, String nama_guru);

		void onCheckDownload(String url);

		void onClose();

		void onJurnal(Jadwal jadwal);

		void openSuccessPage();

		void reloadData();

		void setData(List<Siswa> list);

		void showErrorMessage(int code, String message);

		void showSuccessMessage(String message);

		void hideLoadingDialog();

	}


	public interface Presenter extends BasePresenterImpl<View> {

		void absenGuru();

		void jurnalPage();

		void loadData();

		void onAbsen(String data, String status);

		void onDestroy();

		void onViewCreated(Intent intent);

	}


	public interface Interactor extends BaseInteractorImpl {

		/**
		 * One call carries both the students' attendance data and the teacher's attendance data
		 * for a class and timetable entry.
		 */
		void callAbsenAPI(Context context, SiswaRestModel restModel, String id_kelas, String absenData, String absenGuruData, String id_timetable);

		void callAbsenGuruAPI(Context context, SiswaRestModel restModel, String id_kelas, String id_mapel, String id_timetable);

		/**
		 * Students are requested by class id together with a date and a day value.
		 */
		void callGetDataAPI(Context context, SiswaRestModel restModel, String id_kelas, String tanggal, String day);

		void onDestroy();

		void onRestartDisposable();

	}


	public interface InteractorOutput extends BaseInteractorOutputImpl {

		void onFailedAPI(int errorCode, String message);

		/**
		 * Success is reported without a payload, unlike onSuccessGetData, which delivers the
		 * student list.
		 */
		void onSuccessGetAbsen();

		void onSuccessGetData(List<Siswa> list);

	}
}
