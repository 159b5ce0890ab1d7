/*
 * Hosts a screen for choosing the date and time of a tahfidz attendance session, and delegates the
 * decisions to MainPresensiTahfidzPresenter, which calls back through the View contract. Clicks on
 * the date field open a date picker whose result goes to the presenter. Clicks on the time field
 * ask the presenter for a list, which comes back as a bottom dialog. The next button sends both
 * field texts to the presenter for checking. A passing check opens the attendance list through
 * onNext, and a failing one arrives as showMessage. Both of those callbacks close the loading
 * dialog that the button opened.
 */
package id.ralrivik.android.feature.presensiTahfidz.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.TextView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.google.android.material.button.MaterialButton
import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.choose.jenisHafalan.ChooseJenisHafalanActivity
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity
import id.ralrivik.android.feature.dialog.BottomDialog
import id.ralrivik.android.feature.dialog.SingleDateDialog
import id.ralrivik.android.feature.presensiTahfidz.presensi.ListAbsensiTahfidzActivity
import id.ralrivik.android.models.DialogModel
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.models.tahfidz.Tahfidz
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.ext.toast
import id.ralrivik.android.utils.AppConstant
import org.threeten.bp.LocalDate

class MainPresensiTahfidzActivity : BaseActivity<MainPresensiTahfidzPresenter, MainPresensiTahfidzContract.View>(), MainPresensiTahfidzContract.View,
    BottomDialog.Listener, SingleDateDialog.Listener {

    /**
     * A single dialog instance is created once and reused for every list the presenter sends, so
     * openStaff must avoid showing it while it is already visible.
     */
    private val storeDialog = BottomDialog.newInstance()

    override fun createPresenter(): MainPresensiTahfidzPresenter {
        return MainPresensiTahfidzPresenter(this, this)
    }

    override fun createLayout(): Int {
        return R.layout.activity_main_tahfidz
    }

    /**
     * Request codes matched in onActivityResult. onNext also launches the attendance list with
     * OPEN_SISWA, so its OK results go through the student branch too.
     */
    private val OPEN_SISWA=1008
    private val OPEN_JENIS=1009
    /**
     * Listeners are attached before the presenter starts, so any values it pushes through setData
     * land in fields that are already wired.
     */
    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()
        presenter?.onViewCreated()
    }

    private fun renderView() {
        // The loading dialog shown here is closed only by the presenter's reply through onNext,
        // openStaff or showMessage.
        findViewById<MaterialButton>(R.id.btn_next).setOnClickListener {
            hideKeyboard()
            showLoadingDialog()
            val tanggal= findViewById<TextView>(R.id.et_date).text.toString()
            val waktu= findViewById<TextView>(R.id.et_waktu).text.toString()
            presenter?.onCheck(tanggal,waktu)
        }

        findViewById<TextView>(R.id.et_date).setOnClickListener {
            // Only an upper bound of today is set, so future dates cannot be picked and past dates
            // have no limit.
            val maxDate= LocalDate.now()
            openSingleDatePickerDialog(presenter?.selectedDate,null, maxDate, AppConstant.Code.CODE_FILTER_DATE_SELL)
        }

        findViewById<TextView>(R.id.et_waktu).setOnClickListener {
            // The presenter decides what to show and answers through openStaff.
            presenter?.onCheckStore()
        }
    }

    private fun setupToolbar() {
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.title = "Pilih Jadwal Tahfidz"
            it.elevation = 0F
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both branches apply the same checks in order: the intent, the "data" extra, then a
        // required field on the cast object. Any failure shows "Data not found" and returns before
        // the presenter is told.
        when{
            requestCode==OPEN_SISWA&&resultCode == Activity.RESULT_OK ->{
                if (data==null){  toast(
                    this@MainPresensiTahfidzActivity,
                    "Data not found"
                )
                    return
                }
                if (data.getSerializableExtra("data")==null){  toast(
                    this@MainPresensiTahfidzActivity,
                    "Data not found"
                )
                    return
                }
                val siswa=data.getSerializableExtra("data") as Siswa
                siswa.nis?:let {
                    toast(
                        this@MainPresensiTahfidzActivity,
                        "Data not found"
                    )
                    return
                }
                presenter?.updateSiswa(siswa)
            }
            requestCode==OPEN_JENIS&&resultCode == Activity.RESULT_OK ->{
                if (data==null){  toast(
                    this@MainPresensiTahfidzActivity,
                    "Data not found"
                )
                    return
                }
                if (data.getSerializableExtra("data")==null){  toast(
                    this@MainPresensiTahfidzActivity,
                    "Data not found"
                )
                    return
                }
                val tahfidz=data.getSerializableExtra("data") as Tahfidz
                tahfidz.jenis_tahfidz?:let {
                    toast(
                        this@MainPresensiTahfidzActivity,
                        "Data not found"
                    )
                    return
                }
                presenter?.updateTahfidz(tahfidz)
            }
        }

    }



    override fun onClose(resultCode: Int) {
        setResult(resultCode,intent)
        finish()
    }

    override fun onDateClicked(selectedDate: CalendarDay?, code: Int) {
        // The presenter receives the selection even when it is null, so its stored date and the
        // text field are cleared together.
        presenter?.setSelectedDate(selectedDate)
        selectedDate?.let {
            // LocalDate.toString gives the ISO year-month-day form, and this text is what the next
            // button later sends to onCheck.
            findViewById<TextView>(R.id.et_date).setText(it.date.toString())
            Log.d("tanggal",it.date.toString())
        }?: let {
            findViewById<TextView>(R.id.et_date).setText("")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onItemClicked(data: DialogModel, code: Int) {
        // The code argument is ignored, so every bottom-dialog pick is treated as a staff
        // selection.
        presenter?.setSelectedStaff(data)
    }

    override fun onNext(date: String, waktu: String) {
        hideLoadingDialog()
        val intentVar = Intent(this, ListAbsensiTahfidzActivity::class.java)
        intentVar.putExtra("date",date)
        intentVar.putExtra("waktu",waktu)
        // The date and time travel as string extras under the keys "date" and "waktu".
        startActivityForResult(intentVar,OPEN_SISWA)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home->{
                // The activity finishes, and super is still called, so the return value comes from
                // the superclass.
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is configured again on each resume, not only at creation.
        setupToolbar()
    }

    override fun openChooseJenis() {
        val intentVar = Intent(this@MainPresensiTahfidzActivity, ChooseJenisHafalanActivity::class.java)
        startActivityForResult(intentVar,OPEN_JENIS)
    }

    override fun openChooseSiswa() {
        val intentVar = Intent(this@MainPresensiTahfidzActivity, ChooseSiswaActivity::class.java)
        startActivityForResult(intentVar,OPEN_SISWA)
    }

    override fun openSingleDatePickerDialog(
        currentDate: CalendarDay?,
        minimumDate: LocalDate?,
        maxDate: LocalDate?,
        code: Int
    ) {
        var singleDateDialog = SingleDateDialog.newInstance()
        singleDateDialog.setData(currentDate,minimumDate,maxDate,-1)
        singleDateDialog.show(supportFragmentManager, "SingleDateDialog")
    }

    override fun openStaff(title: String, list: List<DialogModel>, model: DialogModel?) {
        hideLoadingDialog()
        // An early return keeps a second tap from showing the same fragment while it is still on
        // screen.
        if(storeDialog?.dialog != null && storeDialog.dialog!!.isShowing) {
            return
        }
        storeDialog.setData(title, 1, list, model)
        storeDialog.show(supportFragmentManager, "storeDialog")
    }

    override fun setData(date: String, waktu: String) {
        findViewById<TextView>(R.id.et_date).setText(date)
        findViewById<TextView>(R.id.et_waktu).setText(waktu)
    }

    override fun setTahfidzDate(value: String) {
        // This method writes into the time field, not the date field.
        findViewById<TextView>(R.id.et_waktu).setText(value)
    }

    override fun setTahfidzWaktu(tanggal: String?) {
        // This method writes into the date field, not the time field.
        findViewById<TextView>(R.id.et_date).setText(tanggal)
    }

    override fun showMessage(code: Int, message: String?) {
        hideLoadingDialog()
        // Three error codes lead to other screens, and any other code shows the message as a
        // toast. A null message shows nothing, but the loading dialog is closed in every case.
        when (code) {
            RestException.CODE_USER_NOT_FOUND -> {
                restartLoginActivity()
            }
            RestException.CODE_MAINTENANCE -> {
                openMaintenanceActivity()
            }
            RestException.CODE_UPDATE_APP -> {
                openUpdateActivity()
            }
            else -> {
                message?.let {
                    toast(this, it)
                }

            }
        }
    }

}
