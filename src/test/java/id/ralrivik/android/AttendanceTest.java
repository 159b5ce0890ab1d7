/*
 * Drives the attendance screens end to end under Robolectric. Each flow opens a starting screen,
 * sets a date and a time or type, follows the started intent into a list screen, then checks row
 * statuses after picker, scan, voice or dialog input. Helpers open activities from intents, lay
 * out the RecyclerView rv_list to find rows by NIS, and answer activities a screen starts for
 * result. Every test first runs StandIn.start and StandIn.signIn, and every status check goes
 * through StandIn.waitFor. The test that turns on maintenance turns it off again in a finally
 * block.
 */
package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

import java.time.Duration;

import id.ralrivik.android.device.SpeechRecognizerActivity;
import id.ralrivik.android.feature.absenAsrama.asrama.ListAsramaActivity;
import id.ralrivik.android.feature.absenAsrama.gedung.ListGedungAsramaActivity;
import id.ralrivik.android.feature.absenAsrama.list.ListAbsenAsramaActivity;
import id.ralrivik.android.feature.absenMakan.gedung.ListGedungActivity;
import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity;
import id.ralrivik.android.feature.maintenance.MaintenanceActivity;
import id.ralrivik.android.feature.penjemputan.kelas.ListKelasActivity;
import id.ralrivik.android.feature.presensiSantri.kegiatan.main.MainPresensiKegiatanActivity;
import id.ralrivik.android.feature.presensiSantri.kegiatan.presensi.ListAbsensiKegiatanActivity;
import id.ralrivik.android.feature.presensiSantri.makan.main.MainPresensiMakanActivity;
import id.ralrivik.android.feature.presensiSantri.makan.presensi.ListAbsensiMakanActivity;
import id.ralrivik.android.feature.presensiTahfidz.main.MainPresensiTahfidzActivity;
import id.ralrivik.android.feature.presensiTahfidz.presensi.ListAbsensiTahfidzActivity;
import id.ralrivik.android.feature.santriPuasa.absensi.ListAbsensiPuasaActivity;
import id.ralrivik.android.feature.santriPuasa.main.MainPuasaActivity;
import id.ralrivik.android.feature.scan.ScanCodeActivity;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.siswa.Siswa;

/** Santri attendance: meals, activities, meals by building, the dormitory check, fasting, tahfidz. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    /**
     * ISO-8601 text of the current day, for example 2024-05-10, computed once when the class
     * loads. It is used as the date extra and as the expected text of the tahfidz date field.
     */
    private static final String TODAY = LocalDate.now().toString();

    /**
     * Runs before each test. CAMERA is granted up front so the scan buttons pass any camera
     * permission check.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.signIn("ustadz", "rahasia");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume to visible. A null intent is
        // replaced by an explicit intent for the type; a given intent is used with its extras as
        // they are.
        return Robolectric.buildActivity(type, intent == null ? new Intent(StandIn.context(), type) : intent).setup().get();
    }

    /** Opens the screen the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so two calls on the same screen
        // read successive starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target class first makes a wrong navigation fail here rather than opening
        // an unexpected screen.
        assertEquals(type, shadowOf(intent).getIntentClass());
        return open(type, intent);
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static RecyclerView.Adapter<?> adapter(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter();
    }

    /** The row at position, laid out. */
    private static android.view.View row(Activity a, int position) {
        // Measuring and laying the list out at 1000 x 8000 makes RecyclerView bind view holders.
        // Without it, findViewHolderForAdapterPosition returns null, and a row past the laid-out
        // height has no holder either.
        RecyclerView list = a.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The status shown on the row of the santri with this NIS. */
    private static String status(Activity a, String nis) {
        // Compares each row's label, "NIS: " plus the number, and returns the status of the first
        // match. It returns null when no row has that NIS, which waitStatus treats as not matching
        // yet.
        for (int i = 0; i < adapter(a).getItemCount(); i++) {
            if (text(row(a, i), R.id.tv_nis).equals("NIS: " + nis)) return text(row(a, i), R.id.tv_status);
        }
        return null;
    }

    private static void tap(Activity a, String nis) {
        // Unlike status, this loop does not stop at a match, so every row with that NIS is
        // clicked.
        for (int i = 0; i < adapter(a).getItemCount(); i++) {
            if (text(row(a, i), R.id.tv_nis).equals("NIS: " + nis)) row(a, i).performClick();
        }
    }

    private static void waitStatus(Activity a, String nis, String expected) {
        // The condition also requires a non-empty adapter before any row is read. The assertion
        // after it repeats the check, so a wait that ends without the status fails and shows the
        // expected and actual values.
        StandIn.waitFor(() -> adapter(a).getItemCount() > 0 && expected.equals(status(a, nis)));
        assertEquals(expected, status(a, nis));
    }

    /** Picks an entry of the list dialog the screen shows under tag. */
    private static void pick(AppCompatActivity a, int position) {
        // Waits until the fragment tagged storeDialog exists and has its view, because lv_list
        // lives inside that view. The item click passes position as both the position and the id.
        StandIn.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("storeDialog") != null
                && ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("storeDialog")).getView() != null);
        ((android.widget.ListView) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("storeDialog"))
                .getView().findViewById(R.id.lv_list)).performItemClick(null, position, position);
    }

    /** Answers the picker, scanner or recogniser the screen opened last. */
    private static void answer(Activity a, Class<?> screen, Intent result) {
        // Removes the intent the screen last started for result. A null screen skips the class
        // check. receiveResult hands RESULT_OK and the result intent to the screen's
        // onActivityResult.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        if (screen != null) assertEquals(screen, shadowOf(started).getIntentClass());
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, result);
    }

    private static Intent data(Object value) {
        Intent i = new Intent();
        // A String uses the String overload of putExtra, and anything else is cast to
        // Serializable. A value that is neither throws ClassCastException. The key is "data" in
        // both cases.
        if (value instanceof String) i.putExtra("data", (String) value);
        else i.putExtra("data", (java.io.Serializable) value);
        return i;
    }

    /** The spoken NIS goes through the stand-in recogniser, once the prompt sound has played. */
    private static void speak(Activity list, String spoken) {
        list.findViewById(R.id.btn_voice).performClick();
        // The two-second idle outlasts the 500 ms prompt sound the voice tests configure, and only
        // after it does the screen start the recognition intent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // Set before the recognizer is opened, so the value is in place when its setup runs.
        SpeechRecognizerActivity.spoken = spoken;
        // The recognition intent is copied and retargeted with setClass, so its extras reach the
        // recognizer. The recognizer's own result code and intent are then delivered to the list
        // as its result.
        SpeechRecognizerActivity recogniser = open(SpeechRecognizerActivity.class, new Intent(asked).setClass(StandIn.context(), SpeechRecognizerActivity.class));
        shadowOf(list).receiveResult(asked, shadowOf(recogniser).getResultCode(), shadowOf(recogniser).getResultIntent());
    }

    @Test
    public void mealAttendanceChecksInByPickerScanAndVoice() {
        // A duration of 500 ms with no preparation delay lets the voice prompt finish within
        // speak's idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        MainPresensiMakanActivity start = open(MainPresensiMakanActivity.class, null);
        // The date listener is called directly with code -1 instead of going through the date
        // dialog.
        start.onDateClicked(CalendarDay.from(LocalDate.now()), -1);
        start.findViewById(R.id.et_waktu).performClick();
        // Position 1 of the meal-time list is the entry shown as "siang".
        pick(start, 1);
        assertEquals("siang", text(start.getWindow().getDecorView(), R.id.et_waktu));
        start.findViewById(R.id.btn_next).performClick();
        // The list screen is started for result, so its intent is read from the for-result queue.
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        ListAbsensiMakanActivity list = open(ListAbsensiMakanActivity.class, intent);
        waitStatus(list, "2024004", "Belum Absen");
        assertEquals("Ahmad Fauzi", text(list.getWindow().getDecorView(), R.id.et_staff));

        list.findViewById(R.id.btn_add).performClick();
        // The picker's answer is a Siswa parsed by Gson from JSON that sets only id_siswa and nis.
        answer(list, ChooseSiswaActivity.class, data(new Gson().fromJson("{\"id_siswa\":\"4\",\"nis\":\"2024004\"}", Siswa.class)));
        waitStatus(list, "2024004", "hadir");

        list.findViewById(R.id.btn_scan).performClick();
        answer(list, ScanCodeActivity.class, data("2024006"));
        waitStatus(list, "2024006", "hadir");

        // Spoken with a space, the answer still checks in the row with NIS 2024008.
        speak(list, "2024 008");
        waitStatus(list, "2024008", "hadir");
    }

    @Test
    public void activityAttendanceChecksInAScannedStudent() {
        MainPresensiKegiatanActivity start = open(MainPresensiKegiatanActivity.class, null);
        start.onDateClicked(CalendarDay.from(LocalDate.now()), -1);
        start.findViewById(R.id.et_waktu).performClick();
        pick(start, 1);
        start.findViewById(R.id.btn_next).performClick();
        ListAbsensiKegiatanActivity list = next(start, ListAbsensiKegiatanActivity.class);
        waitStatus(list, "2024010", "Belum Absen");
        // et_type shows the activity picked at position 1.
        assertEquals("Muhadharah", text(list.getWindow().getDecorView(), R.id.et_type));

        list.findViewById(R.id.btn_scan).performClick();
        answer(list, ScanCodeActivity.class, data("2024010"));
        waitStatus(list, "2024010", "hadir");
    }

    @Test
    public void mealsByBuildingOpenTheBuildingsRooms() {
        // Opened from home, with no event: the rooms are those of the event under way.
        ListGedungActivity gedung = open(ListGedungActivity.class, null);
        StandIn.waitFor(() -> adapter(gedung).getItemCount() == 2);
        assertEquals("Asrama Al-Fatih", text(row(gedung, 0), R.id.tv_name));
        assertEquals("7 Santri", text(row(gedung, 0), R.id.tv_jumlah));

        // Tapping the first building opens ListKelasActivity, which is then expected to list two
        // rows.
        row(gedung, 0).performClick();
        ListKelasActivity kelas = next(gedung, ListKelasActivity.class);
        StandIn.waitFor(() -> adapter(kelas).getItemCount() == 2);
    }

    @Test
    public void dormitoryCheckMarksAbsentAndRecordsTheSupervisor() {
        ListGedungAsramaActivity gedung = open(ListGedungAsramaActivity.class, null);
        StandIn.waitFor(() -> adapter(gedung).getItemCount() == 2);
        row(gedung, 1).performClick();
        ListAbsenAsramaActivity rooms = next(gedung, ListAbsenAsramaActivity.class);
        StandIn.waitFor(() -> adapter(rooms).getItemCount() == 1);
        // The building at position 1 holds a single room, still unchecked.
        assertEquals("Belum Di Periksa", text(row(rooms, 0), R.id.tv_status));
        row(rooms, 0).performClick();
        ListAsramaActivity room = next(rooms, ListAsramaActivity.class);
        waitStatus(room, "2024002", "Belum Diperiksa");

        tap(room, "2024004");
        // Tapping the row opens an alert. Its item 0 marks that santri with "Tidak Ada".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitStatus(room, "2024004", "Tidak Ada");

        // et_absen opens a confirmation, and its positive button marks the remaining santri.
        // 2024002 becomes "Ada" while 2024004 keeps the "Tidak Ada" set earlier.
        room.findViewById(R.id.et_absen).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitStatus(room, "2024002", "Ada");
        assertEquals("Tidak Ada", status(room, "2024004"));
    }

    @Test
    public void aRoomsErrorShowsOnceAndMaintenanceOnlyLeaves() {
        // Gson's fromJson parses leniently, so the unquoted names and values here are accepted.
        Asrama room = new Gson().fromJson("{id_asrama: K9, nama_asrama: Kamar, date: '', musrif: '', jumlah_santri: 0}", Asrama.class);
        Intent intent = new Intent(StandIn.context(), ListAsramaActivity.class).putExtra("data", room);
        // An unknown room is a plain error: one Info dialog, no toast.
        open(ListAsramaActivity.class, intent);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(0, ShadowToast.shownToastCount());
        StandIn.server.setMaintenance(true);
        try {
            // Clears the dialogs recorded by the first open, so the check below sees only dialogs
            // from the maintenance run.
            ShadowDialog.reset();
            ListAsramaActivity closed = open(ListAsramaActivity.class, intent);
            // In maintenance the screen finishes itself and starts MaintenanceActivity without
            // showing any AlertDialog.
            StandIn.waitFor(closed::isFinishing);
            assertEquals(MaintenanceActivity.class, shadowOf(shadowOf(closed).getNextStartedActivity()).getIntentClass());
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog));
        } finally {
            // Runs even when an assertion fails, so maintenance is never left on for later tests.
            StandIn.server.setMaintenance(false);
        }
    }

    @Test
    public void fastingIsRecordedForAStudent() {
        MainPuasaActivity start = open(MainPuasaActivity.class, null);
        start.onDateClicked(CalendarDay.from(LocalDate.now()), -1);
        start.findViewById(R.id.et_waktu).performClick();
        // Position 0 of the fasting list is the entry shown as "Senin Kamis".
        pick(start, 0);
        assertEquals("Senin Kamis", text(start.getWindow().getDecorView(), R.id.et_waktu));
        start.findViewById(R.id.btn_next).performClick();
        ListAbsensiPuasaActivity list = next(start, ListAbsensiPuasaActivity.class);
        waitStatus(list, "2024012", "Belum Absen");

        tap(list, "2024012");
        // Item 0 of the alert opened by the row tap records "Puasa".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitStatus(list, "2024012", "Puasa");
    }

    @Test
    public void tahfidzSessionMarksEachStudent() {
        MainPresensiTahfidzActivity start = open(MainPresensiTahfidzActivity.class, null);
        // The tahfidz start screen fills its time and date fields itself. The date is read only
        // once the time field is non-empty.
        StandIn.waitFor(() -> !text(start.getWindow().getDecorView(), R.id.et_waktu).isEmpty());
        assertEquals(TODAY, text(start.getWindow().getDecorView(), R.id.et_date));
        start.findViewById(R.id.btn_next).performClick();
        ListAbsensiTahfidzActivity list = open(ListAbsensiTahfidzActivity.class, shadowOf(start).getNextStartedActivityForResult().intent);
        waitStatus(list, "2024003", "Belum Absen");
        // Each pass reopens the alert from row 1, expected to hold 2024003, and picks item 0 to 3.
        // marks[item] is the status that item should give; for example, item 2 gives "izin".
        String[] marks = {"hadir", "sakit", "izin", "alfa"};
        for (int item = 0; item < 4; item++) {
            row(list, 1).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            waitStatus(list, "2024003", marks[item]);
        }
    }

    @Test
    public void anEmptyRosterOpensEachListEmpty() {
        // withEmpty receives the key "siswa" and this block, and the string form of its result
        // must be "[]". The lists are opened directly with the extras their start screens would
        // send: date plus waktu, or date plus id_puasa for fasting.
        assertEquals("[]", StandIn.withEmpty("siswa", () -> {
            Activity[] lists = {
                    open(ListAbsensiMakanActivity.class, new Intent(StandIn.context(), ListAbsensiMakanActivity.class).putExtra("date", TODAY).putExtra("waktu", "pagi")),
                    open(ListAbsensiKegiatanActivity.class, new Intent(StandIn.context(), ListAbsensiKegiatanActivity.class).putExtra("date", TODAY).putExtra("waktu", "Muhadharah")),
                    open(ListAbsensiPuasaActivity.class, new Intent(StandIn.context(), ListAbsensiPuasaActivity.class).putExtra("date", TODAY).putExtra("id_puasa", "1"))};
            for (Activity list : lists) {
                // Waiting until the refresh spinner stops ensures a zero count reflects an empty
                // result rather than a load still in progress.
                StandIn.waitFor(() -> !((SwipeRefreshLayout) list.findViewById(R.id.sw_refresh)).isRefreshing());
                assertEquals(0, adapter(list).getItemCount());
            }
        }).toString());
    }

    @Test
    public void anEmptyDateOrTimeShowsTheCodesMessage() {
        MainPresensiMakanActivity meal = open(MainPresensiMakanActivity.class, null);
        // With neither a date nor a time set, the date message comes first. The time message
        // appears only once a date is set.
        meal.findViewById(R.id.btn_next).performClick();
        assertEquals("Tanggal harus dipilih", ShadowToast.getTextOfLatestToast());
        meal.onDateClicked(CalendarDay.from(LocalDate.now()), -1);
        meal.findViewById(R.id.btn_next).performClick();
        assertEquals("Waktu Makan harus dipilih", ShadowToast.getTextOfLatestToast());

        MainPresensiKegiatanActivity activity = open(MainPresensiKegiatanActivity.class, null);
        activity.onDateClicked(CalendarDay.from(LocalDate.now()), -1);
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("Nama Kegiatan harus dipilih", ShadowToast.getTextOfLatestToast());

        MainPuasaActivity fasting = open(MainPuasaActivity.class, null);
        fasting.onDateClicked(CalendarDay.from(LocalDate.now()), -1);
        fasting.findViewById(R.id.btn_next).performClick();
        assertEquals("Jenis Puasa harus dipilih", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondCheckInOrAWordlessAnswerIsRefused() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Opened directly with the extras a start screen would send, for the "malam" meal.
        Intent intent = new Intent(StandIn.context(), ListAbsensiMakanActivity.class).putExtra("date", TODAY).putExtra("waktu", "malam");
        ListAbsensiMakanActivity list = open(ListAbsensiMakanActivity.class, intent);
        waitStatus(list, "2024013", "Belum Absen");
        list.findViewById(R.id.btn_scan).performClick();
        answer(list, ScanCodeActivity.class, data("2024013"));
        waitStatus(list, "2024013", "hadir");
        // A second scan of a checked-in NIS is refused with a toast ending in "sudah diabsen".
        // String.valueOf turns a missing toast into "null", so the condition never throws.
        list.findViewById(R.id.btn_scan).performClick();
        answer(list, ScanCodeActivity.class, data("2024013"));
        StandIn.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("sudah diabsen"));

        // A spoken answer without digits brings up an alert asking the user to repeat.
        speak(list, "nomor induk");
        assertEquals("NIS hanya berupa Angka Saja, silahkan ulangi",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
