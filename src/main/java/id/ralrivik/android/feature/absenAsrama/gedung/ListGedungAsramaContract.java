/*
 * Four roles work in a loop: the View calls the Presenter, the Presenter asks the Interactor for a
 * request, and the Interactor reports back through InteractorOutput, which the Presenter
 * implements and turns into View calls.
 */
package id.ralrivik.android.feature.absenAsrama.gedung;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;

/**
 * Contract of the dormitory check's building list.
 */
public interface ListGedungAsramaContract {
    interface View extends BaseViewImpl {
        void dataClass(Asrama item);

        void openChooseSiswa();

        void openEditPage(Penjemputan data);

        void openScanPage(String id);

        void reloadData();

        void setData(List<Asrama> list);

        void setSiswa(Penjemputan siswa);

        /**
         * code is a backend error code, or 999 for other failures and for local messages such as a
         * denied camera permission.
         */
        void showErrorMessage(int code, String msg);

        void showSuccessMessage(String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        /**
         * Reads the event from the intent; it has to run before the scan and search calls, which
         * send that event along.
         */
        void onViewCreated(Intent intent);

        void loadData();

        void onCheckScan();

        /** A scanned code, or "nis,id_siswa" from the student picker (updateSiswa). */
        void searchByBarcode(String search);

        void updateSiswa(String search);

        /**
         * Stops the Interactor's running requests when the screen goes away.
         */
        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(List<Asrama> list);

        void onSuccessByBarcode(List<Penjemputan> list);

        void onFailedAPI(int code, String msg);
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetDataAPI(Context context, AsramaRestModel restModel);

        void callSearchByBarcodeAPI(Context context, PenjemputanRestModel restModel, String search, String id_event);

        void onDestroy();
    }
}
