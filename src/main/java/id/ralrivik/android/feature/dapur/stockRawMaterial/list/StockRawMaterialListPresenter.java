/*
 * Presenter for the raw-material stock list. It builds its own interactor and REST model, starts a
 * fetch when the view calls loadData, and passes the interactor's list or error code and message
 * unchanged to the view. onDestroy is handed on to the interactor so it can stop its work.
 */
package id.ralrivik.android.feature.dapur.stockRawMaterial.list;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.rawMaterial.RawMaterial;
import id.ralrivik.android.models.rawMaterial.RawMaterialRestModel;

/**
 * Loads the raw materials' stock.
 */
public final class StockRawMaterialListPresenter extends BasePresenter<StockRawMaterialListContract.View>
        implements StockRawMaterialListContract.Presenter, StockRawMaterialListContract.InteractorOutput {
    private final Context context;
    private final StockRawMaterialListContract.View view;
    /**
     * Created in a field initialiser with this presenter as its output, so it exists before the
     * constructor body assigns context and view.
     */
    private final StockRawMaterialListInteractor interactor = new StockRawMaterialListInteractor(this);
    private final RawMaterialRestModel restModel;

    public StockRawMaterialListPresenter(Context context, StockRawMaterialListContract.View view) {
        this.context = context;
        this.view = view;
        this.restModel = new RawMaterialRestModel(context);
    }

    @Override
    public void onViewCreated(Intent intent) {
        // The intent is never read. The view is only asked to reload, and the fetch itself starts
        // in loadData.
        view.reloadData();
    }

    @Override
    public void loadData() {
        interactor.callGetDataAPI(context, restModel);
    }

    @Override
    public void onDestroy() {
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
