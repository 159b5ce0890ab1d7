/*
 * Shows the Siswa list for one Asrama, which comes in the launching intent under "data", with
 * header text filled in by dataClass. renderView installs the toolbar, the refresh gesture and the
 * list before onViewCreated passes the intent to the presenter. The presenter replies through
 * setData, showErrorMessage, showSuccessMessage or openSuccessPage, and all but showErrorMessage
 * end in a list reload or replacement. A RESULT_OK from a child screen, such as the jurnal screen
 * opened by onJurnal, reloads the list.
 */
package id.ralrivik.android.feature.tabunganSantri.tabungan

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.jadwal.jurnal.JurnalActivity
import id.ralrivik.android.models.asrama.Asrama
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.ui.ext.toast
import kotlinx.android.synthetic.main.activity_list_tabungan.*

class ListTabunganActivity : BaseActivity<ListTabunganPresenter, ListTabunganContract.View>(), ListTabunganContract.View {


    val adapter = ListTabunganAdapter()
    private val CODE_OPEN_CLASS = 1000
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()
        presenter?.onViewCreated(intent)
    }

    override fun createPresenter(): ListTabunganPresenter {
        return ListTabunganPresenter(this, this)
    }

    override fun createLayout(): Int {
        return R.layout.activity_list_tabungan
    }

    private fun renderView() {

        // Must come before setupToolbar, otherwise supportActionBar is null and the toolbar setup
        // is skipped.
        setSupportActionBar(toolbarcd)
        setupToolbar()

        sw_refresh.setOnRefreshListener {
            scrollListener.resetState()
            reloadData()
        }

        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_list.layoutManager = mLayoutManager
        rv_list.adapter = adapter

        scrollListener = object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {

            }

            override fun onFirstItemVisible(isFirstVisible: Boolean) {
                sw_refresh.isEnabled = isFirstVisible && adapter.itemCount > 0
            }
        }
        rv_list.addOnScrollListener(scrollListener)

        adapter.setCallback(object : ListTabunganAdapter.ItemClickCallback {
            override fun onClick(data: Siswa) {

            }
        })

        btn_close.setOnClickListener { onClose() }
    }

    private fun setupToolbar() {
        // Requires an Asrama under "data"; a missing or different extra throws on this cast when
        // the activity starts.
        val gedung = intent.getSerializableExtra("data") as Asrama

        val actionbar = supportActionBar
        actionbar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.title = gedung.nama_asrama
            it.elevation = 10F
            it.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gradient_blue))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun dataClass(nama_asrama: String, date: String, musrif: String, jumlah_santri: String) {
        // With jumlah_santri "25" the second line reads "Jumlah Santri: 25".
        et_nama_kelas.text = nama_asrama
        et_mata_pelajaran.text = "Jumlah Santri: $jumlah_santri"
        et_staff.text = "Musyrif:$musrif"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reloads on any successful child result, whatever the request code.
        if (resultCode == Activity.RESULT_OK) reloadData()

    }

    override fun onClose() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    // Passes the whole Asrama to JurnalActivity, and its RESULT_OK comes back to the reload in
    // onActivityResult.
    override fun onJurnal(data: Asrama) {
        val intent = Intent(this, JurnalActivity::class.java)
        intent.putExtra("data", data)
        startActivityForResult(intent, CODE_OPEN_CLASS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    // Reloads first and then shows the toast, so the spinner runs while the message is visible.
    override fun openSuccessPage() {
        reloadData()
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show()
    }

    // Clears the adapter and shows the spinner until setData or showErrorMessage turns it off.
    override fun reloadData() {
        sw_refresh.isRefreshing = true
        adapter.clearAdapter()
        presenter?.loadData()
    }

    override fun setData(list: MutableList<Siswa>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        // Clears again, so setData always replaces the list even when the presenter calls it
        // without reloadData first.
        adapter.clearAdapter()
        adapter.setItems(list)
    }

    // After the code-specific handling the info dialog below is shown for every code, so an
    // ordinary error appears both as a toast and as a dialog.
    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        if (code == RestException.CODE_USER_NOT_FOUND) {
            restartLoginActivity()
        } else if (code == RestException.CODE_MAINTENANCE) {
            openMaintenanceActivity()
        } else if (code == RestException.CODE_UPDATE_APP) {
            openUpdateActivity()
        } else {
            toast(this, msg)
        }
        // Not cancelable, so the dialog closes only through its ok button.
        val builder = AlertDialog.Builder(this, R.style.DialogPhoto)
        builder.setTitle("Info")
        builder.setMessage(msg)
        builder.setCancelable(false)
        builder.setPositiveButton("ok") { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

    // Stops the spinner and shows the message, then reloadData starts the spinner again.
    override fun showSuccessMessage(msg: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        msg?.let {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
        reloadData()
    }
}
