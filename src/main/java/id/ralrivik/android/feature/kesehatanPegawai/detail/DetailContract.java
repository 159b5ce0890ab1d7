/*
 * Declares the four roles of the health-record detail screen and the calls that pass between them.
 * The view triggers presenter calls. The presenter asks the interactor for the recap or for an
 * approval. The interactor reports back through InteractorOutput, which the presenter turns into
 * view calls.
 */
package id.ralrivik.android.feature.kesehatanPegawai.detail;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.kesehatan.Kesehatan;
import id.ralrivik.android.models.kesehatan.KesehatanRestModel;

/**
 * One staff health record: its recap, approved or rejected with a reason.
 */
public interface DetailContract {

    /**
     * Implemented by DetailActivity. setData fills the list, showMessage reports errors and
     * onClose ends the screen with a result code.
     */
    interface View extends BaseViewImpl {
        void showMessage(int code, String message);

        void onClose(int resultCode);

        void setData(List<Kesehatan> list);
    }

    /**
     * onViewCreated receives the launching intent. onAprove receives the decision value ("1" or
     * "0") and the trimmed reason.
     */
    interface Presenter extends BasePresenterImpl<View> {
        void loadData();

        void onAprove(String value, String alasan);

        void onDestroy();

        void onViewCreated(Intent intent);

        void onCheck(String bab, String detail, String jumlah_absen, String jumlah);
    }

    /**
     * Both calls need a context so the stored session token can be read.
     */
    interface Interactor extends BaseInteractorImpl {
        void callRekapAPI(Context context, KesehatanRestModel model, String id_kesehatan);

        void callAproveDetailAPI(Context context, KesehatanRestModel model, String id_kesehatan, String value, String alasan);

        void onDestroy();
    }

    /**
     * onSuccessGetData carries the recap records. onSuccessDeleteDetail carries the server's
     * message after an approval or rejection.
     */
    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String msg);

        void onSuccessAdd(String message);

        void onSuccessDeleteDetail(String message);

        void onSuccessGetData(List<Kesehatan> list);
    }
}
