/*
 * Shows the santri of a fasting attendance session in a list. From that list the user can mark a
 * santri as "Puasa", remove a santri, add one from a chooser screen, and confirm the teacher's own
 * attendance. The activity does no loading itself: each user action calls the presenter, and the
 * presenter answers through the contract callbacks (setData, openSuccessPage, showSuccessMessage,
 * showErrorMessage, setSiswa, dataClass). reloadData empties the adapter and asks for a fresh
 * load, and setData refills it and scrolls back to the last tapped row.
 */
package id.ralrivik.android.feature.santriPuasa.absensi

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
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

import kotlinx.android.synthetic.main.activity_list_puasa.*

class ListAbsensiPuasaActivity :
        BaseActivity<ListAbsensiPuasaPresenter, ListAbsensiPuasaContract.View>(),
        ListAbsensiPuasaContract.View {

    // Index of the last tapped row, or -1 if none. While it is set, setData, onResume and
    // openSuccessPage scroll back to it.
    private var currentPosition = -1
    val adapter = ListAbsensiPuasaAdapter()
    // Assigned in renderView after the refresh listener is registered. This works because that
    // listener only runs on a later swipe gesture.
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener

    // Request codes for startActivityForResult. Only OPEN_SISWA gets its own branch in
    // onActivityResult.
    private val CODE_OPEN_CLASS = 1000
    private val OPEN_SISWA = 1008


    private fun renderView() {
        setSupportActionBar(toolbarc)

        sw_refresh.setOnRefreshListener {
            // The endless-scroll state is reset before reloading so its counters start over with
            // the emptied list.
            scrollListener.resetState()
            this.reloadData()
        }

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_list.layoutManager = linearLayoutManager
        rv_list.adapter = adapter
        scrollListener = object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun onFirstItemVisible(isVisible: Boolean) {
                // Pull-to-refresh is enabled only while the first item is visible and the adapter
                // holds items, so a swipe further down the list scrolls instead of refreshing.
                sw_refresh.isEnabled = isVisible && adapter.itemCount > 0
            }

            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {

            }
        }
        rv_list.addOnScrollListener(scrollListener)
        adapter.setCallback(object :ListAbsensiPuasaAdapter.ItemClickCallback{
            override fun onClick(data: Siswa, position: Int) {
                currentPosition = position
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@ListAbsensiPuasaActivity)
                builder.setTitle("Ubah Status")
                // There is a single option, so index 0 is the only case the click listener
                // handles.
                val strings = arrayOf<String>("Puasa")
                builder.setItems(strings,
                        DialogInterface.OnClickListener { dialog, which ->
                            when (which) {
                                0 -> {
                                    // Both nis and id_kelas are force-unwrapped, so a Siswa
                                    // missing either one throws a NullPointerException here.
                                    presenter?.onAbsen(data.nis!!,data.id_kelas!!,"Puasa")
                                }
                            }
                        })

                builder.create().show()
            }

            override fun onDelete(data: Siswa) {
             val builder: AlertDialog.Builder = AlertDialog.Builder(this@ListAbsensiPuasaActivity)
                builder.setTitle("Info")
                builder.setMessage("Anda ingin menghapus Santri dari halaqah?")
                builder.setCancelable(true)
                builder.setPositiveButton(
                        "HAPUS"
                ) { dialog: DialogInterface, id: Int ->
                    dialog.dismiss()
                    // The loading dialog is hidden again by whichever callback answers: setData,
                    // openSuccessPage, showSuccessMessage or showErrorMessage.
                    showLoadingDialog()
                    presenter?.hapusSantri(data)
                }
                builder.show()
            }

        })



        et_absen.setOnClickListener {

            val builder: androidx.appcompat.app.AlertDialog.Builder =
                androidx.appcompat.app.AlertDialog.Builder(
                    this@ListAbsensiPuasaActivity,
                    R.style.DialogPhoto
                )
            builder.setTitle("Info")
            builder.setMessage("Anda Sudah hadir untuk memulai Tahfidz?")
            // The dialog cannot be dismissed by tapping outside. Only SUDAH reaches absenGuru, and
            // BELUM just closes it.
            builder.setCancelable(false)
            builder.setPositiveButton(
                "SUDAH"
            ) { dialog: DialogInterface, id: Int ->
                dialog.dismiss()
                presenter?.absenGuru()
            }
            builder.setNegativeButton(
                "BELUM"
            ) { dialog: DialogInterface, id: Int ->
                dialog.dismiss()
            }
            builder.show()
        }
        btn_add.setOnClickListener {
            openChooseSiswa()
        }
        btn_close.setOnClickListener {
            onClose()
        }
        // The same id_puasa extra fills both the class-name field and the type field. dataClass
        // later writes et_type again from the same extra.
        val type =  intent.getStringExtra("id_puasa")
        et_nama_kelas.text = type
        et_type.text = type
    }

    private fun setupToolbar() {
        val jadwal = intent.getSerializableExtra("data") as Jadwal
        // The up arrow enabled here arrives as android.R.id.home, which onOptionsItemSelected
        // handles by finishing.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.lbl_puasa)
            elevation = 10f
            setBackgroundDrawable(
                ContextCompat.getDrawable(
                    this@ListAbsensiPuasaActivity,
                    R.drawable.gradient_blue
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result triggers a reload, whatever the request code. The OPEN_SISWA branch below
        // then also checks the returned Siswa.
        if (resultCode == Activity.RESULT_OK) {
            this.reloadData()
        }
        if (requestCode == OPEN_SISWA && resultCode == Activity.RESULT_OK) {
            // Each of the three failure cases (no intent, no "data" extra, or a null nis) shows
            // the same toast and returns before updateSiswa is called.
            if (data == null) {
                toast(this, this, "Data not found")
                return
            }
            if (data.getSerializableExtra("data") == null) {
                toast(this, this, "Data not found")
                return
            }
            val siswa = data.getSerializableExtra("data") as Siswa

            if (siswa.nis == null) {
                toast(this, this, "Data not found")
                return
            } else {
                presenter?.updateSiswa(siswa)
            }
        }
    }

    override fun onClose() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onJurnal(data: Jadwal) {
        val intent = Intent(this,JurnalActivity::class.java)
        intent.putExtra("data",data)
        startActivityForResult(intent,CODE_OPEN_CLASS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Coming back from another screen scrolls the list to the row the user last tapped.
        if (currentPosition != -1) {
            rv_list.scrollToPosition(currentPosition)
        }
    }

    override fun openChooseSiswa() {
        startActivityForResult(
            Intent(this, ChooseSiswaActivity::class.java),
            OPEN_SISWA
        )
    }

    override fun openSuccessPage() {
        hideLoadingDialog()
        // Example: tapping row 5 sets currentPosition to 5, so after a successful update the list
        // reloads, row 5 is redrawn and scrolled into view. With -1 only the reload happens.
        if (currentPosition != -1) {
            reloadData()
            adapter.notifyItemChanged(currentPosition)
            rv_list.scrollToPosition(currentPosition)
        }else{
            reloadData()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun dataClass(staff: String, date: String, type: String) {
        // These locals shadow the date and type parameters, so only staff is taken from the
        // arguments. Date and type come from the launching intent.
        val date = intent.getStringExtra("date")
        val type = intent.getStringExtra("id_puasa")
        // If the "date" extra is missing, the !! throws. Otherwise the stored yyyy-MM-dd string is
        // reformatted to show weekday, day, month name and year.
        et_date.text = Helper.getDateFormat(this,date!!,"yyyy-MM-dd","EEEE, dd MMMM yyyy")
        et_type.text = type
        et_staff.text = staff
    }

    override fun reloadData() {
        // The spinner is turned on and the list emptied before loadData. setData,
        // showSuccessMessage or showErrorMessage turn the spinner off.
        sw_refresh.isRefreshing = true
        adapter.clearAdapter()
        presenter?.loadData()
    }

    override fun setData(list: MutableList<Siswa>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        // The adapter is cleared again so each response replaces the rows instead of adding to
        // them.
        adapter.clearAdapter()

        adapter.setItems(list)
        // The scroll is restored after the new items are set, so the saved index points into the
        // fresh list.
        if (currentPosition != -1) {
            rv_list.scrollToPosition(currentPosition)
        }
    }

    override fun setSiswa(name: String?) {
        val builder: androidx.appcompat.app.AlertDialog.Builder =
            androidx.appcompat.app.AlertDialog.Builder(
                this@ListAbsensiPuasaActivity,
                R.style.DialogPhoto
            )
        builder.setTitle("Info")
        // If name is null, the string template renders it as "null".
        builder.setMessage("Santri $name Sudah ditambahkan di Halaqah Anda")
        builder.setCancelable(false)
        builder.setPositiveButton(
            "ok"
        ) { dialog: DialogInterface, id: Int ->
                dialog.dismiss()

        }
        builder.show()
    }

    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        // Three codes open app-wide screens (login, maintenance, update). Any other code only
        // shows msg as a toast.
        if (code == RestException.CODE_USER_NOT_FOUND) {
            restartLoginActivity()
        } else if (code == RestException.CODE_MAINTENANCE) {
            openMaintenanceActivity()
        } else if (code == RestException.CODE_UPDATE_APP) {
            openUpdateActivity()
        } else {
            toast(this, this, msg)
        }
    }

    override fun showSuccessMessage(message: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        // The toast is skipped for a null message, but the reload below runs either way.
        message?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        this.reloadData()
    }

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        // renderView runs before onViewCreated so the adapter, listeners and scrollListener exist
        // before the presenter pushes data.
        renderView()
        presenter?.onViewCreated(this.intent)
    }

    override fun createPresenter() = ListAbsensiPuasaPresenter(this, this)

    override fun createLayout() = R.layout.activity_list_puasa
}
