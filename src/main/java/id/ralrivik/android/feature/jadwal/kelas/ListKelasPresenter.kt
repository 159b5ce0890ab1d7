/*
 * Backs the class-schedule screen. It reads a Jadwal passed in the launching Intent, shows its
 * details, and then asks ListKelasInteractor for the student list using the schedule's class,
 * subject and timetable ids. Attendance for a student or for the teacher reuses those same ids.
 * The interactor reports back through the InteractorOutput callbacks, which pass results and
 * errors to the view. onViewCreated must run before any request method, because those methods read
 * the stored Jadwal.
 */
package id.ralrivik.android.feature.jadwal.kelas

import android.content.Context
import android.content.Intent
import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.jadwal.Jadwal
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.models.siswa.SiswaRestModel

class ListKelasPresenter(val context: Context, private val view: ListKelasContract.View)
    : BasePresenter<ListKelasContract.View>(), ListKelasContract.Presenter, ListKelasContract.InteractorOutput {

    private var interactor: ListKelasInteractor
    private var restModel: SiswaRestModel = SiswaRestModel(context)
    /**
     * Set only in onViewCreated and null before that. While it is null, loadData does nothing, and
     * onAbsen and absenGuru throw on their !! checks.
     */
    private var data: Jadwal? = null

    init {
        interactor = ListKelasInteractor(this)
    }

    override fun onViewCreated(intent: Intent) {
        // Expects a Jadwal stored under the "data" key; the cast throws for any other value.
        data = intent.getSerializableExtra("data") as Jadwal

        // All six fields must be non-null, or a !! throws before the student list is requested.
        view.dataClass(data?.hari!!, data?.jam!!, data?.nama_kelas!!, data?.mata_pelajaran!!,
            data?.staff!!, data?.date!!)
        loadData()
    }

    override fun loadData() {
        val id_kelas = data?.id_kelas
        val id_mapel = data?.id_mapel
        val id_timetable = data?.id_timetable

        // If any one of the three ids is missing, the request is skipped without a message and the
        // view never gets a setData call.
        if (id_kelas != null && id_mapel != null && id_timetable != null) {
            interactor.callGetDataAPI(context, restModel, id_kelas, id_mapel, id_timetable)
        }
    }

    override fun onAbsen(nis: String, status: String) {
        val id_kelas = data?.id_kelas
        val id_mapel = data?.id_mapel

        // Only the class and subject ids go with a student's attendance; the timetable id is not
        // sent here, unlike in loadData and absenGuru.
        interactor.callAbsenAPI(context, restModel, nis, id_kelas!!, id_mapel!!, status)
    }

    fun getView(): ListKelasContract.View {
        return view
    }

    override fun absenGuru() {
        val id_kelas = data?.id_kelas
        val id_mapel = data?.id_mapel
        val id_timetable = data?.id_timetable

        interactor.callAbsenGuruAPI(context, restModel, id_kelas!!, id_mapel!!, id_timetable!!)
    }

    override fun jurnalPage() {
        data?.let { view.onJurnal(it) }
    }

    override fun onSuccessGetData(list: List<Siswa>) {
        view.setData(list)
    }

    /**
     * The loading dialog is hidden first so that it does not stay up when the success page opens.
     */
    override fun onSuccessGetAbsen() {
        view.hideLoadingDialog()
        view.openSuccessPage()
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showErrorMessage(code, msg)
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }
}
