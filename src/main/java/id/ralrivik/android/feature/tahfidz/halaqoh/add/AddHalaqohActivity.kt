/*
 * Collects a new memorisation entry and leaves checking and saving to AddHalaqohPresenter. The
 * student and the type are chosen in separate picker activities whose results arrive in
 * onActivityResult. The waktu is picked from a BottomDialog whose items the presenter supplies
 * through openStaff. Saving hides the keyboard, shows a loading dialog and passes the trimmed
 * field texts to the presenter. The answer comes back through showMessage, which hides the loading
 * dialog, or through onClose, which returns a result code to the caller and finishes.
 */
package id.ralrivik.android.feature.tahfidz.halaqoh.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.prolificinteractive.materialcalendarview.CalendarDay

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.choose.jenisHafalan.ChooseJenisHafalanActivity
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity
import id.ralrivik.android.feature.dialog.BottomDialog
import id.ralrivik.android.feature.dialog.SingleDateDialog
import id.ralrivik.android.models.DialogModel
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.models.tahfidz.Tahfidz
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.ext.toast

import kotlinx.android.synthetic.main.activity_add_hafalan.*

import org.threeten.bp.LocalDate

/**
 * Form for a new memorisation record: the student and the type come from their pickers, the
 * waktu from a list dialog, and the pages and note are typed.
 */
class AddHalaqohActivity : BaseActivity<AddHalaqohPresenter, AddHalaqohContract.View>(),
    AddHalaqohContract.View, BottomDialog.Listener {

    /**
     * One dialog instance serves every waktu pick, so openStaff checks whether it is already
     * showing before showing it again.
     */
    private val storeDialog = BottomDialog.newInstance()
    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private val OPEN_SISWA = 1008
    private val OPEN_JENIS = 1009

    override fun createLayout(): Int = R.layout.activity_add_hafalan

    override fun createPresenter(): AddHalaqohPresenter = AddHalaqohPresenter(this, this)

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        supportActionBar?.title = "Input Hafalan"
        btn_save.setOnClickListener {
            hideKeyboard()
            showLoadingDialog()
            // The field values go in the order type, waktu, first page, last page, detail,
            // followed by an empty string as the sixth argument.
            presenter?.onCheck(et_type.text.toString().trim(), et_waktu.text.toString().trim(),
                et_halaman.text.toString().trim(), et_halaman_end.text.toString().trim(),
                et_detail.text.toString().trim(), "")
        }
        et_siswa.setOnClickListener { openChooseSiswa() }
        et_type.setOnClickListener { openChooseJenis() }
        et_waktu.setOnClickListener { presenter?.onCheckStore() }
        // Sends null to updateSiswa, the same entry point that a picked student goes through.
        btn_delete_siswa.setOnClickListener { presenter?.updateSiswa(null) }
        presenter?.onViewCreated()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns with no message. An OK result shows "Data not found" when its
        // request code is neither picker's, when it lacks the expected object, or when its nis or
        // jenis_tahfidz is null.
        if (resultCode != Activity.RESULT_OK) return
        val item = data?.getSerializableExtra("data")
        if (requestCode == OPEN_SISWA && item is Siswa && item.nis != null) {
            presenter?.updateSiswa(item)
        } else if (requestCode == OPEN_JENIS && item is Tahfidz && item.jenis_tahfidz != null) {
            presenter?.updateTahfidz(item)
        } else {
            toast(this, "Data not found")
        }
    }

    override fun onItemClicked(data: DialogModel, requestCode: Int) {
        presenter?.setSelectedStaff(data)
    }

    /**
     * The presenter's result code is returned together with this screen's own intent.
     * ListHalaqohActivity reloads its list when that code is RESULT_OK.
     */
    override fun onClose(result: Int) {
        setResult(result, intent)
        finish()
    }

    override fun setIdkelas(kelas: String) {
    }

    override fun setStaffName(string: String) {
        et_waktu.text = string
    }

    override fun setSiswaName(string: String?) {
        et_siswa.text = string
    }

    override fun setTahfidzName(string: String?) {
        et_type.text = string
    }

    override fun openChooseJenis() {
        startActivityForResult(Intent(this, ChooseJenisHafalanActivity::class.java), OPEN_JENIS)
    }

    override fun openChooseSiswa() {
        startActivityForResult(Intent(this, ChooseSiswaActivity::class.java), OPEN_SISWA)
    }

    override fun openStaff(title: String, data: List<DialogModel>, selected: DialogModel?) {
        hideLoadingDialog()
        // Returns early while the dialog is on screen, so the same DialogFragment instance is not
        // shown twice.
        if (storeDialog.dialog?.isShowing == true) return
        storeDialog.setData(title, 1, data, selected)
        storeDialog.show(supportFragmentManager, "storeDialog")
    }

    override fun showMessage(code: Int, msg: String?) {
        hideLoadingDialog()
        // The three special codes leave this screen for login, maintenance or update. Any other
        // code only toasts the message, and a null message shows nothing.
        when (code) {
            RestException.CODE_USER_NOT_FOUND -> restartLoginActivity()
            RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
            RestException.CODE_UPDATE_APP -> openUpdateActivity()
            else -> if (msg != null) toast(this, msg)
        }
    }

    override fun openSingleDatePickerDialog(startDate: CalendarDay?, initialDate: LocalDate?, maxDate: LocalDate?, reqCode: Int) {
        val dialog = SingleDateDialog.newInstance()
        dialog.setData(startDate, initialDate, maxDate, -1)
        dialog.show(supportFragmentManager, "SingleDateDialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }
}
