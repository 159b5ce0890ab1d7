/*
 * Runs a form screen for entering a reward, with the matching presenter holding the selected photo
 * path, date, siswa and staff item. Field clicks open pickers: photo chooser, time picker,
 * single-date dialog, siswa picker activity and bottom list dialog. Each picker's result is either
 * written straight into a field or handed to the presenter, which calls back through the view
 * methods such as setSiswaName or setStaffName. Saving shows a loading dialog and passes the four
 * trimmed text fields to the presenter. Every showMessage and openStaff call hides that dialog
 * again.
 */
package id.ralrivik.android.feature.reward.add

import android.annotation.SuppressLint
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
import kotlinx.android.synthetic.main.activity_add_reward.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import org.threeten.bp.LocalDate

class AddRewardActivity : BaseActivity<AddRewardPresenter, AddRewardContract.View>(), AddRewardContract.View, BottomDialog.Listener, SingleDateDialog.Listener {

    private lateinit var choosePhotoHelper: ChoosePhotoHelper
    /**
     * Created once with the activity and reused for every openStaff call, so its showing state can
     * be checked before showing it again.
     */
    private val storeDialog = BottomDialog.newInstance()
    /**
     * Request code that marks the siswa picker result in onActivityResult; every result also
     * reaches choosePhotoHelper.
     */
    private val OPEN_SISWA = 1008

    override fun createLayout() = R.layout.activity_add_reward
    override fun createPresenter() = AddRewardPresenter(this, this)

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()
        presenter?.onViewCreated()
    }

    private fun renderView() {

        choosePhotoHelper = ChoosePhotoHelper.Builder(this, null, ChoosePhotoHelper.Mode.ACTIVITY, 2)
            .build()
            .setOnImageSelected {
                // A non-blank path is compressed in the background, while a null or blank one
                // clears the stored path and the photo view.
                if (!it.isNullOrEmpty() && !it.isNullOrBlank()) {
                    // Compress the picked photo before showing and storing its path
                    val imageUtil = @SuppressLint("StaticFieldLeak")
                    object : ImageCompression(this@AddRewardActivity) {
                        @SuppressLint("LongLogTag")
                        override fun onPostExecute(imagePath: String) {
                            super.onPostExecute(imagePath)
                            // The compressed file is checked again, so the presenter only keeps a
                            // path that exists on disk; otherwise the path is cleared and a
                            // message is shown.
                            if (File(imagePath).exists()) {
                                Log.d("choosePhotoHelper compressed size", "" + ImageUtil.getSizeFile(imagePath))
                                presenter?.setImagePhotoPath(imagePath)
                                loadPhoto(imagePath)
                            } else {
                                presenter?.setImagePhotoPath(null)
                                loadPhoto("")
                                showMessage(999, "Foto tidak ditemukan")
                            }
                        }
                    }
                    imageUtil.execute(it)
                } else {
                    presenter?.setImagePhotoPath(null)
                    loadPhoto("")
                }
            }

        iv_photo.setOnClickListener {
            presenter?.onCheckPhoto()
        }

        btn_save.setOnClickListener {
            hideKeyboard()
            // The loading dialog shown here is hidden when the presenter answers through
            // showMessage or openStaff.
            showLoadingDialog()
            val type = et_type.text.toString().trim()
            val hour = et_hour.text.toString().trim()
            val location = et_location.text.toString().trim()
            val detail = et_detail.text.toString().trim()
            // Date and siswa are not passed here; the presenter already holds them from
            // setSelectedDate and updateSiswa.
            presenter?.onCheck(type, hour, location, detail)
        }

        et_siswa.setOnClickListener {
            openChooseSiswa()
        }

        btn_delete_siswa.setOnClickListener {
            presenter?.updateSiswa(null)
        }

        et_hour.setOnClickListener {
            getTime(et_hour)
        }

        et_type.setOnClickListener {
            presenter?.onCheckStore()
        }

        et_date.setOnClickListener {
            // Today is the minimum and there is no maximum, so only today or later dates can be
            // picked; the choice returns through onDateClicked.
            openSingleDatePickerDialog(presenter?.getSelectedDate(), LocalDate.now(), null, AppConstant.Code.CODE_FILTER_DATE_SELL)
        }

    }

    private fun setupToolbar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = "Input Reward"
            elevation = 0f
        }
    }
    @SuppressLint("SimpleDateFormat")
    fun getTime(textView: TextView){
        // The picker opens at the current time in 24-hour mode. A pick of 9:05 is formatted as
        // "09:05" into et_hour.
        val cs = Calendar.getInstance()

        val timeSetListener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            cs.set(Calendar.HOUR_OF_DAY, hourOfDay)
            cs.set(Calendar.MINUTE, minute)
            et_hour.text = SimpleDateFormat("HH:mm").format(cs.time)
        }

        TimePickerDialog(
            this,
            timeSetListener,
            cs.get(Calendar.HOUR_OF_DAY),
            cs.get(Calendar.MINUTE),
            true
        ).show()
    }
    /**
     * Also called with an empty path to reset the view, with ic_user as the error image and the
     * result cropped to a circle.
     */
    override fun loadPhoto(path: String) {
        GlideApp.with(this)
            .load(path)
            .error(R.drawable.ic_user)
            .transform(CenterCrop(), CircleCrop())
            .into(iv_photo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the photo helper before the siswa request code is checked.
        choosePhotoHelper.onActivityResult(requestCode, resultCode, data)

        // Only an OK result carrying a Siswa with a non-null nis reaches the presenter; each other
        // case shows the same "Data not found" toast.
        if (requestCode == OPEN_SISWA && resultCode == RESULT_OK) {
            if (data == null) {
                toast(this, "Data not found")
            } else if (data.getSerializableExtra("data") == null) {
                toast(this, "Data not found")
            } else {
                val result = data.getSerializableExtra("data") as Siswa
                if (result.nis == null) {
                    toast(this, "Data not found")
                } else {
                    presenter?.updateSiswa(result)
                }
            }
        }
    }

    /**
     * Finishes with the given code as result code and the activity's own starting intent as data.
     */
    override fun onClose(code: Int) {
        setResult(code, this.intent)
        finish()
    }

    override fun onDateClicked(model: CalendarDay?, code: Int) {
        presenter?.setSelectedDate(model)
        // A null day clears the field; otherwise the date is shown in LocalDate's ISO form,
        // year-month-day.
        if (model === null) {
            et_date.setText("")
        } else {
            et_date.setText(model.date.toString())
            Log.d("tanggal", model.date.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onItemClicked(data: DialogModel, code: Int) {
        presenter?.setSelectedStaff(data)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the screen, but the event is still passed to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        choosePhotoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume, so the toolbar title and up button are set each time the
        // screen returns.
        setupToolbar()
    }

    override fun openChooseSiswa() {
        this.startActivityForResult(Intent(this, ChooseSiswaActivity::class.java), OPEN_SISWA)
    }

    override fun openImageChooser(user: String, domain: String, source: String) {
        choosePhotoHelper.openChooser(user, domain, source)
    }

    /**
     * The dialog's selection comes back through onDateClicked.
     */
    override fun openSingleDatePickerDialog(selectedDate: CalendarDay?, minDate: LocalDate?, maxDate: LocalDate?, code: Int) {
        val dialog = SingleDateDialog.newInstance()
        dialog.setData(selectedDate, minDate, maxDate, -1)
        dialog.show(supportFragmentManager, "SingleDateDialog")
    }

    override fun openStaff(title: String, list: List<DialogModel>, selectedData: DialogModel?) {
        hideLoadingDialog()
        // Skips a second show while the same dialog instance is still on screen. The loading
        // dialog is already hidden at this point.
        if (storeDialog.dialog != null && storeDialog.dialog!!.isShowing)
            return

        storeDialog.setData(title, 1, list, selectedData)
        storeDialog.show(supportFragmentManager, "storeDialog")
    }

    override fun setSiswaName(name: String?) {
        et_siswa.text = name
    }

    override fun setStaffName(value: String) {
        et_type.text = value
    }

    override fun showMessage(code: Int, message: String?) {
        hideLoadingDialog()
        // The special codes take precedence over the message: any of them opens its screen and the
        // message is dropped. A toast appears only for other codes with a non-null message.
        when {
            code == RestException.CODE_USER_NOT_FOUND -> restartLoginActivity()
            code == RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
            code == RestException.CODE_UPDATE_APP -> openUpdateActivity()
            message != null -> toast(this, message)
        }
    }
}
