/*
 * Shows the edit form for one penilaian record and passes every user action to
 * EditPenilaianPresenter, which calls back into the View methods here. At start-up the listeners
 * are attached first, and then the launching intent goes to the presenter, which fills the form
 * through onDataEdit. Tapping the type field asks the presenter for the list of types, shown in a
 * reused BottomDialog whose pick returns through onItemClicked. Student and type can also be
 * picked in other activities, whose results arrive in onActivityResult. Save shows a loading
 * dialog that showMessage hides or that ends when onClose finishes the screen.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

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

import kotlinx.android.synthetic.main.activity_add_penilaian_kepengasuhan.*

import org.threeten.bp.LocalDate

class EditPenilaianActivity : BaseActivity<EditPenilaianPresenter, EditPenilaianContract.View>(), EditPenilaianContract.View, BottomDialog.Listener {

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title and up button are set again after coming back from a
        // child activity.
        setupToolbar()
    }

    private fun setupToolbar() {
        if (supportActionBar != null) {
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                title = "Edit Penilaian"
                elevation = 0f
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishes without setting a result, so the caller sees the default cancelled result.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        // Listeners are attached before the presenter fills the fields from the intent.
        renderView()
        presenter?.onViewCreated(this.intent)
    }

    override fun createLayout(): Int {
        return R.layout.activity_add_penilaian_kepengasuhan
    }

    /**
     * One dialog instance serves the whole activity, and openStaff will not show it while it is
     * already showing.
     */
    private val storeDialog = BottomDialog.newInstance()

    private var choosePhotoHelper: ChoosePhotoHelper? = null
    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private val OPEN_SISWA: Int = 1008
    private val OPEN_JENIS: Int = 1009


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result counts only when it holds a Siswa under "data" with nis set; anything else
        // shows "Data not found" and changes nothing.
        if (requestCode == OPEN_SISWA && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                toast(this, "Data not found")
                return
            }

            if (data.getSerializableExtra("data") == null) {
                toast(this, "Data not found")
                return
            }

            val siswa = data.getSerializableExtra("data") as Siswa
            if (siswa?.nis == null) {
                toast(this, "Data not found")
            } else {
                presenter?.updateSiswa(siswa)
            }

        }else if (requestCode == OPEN_JENIS && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                toast(this, "Data not found")
                return
            }

            if (data.getSerializableExtra("data") == null) {
                toast(this, "Data not found")
                return
            }

            // The same rule applies to the type picker, which here requires jenis_tahfidz on the
            // returned Tahfidz.
            val jenis = data.getSerializableExtra("data") as Tahfidz
            if (jenis?.jenis_tahfidz == null) {
                toast(this, "Data not found")
            } else {
                presenter?.updateTahfidz(jenis)
            }

        }
    }


    private fun renderView() {
        btn_save.setOnClickListener {
            hideKeyboard()
            // Stays up until showMessage hides it, for example on a validation message, or until
            // the screen closes on success.
            showLoadingDialog()
            val jenis = et_type.text.toString().trim()
            val nilai = et_nilai.text.toString().trim()
            val detail= et_detail.text.toString().trim()

            // Values are trimmed first, so a value field holding only spaces reaches the presenter
            // as an empty string and fails its check.
            presenter?.onCheck(jenis, nilai, detail)

        }

        btn_delete_siswa.setOnClickListener {
            // Passing null clears the stored student and blanks the student field.
            presenter?.updateSiswa(null)
        }

        et_type.setOnClickListener {
            presenter?.onCheckStore()
        }
    }

    override fun openSingleDatePickerDialog(selectedDate: CalendarDay?, selectedMinDate: LocalDate?, selectedMaxDate: LocalDate?, requestType: Int) {
        val dialog = SingleDateDialog.newInstance()
        dialog?.setData(selectedDate, selectedMinDate, selectedMaxDate, -1)
        dialog?.show(supportFragmentManager, "SingleDateDialog")
    }

    override fun openStaff(title: String, list: List<DialogModel>, selectedStaff: DialogModel?) {
        hideLoadingDialog()
        // Keeps the same instance from being shown a second time while it is still open, such as
        // after a double tap.
        if (storeDialog.dialog != null && storeDialog.dialog?.isShowing!!) return
        storeDialog?.setData(title, 1, list, selectedStaff)
        storeDialog.show(supportFragmentManager, "storeDialog")
    }

    override fun setStaffName(value: String) {
        et_type.text = value
    }

    override fun createPresenter(): EditPenilaianPresenter {
        return EditPenilaianPresenter(this, this)
    }

    override fun showMessage(code: Int, message: String?) {
        hideLoadingDialog()
        // Session, maintenance and update codes switch to their own screens; any other code,
        // including the 999 the presenters use for plain notices, only toasts a non-null message.
        if (code == RestException.CODE_USER_NOT_FOUND) {
            restartLoginActivity()
        } else if (code == RestException.CODE_MAINTENANCE) {
            openMaintenanceActivity()
        } else if (code == RestException.CODE_UPDATE_APP) {
            openUpdateActivity()
        } else if (message != null) {
            toast(this, message)
        }
    }

    override fun onClose(resultCode: Int) {
        // Returns the launching intent as the result data, so the caller gets back the extras it
        // sent.
        setResult(resultCode, intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onItemClicked(data: DialogModel, position: Int) {
        presenter?.setSelectedStaff(data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun openChooseSiswa() {
        startActivityForResult(Intent(this, ChooseSiswaActivity::class.java), OPEN_SISWA)
    }

    override fun openChooseJenis() {
        startActivityForResult(Intent(this, ChooseJenisHafalanActivity::class.java), OPEN_JENIS)

    }

    override fun setSiswaName(siswaName: String?) {
        et_siswa.text = siswaName
    }

    override fun setTahfidzName(tahfidzName: String?) {
        et_type.text = tahfidzName
    }

    override fun onDataEdit(nama_siswa: String, id_jenis: String, nilai: String, detail: String) {
        et_siswa.text = nama_siswa
        et_type.text = id_jenis
        et_nilai.setText(nilai)
        et_detail.setText(detail)
    }

    override fun setIdkelas(value: String) {}

}
