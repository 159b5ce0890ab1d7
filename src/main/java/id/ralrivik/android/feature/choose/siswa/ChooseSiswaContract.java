/*
 * Declares four roles for choosing a student. The View shows results and messages, and the
 * Presenter takes screen events, page loads and searches. The Interactor runs the REST calls, and
 * the InteractorOutput receives their results. ChooseSiswaPresenter implements both Presenter and
 * InteractorOutput.
 */
package id.ralrivik.android.feature.choose.siswa;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;

import java.util.List;

public interface ChooseSiswaContract {
    interface View extends BaseViewImpl {
        void showErrorMessage(int code, String message);
        void showSuccessMessage(String message);
        void onSelected(Siswa data);
        void onCheckDownload(String url);
        void setData(List<Siswa> list);
        void openScanPage();
        void reloadData();
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onCheckScan();
        void onViewCreated();
        void onDestroy();
        void loadData(Integer page);
        void search(String search);
        void searchByBarcode(String search);
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * All three calls take a Context for reading the session token and differ only in what
         * they send: a page number, a text search or a scanned barcode.
         */
        void callGetDataAPI(Context context, SiswaRestModel restModel, Integer page);
        void callSearchAPI(Context context, SiswaRestModel restModel, String search);
        void callSearchByBarcodeAPI(Context context, SiswaRestModel restModel, String search);
        void onDestroy();
        void onRestartDisposable();
    }

    /**
     * Results of every Interactor call arrive here: a list on success, or a code and message on
     * failure.
     */
    interface InteractorOutput extends BaseInteractorOutputImpl{
        void onSuccessGetData(List<Siswa> list);
        void onFailedAPI(int code, String message);
    }
}
