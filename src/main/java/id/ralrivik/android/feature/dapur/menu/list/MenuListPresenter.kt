/*
 * Drives a product list screen, choosing between the remote product API and the local SQLite copy
 * depending on whether the device reports a connected active network. Online requests go through
 * MenuListInteractor, which reports back through the InteractorOutput overrides here; each
 * override forwards the result to the view. Offline paths read rows from DataManager, rebuild them
 * as Product objects and push them straight to the view. onViewCreated must run before
 * onCheckScan, because it assigns the camera permission callback.
 */
package id.ralrivik.android.feature.dapur.menu.list

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.Toast

import id.ralrivik.android.R
import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.callback.PermissionCallback
import id.ralrivik.android.models.product.Product
import id.ralrivik.android.models.product.ProductRestModel
import id.ralrivik.android.sqlite.DataManager
import id.ralrivik.android.sqlite.Model.ProductSQLDelete
import id.ralrivik.android.utils.AppSession
import id.ralrivik.android.utils.PermissionUtil

class MenuListPresenter(
    val context: Context,
    private val view: MenuListContract.View
) : BasePresenter<MenuListContract.View>(),
    MenuListContract.Presenter,
    MenuListContract.InteractorOutput {

    /**
     * The interactor gets this presenter as its output, so API results come back through the
     * onSuccess and onFailedAPI methods below.
     */
    private var interactor = MenuListInteractor(this)
    private var restModel = ProductRestModel(context)
    /**
     * Assigned only in onViewCreated, so calling onCheckScan before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cameraPermission: PermissionCallback
    private var permissionUtil = PermissionUtil(context)

    /**
     * True after a sorted list arrived and false after a plain list; onCheckSort reads it to
     * alternate between the two requests.
     */
    private var sort = false

    override fun onViewCreated() {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val db = DataManager(context)

        // A denied permission shows an error with code 999 and the camera reason text; a granted
        // one opens the scan page.
        cameraPermission = object: PermissionCallback {
            override fun onFailed() {
                view.showErrorMessage(999, context.getString(R.string.reason_permission_camera))
            }

            override fun onSuccess() {
                view.openScanPage()
            }
        }

        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // A null active network and a non-connected one both fall through to the local database.
        if (activeNetwork != null) {
            if (activeNetwork.state == NetworkInfo.State.CONNECTED) {
                // The local category and product tables are cleared right after the load request
                // is started, not in its success callback.
                loadProducts()
                db.clearCategoryAll()
                db.clearProductAll()
            } else {
                val list1 = db.allProduct()
                val list = mutableListOf<Product>()
                // Each stored row is copied field by field into a new Product, so the view
                // receives the same type as from the API.
                for (i in list1) {
                    val j = Product().apply {
                        set(i.id_product, i.nama, i.unit, i.img, i.kode, i.idkategori, i.namakategori, i.beli, i.jual, i.stok, i.minstok, i.deskripsi, i.online, i.havestok, i.grosir, i.increment, i.alertstock)
                    }

                    list.add(j)
                }
                setProduct(list)
            }
        } else {
            val list1 = db.allProduct()
            val list = mutableListOf<Product>()
            for (i in list1) {
                val j = Product().apply {
                    set(i.id_product, i.nama, i.unit, i.img, i.kode, i.idkategori, i.namakategori, i.beli, i.jual, i.stok, i.minstok, i.deskripsi, i.online, i.havestok, i.grosir, i.increment, i.alertstock)
                }

                list.add(j)
            }
            setProduct(list)
        }
    }

    override fun searchProduct(search: String) {
        interactor.onRestartDisposable()
        // A blank or whitespace-only query reloads the full list, from the API while connected and
        // from the local database otherwise.
        if (search.isEmpty() || search.isBlank()) {
            val network: NetworkInfo? = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            if (network != null && network.state == NetworkInfo.State.CONNECTED) {
                interactor.callGetProductsAPI(context, restModel)
            } else {
                setProduct(DataManager(context).allProduct().map { i -> Product().apply {
                    set(i.id_product, i.nama, i.unit, i.img, i.kode, i.idkategori, i.namakategori, i.beli, i.jual, i.stok, i.minstok, i.deskripsi, i.online, i.havestok, i.grosir, i.increment, i.alertstock)
                } })
            }
            return
        }
        // A non-blank query goes to the search API while connected, otherwise to
        // DataManager.searchProduct.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val db = DataManager(context)
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (activeNetwork != null) {
            if (activeNetwork.state == NetworkInfo.State.CONNECTED) {
                interactor.callSearchProductAPI(context, restModel, search)
            } else {
                val list1 = db.searchProduct(search)
                val list = mutableListOf<Product>()
                for (i in list1) {
                    val j = Product().apply {
                        set(i.id_product, i.nama, i.unit, i.img, i.kode, i.idkategori, i.namakategori, i.beli, i.jual, i.stok, i.minstok, i.deskripsi, i.online, i.havestok, i.grosir, i.increment, i.alertstock)
                    }

                    list.add(j)
                }
                setProduct(list)
            }
        } else {
            val list1 = db.searchProduct(search)
            val list = mutableListOf<Product>()
            for (i in list1) {
                val j = Product().apply {
                    set(i.id_product, i.nama, i.unit, i.img, i.kode, i.idkategori, i.namakategori, i.beli, i.jual, i.stok, i.minstok, i.deskripsi, i.online, i.havestok, i.grosir, i.increment, i.alertstock)
                }

                list.add(j)
            }
            setProduct(list)
        }
    }

    override fun loadProducts() {
        interactor.callGetProductsAPI(context, restModel)
    }

    override fun onSuccessGetProducts(list: List<Product>) {
        // Receiving a plain list resets the flag, so the next onCheckSort asks for the sorted
        // list.
        sort = false
        view.setProducts(list)
    }

    fun setProduct(list: List<Product>) {
        view.setProducts(list)
    }

    override fun onCheckSort() {
        interactor.onRestartDisposable()
        // Example: with sort false the sorted request is sent and onSuccessSort sets it true; the
        // next call then requests the plain list and onSuccessGetProducts sets it back to false.
        if (sort) {
            interactor.callGetProductsAPI(context, restModel)
        } else {
            interactor.callSortProductsAPI(context, restModel)
        }
    }

    override fun onSuccessSort(list: List<Product>) {
        // Marks the sorted list as the one on screen, so the next onCheckSort reloads the plain
        // list.
        sort = true
        view.setProducts(list)
    }

    override fun onCheckScan() {
        permissionUtil.checkCameraPermission(cameraPermission)
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showErrorMessage(code, msg)
    }

    /**
     * Online, deletion is left to the API and onSuccessDeleteProduct. Offline, a ProductSQLDelete
     * holding increment, the session token and id is queued and the local row for increment
     * removed; token!! throws if no token is stored.
     */
    override fun deleteProduct(id: String, position: Int, increment: String) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val db = DataManager(context)
        val token = AppSession().getToken(context)
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (activeNetwork != null) {
            if (activeNetwork.state == NetworkInfo.State.CONNECTED) {
                interactor.callDeleteProductAPI(context, restModel, id)
                return
            } else {
                db.addProductDelete(ProductSQLDelete(increment, token!!, id))
                db.clearProduct(increment)
            }
        } else {
            db.addProductDelete(ProductSQLDelete(increment, token!!, id))
            db.clearProduct(increment)
        }

        // Only the offline path reaches here. It casts context to MenuListActivity, so the
        // presenter must be built with that activity, and position must be a valid index into
        // list2.
        Toast.makeText(context, "Hapus Local", Toast.LENGTH_SHORT).show()
        (context as MenuListActivity).list2.removeAt(position)
        context.setList()
        context.hideLoading()
    }

    override fun onSuccessDeleteProduct(message: String?) {
        view.showSuccessMessage(message)
    }

    override fun searchByBarcode(search: String) {
        interactor.callSearchByBarcodeAPI(context, restModel, search)
    }

    override fun onSuccessByBarcode(list: List<Product>) {
        // An empty barcode result shows a not-found error with code 999.
        if (list.isEmpty()) {
            view.showErrorMessage(999, "Produk tidak ditemukan")
            return
        }

        // Only the first match opens the edit page; any further matches are ignored.
        view.openEditPage(list[0])
    }

    override fun onDestroy() {
        // Teardown is forwarded to the interactor so no API result arrives after the screen is
        // destroyed.
        interactor.onDestroy()
    }
}
