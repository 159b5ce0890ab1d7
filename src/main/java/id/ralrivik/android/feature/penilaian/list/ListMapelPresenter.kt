/*
 * Presenter that loads schedule entries for one assessment type. onViewCreated reads the TypeNilai
 * passed under the "data" extra. loadData then asks ListMapelInteractor to call the API, which
 * replies through onSuccessGetData or onFailedAPI, and those forward the list or the error to the
 * view.
 */
package id.ralrivik.android.feature.penilaian.list

import android.content.Context
import android.content.Intent
import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.jadwal.Jadwal
import id.ralrivik.android.models.jadwal.JadwalRestModel
import id.ralrivik.android.models.nilai.TypeNilai

class ListMapelPresenter(val context: Context, val view: ListMapelContract.View) : BasePresenter<ListMapelContract.View>(),
    ListMapelContract.Presenter,
    ListMapelContract.InteractorOutput {

    private var restModel = JadwalRestModel(context)
    private var interactor = ListMapelInteractor(this)
    private var data : TypeNilai? = null

    override fun loadData() {
        // Requires onViewCreated to have stored data first; if data or its id is null, the !!
        // throws NullPointerException.
        interactor.callGetDataAPI(context, restModel, data?.id_jenis_penilaian!!)
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showErrorMessage(code, msg)
    }

    override fun onSuccessGetData(list: MutableList<Jadwal>) {
        view.setData(list)
    }

    override fun onViewCreated(intent: Intent) {
        data = intent.getSerializableExtra("data") as TypeNilai
        loadData()
    }
}
