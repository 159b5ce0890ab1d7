/*
 * Declares the contract for the product menu list screen. It has four parts: a View, a Presenter
 * bound to that View, an Interactor that makes the product API calls, and an InteractorOutput that
 * receives their results. Every Interactor call returns void and takes a Context and a
 * ProductRestModel. Outcomes therefore arrive through the InteractorOutput success callbacks or
 * onFailedAPI instead of as return values.
 */
package id.ralrivik.android.feature.dapur.menu.list;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.models.product.ProductRestModel;

import java.util.List;

public interface MenuListContract {
    public interface Presenter extends BasePresenterImpl<MenuListContract.View> {
        void onViewCreated();

        void onCheckSort();

        void onCheckScan();

        void loadProducts();

        void searchProduct( String query);

        void searchByBarcode( String barcodeText);

        /**
         * Carries the row position and image along with the id, while the matching output
         * callback, onSuccessDeleteProduct, returns only the id.
         */
        void deleteProduct( String productId, int position, String productImage);

        void onDestroy();
    }

    public interface View extends BaseViewImpl {
        void reloadData();

        void onCheckDownload( String link);

        void mainMenu();

        void openAddPage();

        void openScanPage();

        void openRecipePage( Product data);

        void openEditPage( Product data);

        void setProducts( List<Product> products);

        /**
         * Takes the same code and message pair that onFailedAPI reports.
         */
        void showErrorMessage(int code, String message);

        void showSuccessMessage( String message);
    }


    public interface Interactor extends BaseInteractorImpl {
        void callGetProductsAPI( Context context,  ProductRestModel modelRest);

        void callSearchProductAPI( Context context,  ProductRestModel modelRest, String query);

        void callSortProductsAPI( Context context,  ProductRestModel modelRest);

        void callSearchByBarcodeAPI( Context context,  ProductRestModel modelRest, String barcodeText);

        void callDeleteProductAPI( Context context,  ProductRestModel modelRest, String productId);

        void onDestroy();

        void onRestartDisposable();
    }



    public interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetProducts( List<Product> products);

        void onSuccessSort( List<Product> products);

        void onSuccessByBarcode( List<Product> products);

        void onSuccessDeleteProduct( String productId);

        /**
         * Single failure path shared by all Interactor calls, giving a numeric code with a
         * message.
         */
        void onFailedAPI(int code,  String message);

    }
}
