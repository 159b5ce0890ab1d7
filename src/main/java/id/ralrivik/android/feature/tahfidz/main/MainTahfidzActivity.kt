/*
 * Collects a date and a waktu value for a tahfidz session and opens ListAbsensiTahfidzActivity
 * with them, while MainTahfidzPresenter keeps the selected date and staff entry. Tapping the date
 * field opens a SingleDateDialog capped at today, and a picked day arrives in onDateClicked, which
 * updates both the presenter and the field. Tapping the waktu field hands control to the
 * presenter, and openStaff shows the BottomDialog whose choice comes back through onItemClicked.
 * The next button shows a loading dialog and calls onCheck; onNext, showMessage and openStaff are
 * the callbacks here that hide it again.
 */
package id.ralrivik.android.feature.tahfidz.main

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem

import androidx.appcompat.app.ActionBar

import com.prolificinteractive.materialcalendarview.CalendarDay

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.choose.jenisHafalan.ChooseJenisHafalanActivity
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity
import id.ralrivik.android.feature.dialog.BottomDialog
import id.ralrivik.android.feature.dialog.SingleDateDialog
import id.ralrivik.android.feature.tahfidz.absensi.ListAbsensiTahfidzActivity
import id.ralrivik.android.models.DialogModel
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.models.tahfidz.Tahfidz
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.ext.toast
import id.ralrivik.android.utils.AppConstant

import kotlinx.android.synthetic.main.activity_main_tahfidz.*

import org.threeten.bp.LocalDate

class MainTahfidzActivity : BaseActivity<MainTahfidzPresenter,MainTahfidzContract.View>(), MainTahfidzContract.View,BottomDialog.Listener,SingleDateDialog.Listener{

    /**
     * Request codes for startActivityForResult. OPEN_SISWA is used both by openChooseSiswa and by
     * onNext, so a RESULT_OK from either screen is handled by the same siswa branch of
     * onActivityResult.
     */
    private val OPEN_SISWA = 1008
    private val OPEN_JENIS = 1009
    /**
     * One BottomDialog instance is reused for every openStaff call, so its isShowing state
     * persists between calls.
     */
    private val storeDialog: BottomDialog = BottomDialog.newInstance()

    /**
     * Writes both fields directly and leaves the presenter's stored date untouched.
     */
    override fun setData(date: String, waktu: String){
        et_date.text=date
        et_waktu.text=waktu
    }

    /**
     * The presenter is updated first, even with null, so its selection stays in step with the
     * field. A null day clears the text; otherwise the field shows LocalDate.toString, the ISO
     * yyyy-MM-dd form.
     */
    override fun onDateClicked(calendarDate: CalendarDay?, position: Int) {
        presenter?.setSelectedDate(calendarDate)
        if (calendarDate == null){
            et_date.text = ""
        }else{
            et_date.text = calendarDate.date.toString()
            Log.d("tanggal",calendarDate.date.toString())
        }
    }

    override fun setTahfidzWaktu(date: String?) {
        et_date.text = date
    }

    override fun onClose(resultCode: Int) {
        setResult(resultCode,this.intent)
        finish()
    }

    /**
     * The dialog is created fresh on each call. This activity implements
     * SingleDateDialog.Listener, so a pick is expected to arrive in onDateClicked.
     */
    override fun openSingleDatePickerDialog(
        selectedDate: CalendarDay?,
        minDate: LocalDate?,
        maxDate: LocalDate?,
        requestCode: Int
    ) {
        val dialog = SingleDateDialog.newInstance()
        dialog.setData(selectedDate, minDate, maxDate, -1)
        dialog.show(supportFragmentManager, "SingleDateDialog")
    }

    /**
     * This runs from onResume, so the title and up arrow are set again on every return to the
     * screen; nothing happens when there is no action bar.
     */
    private fun setupToolbar() {
        val supportactionBar: ActionBar? = supportActionBar
        if (supportactionBar!=null){
            supportactionBar.setDisplayShowHomeEnabled(true)
            supportactionBar.setDisplayHomeAsUpEnabled(true)
            supportactionBar.title = "Pilih Jadwal Tahfidz"
            supportactionBar.elevation = 0f
        }
    }

    override fun createPresenter(): MainTahfidzPresenter? = MainTahfidzPresenter(this,this)


    override fun createLayout(): Int = R.layout.activity_main_tahfidz

    /**
     * The loading dialog is hidden before any redirect. The three special codes take precedence
     * over the message, and any other code with a null message shows nothing.
     */
    override fun showMessage(code: Int, message: String?) {
        hideLoadingDialog()
        if (code == RestException.CODE_USER_NOT_FOUND) {
            restartLoginActivity()
        } else if (code == RestException.CODE_MAINTENANCE) {
            openMaintenanceActivity()
        } else if (code == RestException.CODE_UPDATE_APP) {
            openUpdateActivity()
        } else if (message != null) {
            toast(this, this, message)
        }
    }

    private fun renderView(){
        btn_next.setOnClickListener {
            hideKeyboard()
            showLoadingDialog()
            // Trimming makes whitespace-only input reach the presenter as an empty string.
            val date = et_date.text.toString().trim()
            val waktu = et_waktu.text.toString().trim()
            presenter?.onCheck(date,waktu)

        }

        et_date.setOnClickListener {
            // dates up to today can be picked
            val upperRangeDateValue: LocalDate = LocalDate.now()
            // The presenter's stored day, which may be null, preselects the picker; null is passed
            // as the lower bound and today as the upper.
            presenter?.getSelectedDate().let {
                openSingleDatePickerDialog(
                    it,null, upperRangeDateValue,
                    AppConstant.Code.CODE_FILTER_DATE_SELL)
            }
        }

        et_waktu.setOnClickListener {
            // The field does not open a chooser itself; the presenter decides what happens next.
            presenter?.onCheckStore()
        }
    }

    override fun startingUpActivity(savedInstance: Bundle?) {
        renderView()
        presenter?.onViewCreated()


    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun onItemClicked(data: DialogModel, position: Int) {
        presenter?.setSelectedStaff(data)
    }

    /**
     * The values are passed under the keys "date" and "waktu" for the next screen to read.
     */
    override fun onNext(date: String, waktu: String) {
        hideLoadingDialog()
        val intent = Intent(this,ListAbsensiTahfidzActivity::class.java)
        intent.putExtra("date",date)
        intent.putExtra("waktu",waktu)
        startActivityForResult(intent,OPEN_SISWA)
    }

    override fun openChooseSiswa() {
        startActivityForResult(
            Intent(this, ChooseSiswaActivity::class.java),
            OPEN_SISWA
        )
    }

    override fun openChooseJenis() {
        startActivityForResult(
            Intent(this, ChooseJenisHafalanActivity::class.java),
            OPEN_JENIS
        )
    }

    override fun openStaff(title: String, list: MutableList<DialogModel>, model: DialogModel?) {
        hideLoadingDialog()
        // Skips showing when the reused dialog is already visible, so a second tap does not add
        // the same fragment twice.
        if (storeDialog?.dialog != null && storeDialog?.dialog?.isShowing!!) {
            return
        }
        storeDialog?.setData(title, 1, list, model)
        storeDialog?.show(supportFragmentManager, "storeDialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each check toasts "Data not found" and stops, so only a Siswa with a nis, or a Tahfidz
        // with a jenis_tahfidz, reaches the presenter. The "data" extra is cast to the type that
        // matches the request code.
        if (requestCode == OPEN_SISWA && resultCode == RESULT_OK) {
            if (data == null) {
                toast(this, this, "Data not found")
                return
            }

            if (data?.getSerializableExtra("data") == null) {
                toast(this, this, "Data not found")
                return
            }

            val siswa = data?.getSerializableExtra("data") as Siswa
            if (siswa?.nis == null) {
                toast(this, this, "Data not found")
            } else {
                presenter?.updateSiswa(siswa)
            }



        }  else if(requestCode == OPEN_JENIS && resultCode == RESULT_OK){
            if (data == null) {
                toast(this, this, "Data not found")
                return
            }

            if (data?.getSerializableExtra("data") == null) {
                toast(this, this, "Data not found")
                return
            }

            val tahfidz = data?.getSerializableExtra("data") as Tahfidz


            if (tahfidz?.jenis_tahfidz == null) {
                toast(this, this, "Data not found")
            } else {
                presenter?.updateTahfidz(tahfidz)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation finishes the activity, and the item is still passed on to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    /**
     * Despite its name, this writes to the waktu field, not the date field.
     */
    override fun setTahfidzDate(value: String) {
        et_waktu.text = value
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is told after super.onDestroy has run.
        presenter?.onDestroy()
    }

}
