/*
 * Presenter for the Asrama list screen. onViewCreated takes the Asrama from the launching intent,
 * shows its header fields and asks the interactor for the student list. The interactor answers
 * through the InteractorOutput methods, which pass results or errors to the view. The stored
 * Asrama is used by every later action, so onViewCreated must run before absenGuru, onAbsen or
 * jurnalPage.
 */
package id.ralrivik.android.feature.tabunganSantri.tabungan

import android.content.Context
import android.content.Intent
import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.asrama.Asrama
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.models.siswa.SiswaRestModel

class ListTabunganPresenter(
    val context: Context,
    private val view: ListTabunganContract.View
) : BasePresenter<ListTabunganContract.View>(),
    ListTabunganContract.Presenter, ListTabunganContract.InteractorOutput {

    private var restModel = SiswaRestModel(context)
    private var interactor = ListTabunganInteractor(this)
    private var data: Asrama? = null


    override fun onViewCreated(intent: Intent) {

        // The intent must carry an Asrama under the "data" key, or this cast throws.
        data = intent.getSerializableExtra("data") as Asrama

        // Each header field must be non-null, because the !! throws before loadData is reached.
        view.dataClass(data?.nama_asrama!!, data?.date!!, data?.musrif!!, data?.jumlah_santri!!)
        loadData()
    }

    override fun absenGuru() {
        interactor.callAbsenGuruAPI(context, restModel, data!!.id_asrama!!)
    }

    override fun jurnalPage() {
        data?.let { view.onJurnal(it) }
    }



    override fun loadData() {
        // Nothing is requested while no Asrama or Asrama id is stored.
        data?.id_asrama?.let { interactor.callGetDataAPI(context, restModel, it) }
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onAbsen(nis: String, status: String) {
        interactor.callAbsenAPI(context, restModel, nis, data!!.id_asrama!!, status)
    }

    override fun onSuccessGetData(list: List<Siswa>) {
        view.setData(list)
    }

    override fun onSuccessGetAbsen() {
        // The loading dialog is hidden before the view is told to open its success page.
        view.hideLoadingDialog()
        view.openSuccessPage()

    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showErrorMessage(code, msg)
    }

    fun getView(): ListTabunganContract.View {
        return view

    }
}
