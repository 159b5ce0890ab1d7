/*
 * Declares the four roles of a screen listing cooking orders as Transaction items. The presenter
 * asks the interactor to fetch, the interactor reports back through InteractorOutput, and the
 * presenter forwards either the list or the error code and message to the View.
 */
package id.ralrivik.android.feature.dapur.masak.list.main;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.transaction.Transaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;

/**
 * Roles of the kitchen's cooking orders screen.
 */
public interface ListMasakContract {
    interface View extends BaseViewImpl {
        void reloadData();

        void setData(List<Transaction> list);

        /**
         * Receives either the backend's own error code with its message, or the interactor's
         * fallback code 999 for any other failure.
         */
        void showErrorMessage(int code, String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);

        void loadData();

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetDataAPI(Context context, TransactionRestModel model);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(List<Transaction> list);

        void onFailedAPI(int code, String msg);
    }
}
