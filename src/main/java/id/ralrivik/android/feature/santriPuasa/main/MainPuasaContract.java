/*
 * Declares the four roles of the Puasa screen and how they call each other. The Presenter handles
 * view events and asks the Interactor for data through a PuasaRestModel. The Interactor reports
 * results back through InteractorOutput, which the presenter implements itself. The presenter then
 * pushes values, choice lists or messages to the View.
 */
package id.ralrivik.android.feature.santriPuasa.main;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.puasa.Puasa;
import id.ralrivik.android.models.puasa.PuasaRestModel;
import id.ralrivik.android.models.siswa.Siswa;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface MainPuasaContract {

    interface View extends BaseViewImpl {
        void onNext(String dates, String waktu);
        void onClose(int code);
        void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate minimumDate, LocalDate maximumDate, int newEvent);

        void openChooseJenis();
        void setTahfidzDate(String puasa);
        void setTahfidzWaktu(String waktu);
        void setData(String date, String id_puasa);
        void openChooseSiswa();

        /**
         * Receives the options built from the fetched Puasa list together with the current
         * selection, which is null until one has been chosen.
         */
        void openStaff(String title, List<DialogModel> list, DialogModel selected);

        /**
         * The presenter passes 999 for its own validation and empty-result messages, and the REST
         * error code otherwise.
         */
        void showMessage(int code, String msg);
    }

    interface Presenter extends BasePresenterImpl<MainPuasaContract.View> {
        CalendarDay getSelectedDate();
        void setSelectedDate(CalendarDay date);
        void updateSiswa(Siswa siswa);
        void updateTahfidz(Puasa siswa);
        void setSelectedStaff(DialogModel staff);
        void onCheckStore();
        void loadData();


        void onViewCreated();
        void onDestroy();
        void onCheck(String dates, String waktu);
    }

    interface  Interactor extends BaseInteractorImpl {
        void callGetDataAPI(Context context, PuasaRestModel resModel);
        void callGetStoressAPI(Context context, PuasaRestModel resModel);

        void onDestroy();
        /**
         * Needed before making new calls after onDestroy, because a disposed container cancels
         * every observer added to it later.
         */
        void onRestartDisposable();
    }

    interface  InteractorOutput extends BaseInteractorOutputImpl{
        void onSuccessGetData(List<Puasa> resp);
        void onSuccessGetStore(List<Puasa> resp);
        void onSuccessAdd(String resp);
        void onFailedAPI(int code, String msg);

    }
}
