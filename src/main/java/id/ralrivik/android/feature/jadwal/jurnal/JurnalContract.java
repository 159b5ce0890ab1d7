/*
 * Declares the four roles of the journal screen. The View displays data and closes, the Presenter
 * takes UI events, the Interactor makes the network calls, and the InteractorOutput receives their
 * results as success data or as an error code with a message.
 */
package id.ralrivik.android.feature.jadwal.jurnal;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.jadwal.JadwalRestModel;

import java.util.List;

public interface JurnalContract {

	public interface View extends BaseViewImpl {

		void onClose(int RESULT_CODE);

		void setData(List<Jadwal> list);

		void showMessage(int code, String message);

	}


	public interface Presenter extends BasePresenterImpl<View> {

		void loadData();

		/**
		 * The parameters are the four trimmed form values in the order the save button reads them.
		 */
		void onCheck(String bab, String detail, String jumlahabsen, String jumlahData);

		void onDestroy();

		void onViewCreated(Intent intent);

	}


	public interface Interactor extends BaseInteractorImpl {

		/**
		 * callAddAPI saves the chapter and detail for one timetable entry, and callRekapAPI
		 * fetches the Jadwal records for the same class, subject and timetable ids.
		 */
		void callAddAPI(Context context, JadwalRestModel restModel, String id_kelas, String id_mapel, String bab, String detail, String id_timetable);

		void callRekapAPI(Context context, JadwalRestModel restModel, String id_kelas, String id_mapel, String id_timetable);

		void onDestroy();

		void onRestartDisposable();

	}


	public interface InteractorOutput extends BaseInteractorOutputImpl {

		void onFailedAPI(int errorCode, String message);

		void onSuccessAdd(String message);

		void onSuccessGetData(List<Jadwal> list);

	}
}
