/*
 * Declares the roles that split the building list screen. The Interactor fetches the data and
 * reports to an InteractorOutput. The Presenter is driven by the View's lifecycle and holds the
 * selected date. The View renders results and opens other screens. ListGedungActivity implements
 * View and ListGedungInteractor implements Interactor.
 */
package id.ralrivik.android.feature.absenMakan.gedung;

import android.content.Context;
import android.content.Intent;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.asrama.Makan;
import id.ralrivik.android.models.penjemputan.Penjemputan;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface ListGedungContract {
    interface Interactor extends BaseInteractorImpl {
        /**
         * awal and akhir are passed through unchanged as strings to the REST model.
         */
        void callGetDataAPI(Context context, AsramaRestModel restModel, String awal, String akhir);

        void onDestroy();

        /**
         * Replaces the subscription container so that requests made after a disposal can still be
         * tracked.
         */
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {

        void onSuccessGetData(List<Makan> list);

        /**
         * For failures that are not REST errors, the code is 999.
         */
        void onFailedAPI(int errorCode, String message);

    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);

        void loadData();

        void onDestroy();

        /**
         * The activity reads this to preselect a day when the date picker opens.
         */
        CalendarDay getSelectedDate();

        void setSelectedDate(CalendarDay selectedDate);

    }

    /**
     * The activity implements every method here. setData replaces the rows rather than adding to
     * them.
     */
    interface View extends BaseViewImpl {
        void setData(List<Makan> list);

        void showErrorMessage(int errorCode, String message);

        void showSuccessMessage(String message);

        void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate startDate, LocalDate endDate, int code);

        void openFilterDateDialog();

        void openScanPage(String id);

        void openEditPage(Penjemputan data);

        void reloadData();

        void dataClass(Makan data);
    }
}
