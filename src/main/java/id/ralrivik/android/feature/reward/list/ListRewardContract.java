/*
 * Declares the four roles of the reward list screen and which way calls flow between them. The
 * View asks the Presenter to load, and the Presenter asks the Interactor to call the API. The
 * Interactor reports back through InteractorOutput, and the Presenter forwards the result to the
 * View.
 */
package id.ralrivik.android.feature.reward.list;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.pelanggaran.Pelanggaran;
import id.ralrivik.android.models.pelanggaran.PelanggaranRestModel;

import java.util.List;

public interface ListRewardContract {

    // Interactor -> Presenter
    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(List<Pelanggaran> list);

        void onFailedAPI(int errorCode, String msg);
    }

    // Presenter -> View (Activity)
    interface View extends BaseViewImpl {
        void setData(List<Pelanggaran> list);

        void showErrorMessage(int errorCode, String msg);

        void showSuccessMessage(String message);

        void openAddPage();

        void reloadData();
    }

    // View -> Presenter
    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        void loadData();

        void onDestroy();
    }

    // Presenter -> Interactor
    interface Interactor extends BaseInteractorImpl {
        /**
         * The Context is used to read the session token before the request is made.
         */
        void callGetDataAPI(Context context, PelanggaranRestModel restModel);

        void onDestroy();

        /**
         * Cancels the pending requests and starts with a fresh container, so later requests can
         * still be tracked.
         */
        void onRestartDisposable();
    }
}
