/*
 * Four roles for the education screen. The activity is the View, the presenter is both Presenter
 * and InteractorOutput, and the interactor does the fetch. A load passes from
 * Presenter.onViewCreated to Interactor.callGetPendidikanAPI, then to one InteractorOutput method,
 * which the presenter relays to the matching View method.
 */
package id.ralrivik.android.feature.dataPendidikan.list;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.staff.Pendidikan;
import id.ralrivik.android.models.staff.StaffRestModel;

/**
 * Roles of the list of the signed-in staff member's education history.
 */
public interface DataPendidikanListContract {
    interface View extends BaseViewImpl {
        void setData(List<Pendidikan> list);

        void showErrorMessage(int code, String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetPendidikanAPI(Context context, StaffRestModel model);

        /**
         * Reached from Presenter.onDestroy to cancel a request still in flight.
         */
        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetPendidikan(List<Pendidikan> list);

        void onFailedAPI(int code, String msg);
    }
}
