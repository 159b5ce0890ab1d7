/*
 * Declares the view, presenter, interactor and interactor-output roles for the subject schedule
 * screen. The interactor fetches Jadwal entries and reports them to its output, from which the
 * presenter updates the View.
 */
package id.ralrivik.android.feature.penilaian.list;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.jadwal.JadwalRestModel;

import java.util.List;

public interface ListMapelContract {

    interface View extends BaseViewImpl {
        void setData(List<Jadwal> data);
        void showSuccessMessage(String msg);
        void showErrorMessage(int code, String msg);
        /**
         * Opens the next screen for the tapped schedule entry.
         */
        void dataClass(Jadwal data);
        void reloadData();
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);
        void onDestroy();
        void loadData();
    }

    interface Interactor extends BaseInteractorImpl {
        void onDestroy();
        void onRestartDisposable();
        /**
         * A single string id, along with the session token, selects which schedule list the
         * request returns.
         */
        void callGetDataAPI(Context context, JadwalRestModel restModel,
                            String id);
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String msg);
        void onSuccessGetData(List<Jadwal> data);
    }

}
