/*
 * Declares the roles of the assessment detail screen: the View the activity implements, the
 * Presenter it calls, the Interactor for the backend calls, and the InteractorOutput that carries
 * their answers back to the presenter. Loading and deciding both run from View to Presenter to
 * Interactor and return through InteractorOutput.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.detail;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

/**
 * Contract of the caretaking assessment detail screen, where it is approved or rejected.
 */
public interface DetailContract {

    interface View extends BaseViewImpl {
        void showMessage(int code, String message);

        void onClose(int resultCode);

        void setData(List<Tahfidz> list);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);

        void onCheck(String bab, String detail, String jumlah_absen, String jumlah);

        void loadData();

        void onAprove(String value, String alasan);

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callRekapAPI(Context context, TahfidzRestModel restModel, String id);

        /**
         * value is the decision word the detail screen's buttons pass, and alasan is the note
         * typed in its dialog. DetailInteractor reports the answer through onSuccessDeleteDetail.
         */
        void callAproveDetailAPI(Context context, TahfidzRestModel restModel, String id, String value, String alasan);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String message);

        void onSuccessAdd(String message);

        void onSuccessDeleteDetail(String message);

        void onSuccessGetData(List<Tahfidz> list);
    }
}
