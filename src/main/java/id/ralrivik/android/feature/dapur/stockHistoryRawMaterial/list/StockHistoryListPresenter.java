/*
 * Drives the raw material list of the stock history screen. The first load runs through the view's
 * reloadData, and each later load calls the interactor with empty text, or with a trimmed query
 * for a search. Results and errors come back through the InteractorOutput methods and go straight
 * to the view. The interactor is built with this presenter as its output.
 */
package id.ralrivik.android.feature.dapur.stockHistoryRawMaterial.list;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.rawMaterial.RawMaterial;
import id.ralrivik.android.models.rawMaterial.RawMaterialRestModel;

/**
 * Loads the raw materials, or those whose name holds the search text.
 */
public final class StockHistoryListPresenter extends BasePresenter<StockHistoryListContract.View>
        implements StockHistoryListContract.Presenter, StockHistoryListContract.InteractorOutput {
    private final Context context;
    private final StockHistoryListContract.View view;
    /**
     * The interactor reports back into onSuccessGetRawMaterial and onFailedAPI below.
     */
    private final StockHistoryListInteractor interactor = new StockHistoryListInteractor(this);
    private final RawMaterialRestModel restModel;

    public StockHistoryListPresenter(Context context, StockHistoryListContract.View view) {
        this.context = context;
        this.view = view;
        this.restModel = new RawMaterialRestModel(context);
    }

    @Override
    public void onViewCreated() {
        // The first load goes through the view, so it brings whatever reloadData does before
        // calling back.
        view.reloadData();
    }

    @Override
    public void loadProducts() {
        // Empty search text is used for the plain load, and the composite is not renewed first.
        interactor.callGetRawMaterialAPI(context, restModel, "");
    }

    /** A new search drops the answers still on their way. */
    @Override
    public void searchProduct(String search) {
        // This runs before the new request is made, so that request goes into the composite this
        // call returns.
        interactor.onRestartDisposable();
        // Surrounding spaces are trimmed, so "  gula " is sent as "gula". A null search throws
        // NullPointerException here.
        interactor.callGetRawMaterialAPI(context, restModel, search.trim());
    }

    @Override
    public void onDestroy() {
        // This disposes the composite the interactor holds now.
        interactor.onDestroy();
    }

    @Override
    public void onSuccessGetRawMaterial(List<RawMaterial> list) {
        // The list goes to the view's setProducts without any change.
        view.setProducts(list);
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
