/*
 * Connects the raw materials screen to RawMaterialListInteractor. onViewCreated only asks the view
 * to reload; the view's reloadData then calls back into loadData to start the fetch. Results and
 * failures from the interactor go straight to the view. The presenter is the interactor's output,
 * passed as this when the field is initialised.
 */
package id.ralrivik.android.feature.dapur.rawMaterial.list;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.rawMaterial.RawMaterial;
import id.ralrivik.android.models.rawMaterial.RawMaterialRestModel;

/**
 * Loads the kitchen's raw materials.
 */
public final class RawMaterialListPresenter extends BasePresenter<RawMaterialListContract.View>
        implements RawMaterialListContract.Presenter, RawMaterialListContract.InteractorOutput {
    private final Context context;
    private final RawMaterialListContract.View view;
    private final RawMaterialListInteractor interactor = new RawMaterialListInteractor(this);
    private final RawMaterialRestModel restModel;

    public RawMaterialListPresenter(Context context, RawMaterialListContract.View view) {
        this.context = context;
        this.view = view;
        this.restModel = new RawMaterialRestModel(context);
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
        // Disposes pending requests so that a late response does not reach a destroyed view.
        interactor.onDestroy();
    }

    @Override
    public void onSuccessGetData(List<RawMaterial> list) {
        view.setData(list);
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
