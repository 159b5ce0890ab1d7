/*
 * Defines the roles of the tahfidz score list screen. The presenter holds the date range and asks
 * the interactor to load or delete scores. The interactor reports through InteractorOutput, and
 * the presenter forwards lists and messages to the View. The View also declares navigation to the
 * add and edit pages and to date dialogs, which the presenter in this package never calls.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.list;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.threeten.bp.LocalDate;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

/**
 * Contract of the tahfidz score list: a date range of scores, each opened, edited or deleted.
 */
public interface ListPenilaianContract {

    interface View extends BaseViewImpl {
        void onPermit(Tahfidz data);

        void openAddPage();

        void openEditPage(Tahfidz data);

        void openFilterDateDialog();

        void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate now, LocalDate after, int selectedPosition);

        void reloadData();

        void setData(List<Tahfidz> list);

        void showErrorMessage(int code, String msg);

        void showSuccessMessage(String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        void loadData();

        CalendarDay getSelectedDate();

        void setSelectedDate(CalendarDay date);

        void hapusPenilaian(Tahfidz data);

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetDataAPI(Context context, TahfidzRestModel restModel, String awal, String akhir);

        /**
         * Deletion sends the range the list was loaded with, together with the score's id.
         */
        void callHapusPenilaianAPI(Context context, TahfidzRestModel restModel, String awal, String akhir, String id);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        /**
         * code is the backend error code, or 999 from the interactor for any other failure.
         */
        void onFailedAPI(int code, String msg);

        void onSuccessDeleteData(String msg);

        void onSuccessGetData(List<Tahfidz> list);
    }
}
