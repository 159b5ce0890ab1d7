/*
 * Runs the screen that edits one existing product. It reads the product from the launching
 * intent's "data" extra, fills the view with its photo, name and description, and records whether
 * the user's package value is "1". The view then feeds back a photo path and two integer settings.
 * A name check comes before the edit request is handed to the interactor, which answers through
 * onFailedAPI or onSuccessEditProduct; on success the screen closes with RESULT_OK. onViewCreated
 * must run first, since the photo callback and the product are set there.
 */
package id.ralrivik.android.feature.dapur.menu.edit

import android.app.Activity
import android.content.Context
import android.content.Intent

import id.ralrivik.android.R
import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.callback.PermissionCallback
import id.ralrivik.android.models.DialogModel
import id.ralrivik.android.models.product.Product
import id.ralrivik.android.models.product.ProductRestModel
import id.ralrivik.android.utils.PermissionUtil

class EditMenuPresenter(val context: Context, val view: EditMenuContract.View) :
    BasePresenter<EditMenuContract.View>(), EditMenuContract.Presenter, EditMenuContract.InteractorOutput {

    /**
     * The interactor gets this presenter as its output, so API results come back through
     * onFailedAPI and onSuccessEditProduct.
     */
    private var interactor = EditMenuInteractor(this)
    private var restModel = ProductRestModel(context)
    private var permissionUtil = PermissionUtil(context)
    private var data: Product? = null
    private var premium: Boolean = false
    private var cameraPermission: PermissionCallback? = null
    /**
     * Assigned only in onViewCreated; calling onCheckPhoto before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var photoPermission: PermissionCallback
    /**
     * Set by the view through setImagePhotoPath and passed unchanged to the edit call, so it may
     * be null.
     */
    private var photoPath: String? = null
    private var grosirOnline: Int = 0
    private var haveStock: Int = 0

    override fun onViewCreated(intent: Intent) {
        photoPermission = object : PermissionCallback {
            override fun onFailed() {
                // Code 999 is the same local-message code onCheck uses for a blank name.
                view.showMessage(999, context.getString(R.string.reason_permission_camera))
            }

            override fun onSuccess() {
                view.openImageChooser("YOUR_ACCESS_KEY", "https://app.example/geten/", "direct")
            }
        }

        data = intent.getSerializableExtra("data") as Product
        if (data == null) view.onClose(Activity.RESULT_CANCELED)
        else {
            checkProduct()
            // premium is true only when the package value equals "1"; null or any other value
            // gives false.
            premium = "1" == interactor.getUserPaket(context)
        }
    }

    override fun onCheckPhoto() {
        permissionUtil.checkCameraPermission(photoPermission)
    }

    override fun setGrosir(grosirOnline: Int) {
        this.grosirOnline = grosirOnline
    }

    override fun setHaveStock(haveStock: Int) {
        this.haveStock = haveStock
    }

    override fun setImagePhotoPath(photoPath: String?) {
        this.photoPath = photoPath
    }

    private fun checkProduct() {
        data?.let { product ->
            val category = DialogModel()
            // A category counts only when its id is non-blank and not "0" and its name is
            // non-blank.
            if (!product.id_category.isNullOrBlank() && !product.id_category.isNullOrEmpty() && product.id_category != "0"
                && !product.name_category.isNullOrBlank() && !product.name_category.isNullOrEmpty()) {
                category.id = product.id_category
                category.value = product.name_category
            }

            // These fields are force-unwrapped, so a product with a null img, name or description
            // throws NullPointerException here.
            view.loadPhoto(product.img!!)
            view.setProductName(product.name_product!!)
            view.setDescription(product.description!!)
        }
    }

    override fun onRecipe() {
        view.openRecipePage(data?.id_product!!, data?.name_product!!)
    }

    override fun onCheck(name: String) {
        // isBlank already covers the empty case, so "" and "   " both stop here without calling
        // the API.
        if (name.isBlank() || name.isEmpty()) {
            view.showMessage(999, context.getString(R.string.err_empty_product_name))
            return
        }

        // id_product must be non-null or this throws, while photoPath may still be null.
        interactor.callEditProductAPI(context, restModel, data?.id_product!!, name, photoPath)
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showMessage(code, msg)
    }

    override fun onSuccessEditProduct(message: String?) {
        view.showMessage(200, message)
        // RESULT_OK is what makes the list screen reload after returning.
        view.onClose(Activity.RESULT_OK)
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }
}
