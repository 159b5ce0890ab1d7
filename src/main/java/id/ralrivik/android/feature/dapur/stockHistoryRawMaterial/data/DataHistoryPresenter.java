/*
 * Sits between DataHistoryActivity and DataHistoryInteractor. It keeps the id from the opening
 * intent, starts each history load with that id, and forwards the interactor's result or error to
 * the view. The interactor is built with this presenter as its output.
 */
package id.ralrivik.android.feature.dapur.stockHistoryRawMaterial.data;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.rawMaterial.RawMaterial;
import id.ralrivik.android.models.rawMaterial.RawMaterialRestModel;

/**
 * Loads the stock history of one raw material of the id_product the screen was opened with.
 */
public final class DataHistoryPresenter extends BasePresenter<DataHistoryContract.View>
        implements DataHistoryContract.Presenter, DataHistoryContract.InteractorOutput {
    private final Context context;
    private final DataHistoryContract.View view;
    /**
     * The interactor reports back into onSuccessGetData and onFailedAPI below.
     */
    private final DataHistoryInteractor interactor = new DataHistoryInteractor(this);
    private final RawMaterialRestModel restModel;
    /**
     * This is set in onViewCreated, and loadData sends it unchanged, null included, so
     * onViewCreated has to run first.
     */
    private String id;

    public DataHistoryPresenter(Context context, DataHistoryContract.View view) {
        this.context = context;
        this.view = view;
        this.restModel = new RawMaterialRestModel(context);
    }

    @Override
    public void onViewCreated(Intent intent) {
        // The id is read from the "id_product" extra, which is null when that extra is absent.
        id = intent.getStringExtra("id_product");
        // The first load goes through the view, so it brings the spinner and the cleared list with
        // it.
        view.reloadData();
    }

    @Override
    public void loadData() {
        interactor.callGetDataAPI(context, restModel, id);
    }

    @Override
    public void onDestroy() {
        // This disposes the pending request.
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
