/*
 * Connects the reward list View to ListRewardInteractor. It creates the interactor with itself as
 * the output, starts loads on request and passes each success or failure straight to the View.
 * onViewCreated runs the first load, and onDestroy cancels pending requests through the
 * interactor.
 */
package id.ralrivik.android.feature.reward.list;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.pelanggaran.Pelanggaran;
import id.ralrivik.android.models.pelanggaran.PelanggaranRestModel;

import java.util.List;

public final class ListRewardPresenter extends BasePresenter<ListRewardContract.View>
        implements ListRewardContract.Presenter, ListRewardContract.InteractorOutput {

    private final Context context;
    private final ListRewardContract.View view;

    private ListRewardInteractor interactor;
    private PelanggaranRestModel restModel;

    public ListRewardPresenter(Context context, ListRewardContract.View view) {
        super();
        this.context = context;
        this.view = view;
        interactor = new ListRewardInteractor(this);
        // Built once per presenter and handed to every callGetDataAPI call.
        restModel = new PelanggaranRestModel(context);
    }

    public final Context getContext() {
        return context;
    }

    public final ListRewardContract.View getRewardView() {
        return view;
    }

    /**
     * Runs when the request's onNext fires; the View appends the list and stops the refresh
     * spinner.
     */
    @Override
    public void onSuccessGetData(List<Pelanggaran> list) {
        view.setData(list);
    }

    /**
     * Passes the error code and message on unchanged, so the View decides whether to navigate away
     * or show a toast.
     */
    @Override
    public void onFailedAPI(int errorCode, String msg) {
        view.showErrorMessage(errorCode, msg);
    }

    @Override
    public void onViewCreated() {
        loadData();
    }

    @Override
    public void loadData() {
        interactor.callGetDataAPI(context, restModel);
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }
}
