/*
 * Displays one request in detail: header fields, a list of line items, a timeline of steps, and
 * action buttons that depend on the user's role and the request status. DetailPresenter drives the
 * screen. startingUpActivity wires the views and then passes the launching intent to the
 * presenter. The presenter sends data back through setInfo, setProducts and setJob, and reports
 * errors through showMessage. Each action button opens a confirmation AlertDialog whose positive
 * button calls presenter.onAprove with an action key and an optional typed text. Swipe-to-refresh,
 * the back key and the toolbar home button go through reloadData and onClose.
 */
package id.ralrivik.android.feature.pengadaan.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;



import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dialog.PaymentDialog;
import id.ralrivik.android.feature.dialog.PriceDialog;
import id.ralrivik.android.feature.display.DisplayActivity;
import id.ralrivik.android.feature.printer.PrinterActivity;
import id.ralrivik.android.models.job.DetailsJob;
import id.ralrivik.android.models.transaction.DetailTransaction;
import id.ralrivik.android.models.transaction.DetailTransaction.Data;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.toast;
import id.ralrivik.android.utils.AppConstant.CURRENCY;
import id.ralrivik.android.utils.AppConstant.DECIMAL;
import id.ralrivik.android.utils.Helper;

import kotlinx.android.synthetic.main.activity_pengadaan_detail.*;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

/**
 * Acts as the view for DetailPresenter and also listens to PaymentDialog and PriceDialog. Because
 * it implements both dialog listeners, a dialog result such as onPriceSaved or onPay comes back
 * here and is forwarded to the presenter.
 */
class DetailActivity : BaseActivity<DetailPresenter, DetailContract.View>(), DetailContract.View, PaymentDialog.Listener, PriceDialog.Listener {

    /**
     * Holds the line items delivered by setProducts. Its click callbacks open the price dialog or
     * the image viewer.
     */
    private val adapter: DetailAdapter = DetailAdapter()

    /**
     * Holds the timeline entries delivered by setJob. setJob clears it before every refill, so
     * entries from an earlier load are not kept.
     */
    private val timeLineAdapter: TimeLineAdapter = TimeLineAdapter()
    /**
     * Request code for DisplayActivity. onActivityResult only calls super, so nothing in this
     * class acts on the returned result.
     */
    private val CODE_OPEN_ADD = 1001

    override fun createLayout(): Int {
        return R.layout.activity_pengadaan_detail
    }

    /**
     * renderView runs before the presenter sees the intent. This way the adapters are attached and
     * the listeners are set before any data the presenter loads is pushed into the views.
     */
    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()
        presenter?.onViewCreated(intent)
    }

    /**
     * The activity is handed to the presenter, which calls back through the DetailContract.View
     * methods below.
     */
    override fun createPresenter(): DetailPresenter {
        return DetailPresenter(this, this)
    }

    /**
     * Sets up the two lists and the swipe-to-refresh. It then installs one confirmation dialog per
     * action button. Every dialog is non-cancelable, so it closes only through one of its two
     * buttons, and AlertDialog dismisses itself after either button is pressed.
     */
    private fun renderView() {
        DECIMAL.decimalData
        sw_refresh.isRefreshing = false
        // A pull gesture reloads the detail and the transaction through reloadData. The spinner is
        // stopped again by setProducts, setJob or showMessage.
        sw_refresh.setOnRefreshListener {
            reloadData()
        }
        rv_list.layoutManager = LinearLayoutManager(this@DetailActivity, LinearLayoutManager.VERTICAL, false)
        rv_list.adapter = adapter
        adapter.setCallback(object : DetailAdapter.ItemClickCallback {
            // Tapping an item opens PriceDialog for that item. The log line uses !! on id_product,
            // so that field must be non-null here.
            override fun onClick(data: Data) {
                openCommentDialog(data)
                Log.d(
                    "nomorn",
                    data.id_product!! + data.no_invoice
                )
            }

            // Image taps only open the viewer when the item has an img value. A null img is
            // ignored.
            override fun onImages(data: Data) {
                data.img?.let { onCheckDownload(it) }
            }

        })
        rv_list2.layoutManager = LinearLayoutManager(this@DetailActivity, LinearLayoutManager.VERTICAL, false)
        rv_list2.adapter = timeLineAdapter

        // The first approval step sends the action key aprove_mudir with whatever message was
        // typed.
        btn_aprovemudir.setOnClickListener(View.OnClickListener {
            val builder = AlertDialog.Builder(this@DetailActivity)
            //set title for alert dialog
            builder.setTitle("Info")
            //set message for alert dialog
            builder.setMessage("Apakah Anda menyetujui Pengajuan ini? klik Setuju. Selanjutnya data akan dikirim ke Manager untuk di lakukan persetujuan")
            // Each dialog gets its own new EditText, so text typed in a dialog that was closed
            // earlier is not carried over.
            val input = EditText(this@DetailActivity)
            input.setBackgroundColor(Color.TRANSPARENT)
            input.hint = "Pesan untuk pengadaan ini, jika ada..."
            input.setPaddingRelative(60, 15, 60, 15)
            input.gravity = Gravity.TOP or Gravity.LEFT
            input.setSingleLine(false)
            builder.setView(input)
            //performing positive action
            builder.setCancelable(false)
            // Both branches call onAprove with the same text, so an empty message is accepted and
            // sent as an empty string.
            builder.setPositiveButton("Setuju") { dialogInterface, which ->
                val data = input.text.toString()
                if (data != "") {
                    presenter?.onAprove("aprove_mudir", input.text.toString())
                } else {
                    presenter?.onAprove("aprove_mudir", input.text.toString())
                }
            }

            //performing negative action
            builder.setNegativeButton("Kembali") { dialogInterface, which ->
                dialogInterface.dismiss()

            }
            // Create the AlertDialog
            val alertDialog = builder.create()
            alertDialog.show()
        })

        // This approval has no text field and always sends aprove_manager with an empty message.
        btn_aprovemanager.setOnClickListener(View.OnClickListener {
            val builder = AlertDialog.Builder(this@DetailActivity)
            //set title for alert dialog
            builder.setTitle("Info")
            //set message for alert dialog
            builder.setMessage("Apakah Anda menyetujui Pengajuan ini? klik Setuju. Selanjutnya data akan dikirim ke bagian keuangan")

            //performing positive action
            builder.setCancelable(false)

            builder.setPositiveButton("Setuju") { dialogInterface, which ->

                dialogInterface.dismiss()
                // The dialog is dismissed before the presenter call, so the request goes out after
                // the dialog has closed.
                presenter?.onAprove("aprove_manager", "")
            }

            //performing negative action
            builder.setNegativeButton("Kembali") { dialogInterface, which ->
                dialogInterface.dismiss()

            }
            // Create the AlertDialog
            val alertDialog = builder.create()
            alertDialog.show()
        })

        // Same pattern as the first approval, but with the action key aprove_keuangan. An empty
        // note is also passed through unchanged here.
        btn_aprovekeuangan.setOnClickListener(View.OnClickListener {
            val builder = AlertDialog.Builder(this@DetailActivity)
            //set title for alert dialog
            builder.setTitle("Info")
            //set message for alert dialog
            builder.setMessage("Apakah Anda ingin memproses Pengajuan ini? klik Proses. Selanjutnya data akan dikirim ke bagian Logistik jika pengadaan barang atau pemberitahuan ke user jika Jasa")

            val input = EditText(this@DetailActivity)
            input.setBackgroundColor(Color.TRANSPARENT)
            input.hint = "Pesan Untuk Bagian logistik jika ada..."
            input.setPaddingRelative(60, 15, 60, 15)
            input.gravity = Gravity.TOP or Gravity.LEFT
            input.setSingleLine(false)
            builder.setView(input)
            //performing positive action
            builder.setCancelable(false)
            builder.setPositiveButton("Proses") { dialogInterface, which ->
                val data = input.text.toString()
                if (data != "") {
                    presenter?.onAprove("aprove_keuangan", input.text.toString())
                } else {
                    presenter?.onAprove("aprove_keuangan", input.text.toString())
                }
            }

            //performing negative action
            builder.setNegativeButton("Kembali") { dialogInterface, which ->
                dialogInterface.dismiss()

            }
            // Create the AlertDialog
            val alertDialog = builder.create()
            alertDialog.show()
        })

        // Shown when btn_confirm is visible, which setInfo allows only for status diproses. It
        // sends confirm_humas with no message.
        btn_confirm.setOnClickListener(View.OnClickListener {
            val builder = AlertDialog.Builder(this@DetailActivity)
            //set title for alert dialog
            builder.setTitle("Info")
            //set message for alert dialog
            builder.setMessage("Apakah Anda akan memproses Pengajuan ini? klik Proses dan silahkan berbelanja")

            //performing positive action
            builder.setCancelable(false)

            builder.setPositiveButton("Proses") { dialogInterface, which ->

                dialogInterface.dismiss()
                presenter?.onAprove("confirm_humas", "")
            }

            //performing negative action
            builder.setNegativeButton("Kembali") { dialogInterface, which ->
                dialogInterface.dismiss()

            }
            // Create the AlertDialog
            val alertDialog = builder.create()
            alertDialog.show()
        })

        // Each of the three reject dialogs requires a reason. An empty reason shows a toast
        // instead of calling the presenter. Because AlertDialog closes itself, the user has to
        // reopen the dialog to try again.
        btn_rejectmanager.setOnClickListener(View.OnClickListener {
            val builder = AlertDialog.Builder(this@DetailActivity)
            //set title for alert dialog
            builder.setTitle("Info")
            //set message for alert dialog
            builder.setMessage("Anda menolak pengajuan ini, Silahkan isi Alasan Anda")
            val input = EditText(this@DetailActivity)
            input.setBackgroundColor(Color.TRANSPARENT)
            input.hint = "Ketik Alasan Anda"
            input.setPaddingRelative(60, 15, 60, 15)
            input.gravity = Gravity.TOP or Gravity.LEFT
            input.setSingleLine(false)
            builder.setView(input)
            //performing positive action
            builder.setCancelable(false)
            // Only a non-empty reason reaches onAprove with reject_manager. Whitespace-only text
            // counts as non-empty because the check compares against "" exactly.
            builder.setPositiveButton("Tolak") { dialogInterface, which ->
                val data = input.text.toString()
                if (data != "") {
                    presenter?.onAprove("reject_manager", input.text.toString())
                } else {
                    Toast.makeText(this@DetailActivity, "Anda Tidak memasukkan Alasan...", Toast.LENGTH_LONG).show()
                }
            }

            //performing negative action
            builder.setNegativeButton("Kembali") { dialogInterface, which ->
                dialogInterface.dismiss()
            }
            // Create the AlertDialog
            val alertDialog = builder.create()
            alertDialog.show()
        })

        // This is the same rejection flow as above, but it sends reject_mudir.
        btn_rejectmudir.setOnClickListener(View.OnClickListener {
            val builder = AlertDialog.Builder(this@DetailActivity)
            //set title for alert dialog
            builder.setTitle("Info")
            //set message for alert dialog
            builder.setMessage("Anda menolak pengajuan ini, Silahkan isi Alasan Anda")
            val input = EditText(this@DetailActivity)
            input.setBackgroundColor(Color.TRANSPARENT)
            input.hint = "Ketik Alasan Anda"
            input.setPaddingRelative(60, 15, 60, 15)
            input.gravity = Gravity.TOP or Gravity.LEFT
            input.setSingleLine(false)
            builder.setView(input)
            //performing positive action
            builder.setCancelable(false)
            builder.setPositiveButton("Tolak") { dialogInterface, which ->
                var data = input.text.toString()
                if (data != "") {
                    presenter?.onAprove("reject_mudir", input.text.toString())
                } else {
                    Toast.makeText(this@DetailActivity, "Anda Tidak memasukkan Alasan...", Toast.LENGTH_LONG).show()
                }
            }

            //performing negative action
            builder.setNegativeButton("Kembali") { dialogInterface, which ->
                dialogInterface.dismiss()
            }
            // Create the AlertDialog
            val alertDialog = builder.create()
            alertDialog.show()
        })

        // This is the same rejection flow again, sending reject_keuangan.
        btn_rejectkeuangan.setOnClickListener(View.OnClickListener {
            val builder = AlertDialog.Builder(this@DetailActivity)
            //set title for alert dialog
            builder.setTitle("Info")
            //set message for alert dialog
            builder.setMessage("Anda menolak pengajuan ini, Silahkan isi Alasan Anda")
            val input = EditText(this@DetailActivity)
            input.setBackgroundColor(Color.TRANSPARENT)
            input.hint = "Ketik Alasan Anda"
            input.setPaddingRelative(60, 15, 60, 15)
            input.gravity = Gravity.TOP or Gravity.LEFT
            input.setSingleLine(false)
            builder.setView(input)
            //performing positive action
            builder.setCancelable(false)
            builder.setPositiveButton("Tolak") { dialogInterface, which ->
                var data = input.text.toString()
                if (data != "") {
                    presenter?.onAprove("reject_keuangan", input.text.toString())
                } else {
                    Toast.makeText(this@DetailActivity, "Anda Tidak memasukkan Alasan...", Toast.LENGTH_LONG).show()
                }
            }

            //performing negative action
            builder.setNegativeButton("Kembali") { dialogInterface, which ->
                dialogInterface.dismiss()
            }
            // Create the AlertDialog
            val alertDialog = builder.create()
            alertDialog.show()
        })

        // Shown when btn_finish is visible, which setInfo allows for status diorder. The typed
        // number is required and is sent as the message of finish_humas.
        btn_finish.setOnClickListener(View.OnClickListener {
            val builder = AlertDialog.Builder(this@DetailActivity)
            //set title for alert dialog
            builder.setTitle("Info")
            //set message for alert dialog
            builder.setMessage("Pastikan Barang yang di pesan sudah tersedia? Masukkan Nomor Nota dan klik Selesai")

            val input = EditText(this@DetailActivity)
            input.setBackgroundColor(Color.TRANSPARENT)
            input.hint = "Ketik Nomor Nota"
            input.setPaddingRelative(60, 15, 60, 15)
            input.gravity = Gravity.TOP or Gravity.LEFT
            input.setSingleLine(false)

            builder.setView(input)
            //performing positive action
            builder.setCancelable(false)
            builder.setPositiveButton("Selesai") { dialogInterface, which ->
                val data = input.text.toString()
                if (data != "") {
                    presenter?.onAprove("finish_humas", input.text.toString())
                } else {
                    Toast.makeText(this@DetailActivity, "Anda belum memasukkan No Nota...", Toast.LENGTH_LONG).show()
                }
            }

            //performing negative action
            builder.setNegativeButton("Kembali") { dialogInterface, which ->
                dialogInterface.dismiss()

            }
            // Create the AlertDialog
            val alertDialog = builder.create()
            alertDialog.show()
        })

        // This dialog uses the DialogPhoto style. It sends finish_user with no message. setInfo
        // shows its group only when the status is diselesaikan.
        btn_finishuser.setOnClickListener(View.OnClickListener {
            val builder = AlertDialog.Builder(this@DetailActivity, R.style.DialogPhoto)
            //set title for alert dialog
            builder.setTitle("Info")
            //set message for alert dialog
            builder.setMessage("Pastikan Barang atau Uang yang di ajukan sudah Anda Terima? klik Selesai untuk menyelesaikan proses permohonan ini")

            //performing positive action
            builder.setCancelable(false)
            builder.setPositiveButton("Selesai") { dialogInterface, which ->
                dialogInterface.dismiss()
                presenter?.onAprove("finish_user", "")
            }

            //performing negative action
            builder.setNegativeButton("Kembali") { dialogInterface, which ->
                dialogInterface.dismiss()
            }
            // Create the AlertDialog
            val alertDialog = builder.create()
            alertDialog.show()
        })
    }

    /**
     * Called from onResume, so the title and the up arrow are set again every time the screen
     * comes back to the front.
     */
    private fun setupToolbar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.menu_detail_permohonan)
            elevation = 0f
        }
    }

    /**
     * Returns the scroll container. BaseActivity may use it as the parent view for its UI, but
     * that use is not shown here.
     */
    override fun getParentLayout(): NestedScrollView {
        return ns_scroll
    }

    override fun getTotalValue(): Double {
        val format: NumberFormat
        // In "No Decimal" mode, dots are thousands separators. For example, the currency prefix
        // followed by 1.250.000 becomes 1250000 after stripping, which gives 1250000.0.
        return if (DECIMAL.decimalData == "No Decimal") {
            var total = tv_total.text.toString().replace(CURRENCY.currencyData, "", false)
            total = total.replace(".", "", false)
            if (!total.isNullOrBlank() && !total.isNullOrEmpty()) total.toDouble() else 0.0
        } else {
            // Otherwise the German locale is used, where dot groups thousands and comma marks
            // decimals. For example, 1.250,50 parses to 1250.5.
            format = NumberFormat.getInstance(Locale.GERMAN)
            var total = tv_total.text.toString().replace(CURRENCY.currencyData, "", false)
            if (!total.isNullOrBlank() && !total.isNullOrEmpty()) format.parse(total).toDouble() else 0.0
        }

    }

    override fun hideShowActionButton(errorTrxSort: Int) {
    }

    /**
     * Exposes the item adapter to outside callers. This class itself uses the field directly.
     */
    fun getAdapter(): DetailAdapter {
        return adapter
    }

    /**
     * Exposes the timeline adapter in the same way as getAdapter.
     */
    fun getAdapter2(): TimeLineAdapter {
        return timeLineAdapter
    }

    /**
     * Replaces the item list and stops both progress indicators. This is one of the three calls
     * that end a reload.
     */
    override fun setProducts(list: MutableList<Data>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        adapter.setItems(list)
    }

    /**
     * The timeline is cleared before setItems, so every reload shows only the latest entries.
     */
    override fun setJob(list: MutableList<DetailsJob.Data>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        timeLineAdapter.clearAdapter()
        timeLineAdapter.setItems(list)
    }

    @SuppressLint("SetTextI18n")
    override fun setInfo(
        id: String,
        subtotal: String,
        total: String,
        date: String,
        operator: String?,
        status: String,
        activity: String?,
        name: String?,
        bidang: String?,
        phone: String?,
        name_kegiatan: String?,
        jeniskegiatan: String?,
        alokasi: String?,
        task: String?,
        total_tugas: String?,
        namabidang: String?,
        in_out: String?
    ) {
        // tv_total_big and tv_total get the same string. getTotalValue later parses tv_total, so
        // this text must stay in the currency format that getTotalValue expects.
        tv_id.text = id
        tv_total_big.text = total
        tv_total.text = total
        // The server date is expected as yyyy-MM-dd and is shown as the full weekday and month
        // name, formatted by Helper.getDateFormat.
        tv_date.text = (Helper.getDateFormat(
            this@DetailActivity, date, "yyyy-MM-dd", "EEEE, dd MMMM yyyy"
        ))
        tv_operator.text = operator
        tv_nama_kegiatan.text = name_kegiatan
        tv_alokasi.text = alokasi
        tv_jeniskegiatan.text = task
        tv_namabidang.text = namabidang
        tv_status.text = status

        tv_name_store.text = activity
        // Name and bidang are joined with a comma. A null value prints as the text null.
        tv_alldata.text = "$name, $bidang"
        tv_nohp.text = phone
        tv_keterangan.text = total_tugas
        DECIMAL.decimalData
        // The operator row starts hidden on every call. It is shown again only for a non-null
        // operator, so an earlier call cannot leave it visible.
        ll_operator.visibility = View.GONE
        if (operator != null) {
            ll_operator.visibility = View.VISIBLE
            tv_operator.text = operator
        }
        // Picks the status text color. "disetujui mudir" and "disetujui" share one color. Any
        // status not listed, such as pengajuan, falls through to the success color.
        when (status) {
            "diselesaikan" -> tv_status.setTextColor(ContextCompat.getColor(this@DetailActivity, R.color.status_finish_text))
            "ditolak" -> tv_status.setTextColor(ContextCompat.getColor(this@DetailActivity, R.color.status_cancel_text))
            "diorder" -> tv_status.setTextColor(ContextCompat.getColor(this@DetailActivity, R.color.blue))
            "disetujui mudir", "disetujui" -> tv_status.setTextColor(ContextCompat.getColor(this@DetailActivity, R.color.status_credit_text))
            "diproses" -> tv_status.setTextColor(ContextCompat.getColor(this@DetailActivity, R.color.status_debt_text))
            else -> tv_status.setTextColor(ContextCompat.getColor(this@DetailActivity, R.color.status_success_text))
        }

        // in_out is the viewer's role. Together with status it decides which of the five button
        // groups is shown. Each branch sets all five groups, so nothing from an earlier render
        // stays visible. Only the diproses and diorder branches also switch btn_confirm and
        // btn_finish; other branches leave those two as they were last set.
        when (in_out) {
            "Master" -> {
                ll_humas.visibility = View.VISIBLE
                ll_mudir.visibility = View.VISIBLE
                ll_manager.visibility = View.VISIBLE
                ll_keuangan.visibility = View.VISIBLE
                ll_user.visibility = View.VISIBLE
            }

            "Manager" -> {
                // A Manager acts only on a new request. With status pengajuan, only ll_manager is
                // shown; any other status hides every group.
                if (status == "pengajuan") {
                    ll_humas.visibility = View.GONE
                    ll_manager.visibility = View.VISIBLE
                    ll_mudir.visibility = View.GONE
                    ll_keuangan.visibility = View.GONE
                    ll_user.visibility = View.GONE
                } else {
                    ll_humas.visibility = View.GONE
                    ll_manager.visibility = View.GONE
                    ll_mudir.visibility = View.GONE
                    ll_keuangan.visibility = View.GONE
                    ll_user.visibility = View.GONE
                }

            }

            "Mudir" -> {
                // A Mudir acts only after manager approval. With status disetujui, only ll_mudir
                // is shown.
                if (status == "disetujui") {
                    ll_humas.visibility = View.GONE
                    ll_mudir.visibility = View.VISIBLE
                    ll_manager.visibility = View.GONE
                    ll_keuangan.visibility = View.GONE
                    ll_user.visibility = View.GONE
                } else {
                    ll_humas.visibility = View.GONE
                    ll_mudir.visibility = View.GONE
                    ll_manager.visibility = View.GONE
                    ll_keuangan.visibility = View.GONE
                    ll_user.visibility = View.GONE

                }
            }

            "Keuangan" -> {
                // For Keuangan, the status chooses the step. With diproses, the humas group is
                // shown with the confirm button. With disetujui mudir, the keuangan approve/reject
                // group is shown. With diorder, the humas group is shown with the finish button.
                // Any other status hides everything.
                when (status) {
                    "diproses" -> {
                        btn_confirm.visibility = View.VISIBLE
                        btn_finish.visibility = View.GONE
                        ll_mudir.visibility = View.GONE
                        ll_humas.visibility = View.VISIBLE
                        ll_manager.visibility = View.GONE
                        ll_keuangan.visibility = View.GONE
                        ll_user.visibility = View.GONE
                    }
                    "disetujui mudir" -> {
                        ll_humas.visibility = View.GONE
                        ll_manager.visibility = View.GONE
                        ll_mudir.visibility = View.GONE
                        ll_keuangan.visibility = View.VISIBLE
                        ll_user.visibility = View.GONE
                    }

                    "diorder" -> {
                        btn_confirm.visibility = View.GONE
                        btn_finish.visibility = View.VISIBLE
                        ll_mudir.visibility = View.GONE
                        ll_humas.visibility = View.VISIBLE
                        ll_manager.visibility = View.GONE
                        ll_keuangan.visibility = View.GONE
                        ll_user.visibility = View.GONE
                    }
                    else -> {
                        ll_humas.visibility = View.GONE
                        ll_mudir.visibility = View.GONE
                        ll_manager.visibility = View.GONE
                        ll_keuangan.visibility = View.GONE
                        ll_user.visibility = View.GONE
                    }
                }

            }

            "Humas dan GA" -> {
                // Humas dan GA follows the same diproses and diorder rules as Keuangan. It has no
                // disetujui mudir case, so that status hides every group for this role.
                when {
                    status == "diproses" -> {
                        btn_confirm.visibility = View.VISIBLE
                        btn_finish.visibility = View.GONE
                        ll_mudir.visibility = View.GONE
                        ll_humas.visibility = View.VISIBLE
                        ll_manager.visibility = View.GONE
                        ll_keuangan.visibility = View.GONE
                        ll_user.visibility = View.GONE
                    }
                    status == "diorder" -> {
                        btn_confirm.visibility = View.GONE
                        btn_finish.visibility = View.VISIBLE
                        ll_mudir.visibility = View.GONE
                        ll_humas.visibility = View.VISIBLE
                        ll_manager.visibility = View.GONE
                        ll_keuangan.visibility = View.GONE
                        ll_user.visibility = View.GONE
                    }
                    else -> {
                        ll_humas.visibility = View.GONE
                        ll_mudir.visibility = View.GONE
                        ll_manager.visibility = View.GONE
                        ll_keuangan.visibility = View.GONE
                        ll_user.visibility = View.GONE
                    }
                }

            }

            else -> {
                // Any other role, including a null in_out, only gets the user finish group, and
                // only once the status is diselesaikan.
                if (status == "diselesaikan") {
                    ll_humas.visibility = View.GONE
                    ll_manager.visibility = View.GONE
                    ll_mudir.visibility = View.GONE
                    ll_keuangan.visibility = View.GONE
                    ll_user.visibility = View.VISIBLE
                } else {
                    ll_humas.visibility = View.GONE
                    ll_manager.visibility = View.GONE
                    ll_keuangan.visibility = View.GONE
                    ll_user.visibility = View.GONE
                    ll_mudir.visibility = View.GONE
                }
            }
        }

    }

    override fun enableBtn(message: String?) {

    }

    override fun openSuccessPage(id: String) {

    }

    override fun setInfoJob(id: String, date: String, nama: String?, status: String, alokasi: String?, detail: String) {

    }

    /**
     * Starts the refresh spinner and empties the item list, then asks the presenter for both the
     * detail and the transaction. The list stays empty until setProducts arrives, or until
     * showMessage stops the spinner on an error.
     */
    override fun reloadData() {
        hideLoadingDialog()
        sw_refresh.isRefreshing = true
        adapter.clearAdapter()
        presenter?.loadDetail()
        presenter?.loadTransaction()
    }

    /**
     * Returns the result code together with the original launching intent as the result data, then
     * closes.
     */
    override fun onClose(result: Int) {
        setResult(result, intent)
        finish()
    }

    /**
     * Back is handled entirely by onClose(), so super is not called and the default finish does
     * not run.
     */
    override fun onBackPressed() {
        onClose()
    }

    /**
     * The presenter is told after super.onDestroy, so it can drop its work once the activity is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    /**
     * PrinterActivity gets the presenter's receipt data under the key data. If the presenter is
     * null, the extra is null.
     */
    override fun openPrinterPage() {
        startActivity(Intent(this@DetailActivity, PrinterActivity::class.java).apply {
            putExtra("data", presenter?.getDataStruk())
        })
    }

    /**
     * The amount from the dialog is not used. Only the item is sent to presenter.onView, with the
     * loading dialog shown while it runs.
     */
    override fun onPriceSaved(data: Data, amount: Int) {
        showLoadingDialog()
        presenter?.onView(data)
    }

    /**
     * Sends the code as plain text through the system share chooser.
     */
    override fun openShare(code: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(
            Intent.EXTRA_TEXT, "Check your Order Status at: $code"
        )
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, "Send to"))
    }

    /**
     * The error codes are checked before the message. A user-not-found, maintenance or update code
     * moves to that screen and drops the message. With no matching code and a null message, only
     * the progress indicators are stopped.
     */
    override fun showMessage(errorCode: Int, errorMessage: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        when {
            errorCode == RestException.CODE_USER_NOT_FOUND -> restartLoginActivity()
            errorCode == RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
            errorCode == RestException.CODE_UPDATE_APP -> openUpdateActivity()
            errorMessage != null -> toast(this, errorMessage)
        }
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    /**
     * The presenter must exist here, because !! throws if presenter is null. When isOpenMain is
     * true, the main screen is restarted instead of just finishing this one.
     */
    override fun onClose() {
        when (presenter?.isOpenMain()!!) {
            true -> restartMainActivity()
            else -> finish()
        }
    }

    /**
     * The same image string is sent under both the data key and the img key. DisplayActivity is
     * started for a result with CODE_OPEN_ADD.
     */
    override fun onCheckDownload(images: String) {
        Intent(this@DetailActivity, DisplayActivity::class.java).apply {
            putExtra("data", images)
            putExtra("img", images)
            startActivityForResult(this, CODE_OPEN_ADD)
        }
    }

    /**
     * The item is loaded into a new PriceDialog. Its onPriceSaved callback comes back to this
     * activity.
     */
    override fun openCommentDialog(data: Data) {
        val dialog: PriceDialog = PriceDialog.newInstance()
        dialog.setData(data, 1, true)
        dialog.show(supportFragmentManager, "CommentDialog")
    }

    /**
     * Both the receipt data and the transaction type are forced with !!, so the presenter must
     * have both loaded before this is called.
     */
    override fun openPaymentDialog() {
        val dialog: PaymentDialog = PaymentDialog.newInstance()
        dialog.setData(presenter?.getDataStruk()!!, presenter?.getTypeTRX()!!)
        dialog.show(supportFragmentManager, "PaymentDialog")
    }

    /**
     * Only the pay value is forwarded to the presenter. The transaction and the paid amount from
     * the dialog are not used here.
     */
    override fun onPay(data: DetailTransaction, paid: Int, payValue: String) {
        showLoadingDialog()
        presenter?.onPay(payValue)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Sets a decimal-digits filter with the given min and max on the field. If building the filter
     * throws PatternSyntaxException, the field is disabled and the exception message is shown as
     * its hint.
     */
    fun EditText.inputFilterDecimal(min: Int, max: Int) {
        try {
            filters = arrayOf<InputFilter>(Helper.DecimalDigitsInputFilter(min, max))
        } catch (e: PatternSyntaxException) {
            isEnabled = false
            hint = e.message
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow closes the screen the same way as the back key. super still runs,
        // and its return value is what gets returned.
        if (item.itemId == android.R.id.home) {
            onClose()
        }

        return super.onOptionsItemSelected(item)
    }
}
