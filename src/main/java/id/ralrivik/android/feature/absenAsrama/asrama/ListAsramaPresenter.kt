/*
 * Keeps the selected Asrama and forwards each view action to ListAsramaInteractor together with a
 * SiswaRestModel. The interactor's outcomes are routed back to the view through onSuccessGetData,
 * onSuccessGetAbsen and onFailedAPI. The Asrama is set only in onViewCreated, so absenGuru and
 * onAbsen throw if called before it, while loadData silently does nothing.
 */
package id.ralrivik.android.feature.absenAsrama.asrama

import android.content.Context
import android.content.Intent

import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.asrama.Asrama
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.models.siswa.SiswaRestModel

class ListAsramaPresenter(
    val context: Context,
    val view: ListAsramaContract.View
) : BasePresenter<ListAsramaContract.View>(), ListAsramaContract.Presenter,
    ListAsramaContract.InteractorOutput {

    private var interactor: ListAsramaInteractor = ListAsramaInteractor(this)
    private var restModel: SiswaRestModel = SiswaRestModel(context)
    /**
     * Null until onViewCreated reads it from the intent.
     */
    private var data: Asrama? = null

    override fun jurnalPage() {
        data?.let { view.onJurnal(it) }
    }

    override fun absenGuru() {
        interactor.callAbsenGuruAPI(context, restModel, data?.id_asrama!!)
    }

    override fun onAbsen(nis: String, status: String) {
        interactor.callAbsenAPI(context, restModel, nis, data?.id_asrama!!, status)
    }

    override fun loadData() {
        data?.id_asrama?.let { interactor.callGetDataAPI(context, restModel, it) }
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showErrorMessage(code, msg)
    }

    override fun onViewCreated(intent: Intent) {
        data = intent.getSerializableExtra("data") as Asrama
        // Each of the four header fields must be non-null, or the force-unwrap throws before
        // loading starts.
        view.dataClass(data?.nama_asrama!!, data?.date!!, data?.musrif!!, data?.jumlah_santri!!)
        loadData()
    }

    override fun onSuccessGetAbsen() {
        // Hides the dialog before openSuccessPage shows a toast and reloads.
        view.hideLoadingDialog()
        view.openSuccessPage()
    }

    override fun onSuccessGetData(list: List<Siswa>) {
        view.setData(list)
    }

}
