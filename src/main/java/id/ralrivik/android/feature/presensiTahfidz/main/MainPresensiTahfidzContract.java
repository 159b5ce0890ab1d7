/*
 * Declares the roles for a screen where a tahfidz date and time are chosen and confirmed. The
 * presenter asks the interactor for the current entry, and the interactor answers through
 * InteractorOutput. The presenter then fills the view with setData and checks both values with
 * onCheck before calling View.onNext or showMessage. A second request fetches the time options.
 * The presenter turns them into DialogModel items for openStaff, and the user's pick comes back
 * through setSelectedStaff.
 */
package id.ralrivik.android.feature.presensiTahfidz.main;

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

public interface MainPresensiTahfidzContract {

    interface View extends BaseViewImpl {

        void onNext(String date, String waktu);

        void openChooseSiswa();
        void openChooseJenis();

        /**
         * The code argument is handed back by the view so one handler can tell apart several date
         * pickers.
         */
        void openSingleDatePickerDialog(
                CalendarDay selectedDate,
                LocalDate minDate,
                LocalDate maxDate,
                int code
        );

        void onClose(int code);

        void openStaff(String title, List<DialogModel> dataList, DialogModel selected);

        void setData(String date,String time);

        void setTahfidzDate(String date);

        void setTahfidzWaktu(String waktu);

        void showMessage(int code, String message);
    }

    interface Presenter extends BasePresenterImpl<View> {

        void loadData();

        void updateSiswa(Siswa siswa);
        void updateTahfidz(Tahfidz tahfidz);

        /**
         * Both strings must be non-blank. The date is checked first, so it is the only message
         * shown when both are missing.
         */
        void onCheck(String dates, String waktu);

        void onCheckStore();

        CalendarDay getSelectedDate();

        void setSelectedDate(CalendarDay selectedDate);

        void setSelectedStaff(DialogModel data);

        void onDestroy();

        void onViewCreated();
    }


    interface Interactor extends BaseInteractorImpl {
        void callGetDataAPI(Context ctx, TahfidzRestModel model);
        /**
         * Answers through onSuccessGetStore, and failures go to onFailedAPI like the other call.
         */
        void callGetStoressAPI(Context context, TahfidzRestModel model);

        void onDestroy();

        /**
         * Swaps the disposable container for a new one so calls made after onDestroy can run
         * again.
         */
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int error, String message);
        void onSuccessAdd(String m);

        void onSuccessGetData(List<Tahfidz> response);
        void onSuccessGetStore(List<Tahfidz> response);
    }

}
