/*
 * Drives the tahfidz screens under Robolectric against the shared StubServer: marking a halaqah's
 * attendance, the scan-based recap, and adding, editing and deleting memorisation records and
 * scores. Most list screens are moved to the SEEDED day through onDateClicked and then polled for
 * their row counts. Pickers started for a result are answered by answer with JSON-built models,
 * and list dialogs shown as fragments under the "storeDialog" tag are driven by pick. Tests that
 * add scans restore or account for the server's tahfidz_absen rows, because the server object
 * outlives each test.
 */
package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

import java.io.Serializable;

import id.ralrivik.android.feature.presensiTahfidz.main.MainPresensiTahfidzActivity;
import id.ralrivik.android.feature.scan.ScanCodeActivity;
import id.ralrivik.android.feature.tahfidz.absensi.ListAbsensiTahfidzActivity;
import id.ralrivik.android.feature.tahfidz.halaqoh.add.AddHalaqohActivity;
import id.ralrivik.android.feature.tahfidz.halaqoh.detail.DetailActivity;
import id.ralrivik.android.feature.tahfidz.halaqoh.edit.EditHalaqohActivity;
import id.ralrivik.android.feature.tahfidz.halaqoh.list.ListHalaqohActivity;
import id.ralrivik.android.feature.tahfidz.main.MainTahfidzActivity;
import id.ralrivik.android.feature.tahfidz.penilaian.add.AddPenilaianActivity;
import id.ralrivik.android.feature.tahfidz.penilaian.edit.EditPenilaianActivity;
import id.ralrivik.android.feature.tahfidz.penilaian.list.ListPenilaianActivity;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.tahfidz.Tahfidz;

/** Tahfidz: the halaqah attendance, the attendance recap, memorisation records and scores. */
@RunWith(RobolectricTestRunner.class)
public class TahfidzTest {
    /**
     * A day the tests treat as holding seeded records; list screens are moved to it through
     * onDateClicked.
     */
    private static final CalendarDay SEEDED = CalendarDay.from(LocalDate.of(2024, 3, 4));

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.signIn("ustadz", "rahasia");
    }

    /** Opens the screen and lets its first load answer. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent stands for a plain intent naming the class.
        T a = Robolectric.buildActivity(type, intent == null ? new Intent(StandIn.context(), type) : intent).setup().get();
        // The wait condition is only the clock, so waitFor idles the main looper for about 500 ms
        // whatever the screen does. This gives the first load time to answer; callers that need a
        // particular state still wait for it themselves.
        long end = System.currentTimeMillis() + 500;
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
        return a;
    }

    private static int rows(Activity a) {
        // Reads rv_list's adapter directly, so the screen must have attached one before this is
        // called.
        RecyclerView list = a.findViewById(R.id.rv_list);
        return list.getAdapter().getItemCount();
    }

    /** The row's view, laid out. */
    private static RecyclerView.ViewHolder row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.rv_list);
        // Measured and laid out at 1000x4000 so that rows get view holders; a position that was
        // not laid out yields null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Picks an entry of the list dialog the screen shows under tag. */
    private static void pick(AppCompatActivity a, String tag, int position) {
        // The dialog fragment is added, and its view created, only after looper passes, so the
        // wait needs both the tag lookup and a non-null view before the inner list is used.
        StandIn.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        ListView list = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView().findViewById(R.id.lv_list);
        // Clicks the entry at position, passing the position as the id too.
        list.performItemClick(null, position, position);
    }

    /** Answers the picker or scanner the screen opened last. */
    private static void answer(Activity a, Class<?> picker, Serializable data) {
        // Consumes the last started-for-result intent, checks that it targets picker, and answers
        // it with data as the "data" extra.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(picker, shadowOf(started).getIntentClass());
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("data", data));
    }

    private static <T> T json(String text, Class<T> type) {
        return new Gson().fromJson(text, type);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeOpensTheHalaqahWhereEachStudentIsMarked() {
        MainTahfidzActivity home = open(MainTahfidzActivity.class, null);
        // Waits until the time field is filled by the first load, then expects today's date in
        // et_date.
        StandIn.waitFor(() -> !text(home, R.id.et_waktu).isEmpty());
        assertEquals(LocalDate.now().toString(), text(home, R.id.et_date));
        home.findViewById(R.id.et_waktu).performClick();
        // Entry 0 of the time dialog must read Ba'da Subuh.
        pick(home, "storeDialog", 0);
        assertEquals("Ba'da Subuh", text(home, R.id.et_waktu));
        // Moves the home to 11 March 2024 through the calendar callback before going on.
        home.onDateClicked(CalendarDay.from(LocalDate.of(2024, 3, 11)), -1);
        home.findViewById(R.id.btn_next).performClick();

        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        ListAbsensiTahfidzActivity halaqah = Robolectric.buildActivity(ListAbsensiTahfidzActivity.class, next).setup().get();
        // The halaqah screen lists three students and shows the staff member's name.
        StandIn.waitFor(() -> rows(halaqah) == 3);
        assertEquals("Ahmad Fauzi", text(halaqah, R.id.et_staff));
        row(halaqah, 0).itemView.performClick();
        // Tapping a student opens an item-list alert; item 0 marks the student hadir, and the
        // row's status is re-read after the list reloads.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        StandIn.waitFor(() -> rows(halaqah) == 3 && "hadir".equals(((TextView) row(halaqah, 0).itemView.findViewById(R.id.tv_status)).getText().toString()));

        // A student is found with the picker and joins the halaqah.
        halaqah.findViewById(R.id.btn_add).performClick();
        // The picker is answered with a Siswa parsed from JSON with nis 2024007, after which the
        // halaqah grows to four rows.
        answer(halaqah, id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity.class,
                json("{\"nis\":\"2024007\",\"id_kelas\":\"1\",\"nama_lengkap\":\"Ali Hasan\"}", Siswa.class));
        StandIn.waitFor(() -> rows(halaqah) == 4);
    }

    @Test
    public void withoutASessionNowBothHomesOpenWithTheFieldsToPick() {
        // withEmpty clears tahfidz_waktu for the block and returns what RxJava's error handler
        // caught. "[]" means no presenter answer crashed while both homes opened.
        assertEquals("[]", StandIn.withEmpty("tahfidz_waktu", () -> {
            MainTahfidzActivity home = open(MainTahfidzActivity.class, null);
            MainPresensiTahfidzActivity attendance = open(MainPresensiTahfidzActivity.class, null);
            // Concatenating both fields and comparing with "" checks that both are empty in one
            // assertion.
            assertEquals("", text(home, R.id.et_date) + text(home, R.id.et_waktu));
            assertEquals("", text(attendance, R.id.et_date) + text(attendance, R.id.et_waktu));
        }).toString());
    }

    @Test
    public void theRecapListsADayAndAScanMarksAStudent() {
        id.ralrivik.android.feature.tahfidz.absensiTahfidz.list.ListAbsensiTahfidzActivity recap =
                open(id.ralrivik.android.feature.tahfidz.absensiTahfidz.list.ListAbsensiTahfidzActivity.class, null);
        recap.onDateClicked(SEEDED, -1);
        StandIn.waitFor(() -> rows(recap) == 2);
        // The first recap row for the SEEDED day is Ahmad Fauzan.
        assertEquals("Ahmad Fauzan", ((TextView) row(recap, 0).itemView.findViewById(R.id.tv_name)).getText().toString());

        // Camera is granted here because this class's setUp grants no permissions.
        shadowOf(recap.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        recap.findViewById(R.id.btn_scan).performClick();
        // The scan answer carries the student's nis. The recap finishes after storing it, so the
        // date is clicked again on the same instance to reload and count three rows.
        answer(recap, ScanCodeActivity.class, "2024005");
        StandIn.waitFor(recap::isFinishing);
        recap.onDateClicked(SEEDED, -1);
        StandIn.waitFor(() -> rows(recap) == 3);
    }

    @Test
    public void aScanSurvivesTheReturnFromTheScanner() {
        // This test adds a row to tahfidz_absen, so the list is saved with a deep copy and
        // restored in finally.
        JsonArray absen = StandIn.server.list("tahfidz_absen"), saved = absen.deepCopy();
        try {
            // The controller is kept so the lifecycle steps can be driven one at a time.
            ActivityController<id.ralrivik.android.feature.tahfidz.absensiTahfidz.list.ListAbsensiTahfidzActivity> controller =
                    Robolectric.buildActivity(id.ralrivik.android.feature.tahfidz.absensiTahfidz.list.ListAbsensiTahfidzActivity.class).setup();
            id.ralrivik.android.feature.tahfidz.absensiTahfidz.list.ListAbsensiTahfidzActivity recap = controller.get();
            recap.onDateClicked(SEEDED, -1);
            StandIn.waitFor(() -> rows(recap) >= 2);
            // The count is captured rather than fixed, since the shared server keeps rows that
            // theRecapListsADayAndAScanMarksAStudent adds without restoring.
            int before = rows(recap);
            shadowOf(recap.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            recap.findViewById(R.id.btn_scan).performClick();
            Intent scan = shadowOf(recap).getNextStartedActivityForResult().intent;
            // Back from the scanner, onRestart runs before the result arrives (controller.stop() fails
            // here: fragment 1.1.0's onStop needs lifecycle-runtime 2.1.0, the build resolves 2.0.0).
            controller.pause();
            recap.onRestart();
            // onRestart must not close the screen while the scan result is still pending.
            assertFalse(recap.isFinishing());
            // The result is delivered while the screen is paused, then resumed; the screen
            // finishes once the scan is stored.
            shadowOf(recap).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("data", "2024006"));
            controller.resume();
            StandIn.waitFor(recap::isFinishing);
            recap.onDateClicked(SEEDED, -1);
            StandIn.waitFor(() -> rows(recap) == before + 1);
        } finally {
            while (absen.size() > 0) absen.remove(0);
            // Restores in place, by emptying and refilling the array, because the test holds the
            // server's own array object.
            absen.addAll(saved);
        }
    }

    @Test
    public void aMemorisationRecordIsAddedOpenedEditedAndDeleted() {
        ListHalaqohActivity list = open(ListHalaqohActivity.class, null);
        list.onDateClicked(SEEDED, -1);
        // Two seeded records exist for the SEEDED day.
        StandIn.waitFor(() -> rows(list) == 2);

        list.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        AddHalaqohActivity form = Robolectric.buildActivity(AddHalaqohActivity.class, add).setup().get();
        form.findViewById(R.id.et_siswa).performClick();
        answer(form, id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity.class,
                json("{\"nis\":\"2024009\",\"id_kelas\":\"1\",\"nama_lengkap\":\"Yusuf Ibrahim\"}", Siswa.class));
        form.findViewById(R.id.et_type).performClick();
        answer(form, id.ralrivik.android.feature.choose.jenisHafalan.ChooseJenisHafalanActivity.class,
                json("{\"id_tahfidz\":\"1\",\"jenis_tahfidz\":\"Ziyadah\"}", Tahfidz.class));
        form.findViewById(R.id.et_waktu).performClick();
        // Entry 1 of the time dialog is the one the detail later shows as Ba'da Ashar.
        pick(form, "storeDialog", 1);
        ((EditText) form.findViewById(R.id.et_halaman)).setText("30");
        ((EditText) form.findViewById(R.id.et_halaman_end)).setText("31");
        form.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Back on the list (today's records), the new one opens, is edited, then deleted.
        ListHalaqohActivity today = open(ListHalaqohActivity.class, null);
        StandIn.waitFor(() -> rows(today) == 1);
        row(today, 0).itemView.performClick();
        // The detail is started without a result, so the plain started intent is read.
        Intent detail = shadowOf(today).getNextStartedActivity();
        DetailActivity shown = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        assertEquals("Yusuf Ibrahim", text(shown, R.id.tv_name));
        assertEquals("Ba'da Ashar", text(shown, R.id.tv_waktu));

        // The row's own edit link, not the row itself, starts the editor for a result.
        row(today, 0).itemView.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(today).getNextStartedActivityForResult().intent;
        EditHalaqohActivity editor = Robolectric.buildActivity(EditHalaqohActivity.class, edit).setup().get();
        assertEquals("30", text(editor, R.id.et_halaman));
        ((EditText) editor.findViewById(R.id.et_halaman_end)).setText("34");
        ((EditText) editor.findViewById(R.id.et_detail)).setText("Lancar");
        editor.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(editor::isFinishing);
        // Calls the list's onActivityResult directly with request code 1002 and RESULT_OK so that
        // it reloads.
        today.onActivityResult(1002, Activity.RESULT_OK, null);
        // A tv_detail ending in 34 shows the edited end page.
        StandIn.waitFor(() -> rows(today) == 1 && ((TextView) row(today, 0).itemView.findViewById(R.id.tv_detail)).getText().toString().endsWith("34"));

        row(today, 0).itemView.findViewById(R.id.tv_delete).performClick();
        // Confirming the delete dialog removes the record; the toast and the empty list are
        // awaited together.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "Hafalan dihapus".equals(ShadowToast.getTextOfLatestToast()) && rows(today) == 0);
    }

    @Test
    public void aScoreIsAddedOpenedAndEdited() {
        ListPenilaianActivity list = open(ListPenilaianActivity.class, null);
        list.onDateClicked(SEEDED, -1);
        StandIn.waitFor(() -> rows(list) == 2);

        list.findViewById(R.id.btn_add).performClick();
        AddPenilaianActivity form = Robolectric.buildActivity(AddPenilaianActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        form.findViewById(R.id.et_siswa).performClick();
        answer(form, id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity.class,
                json("{\"nis\":\"2024011\",\"id_kelas\":\"1\",\"nama_lengkap\":\"Hamzah Akbar\"}", Siswa.class));
        form.findViewById(R.id.et_type).performClick();
        // Entry 0 of the score type dialog, which the detail later shows as Tajwid.
        pick(form, "storeDialog", 0);
        ((EditText) form.findViewById(R.id.et_nilai)).setText("88");
        form.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(form::isFinishing);

        ListPenilaianActivity today = open(ListPenilaianActivity.class, null);
        StandIn.waitFor(() -> rows(today) == 1);
        row(today, 0).itemView.performClick();
        id.ralrivik.android.feature.tahfidz.penilaian.detail.DetailActivity detail = Robolectric.buildActivity(
                id.ralrivik.android.feature.tahfidz.penilaian.detail.DetailActivity.class, shadowOf(today).getNextStartedActivityForResult().intent).setup().get();
        // This screen shows the score in et_day and the type in et_lastdate, whatever their ids
        // suggest.
        StandIn.waitFor(() -> "88".equals(text(detail, R.id.et_day)));
        assertEquals("Tajwid", text(detail, R.id.et_lastdate));

        row(today, 0).itemView.findViewById(R.id.tv_edit).performClick();
        EditPenilaianActivity editor = Robolectric.buildActivity(EditPenilaianActivity.class, shadowOf(today).getNextStartedActivityForResult().intent).setup().get();
        // The editor starts pre-filled with the stored score before it is changed to 92.
        assertEquals("88", text(editor, R.id.et_nilai));
        ((EditText) editor.findViewById(R.id.et_nilai)).setText("92");
        editor.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void mistakesAreToldAndNothingIsSaved() {
        // An unknown code is refused; a day without attendance is an empty recap.
        id.ralrivik.android.feature.tahfidz.absensiTahfidz.list.ListAbsensiTahfidzActivity recap =
                open(id.ralrivik.android.feature.tahfidz.absensiTahfidz.list.ListAbsensiTahfidzActivity.class, null);
        recap.onDateClicked(SEEDED, -1);
        StandIn.waitFor(() -> rows(recap) >= 2);
        // Calls the presenter directly with a code that matches no student.
        recap.getPresenter().searchByBarcode("0000");
        StandIn.waitFor(() -> "Santri tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
        // The day before SEEDED has no attendance, so the recap empties.
        recap.onDateClicked(CalendarDay.from(SEEDED.getDate().minusDays(1)), -1);
        StandIn.waitFor(() -> rows(recap) == 0);

        AddHalaqohActivity form = open(AddHalaqohActivity.class, null);
        // Saving an empty form reports the missing memorisation type.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Jenis Hafalan harus dipilih", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.et_siswa).performClick();
        answer(form, id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity.class,
                json("{\"nis\":\"2024009\",\"id_kelas\":\"1\",\"nama_lengkap\":\"Yusuf Ibrahim\"}", Siswa.class));
        form.findViewById(R.id.et_type).performClick();
        answer(form, id.ralrivik.android.feature.choose.jenisHafalan.ChooseJenisHafalanActivity.class,
                json("{\"id_tahfidz\":\"1\",\"jenis_tahfidz\":\"Ziyadah\"}", Tahfidz.class));
        ((EditText) form.findViewById(R.id.et_halaman)).setText("10");
        ((EditText) form.findViewById(R.id.et_halaman_end)).setText("5");
        // Pages 10 to 5 put the end page below the start page, so the save is refused and the form
        // stays open.
        form.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(() -> "Halaman akhir tidak boleh kurang dari halaman awal".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!form.isFinishing());

        // A score above 100 is refused.
        AddPenilaianActivity score = open(AddPenilaianActivity.class, null);
        score.findViewById(R.id.et_siswa).performClick();
        answer(score, id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity.class,
                json("{\"nis\":\"2024011\",\"id_kelas\":\"1\",\"nama_lengkap\":\"Hamzah Akbar\"}", Siswa.class));
        score.findViewById(R.id.et_type).performClick();
        // Entry 1 of the type dialog is picked; the score of 150 is then refused because it lies
        // outside 0 to 100.
        pick(score, "storeDialog", 1);
        ((EditText) score.findViewById(R.id.et_nilai)).setText("150");
        score.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(() -> "Nilai harus antara 0 dan 100".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!score.isFinishing());
    }
}
