/*
 * Presenter that starts the document fetch when the view is created and forwards the interactor's
 * results to the view it was built with: the list to setData, failures to showErrorMessage.
 * onDestroy hands on to the interactor so a pending request is cancelled.
 */
package id.ralrivik.android.feature.dataBerkasPegawai.list;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.staff.Berkas;
import id.ralrivik.android.models.staff.StaffRestModel;

/**
 * Loads the documents once the screen is up.
 */
public final class BerkasPegawaiListPresenter extends BasePresenter<BerkasPegawaiListContract.View>
        implements BerkasPegawaiListContract.Presenter, BerkasPegawaiListContract.InteractorOutput {
    private final Context context;
    private final BerkasPegawaiListContract.View view;
    private final BerkasPegawaiListInteractor interactor;
    private final StaffRestModel staffRestModel;

    public BerkasPegawaiListPresenter(Context context, BerkasPegawaiListContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new BerkasPegawaiListInteractor(this);
        // Created once here and reused by every call to onViewCreated.
        this.staffRestModel = new StaffRestModel(context);
    }

    @Override
    public void onViewCreated() {
        interactor.callGetBerkasAPI(context, staffRestModel);
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onSuccessGetBerkas(List<Berkas> list) {
        view.setData(list);
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
