/*
 * Presents the schedule list by linking a view to a ListJadwalInteractor that it owns. The
 * presenter registers itself as the interactor's output, starts a load when the view is created,
 * forwards the list or the error code and message straight to the view, and on destroy has the
 * interactor dispose its pending requests.
 */
package id.ralrivik.android.feature.jadwal.list;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.jadwal.JadwalRestModel;

import java.util.List;

public final class ListJadwalPresenter extends BasePresenter<ListJadwalContract.View> implements ListJadwalContract.Presenter, ListJadwalContract.InteractorOutput {

    private final Context context;
    private final ListJadwalContract.View view;
    private ListJadwalInteractor interactor;
    private JadwalRestModel restModel;

    public ListJadwalPresenter(Context context, ListJadwalContract.View view) {
        this.context = context;
        this.view = view;
        // Passing this makes the presenter receive onSuccessGetData and onFailedAPI from the
        // interactor.
        this.interactor = new ListJadwalInteractor(this);
        this.restModel = new JadwalRestModel(this.context);
    }

    public final Context getContext() {
        return context;
    }

    public final ListJadwalContract.View getJadwalView() {
        return view;
    }

    @Override
    public void onViewCreated() {
        this.loadData();
    }

    @Override
    public void loadData() {
        // Each call starts a new request; earlier ones stay subscribed until onDestroy.
        interactor.callGetDataAPI(context, restModel);
    }

    @Override
    public void onFailedAPI(int errorCode, String msg) {
        this.view.showErrorMessage(errorCode, msg);
    }

    @Override
    public void onSuccessGetData(List<Jadwal> list) {
        this.view.setData(list);
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }
}
