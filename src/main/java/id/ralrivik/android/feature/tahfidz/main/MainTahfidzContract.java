/*
 * Declares the four roles of the screen for adding a tahfidz entry. MainTahfidzPresenter
 * implements both Presenter and InteractorOutput, MainTahfidzInteractor implements Interactor, and
 * View is driven by the presenter. Calls flow from view to presenter to interactor, and results
 * return through InteractorOutput to the presenter and then to the view.
 */
package id.ralrivik.android.feature.tahfidz.main;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface MainTahfidzContract {

	interface View extends BaseViewImpl {
        /**
         * The presenter passes 999 for its own validation and empty-result messages, and an
         * interactor error code for failed requests.
         */
        void showMessage(int id, String msg);

        void setData(String tahfidz, String waktu);
        void setTahfidzDate(String date);
        void setTahfidzWaktu(String waktu);

        void openChooseSiswa();
        void openChooseJenis();
        /**
         * Receives the options built from the store list together with the current choice, which
         * may be null before any pick.
         */
        void openStaff(String title, List<DialogModel> items, DialogModel selectedValue);

        void openSingleDatePickerDialog(CalendarDay date, LocalDate first, LocalDate last, int index);

        /**
         * Called only after the presenter's onCheck finds both values non-blank.
         */
        void onNext(String tahfidz, String waktu);
        /**
         * The presenter calls this with Activity.RESULT_OK from onSuccessAdd.
         */
        void onClose(int result);
	}
	
	interface Presenter extends BasePresenterImpl<View> {
        CalendarDay getSelectedDate();
        void setSelectedDate(CalendarDay date);
        void setSelectedStaff(DialogModel data);

        void loadData();
        void onCheck(String tahfidz, String waktu);
        void onCheckStore();
        void updateSiswa(Siswa data);
        void updateTahfidz(Tahfidz data);
        void onViewCreated();
        void onDestroy();
	}
	
	interface Interactor extends BaseInteractorImpl {
        void callGetDataAPI(Context context, TahfidzRestModel restModel);
        /**
         * Reports through onSuccessGetStore rather than onSuccessGetData.
         */
        void callGetStoressAPI(Context context, TahfidzRestModel restModel);
        void onDestroy();
        /**
         * Replaces the disposed container so requests made after it can be tracked and cancelled
         * again.
         */
        void onRestartDisposable();
	}
	
	interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int errorId, String msg);
        void onSuccessAdd(String msg);
        void onSuccessGetData(List<Tahfidz> items);
        void onSuccessGetStore(List<Tahfidz> items);
	}
}
