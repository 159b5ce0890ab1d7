/*
 * Declares the roles of the class-attendance report's building screen. The presenter loads the
 * buildings and looks students up by a scanned or chosen code. The interactor runs those requests
 * and reports through InteractorOutput, and the presenter turns the results into view calls such
 * as setData, openEditPage or showErrorMessage.
 */
package id.ralrivik.android.feature.laporanAbsenKelas.gedung;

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

/**
 * Contract of the class-attendance report's building list.
 */
public interface ListGedungKelasContract {
    /**
     * Implemented by the screen. setData receives the buildings, openEditPage receives the first
     * match of a lookup and showErrorMessage receives failures.
     */
    interface View extends BaseViewImpl {
        void dataClass(Asrama data);
        void openChooseSiswa();
        void openEditPage(Penjemputan data);
        void openScanPage(String id);
        void reloadData();
        void setData(List<Asrama> list);
        void setSiswa(Siswa siswa);
        void showErrorMessage(int code, String msg);
        void showSuccessMessage(String message);
    }

    /**
     * ListGedungKelasPresenter sends both searchByBarcode and updateSiswa to the same lookup with
     * the stored event id.
     */
    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);
        void loadData();
        void onCheckScan();
        void searchByBarcode(String search);
        void updateSiswa(String search);
        void onDestroy();
    }

    /**
     * Both calls read the session token through the given context.
     */
    interface Interactor extends BaseInteractorImpl {
        void callGetDataAPI(Context context, AsramaRestModel restModel);
        void callSearchByBarcodeAPI(Context context, PenjemputanRestModel restModel, String search, String id_event);
        void onDestroy();
    }

    /**
     * Results arrive as lists. An empty lookup list is handled by the presenter, not here.
     */
    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String msg);
        void onSuccessGetData(List<Asrama> list);
        void onSuccessByBarcode(List<Penjemputan> list);
    }
}
