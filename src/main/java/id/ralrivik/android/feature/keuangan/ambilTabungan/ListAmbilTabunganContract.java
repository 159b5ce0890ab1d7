/*
 * Declares the contracts for this screen's view, presenter and interactor. The Presenter takes UI
 * events and calls the Interactor, which makes the REST calls and reports each result through
 * InteractorOutput. The presenter implements InteractorOutput and then drives the View.
 */
package id.ralrivik.android.feature.keuangan.ambilTabungan;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;

import java.util.List;

public interface ListAmbilTabunganContract {

    public interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);
        void onDestroy();
        void loadData();
        void onCheckScan();
        void searchByBarcode(String search);
        void updateSiswa(Siswa siswaModel,String transaksi, String catatan);
        void jurnalPage();
    }

    public interface Interactor extends BaseInteractorImpl {

        /**
         * Loads the list for one jenis; the result arrives in onSuccessGetData.
         */
        void callGetDataAPI(Context context, SiswaRestModel restModel, String jenis);
        /**
         * Searches by a text such as a scanned barcode; matches arrive in onSuccessGetAbsen.
         */
        void callGetSantriSearchAPI(Context context, SiswaRestModel restModel, String search, String jenis);
        /**
         * Submits one transaction for a single student; success arrives in onSuccessGetInsert, and
         * the response body is not passed on.
         */
        void callGetSantriAPI(Context context, SiswaRestModel restModel, String id_siswa, String jenis, String transaksi, String catatan);
        /**
         * Cancels pending calls and leaves the interactor ready for new ones.
         */
        void onRestartDisposable();
        void onDestroy();
    }

    public interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(List<Siswa> list);
        void onSuccessGetAbsen(List<Siswa> list);
        void onSuccessGetInsert();
        /**
         * code is the RestException error code, or 999 for any other failure.
         */
        void onFailedAPI(int code, String msg);
    }

    public interface View extends BaseViewImpl {
        void reloadData();
        void showErrorMessage(int code, String msg);
        void showSuccessMessage(String msg);
        void showCustomDialog(List<Siswa> listUser);

        void setData(List<Siswa> listUser);
        void openScanPage();
        void openChooseSiswa();
        void openSuccessPage();
        void setSiswa(String siswa);
        void onVoicePage();
        void playSound();
        void onClose();
        void dataClass(String staff, String date, String type);
        void hideLoadingDialog();
        void onJurnal(Jadwal data);
    }
}
