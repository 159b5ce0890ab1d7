/*
 * Declares the add-menu roles: the view shows results, the presenter takes the view's input, the
 * interactor performs the request, and InteractorOutput receives its result. The presenter
 * implements both Presenter and InteractorOutput, so the interactor reports to the same object
 * that drives the view.
 */
package id.ralrivik.android.feature.dapur.menu.add;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.models.product.ProductRestModel;

public interface AddMenuContract {
    interface View extends BaseViewImpl {
        void loadPhoto(String path);

        void onClose(int code);

        void onPremiumPage(boolean premiumPage);

        void openEditPage(Product product);

        void openImageChooser(String user, String domain, String source);

        void showMessage(int code, String msg);
    }


    interface Presenter extends BasePresenterImpl<View> {
        void onCheck(String name);

        void onCheckPhoto();

        void onCheckScan();

        void onDestroy();

        void onViewCreated();

        void setGrosir(int typeGrosir);

        void setHaveStock(int haveStock);

        void setImagePhotoPath(String path);
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * productImagePath is null when no photo was chosen or compression produced no file.
         */
        void callAddProductAPI(Context context, ProductRestModel model, String name, String productImagePath);

        String getUserPaket(Context context);

        void onDestroy();

        void onRestartDisposable();
    }


    interface InteractorOutput extends BaseInteractorOutputImpl {
        /**
         * status is 999 for failures that are not a RestException; otherwise it is that
         * exception's error code.
         */
        void onFailedAPI(int status, String msg);

        void onSuccessAddProduct(String msg);
    }
}
