/*
 * Shows the students recorded for one attendance activity and lets the user add one from a
 * chooser, by barcode scan or by spoken NIS. startingUpActivity builds the views and then hands
 * the launching intent to the presenter, which answers through the View callbacks such as setData,
 * dataClass and showErrorMessage. Child screens return through onActivityResult, routed by request
 * code, and both scanned and spoken text end in searchByBarcode. The shared mMediaPlayer plays the
 * prompt clip, and speech recognition is started only from its completion listener; the player is
 * released in onDestroy.
 */
package id.ralrivik.android.feature.presensiSantri.kegiatan.presensi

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
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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

import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_list_presensi.*

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

@Suppress("DEPRECATION")
class ListAbsensiKegiatanActivity : BaseActivity<ListAbsensiKegiatanPresenter, ListAbsensiKegiatanContract.View>(), ListAbsensiKegiatanContract.View {
    val adapter = ListAbsensiKegiatanAdapter()
    /**
     * Request codes for child screens; together with SPEECH_REQUEST_CODE (1) they must stay
     * distinct, since onActivityResult tells results apart only by these values.
     */
    private val CODE_OPEN_CLASS = 1000
    private val OPEN_SISWA = 1008
    private val CODE_OPEN_SCAN = 1003
    private val CODE_OPEN_VOICE = 1004
    /**
     * Created lazily by playSound, reused on later calls and released in onDestroy.
     */
    var mMediaPlayer: MediaPlayer? = null

    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    private var speechRecognizer: SpeechRecognizer? = null

    /**
     * Views must exist before the presenter starts, because its callbacks write into them straight
     * away.
     */
    override fun startingUpActivity(bundle: Bundle?) {
        renderView()
        getPresenter()?.onViewCreated(intent)
    }

    private fun renderView() {
        setSupportActionBar(findViewById(R.id.toolbarc))
        // scrollListener is assigned further down, which works because this lambda only runs on a
        // user swipe after renderView has finished.
        sw_refresh.setOnRefreshListener {
            scrollListener.resetState()
            reloadData()
        }
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this)
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_list.layoutManager = linearLayoutManager
        rv_list.adapter = adapter
        scrollListener = object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun onFirstItemVisible(isFirstItemVisible: Boolean) {
                // Pull-to-refresh is allowed only while the top row is visible and the list is not
                // empty, so a swipe mid-list scrolls instead of reloading.
                sw_refresh.isEnabled = isFirstItemVisible && adapter.getItemCount() > 0
            }

            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {

            }
        }
        rv_list.addOnScrollListener(scrollListener)
        adapter.setCallback(object : ListAbsensiKegiatanAdapter.ItemClickCallback {
            override fun onClick(data: Siswa) {

            }

            override fun onDelete(data: Siswa) {

            }
        })
        btn_add.setOnClickListener(){
            openChooseSiswa()
        }

        btn_scan.setOnClickListener() {
            getPresenter()?.onCheckScan()
        }

        btn_voice.setOnClickListener() {
           onVoicePage()
        }

        btn_close.setOnClickListener() {
            onClose()
        }

        // The labels first show the "waktu" extra and today's date; dataClass overwrites them
        // later with presenter data.
        val spin = intent.getStringExtra("waktu")
        et_type.text = spin

        val curDate = LocalDate.now()
        // Full weekday name followed by day-month-year with two-digit day and month.
        val date = curDate.format(DateTimeFormatter.ofPattern("EEEE, dd-MM-yyyy"))
        et_date.text = date
    }

    @SuppressLint("SetTextI18n")
    override fun dataClass(staff: String, date: String, type: String) {
          val date = intent.getStringExtra("date")
          val type = intent.getStringExtra("waktu")

        et_date.text = Helper.getDateFormat(this, date!!, "yyyy-MM-dd", "EEEE, dd MMMM yyyy" )
        et_type.text = type
        et_staff.text = staff
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any successful child result, whatever its request code, reloads the list first; the
        // blocks below then add their own handling.
        if (resultCode == Activity.RESULT_OK) {
            reloadData()
        }

        // A chooser result needs an intent, a Siswa in the "data" extra and a non-null nis; if any
        // is missing, a toast is shown and the presenter is not called.
        if (requestCode == OPEN_SISWA) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    toast(this, this, "Data not found")
                    return
                } else {
                    if (data.getSerializableExtra("data") == null) {
                        toast(this, this, "Data not found")
                        return
                    } else {
                        val siswa = data.getSerializableExtra("data") as Siswa
                        if (siswa.nis == null) {
                            toast(this, this, "Data not found")
                        } else {
                            getPresenter()?.updateSiswa(siswa)
                        }
                    }
                }
            }
        }

        if (requestCode == CODE_OPEN_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                // The loading dialog shown here is hidden again by setData, showErrorMessage or
                // showSuccessMessage.
                val result = if (data == null) null else data!!.getStringExtra("data")
                if (result != null) {
                    showLoadingDialog()
                    getPresenter()?.searchByBarcode(result)
                }
            }
        }

        // The else branch also logs for every scan, chooser or journal result, since they never
        // match this request code.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val results = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            // Only the first recognition candidate is used.
            val spokenText = results?.get(0)

            if (spokenText != null) {
                Log.d("voice", spokenText)

                // strip all whitespace so the spoken NIS can be searched as one number
                val p: Pattern = Pattern.compile("\\s")
                val removeslashentvoice: Matcher = p.matcher(spokenText)
                val voiceout: String = removeslashentvoice.replaceAll("")

                // One digit is enough: "12 34 5" becomes "12345" and is searched, "a1" is searched
                // too, while speech with no digits opens the retry dialog.
                if (containsDigits(voiceout)) {
                    showLoadingDialog()
                    getPresenter()?.searchByBarcode(voiceout)
                } else {
                    val actionBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
                    actionBuilder.setTitle("Gagal")
                    actionBuilder.setMessage("NIS hanya berupa Angka Saja, silahkan ulangi")
                    actionBuilder.setCancelable(false)
                    // Retry replays the prompt, which relaunches recognition once the clip ends.
                    actionBuilder.setPositiveButton("Ulangi") { dialog, _ ->
                        dialog.dismiss()
                        onVoicePage()
                    }
                    actionBuilder.show()
                }

            }

        } else {
            Log.d("SuaraActivitynya", "onActivityResult - Request Code or Result Code tidak sesuai")
        }
    }

    /**
     * Stops at the first digit found; an empty string yields false.
     */
    private fun containsDigits(input: String): Boolean {
        for (char in input) {
            if (char.isDigit()) {
                return true
            }
        }
        return false
    }

    override fun onClose() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter()?.onDestroy()
        // Releasing the player and nulling the field keeps a later playSound from reusing a
        // released player.
        mMediaPlayer?.release()
        mMediaPlayer = null
    }

    /**
     * The journal result has no branch of its own; RESULT_OK from it only triggers the general
     * reload.
     */
    override fun onJurnal(data: Jadwal) {
        val intent = Intent(this, JurnalActivity::class.java)
                intent.putExtra("data", data)
                startActivityForResult(intent, CODE_OPEN_CLASS)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home closes the screen but is still passed on to the superclass.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Starts recognition at once without the prompt clip; any exception is only logged.
     */
    fun onStartListeningClick(view: View) {
        try {
            val suarapopup = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            suarapopup.putExtra(RecognizerIntent.EXTRA_PROMPT, "")
            startActivityForResult(suarapopup, SPEECH_REQUEST_CODE)
        } catch (e: Exception) {
            Log.e("SuaraActivitynya", "Exception in onStartListeningClick: ${e.message}")
        }
    }

    companion object {
        private const val SPEECH_REQUEST_CODE = 1
    }

    /**
     * The completion listener is set on each call and replaces the earlier one, so recognition
     * starts once per playback. If no speech recognizer is installed, the
     * ActivityNotFoundException is logged and nothing else happens.
     */
    override fun onVoicePage()  {
        playSound()
        val mediaPlayer = mMediaPlayer

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener {
                // MediaPlayer selesai memutar file audio, sekarang Anda dapat memulai activity baru
                val suaraPopup = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                suaraPopup.putExtra(RecognizerIntent.EXTRA_PROMPT, "")
                try {
                    startActivityForResult(suaraPopup, SPEECH_REQUEST_CODE)
                } catch (e: ActivityNotFoundException) {
                    Log.e("SuaraActivitynya", "Exception in onVoicePage: ${e.message}")
                }
            }
        }
    }

    override fun openChooseSiswa() {
        val intent = Intent(this, ChooseSiswaActivity::class.java)
        // The pick comes back in the OPEN_SISWA branch of onActivityResult.
        startActivityForResult(intent, OPEN_SISWA)
    }

    override fun openScanPage() {
        val intent = Intent(this, ScanCodeActivity::class.java)
        startActivityForResult(intent, CODE_OPEN_SCAN)
    }

    override fun openSuccessPage() {
        reloadData()
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show()
    }

    /**
     * The first call creates the player from R.raw.insertnis with looping off; later calls restart
     * the same instance.
     */
    override fun playSound() {
        val mediaPlayer = mMediaPlayer

        if (mediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(this, R.raw.insertnis)
            mMediaPlayer!!.isLooping = false
            mMediaPlayer!!.start()
        } else {
            mediaPlayer.start()
        }
    }

    /**
     * The refresh spinner shown here stops only when setData or showErrorMessage is called.
     */
    override fun reloadData() {
        sw_refresh.setRefreshing(true)
        adapter.clearAdapter()
        getPresenter()?.loadData()
    }

    override fun setData(list: MutableList<Siswa>) {
        hideLoadingDialog()
        sw_refresh.setRefreshing(false)
        // Clearing again before setItems makes the list replace the shown rows instead of
        // appending to them.
        adapter.clearAdapter()
        adapter.setItems(list)

    }

    /**
     * The nis argument is ignored; the whole list is reloaded.
     */
    override fun setSiswa(nis: String?) {
        reloadData()
    }

    override fun showErrorMessage(code: Int, msg: String) {
       hideLoadingDialog()
        sw_refresh.setRefreshing(false)
        // Session, maintenance and update codes send the user to their own screens; any other code
        // only shows the message.
        if (code === RestException.CODE_USER_NOT_FOUND) {
            restartLoginActivity()
        } else if (code === RestException.CODE_MAINTENANCE) {
            openMaintenanceActivity()
        } else if (code === RestException.CODE_UPDATE_APP) {
            openUpdateActivity()
        } else {
            toast(this, this, msg)
        }

    }

    override fun showSuccessMessage(msg: String?) {
        hideLoadingDialog()
        sw_refresh.setRefreshing(false)
        // A null message skips the toast, but the list is still reloaded.
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
        reloadData()
    }

    override fun createLayout(): Int {
        return R.layout.activity_list_presensi
    }

    override fun createPresenter(): ListAbsensiKegiatanPresenter {
        return ListAbsensiKegiatanPresenter(this, this)
    }
}
