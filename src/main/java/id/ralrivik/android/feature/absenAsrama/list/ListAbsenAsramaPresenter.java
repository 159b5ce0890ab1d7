/*
 * Connects the asrama list view with its interactor. It owns the interactor and the REST model
 * built from the given context, starts the first load from the launching intent, and passes
 * results back to the view unchanged.
 */
package id.ralrivik.android.feature.absenAsrama.list;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;

import java.util.List;

public final class ListAbsenAsramaPresenter extends BasePresenter<ListAbsenAsramaContract.View>
        implements ListAbsenAsramaContract.Presenter, ListAbsenAsramaContract.InteractorOutput {

    /**
     * Set from the intent in onViewCreated; later reloads from the activity pass the id straight
     * to loadData.
     */
    private String id_asrama;
    private final Context context;
    private final ListAbsenAsramaContract.View view;
    private ListAbsenAsramaInteractor interactor;
    private AsramaRestModel restModel;

    public ListAbsenAsramaPresenter(Context context, ListAbsenAsramaContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new ListAbsenAsramaInteractor(this);
        this.restModel = new AsramaRestModel(context);
    }

    public final Context getContext() {
        return context;
    }

    public final ListAbsenAsramaContract.View getContractView() {
        return view;
    }

    @Override
    public void onViewCreated(Intent intent) {
        id_asrama = intent.getStringExtra("id_asrama");

        if (id_asrama != null) {
            // Without an "id_asrama" extra, no initial request is made.
            loadData(id_asrama);
        }
    }

    @Override
    public void loadData(String idAsrama) {
        interactor.callGetDataAPI(context, restModel, idAsrama);
    }

    @Override
    public void onDestroy() {
        // After this, requests added to the interactor's disposed composite are cancelled at once
        // unless onRestartDisposable runs.
        interactor.onDestroy();
    }

    @Override
    public void onSuccessGetData(List<Asrama> list) {
        view.setData(list);
    }

    @Override
    public void onFailedAPI(int errorCode, String msg) {
        view.showErrorMessage(errorCode, msg);
    }

}
