/*
 * Presenter for a single student's pickup record. onViewCreated reads a Penjemputan from the
 * "data" extra, shows it, then loads the profile through DetailSantriInteractor. The same stored
 * record supplies the keys for the pickup and return calls, while download and share go through
 * PermissionUtil's write-storage check with the matching callback. Results come back through the
 * InteractorOutput methods, which drive the view.
 */
package id.ralrivik.android.feature.penjemputan.detail

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.callback.PermissionCallback
import id.ralrivik.android.models.penjemputan.Penjemputan
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel
import id.ralrivik.android.models.user.UserRestModel
import id.ralrivik.android.utils.PermissionUtil

class DetailSantriPresenter(val context: Context, val view: DetailSantriContract.View) :
    BasePresenter<DetailSantriContract.View>(),
    DetailSantriContract.Presenter,
    DetailSantriContract.InteractorOutput {

    /**
     * Both callbacks are lateinit, so they must be assigned before onCheckDownload or onCheckShare
     * runs; reading an unassigned one throws UninitializedPropertyAccessException.
     */
    private lateinit var downloadPermission : PermissionCallback
    private lateinit var storagePermission : PermissionCallback
    private var restModel = PenjemputanRestModel(context)
    private var userRestModel = UserRestModel(context)
    private var interactor = DetailSantriInteractor(this)
    private var qrImage : Bitmap? = null
    private var data : Penjemputan? = null

    private val permissionUtil = PermissionUtil(context)

    override fun loadProfile() {
        // The lookup key joins nis and id_kelas with a dash, so nis "123" and class "7" give
        // "123-7"; if id_event is null, the method returns without calling the API.
        interactor.callGetProfileAPI(context, restModel, "${data?.nis}-${data?.id_kelas}", data?.id_event ?: return)
    }

    override fun onCheckDownload() {
        permissionUtil.checkWriteExternalPermission(downloadPermission)
    }

    override fun onCheckShare() {
        permissionUtil.checkWriteExternalPermission(storagePermission)
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showMessage(code, msg)
    }

    override fun onSuccessGetAbsen() {
        view.hideLoadingDialog()
        view.openSuccessPage()
    }

    override fun onSuccessGetProfile(list: MutableList<Penjemputan>) {
        // An empty result is reported as error 999 through onFailedAPI; otherwise only the first
        // record fills the profile.
        if (list.isEmpty()) {
            onFailedAPI(999, "Santri tidak ditemukan")
        } else {
            list[0].let {
                view.setProfile(
                    it.asrama, it.kelas, it.nama_lengkap, it.nama_event, it.nis, it.date, it.hour, it.img, it.status, it.sekolah
                )
            }
        }
    }

    override fun onViewCreated(intent: Intent) {
        data = (intent.getSerializableExtra("data") as Penjemputan).also {
            if (it != null) {
                view.setInfo(it)
            }
        }
        loadProfile()
    }

    override fun onPengembalian(value: String) {
        interactor.callPengembalianAPI(context, restModel, data?.nis!!, data?.id_event!!, data?.id_kelas!!, value)
    }

    override fun onPenjemputan(value: String) {
        interactor.callJemputAPI(context, restModel, data?.nis!!, data?.id_event!!, data?.id_kelas!!, value)
    }
}
