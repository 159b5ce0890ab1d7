/*
 * Declares the roles of the report screen. The View shows the report data, routes errors by code,
 * and closes with a result code. The Presenter loads on view creation and handles the save action
 * through onCheck. The Interactor makes two calls, fetching a student's report through a
 * SiswaRestModel and saving ranking and remarks through a RaporRestModel. The results come back
 * through InteractorOutput.
 */
package id.ralrivik.android.feature.waliKelas.rapor;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.rapor.Rapor;
import id.ralrivik.android.models.rapor.RaporRestModel;
import id.ralrivik.android.models.siswa.SiswaRestModel;

import java.util.List;

public interface RaporContract {

    interface View extends BaseViewImpl {
        void showMessage(int code, String msg);
        void setData(List<Rapor> list);
        void onClose(int kode);
    }

    public interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);
        void loadData();
        /**
         * Receives the raw text of both fields from the save button.
         */
        void onCheck(String rangking, String keterangan);
        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * The fetch goes through SiswaRestModel, while saving goes through RaporRestModel.
         */
        void callRekapAPI(Context context, SiswaRestModel model, String idKelas, String nis);
        public void callAddAPI(Context context, RaporRestModel model, String idKelas, String rangking, String keterangan, String nis);
        public void onDestroy();
        public void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String msg);
        void onSuccessGetData(List<Rapor> list);
        void onSuccessAdd(String message);
    }

}
