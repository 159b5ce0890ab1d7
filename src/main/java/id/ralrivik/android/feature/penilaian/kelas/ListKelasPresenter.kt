/*
 * Connects ListKelasActivity with ListKelasInteractor for one Jadwal. onViewCreated must run
 * first: it stores the Jadwal from the Intent, pushes its header fields to the view and starts the
 * first load. loadData hands id_kelas, id_mapel and id_jenis_penilaian to the interactor, whose
 * results come back through onSuccessGetData or onFailedAPI and go on to the view.
 */
package id.ralrivik.android.feature.penilaian.kelas

import android.content.Context
import android.content.Intent

import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.jadwal.Jadwal
import id.ralrivik.android.models.nilai.Nilai
import id.ralrivik.android.models.nilai.NilaiRestModel

class ListKelasPresenter(val context: Context, private val view: ListKelasContract.View):
        BasePresenter<ListKelasContract.View>(),
        ListKelasContract.Presenter, ListKelasContract.InteractorOutput {

    fun getView(): ListKelasContract.View {
        return view
    }

    private var data: Jadwal? = null
    private var interactor: ListKelasInteractor = ListKelasInteractor(this)
    private var restModel: NilaiRestModel = NilaiRestModel(context)

    override fun onViewCreated(it: Intent) {
        // The stored Jadwal is reused by every later loadData call; if any header field is null,
        // the !! below throws before loading starts.
        data = it.getSerializableExtra("data") as Jadwal
        view.dataClass(data?.hari!!, data?.jam!!, data?.nama_kelas!!, data?.mata_pelajaran!!, data?.staff!!)
        loadData()
    }

    override fun loadData() {
        // A request is made only when all three ids are non-null; otherwise nothing is loaded and
        // the view is not called back.
        data?.id_kelas?.let { data?.id_mapel?.let { it1 -> data?.id_jenis_penilaian?.let { it2 -> interactor.callGetDataAPI(context, restModel, it, it1, it2) } } }
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showErrorMessage(code, msg)
    }

    override fun onSuccessGetAbsen() {
        // The loading dialog is hidden before openSuccessPage, which itself triggers a reload.
        view.hideLoadingDialog()
        view.openSuccessPage()
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onSuccessGetData(it: List<Nilai>) {
        view.setData(it)
    }
}
