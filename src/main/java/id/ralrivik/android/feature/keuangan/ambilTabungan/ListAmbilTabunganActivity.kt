/*
 * A savings-withdrawal screen that lets the user pick a student from a list, by scanning a code,
 * or by speaking the number, then shows a dialog where an amount and a note are entered and handed
 * to the presenter's updateSiswa. The activity acts as the view in a presenter contract: it asks
 * the presenter to load data, look up a code, or update a student, and it receives results through
 * overridden methods such as setData, showCustomDialog, showSuccessMessage and showErrorMessage.
 * Sub-screens are opened with startActivityForResult, and onActivityResult sorts their results by
 * request code. The adapter, scroll listener and media player are fields kept across these calls.
 */
package id.ralrivik.android.feature.keuangan.ambilTabungan

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity
import id.ralrivik.android.feature.jadwal.jurnal.JurnalActivity
import id.ralrivik.android.feature.scan.ScanCodeActivity
import id.ralrivik.android.models.jadwal.Jadwal
import id.ralrivik.android.models.siswa.Siswa
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.ui.ext.toast
import id.ralrivik.android.utils.AppConstant
import id.ralrivik.android.utils.Helper
import id.ralrivik.android.utils.glide.GlideApp

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_list_presensi.*

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class ListAmbilTabunganActivity : BaseActivity<ListAmbilTabunganPresenter, ListAmbilTabunganContract.View>(),
    ListAmbilTabunganContract.View {
    /**
     * Assigned near the end of renderView, after the refresh listener that uses it is registered.
     * That listener only fires on a later user swipe, so the lateinit is set by then.
     */
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    val adapter = ListAmbilTabunganAdapter()
    /**
     * Request codes for the sub-screens. They differ from each other and from SPEECH_REQUEST_CODE
     * (1), which is how onActivityResult tells the results apart.
     */
    private val CODE_OPEN_CLASS = 1000
    private val OPEN_SISWA = 1008
    /**
     * Created on first use in playSound and then reused for every voice prompt. It is released and
     * set back to null in onDestroy.
     */
    var mMediaPlayer: MediaPlayer? = null
    private var speechRecognizer: SpeechRecognizer? = null

    private val CODE_OPEN_SCAN = 1003
    private val CODE_OPEN_VOICE = 1004

    /**
     * Returns true at the first digit found, so a mixed string such as "ab1" counts. An empty
     * string returns false.
     */
    private fun containsDigits(s: String): Boolean {
        for (char in s) {
            if (Character.isDigit(char)) {
                return true
            }
        }
        return false
    }

    override fun createLayout(): Int {
        return R.layout.activity_list_presensi
    }

    private fun renderView() {
        setSupportActionBar(toolbarc)
        /**
         * Set onclick or onScroll area untuk recyclerView
         */
        sw_refresh.setOnRefreshListener {
            // Resets the endless-scroll state before reloading, so paging counters from the
            // previous list do not carry over.
            scrollListener.resetState()
            reloadData()
        }

        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this)
        /**
         * Setup Layout Manager untuk RecyclerView
         */
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_list.layoutManager = layoutManager
        rv_list.adapter = adapter

        /**
         * Setup Scroll Listener
         * jika item paling atas terlihat
         * maka *refreshMode* akan aktif
         * jika item paling atas sudah tidak terlihat
         * *refreshMode* akan dimatikan
         */
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onFirstItemVisible(visible: Boolean) {
                // Pull-to-refresh works only while the top item is visible and the adapter holds
                // at least one item.
                sw_refresh.isEnabled = visible && adapter.itemCount > 0
            }

            override fun onLoadMore(
                page: Int,
                totalItemsCount: Int,
                view: RecyclerView
            ) {
            }
        }
        rv_list.addOnScrollListener(scrollListener)

        adapter.setCallback(object : ListAmbilTabunganAdapter.ItemClickCallback {
            override fun onDelete(data: Siswa) {

            }

            override fun onClick(data: Siswa) {
            }
        })

        btn_add.setOnClickListener {
            openChooseSiswa()
        }

        btn_scan.setOnClickListener {
            presenter?.onCheckScan()
        }

        btn_voice.setOnClickListener {
            onVoicePage()
        }

        btn_close.setOnClickListener {
            onClose()
        }


        // The same "jenis" extra fills both the class-name field and the type field.
        val data = intent.getStringExtra("jenis")

        et_nama_kelas.setText(data)
        et_type.setText(data)

        val today = LocalDate.now()
        // "EEEE" gives the full weekday name in the device locale, followed by the day, month and
        // four-digit year separated by dashes.
        val formatter = DateTimeFormatter.ofPattern("EEEE, dd-MM-yyyy")
        val formattedDate = today.format(formatter)
        et_date.setText(formattedDate)


    }

    /**
     * Refills the header fields. Only staff comes from the arguments; the date is recomputed from
     * today and the type is read again from the "jenis" extra.
     */
    @SuppressLint("SetTextI18n")
    override fun dataClass(staff: String, date: String, type: String) {

        val data = intent.getStringExtra("jenis")

        val today = LocalDate.now()
        val formatter = DateTimeFormatter.ofPattern("EEEE, dd-MM-yyyy")
        val formattedDate = today.format(formatter)
        et_date.setText(formattedDate)
        et_type.setText(data)
        et_staff.setText(staff)

    }

    /**
     * The recognizer is started from the player's completion listener, so speech input opens only
     * after the prompt sound finishes. The listener is set again on the same player each time this
     * is called. If no activity can handle speech recognition, the error is only logged.
     */
    override fun onVoicePage() {
        playSound()

        mMediaPlayer?.setOnCompletionListener {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "")
            try {
                startActivityForResult(intent, SPEECH_REQUEST_CODE)
            } catch (e: ActivityNotFoundException) {
                Log.e("SuaraActivitynya", "Exception in onVoicePage: ${e.message}")
            }
        }
    }

    companion object {
        private const val SPEECH_REQUEST_CODE = 1
    }

    /**
     * Starts recognition at once, without the prompt sound. Its (View) signature suits an XML
     * onClick binding, and it catches any exception, not just a missing recognizer.
     */
    fun onStartListeningClick(view: View) {
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "")
            startActivityForResult(intent, SPEECH_REQUEST_CODE)
        } catch (e: Exception) {
            Log.e("SuaraActivitynya", "Exception in onStartListeningClick: ${e.message}")
        }
    }

    /**
     * Clears the list and shows the refresh spinner before asking the presenter to load. The
     * spinner is turned off again in setData, showErrorMessage or showSuccessMessage.
     */
    override fun reloadData() {
        sw_refresh.isRefreshing = true
        adapter.clearAdapter()
        presenter?.loadData()
    }

    /**
     * Clears the adapter again before adding items, so each delivered list replaces the current
     * one rather than being appended.
     */
    override fun setData(list: List<Siswa>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        adapter.clearAdapter()
        adapter.setItems(list)
    }

    override fun createPresenter(): ListAmbilTabunganPresenter {
        return ListAmbilTabunganPresenter(this, this)
    }

    /**
     * Views and the adapter are set up before the presenter receives the intent, so any callback
     * it makes finds them ready.
     */
    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()
        presenter?.onViewCreated(intent)
    }

    override fun onJurnal(data: Jadwal) {
        val intent = Intent(this, JurnalActivity::class.java)
        intent.putExtra("data", data)
        startActivityForResult(intent, CODE_OPEN_CLASS)
    }


    /**
     * The nis argument is not used here; the call only triggers a full reload.
     */
    override fun setSiswa(nis: String) {
        reloadData()
    }


    /**
     * Any RESULT_OK reloads the list first, whatever the request code. The code-specific handling
     * below runs after that.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            reloadData()
        }

        if (requestCode == OPEN_SISWA) {
            if (resultCode == Activity.RESULT_OK) {
                // Three guards give the same "Data not found" toast: no result intent, no "data"
                // extra, or a student without a nis. Only a student that passes all three opens
                // the dialog.
                if (data == null) {
                    this.toast(this, "Data not found")
                    return
                } else if (data.getSerializableExtra("data") == null) {
                    this.toast(this, "Data not found")
                    return
                }
                // The "data" extra must be a Siswa; any other Serializable would make this cast
                // throw ClassCastException.
                val model = data.getSerializableExtra("data") as Siswa
                if (model.nis == null) {
                    this.toast(this, "Data not found")
                } else {
                    showCustomDialog(model)
                }
            }
        }
        if (requestCode == CODE_OPEN_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                // The scanned string goes straight to searchByBarcode. The loading dialog shown
                // first is hidden by whichever result method the presenter calls next.
                val result = data?.getStringExtra("data")
                if (result != null) {
                    showLoadingDialog()
                    presenter?.searchByBarcode(result)
                }
            }
        }

        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only the recognizer's first (top) candidate is used.
            val result = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                ?.get(0)

            if (result != null) {
                Log.d("voice", result)

                // Menghapus semua spasi dalam string
                val pattern = Pattern.compile("\\s")
                val matcher = pattern.matcher(result)
                val modifiedResult = matcher.replaceAll("")

                // A single digit is enough to pass. For example, "nis 12" becomes "nis12" and is
                // sent to the lookup as is.
                if (containsDigits(modifiedResult)) {
                    showLoadingDialog()
                    presenter?.searchByBarcode(modifiedResult)
                } else {
                    val alertDialog = android.app.AlertDialog.Builder(this)
                    alertDialog.setTitle("Gagal")
                    alertDialog.setMessage("NIS hanya berupa Angka Saja, silahkan ulangi")
                    alertDialog.setCancelable(false)
                    // Retrying calls onVoicePage again, which replays the prompt sound before
                    // reopening recognition.
                    alertDialog.setPositiveButton("Ulangi") { dialog, _ ->

                        dialog.dismiss()
                        onVoicePage()
                    }
                    alertDialog.show()
                }
            }

        } else {
            // This branch also runs for every non-speech result, such as scan or choose, so those
            // are logged here as well.
            Log.d("SuaraActivitynya", "onActivityResult - Request Code or Result Code tidak sesuai")
        }

    }


    /**
     * Both the loading dialog and the refresh spinner are cleared before the code is routed. The
     * three known codes lead to other screens; any other code only shows msg as a toast.
     */
    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        when (code) {
            RestException.CODE_USER_NOT_FOUND -> restartLoginActivity()
            RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
            RestException.CODE_UPDATE_APP -> openUpdateActivity()
            else -> this.toast(this, msg)
        }
    }

    /**
     * A null message skips the toast, but the list is still reloaded.
     */
    override fun showSuccessMessage(message: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        reloadData()
    }

    /**
     * The first call creates the player with looping off, so its completion listener can fire
     * after each play. Later calls restart the same instance instead of creating a new one.
     */
    override fun playSound() {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(this, R.raw.insertnis)
            mMediaPlayer!!.isLooping = false
            mMediaPlayer!!.start()
        } else {
            mMediaPlayer!!.start()
        }
    }

    /**
     * Home finishes the activity, and the item is still passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetTextI18n")
    override fun showCustomDialog(list: List<Siswa>) {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_data_siswa, null)

        val edtNominal: EditText = view.findViewById(R.id.et_name)
        val textView3: TextView = view.findViewById(R.id.tv_nama_santri)
        val textView2: TextView = view.findViewById(R.id.textView2)
        val textView4: TextView = view.findViewById(R.id.textView4)
        val textView5: TextView = view.findViewById(R.id.tv_tabungan)
        val textView8: TextView = view.findViewById(R.id.tv_limit)
        val imageView3: ImageView = view.findViewById(R.id.tv_foto)

        val edtCatatan: EditText = view.findViewById(R.id.tv_catatan)

        // Membuat instance of AlertDialog.Builder dan menyiapkan dialog
        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .setPositiveButton("Proses") { dialogInterface, _ ->
                // Click handling is set in the show listener below
            }
            .setNegativeButton("Batal", null) // Pengecek ini bisa null jika tidak ada aksi yang diperlukan
            .create()

        // Mengatur nilai data sesuai dengan data yang diberikan
        textView3.text = list[0].nama_lengkap
        // textView2 holds the nis, textView4 the class, and textView8 the transaction limit.
        textView2.text = list[0].nis
        textView4.text = list[0].kelas
        textView8.text = list[0].limit_transaksi

        // Loads the student's photo cropped to a circle, with ic_user shown if loading fails.
        GlideApp.with(this)
            .load(list[0].img)
            .error(R.drawable.ic_user)
            .transform(CenterCrop(), CircleCrop())
            .into(imageView3)

        val currencyData = AppConstant.CURRENCY.currencyData
        val tabunganBig = list[0].tabungan
        // The amount shown is the currency prefix followed by Helper.convertToCurrency of the
        // savings balance.
        textView5.text = "$currencyData${Helper.convertToCurrency(tabunganBig!!)}"

        // Mengganti tindakan default tombol positif
        dialog.setOnShowListener {
            // getButton returns the button only once the dialog is shown, so the listener is
            // replaced here. Replacing it also keeps the dialog open on a blank amount, whereas
            // the builder's handler would close it on any click.
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                val nominal = edtNominal.text.toString()
                val catatan = edtCatatan.text.toString()
                // Only blankness is checked. The amount is passed to the presenter as raw text,
                // without parsing.
                if (nominal.isBlank()) {
                    Toast.makeText(this, "Nominal Transaksi harus diisi!", Toast.LENGTH_SHORT).show()
                } else {
                    // Aksi yang akan dijalankan ketika tombol "Proses" ditekan
                    presenter?.updateSiswa(list[0], nominal, catatan)
                    // The dialog closes only after a non-blank amount has been submitted.
                    dialog.dismiss()
                }
            }
        }

        // Showing the dialog runs the show listener above, which installs the guarded "Proses"
        // handler.
        dialog.show()
    }






    @SuppressLint("SetTextI18n")
    private fun showCustomDialog(data: Siswa) {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_data_siswa, null)

        val edtNominal: EditText = view.findViewById(R.id.et_name)
        val textView3: TextView = view.findViewById(R.id.tv_nama_santri)
        val textView2: TextView = view.findViewById(R.id.textView2)
        val textView4: TextView = view.findViewById(R.id.textView4)
        val textView5: TextView = view.findViewById(R.id.tv_tabungan)
        val textView8: TextView = view.findViewById(R.id.tv_limit)
        val imageView3: ImageView = view.findViewById(R.id.tv_foto)

        val edtCatatan: EditText = view.findViewById(R.id.tv_catatan)

        // Membuat instance of AlertDialog.Builder dan menyiapkan dialog
        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .setPositiveButton("Proses") { dialogInterface, _ ->
                // Click handling is set in the show listener below
            }
            .setNegativeButton("Batal", null) // Pengecek ini bisa null jika tidak ada aksi yang diperlukan
            .create()

        // Mengatur nilai data sesuai dengan data yang diberikan
        textView3.text = data.nama_lengkap
        textView2.text = data.nis
        textView4.text = data.kelas
        textView8.text = data.limit_transaksi

        GlideApp.with(this)
            .load(data.img)
            .error(R.drawable.ic_user)
            .transform(CenterCrop(), CircleCrop())
            .into(imageView3)

        val currencyData = AppConstant.CURRENCY.currencyData
        val tabunganBig = data.tabungan
        // As in the list version, a null tabungan throws here before the dialog is shown.
        textView5.text = "$currencyData${Helper.convertToCurrency(tabunganBig!!)}"

        // Mengganti tindakan default tombol positif
        dialog.setOnShowListener {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            // Replaces the default positive action so a blank amount shows a toast and leaves the
            // dialog open.
            button.setOnClickListener {
                val nominal = edtNominal.text.toString()
                val catatan = edtCatatan.text.toString()
                if (nominal.isBlank()) {
                    Toast.makeText(this, "Nominal Transaksi harus diisi!", Toast.LENGTH_SHORT).show()
                } else {
                    // Aksi yang akan dijalankan ketika tombol "Proses" ditekan
                    presenter?.updateSiswa(data, nominal, catatan)
                    dialog.dismiss()
                }
            }
        }

        dialog.show()
    }


    /**
     * The chosen student comes back under OPEN_SISWA and opens the single-student dialog.
     */
    override fun openChooseSiswa() {
        val intent = Intent(this, ChooseSiswaActivity::class.java)
        startActivityForResult(intent, OPEN_SISWA)
    }

    /**
     * The scanned text comes back under CODE_OPEN_SCAN as the "data" string extra.
     */
    override fun openScanPage() {
        val intent = Intent(this, ScanCodeActivity::class.java)
        startActivityForResult(intent, CODE_OPEN_SCAN)
    }

    /**
     * Reloads the list, then shows a short "Success" toast.
     */
    override fun openSuccessPage() {
        reloadData()
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show()
    }

    override fun onClose() {
        finish()
    }

    /**
     * After this the presenter has been notified, and the player is released and set to null; a
     * later playSound would create a new one.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        mMediaPlayer?.release()
        mMediaPlayer = null
    }

    override fun onResume() {
        super.onResume()
    }
}
