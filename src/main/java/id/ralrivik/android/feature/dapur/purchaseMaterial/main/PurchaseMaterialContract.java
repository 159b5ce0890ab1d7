/*
 * Declares the roles of the raw material purchases screen. The presenter turns view events into
 * interactor calls, the interactor reports three kinds of success and one failure through
 * InteractorOutput, and the presenter relays each to the matching View method. The materials for
 * the picker and the purchase list travel as separate RawMaterial lists.
 */
package id.ralrivik.android.feature.dapur.purchaseMaterial.main;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.rawMaterial.RawMaterial;
import id.ralrivik.android.models.rawMaterial.RawMaterialRestModel;

/**
 * Roles of the raw material purchases screen: the purchases so far, and a new one (material,
 * amount, price).
 */
public interface PurchaseMaterialContract {
    interface View extends BaseViewImpl {
        void reloadData();

        void setData(List<RawMaterial> list);

        /**
         * Fills the material picker, separately from setData, which fills the purchase list.
         */
        void setMaterials(List<RawMaterial> list);

        void showErrorMessage(int code, String msg);

        void showSuccessMessage(String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        void loadData();

        void onSave(RawMaterial material, String amount, String price);

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetPurchasesAPI(Context context, RawMaterialRestModel model);

        void callGetRawMaterialAPI(Context context, RawMaterialRestModel model);

        /**
         * Takes the material's id, plus the amount and price as the text the user typed.
         */
        void callAddPurchaseAPI(Context context, RawMaterialRestModel model, String id, String amount, String price);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(List<RawMaterial> list);

        void onSuccessGetMaterials(List<RawMaterial> list);

        void onSuccessAdd(String msg);

        void onFailedAPI(int code, String msg);
    }
}
