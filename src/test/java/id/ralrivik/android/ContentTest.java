/*
 * Exercises the content screens under Robolectric. Each test opens a screen through open, waits on
 * the rv_list row count as pages and searches load, and taps row views through tap, which lays the
 * list out first. Playback runs on ShadowMediaPlayer: setUp gives every source a fixed 95-second
 * duration and records the most recently created player, so a test can check the player a tap
 * created. One test checks the screen and extras each home menu entry starts; the last two cover a
 * missing dzikir time and a missing location permission.
 */
package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import id.ralrivik.android.feature.dzikirPagiPetang.list.DzikirPagiPetangActivity;
import id.ralrivik.android.feature.hisnulMuslim.detail.HisnulMuslimDetailActivity;
import id.ralrivik.android.feature.hisnulMuslim.title.HisnulMuslimListActivity;
import id.ralrivik.android.feature.kaaba.KaabaActivity;
import id.ralrivik.android.feature.main.MainActivity;
import id.ralrivik.android.feature.quran.ayah.AyahListActivity;
import id.ralrivik.android.feature.quran.surah.QuranListActivity;
import id.ralrivik.android.feature.quran.view.ViewNewsActivity;
import id.ralrivik.android.feature.tv.TvActivity;
import id.ralrivik.android.models.surah.Surah;

/** Hisnul Muslim, dzikir, Quran, qibla and live TV, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /**
     * Overwritten each time a MediaPlayer is created, so it holds the newest player. It is static
     * so the listener lambda set in setUp can assign it.
     */
    private static ShadowMediaPlayer lastPlayer;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.signIn("ustadz", "rahasia");
        // The media player is a device: any recitation "plays" for 95 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95_000, 0));
        // Records each new MediaPlayer's shadow as it is created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = shadow);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass rewrites the given intent's component, so a bare new Intent() works and any
        // extras on it reach the screen. The caller's intent object is changed.
        return Robolectric.buildActivity(screen, intent.setClass(StandIn.context(), screen)).setup().get();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_list);
    }

    private static int rows(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    /** Scrolls to the end and lets the screen's one-second pause pass, so the next page is asked for. */
    private static void scrollToEnd(Activity a) {
        // Scrolls to the last bound row; the list must already have at least one row.
        list(a).scrollToPosition(rows(a) - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static SearchView search(Activity a) {
        // A fresh MenuBuilder is filled through the activity's onCreateOptionsMenu, so each call
        // returns a new SearchView wired to the screen. setQuery with submit false filters through
        // the text-change path only.
        MenuBuilder menu = new MenuBuilder(a);
        a.onCreateOptionsMenu(menu);
        return (SearchView) menu.findItem(R.id.action_search).getActionView();
    }

    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void tap(Activity a, int row, int view) {
        RecyclerView rv = list(a);
        rv.measure(0, 0);
        // Laying out at 480 x 4000 makes the list bind holders before a row's child view is looked
        // up.
        rv.layout(0, 0, 480, 4000);
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(view).performClick();
    }

    @Test
    public void homeOpensEachContentScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = home.findViewById(R.id.lv_menu);
        Class<?>[] screens = {HisnulMuslimListActivity.class, DzikirPagiPetangActivity.class,
                DzikirPagiPetangActivity.class, QuranListActivity.class, KaabaActivity.class, TvActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Menu positions start at 1, so screens[i] is checked against position i + 1. Entries
            // 2 and 3 both start DzikirPagiPetangActivity, and i == 2 is the evening one.
            menu.performItemClick(null, i + 1, i + 1);
            Intent intent = started(home);
            assertEquals(screens[i], shadowOf(intent).getIntentClass());
            if (i == 2) {
                assertEquals("petang", intent.getStringExtra("waktu"));
                assertEquals("Dzikir Petang", intent.getStringExtra("name"));
            }
        }
    }

    @Test
    public void hisnulMuslimTitlesPageSearchAndOpenEntriesThatPlay() {
        HisnulMuslimListActivity titles = open(HisnulMuslimListActivity.class, new Intent());
        // The first page has 5 titles and scrolling adds 2 more for 7. "wudhu" narrows the list to
        // 2, and clearing the query brings back only the first page of 5.
        StandIn.waitFor(() -> rows(titles) == 5);
        scrollToEnd(titles);
        StandIn.waitFor(() -> rows(titles) == 7);
        search(titles).setQuery("wudhu", false);
        StandIn.waitFor(() -> rows(titles) == 2);
        search(titles).setQuery("", false);
        StandIn.waitFor(() -> rows(titles) == 5);
        list(titles).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = started(titles);
        assertEquals(HisnulMuslimDetailActivity.class, shadowOf(intent).getIntentClass());

        HisnulMuslimDetailActivity detail = open(HisnulMuslimDetailActivity.class, intent);
        StandIn.waitFor(() -> rows(detail) == 2);
        tap(detail, 0, R.id.tv_sound);
        // With no preparation delay, tapping tv_sound starts playback at once.
        assertTrue(detail.getMMediaPlayer().isPlaying());
        SeekBar seekBar = detail.findViewById(R.id.seekbar);
        // The seek bar's maximum of 95 is the 95 000 ms duration in seconds, so progress 30 maps
        // to a position of 30 000 ms.
        assertEquals(95, seekBar.getMax());
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30_000, detail.getMMediaPlayer().getCurrentPosition());
        // Tapping tv_soundon stops playback, and the screen drops its player, so getMMediaPlayer
        // returns null.
        tap(detail, 0, R.id.tv_soundon);
        assertNull(detail.getMMediaPlayer());
        TextView arabic = list(detail).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        // The Arabic text is shown without its <p> tags.
        assertFalse(arabic.getText().toString().contains("<p>"));

        // An entry without a recording plays nothing, and the screen stays.
        tap(detail, 1, R.id.tv_sound);
        assertNull(detail.getMMediaPlayer());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aSearchedTitleGetsNoRowsOfTheWholeListAdded() throws Exception {
        HisnulMuslimListActivity titles = open(HisnulMuslimListActivity.class, new Intent());
        StandIn.waitFor(() -> rows(titles) == 5);
        search(titles).setQuery("tidur", false);
        StandIn.waitFor(() -> rows(titles) == 1);
        // With a query active, scrolling to the end must not append the next page. The real sleep
        // plus an idle give any response from another thread time to reach the main looper before
        // the count is checked.
        scrollToEnd(titles);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(titles));
        TextView title = list(titles).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("Doa bangun tidur", title.getText().toString());
    }

    @Test
    public void dzikirPagesAndRefreshes() throws Exception {
        DzikirPagiPetangActivity dzikir = open(DzikirPagiPetangActivity.class,
                new Intent().putExtra("waktu", "pagi").putExtra("name", "Dzikir Pagi"));
        StandIn.waitFor(() -> rows(dzikir) == 5);
        assertEquals("Dzikir Pagi", dzikir.getSupportActionBar().getTitle());
        scrollToEnd(dzikir);
        // The second dzikir page holds a single entry.
        StandIn.waitFor(() -> rows(dzikir) == 6);

        SwipeRefreshLayout refresh = dzikir.findViewById(R.id.sw_refresh);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and onRefresh is called directly. This breaks if the library
        // renames that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Rows drop to 0 at once, then the first page of 5 reloads.
        assertEquals(0, rows(dzikir));
        StandIn.waitFor(() -> rows(dzikir) == 5);
    }

    @Test
    public void quranSurahsAyahsAndRecitation() {
        QuranListActivity surahs = open(QuranListActivity.class, new Intent());
        StandIn.waitFor(() -> rows(surahs) == 5);
        scrollToEnd(surahs);
        StandIn.waitFor(() -> rows(surahs) == 7);
        search(surahs).setQuery("fatihah", false);
        StandIn.waitFor(() -> rows(surahs) == 1);
        list(surahs).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = started(surahs);
        assertEquals(AyahListActivity.class, shadowOf(intent).getIntentClass());
        // The ayah screen receives the chosen Surah as the Serializable extra "data".
        assertEquals("1", ((Surah) intent.getSerializableExtra("data")).getId_surah());

        AyahListActivity ayahs = open(AyahListActivity.class, intent);
        StandIn.waitFor(() -> rows(ayahs) == 5);
        scrollToEnd(ayahs);
        StandIn.waitFor(() -> rows(ayahs) == 7);
        search(ayahs).setQuery("lurus", false);
        StandIn.waitFor(() -> rows(ayahs) == 1);

        // A recitation that takes 3 s to load holds no screen; it plays once it is ready.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95_000, 3_000));
        long tapped = SystemClock.uptimeMillis();
        tap(ayahs, 0, R.id.tv_sound);
        // The tap returns before 3 s of clock time pass, so preparation does not block the main
        // thread.
        assertTrue(SystemClock.uptimeMillis() - tapped < 3_000);
        // Three seconds of looper time complete preparation, after which the player is expected to
        // be in the STARTED state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowMediaPlayer player = lastPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        android.view.View row = list(ayahs).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.tv_soundon).getVisibility());
        tap(ayahs, 0, R.id.tv_soundon);
        // Tapping tv_soundon releases the player, which puts it in END, and the row switches back
        // to tv_sound.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.tv_sound).getVisibility());

        // Tapping the row itself opens ViewNewsActivity with the surah name, the ayah's audio URL
        // and its translation.
        list(ayahs).findViewHolderForAdapterPosition(0).itemView.performClick();
        ViewNewsActivity view = open(ViewNewsActivity.class, started(ayahs));
        assertEquals("Al-Fatihah", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://audio.example.org/quran/001006.mp3", ((TextView) view.findViewById(R.id.tv_url)).getText().toString());
        assertEquals("Tunjukilah kami jalan yang lurus,", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void qiblaPointsFromTheDevicePosition() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        KaabaActivity kaaba = open(KaabaActivity.class, new Intent());
        // From the stand-in's position (Jakarta) the qibla bears 295.15 degrees; the device faces 295.
        float needle = kaaba.findViewById(R.id.qiblaCompassView).getRotation();
        // Tolerance of 0.01 around the expected 0.15-degree needle rotation.
        assertEquals(0.15, needle, 0.01);
    }

    @Test
    public void liveTvPlaysTheChannelsVideo() {
        TvActivity tv = open(TvActivity.class, new Intent());
        StandIn.waitFor(() -> ((TextView) tv.findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals("Kajian Subuh", ((TextView) tv.findViewById(R.id.tv_title)).getText().toString());
        // The device reports its network, then the player's page reports it is ready.
        tv.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The WebView sits somewhere inside third_party_player_view, so it is found by a recursive
        // search.
        WebView web = findWebView(tv.findViewById(R.id.third_party_player_view));
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        // An idle after each bridge call runs what that call posted before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        // The loaded URL is passed as the failure message, so a mismatch shows what was actually
        // loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("loadVideo('live-kajian-01'"));
    }

    private static WebView findWebView(android.view.View v) {
        // Searches depth first in child order and returns the first WebView found, or null if the
        // tree has none.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void dzikirWithoutATimeShowsTheServersMessage() {
        // Opened with no "waktu" extra.
        open(DzikirPagiPetangActivity.class, new Intent().putExtra("name", "Dzikir"));
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Waktu dzikir harus pagi atau petang", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qiblaWithoutLocationPermissionSaysWhy() {
        // No location permission is granted in this test, unlike qiblaPointsFromTheDevicePosition,
        // so the screen shows the reason_permission_location string.
        open(KaabaActivity.class, new Intent());
        assertEquals(StandIn.context().getString(R.string.reason_permission_location), ShadowToast.getTextOfLatestToast());
    }
}
