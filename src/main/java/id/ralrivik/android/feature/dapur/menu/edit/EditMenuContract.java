/*
 * Contract for the edit-menu feature. EditMenuActivity implements View, the presenter receives the
 * view's events and calls Interactor, and the interactor reports back through InteractorOutput.
 * Results of the network call come back through these callbacks rather than as return values.
 */
package id.ralrivik.android.feature.dapur.menu.edit;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.product.ProductRestModel;

public interface EditMenuContract {
    interface Interactor extends BaseInteractorImpl {
        /**
         * Sends the update through the given ProductRestModel. The outcome arrives later on
         * InteractorOutput as onSuccessEditProduct or onFailedAPI.
         */
        void callEditProductAPI(Context context, ProductRestModel model, String id, String name, String imagePath);
        String getUserPaket(Context context);

        void onDestroy();

        /**
         * Provides a fresh subscription container after onDestroy has disposed the previous one.
         */
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String message);
        void onSuccessEditProduct(String message);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onCheck(String name);
        void onCheckPhoto();
        void onDestroy();
        void onRecipe();
        void onViewCreated(Intent intent);
        void setGrosir(int value);
        void setHaveStock(int value);
        void setImagePhotoPath(String path);
    }

    interface View extends BaseViewImpl {
        void loadPhoto(String path);

        void onClose(int resultCode);

        void onPremiumPage(boolean isPremium);

        void openImageChooser(String user, String domain, String source);
        void openRecipePage(String id, String detail);

        void setDescription(String value);

        void setProductName(String value);
        void showMessage(int code, String message);
    }
}
