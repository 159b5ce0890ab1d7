/*
 * Declares the roles of the raw materials list screen. The View shows a list or an error, the
 * Presenter starts and cancels the load, the Interactor fetches with a rest model, and
 * InteractorOutput carries the result back from interactor to presenter.
 */
package id.ralrivik.android.feature.dapur.rawMaterial.list;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.rawMaterial.RawMaterial;
import id.ralrivik.android.models.rawMaterial.RawMaterialRestModel;

/**
 * Roles of the kitchen's raw materials screen.
 */
public interface RawMaterialListContract {
    interface View extends BaseViewImpl {
        void reloadData();

        void setData(List<RawMaterial> list);

        /**
         * The code comes from the backend error, or is 999 when the failure was not a backend
         * error.
         */
        void showErrorMessage(int code, String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);

        void loadData();

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetDataAPI(Context context, RawMaterialRestModel model);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(List<RawMaterial> list);

        void onFailedAPI(int code, String msg);
    }
}
