/*
 * Connects the cooking orders screen to its interactor. Creating the view triggers the view's own
 * reloadData, which calls back into loadData to start the fetch, and the interactor's success or
 * failure is passed straight to the view. The presenter is itself the interactor's output, so the
 * interactor is built with this during field initialisation.
 */
package id.ralrivik.android.feature.dapur.masak.list.main;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.transaction.Transaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;

/**
 * Loads the kitchen's cooking orders.
 */
public final class ListMasakPresenter extends BasePresenter<ListMasakContract.View>
        implements ListMasakContract.Presenter, ListMasakContract.InteractorOutput {
    private final Context context;
    private final ListMasakContract.View view;
    private final ListMasakInteractor interactor = new ListMasakInteractor(this);
    private final TransactionRestModel restModel;

    public ListMasakPresenter(Context context, ListMasakContract.View view) {
        this.context = context;
        this.view = view;
        this.restModel = new TransactionRestModel(context);
    }

    @Override
    public void onViewCreated(Intent intent) {
        view.reloadData();
    }

    @Override
    public void loadData() {
        interactor.callGetDataAPI(context, restModel);
    }

    @Override
    public void onDestroy() {
        // Cancels any request still running so that its result no longer reaches the view.
        interactor.onDestroy();
    }

    @Override
    public void onSuccessGetData(List<Transaction> list) {
        view.setData(list);
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
