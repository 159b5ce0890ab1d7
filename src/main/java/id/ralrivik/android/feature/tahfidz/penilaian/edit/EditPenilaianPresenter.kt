/*
 * Holds the edit screen's state: the record from the Intent, the chosen student, type and dialog
 * entry, and a date. onViewCreated must run first, since the save call sends the id of the record
 * it stores. Type options are fetched through the interactor, mapped to DialogModel entries and
 * shown in the view's dialog. Save validates the fields and passes them to the interactor, whose
 * success closes the view with RESULT_OK.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.prolificinteractive.materialcalendarview.CalendarDay
import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.DialogModel
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.models.tahfidz.Tahfidz
import id.ralrivik.android.models.tahfidz.TahfidzRestModel

class EditPenilaianPresenter(
    val context: Context,
    val view: EditPenilaianContract.View
) : BasePresenter<EditPenilaianContract.View>(),
    EditPenilaianContract.Presenter, EditPenilaianContract.InteractorOutput {

    private var interactor: EditPenilaianInteractor = EditPenilaianInteractor(this)
    private var restModel: TahfidzRestModel = TahfidzRestModel(context)
    private var siswa: Siswa? = null
    private var data: Tahfidz? = null
    private var jenis: Tahfidz? = null
    /**
     * The last entry picked in the dialog; it is handed back as the current selection whenever the
     * dialog reopens.
     */
    private var izin: DialogModel? = null
    /**
     * Replaced with a fresh list on every non-empty fetch, so entries never pile up across
     * fetches.
     */
    private var izins: ArrayList<DialogModel> = ArrayList()
    private var date: CalendarDay? = null

    override fun getSelectedDate(): CalendarDay? {
        return date
    }

    override fun setSelectedDate(date: CalendarDay?) {
        this.date = date
    }

    override fun updateSiswa(siswa: Siswa?) {
        this.siswa = siswa
        view.setSiswaName(siswa?.nama_lengkap)
    }

    override fun updateTahfidz(jenis: Tahfidz?) {
        this.jenis = jenis
        view.setTahfidzName(jenis?.jenis_tahfidz)
    }


    /**
     * Both value and id are force-unwrapped, so an entry missing either throws.
     */
    override fun setSelectedStaff(data: DialogModel) {
        this.izin = data;
        view.setStaffName(data.value!!)
        view.setIdkelas(data.id!!)
    }

    /**
     * Runs only when a record was received; each of the four fields is force-unwrapped.
     */
    private fun onCheckData() {
        if (data != null)
            view.onDataEdit(
                data!!.nama_siswa!!,
                data!!.jenis_tahfidz!!,
                data!!.nilai!!,
                data!!.detail!!
            )
    }

    override fun onCheck(id_jenis: String, nilai: String, detail: String) {
        // A missing type is reported before a missing value: type "" with value "5" reports the
        // type, while type "A" with value "  " reports the value. The code 999 sends both to the
        // view's toast branch.
        if (id_jenis.isBlank() || id_jenis.isEmpty() || nilai.isBlank() || nilai.isEmpty()) {
            if (id_jenis.isBlank() || id_jenis.isEmpty()) {
                view.showMessage(999, "Jenis Penilaian harus dipilih")
            } else {
                view.showMessage(999, "Nilai harus diisi")
            }
            return
        }
        // Sends the id of the record stored in onViewCreated; detail may be blank.
        interactor.callEditAPI(context, restModel, data?.id_tahfidz!!, id_jenis, nilai, detail)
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
        view.showMessage(code, msg)
    }

    override fun onSuccessAdd(result: String?) {
        view.onClose(Activity.RESULT_OK)
    }

    /**
     * An empty result shows "No Data" and keeps the previous list. Otherwise, for example, two
     * records become two entries, each taking its id from id_tahfidz and its label from
     * waktu_tahfidz.
     */
    override fun onSuccessGetStore(list: MutableList<Tahfidz>) {
        if (list.isEmpty()) {
            view.showMessage(999, "No Data")
        } else {
            izins = ArrayList()
            for (izin in list) {
                val model = DialogModel()
                model.id = izin.id_tahfidz
                model.value = izin.waktu_tahfidz
                izins.add(model)
            }
            view.openStaff("Jenis Penilaian", izins, this.izin)
        }
    }

    /**
     * Stores the record from the Intent; if it is absent the screen closes with RESULT_CANCELED,
     * otherwise the form is filled.
     */
    override fun onViewCreated(intent: Intent) {
        this.data = intent.getSerializableExtra("data") as Tahfidz
        if(data == null){
            view.onClose(Activity.RESULT_CANCELED)
            return
        }
        onCheckData()
    }
}
