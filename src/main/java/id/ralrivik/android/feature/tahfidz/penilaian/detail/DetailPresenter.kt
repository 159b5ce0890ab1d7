/*
 * Loads the record passed in the launching Intent under "data", asks the interactor to fetch its
 * list or approve it, and hands the interactor's callbacks back to the view. onViewCreated must
 * run first, since loadData and onAprove both read that record's id.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.tahfidz.Tahfidz
import id.ralrivik.android.models.tahfidz.TahfidzRestModel
import org.greenrobot.eventbus.EventBus

class DetailPresenter(
    val context: Context,
    val view: DetailContract.View
) :
    BasePresenter<DetailContract.View>(), DetailContract.Presenter,
    DetailContract.InteractorOutput {
    private var interactor: DetailInteractor = DetailInteractor(this)
    /**
     * Set only in onViewCreated; loadData and onAprove force-unwrap its id, so calling either
     * before then throws.
     */
    private var data: Tahfidz? = null
    private var jadwalModel: TahfidzRestModel = TahfidzRestModel(context)


    override fun loadData() {
        interactor.callRekapAPI(context, jadwalModel, data?.id_tahfidz!!)
    }

    override fun onAprove(value: String, alasan: String) {
        interactor.callAproveDetailAPI(context, jadwalModel, data?.id_tahfidz!!,value, alasan)
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showMessage(code, msg)
    }

    override fun onSuccessAdd(result: String?) {
        view.onClose(Activity.RESULT_OK)
    }

    override fun onSuccessDeleteDetail(message: String?) {
        // The message is shown before the EventBus post and before the screen closes.
        view.showMessage(999, message)
        // Posts a plain Boolean on the default bus, so every subscriber to Boolean events is
        // notified before the view closes with RESULT_OK.
        EventBus.getDefault().post(true)
        view.onClose(Activity.RESULT_OK)
    }

    override fun onSuccessGetData(list: List<Tahfidz>) {
        view.setData(list)
    }

    override fun onViewCreated(intent: Intent) {
        data = intent.getSerializableExtra("data") as Tahfidz
        loadData()
    }

    override fun onCheck(bab: String, detail: String, jumlah_absen: String, jumlah: String) {
    }


}
