/*
 * Holds the record being edited, the current selections and the loaded time list, and talks to the
 * network only through EditHalaqohInteractor. onViewCreated must run first: it stores the Tahfidz
 * from the intent, and onCheck later uses that record's id_tahfidz as the key for the edit call.
 * Form input passes ordered checks before the edit API is called. A time-list load turns each
 * Tahfidz into a DialogModel for the view's picker. Results return through the InteractorOutput
 * methods.
 */
package id.ralrivik.android.feature.tahfidz.halaqoh.edit

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.prolificinteractive.materialcalendarview.CalendarDay

import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.DialogModel
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.models.tahfidz.Tahfidz
import id.ralrivik.android.models.tahfidz.TahfidzRestModel

import java.util.ArrayList

class EditHalaqohPresenter(val context: Context, val view: EditHalaqohContract.View) :
    BasePresenter<EditHalaqohContract.View>(), EditHalaqohContract.Presenter,
    EditHalaqohContract.InteractorOutput {

    /**
     * Built with this as its output, so API results arrive in onSuccessAdd, onSuccessGetStore or
     * onFailedAPI.
     */
    private var interactor: EditHalaqohInteractor
    private var restModel: TahfidzRestModel
    private var data: Tahfidz?=null
    private var date: CalendarDay? = null
    private var siswa: Siswa?=null
    private var jenis: Tahfidz?=null
    private var izin: DialogModel?=null
    /**
     * Rebuilt on every non-empty load, and handed to the view together with izin as the current
     * selection.
     */
    private var izins = ArrayList<DialogModel>()

    init {
        interactor = EditHalaqohInteractor(this)

        restModel = TahfidzRestModel(context)
    }

    /**
     * Every field is unwrapped with !!, so all six values must be non-null for the form to be
     * filled.
     */
    private fun onCheckData() {
        if (data != null) {
           view.onDataEdit(id_jenis=data?.jenis_tahfidz!!,
               nama_siswa=data?.nama_siswa!!,
               waktu_hafalan=data?.waktu_tahfidz!!,
               halaman = data?.halaman!!,
               halaman_end=data?.halaman_end!!,
               detail=data?.detail!!)
        }
    }

    override fun getSelectedDate(): CalendarDay? {
        return date
    }

    override fun onCheck(
        id_jenis: String, waktu_hafalan: String, halaman: String,halaman_end: String, detail: String
    ) {
        // Checks run in order and stop at the first failure with one code-999 message. With both
        // id_jenis and halaman empty, only the first message appears. waktu_hafalan is not
        // checked.
        if (id_jenis.isBlank() || id_jenis.isEmpty()) {
            view.showMessage(999, "Jenis Hafalan harus dipilih")
            return
        }
        if (halaman.isBlank() || halaman.isEmpty()) {
            view.showMessage(999, "Halaman Awal harus diisi")
            return
        }
        if (halaman_end.isBlank() || halaman_end.isEmpty()) {
            view.showMessage(999, "Halaman Akhir harus diisi")
            return
        }
        if (detail.isBlank() || detail.isEmpty()) {
            view.showMessage(999, "Keterangan izin harus diisi")
            return
        }
        // Sends the typed strings, not the siswa or jenis fields, and needs data already loaded
        // with a non-null id_tahfidz.
        interactor.callEditAPI(context, restModel, data?.id_tahfidz!!, id_jenis, waktu_hafalan, halaman,halaman_end, detail)
    }

    override fun onCheckStore() {
        if (izins.isNullOrEmpty()) {
            interactor.callGetStoressAPI(context, restModel)
        } else {
            interactor.callGetStoressAPI(context, restModel)
        }
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showMessage(code, msg)
    }

    /**
     * The server message is ignored, and the screen closes with RESULT_OK.
     */
    override fun onSuccessAdd(message: String?) {
        view.onClose(Activity.RESULT_OK)
    }

    override fun onSuccessGetStore(list: List<Tahfidz>) {
        // An empty result shows "No Data" and leaves the earlier izins as they were.
        if (list.isNullOrEmpty()) {
            view.showMessage(999, "No Data")
            return
        }
        izins = arrayListOf()
        // Maps id_tahfidz to id and waktu_tahfidz to value, so a two-item result gives a two-entry
        // picker.
        for (i in 0 until list.size) {
            val dialog = DialogModel()
            dialog.id = list[i].id_tahfidz
            dialog.value = list[i].waktu_tahfidz
            izins.add(dialog)
        }

        view.openStaff("Waktu Tahfidz", izins, izin)

    }

    override fun onViewCreated(intent: Intent) {
        data = intent.getSerializableExtra("data") as Tahfidz

        if (data == null) {
            view.onClose(Activity.RESULT_CANCELED)
            return
        }

        // Runs after data is stored, because onCheckData reads the field, not the intent.
        onCheckData()
    }

    override fun setSelectedDate(date: CalendarDay?) {
        this.date = date
    }

    override fun setSelectedStaff(data: DialogModel) {
        // Kept so the next picker opens with this item marked. The value and id must both be
        // non-null.
        izin = data
        view.setStaffName(data.value!!)
        view.setIdkelas(data.id!!)
    }

    override fun updateSiswa(siswa: Siswa?) {
        // A null argument clears both the stored student and the shown name.
        this.siswa = siswa
        view.setSiswaName(siswa?.nama_lengkap)
    }

    override fun updateTahfidz(jenis: Tahfidz?) {
        this.jenis = jenis
        view.setTahfidzName(jenis?.jenis_tahfidz)
    }
}
