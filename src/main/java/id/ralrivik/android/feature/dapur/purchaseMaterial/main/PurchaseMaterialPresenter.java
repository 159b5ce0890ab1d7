/*
 * Drives the purchases screen. On creation it asks for the materials and triggers the view's
 * reload of the purchase list, and every interactor result is passed unchanged to the matching
 * View method. onSave checks the form before any request is made. The interactor is built with
 * this presenter as its output.
 */
package id.ralrivik.android.feature.dapur.purchaseMaterial.main;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.rawMaterial.RawMaterial;
import id.ralrivik.android.models.rawMaterial.RawMaterialRestModel;

/**
 * Loads the purchases and the materials to choose from; a purchase needs a material and an
 * amount above 0 (code 999 otherwise, and nothing is sent).
 */
public final class PurchaseMaterialPresenter extends BasePresenter<PurchaseMaterialContract.View>
        implements PurchaseMaterialContract.Presenter, PurchaseMaterialContract.InteractorOutput {
    private final Context context;
    private final PurchaseMaterialContract.View view;
    private final PurchaseMaterialInteractor interactor = new PurchaseMaterialInteractor(this);
    private final RawMaterialRestModel restModel;

    public PurchaseMaterialPresenter(Context context, PurchaseMaterialContract.View view) {
        this.context = context;
        this.view = view;
        this.restModel = new RawMaterialRestModel(context);
    }

    @Override
    public void onViewCreated() {
        // The material request starts first, but both calls run asynchronously, so the picker and
        // the list may fill in either order.
        interactor.callGetRawMaterialAPI(context, restModel);
        view.reloadData();
    }

    @Override
    public void loadData() {
        interactor.callGetPurchasesAPI(context, restModel);
    }

    @Override
    public void onSave(RawMaterial material, String amount, String price) {
        double value;
        try {
            // Used only to check the amount; the original text, not this number, is what gets
            // sent.
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            // Text that does not parse, such as "abc", counts as 0 and so fails the amount check
            // below.
            value = 0;
        }
        // The material is checked before the amount, so when neither is given only the material
        // error is shown.
        if (material == null) {
            view.showErrorMessage(999, "Bahan baku harus dipilih");
        } else if (value <= 0) {
            view.showErrorMessage(999, "Jumlah pembelian harus diisi");
        } else {
            interactor.callAddPurchaseAPI(context, restModel, material.getId_raw_material(), amount, price);
        }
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
    public void onSuccessGetMaterials(List<RawMaterial> list) {
        view.setMaterials(list);
    }

    @Override
    public void onSuccessAdd(String msg) {
        view.showSuccessMessage(msg);
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
