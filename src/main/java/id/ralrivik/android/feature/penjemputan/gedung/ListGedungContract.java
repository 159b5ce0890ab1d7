/*
 * Defines the four roles of the gedung screen. The View shows Asrama rows, messages and pages. The
 * Presenter is what the view calls, and the Interactor runs the REST calls. InteractorOutput is
 * how the interactor reports results back to the presenter. Requests go from view to presenter to
 * interactor, and results return through InteractorOutput to the presenter, which then updates the
 * View.
 */
package id.ralrivik.android.feature.penjemputan.gedung;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;
import id.ralrivik.android.models.siswa.Siswa;

import java.util.List;

public interface ListGedungContract {
    interface View extends BaseViewImpl {
        void openEditPage(Penjemputan penjemputan);
        void openScanPage(String id_event);
        void setData(List<Asrama> list);
        void showErrorMessage(int code, String message);
        void reloadData();
        void showSuccessMessage(String message);
        void dataClass(Asrama asrama);
        void openChooseSiswa();
        void setSiswa(Penjemputan siswa);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void searchByBarcode(String search);
        void loadData(String id_asrama);
        void updateSiswa(String search);
        void onCheckScan();
        void onDestroy();
        void onViewCreated(Intent intent);
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String msg);
        void onSuccessGetData(List<Asrama> list);
        void onSuccessByBarcode(List<Penjemputan> list);
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * Loads Asrama rows through AsramaRestModel for one id.
         */
        void callGetDataAPI(Context context, AsramaRestModel restModel, String id_asrama);
        /**
         * Searches Penjemputan records by barcode within one event; the results come back through
         * onSuccessByBarcode.
         */
        void callSearchByBarcodeAPI(Context context,
                                    PenjemputanRestModel restModel,
                                    String search, String id_event);
        /**
         * Lets a caller drop the running calls while keeping the interactor usable.
         */
        void onRestartDisposable();
        void onDestroy();
    }
}
