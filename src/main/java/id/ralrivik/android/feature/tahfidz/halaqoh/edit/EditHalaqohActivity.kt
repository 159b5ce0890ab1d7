/*
 * Runs the screen for editing one existing memorisation record, acting as the view for
 * EditHalaqohPresenter, which does the validation, the API calls and the state. The presenter
 * reads the record from the launching intent and fills the form through onDataEdit. Save collects
 * the trimmed field text and passes it to presenter.onCheck. Tapping the time field makes the
 * presenter load a list, which comes back through openStaff as a BottomDialog, and a pick returns
 * through onItemClicked. Chooser activities report back through onActivityResult. Every error and
 * result ends in showMessage or onClose.
 */
package id.ralrivik.android.feature.tahfidz.halaqoh.edit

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

import kotlinx.android.synthetic.main.activity_add_hafalan.*

import org.threeten.bp.LocalDate

class EditHalaqohActivity : BaseActivity<EditHalaqohPresenter, EditHalaqohContract.View>(),
    EditHalaqohContract.View, BottomDialog.Listener {

    private var choosePhotoHelper: ChoosePhotoHelper? = null
    /**
     * Created once per activity instance and reused on every time lookup, which is why openStaff
     * checks whether its dialog is already on screen.
     */
    private val storeDialog = BottomDialog.newInstance()

    /**
     * Request codes that tell the two chooser results apart in onActivityResult, so the two values
     * must differ.
     */
    private val OPEN_SISWA: Int = 1008
    private val OPEN_JENIS: Int = 1009

    private fun renderView() {
        // The loading dialog appears before validation runs. It is hidden again in showMessage
        // when a check or the API fails, or the activity finishes through onClose on success.
        btn_save.setOnClickListener {
            hideKeyboard()
            showLoadingDialog()

            // Trimming makes whitespace-only input arrive empty, so the presenter's blank checks
            // reject it.
            val jenis = et_type.text.toString().trim()
            val waktu = et_waktu.text.toString().trim()
            val halaman = et_halaman.text.toString().trim()
            val halaman_end = et_halaman_end.text.toString().trim()
            val detail = et_detail.text.toString().trim()

            presenter?.onCheck(jenis, waktu, halaman, halaman_end, detail)
        }

        et_type.setOnClickListener {
            openChooseJenis()
        }

        // Passing null clears the chosen student, and setSiswaName then gets a null name.
        btn_delete_siswa.setOnClickListener {
            presenter?.updateSiswa(null)
        }

        // Every tap starts a fresh load. The result opens the picker through openStaff, or reaches
        // showMessage on failure.
        et_waktu.setOnClickListener {
            presenter?.onCheckStore()
        }
    }

    private fun setupToolbar() {
        // Returns early when the theme has no action bar. It runs from onResume, so the title is
        // set again each time the screen resumes.
        val actionBar = this.supportActionBar ?: return
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.title = "Input Hafalan"
        actionBar.elevation = 0f
    }

    /**
     * Both branches need RESULT_OK and a Serializable under "data", so a cancelled chooser changes
     * nothing. For example, OPEN_JENIS returning a Tahfidz whose jenis_tahfidz is null only shows
     * a toast, and the presenter keeps its previous choice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == OPEN_SISWA && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                toast(this, "Data not found")
            } else {
                if (data.getSerializableExtra("data") == null) {
                    toast(this, "Data not found")
                } else {
                    // The chooser must put a Siswa under "data". Any other Serializable type makes
                    // this cast throw.
                    val item = data.getSerializableExtra("data") as Siswa

                    if (item.nis == null) {
                        toast(this, "Data not found")
                    } else {
                        presenter?.updateSiswa(item)
                    }
                }
            }
        } else if (requestCode == OPEN_JENIS && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                toast(this, "Data not found")
            } else {
                if (data.getSerializableExtra("data") == null) {
                    toast(this, "Data not found")
                } else {
                    val item = data.getSerializableExtra("data") as Tahfidz

                    if (item.jenis_tahfidz == null) {
                        toast(this, "Data not found")
                    } else {
                        presenter?.updateTahfidz(item)
                    }
                }
            }
        }
    }

    /**
     * Returns the activity's own launching intent as the result data, so the caller gets back the
     * extras it sent. The code is RESULT_OK after a save.
     */
    override fun onClose(code: Int) {
        setResult(code, intent)
        finish()
    }

    /**
     * Plain text views take the strings directly, and the editable page and detail fields get them
     * through setText.
     */
    override fun onDataEdit(nama_siswa:String, id_jenis:String, waktu_hafalan:String, halaman:String, halaman_end:String, detail:String){
        et_siswa.text = nama_siswa
        et_type.text = id_jenis
        et_waktu.text = waktu_hafalan
        et_halaman.setText(halaman)
        et_halaman_end.setText(halaman_end)
        et_detail.setText(detail)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    /**
     * The request code is not checked, since storeDialog is the only BottomDialog this activity
     * shows.
     */
    override fun onItemClicked(data: DialogModel, requestCode: Int) {
        presenter?.setSelectedStaff(data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Finishing here sets no result, so the caller sees RESULT_CANCELED.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    override fun openChooseJenis() {
        startActivityForResult(Intent(this, ChooseJenisHafalanActivity::class.java), OPEN_JENIS)
    }

    override fun openChooseSiswa() {
        startActivityForResult(Intent(this, ChooseSiswaActivity::class.java), OPEN_SISWA)
    }

    override fun openSingleDatePickerDialog(on: CalendarDay?, min: LocalDate?, max: LocalDate?, minSelectableDate: Int) {
        val dialog = SingleDateDialog.newInstance()
        dialog.setData(on, min, max, -1)
        dialog.show(supportFragmentManager, "SingleDateDialog")
    }

    /**
     * If the reused dialog is already showing, the call returns, so a repeated tap cannot show the
     * same fragment twice.
     */
    override fun openStaff(title: String, list: List<DialogModel>, selected: DialogModel?) {
        hideLoadingDialog()

        if (storeDialog.dialog != null) {
            if (storeDialog.dialog?.isShowing!!) {
                return
            }
        }

        storeDialog.setData(title, 1, list, selected)
        storeDialog.show(supportFragmentManager, "storeDialog")
    }

    override fun setIdkelas(value: String) {
    }

    override fun setSiswaName(name: String?) {
        et_siswa.text = name
    }

    override fun setStaffName(value: String) {
        et_waktu.text = value
    }

    override fun setTahfidzName(name: String?) {
        et_type.text = name
    }

    /**
     * Three RestException codes leave the screen for login, maintenance or update. Any other code,
     * including 999 from the presenter's checks, shows the message as a toast when it is non-null.
     */
    override fun showMessage(code: Int, message: String?) {
        hideLoadingDialog()

        if (code == RestException.CODE_USER_NOT_FOUND) {
            restartLoginActivity()
        } else if (code == RestException.CODE_MAINTENANCE) {
            openMaintenanceActivity()
        } else if (code == RestException.CODE_UPDATE_APP) {
            openUpdateActivity()

        } else {
            if (message != null) {
                toast(this, message)
            }
        }
    }

    /**
     * Wires the listeners first, then lets the presenter read the record from the launching intent
     * and fill the form.
     */
    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()

        presenter?.onViewCreated(intent)
    }

    override fun createLayout(): Int {
        return R.layout.activity_add_hafalan
    }

    /**
     * The activity is passed both as the Context for REST calls and as the View that receives
     * callbacks.
     */
    override fun createPresenter(): EditHalaqohPresenter {
        return EditHalaqohPresenter(this, this)
    }
}
