/*
 * Shows the list of students recorded for one meal-attendance session and lets the user add a
 * student in three ways: picking from a chooser, scanning a barcode, or speaking a number. Each
 * input screen is opened with its own request code, and onActivityResult routes the returned value
 * to the presenter through updateSiswa or searchByBarcode. The presenter answers through setData,
 * showSuccessMessage or showErrorMessage, and most of these paths end in reloadData, which clears
 * the adapter and asks the presenter to load again. startingUpActivity runs renderView before
 * passing the intent to the presenter, so the list, adapter and scroll listener are wired before
 * any data is set.
 */
package id.ralrivik.android.feature.presensiSantri.makan.presensi

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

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
import id.ralrivik.android.utils.Helper

import java.util.regex.Pattern

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class ListAbsensiMakanActivity : BaseActivity<ListAbsensiMakanPresenter, ListAbsensiMakanContract.View>(),
    ListAbsensiMakanContract.View {

    /**
     * These request codes, plus SPEECH_REQUEST_CODE in the companion, tell onActivityResult which
     * launched screen is returning; CODE_OPEN_CLASS is used only by onJurnal and has no branch of
     * its own.
     */
    private val CODE_OPEN_CLASS = 1000
    private val OPEN_SISWA = 1008
    private val CODE_OPEN_SCAN = 1003
    private val CODE_OPEN_VOICE = 1004
    private var speechRecognizer: SpeechRecognizer? = null

    val adapter: ListAbsensiMakanAdapter = ListAbsensiMakanAdapter()
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener

    /**
     * Returns true at the first digit found, so "ab1" gives true, "abc" gives false, and an empty
     * string gives false; one digit among letters is enough to pass.
     */
    private fun containsDigits(input: String): Boolean {
        for (character in input) {
            if (character.isDigit()) {
                return true
            }
        }
        return false
    }

    private fun renderView() {
        setSupportActionBar(findViewById(R.id.toolbarc))
        // The endless-scroll state is reset before reloading so the listener counts from the first
        // item of the fresh list; scrollListener is assigned further down, which is in time
        // because this lambda runs only on a user swipe.
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).setOnRefreshListener {
            scrollListener.resetState()
            reloadData()
        }
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this)



        val lm = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = lm

            adapter = this@ListAbsensiMakanActivity.adapter
        }
        scrollListener = object : EndlessRecyclerViewScrollListener(lm) {
            override fun onFirstItemVisible(isVisible: Boolean) {
                // Pull-to-refresh is enabled only while the list is at its top and has at least
                // one item, so an empty list cannot be refreshed by swiping.
                findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isEnabled =
                    isVisible && adapter.itemCount > 0
            }

            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {

            }
        }
        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(scrollListener)
        adapter.setCallback(object : ListAbsensiMakanAdapter.ItemClickCallback {
            override fun onClick(data: Siswa) {
            }

            override fun onDelete(data: Siswa) {
            }

        })
        findViewById<ImageView>(R.id.btn_add).setOnClickListener {
            openChooseSiswa()

        }
        findViewById<ImageView>(R.id.btn_scan).setOnClickListener {
            // The scan button goes through the presenter instead of opening the scanner;
            // openScanPage is the view method that starts ScanCodeActivity.
            presenter?.onCheckScan()
        }
        findViewById<ImageView>(R.id.btn_voice).setOnClickListener {
            onVoicePage()
        }
        findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            onClose()
        }

        // If the "waktu" extra is missing, the string template renders the title as "Makan null".
        val waktu = intent.getStringExtra("waktu")
        findViewById<TextView>(id.ralrivik.android.R.id.et_nama_kelas).apply {
            text = "Makan $waktu"
        }
        findViewById<TextView>(id.ralrivik.android.R.id.et_type).apply {
            text = waktu
        }
        // Shows today's date with the weekday name and day-month-year; dataClass later overwrites
        // this text with the date passed in the intent.
        val date = LocalDate.now().format(DateTimeFormatter.ofPattern("EEEE, dd-MM-yyyy"))
        findViewById<TextView>(id.ralrivik.android.R.id.et_date).apply {
            text = date
        }

    }

    @SuppressLint("SetTextI18n")
    override fun dataClass(staff: String, date: String, type: String) {
        val dateExtra = intent.getStringExtra("date")
        val waktu = intent.getStringExtra("waktu")

        findViewById<TextView>(id.ralrivik.android.R.id.et_date).apply {
            text = Helper.getDateFormat(this@ListAbsensiMakanActivity, dateExtra!!, "yyyy-MM-dd", "EEEE, dd MMMM yyyy")
        }
        findViewById<TextView>(id.ralrivik.android.R.id.et_type).apply {
            text = waktu
        }

        findViewById<TextView>(id.ralrivik.android.R.id.et_staff).apply {
            text = staff
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any successful return reloads the list before the request-specific branches run, so
        // chooser, scanner and voice results all refresh it.
        if (resultCode == Activity.RESULT_OK) reloadData()

        // A missing intent, a missing "data" extra, or a student without a nis each show the same
        // toast, and only a complete Siswa reaches the presenter.
        if (requestCode == OPEN_SISWA && resultCode == RESULT_OK) {
            if (data == null) {
                toast(this, this, "Data not found")
                return
            } else {
                if (data.getSerializableExtra("data") == null) {
                    toast(
                        this, this,
                        "Data not found"
                    )
                    return
                } else {
                    val siswa = data.getSerializableExtra("data") as Siswa
                    if (siswa.nis == null) {
                        toast(this, this, "Data not found")

                    } else {
                        presenter?.updateSiswa(siswa)
                    }

                }
            }
        }

        if (requestCode == CODE_OPEN_SCAN && resultCode == RESULT_OK) {
            // A missing barcode does nothing, so no loading dialog is left open.
            val barcode = data?.getStringExtra("data")
            barcode?.also {
                showLoadingDialog()
                presenter?.searchByBarcode(it)
            }
        }

        // Non-speech results, including successful chooser or scan returns, also fall into the
        // else branch and write its log line.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {
            val result = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

            // The first entry is the recognizer's top candidate.
            val spokenText: String? = result?.get(0)
            spokenText?.also {
                Log.d("voice", it)

                // Every whitespace character is removed, so a spoken "12 34 5" becomes "12345"
                // before the digit check and the search.
                val pattern = Pattern.compile("\\s")
                val matcher = pattern.matcher(it)
                val noSpaces = matcher.replaceAll("") // remove spaces
                val isNumeric = containsDigits(noSpaces)
                if (isNumeric) {
                    showLoadingDialog()
                    presenter?.searchByBarcode(noSpaces)
                } else {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("Gagal")
                    builder.setMessage("NIS hanya berupa Angka Saja, silahkan ulangi")

                    // The dialog cannot be dismissed by back or an outside tap; its only button
                    // closes it and starts the voice flow again.
                    builder.setCancelable(false)

                    builder.setPositiveButton("Ulangi") { dialog, _ ->

                        dialog.dismiss()
                        onVoicePage()
                    }

                    builder.show()

                }
            }
        } else {
            Log.d("SuaraActivitynya", "onActivityResult - Request Code or Result Code tidak sesuai")
        }
    }

    override fun onClose() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the shared player created in playSound; setting it to null means a later playSound
        // would create a new one.
        mMediaPlayer?.release()
        mMediaPlayer = null
        presenter?.onDestroy()
    }

    override fun onJurnal(data: Jadwal) {
        val intent = Intent(this@ListAbsensiMakanActivity, JurnalActivity::class.java)
        intent.putExtra("data", data)
        startActivityForResult(intent, CODE_OPEN_CLASS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            else -> {

            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Created lazily by playSound and reused across voice attempts; onVoicePage relies on it being
     * non-null after playSound so it can attach the completion listener.
     */
    var mMediaPlayer: MediaPlayer? = null

    override fun onVoicePage() {

        playSound()

        // Start speech recognition once the prompt sound has finished
        mMediaPlayer?.setOnCompletionListener {
            // The completion listener is replaced on each call, so each finished prompt launches
            // the recognizer once.
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)

            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "")

            // Catches the case where no app on the device can handle speech recognition, which is
            // only logged.
            try {
                startActivityForResult(intent, SPEECH_REQUEST_CODE)
            } catch (e: ActivityNotFoundException) {
                Log.e("SuaraActivitynya", "Exception in onVoicePage: ${e.message}")
            }
        }
    }


    override fun openChooseSiswa() {
        startActivityForResult(Intent(this, ChooseSiswaActivity::class.java), OPEN_SISWA)
    }

    override fun openScanPage() {
        startActivityForResult(Intent(this, ScanCodeActivity::class.java), CODE_OPEN_SCAN)
    }

    override fun openSuccessPage() {
        reloadData()
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show()
    }

    override fun playSound() {
        // A player that already exists is started again; after it has completed, start plays the
        // prompt from the beginning.
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(this, R.raw.insertnis)
            mMediaPlayer!!.isLooping = false
            mMediaPlayer!!.start()


        } else mMediaPlayer!!.start()
    }

    override fun reloadData() {
        // The spinner stays on until setData, showErrorMessage or showSuccessMessage turns it off.
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = true
        adapter.clearAdapter()
        presenter?.loadData()
    }

    override fun setData(list: List<Siswa>) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        // Clears again so results arriving after more than one reload do not stack.
        adapter.clearAdapter()
        adapter.setItems(list)
    }

    override fun setSiswa(serial: String?) {
        // The serial argument is ignored; the list is simply reloaded.
        reloadData()

    }

    /**
     * Show any error message from server.
     *
     * @param code include error code from server.
     * @param msg  include error message from server.
     */
    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false

        // Session, maintenance and update codes leave this screen for their own activity; any
        // other code shows the server message as a toast.
        when (code) {
            RestException.CODE_USER_NOT_FOUND -> restartLoginActivity()
            RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
            RestException.CODE_UPDATE_APP -> openUpdateActivity()
            else -> toast(this, this, msg)
        }
    }

    override fun showSuccessMessage(msg: String?) {
        hideLoadingDialog()
        findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false
        msg?.also {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
        // reloadData turns the refresh spinner back on right after it was turned off above, until
        // the next setData or error.
        reloadData()
    }

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()
        presenter?.onViewCreated(intent)
    }

    override fun createPresenter() = ListAbsensiMakanPresenter(this, this)

    override fun createLayout(): Int {
        return R.layout.activity_list_presensi

    }

    /**
     * Starts speech recognition directly, without the prompt sound, and catches any Exception
     * rather than only ActivityNotFoundException.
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

    companion object {
        /**
         * Its value must differ from the other request codes so that speech results are not
         * mistaken for another screen's results.
         */
        private const val SPEECH_REQUEST_CODE = 1
    }
}
