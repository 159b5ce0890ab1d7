/*
 * Drives the detail screen for one health record. It reads the Kesehatan passed in the "data"
 * intent extra, asks DetailInteractor to fetch its rows or submit an approval, and turns the
 * interactor's callbacks into view updates. onViewCreated must run before loadData or onAprove,
 * because both read id_kesehatan from that record.
 */
package id.ralrivik.android.feature.kesehatanPegawai.detail

import android.app.Activity
import android.content.Context
import android.content.Intent

import app.util.AppUtils

import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.kesehatan.Kesehatan
import id.ralrivik.android.models.kesehatan.KesehatanRestModel

import org.greenrobot.eventbus.EventBus

class DetailPresenter(val context: Context, val view: DetailContract.View) :DetailContract.Presenter, BasePresenter<DetailContract.View>(), DetailContract.InteractorOutput {
    private var interactor: DetailInteractor
    private var jadwalModel: KesehatanRestModel
    private var data:Kesehatan? = null

    init {
        this.interactor = DetailInteractor(this)
        jadwalModel= KesehatanRestModel(context)
    }

    override fun loadData() {
        // Fetches the detail rows for the record; the interactor answers through onSuccessGetData
        // or onFailedAPI.
        interactor.callRekapAPI(context,jadwalModel,data?.id_kesehatan!!)
    }

    override fun onAprove(value:String, alasan:String) {
        interactor.callAproveDetailAPI(context,jadwalModel,data?.id_kesehatan!!,value,alasan)
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showMessage(code, msg)
    }

    override fun onSuccessAdd(message: String?) {
        view.onClose(Activity.RESULT_OK)
    }

    override fun onSuccessDeleteDetail(message: String?) {
        // Shows the message, then posts a reload event on the default EventBus so subscribers can
        // refresh before this screen closes with RESULT_OK.
        view.showMessage(999, message)
        AppUtils.postReloadEvent(true, EventBus.getDefault())
        view.onClose(Activity.RESULT_OK)
    }

    override fun onSuccessGetData(list: List<Kesehatan>) {
        view.setData(list)
    }

    override fun onViewCreated(intent:Intent) {
        // The extra must hold a Kesehatan, because the cast throws if it is absent or of another
        // type.
        data = intent.getSerializableExtra("data") as Kesehatan

        loadData()
    }

    override fun onCheck(bab:String,detail:String,jumlah_absen:String,jumlah:String) {
    }
}
