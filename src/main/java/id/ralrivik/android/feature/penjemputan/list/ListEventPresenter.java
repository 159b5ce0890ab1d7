/*
 * Connects the event-list view to ListEventInteractor. View requests become interactor calls that
 * carry this presenter's context and REST model, and the interactor's results and errors go
 * straight back to the view.
 */
package id.ralrivik.android.feature.penjemputan.list;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.event.Event;
import id.ralrivik.android.models.event.EventRestModel;

import java.util.List;

public final class ListEventPresenter extends BasePresenter<ListEventContract.View> implements ListEventContract.Presenter, ListEventContract.InteractorOutput {

    private final Context context;
    private final ListEventContract.View view;
    private ListEventInteractor interactor;
    private EventRestModel restModel;

    public ListEventPresenter(Context context, ListEventContract.View view) {
        this.context = context;
        this.view = view;
        // Passing this makes the presenter the interactor's output, so onSuccessGetData and
        // onFailedAPI below receive the results.
        this.interactor = new ListEventInteractor(this);
        this.restModel = new EventRestModel(context);
    }

    public final Context getContext() {
        return this.context;
    }

    public final ListEventContract.View getView() {
        return this.view;
    }

    @Override
    public void onViewCreated() {
        // The first load is page 1. Later pages come from loadData calls made by the view.
        this.loadData(1);
    }

    @Override
    public void loadData(Integer page) {
        this.interactor.callGetDataAPI(this.context, this.restModel, page);
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests, so no view callbacks follow from them.
        this.interactor.onDestroy();
    }

    @Override
    public void onSuccessGetData(List<Event> response) {
        this.view.setData(response);
    }

    @Override
    public void onFailedAPI(int errorCode, String msg) {
        this.view.showErrorMessage(errorCode, msg);
    }
}
