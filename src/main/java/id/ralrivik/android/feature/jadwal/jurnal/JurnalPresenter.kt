/*
 * Reads the schedule entry passed in the launching intent, asks the interactor for its recap using
 * the class, subject and timetable ids, and passes the results or failures on to the view. onCheck
 * validates the journal input and submits it only when every student has been marked.
 * onViewCreated must run first, because every later call asserts on data.
 */
package id.ralrivik.android.feature.jadwal.jurnal

import android.content.Context
import android.content.Intent

import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.jadwal.Jadwal
import id.ralrivik.android.models.jadwal.JadwalRestModel

class JurnalPresenter(val context: Context, private val view: JurnalContract.View) :
  BasePresenter<JurnalContract.View?>(), JurnalContract.Presenter, JurnalContract.InteractorOutput {

  private var interactor: JurnalInteractor = JurnalInteractor(this)

  private var jadwalModel: JadwalRestModel = JadwalRestModel(context)
  private var data: Jadwal? = null

  override fun onViewCreated(intent: Intent) {
    // The cast fails if the "data" extra is missing or is not a Jadwal, so the screen must be
    // opened with one.
    data = intent.getSerializableExtra("data") as Jadwal
    loadData()
  }

  override fun loadData() {
    // Each !! throws if data is still null or if any of the three ids is null.
    interactor.callRekapAPI(context, jadwalModel, data?.id_kelas!!, data?.id_mapel!!, data?.id_timetable!!)
  }

  override fun onCheck(bab: String, detail: String, jumlah_absen: String, jumlah: String) {
    // This rejects empty and whitespace-only input such as "  ", because isBlank is true for both.
    if (bab.isBlank() || bab.isEmpty())  {
      view.showMessage(999, "BAB harus diisi")
    } else if (detail.isBlank() || detail.isEmpty())  {
      view.showMessage(999, "Keterangan harus diisi")
    } else if (jumlah_absen == jumlah) {
      interactor.callAddAPI(
        context,
        jadwalModel,
        data?.id_kelas!!,
        data?.id_mapel!!,
        bab,
        detail,
        data?.id_timetable!!
      )
    } else {
      view.showMessage(999, "Anda belum mengabsen semua siswa")
    }
  }

  override fun onDestroy() {
    interactor.onDestroy()
  }

  override fun onSuccessGetData(list: List<Jadwal>) {
    view.setData(list)
  }

  override fun onFailedAPI(statusCode: Int, msg: String) {
    view.showMessage(statusCode, msg)
  }

  override fun onSuccessAdd(message: String?) {
    // The message is ignored, and -1 is the value of Activity.RESULT_OK.
    view.onClose(-1)
  }
}
