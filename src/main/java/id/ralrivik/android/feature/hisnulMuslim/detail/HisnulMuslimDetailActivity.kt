/*
 * Shows a paged list of Surah items for the Surah passed in the intent extra "data", and plays the
 * sound of a tapped item with a seek bar. startingUpActivity builds the list, then the presenter
 * is told the view is ready, and it answers through setNews, setData or the message methods.
 * Swipe-to-refresh and endless scrolling both go through the presenter's loadNews, and the shared
 * handler delays and cancels page loads. mMediaPlayer holds the current player: playSound replaces
 * it and stopSound releases it.
 */
package id.ralrivik.android.feature.hisnulMuslim.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.widget.SeekBar
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import id.ralrivik.android.R
import id.ralrivik.android.base.BaseActivity
import id.ralrivik.android.models.surah.Surah
import id.ralrivik.android.rest.entity.RestException
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener
import id.ralrivik.android.ui.ext.toast

import kotlinx.android.synthetic.main.activity_list_hisnul.*

import java.io.IOException

class HisnulMuslimDetailActivity : BaseActivity<HisnulMuslimDetailPresenter, HisnulMuslimDetailContract.View>(), HisnulMuslimDetailContract.View {
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    /**
     * The player that is currently playing, or null. playSound sets it and stopSound stops,
     * releases and clears it.
     */
    var mMediaPlayer: MediaPlayer? = null
    private var runnable: Runnable? = null
    var seekBar: SeekBar? = null
    /**
     * Holds delayed page loads queued by onLoadMore so that reloadData can cancel them.
     */
    private var handler: Handler = Handler()

    /**
     * Wires the seek bar, swipe-to-refresh, the RecyclerView and the adapter callbacks. It must
     * run before anything loads into the adapter.
     */
    private fun renderView() {
        val data = (intent.getSerializableExtra("data")) as Surah
        val bismillah = data.bismillah

        seekBar = seekbar
        sw_refresh.isRefreshing = false
        // Resets the scroll listener's paging state before reloading, so paging starts again from
        // page 1.
        sw_refresh.setOnRefreshListener {
            scrollListener.resetState()
            reloadData()
        }
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_list.layoutManager = layoutManager
        rv_list.adapter = adapter

       scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onFirstItemVisible(firstItemVisible: Boolean) {
                // Pull-to-refresh works only when the list is scrolled to the top and holds at
                // least one item.
                sw_refresh.isEnabled = firstItemVisible && adapter.itemCount > 0
            }

            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // The listener's page is advanced by one before the request, e.g. 1 becomes a
                // request for page 2. The load runs after one second, unless reloadData cancels it
                // first.
                val nextPage = page + 1
                handler.postDelayed({
                    presenter?.let { it.loadNews(nextPage) }
                }, 1000)
            }

            @SuppressLint("ResourceAsColor")
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        }
        rv_list.addOnScrollListener(scrollListener)
adapter.setCallback(object : HisnulMuslimDetailAdapter.ItemClickCallback{
    override fun onClick(data: Surah) {
        openViewNewsPage(data)
    }

    override fun onSound(data: Surah) {
        // Rewinds the UI and any old player before the new sound starts.
        seekBar?.progress = 0
        mMediaPlayer?.seekTo(0)
        playSound(data)
    }

    override fun onSoundStop(data: Surah) {
        stopSound()
        mMediaPlayer?.seekTo(0)
    }
})
    }

    /**
     * Reads the id of the Surah passed in the intent extra and returns it as text.
     */
    override fun getIdSurah(): String {
        val data = (intent.getSerializableExtra("data")) as Surah
        val id = data.id_surah
        return id.toString()
    }

    /**
     * Runs on every resume and titles the bar with the Surah's indonesia field.
     */
    @SuppressLint("ResourceAsColor")
    private fun setupToolbar() {
        val data: Surah= (intent.getSerializableExtra("data")) as Surah
        val indonesia = data.indonesia
        supportActionBar?.let { supportActionBar ->
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setDisplayShowHomeEnabled(true)
            supportActionBar.title = indonesia.toString()
            supportActionBar.elevation = 0f
        }

    }

    fun hideLoading() {
        hideLoadingDialog()

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result from a started activity refreshes the whole list.
        if (resultCode == Activity.RESULT_OK) {
            reloadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        // Releases the player so that audio does not outlive the screen.
        stopSound()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    @SuppressLint("LongLogTag", "SetTextI18n")
    override fun playSound(data: Surah) {
        val mediaPlayer = MediaPlayer()
        try {

            data.sound?.let { surahUrl->
                mediaPlayer.setDataSource(application, Uri.parse(surahUrl))
            }

            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build())

            mediaPlayer.prepare()

            mediaPlayer.setOnPreparedListener {
                Log.d("duren", "teskkk")
            }

                // The new player starts before the previous one is stopped and released, so two
                // sounds overlap briefly.
                mediaPlayer.start()
            if (mMediaPlayer!= null){
                stopSound()
            }

        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only drags by the user move playback. Progress set in code, such as the reset to
                // 0, does not seek.
                if (fromUser) {
                    // seek bar progress is in seconds
                    mMediaPlayer?.seekTo(progress * 1000)
                }
                Log.d("barchar", progress.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        } )

            mediaPlayer.setOnCompletionListener( object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer?) {
                    // When playback ends, the bar returns to the start, but the player is kept
                    // until stopSound.
                    seekBar?.progress = 0
                    seekBar?.invalidate()
                    Log.d("selesai", mediaPlayer.toString())
                }

            })

            val audio = mediaPlayer.currentPosition
            val audioDur = mediaPlayer.duration

            Log.d("ssss", audioDur.toString())


            // Duration is in milliseconds, while the bar counts seconds. For example, 95,400 ms
            // gives a max of 95.
            audioDur.div(1000).let { seekbar.max = it }

        mediaPlayer.seekTo(10)


            // The new player is stored only once setup has succeeded, so the seek listener then
            // drives it.
            mMediaPlayer = mediaPlayer

        } catch (e: Exception) {
            Log.e("HisnulMuslimDetail", "Failed to play sound", e)
            // Frees the half-built player and any previous one, leaving no current player.
            mediaPlayer.release()
            mMediaPlayer?.release()
            mMediaPlayer = null
        }
    }

    override fun reloadData() {
        // Shows the spinner, drops pending page loads and old items, then asks for page 1 again.
        sw_refresh.isRefreshing = true
        handler.removeCallbacksAndMessages(null)
        adapter.clearAdapter()
        presenter?.loadNews(1)
    }

    override fun setData(list: MutableList<Surah>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        adapter.setItems(list)
    }
    /**
     * Holds the last list from setNews so that setList can show it again.
     */
    var list2 = ArrayList<Surah>()
    fun setList() {
        adapter.clearAdapter()
        adapter.setItems(list2)
        adapter.notifyDataSetChanged()
    }
    override fun setNews(list: MutableList<Surah>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false

        // This cast requires the presenter to pass an ArrayList.
        list2 = list as ArrayList<Surah>
        adapter.setItems(list)
    }

    override fun showErrorMessage(statusCode: Int, message: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        // Some error codes lead to other screens. Any other error only shows its message, if there
        // is one.
        if (statusCode == RestException.CODE_USER_NOT_FOUND) {
            restartLoginActivity()
        } else if (statusCode == RestException.CODE_MAINTENANCE) {
            openMaintenanceActivity()
        } else if (statusCode == RestException.CODE_UPDATE_APP) {
            openUpdateActivity()
        } else if (message != null) {
            toast(this,this, message)
        }
    }

    override fun showSuccessMessage(message: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        // Every success message is followed by a full reload.
        reloadData()
    }

    override fun startingUpActivity(savedInstanceState: Bundle?) {

        // The adapter and listeners have to exist before the presenter is notified.
        renderView()
        presenter?.onViewCreated()
    }
    fun stopSound() {
        // Stops and releases the player, then clears the field so that later calls do nothing.
        if (mMediaPlayer!= null){
            mMediaPlayer!!.stop()

            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
    }

    override fun createPresenter(): HisnulMuslimDetailPresenter {
        // The activity is passed twice and serves as both arguments.
        return HisnulMuslimDetailPresenter(this, this)
    }
    /**
     * Created with the activity object itself, so renderView can attach it.
     */
    val adapter = HisnulMuslimDetailAdapter()
    override fun createLayout(): Int = R.layout.activity_list_hisnul

    override fun openViewNewsPage(data: Surah) {
        }
    }
