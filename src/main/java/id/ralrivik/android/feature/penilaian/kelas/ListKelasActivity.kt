/*
 * Shows the list of Nilai entries for one class schedule and opens a chosen entry in
 * NilaiActivity. On start it sets up the views, then passes the launching Intent to
 * ListKelasPresenter. The presenter fills the header through dataClass and returns the list
 * through setData. Pull-to-refresh, an OK result from NilaiActivity and success callbacks all go
 * through reloadData, which empties the adapter and asks the presenter to load again. Error codes
 * from the presenter lead to the login, maintenance or update screens, or else to a toast.
 */
package id.ralrivik.android.feature.penilaian.kelas

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.penilaian.nilai.NilaiActivity
import id.ralrivik.android.models.jadwal.Jadwal
import id.ralrivik.android.models.nilai.Nilai
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.ui.ext.toast

import kotlinx.android.synthetic.main.activity_list_kelas_nilai.*

class ListKelasActivity : BaseActivity<ListKelasPresenter, ListKelasContract.View>(), ListKelasContract.View {

    companion object {
        /**
         * Request code for NilaiActivity; onActivityResult does not compare it, so any RESULT_OK
         * result triggers a reload.
         */
        private val CODE_OPEN_CLASS = 1000
    }

    val adapter = ListKelasAdapter()

    @SuppressLint("SetTextI18n")
    override fun dataClass(hari: String, jam: String, nama_kelas: String, mata_pelajaran: String, staff: String) {
        // Day and time share one field, so hari "Monday" and jam "08:00" show as "Monday - 08:00".
        et_hari.text = "$hari - $jam"
        et_nama_kelas.text = nama_kelas
        et_mata_pelajaran.text = mata_pelajaran
        et_staff.text = staff
    }

    private lateinit var scrollListener: EndlessRecyclerViewScrollListener

    override fun createPresenter() = ListKelasPresenter(this, this)

    override fun createLayout() = R.layout.activity_list_kelas_nilai

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        // Views, the adapter and the lateinit scrollListener are set up before the presenter
        // starts loading, so its callbacks and the refresh listener find them ready.
        renderView()
        getPresenter()?.onViewCreated(intent)
    }

    private fun renderView() {
        setSupportActionBar(toolbarc)
        sw_refresh.setOnRefreshListener {
            // The endless-scroll state is reset together with the reload, because reloadData
            // empties the adapter.
            scrollListener.resetState()
            reloadData()
        }
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_list.layoutManager = linearLayoutManager
        rv_list.adapter = adapter
        scrollListener = object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun onFirstItemVisible(firstVisible: Boolean) {
                // Pull-to-refresh stays enabled only while the top of the list is visible and the
                // adapter has rows, so with zero items this turns it off.
                sw_refresh.isEnabled = firstVisible && adapter.itemCount > 0
            }

            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // The list is loaded in one request, so there is nothing more to load
            }
        }
        rv_list.addOnScrollListener(scrollListener)
        adapter.setCallback(object : ListKelasAdapter.ItemClickCallback {
            override fun onClick(data: Nilai) {
                onNilai(data)
            }
        })
        btn_close.setOnClickListener {
            onClose()
        }
    }

    override fun setData(it: List<Nilai>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        // Clearing first makes the new list replace the old rows instead of adding to them.
        adapter.clearAdapter()
        adapter.setItems(it)
    }

    override fun onClose() {
        finish()
    }

    override fun onNilai(data: Nilai) {
        Intent(this, NilaiActivity::class.java).apply {
                // The selected entry is passed to NilaiActivity under the key "data".
                putExtra("data", data)
            }.let {
                startActivityForResult(it, CODE_OPEN_CLASS)
            }
    }

    override fun reloadData() {
        sw_refresh.isRefreshing = true
        // The list is emptied at once, and rows return only when the presenter calls setData.
        adapter.clearAdapter()
        getPresenter()?.loadData()
    }

    override fun showSuccessMessage(msg: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        msg?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        // A success message is followed by a fresh load, which clears the list again.
        reloadData()
    }

    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        // Checks run in order: user-not-found restarts login, maintenance and update codes open
        // their screens, and any other code shows msg as a toast.
        if (code == RestException.CODE_USER_NOT_FOUND) {
            restartLoginActivity()
        } else {
            if (code == RestException.CODE_MAINTENANCE) {
                openMaintenanceActivity()
            } else {
                if (code == RestException.CODE_UPDATE_APP) {
                    openUpdateActivity()
                } else {
                    toast(this, msg)
                }
            }
        }
    }

    override fun openSuccessPage() {
        reloadData()
        Toast.makeText(this, "Success",Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setupToolbar() {
        var data = intent.getSerializableExtra("data") as Jadwal
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.title = data.nama_kelas
            it.elevation = 10f
            it.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gradient_blue))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK reloads the list; a cancelled or other result leaves the current rows in
        // place.
        if (resultCode == Activity.RESULT_OK) {
            reloadData()
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter forwards onDestroy to its interactor, so that cleanup runs after the
        // activity's own teardown.
        getPresenter()?.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Home arrow closes the activity, and the item is still passed on to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
