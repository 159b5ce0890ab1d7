/*
 * Hosts the purchases screen: a form to record a new raw material purchase above the list of
 * purchases so far, backed by PurchaseMaterialPresenter. On creation the presenter fetches the
 * materials for the spinner and, through reloadData, the purchase list; the two results arrive
 * separately. Saving shows a loading dialog that both the success and the error callbacks hide,
 * and a successful save clears the form and reloads the list.
 */
package id.ralrivik.android.feature.dapur.purchaseMaterial.main

import android.os.Bundle
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.util.AppUtils
import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.models.rawMaterial.RawMaterial
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.ext.toast

/**
 * Raw material purchases: the form for a new one (material, amount, price) above the purchases so
 * far. A saved purchase adds to the material's stock and history on the backend.
 */
class PurchaseMaterialActivity : BaseActivity<PurchaseMaterialPresenter, PurchaseMaterialContract.View>(),
    PurchaseMaterialContract.View {

    val adapter = PurchaseMaterialAdapter()
    /**
     * Kept in the same order as the spinner's entries, so the spinner position indexes straight
     * into this list.
     */
    private var materials: List<RawMaterial> = listOf()

    override fun createLayout(): Int = R.layout.activity_purchase_material

    override fun createPresenter(): PurchaseMaterialPresenter = PurchaseMaterialPresenter(this, this)

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.lbl_purchase_material)
            elevation = 0f
        }
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).setOnRefreshListener { reloadData() }
        findViewById<android.view.View>(R.id.btn_save).setOnClickListener {
            // Is -1 when the spinner has no selection, for example before the materials load.
            // getOrNull then yields null, and the presenter reports the missing material instead
            // of the lookup throwing.
            val position = findViewById<Spinner>(R.id.sp_material).selectedItemPosition
            // Shown before the call because the presenter may answer at once with a validation
            // error, and that error's handler hides the dialog again.
            showLoadingDialog()
            presenter?.onSave(materials.getOrNull(position), AppUtils.getTrimmedText(findViewById<EditText>(R.id.et_amount)),
                AppUtils.getTrimmedText(findViewById<EditText>(R.id.et_price)))
        }
        presenter?.onViewCreated()
    }

    override fun reloadData() {
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = true
        // Cleared before loading because setData appends to the adapter rather than replacing its
        // rows.
        adapter.clearAdapter()
        presenter?.loadData()
    }

    override fun setData(list: List<RawMaterial>) {
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        adapter.setItems(list)
    }

    override fun setMaterials(list: List<RawMaterial>) {
        materials = list
        // Only the names are shown in the spinner; the RawMaterial objects stay in materials for
        // onSave.
        findViewById<Spinner>(R.id.sp_material).adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
            list.map { it.name_raw_material })
    }

    override fun showSuccessMessage(msg: String?) {
        hideLoadingDialog()
        if (msg != null) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        findViewById<EditText>(R.id.et_amount).setText("")
        findViewById<EditText>(R.id.et_price).setText("")
        // Reloads so that the newly saved purchase appears in the list.
        reloadData()
    }

    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        // Three codes open another screen instead of showing the message. Every other code,
        // including validation's 999, is shown as a toast.
        when (code) {
            RestException.CODE_USER_NOT_FOUND -> restartLoginActivity()
            RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
            RestException.CODE_UPDATE_APP -> openUpdateActivity()
            else -> toast(this, msg)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }
}
