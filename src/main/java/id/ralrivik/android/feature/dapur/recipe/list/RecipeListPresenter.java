/*
 * Sits between RecipeListActivity and RecipeListInteractor. It keeps the product id from the
 * opening intent, starts each load with that id, and forwards the interactor's result or error to
 * the view. The interactor is built with this presenter as its output.
 */
package id.ralrivik.android.feature.dapur.recipe.list;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.rawMaterial.RawMaterial;
import id.ralrivik.android.models.product.ProductRestModel;

/**
 * Loads the recipe of one menu item of the id_product the screen was opened with.
 */
public final class RecipeListPresenter extends BasePresenter<RecipeListContract.View>
        implements RecipeListContract.Presenter, RecipeListContract.InteractorOutput {
    private final Context context;
    private final RecipeListContract.View view;
    /**
     * The interactor reports back into onSuccessGetData and onFailedAPI below.
     */
    private final RecipeListInteractor interactor = new RecipeListInteractor(this);
    private final ProductRestModel restModel;
    /**
     * This is set in onViewCreated, and loadData sends it unchanged, null included, so
     * onViewCreated has to run first.
     */
    private String id;

    public RecipeListPresenter(Context context, RecipeListContract.View view) {
        this.context = context;
        this.view = view;
        this.restModel = new ProductRestModel(context);
    }

    @Override
    public void onViewCreated(Intent intent) {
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
        interactor.onDestroy();
    }

    @Override
    public void onSuccessGetData(List<RawMaterial> list) {
        // The view appends this list after its adapter was cleared by reloadData.
        view.setData(list);
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
