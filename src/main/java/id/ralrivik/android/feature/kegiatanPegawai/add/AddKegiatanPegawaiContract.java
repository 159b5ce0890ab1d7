package id.ralrivik.android.feature.kegiatanPegawai.add;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.rapat.RapatRestModel;

import org.threeten.bp.LocalDate;

/**
 * Defines the four roles of the add-activity screen. View shows messages and closes the screen,
 * Presenter validates the form and holds the chosen date, Interactor sends the request, and
 * InteractorOutput carries its outcome back to the Presenter.
 */
public interface AddKegiatanPegawaiContract {

    interface View extends BaseViewImpl {
        void onClose(int result);

        void showMessage(int errorCode, String message);

        void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate minDate, LocalDate maxDate, int code);
    }

    interface Presenter extends BasePresenterImpl<View> {
        /**
         * The screen passes the note as name_meeting and the detail as deskripsi.
         */
        void onCheck(String name_meeting, String deskripsi, String date, String hour_start, String lokasi);

        CalendarDay getSelectedDate();

        void setSelectedDate(CalendarDay calendarDate);

        /**
         * In the shown presenter, a null argument leaves the level it already holds.
         */
        void setLevel(String extra);

        void onDestroy();

        void onViewCreated();
    }

    interface Interactor extends BaseInteractorImpl {
        void onDestroy();

        /**
         * model performs the request, and context is used to read the session token.
         */
        void callAddAPI(Context context, RapatRestModel model, String name_meeting, String deskripsi,
                String date, String hour_start, String lokasi);

        /**
         * Swaps in a fresh composite so that requests can be tracked again after a dispose.
         */
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessAdd(String message);

        /**
         * Code 999 is used for local validation failures and for errors that are not a
         * RestException.
         */
        void onFailedAPI(int errorCode, String msg);
    }
}
