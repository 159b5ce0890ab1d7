/*
 * Presenter for one Pelanggaran record: it reads the record from the launching intent and relays
 * data, approval and date-update requests to a DetailInteractor, which reports back through the
 * InteractorOutput callbacks. onViewCreated must run before loadData, onAprove or updateDate,
 * because each of those dereferences data's id with !! and throws a NullPointerException while
 * data is still null. Failures reach the view as messages. A successful add closes the view with
 * RESULT_OK, and a successful delete first shows the message and posts a reload event.
 */
package id.ralrivik.android.feature.pelanggaran.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.util.AppUtils
import com.prolificinteractive.materialcalendarview.CalendarDay
import id.ralrivik.android.base.BasePresenter
import id.ralrivik.android.models.pelanggaran.Pelanggaran
import id.ralrivik.android.models.pelanggaran.PelanggaranRestModel
import org.greenrobot.eventbus.EventBus

class DetailPresenter(val context: Context, val view: DetailContract.View) :
        BasePresenter<DetailContract.View>(),
        DetailContract.Presenter,
        DetailContract.InteractorOutput {

    private var interactor: DetailInteractor
    /**
     * Built from the context at construction and passed unchanged to every interactor call.
     */
    private var jadwalModel: PelanggaranRestModel = PelanggaranRestModel(context)
    private var date: CalendarDay? = null
    private var data: Pelanggaran? = null

    init {
        // The presenter hands itself to the interactor as the output, so interactor results come
        // back through the override methods below.
        this.interactor = DetailInteractor(this)
    }

    override fun loadData() {
        interactor.callRekapAPI(context, jadwalModel, data?.id_pelanggaran!!)
    }

    override fun onAprove(value: String, alasan: String) {
        interactor.callAproveDetailAPI(context, jadwalModel, data?.id_pelanggaran!!, value, alasan)
    }

    override fun onCheck(bab: String, detail: String, jumlah_absen: String, jumlah: String) {
    }

    override fun onDestroy() {
        this.interactor.onDestroy()
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showMessage(code, msg)
    }

    override fun onSuccessAdd(message: String?) {
        view.onClose(Activity.RESULT_OK)
    }

    override fun onSuccessDeleteDetail(message: String?) {
        // The steps run in order: show the message, post the reload on the default EventBus, then
        // close. The event is posted before the view closes with RESULT_OK.
        view.showMessage(999, message)
        AppUtils.postReloadEvent(true, EventBus.getDefault())
        view.onClose(Activity.RESULT_OK)
    }

    override fun onSuccessGetData(list: MutableList<Pelanggaran>) {
        view.setData(list)
    }

    override fun onViewCreated(intent: Intent) {
        // The cast throws if the "data" extra is missing or is not a Pelanggaran, so the caller
        // must always supply it.
        this.data = intent.getSerializableExtra("data") as Pelanggaran
        loadData()
    }

    override fun setSelectedDate(date: CalendarDay?) {
        // Storing the date immediately triggers the update request, even when the new date is
        // null.
        this.date = date
        updateDate()
    }

    override fun updateDate() {
        // When no date is set, this sends the text "null": date?.date yields null, and toString on
        // a null receiver returns "null".
        interactor.callUpdateDateAPI(context, jadwalModel, data?.id_pelanggaran!!, date?.date.toString())
    }

    override fun getSelectedDate(): CalendarDay? {
        return date
    }

}
