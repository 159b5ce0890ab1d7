/*
 * Defines the four roles of the product-adding screen and the path between them: the View forwards
 * user actions to the Presenter, the Presenter checks them and asks the Interactor for network
 * work, and the Interactor reports back through InteractorOutput, which the Presenter also
 * implements. Every Interactor request takes a Context so a session token can be read, plus the
 * REST model to send it through. Results come back as lists, and one failure callback carries a
 * numeric code and message in the same shape that the View's showMessage takes.
 */
package id.ralrivik.android.feature.pengadaan.add;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.alokasi.Alokasi;
import id.ralrivik.android.models.alokasi.AlokasiRestModel;
import id.ralrivik.android.models.cart.CartRestModel;
import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.models.product.ProductRestModel;

import java.util.List;

public interface AddContract {
    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);

        /**
         * Takes the raw text of the form fields, which the implementation checks before anything
         * is sent.
         */
        void onCheck(String name, String unit, String sell, String stok, String alertstock, String barcode);

        void onCheckPhoto();

        void onCheckScan();

        void searchByBarcode(String search);

        void onCheckCategory();

        void onDestroy();

        void setSelectedCategory(DialogModel data);

        void setHaveStock(int haveStock);

        void setImagePhotoPath(String photoPath);
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * Parameters are positional strings, and the implementation passes them to the REST
         * model's addProduct in this same order.
         */
        void callAddAPI(Context mContext, CartRestModel rest, String name, String unit, String sell, String alertstock, String stok, String code, String aktive, String image);
        void callGetCategoriesAPI(Context mContext, AlokasiRestModel model);
        void callSearchByBarcodeAPI(Context mContext, ProductRestModel model, String search);

        void onRestartDisposable();

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessAdd(List<Product> data);
        void onSuccessGetCategories(List<Alokasi> data);
        void onSuccessSearchByBarcode(List<Product> data);

        /**
         * Shared by all three requests, so a failure does not say which request failed.
         */
        void onFailedAPI(int code, String message);
    }

    interface View extends BaseViewImpl {
        void loadPhoto(String path);

        void onSuccess(Product data);

        void openImageChooser(String key, String folder_path, String type);

        void openScanPage();

        /**
         * selectedData marks the current choice and is null until the user has picked a category.
         */
        void openCategories(String title, List<DialogModel> data, DialogModel selectedData);

        void openAddCategory();

        void openChooseUnit();

        void setCategoryName(String name);

        void showMessage(int code, String message);
    }
}
