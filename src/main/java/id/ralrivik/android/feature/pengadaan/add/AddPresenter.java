/*
 * Drives the product-adding form. It checks permissions before opening the image chooser or the
 * barcode scanner, validates the form before asking the interactor to save, and turns interactor
 * results into View calls. Because it is its own InteractorOutput, every network result returns
 * here and is forwarded to the View. Categories are fetched once and cached as DialogModel entries
 * for the picker, while the chosen category, stock flag and photo path are held in fields the View
 * sets. onViewCreated must run before the photo or scan checks, since it builds the permission
 * callbacks they use.
 */
package id.ralrivik.android.feature.pengadaan.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.alokasi.Alokasi;
import id.ralrivik.android.models.alokasi.AlokasiRestModel;
import id.ralrivik.android.models.cart.CartRestModel;
import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.models.product.ProductRestModel;
import id.ralrivik.android.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public final class AddPresenter extends BasePresenter<AddContract.View> implements AddContract.Presenter, AddContract.InteractorOutput {
    private final Context context;
    private final AddContract.View view;

    private AddInteractor interactor;

    private PermissionUtil permissionUtil;
    private PermissionCallback photoPermission, cameraPermission;

    private CartRestModel cartRestModel;
    private AlokasiRestModel categoryRestModel;
    private ProductRestModel productRestModel;
    /**
     * Cache for the category picker; an empty list means the categories have not been loaded, so
     * onCheckCategory fetches them.
     */
    private ArrayList<DialogModel> categories;

    /**
     * Set by setHaveStock and sent as text with the add request; it is 0 until set.
     */
    private int haveStock;

    /**
     * photoPath stays null until setImagePhotoPath runs and is then sent as it is.
     */
    private String photoPath, barcode;
    private DialogModel category;

    public AddPresenter(Context context, AddContract.View view) {
        super();
        this.context = context;
        this.view = view;

        interactor = new AddInteractor(this);

        cartRestModel = new CartRestModel(context);
        categoryRestModel = new AlokasiRestModel(context);
        productRestModel = new ProductRestModel(context);

        categories = new ArrayList<>();

        permissionUtil = new PermissionUtil(context);
    }

    public final Context getContext() {
        return context;
    }

    public final AddContract.View getAddView() {
        return view;
    }

    @Override
    public void setSelectedCategory(DialogModel data) {
        // Kept so the picker can reopen with this entry marked.
        category = data;
        view.setCategoryName(data.getValue());
    }

    @Override
    public void setHaveStock(int haveStock) {
        this.haveStock = haveStock;
    }

    @Override
    public void setImagePhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public void onViewCreated(Intent intent) {
        photoPermission = new PermissionCallback() {
            @Override
            public void onSuccess() {
                view.openImageChooser("YOUR_API_KEY", "https://app.example/geten/", "direct");
            }

            @Override
            public void onFailed() {
                // Both permission failures show the same camera reason, since both checks go
                // through checkCameraPermission.
                view.showMessage(999, getContext().getString(R.string.reason_permission_camera));
            }
        };

        cameraPermission = new PermissionCallback() {
            @Override
            public void onSuccess() {
                view.openScanPage();
            }

            @Override
            public void onFailed() {
                view.showMessage(999, getContext().getString(R.string.reason_permission_camera));
            }
        };
    }

    @Override
    public void onCheck(String name, String unit, String sell, String stok, String alertstock, String barcode) {
        // The checks run in order and stop at the first failure, so only one message shows; for
        // example, name "Tea" with unit "0" stops at the unit check.
        if (isBlank(name)) {
            view.showMessage(999, getContext().getString(R.string.err_empty_product_name));
            return;
        }

        if (isBlank(unit) || unit.equals("0")) {
            view.showMessage(999, getContext().getString(R.string.err_empty_unit));
            return;
        }

        // Only the exact text "0" is refused, so "0.0" or "00" passes.
        if (isBlank(sell) || sell.equals("0")) {
            view.showMessage(999, getContext().getString(R.string.err_empty_sell));
            return;
        }

        // The stock flag is converted with String.valueOf, so 1 becomes "1".
        interactor.callAddAPI(getContext(), cartRestModel, name, unit, sell, String.valueOf(haveStock), stok, alertstock, barcode, photoPath);
    }

    // true for an empty text or one made only of whitespace
    private static boolean isBlank(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A character counts as text only if both tests fail, so a non-breaking space, which
            // isWhitespace rejects but isSpaceChar accepts, still counts as blank.
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        // An empty string never enters the loop and counts as blank.
        return true;
    }

    @Override
    public void onCheckPhoto() {
        permissionUtil.checkCameraPermission(photoPermission);
    }

    @Override
    public void onCheckScan() {
        permissionUtil.checkCameraPermission(cameraPermission);
    }

    @Override
    public void searchByBarcode(String search) {
        interactor.callSearchByBarcodeAPI(getContext(), productRestModel, search);
    }

    @Override
    public void onCheckCategory() {
        // The first tap fetches the categories, and the picker then opens from
        // onSuccessGetCategories once the data arrives.
        if (categories.isEmpty()) {
            interactor.callGetCategoriesAPI(getContext(), categoryRestModel);
        } else {
            view.openCategories("Select Category", categories, category);
        }
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onSuccessAdd(List<Product> data) {
        // The add response is a list; only its first product goes to the View, and an empty list
        // is reported as a failure.
        if (!data.isEmpty()) {
            view.onSuccess(data.get(0));
        } else {
            onFailedAPI(999, "There is an error");
        }
    }

    @Override
    public void onSuccessGetCategories(List<Alokasi> list) {
        // An empty result leaves the cache empty, so the next tap fetches again.
        if (list.isEmpty()) {
            view.showMessage(999, "There are no categories yet");
        } else {
            // A fresh list replaces the cache, mapping each category's id and name into a
            // DialogModel.
            categories = new ArrayList<>();
            for (Alokasi item : list) {
                DialogModel dm = new DialogModel();
                dm.setId(item.getId_alokasi());
                dm.setValue(item.getName_alokasi());
                categories.add(dm);
            }

            Log.d("categories", new Gson().toJson(categories));

            view.openCategories("Select Category", categories, category);
        }
    }

    @Override
    public void onSuccessSearchByBarcode(List<Product> data) {
        // A code with no product leaves it in the barcode field, to be added as a new product.
        if (!data.isEmpty()) {
            view.onSuccess(data.get(0));
        } else {
            view.showMessage(999, "Produk tidak ditemukan");
        }
    }

    @Override
    public void onFailedAPI(int code, String message) {
        // API errors and local validation messages reach the View through the same showMessage
        // call.
        view.showMessage(code, message);
    }
}
