/*
 * Groups the interfaces of the activity attendance start screen. The activity implements View.
 * MainPresensiKegiatanInteractor implements Interactor and reports the result of callGetStoressAPI
 * to the InteractorOutput it is built with.
 */
package id.ralrivik.android.feature.presensiSantri.kegiatan.main;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

/**
 * Wiring between the activity attendance start screen, its presenter and its interactor.
 */
public interface MainPresensiKegiatanContract {
    interface View extends BaseViewImpl {
        void showMessage(int code, String message);

        void onNext(String date, String type);

        void openStaff(String title, List<DialogModel> list, DialogModel selected);

        void onClose(int code);

        /** Fills the activity-name field. */
        void setTahfidzDate(String value);
    }

    interface Presenter extends BasePresenterImpl<View> {
        /**
         * The date kept here is the one the date dialog opens on next time.
         */
        void setSelectedDate(CalendarDay date);

        CalendarDay getSelectedDate();

        void onViewCreated();

        void onCheck(String date, String type);

        void onCheckStore();

        void onDestroy();

        void setSelectedStaff(DialogModel data);
    }

    /**
     * onFailedAPI gets the error code and a message, which the shown interactor never passes as
     * null.
     */
    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetStore(List<Tahfidz> list);

        void onSuccessAdd(String msg);

        void onFailedAPI(int code, String msg);
    }

    /**
     * onDestroy cancels any fetches still running.
     */
    interface Interactor extends BaseInteractorImpl {
        void callGetStoressAPI(Context context, TahfidzRestModel restModel);

        void onDestroy();
    }
}
