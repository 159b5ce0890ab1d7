/*
 * Form for entering a tahfidz assessment: the user chooses a student, chooses a type, and types a
 * nilai and a detail. AddPenilaianPresenter holds the chosen student and type. This activity
 * forwards each choice to it through updateSiswa, setSelectedStaff and updateTahfidz, and shows
 * the names it gets back through setSiswaName, setStaffName and setTahfidzName. Save shows a
 * loading dialog and sends the three trimmed fields to onCheck; showMessage or openStaff hide the
 * dialog, and onClose returns a result and finishes.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.add

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.ActionBar

import photo.chooser.helper.ChoosePhotoHelper
import com.prolificinteractive.materialcalendarview.CalendarDay

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity
import id.ralrivik.android.feature.choose.jenisHafalan.ChooseJenisHafalanActivity
import id.ralrivik.android.feature.dialog.BottomDialog
import id.ralrivik.android.feature.dialog.SingleDateDialog
import id.ralrivik.android.models.DialogModel
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.models.tahfidz.Tahfidz
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.ext.toast

import kotlinx.android.synthetic.main.activity_add_penilaian.*

import org.threeten.bp.LocalDate

class AddPenilaianActivity :BaseActivity<AddPenilaianPresenter,AddPenilaianContract.View>(),AddPenilaianContract.View,BottomDialog.Listener {

    /**
     * Request codes: OPEN_SISWA is started from the student field, and OPEN_JENIS only through
     * openChooseJenis.
     */
    private val OPEN_SISWA = 1008
    private val OPEN_JENIS = 1009
    /**
     * One BottomDialog is reused for every openStaff call.
     */
    private val storeDialog: BottomDialog = BottomDialog.newInstance()

    private lateinit var choosePhotoHelper: ChoosePhotoHelper



    private fun setupToolbar() {
        val supportactionBar: ActionBar? = supportActionBar
        if (supportactionBar!=null){
            supportactionBar.setDisplayShowHomeEnabled(true)
            supportactionBar.setDisplayHomeAsUpEnabled(true)
            supportactionBar.title = "Input Penilaian"
            supportactionBar.elevation = 0f
        }
    }

    override fun createPresenter(): AddPenilaianPresenter? = AddPenilaianPresenter(this,this)

    override fun createLayout(): Int = R.layout.activity_add_penilaian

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

    /**
     * Listeners are attached once, from startingUpActivity.
     */
    private fun renderView(){
        btn_save.setOnClickListener {
            hideKeyboard()
            showLoadingDialog()
            // The type sent is whatever text et_type currently shows, which is the name last
            // written by setStaffName or setTahfidzName.
            val type = et_type.text.toString().trim()
            val nilai = et_nilai.text.toString().trim()
            val detail = et_detail.text.toString().trim()
            presenter?.onCheck(type,nilai,detail)

        }

        et_siswa.setOnClickListener {
            openChooseSiswa()
        }
        btn_delete_siswa.setOnClickListener {
            // Clearing goes through the presenter with null instead of emptying the field here, so
            // the displayed name comes only from the presenter's callbacks.
            presenter?.updateSiswa(null)
        }

        et_type.setOnClickListener {
            // The type field does not open a chooser itself; the presenter decides what to show.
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

    override fun openChooseSiswa() {
        startActivityForResult(
            Intent(this, ChooseSiswaActivity::class.java),
            OPEN_SISWA
        )
    }

    override fun openStaff(title: String, list: MutableList<DialogModel>, model: DialogModel?) {
        hideLoadingDialog()
        // Skips showing while the reused dialog is still visible, so the same fragment is not
        // added twice.
        if (storeDialog?.dialog != null && storeDialog?.dialog?.isShowing!!) {
            return
        }
        storeDialog?.setData(title, 1, list, model)
        storeDialog?.show(supportFragmentManager, "storeDialog")
    }

    override fun onItemClicked(data: DialogModel, position: Int) {
        presenter?.setSelectedStaff(data)
    }

    override fun onClose(resultCode: Int) {
        // The launching intent is sent back as the result data, with only the result code chosen
        // by the presenter.
        setResult(resultCode,this.intent)
        finish()
    }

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

    override fun setSiswaName(date: String?) {
        et_siswa.text = date
    }

    /**
     * setStaffName and setTahfidzName both write et_type, so whichever runs last decides the
     * displayed type.
     */
    override fun setStaffName(value: String) {
        et_type.text = value
    }

    override fun setTahfidzName(date: String?) {
        et_type.text = date
    }

    override fun setIdkelas(value : String){

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each failed check toasts "Data not found". Only a Siswa with a nis, or a Tahfidz with a
        // jenis_tahfidz, is passed to the presenter; any other result code is ignored.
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
        // Up navigation finishes the activity, and the item still goes to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun openChooseJenis() {
        startActivityForResult(
            Intent(this, ChooseJenisHafalanActivity::class.java),
            OPEN_JENIS
        )
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is set up again on every resume.
        setupToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base class has been destroyed.
        presenter?.onDestroy()
    }

}
