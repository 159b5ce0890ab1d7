/*
 * Binds the recap screen's view, presenter and interactor. The presenter reads the launching
 * intent, the interactor fetches the recap, and its results come back through InteractorOutput.
 */
package id.ralrivik.android.feature.kegiatanPegawai.detail;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.rapat.Rapat;
import id.ralrivik.android.models.rapat.RapatRestModel;

/**
 * The attendance recap of one staff activity.
 */
public interface DetailContract {

    /**
     * Screen side: setData and showMessage are the two answers to a load.
     */
    interface View extends BaseViewImpl {
        void onClose(int resultCode);

        void setData(List<Rapat> list);

        void showMessage(int code, String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);

        void loadData();

        void onCheck(String bab, String detail, String jumlah_absen, String jumlah);

        void onDestroy();
    }

    /**
     * id_meeting selects the activity whose recap is fetched; onDestroy ends pending requests.
     */
    interface Interactor extends BaseInteractorImpl {
        void callRekapAPI(Context context, RapatRestModel model, String id_meeting);

        void onDestroy();
    }

    /**
     * onSuccessGetData carries the recap rows; onFailedAPI carries a code and a message.
     */
    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessAdd(String result);

        void onSuccessGetData(List<Rapat> list);

        void onFailedAPI(int code, String msg);
    }
}
