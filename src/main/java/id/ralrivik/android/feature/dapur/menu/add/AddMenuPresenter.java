/*
 * Keeps the add-menu form state and mediates between the view and the interactor. onViewCreated
 * must run before onCheckPhoto, because it creates the photo permission callback that onCheckPhoto
 * throws without. onCheck sends the name together with the photo path that the view stored through
 * setImagePhotoPath. Interactor results are turned into view messages, and a success also closes
 * the screen.
 */
package id.ralrivik.android.feature.dapur.menu.add;

import android.app.Activity;
import android.content.Context;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.product.ProductRestModel;
import id.ralrivik.android.utils.PermissionUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AddMenuPresenter extends BasePresenter<AddMenuContract.View> implements AddMenuContract.Presenter, AddMenuContract.InteractorOutput {
    private final Context context;
    private final AddMenuContract.View view;
    private String photoPath;
    private PermissionCallback photoPermission;
    private int grosir;
    private int haveStock;
    private boolean premium;

    private PermissionUtil permissionUtil;
    private AddMenuInteractor interactor;
    private PermissionCallback cameraPermission;
    private ProductRestModel restModel;

    public AddMenuPresenter(Context context, AddMenuContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new AddMenuInteractor(this);
        this.restModel = new ProductRestModel(context);
        this.permissionUtil = new PermissionUtil(context);
    }

    public final Context getContext() {
        return this.context;
    }

    public final AddMenuContract.View getView() {
        return this.view;
    }

    @Override
    public void onCheck(String name) {
        // Whitespace-only names count as blank, so " " is rejected with code 999, which the view
        // shows as a toast.
        if (!(StringsKt.isBlank(name) || name.length() == 0)) {
            AddMenuInteractor interactor = this.interactor;
            Context context = this.context;
            ProductRestModel restModel = this.restModel;
            // photoPath may be null, which means the menu item is sent without a photo.
            interactor.callAddProductAPI(context, restModel, name, this.photoPath);
        } else {
            this.view.showMessage(999, "Nama Menu harus diisi");
        }
    }

    @Override
    public void onCheckPhoto() {
        PermissionUtil permissionUtil = this.permissionUtil;

        PermissionCallback photoPermission = this.photoPermission;

        // Throws until onViewCreated has assigned the callback.
        if (photoPermission == null) {
            Intrinsics.throwUninitializedPropertyAccessException("photoPermission");
        }
        permissionUtil.checkCameraPermission(photoPermission);
    }

    @Override
    public void onCheckScan() {
        PermissionUtil permissionUtil = this.permissionUtil;
        PermissionCallback cameraPermission = this.cameraPermission;
        if (cameraPermission == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPermission");
        }

        permissionUtil.checkCameraPermission(cameraPermission);
    }

    @Override
    public void onDestroy() {
        this.interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int status, String msg) {
        this.view.showMessage(status, msg);
    }

    /**
     * Shows the success message with code 200, then asks the view to finish with RESULT_OK; the
     * activity's onClose passes its intent back as the result.
     */
    @Override
    public void onSuccessAddProduct(String successMessage) {
        this.view.showMessage(200, successMessage);
        this.view.onClose(Activity.RESULT_OK);
    }

    @Override
    public void onViewCreated() {
        // If permission is refused, the camera reason string is shown with code 999; if it is
        // granted, the image chooser opens with fixed upload arguments.
        this.photoPermission = new PermissionCallback() {
            @Override
            public void onFailed() {
                AddMenuPresenter.this.getView().showMessage(999, AddMenuPresenter.this.getContext().getString(R.string.reason_permission_camera));
            }

            @Override
            public void onSuccess() {
                AddMenuPresenter.this.getView().openImageChooser("YOUR_UPLOAD_USER_KEY", "https://app.example/geten/", "direct");
            }
        };

        // Premium is true only when the session package string equals "1"; Intrinsics.areEqual
        // returns false for a null package.
        this.premium = Intrinsics.areEqual("1", this.interactor.getUserPaket(this.context));
    }

    @Override
    public void setGrosir(int grosir) {
        this.grosir = grosir;
    }

    @Override
    public void setHaveStock(int stockBarang) {
        this.haveStock = stockBarang;
    }

    @Override
    public void setImagePhotoPath(String path) {
        // Called by the activity with the compressed file path, or with null when the chosen image
        // is missing.
        this.photoPath = path;
    }
}
