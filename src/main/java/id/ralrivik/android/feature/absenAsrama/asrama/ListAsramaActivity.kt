/*
 * Shows the students of one dormitory, which arrives in the launching intent under "data", and
 * lets the supervisor record attendance. The activity builds its views, then hands the intent to
 * the presenter. The presenter reads the Asrama, sends header text back through dataClass and
 * starts the first load. Results come back through setData, openSuccessPage, showSuccessMessage or
 * showErrorMessage. Each success path calls reloadData, which clears the adapter and asks the
 * presenter to fetch the list again.
 */
package id.ralrivik.android.feature.absenAsrama.asrama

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
import id.ralrivik.android.feature.jadwal.jurnal.JurnalActivity
import id.ralrivik.android.models.asrama.Asrama
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.utils.Helper

import kotlinx.android.synthetic.main.activity_list_asrama.*

class ListAsramaActivity : BaseActivity<ListAsramaPresenter, ListAsramaContract.View>(), ListAsramaContract.View {

    // Initialised in renderView. Every swipe-refresh resets it so its scroll state restarts along
    // with the cleared list.
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    // Holds the Siswa rows, which are cleared and refilled on every load rather than appended to.
    val adapter = ListAsramaAdapter()

    // Request code for JurnalActivity; onActivityResult never checks it and reloads on any
    // RESULT_OK.
    private val CODE_OPEN_CLASS = 1000

    override fun createPresenter(): ListAsramaPresenter = ListAsramaPresenter(this, this)

    override fun createLayout(): Int = R.layout.activity_list_asrama

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()

        // Runs after renderView so that the lateinit scrollListener and the adapter callback exist
        // before any presenter callback arrives.
        presenter?.onViewCreated(intent)
    }

    private fun renderView(){
        setSupportActionBar(toolbarc)
        setupToolbar()

        sw_refresh.setOnRefreshListener {
            scrollListener.resetState()
            reloadData()
        }

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        with(rv_list){
            this.layoutManager = layoutManager
            adapter = this@ListAsramaActivity.adapter

            // onLoadMore is empty, so the whole list comes from one call; this listener only
            // toggles swipe-refresh.
            scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager){
                override fun onFirstItemVisible(isVisible: Boolean) {
                    // Swipe-refresh is allowed only while the first row is visible and the list
                    // has rows; an empty list leaves it disabled even at the top.
                    sw_refresh.isEnabled = isVisible && this@ListAsramaActivity.adapter.itemCount > 0
                }

                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {

                }

            }
            addOnScrollListener(scrollListener)
        }

        adapter.setCallback(object : ListAsramaAdapter.ItemClickCallback {
            override fun onClick(data: Siswa) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@ListAsramaActivity)
                builder.setTitle("Kehadiran Santri")
                // The dialog has a single option, so item index 0 is the only case and maps to the
                // status "Tidak Ada".
                var array = arrayOf<CharSequence>(this@ListAsramaActivity.getString(R.string.lbl_tidak_ada))
                builder.setItems(array
                ) { dialog, item ->
                    when (item) {
                        0 -> {
                            // Needs a non-null nis; the force-unwrap throws for a student without
                            // one.
                            presenter?.onAbsen(data.nis!!,"Tidak Ada")
                        }
                    }
                }
                builder.create().show()
            }

        })

        // Asks for confirmation before recording the supervisor's own attendance. The dialog
        // cannot be cancelled, and only "SUDAH" reaches the presenter.
        et_absen.setOnClickListener{
            val builder = androidx.appcompat.app.AlertDialog.Builder(this,
                R.style.DialogPhoto
            )

            builder.setTitle("Info")
            builder.setMessage("Anda Sudah hadir di Kamar dan siap memeriksa Santri?")

            builder.setCancelable(false)
            builder.setPositiveButton("SUDAH") { dialog, which ->
                dialog.dismiss()
                presenter?.absenGuru()
            }
            builder.setNegativeButton("BELUM") { dialog, which ->
                dialog.dismiss()
            }
            builder.show()
        }

        btn_close.setOnClickListener {
            onClose()
        }
    }

    private fun setupToolbar() {

        // The cast throws if the extra is missing or not an Asrama; the presenter reads the same
        // extra again.
        var data = intent.getSerializableExtra("data") as Asrama
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = data.nama_asrama

            elevation = 10f
            setBackgroundDrawable(ContextCompat.getDrawable(this@ListAsramaActivity, R.drawable.gradient_blue))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun dataClass(nama_asrama: String, date : String, musrif : String, jumlah_santri : String){
        // Converts the server's yyyy-MM-dd string into a weekday, day, month-name and year form.
        et_date.text = Helper.getDateFormat(this@ListAsramaActivity,date,"yyyy-MM-dd", "EEEE, dd MMMM yyyy")
        et_nama_kelas.text = nama_asrama
        et_mata_pelajaran.text = "Jumlah Santri: ${jumlah_santri}"
        et_staff.text = "Musyrif:${musrif}"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The up arrow closes the screen, and the call still falls through to super.
        if(item.itemId == android.R.id.home){
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onJurnal(data: Asrama) {
        val intent = Intent(this, JurnalActivity::class.java)
        intent.putExtra("data", data)

        startActivityForResult(intent, CODE_OPEN_CLASS)
    }

    override fun onClose() {
        finish()
    }

    override fun openSuccessPage() {
        // Called after an attendance call succeeds, so the list refreshes to show the new state.
        reloadData()
        Toast.makeText(this@ListAsramaActivity, "Success", Toast.LENGTH_SHORT).show()
    }

    override fun setData(list: List<Siswa>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false

        // Clearing first makes the new list replace the old rows.
        adapter.clearAdapter()
        adapter.setItems(list)
    }

    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false

        // These codes send the user to another screen and skip the message dialog.
        if (code == RestException.CODE_USER_NOT_FOUND){
            restartLoginActivity()
            return
        } else if (code == RestException.CODE_MAINTENANCE){
            openMaintenanceActivity()
            return
        }
        else if (code == RestException.CODE_UPDATE_APP){
            openUpdateActivity()
            return
        }

        val builder = androidx
            .appcompat.app
            .AlertDialog.Builder(this, R.style.DialogPhoto)

        builder.setTitle("Info")
        builder.setMessage(msg)

        builder.setCancelable(false)
        builder.setPositiveButton("ok") { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

    override fun showSuccessMessage(msg: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false

        // A null message skips the toast, but the list still reloads.
        msg?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        reloadData()
    }

    override fun reloadData() {
        // Both setData and showErrorMessage turn this spinner off again.
        sw_refresh.isRefreshing = true

        adapter.clearAdapter()
        presenter?.loadData()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) reloadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwards to the presenter, which passes the call on to the interactor.
        presenter?.onDestroy()
    }
}
