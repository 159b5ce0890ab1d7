/*
 * Activity listing dormitory buildings (Asrama) for the event whose id and name arrive as the
 * "id_event" and "name_event" extras. Startup wires the swipe-refresh, the RecyclerView and the
 * scan button, then hands the intent to ListGedungPresenter, which reports back through setData,
 * showSuccessMessage, setSiswa and showErrorMessage. Tapping a building opens ListKelasActivity,
 * while scanning a code or choosing a student leads to a presenter lookup or update. Any child
 * screen that returns RESULT_OK triggers reloadData, which clears the adapter and asks the
 * presenter to fetch again.
 */
package id.ralrivik.android.feature.penjemputan.gedung

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity
import id.ralrivik.android.feature.penjemputan.detail.DetailSantriActivity
import id.ralrivik.android.feature.penjemputan.kelas.ListKelasActivity
import id.ralrivik.android.feature.scan.ScanCodeActivity
import id.ralrivik.android.models.asrama.Asrama
import id.ralrivik.android.models.penjemputan.Penjemputan
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.ui.ext.toast
import kotlinx.android.synthetic.main.activity_list_gedung.*

class ListGedungActivity : BaseActivity<ListGedungPresenter, ListGedungContract.View>(), ListGedungContract.View {

    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    // Request codes that onActivityResult uses to tell results apart; CODE_OPEN_CLASS is shared by
    // the class list and the student detail screen, whose results are handled only by the generic
    // RESULT_OK reload.
    private val CODE_OPEN_CLASS = 1000
    private val CODE_OPEN_SCAN = 1003
    private val OPEN_SISWA = 1008

    val adapter = ListGedungAdapter()

    override fun createLayout(): Int = R.layout.activity_list_gedung

    override fun createPresenter(): ListGedungPresenter = ListGedungPresenter(this, this)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_add -> {
                openChooseSiswa()
            }
            android.R.id.home -> {
                finish()
            }
        }
        // Both menu branches still fall through to the superclass, whose return value is passed
        // on.
        return super.onOptionsItemSelected(item)
    }

    override fun openChooseSiswa() {
        startActivityForResult(Intent(this, ChooseSiswaActivity::class.java), OPEN_SISWA)
    }

    override fun openScanPage(id: String) {
        // The scan screen returns the decoded text in the result's "data" extra, which is handled
        // under CODE_OPEN_SCAN.
        startActivityForResult(Intent(this, ScanCodeActivity::class.java), CODE_OPEN_SCAN)
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    override fun reloadData() {
        // The event id is read from the launching intent on every reload; if it is absent, the
        // list is still cleared but no request is made.
        val id_event = intent.getStringExtra("id_event")
        sw_refresh.isRefreshing = true
        adapter.clearAdapter()
        id_event?.let {
            presenter?.loadData(it)
        }
    }

    override fun setSiswa(siswa: Penjemputan?) {
        hideLoadingDialog()
        val intent = Intent(this, DetailSantriActivity::class.java)
        intent.putExtra("data", siswa)
        // Opening under CODE_OPEN_CLASS means a RESULT_OK from the detail screen reloads this
        // list.
        startActivityForResult(intent, CODE_OPEN_CLASS)
    }

    override fun showSuccessMessage(message: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        message?.let {
            Toast.makeText(this@ListGedungActivity, it, Toast.LENGTH_SHORT).show()
        }
        // After a successful action the list is fetched again so it shows the change.
        reloadData()
    }

    override fun openEditPage(data: Penjemputan) {
        hideLoadingDialog()
        val intent = Intent(this@ListGedungActivity, DetailSantriActivity::class.java)
        intent.putExtra("data", data)
        startActivityForResult(intent, CODE_OPEN_CLASS)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun setData(list: MutableList<Asrama>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        adapter.setItems(list)
    }

    override fun startingUpActivity(bundle: Bundle?) {
        renderView()
        // renderView runs first so that the listeners and the lateinit scrollListener exist before
        // the presenter starts work.
        presenter?.onViewCreated(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun renderView() {
        sw_refresh.setOnRefreshListener {
            // Resets the scroll listener's state before the list is cleared and reloaded.
            scrollListener.resetState()
            reloadData()
        }

        val layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        rv_list.layoutManager = layoutManager
        rv_list.adapter = adapter

        scrollListener = object: EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onFirstItemVisible(visible: Boolean) {
                // Swipe-to-refresh is enabled only while the first item is visible and the list is
                // not empty, so the gesture does not fire mid-scroll.
                sw_refresh.isEnabled = visible && (adapter.itemCount > 0)
            }

            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            }
        }
        rv_list.addOnScrollListener(scrollListener)

        adapter.setCallback(object : ListGedungAdapter.ItemClickCallback {
            override fun onClick(data: Asrama) {
                dataClass(data)
            }
        })

        btn_scan.setOnClickListener {
            presenter?.onCheckScan()
        }
    }

    override fun dataClass(data: Asrama) {
        val id_event = intent.getStringExtra("id_event")
        val name_event = intent.getStringExtra("name_event")
        val intent = Intent(this@ListGedungActivity, ListKelasActivity::class.java)
        intent.putExtra("id_kelas", data.id_asrama)
        intent.putExtra("name_event", name_event)
        intent.putExtra("id_event", id_event)
        startActivityForResult(intent, CODE_OPEN_CLASS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK, whatever the request, reloads the list before the request-specific
        // handling below.
        if (resultCode == Activity.RESULT_OK) {
            reloadData()
        }
        if (requestCode == CODE_OPEN_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                val barcode = data?.getStringExtra("data")
                barcode?.let {
                    showLoadingDialog()
                    presenter?.searchByBarcode(it)
                }
            }
        } else if (requestCode == OPEN_SISWA) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing result intent, a missing "data" extra or a null nis all end in the
                // same toast, with no call to the presenter.
                if (data == null) {
                    this.toast(this, "Data not found")
                } else if (data.getSerializableExtra("data") == null) {
                    this.toast(this, "Data not found")
                } else {
                    val siswa = data.getSerializableExtra("data") as Siswa
                    if (siswa.nis == null) {
                        this.toast(this, "Data not found")
                    } else {
                        // The presenter gets nis and id_siswa joined by a comma, so nis "123" and
                        // id "45" give "123,45".
                        val nis = "${siswa.nis}," + siswa.id_siswa
                        presenter?.updateSiswa(nis)
                    }
                }
            }
        }
    }

    private fun setupToolbar() {
        val title = intent?.getStringExtra("name_event")
        supportActionBar?.let {
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.title = title
            it.elevation = 0f
        }
    }

    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        // Session, maintenance and update codes open their dedicated screens; any other code is
        // shown as a toast with the server message.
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
                this.toast(this, msg)
            }
        }
    }
}
