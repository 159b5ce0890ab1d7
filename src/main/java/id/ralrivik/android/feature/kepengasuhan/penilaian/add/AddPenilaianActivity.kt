/*
 * Kotlin activity for the form that records a student's caretaking assessment, working through
 * AddPenilaianPresenter. The student comes back from ChooseSiswaActivity through onActivityResult.
 * The assessment kind is picked in a BottomDialog that the presenter fills. Save hands the trimmed
 * score and note to the presenter. The presenter answers through the View methods, which fill
 * fields, show errors or close the screen with a result.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity
import id.ralrivik.android.feature.dialog.BottomDialog
import id.ralrivik.android.models.DialogModel
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.ext.toast
import kotlinx.android.synthetic.main.activity_add_penilaian_kepengasuhan.*

/**
 * Adds a caretaking assessment: the student, the kind of assessment, the score and a note.
 */
class AddPenilaianActivity : BaseActivity<AddPenilaianPresenter, AddPenilaianContract.View>(), AddPenilaianContract.View, BottomDialog.Listener {

    private val storeDialog = BottomDialog.newInstance()
    private val OPEN_SISWA = 1008

    override fun createLayout() = R.layout.activity_add_penilaian_kepengasuhan

    override fun createPresenter() = AddPenilaianPresenter(this, this)

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        et_siswa.setOnClickListener { startActivityForResult(Intent(this, ChooseSiswaActivity::class.java), OPEN_SISWA) }
        btn_delete_siswa.setOnClickListener { presenter?.updateSiswa(null) }
        et_type.setOnClickListener { presenter?.onCheckStore() }
        btn_save.setOnClickListener {
            hideKeyboard()
            // Shown before the check because every outcome of onCheck ends in either showMessage,
            // which hides it, or onClose, which finishes the activity. Those outcomes are a
            // validation message, an API error or success.
            showLoadingDialog()
            presenter?.onCheck(et_nilai.text.toString().trim(), et_detail.text.toString().trim())
        }
    }

    override fun onResume() {
        super.onResume()
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = "Input Penilaian"
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == OPEN_SISWA && resultCode == Activity.RESULT_OK) {
            // A null Intent or a Siswa without a nis is refused with a toast. The presenter is
            // only given a picked student that has a nis.
            val siswa = data?.getSerializableExtra("data") as Siswa?
            if (siswa?.nis == null) toast(this, "Data not found") else presenter?.updateSiswa(siswa)
        }
    }

    override fun openStaff(title: String, list: List<DialogModel>, selected: DialogModel?) {
        hideLoadingDialog()
        // A second tap or a late answer while the dialog is open would otherwise show the same
        // reused fragment twice. The loading dialog is still hidden first.
        if (storeDialog.dialog?.isShowing == true) return
        storeDialog.setData(title, 1, list, selected)
        storeDialog.show(supportFragmentManager, "storeDialog")
    }

    override fun onItemClicked(data: DialogModel, position: Int) {
        presenter?.setSelectedStaff(data)
    }

    override fun setStaffName(value: String) {
        et_type.text = value
    }

    override fun setSiswaName(name: String?) {
        et_siswa.text = name
    }

    override fun showMessage(code: Int, message: String?) {
        hideLoadingDialog()
        when {
            // The three RestException codes open their session, maintenance or update screens and
            // take precedence over the message. Any other code only toasts a non-null message.
            code == RestException.CODE_USER_NOT_FOUND -> restartLoginActivity()
            code == RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
            code == RestException.CODE_UPDATE_APP -> openUpdateActivity()
            message != null -> toast(this, message)
        }
    }

    override fun onClose(resultCode: Int) {
        setResult(resultCode, intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the presenter's pending requests through the interactor, so their answers
        // cannot reach a torn-down view.
        presenter?.onDestroy()
    }
}
