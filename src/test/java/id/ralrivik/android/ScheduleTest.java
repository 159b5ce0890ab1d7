/*
 * Robolectric tests of the teaching screens: timetable slots, class attendance, the lesson
 * journal, grades, homeroom report cards and the dormitory attendance report. Each test signs in
 * against StandIn, builds a screen, polls with StandIn.waitFor until its data has loaded, and taps
 * rows that `row` lays out first; `open` follows a tap to the screen it started. Some steps write
 * to or read StandIn.server's lists ("siswa", "kbm_absen", "kbm_absen_guru") to set up marks or to
 * check what a screen saved. A screen is rebuilt from the same intent to show what was stored.
 */
package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import id.ralrivik.android.feature.jadwal.jurnal.JurnalActivity;
import id.ralrivik.android.feature.jadwal.list.ListJadwalActivity;
import id.ralrivik.android.feature.laporanAbsenKelas.gedung.ListGedungKelasActivity;
import id.ralrivik.android.feature.waliKelas.rapor.RaporActivity;
import id.ralrivik.android.feature.penilaian.jenis.JenisPenilaianActivity;
import id.ralrivik.android.feature.penilaian.list.ListMapelActivity;
import id.ralrivik.android.feature.penilaian.nilai.NilaiActivity;
import id.ralrivik.android.models.jadwal.Jadwal;

/** The teaching area: timetable, class attendance, lesson journal, grades and report cards. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.signIn("ustadz", "rahasia");
    }

    private static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theJournalIsSavedOnceEveryStudentIsMarked() {
        // Class 8B's Fiqih slot: none of its seven students is marked yet.
        Jadwal slot = new Gson().fromJson("{id_timetable: 8, id_kelas: 2, id_mapel: 1}", Jadwal.class);
        // Gson's fromJson reads the unquoted keys above leniently; the slot goes to the journal as
        // a serializable under "data", and the same intent serves all three builds below.
        Intent intent = new Intent(StandIn.context(), JurnalActivity.class).putExtra("data", slot);
        JurnalActivity jurnal = Robolectric.buildActivity(JurnalActivity.class, intent).setup().get();
        // The class has seven students, and et_jumlah_absen shows that none is marked.
        StandIn.waitFor(() -> shown(jurnal, R.id.et_jumlahdata).equals("7"));
        assertEquals("8B", shown(jurnal, R.id.et_nama_kelas));
        assertEquals("0", shown(jurnal, R.id.et_jumlah_absen));

        text(jurnal, R.id.et_bab, "Bab Thaharah");
        text(jurnal, R.id.et_detail, "Macam-macam air");
        jurnal.findViewById(R.id.btn_save).performClick();
        // While students are unmarked, saving is refused with a toast.
        assertEquals("Anda belum mengabsen semua siswa", ShadowToast.getTextOfLatestToast());

        // For each class-2 student a "hadir" mark for subject 1, dated today, is added straight to
        // the server's kbm_absen list; students of other classes get no mark.
        for (JsonElement siswa : StandIn.server.list("siswa")) {
            JsonObject mark = new Gson().fromJson("{id_kelas: 2, id_mapel: 1, status: hadir}", JsonObject.class);
            mark.add("nis", siswa.getAsJsonObject().get("nis"));
            mark.addProperty("date", LocalDate.now().toString());
            if (siswa.getAsJsonObject().get("id_kelas").getAsString().equals("2")) StandIn.server.list("kbm_absen").add(mark);
        }
        // A new journal screen built from the same intent loads the marks just added.
        JurnalActivity again = Robolectric.buildActivity(JurnalActivity.class, intent).setup().get();
        StandIn.waitFor(() -> shown(again, R.id.et_jumlah_absen).equals("7"));
        assertEquals("7 Siswa", shown(again, R.id.et_hadir));
        text(again, R.id.et_bab, "Bab Thaharah");
        text(again, R.id.et_detail, "Macam-macam air");
        again.findViewById(R.id.btn_save).performClick();
        // Saving now finishes the screen with RESULT_OK.
        StandIn.waitFor(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());

        // A third build loads the saved journal, showing its chapter and detail.
        JurnalActivity saved = Robolectric.buildActivity(JurnalActivity.class, intent).setup().get();
        StandIn.waitFor(() -> shown(saved, R.id.et_bab).equals("Bab Thaharah"));
        assertTrue(shown(saved, R.id.et_detail).startsWith("Macam"));
    }

    /** Row i of a list, laid out. */
    private static View row(RecyclerView list, int i) {
        // Lays the list out in a 480 by 4000 box so on-screen positions get holders; it returns
        // null rather than throwing when position i has none, and the attendance test's polling
        // relies on that.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /** Taps row i of a screen's list and returns the screen that the tap started, built. */
    private static <T extends Activity> T open(Activity from, RecyclerView list, int i, Class<T> next) {
        // Taps row i, checks that the started intent targets `next`, and builds that screen from
        // the intent so it receives its extras.
        row(list, i).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next, shadowOf(intent).getIntentClass());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    @Test
    public void aGradeIsAddedForAStudentOfTheChosenSubject() {
        JenisPenilaianActivity jenis = Robolectric.buildActivity(JenisPenilaianActivity.class).setup().get();
        ListView types = jenis.findViewById(R.id.lv_jenis);
        StandIn.waitFor(() -> types.getAdapter() != null);
        // The first assessment type opens a list of five subjects.
        types.performItemClick(null, 0, 0);
        Intent intent = shadowOf(jenis).getNextStartedActivity();
        ListMapelActivity mapel = Robolectric.buildActivity(ListMapelActivity.class, intent).setup().get();
        StandIn.waitFor(() -> mapel.getAdapter().getItemCount() == 5);

        // The first subject opens its class: seven students, with the teacher's name and the
        // slot's day and time.
        id.ralrivik.android.feature.penilaian.kelas.ListKelasActivity kelas = open(mapel, mapel.findViewById(R.id.rv_list), 0,
                id.ralrivik.android.feature.penilaian.kelas.ListKelasActivity.class);
        StandIn.waitFor(() -> kelas.getAdapter().getItemCount() == 7);
        assertEquals("Ahmad Fauzi", shown(kelas, R.id.et_staff));
        assertEquals("Senin - 07:30 - 09:00", shown(kelas, R.id.et_hari));
        RecyclerView students = kelas.findViewById(R.id.rv_list);
        // The first student has two grades so far.
        NilaiActivity nilai = open(kelas, students, 0, NilaiActivity.class);
        StandIn.waitFor(() -> nilai.getAdapter().getItemCount() == 2);

        nilai.findViewById(R.id.btn_add).performClick();
        // Idling runs the work posted by the add button, so the dialog exists before the latest
        // one is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDate)).setText("2026-12-01");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A date without a value is refused with a toast.
        assertEquals("Nilai dan tanggal harus diisi!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editTextValue)).setText("95");
        ((EditText) dialog.findViewById(R.id.editTextNote)).setText("Bab zakat");
        // With value and note filled the grade is saved, the list grows to three and the result is
        // RESULT_OK.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> nilai.getAdapter().getItemCount() == 3);
        assertEquals(Activity.RESULT_OK, shadowOf(nilai).getResultCode());
    }

    /** Today's row of the timetable: the seed has one slot a day, Senin (row 0) to Ahad (row 6). */
    private static final int TODAY = LocalDate.now().getDayOfWeek().getValue() - 1;

    /**
     * Waits for the eight timetable rows, then clears started intents so a later
     * getNextStartedActivity sees only what a tap on the timetable starts.
     */
    private static ListJadwalActivity timetable() {
        ListJadwalActivity jadwal = Robolectric.buildActivity(ListJadwalActivity.class).setup().get();
        StandIn.waitFor(() -> jadwal.getAdapter().getItemCount() == 8);
        shadowOf(jadwal).clearNextStartedActivities();
        return jadwal;
    }

    @Test
    public void onlyTodaysSlotOpensItsClass() {
        ListJadwalActivity jadwal = timetable();
        RecyclerView list = jadwal.findViewById(R.id.rv_list);
        // getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, so TODAY is 0 to 6,
        // and (TODAY + 1) % 7 is tomorrow's row; on Sunday, 6, it wraps to Monday's row 0. Tapping
        // that row starts nothing and shows a dialog.
        row(list, (TODAY + 1) % 7).performClick();
        assertNull(shadowOf(jadwal).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        id.ralrivik.android.feature.jadwal.kelas.ListKelasActivity kelas = open(jadwal, list, TODAY,
                id.ralrivik.android.feature.jadwal.kelas.ListKelasActivity.class);
        Jadwal slot = (Jadwal) kelas.getIntent().getSerializableExtra("data");
        // Today's slot id is TODAY + 1; on Monday, for example, row 0 carries id "1".
        assertEquals(String.valueOf(TODAY + 1), slot.getId_timetable());
    }

    @Test
    public void theClassIsMarkedThenItsJournalOpens() {
        ListJadwalActivity jadwal = timetable();
        id.ralrivik.android.feature.jadwal.kelas.ListKelasActivity kelas = open(jadwal, jadwal.findViewById(R.id.rv_list), TODAY,
                id.ralrivik.android.feature.jadwal.kelas.ListKelasActivity.class);
        StandIn.waitFor(() -> kelas.getAdapter().getItemCount() == 7);
        RecyclerView students = kelas.findViewById(R.id.rv_list);
        assertEquals("7A", shown(kelas, R.id.et_nama_kelas));
        // Expected status per row: dialog items 0 to 3 give hadir, sakit, izin and alfa, and rows
        // 4 to 6 use item 0 again.
        String[] marks = {"hadir", "sakit", "izin", "alfa", "hadir", "hadir", "hadir"};
        for (int row = 0; row < marks.length; row++) {
            int item = row < 4 ? row : 0, r = row;
            row(students, row).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            // Rows are checked again after each pick; `row` gives null while row r has no holder,
            // so the wait tries again rather than failing.
            StandIn.waitFor(() -> row(students, r) != null
                    && ((TextView) row(students, r).findViewById(R.id.tv_status)).getText().toString().equals(marks[r]));
        }

        // Tapping et_absen and confirming saves the teacher's own attendance as one record in
        // kbm_absen_guru.
        kelas.findViewById(R.id.et_absen).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> StandIn.server.list("kbm_absen_guru").size() == 1);

        kelas.findViewById(R.id.btn_jurnal).performClick();
        Intent intent = shadowOf(kelas).getNextStartedActivity();
        JurnalActivity jurnal = Robolectric.buildActivity(JurnalActivity.class, intent).setup().get();
        StandIn.waitFor(() -> shown(jurnal, R.id.et_jumlah_absen).equals("7"));
        // The journal counts the marks just made: four hadir (rows 0, 4, 5 and 6) and one alfa
        // (row 3).
        assertEquals("4 Siswa", shown(jurnal, R.id.et_hadir));
        assertEquals("1 Siswa", shown(jurnal, R.id.et_alfa));
    }

    @Test
    public void theHomeroomTeacherEditsAReportCard() {
        id.ralrivik.android.feature.waliKelas.kelas.ListKelasActivity kelas = Robolectric.buildActivity(
                id.ralrivik.android.feature.waliKelas.kelas.ListKelasActivity.class).setup().get();
        // The homeroom class lists seven students under the homeroom teacher's name.
        StandIn.waitFor(() -> kelas.getAdapter().getItemCount() == 7);
        assertEquals("Wali Kelas: Ahmad Fauzi", shown(kelas, R.id.et_nama_walikelas));
        RaporActivity rapor = open(kelas, kelas.findViewById(R.id.rv_list), 0, RaporActivity.class);
        // The first student's report card loads with rank 1.
        StandIn.waitFor(() -> shown(rapor, R.id.et_rangking).equals("1"));

        text(rapor, R.id.et_rangking, "");
        rapor.findViewById(R.id.btn_save).performClick();
        // An empty rank is refused with a toast.
        StandIn.waitFor(() -> "Rangking harus angka".equals(ShadowToast.getTextOfLatestToast()));
        text(rapor, R.id.et_rangking, "2");
        text(rapor, R.id.et_keterangan, "Tingkatkan hafalan");
        rapor.findViewById(R.id.btn_save).performClick();
        // A numeric rank and a note are saved, and the screen finishes with RESULT_OK.
        StandIn.waitFor(rapor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rapor).getResultCode());

        // Rebuilt from the same intent, the report card shows the saved note.
        RaporActivity again = Robolectric.buildActivity(RaporActivity.class, rapor.getIntent()).setup().get();
        StandIn.waitFor(() -> shown(again, R.id.et_keterangan).equals("Tingkatkan hafalan"));
    }

    @Test
    public void aHomeroomClassWithoutStudentsOpensEmpty() {
        // StandIn.withEmpty runs the block with the "siswa" list empty, and the test also requires
        // the string form of its return value to be "[]".
        assertEquals("[]", StandIn.withEmpty("siswa", () -> {
            id.ralrivik.android.feature.waliKelas.kelas.ListKelasActivity kelas = Robolectric.buildActivity(
                    id.ralrivik.android.feature.waliKelas.kelas.ListKelasActivity.class).setup().get();
            // With no rows to count, the wait ends when the refresh indicator stops.
            StandIn.waitFor(() -> !((SwipeRefreshLayout) kelas.findViewById(R.id.sw_refresh)).isRefreshing());
            assertEquals(0, kelas.getAdapter().getItemCount());
        }).toString());
    }

    @Test
    public void theReportShowsADormitorysClassAndItsAttendance() {
        ListGedungKelasActivity gedung = Robolectric.buildActivity(ListGedungKelasActivity.class).setup().get();
        StandIn.waitFor(() -> gedung.getAdapter().getItemCount() == 2);
        // Started intents are cleared so the tap below is the one `open` reads.
        shadowOf(gedung).clearNextStartedActivities();
        id.ralrivik.android.feature.laporanAbsenKelas.kelas.ListKelasActivity kelas = open(gedung, gedung.findViewById(R.id.rv_list), 0,
                id.ralrivik.android.feature.laporanAbsenKelas.kelas.ListKelasActivity.class);
        ListView classes = kelas.findViewById(R.id.lv_kelas);
        StandIn.waitFor(() -> classes.getAdapter() != null);
        // Each class entry gives its name and student count.
        assertEquals("7A (7 siswa)", classes.getAdapter().getItem(0));
        classes.performItemClick(null, 0, 0);
        // Tapping a class shows an AlertDialog with one line per student, seven for 7A.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView lines = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(7, lines.getAdapter().getCount());
        assertTrue(lines.getAdapter().getItem(0).toString().startsWith("Ahmad Fauzan: "));
    }
}
