/*
 * Drives a detail screen for one Tahfidz record: onViewCreated reads the record from the intent
 * and loads its rekap through DetailInteractor, and onAprove sends an approval value with a
 * reason. The interactor reports back through the InteractorOutput methods, which pass data or
 * messages to the view or close it.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.detail

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent

import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.tahfidz.Tahfidz
import id.ralrivik.android.models.tahfidz.TahfidzRestModel

import org.greenrobot.eventbus.EventBus

class DetailPresenter constructor(
        val context: Context,
        val view: DetailContract.View
) : BasePresenter<DetailContract.View>(), DetailContract.Presenter, DetailContract.InteractorOutput {

    private var interactor: DetailInteractor = DetailInteractor(this)
    private var jadwalModel: TahfidzRestModel = TahfidzRestModel(context)
    /**
     * Set in onViewCreated, and both loadData and onAprove need it to have a non-null id_tahfidz,
     * or the !! throws.
     */
    private var data: Tahfidz? = null

    override fun onViewCreated(intent: Intent) {
        data = (intent.getSerializableExtra("data") as Tahfidz)

        loadData()
    }

    override fun onCheck(bab: String, detail: String, jumlah_absen: String, jumlah: String) {
    }

    override fun loadData() {
        interactor.callRekapAPI(context, jadwalModel, data?.id_tahfidz!!)
    }

    override fun onAprove(value: String, alasan: String) {
        interactor.callAproveDetailAPI(context, jadwalModel, data?.id_tahfidz!!, value, alasan)
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showMessage(code, msg)
    }

    override fun onSuccessAdd(message: String?) {
        view.onClose(RESULT_OK)
    }

    override fun onSuccessDeleteDetail(message: String?) {
        view.showMessage(999, message)
        // Posted as sticky, so a subscriber that registers after this screen closes still receives
        // the reload request.
        EventBus.getDefault().postSticky(ReloadEvent(true))
        view.onClose(RESULT_OK)
    }

    override fun onSuccessGetData(list: List<Tahfidz>) {
        view.setData(list)
    }
}
