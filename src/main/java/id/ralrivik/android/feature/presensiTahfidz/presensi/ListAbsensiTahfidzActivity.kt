/*
 * Shows the students of one halaqah and lets the user record each one's attendance through a
 * pick-one dialog, handing the choice to the presenter. The presenter reports back through the
 * contract callbacks (setData, showErrorMessage, showSuccessMessage, setSiswa). reloadData starts
 * a fetch that setData or showErrorMessage finishes. Any OK result from a launched screen triggers
 * a reload. A student picked in ChooseSiswaActivity is passed to the presenter only after it is
 * checked.
 */
package id.ralrivik.android.feature.presensiTahfidz.presensi

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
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

class ListAbsensiTahfidzActivity : BaseActivity<ListAbsensiTahfidzPresenter, ListAbsensiTahfidzContract.View>(), ListAbsensiTahfidzContract.View {

    // Assigned in renderView before the swipe-refresh listener that calls resetState on it can
    // fire.
    private lateinit var scrollListener:EndlessRecyclerViewScrollListener

    // Shared by renderView, reloadData and setData, so every load empties and refills this one
    // list.
    val adapter = ListAbsensiTahfidzAdapter()
    // Request codes; OPEN_SISWA is the only one onActivityResult tells apart, while
    // CODE_OPEN_CLASS results count only through their result code.
    private val CODE_OPEN_CLASS = 1000
    private val OPEN_SISWA = 1008

    private fun renderView(){
        setSupportActionBar(toolbarc)

        // Resets the endless-scroll counters before reloading, so paging starts again from the
        // first page.
        sw_refresh.setOnRefreshListener {
            scrollListener.resetState()
            reloadData()
        }

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_list.layoutManager = linearLayoutManager
        rv_list.adapter = adapter

        scrollListener = object : EndlessRecyclerViewScrollListener(linearLayoutManager){
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {

            }

            // Pull-to-refresh is on only when the top row is visible and the list has rows; an
            // empty list turns it off.
            override fun onFirstItemVisible(isVisible: Boolean) {
                sw_refresh.isEnabled = isVisible && adapter.itemCount > 0
            }
        }
        rv_list.addOnScrollListener(scrollListener)

        adapter.setCallback(object : ListAbsensiTahfidzAdapter.ItemClickCallback{
            override fun onClick(data: Siswa) {
                val alertDialog = AlertDialog.Builder(this@ListAbsensiTahfidzActivity)
                alertDialog.setTitle("Kehadiran Pengampu")
                val items = arrayOf<String>(
                        getString(R.string.lbl_hadir),
                        getString(R.string.lbl_sakit),
                        getString(R.string.lbl_izin),
                        getString(R.string.lbl_send_kitchen))

                // The tapped row's position picks the status string sent to the presenter, for
                // example which = 1 sends "sakit". Any other index leaves status null, so nothing
                // is sent. data.nis!! throws if the student has no nis.
                alertDialog.setItems(items) { dialog, which ->
                    var status:String? = null
                    when(which){
                        0 -> status = "hadir"
                        1 -> status = "sakit"
                        2 -> status = "izin"
                        3 -> status = "alfa"
                    }

                    if(presenter != null && status != null)
                        this@ListAbsensiTahfidzActivity.presenter!!.onAbsen(data.nis!!, status)
                }

                alertDialog.create().show()
            }

        })

        btn_close.setOnClickListener {
            onClose()
        }

        // The "waktu" extra labels the screen, so a value X shows "Halaqah X".
        val type = intent.getStringExtra("waktu")
        et_nama_kelas.text = "Halaqah $type"
        et_type.text = type

        et_absen.visibility = View.GONE
        btn_add.visibility = View.GONE
    }

    private fun setupToolbar(){
        val jadwal = intent.getSerializableExtra("data") as Jadwal
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.lbl_absen_pengampu)
            elevation = 10.0f
            setBackgroundDrawable(ContextCompat.getDrawable(this@ListAbsensiTahfidzActivity, R.drawable.gradient_blue))
        }
    }

    // The staff parameter is shown, but the date and type shown come from the intent extras. A
    // missing "date" extra throws at the !!. The date is converted from yyyy-MM-dd to a
    // weekday-first long form.
    @SuppressLint("SetTextI18n")
    override fun dataClass(staff:String, date:String, type:String) {
        val dateBuilder = intent.getStringExtra("date")
        val type = intent.getStringExtra("waktu")

        et_date.text = Helper.getDateFormat(this, dateBuilder!!, "yyyy-MM-dd", "EEEE, dd MMMM yyyy")
        et_type.text = type
        et_staff.text = staff
    }

    // Any OK result reloads the list, whatever the request code. For OPEN_SISWA, a missing intent,
    // a missing extra or a null nis only shows a toast, and updateSiswa is not called.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode == Activity.RESULT_OK)
            reloadData()

        if(requestCode == OPEN_SISWA && resultCode == Activity.RESULT_OK){
            if(data == null){
                toast(this, "Data not found")
                return
            }
            if(data.getSerializableExtra("data") == null){
                toast(this, "Data not found")
                return
            } else {
                val siswa = data.getSerializableExtra("data") as Siswa
                if(siswa.nis == null){
                    toast(this, "Data not found")
                }else presenter?.updateSiswa(siswa)
            }
        }
    }

    override fun onClose() {
        finish()
    }

    // Tells the presenter the view is gone, after the base class has torn down.
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    // The journal screen's OK result reloads this list through onActivityResult.
    override fun onJurnal(data: Jadwal) {
        val nextPage = Intent(this, JurnalActivity::class.java)
        nextPage.putExtra("data", data)
        startActivityForResult(nextPage, CODE_OPEN_CLASS)
    }

    // Home finishes the screen, and the event is still passed to the superclass.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun openChooseSiswa() {
        val nextPage = Intent(this, ChooseSiswaActivity::class.java)
        startActivityForResult(nextPage, OPEN_SISWA)
    }

    override fun openSuccessPage() {
        reloadData()
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show()
    }

    // Turns the spinner on and empties the list before fetching; setData or showErrorMessage later
    // turn the spinner off.
    override fun reloadData() {
        sw_refresh.isRefreshing = true
        adapter.clearAdapter()
        presenter?.loadData()
    }

    // Clears again, so results replace the list instead of adding to rows that may have arrived in
    // between.
    override fun setData(list: MutableList<Siswa>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        adapter.clearAdapter()
        adapter.setItems(list)
    }

    // The dialog cannot be cancelled, so only the ok button closes it.
    override fun setSiswa(name: String?) {
        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this, R.style.DialogPhoto)
        alertDialog.setTitle("Info")
        alertDialog.setMessage("Santri $name Sudah ditambahkan di Halaqah Anda")
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton("ok"){ dialog, p1 ->
            dialog.dismiss()
        }
        alertDialog.show()
    }

    // Sends known codes to their screens: user not found restarts login, maintenance and update
    // codes open those screens, and any other code shows msg.
    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        if(code == RestException.CODE_USER_NOT_FOUND){
            restartLoginActivity()
        }
        else if(code == RestException.CODE_MAINTENANCE) openMaintenanceActivity()
        else if(code == RestException.CODE_UPDATE_APP) openUpdateActivity()
        else toast(this, msg)

    }

    // The message is optional, but the list reloads either way.
    override fun showSuccessMessage(msg: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        msg?.let {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
        reloadData()
    }

    // renderView wires up the views and the adapter before the presenter first receives the
    // intent.
    override fun startingUpActivity(state: Bundle?) {
        renderView()
        presenter?.onViewCreated(intent)
    }

    // The activity is passed both as the first argument and as the second.
    override fun createPresenter(): ListAbsensiTahfidzPresenter?{
        return this?.let { ListAbsensiTahfidzPresenter(it, this) }
    }

    override fun createLayout(): Int {
        return R.layout.activity_list_halaqah
    }

}
