/*
 * Defines the contracts for this screen's layers. The View shows data and routes errors, and the
 * Presenter drives loading. The Interactor performs the REST call and reports back through
 * InteractorOutput, which the presenter implements.
 */
package id.ralrivik.android.feature.pengadaan.data;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.transaction.Transaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;

import java.util.List;

public interface ListDataContract {
    interface View extends BaseViewImpl {
        void openAddPage();
        void openDetail(String id);
        void reloadData();
        void setList(List<Transaction> list);

        /**
         * errorCode is either a code carried by a RestException or 999, which is used for generic
         * failures and for an empty result.
         */
        void showErrorMessage(int errorCode, String msg);
        void showSuccessMessage(String msg);
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * Results are not returned from this call. They arrive later through the InteractorOutput
         * callbacks.
         */
        void callGetDataAPI(final Context context, final TransactionRestModel restModel);
        void onDestroy();
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int errorCode, String msg);
        void onSuccessGetData(List<Transaction> list);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void loadData();
        void onDestroy();
        void onViewCreated();
    }
}
