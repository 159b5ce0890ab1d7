/*
 * Holds the edit form's state and rules. It reads the record to edit from the intent and asks the
 * view to fill the form. On save it checks that a type was picked from the dialog and that a value
 * was entered, and only then calls EditPenilaianInteractor.callEditAPI. Type choices are fetched
 * through the interactor, turned into DialogModel items and handed to the view, and the user's
 * pick comes back through setSelectedStaff.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.edit

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent

import com.prolificinteractive.materialcalendarview.CalendarDay

import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.DialogModel
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.models.tahfidz.Tahfidz
import id.ralrivik.android.models.tahfidz.TahfidzRestModel

import java.util.ArrayList

class EditPenilaianPresenter constructor(
        val context: Context,
        val view: EditPenilaianContract.View
) : BasePresenter<EditPenilaianContract.View>(), EditPenilaianContract.Presenter, EditPenilaianContract.InteractorOutput {

    private var interactor: EditPenilaianInteractor = EditPenilaianInteractor(this)
    private var restModel: TahfidzRestModel = TahfidzRestModel(context)
    private var siswa: Siswa? = null
    private var jenis: Tahfidz? = null
    private var date: CalendarDay? = null
    private var data: Tahfidz? = null
    private var izins = ArrayList<DialogModel>()
    /**
     * The type picked in the dialog; onCheck requires it and sends its id as the type, not the
     * id_jenis string from the form.
     */
    private var izin: DialogModel? = null

    override fun onViewCreated(intent: Intent) {
        data = (intent.getSerializableExtra("data") as Tahfidz)

        data?.let { onCheckData() } ?: let {
            view.onClose(RESULT_CANCELED)
        }
    }

    override fun getSelectedDate(): CalendarDay? {
        return date
    }

    override fun onCheck(id_jenis: String, nilai: String, detail: String) {
        // Checks run in order and stop at the first failure, first a missing type and then an
        // empty value, so when both are missing only the type is reported.
        if (this.izin == null) {
            view.showMessage(999, "Nama Penilaian harus dipilih")
            return
        }else if (nilai.isBlank() || nilai.isEmpty()) {
            view.showMessage(999, "Nilai harus diisi")
            return
        }


        // Needs data with an id_tahfidz and a picked item with an id, or the !! throws.
        interactor.callEditAPI(context, restModel,data?.id_tahfidz!!, izin?.id!!, nilai, detail)
    }

    private fun onCheckData() {
        data?.let {
            // All four fields of the record must be non-null, otherwise the !! throws before the
            // form is filled.
            view.onDataEdit(it.nama_siswa!!, it.jenis_tahfidz!!, it.nilai!!, it.detail!!)

        }
    }

    override fun onCheckStore() {
        if (izins.isEmpty()) {
            interactor.callGetStoressAPI(context, restModel)
        } else {
            interactor.callGetStoressAPI(context, restModel)
        }
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view?.showMessage(code, msg)
    }

    override fun onSuccessAdd(message: String?) {
        view?.onClose(RESULT_OK)
    }

    override fun onSuccessGetStore(list: List<Tahfidz>) {
        if (list.isEmpty()){
            view?.showMessage(999, "No Data")
            return
        }
        // open chooser
        izins = ArrayList<DialogModel>()
        for (bagian in list) {
            val model = DialogModel()
            // Each entry keeps the record id as its key and waktu_tahfidz as the label shown in
            // the dialog, and the current pick goes along as the selected item.
            model.id = bagian.id_tahfidz
            model.value = bagian.waktu_tahfidz
            izins?.add(model)
        }
        view?.openStaff("Jenis Penilaian", izins, izin)
    }

    override fun setSelectedDate(selectedDate: CalendarDay?) {
        this.date = selectedDate
    }

    override fun setSelectedStaff(data: DialogModel) {
        this.izin = data
        view?.setStaffName(data.value!!)
        view?.setIdkelas(data.id!!)
    }

    override fun updateSiswa(siswa: Siswa?) {
        this.siswa = siswa
        view?.setSiswaName(siswa?.nama_lengkap)
    }

    override fun updateTahfidz(jenis: Tahfidz?) {
        this.jenis = jenis
        view?.setTahfidzName(jenis?.jenis_tahfidz)
    }
}
