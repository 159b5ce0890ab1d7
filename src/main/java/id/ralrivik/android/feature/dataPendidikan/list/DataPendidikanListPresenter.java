/*
 * Presenter that starts the education fetch once the view is created and relays the interactor's
 * results to the view it was given: the list to setData, failures to showErrorMessage. onDestroy
 * is passed to the interactor so a pending request is cancelled.
 */
package id.ralrivik.android.feature.dataPendidikan.list;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.staff.Pendidikan;
import id.ralrivik.android.models.staff.StaffRestModel;

/**
 * Loads the education history once the screen is up.
 */
public final class DataPendidikanListPresenter extends BasePresenter<DataPendidikanListContract.View>
        implements DataPendidikanListContract.Presenter, DataPendidikanListContract.InteractorOutput {
    private final Context context;
    private final DataPendidikanListContract.View view;
    private final DataPendidikanListInteractor interactor;
    private final StaffRestModel staffRestModel;

    public DataPendidikanListPresenter(Context context, DataPendidikanListContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new DataPendidikanListInteractor(this);
        // Created once and reused by each call to onViewCreated.
        this.staffRestModel = new StaffRestModel(context);
    }

    @Override
    public void onViewCreated() {
        interactor.callGetPendidikanAPI(context, staffRestModel);
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onSuccessGetPendidikan(List<Pendidikan> list) {
        view.setData(list);
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
