/*
 * Declares the three roles of the savings dormitory list screen. The View shows dormitories, opens
 * the scan, choice and edit pages, and reports messages. The Presenter is driven by the View.
 * InteractorOutput carries request results back to the Presenter. ListDataAsramaPresenter
 * implements both Presenter and InteractorOutput and hands itself to ListDataAsramaInteractor as
 * that output.
 */
package id.ralrivik.android.feature.tabunganSantri.gedung;

import android.content.Intent;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.penjemputan.Penjemputan;

/**
 * Contract of the savings dormitory list: the dormitories, and a santri found by scan or choice.
 */
public interface ListDataAsramaContract {
    interface View extends BaseViewImpl {
        void setData(List<Asrama> list);
        void reloadData();
        void dataClass(Asrama data);
        void openChooseSiswa();
        void openEditPage(Penjemputan data);
        void openScanPage(String id);
        void setSiswa(Penjemputan siswa);
        void showErrorMessage(int code, String msg);
        void showSuccessMessage(String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);
        void loadData();
        void onCheckScan();
        void searchByBarcode(String search);
        void updateSiswa(String params);
        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(List<Asrama> list);
        /**
         * Receives every match of a lookup. The presenter opens only the first match and treats an
         * empty list as not found.
         */
        void onSuccessByBarcode(List<Penjemputan> list);
        void onFailedAPI(int code, String msg);
    }
}
