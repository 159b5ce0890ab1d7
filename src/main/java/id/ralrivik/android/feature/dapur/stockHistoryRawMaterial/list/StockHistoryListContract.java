/*
 * Declares the roles of the raw material list screen behind the stock history. The view asks the
 * presenter to load everything or to search. The presenter asks the interactor, which reports to
 * an InteractorOutput implemented by the presenter, and the presenter hands results back to the
 * view. The view can also open the page of one chosen raw material.
 */
package id.ralrivik.android.feature.dapur.stockHistoryRawMaterial.list;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.rawMaterial.RawMaterial;
import id.ralrivik.android.models.rawMaterial.RawMaterialRestModel;

/**
 * Roles of the stock history screen: the raw materials, searched by name; one opens its history.
 */
public interface StockHistoryListContract {
    interface View extends BaseViewImpl {
        void reloadData();

        void setProducts(List<RawMaterial> list);

        void showErrorMessage(int code, String msg);

        void showSuccessMessage(String msg);

        /**
         * Opens the page for the raw material the user chose.
         */
        void openEditPage(RawMaterial data);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        void loadProducts();

        /**
         * This takes the raw search text; the presenter trims it before the request is made.
         */
        void searchProduct(String search);

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * loadProducts passes empty text here, and searchProduct passes the trimmed query.
         */
        void callGetRawMaterialAPI(Context context, RawMaterialRestModel model, String search);

        void onDestroy();

        /**
         * A new search calls this so that it can replace the set of pending requests before adding
         * its own.
         */
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetRawMaterial(List<RawMaterial> list);

        void onFailedAPI(int code, String msg);
    }
}
