/*
 * Drives the meeting detail screen. onViewCreated takes the Rapat passed under the "data" extra,
 * and loadData asks DetailInteractor for its recap by id_meeting. Results come back through the
 * InteractorOutput callbacks, which hand the list or the error code and message to the view. A
 * successful add closes the screen with RESULT_OK.
 */
package id.ralrivik.android.feature.kegiatanPegawai.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.rapat.Rapat
import id.ralrivik.android.models.rapat.RapatRestModel

class DetailPresenter(val context: Context, private val view: DetailContract.View)
    : BasePresenter<DetailContract.View>(), DetailContract.Presenter, DetailContract.InteractorOutput {

    private var interactor: DetailInteractor
    private var jadwalModel = RapatRestModel(context)

    /**
     * Null until onViewCreated runs; calling loadData earlier throws on the !! for id_meeting.
     */
    private var data: Rapat? = null

    init {
        interactor = DetailInteractor(this)
    }

    override fun onViewCreated(intent: Intent) {
        data = intent.getSerializableExtra("data") as Rapat
        loadData()
    }

    override fun loadData() {
        interactor.callRekapAPI(context, jadwalModel, data?.id_meeting!!)
    }

    /**
     * The result text is ignored. Success alone closes the view with RESULT_OK.
     */
    override fun onSuccessAdd(result: String?) {
        view.onClose(Activity.RESULT_OK)
    }

    override fun onCheck(bab: String, detail: String, jumlah_absen: String, jumlah: String) {
        // No action is taken here.
    }

    override fun onSuccessGetData(list: List<Rapat>) {
        view.setData(list)
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showMessage(code, msg)
    }

    fun getView(): DetailContract.View {
        return view
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }
}
