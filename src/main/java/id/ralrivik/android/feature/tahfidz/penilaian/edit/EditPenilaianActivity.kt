/*
 * Shows the form for editing one assessment record and passes user actions to the presenter, which
 * fills the fields from the launching Intent on startup. Type options come back through the reused
 * bottom dialog's onItemClicked callback. Student and type picks come back through
 * onActivityResult, keyed by OPEN_SISWA and OPEN_JENIS, and are checked before the presenter is
 * updated. Presenter results return through onClose, which hands back the result code with the
 * original Intent, and through showMessage, which first hides the loading dialog and then sends
 * special error codes to the login, maintenance or update screens.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.edit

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
import kotlinx.android.synthetic.main.activity_add_penilaian.*
import org.threeten.bp.LocalDate

class EditPenilaianActivity : BaseActivity<EditPenilaianPresenter, EditPenilaianContract.View>(),
    EditPenilaianContract.View, BottomDialog.Listener {
    /**
     * A single instance is reused for every opening; openStaff checks whether it is already
     * showing before showing it again.
     */
    private val storeDialog = BottomDialog.newInstance()


    /**
     * Request codes that onActivityResult uses to tell the student picker's result from the type
     * picker's result.
     */
    private val OPEN_SISWA = 1008
    private val OPEN_JENIS = 1009

    private var choosePhotoHelper: ChoosePhotoHelper? = null

    /**
     * Listeners are attached first; the presenter then reads the Intent and either fills the
     * fields or closes the screen.
     */
    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()
        presenter?.onViewCreated(intent)
    }

    override fun openSingleDatePickerDialog(
        selectedDate: CalendarDay?,
        minDate: LocalDate?,
        maxDate: LocalDate?,
        minSpanInDays: Int
    ) {
        val bottomDialog = SingleDateDialog.newInstance()
        bottomDialog.setData(selectedDate, minDate, maxDate, -1)
        bottomDialog.show(getSupportFragmentManager(), "SingleDateDialog")
    }

    /**
     * The home (up) button finishes the activity, and the item is still passed to super, whose
     * return value is used.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called from onResume, so the title and up arrow are applied again each time the screen comes
     * back to the foreground.
     */
    private fun setupToolbar() {
        supportActionBar?.let {
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.title = "Input Penilaian"
            it.elevation = 0f
        }
    }


    private fun renderView() {
        // The loading dialog is shown before validation; a validation failure reaches showMessage,
        // which hides it, and a successful save closes the screen.
        btn_save.setOnClickListener {
            hideKeyboard()
            showLoadingDialog()
            // Field text is sent as typed; the presenter rejects a blank type or value.
            val jenis = et_type.text.toString()
            val nilai = et_nilai.text.toString()
            val detail = et_detail.text.toString()
            presenter?.onCheck(jenis, nilai, detail)
        }

        btn_delete_siswa.setOnClickListener {
            // Passing null clears the presenter's stored student and blanks the student field
            // through setSiswaName.
            presenter?.updateSiswa(null)
        }

        et_type.setOnClickListener {
            // Each tap fetches the options again; the list arrives through openStaff.
            presenter?.onCheckStore()
        }


    }


    /**
     * The Intent that launched this screen is returned as the result data.
     */
    override fun onClose(resultCode: Int) {
        setResult(resultCode, intent)
        finish()
    }


    override fun createPresenter(): EditPenilaianPresenter {
        return EditPenilaianPresenter(this, this)
    }

    override fun createLayout(): Int {
        return R.layout.activity_add_penilaian
    }

    override fun setTahfidzName(name: String?) {
        et_type.text = name
    }

    override fun setSiswaName(name: String?) {
        et_siswa.text = name
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    /**
     * Every message first dismisses the loading dialog. Codes other than the three special ones,
     * including 999 used by the presenter for validation, only show a toast, and only when the
     * message is non-null.
     */
    override fun showMessage(code: Int, message: String?) {
        hideLoadingDialog()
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
                if (message != null) {
                    toast(this, this, message)
                }
            }
        }
    }

    override fun openChooseSiswa() {
        val intent =
            Intent(this@EditPenilaianActivity, ChooseSiswaActivity::class.java)
        startActivityForResult(intent, OPEN_SISWA)
    }

    override fun openStaff(title: String, list: MutableList<DialogModel>, model: DialogModel?) {
        hideLoadingDialog()
        // If the dialog is already visible, for example after a second tap while a fetch was
        // pending, the new list is dropped.
        if (storeDialog.getDialog() != null && storeDialog.getDialog()!!.isShowing) {
            return
        }
        storeDialog.setData(title, isSHowSearch = 1, list = list, selected = model)
        storeDialog.show(supportFragmentManager, "storeDialog")
    }

    /**
     * The dialog reports the picked entry here; the presenter stores it and writes its label into
     * the type field.
     */
    override fun onItemClicked(data: DialogModel, position: Int) {
        presenter?.setSelectedStaff(data)
    }

    override fun setStaffName(value: String) {
        et_type.text = value
    }

    override fun openChooseJenis() {
        val intent =
            Intent(this@EditPenilaianActivity, ChooseJenisHafalanActivity::class.java)
        startActivityForResult(intent, OPEN_JENIS)
    }

    override fun setIdkelas(value: String) {

    }

    /**
     * Fills the form from the stored record when the screen opens for editing.
     */
    override fun onDataEdit(nama_siswa: String, id_jenis: String, nilai: String, detail: String) {
        et_siswa.text = nama_siswa
        et_type.text = id_jenis
        et_nilai.setText(nilai)
        et_detail.setText(detail)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Each branch runs three checks in order: result Intent present, "data" extra present, then
     * the key field non-null. Any failure shows a toast and leaves the presenter's state
     * unchanged.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == OPEN_SISWA && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                toast(this, this, "Data not found")
                return
            }
            if (data.getSerializableExtra("data") == null) {
                toast(this, this, "Data not found")
                return
            }
            val siswa = data.getSerializableExtra("data") as Siswa
            // A student without nis counts as no data, even though the extra was present.
            if (siswa.nis == null) {
                toast(this, this, "Data not found")
            } else {
                presenter?.updateSiswa(siswa)
            }
        } else if (requestCode == OPEN_JENIS && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                toast(this, this, "Data not found")
                return
            }
            if (data.getSerializableExtra("data") == null) {
                toast(this, this, "Data not found")
                return
            }
            // The type picker also returns a Tahfidz; an entry without jenis_tahfidz is rejected.
            val jenis = data.getSerializableExtra("data") as Tahfidz
            if (jenis.jenis_tahfidz == null) {
                toast(this, this, "Data not found")
            } else {
                presenter?.updateTahfidz(jenis)
            }
        }


    }

    /**
     * The presenter's onDestroy forwards to its interactor.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

}
