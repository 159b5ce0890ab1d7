/*
 * Defines the four roles of the memorisation record list screen. The presenter keeps the selected
 * date and asks the interactor to load or delete. The interactor runs the backend call and reports
 * through InteractorOutput. The results then reach the View as a list or as a message.
 */
package id.ralrivik.android.feature.tahfidz.halaqoh.list;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

/**
 * Contract of the memorisation record list: a date range of records, each deletable.
 */
public interface ListHalaqohContract {

    interface View extends BaseViewImpl {
        void setData(List<Tahfidz> list);

        /**
         * code is the backend error code when one is known; the interactor in this package sends
         * 999 for any other failure.
         */
        void showErrorMessage(int code, String msg);

        void showSuccessMessage(String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        CalendarDay getSelectedDate();

        void setSelectedDate(CalendarDay date);

        void hapusRekapan(Tahfidz data);

        void loadData();

        void onDestroy();

        void onViewCreated();
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetDataAPI(Context context, TahfidzRestModel restModel, String awal, String akhir);

        /**
         * Deletion carries the same start and end strings as the load, plus the record's id.
         */
        void callHapusRekapanAPI(Context context, TahfidzRestModel restModel, String awal, String akhir, String id_tahfidz);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String msg);

        void onSuccessDeleteData(String msg);

        void onSuccessGetData(List<Tahfidz> list);
    }
}
