/*
 * Connects the savings dormitory list screen to its interactor. It starts the dormitory load when
 * the view is created and checks camera permission before the scanner opens. A scanned code and a
 * chosen santri go to the same lookup request. Results return through the InteractorOutput methods
 * it also implements and are passed to the view, and onDestroy disposes every pending request.
 */
package id.ralrivik.android.feature.tabunganSantri.gedung

import android.content.Context
import android.content.Intent
import id.ralrivik.android.R
import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.callback.PermissionCallback
import id.ralrivik.android.models.asrama.Asrama
import id.ralrivik.android.models.penjemputan.Penjemputan
import id.ralrivik.android.utils.PermissionUtil

/**
 * Loads the dormitories; a scanned code or a chosen santri ("nis,id_siswa") is looked up and its
 * record opened.
 */
class ListDataAsramaPresenter(val context: Context, private val view: ListDataAsramaContract.View) :
    BasePresenter<ListDataAsramaContract.View>(), ListDataAsramaContract.Presenter, ListDataAsramaContract.InteractorOutput {

    private val interactor = ListDataAsramaInteractor(this)
    private val permissionUtil = PermissionUtil(context)
    /**
     * Created once and reused for every scan. Granting permission opens the scan page with an
     * empty id, and refusing shows the camera reason as a 999 error.
     */
    private val cameraPermission = object : PermissionCallback {
        override fun onSuccess() = view.openScanPage("")
        override fun onFailed() = view.showErrorMessage(999, context.getString(R.string.reason_permission_camera))
    }

    override fun onViewCreated(intent: Intent) = loadData()

    override fun loadData() = interactor.callGetDataAPI(context)

    override fun onCheckScan() = permissionUtil.checkCameraPermission(cameraPermission)

    override fun searchByBarcode(search: String) = interactor.callSearchByBarcodeAPI(context, search)

    override fun updateSiswa(params: String) = interactor.callSearchByBarcodeAPI(context, params)

    override fun onDestroy() = interactor.onDestroy()

    override fun onSuccessGetData(list: List<Asrama>) = view.setData(list)

    override fun onSuccessByBarcode(list: List<Penjemputan>) {
        // Only the first match is opened. An empty result shows a not-found message with code 999.
        if (list.isEmpty()) view.showErrorMessage(999, "Santri tidak ditemukan") else view.openEditPage(list[0])
    }

    override fun onFailedAPI(code: Int, msg: String) = view.showErrorMessage(code, msg)
}
