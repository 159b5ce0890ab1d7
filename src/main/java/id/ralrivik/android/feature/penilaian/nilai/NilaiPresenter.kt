/*
 * Presenter for one student's grades. onViewCreated reads a Nilai from the "data" extra and loads
 * its grade list, and onCheck submits a new grade for the same class, subject, student and
 * assessment type. Interactor callbacks send the results back to the view, and a successful add
 * closes the view with RESULT_OK.
 */
package id.ralrivik.android.feature.penilaian.nilai

import android.app.Activity
import android.content.Context
import android.content.Intent
import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.nilai.Nilai
import id.ralrivik.android.models.nilai.NilaiRestModel

class NilaiPresenter(val context: Context, val view: NilaiContract.View) : BasePresenter<NilaiContract.View>(),NilaiContract.Presenter, NilaiContract.InteractorOutput {

    private var jadwalModel = NilaiRestModel(context)
    private var interactor = NilaiInteractor(this)
    private var data : Nilai? = null

    override fun loadNilai() {
        interactor.callNilaiAPI(context, jadwalModel, data?.id_kelas!!, data?.id_mapel!!, data?.nis!!, data?.id_jenis_penilaian!!)
    }

    override fun onCheck(nilai: String, date: String, note: String) {
        // The class, subject, student and assessment keys come from the stored Nilai, while the
        // grade, date and note come from the caller; each !! throws if onViewCreated has not set
        // data.
        interactor.callAddAPI(context, jadwalModel, data?.id_kelas!!, data?.id_mapel!!, nilai, date, data?.nis!!, note, data?.id_jenis_penilaian!!)
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showMessage(code , msg)
    }

    override fun onSuccessAdd(value: String?) {
        view.onClose(Activity.RESULT_OK)
    }

    override fun onSuccessGetNilai(list: MutableList<Nilai>) {
        view.setNilai(list)
    }

    override fun onViewCreated(intent: Intent) {
        data = intent.getSerializableExtra("data") as Nilai
        loadNilai()
    }
}
