/*
 * Screen for entering a pelanggaran record. It collects a type from a bottom dialog, a time from a
 * time picker, a location, a detail text, a date from a single-date dialog, a Siswa from
 * ChooseSiswaActivity and an optional photo. Each choice is handed to the presenter as it is made,
 * and the presenter calls back view methods such as openStaff, setStaffName, setSiswaName,
 * loadPhoto, openImageChooser, showMessage and onClose. renderView has to run before the presenter
 * is given the launching intent.
 */
package id.ralrivik.android.feature.pelanggaran.add

import android.annotation.SuppressLint
import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.TextView
import photo.chooser.helper.ChoosePhotoHelper
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.prolificinteractive.materialcalendarview.CalendarDay
import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity
import id.ralrivik.android.feature.dialog.BottomDialog
import id.ralrivik.android.feature.dialog.SingleDateDialog
import id.ralrivik.android.models.DialogModel
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.ext.toast
import id.ralrivik.android.utils.AppConstant
import id.ralrivik.android.utils.ImageCompression
import id.ralrivik.android.utils.ImageUtil
import id.ralrivik.android.utils.glide.GlideApp
import kotlinx.android.synthetic.main.activity_add_pelanggaran.*
import org.threeten.bp.LocalDate
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Acts as the presenter's view, as the listener for the bottom dialog (onItemClicked) and as the
 * listener for the date dialog (onDateClicked).
 */
class AddPelanggaranActivity : BaseActivity<AddPelanggaranPresenter, AddPelanggaranContract.View>(), AddPelanggaranContract.View, BottomDialog.Listener,
    SingleDateDialog.Listener {

    override fun createPresenter(): AddPelanggaranPresenter {
        return AddPelanggaranPresenter(this, this)
    }

    override fun createLayout(): Int {
        return R.layout.activity_add_pelanggaran
    }

    /**
     * One dialog instance is reused, so openStaff first checks whether it is already showing.
     */
    private val storeDialog = BottomDialog.newInstance()

    /**
     * Every activity result goes to both the photo helper and the siswa check, and this code is
     * what picks out results from the student chooser.
     */
    private val OPEN_SISWA = 1008

    /**
     * renderView runs first so the lateinit photo helper and all click listeners exist before the
     * presenter starts working with the intent.
     */
    override fun startingUpActivity(savedInstanceState: Bundle?) {

        renderView()
        presenter?.onViewCreated(intent)
    }

    /**
     * Reading this before renderView has assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var choosePhotoHelper: ChoosePhotoHelper

    private fun renderView() {
        choosePhotoHelper = ChoosePhotoHelper.Builder(
            this, null,
            ChoosePhotoHelper.Mode.ACTIVITY, 2
        ).build().setOnImageSelected {
            // A null, empty or whitespace-only result counts as no photo, so the stored path is
            // cleared and the image is reset.
            if (it == null || it.isEmpty() || it.isBlank()) {
                presenter?.setImagePhotoPath(null)
                loadPhoto("")
            } else {
                // compress the chosen photo before it is shown and kept
                object : ImageCompression(this) {
                    @SuppressLint("LongLogTag")
                    override fun onPostExecute(imagePath: String) {
                        super.onPostExecute(imagePath)
                        // The path returned by the background task is checked on disk, and only an
                        // existing file is kept and shown.
                        if (File(imagePath).exists()) {
                            Log.e(
                                "choosePhotoHelper compressed size",
                                "" + ImageUtil.getSizeFile(imagePath)
                            )

                            presenter?.setImagePhotoPath(imagePath)
                            loadPhoto(imagePath)
                        } else {
                            presenter?.setImagePhotoPath(null)
                            loadPhoto("")
                            // Going through showMessage also hides any loading dialog before the
                            // text is toasted.
                            this@AddPelanggaranActivity.showMessage(999, "Foto tidak ditemukan")
                        }
                    }
                }.execute(it)
            }
        }

        // The presenter decides what a tap on the photo does and may call back openImageChooser.
        iv_photo!!.setOnClickListener {
            presenter?.onCheckPhoto()
        }

        btn_save!!.setOnClickListener {

            hideKeyboard()
            showLoadingDialog()

            // Only these four trimmed fields are sent here, because the siswa, date, staff and
            // photo already reached the presenter when they were chosen. The loading dialog stays
            // up until a callback such as showMessage hides it.
            val type = et_type.text.toString().trim()
            val hour = et_hour.text.toString().trim()
            val ket = et_location.text.toString().trim()
            val detail = et_detail.text.toString().trim()

            presenter?.onCheck(
                type, hour, ket, detail
            )
        }

        et_siswa.setOnClickListener {
            openChooseSiswa()
        }

        btn_delete_siswa.setOnClickListener {
            // Passing null clears the chosen student.
            presenter?.updateSiswa(null)
        }

        et_hour.setOnClickListener {
            getTime(et_hour)
        }

        et_type.setOnClickListener {
            // The presenter answers through openStaff, which shows the list dialog.
            presenter?.onCheckStore()
        }

        et_date.setOnClickListener {
            // Today is the upper bound, so future dates cannot be selected, and no lower bound is
            // passed.
            val maxDate = LocalDate.now()
            openSingleDatePickerDialog(presenter?.getSelectedDate(), null, maxDate, AppConstant.Code.CODE_FILTER_DATE_SELL)
        }
    }

    override fun openImageChooser(user: String, domain: String, source: String) {
        choosePhotoHelper.openChooser(user, domain, source)
    }

    /**
     * CenterCrop runs before CircleCrop, giving a filled circle. A failed load, such as the empty
     * path used to clear the photo, shows ic_user.
     */
    override fun loadPhoto(path: String) {
        GlideApp.with(this).load(path)
            .error(R.drawable.ic_user)
            .transform(CenterCrop(), CircleCrop())
            .into(iv_photo!!)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        choosePhotoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A type picked in storeDialog goes to the presenter, which can report the name back through
     * setStaffName.
     */
    override fun onItemClicked(data: DialogModel, position: Int) {
        presenter?.setSelectedStaff(data)
    }

    override fun openChooseSiswa() {
        val intent = Intent(this, ChooseSiswaActivity::class.java)
        startActivityForResult(intent, OPEN_SISWA)
    }

    override fun setSiswaName(value: String?) {
        et_siswa.text = value
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The photo helper receives every result first, and then the student branch checks its own
        // request code.
        choosePhotoHelper.onActivityResult(requestCode, resultCode, data)

        // A missing intent, a missing "data" extra or a Siswa with a null nis each shows "Data not
        // found" and returns, which leaves the current selection unchanged.
        if (requestCode == OPEN_SISWA && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                this.toast(this, "Data not found")
                return
            }
            if (data.getSerializableExtra("data") == null) {
                this.toast(this, "Data not found")
                return
            }
            val dirty = data.getSerializableExtra("data") as Siswa
            if (dirty.nis == null) {
                this.toast(this, "Data not found")
                return
            }
            presenter?.updateSiswa(dirty)
        }
    }

    /**
     * The loading dialog is hidden first. Three special codes redirect to other screens, any other
     * code toasts its message, and a null message shows nothing.
     */
    override fun showMessage(code: Int, message: String?) {
        hideLoadingDialog()
        if (code == RestException.CODE_USER_NOT_FOUND) {
            //restart login activity
            restartLoginActivity()
        } else if (code == RestException.CODE_MAINTENANCE) {
            //open maintenance activity
            openMaintenanceActivity()
        } else if (code == RestException.CODE_UPDATE_APP) {
            //open update app activity
            openUpdateActivity()
        } else if (message != null) {
            this.toast(this, message)
        }
    }

    override fun openStaff(title: String, data: List<DialogModel>, selectedType: DialogModel?) {
        hideLoadingDialog()
        // If the dialog is already visible this returns early, but the loading dialog has already
        // been hidden above.
        if (storeDialog.dialog?.isShowing != null && storeDialog.dialog?.isShowing == true) return
        storeDialog.setData(
            title, 1, data, selectedType
        )
        storeDialog.show(supportFragmentManager, "storeDialog")
    }

    override fun setStaffName(name: String) {
        et_type.text = name
    }

    @SuppressLint("SimpleDateFormat")
    fun getTime(textView: TextView) {
        val mcurrentTime = Calendar.getInstance()
        val hour = mcurrentTime.get(Calendar.HOUR_OF_DAY)
        val minute = mcurrentTime.get(Calendar.MINUTE)
        val mTimePicker: TimePickerDialog
        mTimePicker = TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { timePicker, selectedHour, selectedMinute ->
            mcurrentTime.set(Calendar.HOUR_OF_DAY, selectedHour)
            mcurrentTime.set(Calendar.MINUTE, selectedMinute)
            et_hour!!.text = SimpleDateFormat("HH:mm").format(mcurrentTime.time)
        }, hour, minute, true)
        mTimePicker.show()
    }

    /**
     * Sends the code back as the result together with the launching intent, then closes the
     * screen.
     */
    override fun onClose(code: Int) {
        setResult(code, intent)
        finish()
    }

    override fun openSingleDatePickerDialog(date: CalendarDay?, minDate: LocalDate?, maxDate: LocalDate?, code: Int) {
        // A new dialog is created on each call, and the pick comes back through onDateClicked.
        val singleDateDialog = SingleDateDialog.newInstance()
        singleDateDialog.setData(date, minDate, maxDate, -1)
        singleDateDialog.show(supportFragmentManager, "SingleDateDialog")
    }

    override fun onDateClicked(selectedDate: CalendarDay?, code: Int) {
        // The presenter is updated first. A null date empties the field, and any other date is
        // shown as its LocalDate text in yyyy-MM-dd form.
        presenter?.setSelectedDate(selectedDate)
        if (selectedDate == null) {
            et_date.setText("")
        } else {
            et_date.setText(selectedDate.date.toString())
            Log.d("tanggal", selectedDate.date.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Notifies the presenter after the activity's own teardown.
        presenter?.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button closes the screen, and the item is still passed to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupToolbar() {
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.title = "Input Pelanggaran"
            it.elevation = 0f
        }
    }

    override fun onResume() {
        super.onResume()
        // The toolbar title and home button are set again each time the screen resumes.
        setupToolbar()
    }
}
