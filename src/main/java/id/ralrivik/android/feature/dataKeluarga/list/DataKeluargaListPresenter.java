/*
 * Presenter that starts the family fetch when the view is created and forwards the interactor's
 * results to its view: the list to setData, failures to showErrorMessage. onDestroy reaches the
 * interactor so a pending request stops.
 */
package id.ralrivik.android.feature.dataKeluarga.list;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.staff.Keluarga;
import id.ralrivik.android.models.staff.StaffRestModel;

/**
 * Loads the family members once the screen is up.
 */
public final class DataKeluargaListPresenter extends BasePresenter<DataKeluargaListContract.View>
        implements DataKeluargaListContract.Presenter, DataKeluargaListContract.InteractorOutput {
    private final Context context;
    private final DataKeluargaListContract.View view;
    private final DataKeluargaListInteractor interactor;
    private final StaffRestModel staffRestModel;

    public DataKeluargaListPresenter(Context context, DataKeluargaListContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new DataKeluargaListInteractor(this);
        // Built once and reused on every call to onViewCreated.
        this.staffRestModel = new StaffRestModel(context);
    }

    @Override
    public void onViewCreated() {
        interactor.callGetKeluargaAPI(context, staffRestModel);
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onSuccessGetKeluarga(List<Keluarga> list) {
        view.setData(list);
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
