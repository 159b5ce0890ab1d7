/*
 * Shows a pull-to-refresh list of Asrama items that the presenter loads, and routes taps and
 * results from child screens back into the presenter. The views are wired in renderView before
 * onViewCreated hands the launching intent to the presenter, so the adapter and spinner exist when
 * data arrives. reloadData clears the adapter and asks the presenter to load. The presenter
 * answers through setData, showErrorMessage or showSuccessMessage, and each of these stops the
 * refresh spinner. A RESULT_OK from any child screen triggers a reload, a scan result is looked up
 * by barcode, and a chosen Siswa is sent back as an update.
 */
package id.ralrivik.android.feature.tabunganSantri.gedung

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity
import id.ralrivik.android.feature.penjemputan.detail.DetailSantriActivity
import id.ralrivik.android.feature.scan.ScanCodeActivity
import id.ralrivik.android.models.asrama.Asrama
import id.ralrivik.android.models.penjemputan.Penjemputan
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.ui.ext.toast
import kotlinx.android.synthetic.main.activity_list_gedung.*

class ListDataAsramaActivity : BaseActivity<ListDataAsramaPresenter, ListDataAsramaContract.View>(), ListDataAsramaContract.View {


    // Created with the activity so renderView can attach it to rv_list and register the click
    // callback.
    val adapter = ListDataAsramaAdapter()
    // dataClass, openEditPage and setSiswa all reuse this code, so onActivityResult treats their
    // results alike and only the generic RESULT_OK reload applies.
    private val CODE_OPEN_CLASS = 1000
    private val CODE_OPEN_SCAN = 1003
    private val OPEN_SISWA = 1008
    // Assigned in renderView; the refresh listener calls it, which can only happen after
    // renderView has run.
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener

    // renderView must run before the presenter starts, because presenter callbacks touch
    // sw_refresh and the adapter.
    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()
        presenter?.onViewCreated(intent)
    }

    override fun createPresenter(): ListDataAsramaPresenter {
        return ListDataAsramaPresenter(this, this)
    }

    override fun createLayout(): Int {
        return R.layout.activity_list_gedung
    }

    @SuppressLint("RestrictedApi")
    private fun renderView() {
        sw_refresh.setOnRefreshListener {
            // Resets the endless-scroll counters so they start again with the reloaded list.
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
                // Pull-to-refresh is allowed only while the first item is visible and the list has
                // items, so an empty list leaves the gesture disabled.
                sw_refresh.isEnabled = isFirstVisible && adapter.itemCount > 0
            }
        }
        rv_list.addOnScrollListener(scrollListener)

        adapter.setCallback(object : ListDataAsramaAdapter.ItemClickCallback {
            override fun onClick(data: Asrama) {
                dataClass(data)
            }

        })
        btn_scan.setOnClickListener {
            presenter?.onCheckScan()
        }
        btn_scan.visibility = View.GONE
    }

    // Called from onResume, so the title and up button are applied again each time the screen
    // returns.
    private fun setupToolbar() {
        val actionbar = supportActionBar
        actionbar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.title = getString(R.string.lbl_data_asrama)
            it.elevation = 0F
        }
    }

    override fun dataClass(data: Asrama) {
        // The fully qualified name points to the class of the same name in the list package, not
        // to this activity; it receives the id and name of the tapped Asrama.
        val i = Intent(this, id.ralrivik.android.feature.tabunganSantri.list.ListDataAsramaActivity::class.java)
         i.putExtra("id_asrama",data.id_asrama)
        i.putExtra("name_asrama",data.nama_asrama)
        startActivityForResult(i, CODE_OPEN_CLASS)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Runs before the request-specific branches, so a successful scan both reloads the list
        // and starts a barcode search.
        if (resultCode == Activity.RESULT_OK) reloadData()
        if (requestCode == CODE_OPEN_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing string under "data" skips the search without any message.
                val result: String? = data?.getStringExtra("data");
                result?.let {
                    // The dialog is closed again by setSiswa, openEditPage, showErrorMessage or
                    // showSuccessMessage, each of which calls hideLoadingDialog.
                    showLoadingDialog()
                    presenter?.searchByBarcode(result)
                }
            }
        } else if (requestCode == OPEN_SISWA && resultCode == Activity.RESULT_OK) {
            // Each guard shows the same toast and stops: a missing intent, a missing "data" extra,
            // or a Siswa without nis.
            if (data == null) {
                toast(this, "Data not found")
                return
            }
            if (data.getSerializableExtra("data") == null) {
                toast(this, "Data not found")
                return
            }
            val siswa = data.getSerializableExtra("data") as Siswa
            if (siswa.nis == null) {
                toast(this, "Data not found")
                return
            }
            // nis and id_siswa, comma separated
            val param = "${siswa.nis},${siswa.id_siswa}"
            // For nis "123" and id_siswa "7" the presenter receives "123,7".
            presenter?.updateSiswa(params = param)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation finishes the activity and still passes the item to super.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    override fun openChooseSiswa() {
        val intent = Intent(this, ChooseSiswaActivity::class.java)
        startActivityForResult(intent, OPEN_SISWA)
    }

    override fun openEditPage(data: Penjemputan) {
        hideLoadingDialog()
        val intent = Intent(this, DetailSantriActivity::class.java)
        intent.putExtra("data", data)
        startActivityForResult(intent, CODE_OPEN_CLASS)
    }

    override fun openScanPage(id: String) {
        val intent = Intent(this, ScanCodeActivity::class.java)
        startActivityForResult(intent, CODE_OPEN_SCAN)
    }

    // Turns the spinner on and empties the list before loading, so stale rows never show beside
    // new ones.
    override fun reloadData() {
        sw_refresh.isRefreshing = true
        adapter.clearAdapter()
        presenter?.loadData()
    }

    override fun setData(list: MutableList<Asrama>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        adapter.setItems(list)
    }

    // The Penjemputan may be null, and it is put into the intent as it is.
    override fun setSiswa(siswa: Penjemputan?) {
        hideLoadingDialog()
        val intent = Intent(this, DetailSantriActivity::class.java)
        intent.putExtra("data", siswa)
        startActivityForResult(intent, CODE_OPEN_CLASS)
    }

    // These three codes leave the screen for login, maintenance or update, and any other code only
    // shows a toast.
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
    }

    // Ends with reloadData, which turns the spinner back on right after it was turned off.
    override fun showSuccessMessage(msg: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        msg?.let {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
        reloadData()
    }
}
