/*
 * Shows one class session's student list, filled by the presenter through dataClass for the header
 * and setData for the rows. Tapping a student opens a four-choice attendance dialog whose answer
 * goes to presenter.onAbsen. The tapped row is remembered so that each reload and resume scrolls
 * back to it. The teacher-presence dialog, the journal button and image taps either call the
 * presenter or open other screens, and any screen that returns RESULT_OK triggers a reload. Three
 * known error codes open the login, maintenance or update screens instead of a dialog.
 */
package id.ralrivik.android.feature.jadwal.kelas

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.display.DisplayActivity
import id.ralrivik.android.feature.jadwal.jurnal.JurnalActivity
import id.ralrivik.android.models.jadwal.Jadwal
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.utils.Helper

class ListKelasActivity : BaseActivity<ListKelasPresenter, ListKelasContract.View>(),
  ListKelasContract.View {

  /**
   * The refresh listener that uses this is set before it is assigned, which works because that
   * listener only runs on a user swipe after renderView has returned.
   */
  private lateinit var scrollListener: EndlessRecyclerViewScrollListener
  /**
   * onActivityResult does not check the request code, so both codes lead to the same reload.
   */
  private val CODE_OPEN_CLASS = 1000
  private val CODE_OPEN_ADD = 1001
  /**
   * -1 means no student has been tapped yet; a tap sets it to that row's adapter position.
   */
  private var currentPosition: Int = -1
  val adapter = ListKelasAdapter()

  override fun createLayout(): Int {
    return R.layout.activity_list_kelas
  }

  override fun createPresenter(): ListKelasPresenter {
    return ListKelasPresenter(this, this)
  }

  override fun startingUpActivity(savedInstanceState: Bundle?) {
    // renderView runs first so the adapter and listeners exist before the presenter calls back
    // into the view.
    renderView()
    presenter?.onViewCreated(intent)
  }

  private fun renderView() {

    // This must come before setupToolbar, which reads supportActionBar.
    setSupportActionBar(findViewById<Toolbar>(R.id.toolbarc))
    setupToolbar()
    findViewById<SwipeRefreshLayout>(R.id.sw_refresh).setOnRefreshListener {
      // The endless-scroll state is reset before the list is reloaded, so its counts start again
      // from an empty list.
      scrollListener.resetState()
      reloadData()
    }

    val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    findViewById<RecyclerView>(R.id.rv_list).layoutManager = manager
    findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
    scrollListener = object : EndlessRecyclerViewScrollListener(manager) {
      override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {

      }

      override fun onFirstItemVisible(visible: Boolean) {
        // Swipe refresh is enabled only when the first row is visible and the list is not empty,
        // so an empty list cannot be refreshed by swiping.
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isEnabled =
          (visible && adapter.itemCount > 0)
      }

    }

    findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(scrollListener)

    adapter.setCallback(object : ListKelasAdapter.ItemClickCallback {

      override fun onClick(data: Siswa, position: Int) {
        currentPosition = position
        val builder: AlertDialog.Builder = AlertDialog.Builder(this@ListKelasActivity)
        builder.setTitle("Kehadiran Siswa")
        val animals = arrayOf(
          getString(R.string.lbl_hadir), getString(R.string.lbl_sakit),
          getString(R.string.lbl_izin), getString(R.string.lbl_send_kitchen)
        )
        // The position of each label maps to a status string, and the fourth label sends "alfa";
        // the label order and the branches below must stay in step.
        builder.setItems(animals) { dialog, which ->
          when (which) {
            // Each branch throws if the student's nis is null.
            0 -> presenter?.onAbsen(data.nis!!, "hadir")
            1 -> presenter?.onAbsen(data.nis!!, "sakit")
            2 -> presenter?.onAbsen(data.nis!!, "izin")
            3 -> presenter?.onAbsen(data.nis!!, "alfa")
          }
        }
        builder.create().show()
      }

      override fun onImages(data: Siswa) {
        // Rows whose student has no image do nothing when tapped.
        data.img?.let { onCheckDownload(it) }
      }
    })

    findViewById<TextView>(R.id.et_absen).setOnClickListener {

      val builder: androidx.appcompat.app.AlertDialog.Builder =
        androidx.appcompat.app.AlertDialog.Builder(this, R.style.DialogPhoto)
      builder.setTitle("Info")
      builder.setMessage("Anda Sudah hadir dikelas untuk memulai KBM?")
      // The dialog cannot be dismissed by touching outside it; only SUDAH calls absenGuru.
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

    findViewById<FrameLayout>(R.id.btn_jurnal).setOnClickListener {
      presenter?.jurnalPage()
    }

    findViewById<ImageView>(R.id.btn_close).setOnClickListener {
      onClose()
    }
  }

  private fun setupToolbar() {
    val data = intent.getSerializableExtra("data")
    // The same "data" Jadwal is used here for the toolbar title, and the cast fails if the extra
    // is missing.
    val item = data as Jadwal
    supportActionBar?.let {
      it.setDisplayHomeAsUpEnabled(true)
      it.setDisplayShowHomeEnabled(true)
      it.title = item.nama_kelas
      it.elevation = 10.0f
      it.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gradient_blue))
    }
  }

  @SuppressLint("SetTextI18n")
  override fun dataClass(
    hari: String,
    jam: String,
    nama_kelas: String,
    mata_pelajaran: String,
    staff: String,
    date: String
  ) {
    findViewById<TextView>(R.id.et_hari).text = "$hari - $jam"
    // Helper converts the yyyy-MM-dd input into a weekday, day, full month and year form.
    findViewById<TextView>(R.id.et_date).text =
      Helper.getDateFormat(this, date, "yyyy-MM-dd", "EEEE, dd MMMM yyyy")
    findViewById<TextView>(R.id.et_nama_kelas).text = nama_kelas
    findViewById<TextView>(R.id.et_mata_pelajaran).text = mata_pelajaran
    findViewById<TextView>(R.id.et_staff).text = staff
  }

  override fun setData(list: List<Siswa>) {
    hideLoadingDialog()
    findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
    // The adapter is cleared first so the new list replaces the old rows rather than being added
    // to them.
    adapter.clearAdapter()
    adapter.setItems(list)
    if (currentPosition != -1) {
      findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(currentPosition)
    }
  }

  override fun reloadData() {
    findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = true
    presenter?.loadData()
  }

  override fun onCheckDownload(images: String) {
    val intent = Intent(this@ListKelasActivity, DisplayActivity::class.java)
    intent.putExtra("data", images)
    // The image string is sent under both "data" and "img".
    intent.putExtra("img", images)
    startActivityForResult(intent, CODE_OPEN_ADD)
  }

  override fun showSuccessMessage(message: String?) {
    hideLoadingDialog()
    findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
    if (message != null) {
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    // The refresh indicator is turned off above and then on again here, because reloadData sets it
    // back to true.
    reloadData()
  }

  override fun showErrorMessage(statusCode: Int, msg: String) {
    hideLoadingDialog()
    findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false

    // The three known status codes open their own screens and stop here; any other code shows
    // the Info dialog below.
    if (statusCode == RestException.CODE_USER_NOT_FOUND) {
      restartLoginActivity()
      return
    } else if (statusCode == RestException.CODE_MAINTENANCE) {
      openMaintenanceActivity()
      return
    } else if (statusCode == RestException.CODE_UPDATE_APP) {
      openUpdateActivity()
      return
    }
    val builder: androidx.appcompat.app.AlertDialog.Builder =
      androidx.appcompat.app.AlertDialog.Builder(this, R.style.DialogPhoto)
    builder.setTitle("Info")
    builder.setMessage(msg)
    builder.setCancelable(false)

    builder.setPositiveButton(
      "ok"
    ) { dialog, which ->
      dialog.dismiss()
    }


    builder.show()
  }

  override fun onClose() {
    finish()
  }

  override fun openSuccessPage() {
    hideLoadingDialog()
    // notifyItemChanged redraws the tapped row from the adapter's current items; the rows are
    // replaced later, when setData receives the reloaded list.
    if (currentPosition != -1) {
      reloadData()
      adapter.notifyItemChanged(currentPosition)
      findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(currentPosition)
    } else {
      reloadData()
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        // The activity finishes on the up button, and the item is still passed to super
        // afterwards.
        finish()
      }
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onDestroy() {
    super.onDestroy()
    // The presenter is released after the activity's own teardown.
    presenter?.onDestroy()
  }

  override fun onResume() {
    super.onResume()
    // This restores the scroll to the last tapped row when returning from a child screen or the
    // background.
    if (currentPosition != -1) {
      findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(currentPosition)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Any child screen returning RESULT_OK causes a reload, whether it is the image viewer or the
    // journal screen.
    if (resultCode == RESULT_OK) {
      reloadData()
    }
  }

  override fun onJurnal(data: Jadwal) {
    val intent = Intent(this@ListKelasActivity, JurnalActivity::class.java)
    // The Jadwal is passed on under the key "data", which is the key JurnalPresenter.onViewCreated
    // reads.
    intent.putExtra("data", data)
    startActivityForResult(intent, CODE_OPEN_CLASS)
  }
}
