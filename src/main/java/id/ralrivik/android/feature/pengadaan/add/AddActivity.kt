/*
 * Screen for entering one product by hand, with a photo, a unit, prices, optional stock and a
 * barcode. The activity collects field text and user choices and hands them to AddPresenter. The
 * presenter replies through the View methods: showMessage, openCategories, onSuccess and
 * loadPhoto. startingUpActivity runs renderView before presenter.onViewCreated, so the listeners
 * and choosePhotoHelper exist before the presenter drives the view. Results from the scan and
 * unit-chooser screens come back through onActivityResult and are told apart by request code.
 */
package id.ralrivik.android.feature.pengadaan.add

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import app.util.AppUtils
import photo.chooser.helper.ChoosePhotoHelper
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.choose.unit.ChooseUnitActivity
import id.ralrivik.android.feature.dialog.BottomDialog
import id.ralrivik.android.feature.pengadaan.main.PengadaanActivity
import id.ralrivik.android.feature.scan.ScanCodeActivity
import id.ralrivik.android.models.DialogModel
import id.ralrivik.android.models.product.Product
import id.ralrivik.android.models.unit.Unit
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.NumberTextWatcher
import id.ralrivik.android.ui.ext.toast
import id.ralrivik.android.utils.AppConstant
import id.ralrivik.android.utils.Helper
import id.ralrivik.android.utils.ImageCompression
import id.ralrivik.android.utils.ImageUtil
import id.ralrivik.android.utils.glide.GlideApp
import java.util.regex.PatternSyntaxException
import kotlinx.android.synthetic.main.activity_add_manual_pengadaan.*

class AddActivity : BaseActivity<AddPresenter, AddContract.View>(),
        AddContract.View, BottomDialog.Listener {

    // Assigned only in renderView. onActivityResult, onRequestPermissionsResult and
    // openImageChooser all use it, so they throw UninitializedPropertyAccessException if they run
    // before startingUpActivity.
    private lateinit var choosePhotoHelper: ChoosePhotoHelper
    // onActivityResult acts only on CODE_OPEN_CHOOSE_UNIT and CODE_OPEN_SCAN. The result for
    // CODE_OPEN_ADD, used by onSuccess, goes only to super and the photo helper.
    private val CODE_OPEN_SCAN = 1001
    private val CODE_OPEN_ADD_CATEGORY = 1002
    private val CODE_OPEN_ADD = 1003
    private val CODE_OPEN_CHOOSE_UNIT = 1005
    // A single dialog instance is reused for every openCategories call.
    private val categoryDialog = BottomDialog.newInstance()

    override fun createLayout(): Int {
        return R.layout.activity_add_manual_pengadaan
    }

    override fun createPresenter(): AddPresenter {
        return AddPresenter(this, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the photo helper before the request-code checks below, whatever its
        // code.
        choosePhotoHelper.onActivityResult(requestCode, resultCode, data)

        Log.d("request code", requestCode.toString())

        if (requestCode == CODE_OPEN_CHOOSE_UNIT && resultCode == RESULT_OK) {
            if (data == null) {
                toast(this, "Data not found")
                return
            }
            // A null intent, a missing extra and a unit with no name all end in the same toast,
            // and the unit field is left unchanged.
            if (data.getSerializableExtra("data") == null) {
                toast(this, "Data not found")
                return
            }
            val unit = data.getSerializableExtra("data") as Unit
            if (unit.name_unit == null) {
                toast(this, "Data not found")
            } else {
                et_unit.text = unit.name_unit
            }
        } else if (requestCode == CODE_OPEN_SCAN && resultCode == RESULT_OK) {
            val barcode = data?.getStringExtra("data")
            // A missing or blank barcode clears the field without a search. Otherwise the loading
            // dialog stays up until showMessage or openCategories hides it.
            if (barcode.isNullOrBlank() || barcode?.length == 0) {
                et_barcode.setText("")
            } else {
                et_barcode.setText(barcode)
                showLoadingDialog()
                presenter?.searchByBarcode(barcode)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onItemClicked(data: DialogModel, position: Int) {
        presenter?.setSelectedCategory(data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up navigation behaves like Back, and the item still passes to super.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        choosePhotoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    override fun onSuccess(data: Product) {
        // The created product is forwarded under the "data" key.
        val intent = Intent(this, PengadaanActivity::class.java)
        intent.putExtra("data", data)
        startActivityForResult(intent, CODE_OPEN_ADD)
    }

    override fun openCategories(title: String, list: MutableList<DialogModel>, model: DialogModel?) {
        hideLoadingDialog()
        // The guard prevents showing the same fragment a second time while it is already visible.
        if (categoryDialog.dialog != null && categoryDialog.dialog!!.isShowing) return
        categoryDialog.setData(title, 1, list, model)
        categoryDialog.show(supportFragmentManager, "category")
    }

    override fun openChooseUnit() {
        val intent = Intent(this, ChooseUnitActivity::class.java)
        startActivityForResult(intent, CODE_OPEN_CHOOSE_UNIT)
    }

    override fun openImageChooser(user: String, domain: String, source: String) {
        choosePhotoHelper.openChooser(user, domain, source)
    }

    override fun openScanPage() {
        val intent = Intent(this, ScanCodeActivity::class.java)
        startActivityForResult(intent, CODE_OPEN_SCAN)
    }

    override fun openAddCategory() {}

    override fun setCategoryName(name: String) {}

    override fun showMessage(code: Int, message: String?) {
        hideLoadingDialog()
        // A user-not-found code restarts login instead of showing a toast. Any other code with a
        // null message only hides the loading dialog.
        if (code == RestException.CODE_USER_NOT_FOUND) {
            restartLoginActivity()
        } else {
            if (message != null) {
                toast(this, message)
            }
        }
    }

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        // The order matters, because the presenter may call view methods that rely on
        // choosePhotoHelper and the listeners set here.
        renderView()
        presenter?.onViewCreated(intent)
    }

    private fun renderView() {
        // A null or blank path clears the presenter's photo path. Loading "" then fails in Glide,
        // so the ic_user error drawable is shown.
        choosePhotoHelper = ChoosePhotoHelper.Builder(this, null, ChoosePhotoHelper.Mode.ACTIVITY)
                .build()
                .setOnImageSelected { path ->
                    if (path == null || path.isEmpty() || path.isBlank()) {
                        presenter?.setImagePhotoPath(null)
                        loadPhoto("")
                    } else {
                        @SuppressLint("StaticFieldLeak")
                        val imageUtil = object : ImageCompression(this@AddActivity) {
                            @SuppressLint("LongLogTag")
                            override fun onPostExecute(imagePath: String) {
                                super.onPostExecute(imagePath)
                                if (AppUtils.fileExists(imagePath)) {
                                    AppUtils.logFileSize(ImageUtil, imagePath, "", "choosePhotoHelper compressed size")
                                    presenter?.setImagePhotoPath(imagePath)
                                    loadPhoto(imagePath)
                                } else {
                                    presenter?.setImagePhotoPath(null)
                                    loadPhoto("")
                                    showMessage(999, "Foto tidak ditemukan")
                                }
                            }
                        }
                        imageUtil.execute(path)
                    }
                }
        iv_photo.setOnClickListener { presenter?.onCheckPhoto() }
        // The setting is read once here and captured by the save handler and the input setup
        // below. A later change to it has no effect on this screen until renderView runs again.
        val DECIMAL:String = AppConstant.DECIMAL.decimalData

        btn_save.setOnClickListener {
            showLoadingDialog()

            // In "No Decimal" mode the dots are removed from the sell text, so "12.500" is sent as
            // "12500". In the other mode the text is sent as typed.
            if(DECIMAL == "No Decimal") {
                val name = et_name.text.toString().trim()
                val unit = et_unit.text.toString().trim()
                val sell = et_sell.text.toString().trim().replace(".","")
                val stock = et_stok.text.toString().trim()
                val alertstock = et_alertstock.text.toString().trim()
                val barcode = et_barcode.text.toString().trim()
                presenter?.onCheck(name, unit, sell, stock, alertstock, barcode)
            } else {
                val name = et_name.text.toString().trim()
                val unit = et_unit.text.toString().trim()
                val sell = et_sell.text.toString().trim()
                val stock = et_stok.text.toString().trim()
                val alertstock = et_alertstock.text.toString()
                val barcode = et_barcode.text.toString().trim()
                presenter?.onCheck(name, unit, sell, stock, alertstock, barcode)
            }
        }
        // The checkbox sends 1 or 0 to the presenter and shows or hides both stock rows to match.
        cb_stock.setOnCheckedChangeListener { _, isCheck ->
            if (isCheck) {
                presenter?.setHaveStock(1)
                ll_stock.visibility = View.VISIBLE
                ll_alertstock.visibility = View.VISIBLE
            } else {
                presenter?.setHaveStock(0)
                ll_stock.visibility = View.GONE
                ll_alertstock.visibility = View.GONE
            }
        }
        // In "No Decimal" mode the sell field gets a NumberTextWatcher instead of a digit filter.
        // The stock fields always get the filter with 9 and 2 as digitsBefore and digitsAfter.
        if(DECIMAL == "No Decimal") {
            et_sell.addTextChangedListener(NumberTextWatcher(et_sell))
            inputFilterDecimal(et_stok, 9, 2)
            inputFilterDecimal(et_alertstock, 9, 2)
        } else {
            inputFilterDecimal(et_sell, 9, 2)
            inputFilterDecimal(et_stok, 9, 2)
            inputFilterDecimal(et_alertstock, 9, 2)
        }
        btn_scan.setOnClickListener { presenter?.onCheckScan() }
        et_unit.setOnClickListener { openChooseUnit() }
    }

    private fun setupToolbar()  {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.btn_add_product)
        }
    }

    // The filter replaces any filters already on the field. If building it throws
    // PatternSyntaxException, the field is disabled and the exception message becomes its hint.
    fun inputFilterDecimal(editText: EditText, digitsBefore: Int, digitsAfter: Int) {
        try {
            editText.filters = arrayOf<InputFilter>(Helper.DecimalDigitsInputFilter(digitsBefore, digitsAfter))
        } catch (e: PatternSyntaxException) {
            editText.isEnabled = false
            editText.hint = e.message
        }
    }

    override fun loadPhoto(path: String) {
        // CenterCrop runs before CircleCrop, so the image is cropped to fill the view and then
        // masked to a circle. Any failed load, including an empty path, shows ic_user.
        GlideApp.with(this)
                .load(path)
                .error(R.drawable.ic_user)
                .transform(CenterCrop(), CircleCrop())
                .into(iv_photo)
    }

}
