/*
 * Connects the list screen to its data source. It builds an interactor with itself as the output,
 * and a REST model from the given context. loadData passes both to the interactor. Results come
 * back through onSuccessGetData or onFailedAPI and are turned into calls on the view.
 * onViewCreated starts the first load, and onDestroy cancels outstanding requests.
 */
package id.ralrivik.android.feature.pengadaan.data;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.transaction.Transaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;

import java.util.List;

public final class ListDataPresenter extends BasePresenter<ListDataContract.View> implements ListDataContract.Presenter, ListDataContract.InteractorOutput {

    private final Context context;
    private ListDataInteractor interactor;
    private final ListDataContract.View view;
    private TransactionRestModel restModel;

    public ListDataPresenter(Context context, ListDataContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new ListDataInteractor(this);
        this.restModel = new TransactionRestModel(context);
    }

    public final Context getContext() {
        return this.context;
    }

    public final ListDataContract.View getView() {
        return this.view;
    }

    public void loadData() {
        // The same REST model instance is reused for every load.
        this.interactor.callGetDataAPI(this.context, this.restModel);
    }

    public void onDestroy() {
        this.interactor.onDestroy();
    }

    /**
     * Failures go to the view unchanged, and the view decides between redirecting and showing a
     * toast.
     */
    public void onFailedAPI(int errorCode, String msg) {
        this.view.showErrorMessage(errorCode, msg);
    }

    public void onSuccessGetData(List<Transaction> list) {
        // An empty result is reported as error 999 instead of an empty list. The view's error path
        // then stops the refresh spinner and shows the message, leaving the cleared list empty.
        if (list.isEmpty()) {
            this.view.showErrorMessage(999, "No data available");
        } else {
            this.view.setList(list);
        }
    }

    public void onViewCreated() {
        loadData();
    }
}
