/*
 * Declares the view, presenter, interactor and interactor-output roles of the asrama list screen
 * and the calls between them. Requests flow from view to presenter to interactor. Results return
 * through InteractorOutput to the presenter, which forwards them to View.setData or
 * View.showErrorMessage.
 */
package id.ralrivik.android.feature.absenAsrama.list;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;

import java.util.List;

public interface ListAbsenAsramaContract {

    interface View extends BaseViewImpl {
        void setData(List<Asrama> list);
        void reloadData();
        void showSuccessMessage(String message);
        void showErrorMessage(int errorCode, String msg);
        void dataClass(Asrama item);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);
        void loadData(String idAsrama);
        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * id is the asrama id, sent together with the session token.
         */
        void callGetDataAPI(Context context, AsramaRestModel restModel, String id);
        void onRestartDisposable();
        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(List<Asrama> list);
        void onFailedAPI(int errorCode, String msg);
    }
}
