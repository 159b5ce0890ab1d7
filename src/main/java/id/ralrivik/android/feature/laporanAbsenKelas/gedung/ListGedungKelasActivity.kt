/*
 * Lists buildings (Asrama) for the class attendance report and opens a chosen building's classes
 * in ListKelasActivity. ListGedungKelasPresenter loads the list and answers through setData,
 * showErrorMessage, showSuccessMessage, openEditPage and setSiswa. A barcode-scan path and a
 * student-pick path are each started for a result and handed to the presenter in onActivityResult.
 * reloadData is the one refresh route: it starts the spinner, empties the adapter and asks the
 * presenter to load. Any child screen that returns RESULT_OK triggers it.
 */
package id.ralrivik.android.feature.laporanAbsenKelas.gedung

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity
import id.ralrivik.android.feature.laporanAbsenKelas.kelas.ListKelasActivity
import id.ralrivik.android.feature.penjemputan.detail.DetailSantriActivity
import id.ralrivik.android.feature.scan.ScanCodeActivity
import id.ralrivik.android.models.asrama.Asrama
import id.ralrivik.android.models.penjemputan.Penjemputan
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.ui.ext.toast

class ListGedungKelasActivity : BaseActivity<ListGedungKelasPresenter, ListGedungKelasContract.View>(), ListGedungKelasContract.View {
    /**
     * Assigned in renderView; the refresh listener calls resetState on it, so renderView must run
     * before any pull-to-refresh.
     */
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    val adapter = ListGedungKelasAdapter()
    /**
     * CODE_OPEN_CLASS serves the class list and both DetailSantriActivity launches. CODE_OPEN_SCAN
     * serves the scanner and OPEN_SISWA the student picker.
     */
    private val CODE_OPEN_CLASS = 1000
    private val CODE_OPEN_SCAN = 1003
    private val OPEN_SISWA = 1008
    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()
        presenter?.onViewCreated(intent)
    }

    override fun createPresenter(): ListGedungKelasPresenter {
        return ListGedungKelasPresenter(this, this)
    }

    override fun createLayout(): Int = R.layout.activity_list_gedung

    @SuppressLint("RestrictedApi")
    private fun renderView() {
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).setOnRefreshListener {
            // The scroll listener's state is reset before the list is emptied and loaded again.
            scrollListener.resetState()
            reloadData()
        }

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        scrollListener = object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun onFirstItemVisible(isFirstView: Boolean) {
                // Pull-to-refresh is enabled only while the first item is in view and the list is
                // not empty. For example, after scrolling down a list of 5 items, isFirstView is
                // false and swiping does nothing.
                findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isEnabled = isFirstView && adapter.itemCount > 0
            }

            override fun onLoadMore(page: Int, totalItemCount: Int, view: RecyclerView) {
            }
        }

        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(scrollListener)

        adapter.setCallback(object : ListGedungKelasAdapter.ItemClickCallback {

            override fun onClick(data: Asrama) {
                dataClass(data)
            }
        })

        findViewById<FloatingActionButton>(R.id.btn_scan).setOnClickListener {
            presenter?.onCheckScan()
        }
        findViewById<FloatingActionButton>(R.id.btn_scan).visibility = View.GONE

    }

    private fun setupToolbar() {
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setTitle(getString(R.string.lbl_absensi_kelas))
            supportActionBar?.elevation = 0f
        }
    }

    override fun dataClass(data: Asrama) {
        // Passes the building's id and name as extras. A RESULT_OK from the class list comes back
        // under CODE_OPEN_CLASS and triggers reloadData.
        val it = Intent(this, ListKelasActivity::class.java)
        it.putExtra("id_asrama", data.id_asrama)
        it.putExtra("nama_asrama", data.nama_asrama)
        startActivityForResult(it, CODE_OPEN_CLASS)

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // This check runs for every request code, so a RESULT_OK from the scanner or the student
        // picker also reloads the list, in addition to the handling below.
        if (resultCode == Activity.RESULT_OK) {
            reloadData()
        }
        if (requestCode == CODE_OPEN_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                // The scanner returns its text in the "data" string extra, and a null value does
                // nothing. A non-null value shows the loading dialog, which openEditPage,
                // setSiswa, setData and showErrorMessage each close.
                val get = data?.getStringExtra("data")
                if (get != null) {
                    showLoadingDialog()
                    presenter?.searchByBarcode(get)
                }
            }
        } else if (requestCode == OPEN_SISWA && resultCode == Activity.RESULT_OK) {

            if (data == null) {
                toast(this, this, "Data not found")
                return
            }
            if (data.getSerializableExtra("data") == null) {
                toast(this, this, "Data not found")
                return
            }

            // Assumes the picker returns a Siswa; a null extra was turned away just above.
            val get = data.getSerializableExtra("data") as Siswa
            if (get.nis == null) {
                toast(this, this, "Data not found")
                return
            }
            // The presenter gets nis and id_siswa joined by a comma. For example, nis "123" with
            // id_siswa "45" gives "123,45". A Siswa with a null nis never gets this far.
            presenter?.updateSiswa(get.nis + "," + get.id_siswa)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    override fun openChooseSiswa() {
        startActivityForResult(Intent(this, ChooseSiswaActivity::class.java), OPEN_SISWA)
    }

    override fun openEditPage(data: Penjemputan) {
        hideLoadingDialog()
        // openEditPage and setSiswa both open DetailSantriActivity with their object under "data",
        // a Penjemputan here and a Siswa there. Both reuse CODE_OPEN_CLASS, so a RESULT_OK from
        // the detail screen reloads the list.
        val it = Intent(this, DetailSantriActivity::class.java)
        it.putExtra("data", data)
        startActivityForResult(it, CODE_OPEN_CLASS)
    }

    override fun openScanPage(id: String) {
        startActivityForResult(Intent(this, ScanCodeActivity::class.java), CODE_OPEN_SCAN)
    }

    override fun reloadData() {
        // The spinner starts and the old rows are cleared before the request. setData,
        // showErrorMessage or showSuccessMessage stops the spinner again.
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = true
        adapter.clearAdapter()
        presenter?.loadData()
    }

    override fun setData(list: List<Asrama>) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        adapter.setItems(list)
    }

    override fun setSiswa(siswa: Siswa?) {
        hideLoadingDialog()
        val it = Intent(this, DetailSantriActivity::class.java)
        it.putExtra("data", siswa)
        startActivityForResult(it, CODE_OPEN_CLASS)
    }

    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        // Clears the dialog and the spinner so a failed request does not leave them showing. Codes
        // for a missing user, maintenance and a required update lead to their screens, and any
        // other code shows msg as a toast.
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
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
                toast(this, this, msg)
            }
        }
    }

    override fun showSuccessMessage(message: String?) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        // Reloading after the success toast switches the spinner back on right after it was turned
        // off above, and the spinner stays on until the new list arrives.
        reloadData()
    }

}
