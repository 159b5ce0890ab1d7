/*
 * Lists Asrama records in a pull-to-refresh RecyclerView and routes the user onward from them.
 * Tapping a row opens ListAbsenAsramaActivity, while a scanned code or a student picked in
 * ChooseSiswaActivity becomes a presenter lookup that ends in DetailSantriActivity. Data moves one
 * way: reloadData clears the adapter and asks the presenter to load, and the presenter answers
 * through setData, setSiswa, openEditPage or showErrorMessage. renderView must run before the
 * presenter starts, because it assigns the lateinit scrollListener that the refresh gesture uses.
 * Any child screen that returns RESULT_OK causes a full reload.
 */
package id.ralrivik.android.feature.absenAsrama.gedung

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
import id.ralrivik.android.feature.absenAsrama.list.ListAbsenAsramaActivity
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity
import id.ralrivik.android.feature.penjemputan.detail.DetailSantriActivity
import id.ralrivik.android.feature.scan.ScanCodeActivity
import id.ralrivik.android.models.asrama.Asrama
import id.ralrivik.android.models.penjemputan.Penjemputan
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.ui.ext.toast

class ListGedungAsramaActivity : BaseActivity<ListGedungAsramaPresenter, ListGedungAsramaContract.View>(),
    ListGedungAsramaContract.View {
    /**
     * Assigned only in renderView, and the refresh listener reads it, so a refresh before
     * renderView would throw UninitializedPropertyAccessException.
     */
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    val adapter: ListGedungAsramaAdapter = ListGedungAsramaAdapter()
    /**
     * Request codes tell the results apart in onActivityResult. CODE_OPEN_CLASS is shared by the
     * attendance list and the detail screen, so both get only the generic reload.
     */
    private val CODE_OPEN_CLASS: Int = 1000
    private val CODE_OPEN_SCAN: Int = 1003
    private val OPEN_SISWA = 1008

    @SuppressLint("RestrictedApi")
    private fun renderView() {
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).setOnRefreshListener {
            // Clears the endless listener's paging state so it matches the list that reloadData is
            // about to empty.
            scrollListener.resetState()
            reloadData()
        }

        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // set layout manager
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = manager
        // set adapter
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // initialize scroll for dynamic loading
        scrollListener = object : EndlessRecyclerViewScrollListener(manager) {
            // Left empty, so reaching the end of the list requests nothing more; the whole list
            // arrives in one setData call.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            }

            override fun onFirstItemVisible(isVisible: Boolean) {
                // Pull-to-refresh is enabled only while the first row is visible and the adapter
                // has items. With an empty adapter the gesture stays off even at the top.
                findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isEnabled = isVisible && adapter.itemCount > 0
            }
        }
        // pasang scroller ke recycler view
        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(scrollListener)
        // pasang adapter callback
        adapter.setCallback(object : ListGedungAsramaAdapter.ItemClickCallback {
            override fun onClick(data: Asrama) {
                dataClass(data)
            }
        })


        findViewById<FloatingActionButton>(R.id.btn_scan).setOnClickListener {
            getPresenter()?.onCheckScan()
        }
        // The button is hidden right after its listener is set, so onCheckScan cannot be reached
        // from this button while it stays GONE.
        findViewById<FloatingActionButton>(R.id.btn_scan).visibility = View.GONE
    }

    private fun setupToolbar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.lbl_absensi_asrama) as CharSequence?
            elevation = 0f
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs for every request code, so a successful scan or student pick both reloads the
        // list and does its own lookup below.
        if (resultCode == Activity.RESULT_OK) {
            reloadData()
        }

        if (requestCode == CODE_OPEN_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                val code: String? = data?.getStringExtra("data")
                // The loading dialog is shown only when a code actually came back; setSiswa,
                // openEditPage or showErrorMessage hide it again.
                if (code != null) showLoadingDialog()
                code?.let { getPresenter()?.searchByBarcode(it) }
            }
        } else if (requestCode == OPEN_SISWA &&
            resultCode == Activity.RESULT_OK) {
            // A missing intent or a missing "data" extra each end with the same toast and stop
            // before the cast below.
            if (data == null) {
                toast(this, this, "Data not found")
                return
            } else if (data.getSerializableExtra("data") ==
                null) {
                toast(this, this, "Data not found")
                return
            }
            var siswa = data.getSerializableExtra("data") as Siswa
            if (siswa.nis == null) {
                toast(this, this, "Data not found")
            } else {
                // Builds the lookup key as nis, a comma, then id_siswa; for example, nis 123 and
                // id_siswa 45 give "123,45".
                var qr_absen = "" + siswa.nis + "," + siswa.id_siswa
                getPresenter()?.updateSiswa(qr_absen)
            }
        }
    }

    /**
     * Passes the row's id and name to the attendance list; its RESULT_OK comes back under
     * CODE_OPEN_CLASS and triggers a reload.
     */
    override fun dataClass(item:Asrama){
        var intent: Intent = Intent(this, ListAbsenAsramaActivity::class.java)
            intent.apply {
                putExtra("id_asrama",item.id_asrama)
                putExtra("name_asrama",item.nama_asrama)
            }
         startActivityForResult(intent, CODE_OPEN_CLASS)
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter()?.onDestroy()
    }

    override fun onOptionsItemSelected(item:MenuItem):Boolean{
        when(item.itemId){
            android.R.id.home-> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    //----------------------------------- override function
    override fun createLayout(): Int = R.layout.activity_list_gedung

    override fun createPresenter() = ListGedungAsramaPresenter(this, this)

    /**
     * renderView goes first so the list, adapter and scroll listener exist before the presenter
     * reads the launch intent and starts delivering data.
     */
    override fun startingUpActivity(bundle: Bundle?) {
        renderView()
        getPresenter()?.onViewCreated(intent)
    }

    override fun openChooseSiswa() {
        startActivityForResult(Intent(this, ChooseSiswaActivity::class.java),OPEN_SISWA)
    }

    override fun openEditPage(data: Penjemputan) {
        hideLoadingDialog()
        val intent = Intent(this, DetailSantriActivity::class.java).apply {
            putExtra("data", data)
        }
        startActivityForResult(intent, CODE_OPEN_CLASS)
    }

    /**
     * The result comes back under CODE_OPEN_SCAN, where the "data" string extra is taken as the
     * scanned code.
     */
    override fun openScanPage(id: String) {
        startActivityForResult(Intent(this, ScanCodeActivity::class.java), CODE_OPEN_SCAN)
    }

    override fun reloadData() {
        // The refresh spinner is turned on here and turned off only by setData, showErrorMessage
        // or showSuccessMessage.
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = true
        adapter.clearAdapter()
        getPresenter()?.loadData()
    }

    override fun setData(list: List<Asrama>) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        adapter.setItems(list)
    }

    /**
     * Same target as openEditPage: DetailSantriActivity receives the record under "data", and its
     * result reloads this list.
     */
    override fun setSiswa(siswa: Penjemputan?) {
        hideLoadingDialog()
        val intent = Intent(this, DetailSantriActivity::class.java).apply {
            putExtra("data", siswa)
        }
        startActivityForResult(intent, CODE_OPEN_CLASS)
    }

    /**
     * The three RestException codes send the user to login, maintenance or update screens; any
     * other code is shown as a toast with the message.
     */
    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        if (code == RestException.CODE_USER_NOT_FOUND) {
            restartLoginActivity()
        } else if (code == RestException.CODE_MAINTENANCE) {
            openMaintenanceActivity()
        } else if (code == RestException.CODE_UPDATE_APP) {
            openUpdateActivity()
        } else toast(this, this, msg)
    }

    /**
     * Reloads after the toast, so the spinner that was just turned off comes straight back on
     * until the new data arrives.
     */
    override fun showSuccessMessage(msg: String?) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        msg?.let { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
        reloadData()
    }
}
