/*
 * Four roles for the family-member screen. The activity is the View, the presenter fills both
 * Presenter and InteractorOutput, and the interactor fetches. A load goes from
 * Presenter.onViewCreated to Interactor.callGetKeluargaAPI, then to one InteractorOutput method,
 * which the presenter forwards to the matching View method.
 */
package id.ralrivik.android.feature.dataKeluarga.list;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.staff.Keluarga;
import id.ralrivik.android.models.staff.StaffRestModel;

/**
 * Roles of the list of the signed-in staff member's family members.
 */
public interface DataKeluargaListContract {
    interface View extends BaseViewImpl {
        void setData(List<Keluarga> list);

        void showErrorMessage(int code, String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetKeluargaAPI(Context context, StaffRestModel model);

        /**
         * Invoked from Presenter.onDestroy so a request in flight is cancelled.
         */
        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetKeluarga(List<Keluarga> list);

        void onFailedAPI(int code, String msg);
    }
}
