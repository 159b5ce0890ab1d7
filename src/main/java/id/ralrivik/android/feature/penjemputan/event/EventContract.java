/*
 * Defines the four roles of the event pickup screen: the View shows rows and navigates, the
 * Presenter takes view events and page requests, the Interactor makes the REST calls, and the
 * InteractorOutput receives their results. Data flows View to Presenter to Interactor, and back
 * through InteractorOutput to Presenter to View.
 */
package id.ralrivik.android.feature.penjemputan.event;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;

import java.util.List;

public interface EventContract {

    public interface View extends BaseViewImpl {
        /** BaseActivity's; the presenter hides the loading dialog before the success page. */
        void hideLoadingDialog();


        void onClose();


        void openSuccessPage();

        void reloadData();

        void openEditPage(Penjemputan data);

        void openScanPage(String type);

        void setData(List<Penjemputan> list);

        void showErrorMessage(int responseCode, String message);

        void dataClass(String start_date, String finish_date, String name_event);

        void showSuccessMessage(String message);

        void onJurnal(Jadwal data);
    }

    public interface Presenter extends BasePresenterImpl<EventContract.View> {

        void onAbsen(String type, String kode);

        void onViewCreated(Intent intent);

        void loadData(Integer page);

        void searchByBarcode(String kode);

        void onCheckScan();

        void jurnalPage();

        void onDestroy();
    }

    public interface Interactor extends BaseInteractorImpl {

        /**
         * Pages are numbered from 1 as the activity requests them; the implementation fetches with
         * a session token read from the context.
         */
        void callGetDataAPI(Context context, PenjemputanRestModel restModel, String id, String event_id, String type, Integer page);

        void callSearchByBarcodeAPI(Context context, PenjemputanRestModel restModel, String searchVal, String eventVal);

        void onDestroy();

        /**
         * Lets calls be made again after their subscriptions were cancelled, by replacing the
         * subscription container.
         */
        void onRestartDisposable();

    }

    public interface InteractorOutput extends BaseInteractorOutputImpl {

        void onSuccessGetData(List<Penjemputan> list);

        /**
         * Non-REST failures arrive with code 999 and the throwable's message text.
         */
        void onFailedAPI(int errorCode, String errorMessage);

        void onSuccessByBarcode(List<Penjemputan> list);

        void onSuccessGetAbsen();



    }

}
