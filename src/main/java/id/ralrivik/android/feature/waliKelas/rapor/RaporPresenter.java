/*
 * onViewCreated reads the Siswa from the intent and loads its data through callRekapAPI, and
 * onCheck saves rangking and keterangan for the same student. The interactor reports back through
 * the InteractorOutput methods. An error becomes a view message, the Rapor list fills the view,
 * and a successful save closes the view with RESULT_OK.
 */
package id.ralrivik.android.feature.waliKelas.rapor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.rapor.Rapor;
import id.ralrivik.android.models.rapor.RaporRestModel;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;

import java.util.List;

/**
 * Presenter of the report card: the student under "data" gives the class and NIS that both the
 * load and the save send.
 */
public final class RaporPresenter extends BasePresenter<RaporContract.View>
        implements RaporContract.Presenter, RaporContract.InteractorOutput {

    private final Context context;
    private final RaporContract.View view;
    /**
     * The interactor gets this presenter as its output while fields are still being initialised,
     * before the constructor body runs.
     */
    private final RaporInteractor interactor = new RaporInteractor(this);
    private final SiswaRestModel siswaRestModel;
    private final RaporRestModel raporRestModel;
    /**
     * Null until onViewCreated runs; loadData and onCheck both read it, so they need that call
     * first.
     */
    private Siswa data;

    public RaporPresenter(Context context, RaporContract.View view) {
        this.context = context;
        this.view = view;
        this.siswaRestModel = new SiswaRestModel(context);
        this.raporRestModel = new RaporRestModel(context);
    }

    @Override
    public void onViewCreated(Intent intent) {
        data = (Siswa) intent.getSerializableExtra("data");
        loadData();
    }

    @Override
    public void loadData() {
        interactor.callRekapAPI(context, siswaRestModel, data.getId_kelas(), data.getNis());
    }

    @Override
    public void onCheck(String rangking, String keterangan) {
        interactor.callAddAPI(context, raporRestModel, data.getId_kelas(), rangking, keterangan, data.getNis());
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showMessage(code, msg);
    }

    @Override
    public void onSuccessGetData(List<Rapor> list) {
        view.setData(list);
    }

    @Override
    public void onSuccessAdd(String message) {
        // The backend's message is not shown; closing with RESULT_OK is the only effect.
        view.onClose(Activity.RESULT_OK);
    }
}
