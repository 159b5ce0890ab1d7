/*
 * Shows the students of a Tahfidz halaqah in a refreshable list. From it the user can mark each
 * student's attendance, remove a student, record the teacher's own attendance and add a student
 * picked in ChooseSiswaActivity. Every action goes to the presenter, which answers through the
 * View methods here. Successful actions end in reloadData, which empties the adapter and asks the
 * presenter again until setData refills it. currentPosition keeps the last tapped row, so the list
 * scrolls back to it after reloads and on resume.
 */
package id.ralrivik.android.feature.tahfidz.absensi

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity
import id.ralrivik.android.feature.jadwal.jurnal.JurnalActivity
import id.ralrivik.android.models.jadwal.Jadwal
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.ui.ext.toast
import id.ralrivik.android.utils.Helper
import kotlinx.android.synthetic.main.activity_list_halaqah.*

class ListAbsensiTahfidzActivity : BaseActivity<ListAbsensiTahfidzPresenter, ListAbsensiTahfidzContract.View>(),
    ListAbsensiTahfidzContract.View {

    // Assigned in renderView. The refresh listener that uses it can only fire after renderView has
    // assigned it.
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener

    // -1 means no row has been tapped yet, and every scroll-back step is then skipped.
    private var currentPosition: Int = -1

    val adapter = ListAbsensiTahfidzAdapter()

    // Request code for JurnalActivity. Any RESULT_OK that comes back triggers a reload in
    // onActivityResult.
    private val CODE_OPEN_CLASS = 1000

    // Request code for ChooseSiswaActivity. onActivityResult matches it to read the picked Siswa.
    private val OPEN_SISWA = 1008


    private fun renderView() {

        setSupportActionBar(toolbarc)

        sw_refresh.setOnRefreshListener {
            // The paging state is reset together with the list, so scrolling starts counting again
            // from the emptied adapter.
            scrollListener.resetState()
            reloadData()
        }

        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_list.layoutManager = manager
        rv_list.adapter = adapter

        scrollListener = object : EndlessRecyclerViewScrollListener(manager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {

            }

            override fun onFirstItemVisible(isFirst: Boolean) {
                // Pull-to-refresh works only while the list is at its top and holds items, so a
                // downward swipe inside the list scrolls instead of refreshing.
                sw_refresh.isEnabled = isFirst && adapter.itemCount > 0
            }
        }
        rv_list.addOnScrollListener(scrollListener)

        adapter.setCallback(object : ListAbsensiTahfidzAdapter.ItemClickCallback {
            override fun onClick(data: Siswa, position: Int) {
                // The row is stored before the dialog opens, so the reload that follows a
                // successful absen can scroll back to it.
                currentPosition = position

                val mBuilder = AlertDialog.Builder(this@ListAbsensiTahfidzActivity)
                mBuilder.setTitle("Kehadiran Santri")
                val items = arrayOf(
                    getString(R.string.lbl_hadir),
                    getString(R.string.lbl_sakit),
                    getString(R.string.lbl_izin),
                    getString(R.string.lbl_send_kitchen)
                )


                // which is the index into items, so the order of items must match these branches.
                // For example, tapping the fourth entry sends "alfa". The student's nis and
                // id_kelas must be non-null.
                mBuilder.setItems(items) { dialog, which ->
                    when (which) {
                        0 -> presenter?.onAbsen(data.nis!!, data.id_kelas!!, "hadir")
                        1 -> presenter?.onAbsen(data.nis!!, data.id_kelas!!, "sakit")
                        2 -> presenter?.onAbsen(data.nis!!, data.id_kelas!!, "izin")
                        3 -> presenter?.onAbsen(data.nis!!, data.id_kelas!!, "alfa")
                    }
                }

                val mDialog = mBuilder.create()
                mDialog.show()
            }

            override fun onDelete(data: Siswa) {
                val builder = AlertDialog.Builder(this@ListAbsensiTahfidzActivity)
                builder.setTitle("Info")
                builder.setMessage("Anda ingin menghapus Santri dari halaqah?")
                builder.setCancelable(true)
                builder.setPositiveButton("HAPUS") { dialog, _ ->
                    dialog.dismiss()
                    // The loading dialog stays up until setData, showSuccessMessage,
                    // showErrorMessage or openSuccessPage hides it.
                    showLoadingDialog()
                    presenter?.hapusSantri(data)
                }
                builder.show()
            }

        })

        et_absen.setOnClickListener {

            val builder = androidx.appcompat.app.AlertDialog.Builder(this, R.style.DialogPhoto)
            builder.setTitle("Info")
            builder.setMessage("Anda Sudah hadir untuk memulai Tahfidz?")
            // The dialog cannot be dismissed by tapping outside it. Only the SUDAH button calls
            // absenGuru.
            builder.setCancelable(false)
            builder.setPositiveButton("SUDAH") { dialog, _ ->
                dialog.dismiss()
                presenter?.absenGuru()
            }
            builder
                .setNegativeButton("BELUM") { dialog, _ -> dialog?.dismiss() }
            builder.show()

        }

        btn_add.setOnClickListener {
            openChooseSiswa()
        }

        btn_close.setOnClickListener { onClose() }
        // The "waktu" extra labels the halaqah. A missing extra shows as "Halaqah null".
        val type = intent.getStringExtra("waktu")
        et_nama_kelas.text = "Halaqah $type"
        et_type.text = type

    }

    private fun setupToolbar() {
        val data = intent.getSerializableExtra("data") as Jadwal
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.lbl_absen_tahfidz)
            elevation = 10.0f
            setBackgroundDrawable(ContextCompat.getDrawable(this@ListAbsensiTahfidzActivity, R.drawable.gradient_blue))
        }

    }

    @SuppressLint("SetTextI18n")
    override fun dataClass(staff: String, date: String, type: String) {
        val date = intent.getStringExtra("date")
        val type = intent.getStringExtra("waktu")
        et_date.text= Helper.getDateFormat(this, date!!, "yyyy-MM-dd", "EEEE, dd MMMM yyyy")
        et_type.text = type
        et_staff.text= staff


    }

    override fun onClose() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result reloads the list, whatever the request code. A picked student therefore
        // causes both a reload and updateSiswa.
        if(resultCode == Activity.RESULT_OK)
            reloadData()

        if (requestCode == OPEN_SISWA) {
            if (resultCode == Activity.RESULT_OK) {
                // A result with no Siswa, or one with a null nis, only shows a toast and updates
                // nothing.
                if (data?.getSerializableExtra("data") == null) {
                    toast(this, "Data not found")
                } else {
                    val model = data.getSerializableExtra("data") as Siswa
                    if (model.nis == null) {
                        toast(this, "Data not found")
                    } else {
                        presenter?.updateSiswa(model)
                    }
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Brings the last tapped row back into view when the user returns to this screen.
        if (currentPosition != -1)
            rv_list.scrollToPosition(currentPosition)
    }

    override fun reloadData() {
        // The spinner is switched on and old rows are cleared before the request, so stale rows
        // never show while loading. setData or an error callback switches the spinner off.
        sw_refresh.isRefreshing = true
        adapter.clearAdapter()
        presenter?.loadData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setData(list: List<Siswa>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        // The adapter is cleared again before filling, so a repeated response replaces the rows
        // instead of appending to them.
        adapter.clearAdapter()
        adapter.setItems(list)
        if (currentPosition != -1)
            rv_list.scrollToPosition(currentPosition)
    }


    override fun onJurnal(data: Jadwal) {
        val intent = Intent(this, JurnalActivity::class.java)
        intent.putExtra("data", data)
        startActivityForResult(intent, CODE_OPEN_CLASS)
    }

    override fun openSuccessPage() {
        hideLoadingDialog()
        // Both branches reload the list. With a remembered row, the branch also refreshes that row
        // and scrolls to it.
        if (currentPosition != -1) {
            reloadData()
            adapter.notifyItemChanged(currentPosition)
            rv_list.scrollToPosition(currentPosition)
        } else {
            reloadData()
        }

    }


    override fun openChooseSiswa() {
        val intent = Intent(this, ChooseSiswaActivity::class.java)
        startActivityForResult(intent, OPEN_SISWA)
    }

    override fun setSiswa(name: String?) {

        val builder = androidx.appcompat.app.AlertDialog.Builder(this, R.style.DialogPhoto)
        builder.setTitle("Info")
        builder.setMessage("Santri $name Sudah ditambahkan di Halaqah Anda")
        builder.setCancelable(false)
        builder.setPositiveButton("ok") { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()

    }

    override fun showSuccessMessage(message: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        if (message != null)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        // A success message also reloads the list, so the change it reports is shown.
        reloadData()
    }

    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        // Session, maintenance and update codes open their own screens. Any other code only shows
        // msg as a toast.
        if (code == RestException.CODE_USER_NOT_FOUND)
            restartLoginActivity()
        else if (code == RestException.CODE_MAINTENANCE)
            openMaintenanceActivity()
        else if (code == RestException.CODE_UPDATE_APP)
            openUpdateActivity()
        else
            toast(this, msg)
    }

    override fun startingUpActivity(savedInstaceState: Bundle?) {
        // renderView runs first so that the adapter, list and listeners exist before the presenter
        // can call setData or dataClass.
        renderView()
        presenter?.onViewCreated(intent)
    }

    override fun createPresenter(): ListAbsensiTahfidzPresenter = ListAbsensiTahfidzPresenter(this, this)

    override fun createLayout(): Int = R.layout.activity_list_halaqah
}
