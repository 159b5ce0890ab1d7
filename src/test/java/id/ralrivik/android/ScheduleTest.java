package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import id.ralrivik.android.feature.jadwal.jurnal.JurnalActivity;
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

    private static Jadwal slot(String idTimetable, String idKelas, String idMapel) {
        return new Gson().fromJson("{\"id_timetable\":\"" + idTimetable + "\",\"id_kelas\":\"" + idKelas
                + "\",\"id_mapel\":\"" + idMapel + "\"}", Jadwal.class);
    }

    private static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theJournalIsSavedOnceEveryStudentIsMarked() {
        // Class VIII B's Fiqih slot: none of its three students is marked yet.
        Intent intent = new Intent(StandIn.context(), JurnalActivity.class).putExtra("data", slot("8", "2", "1"));
        JurnalActivity jurnal = Robolectric.buildActivity(JurnalActivity.class, intent).setup().get();
        StandIn.waitFor(() -> shown(jurnal, R.id.et_jumlahdata).equals("3"));
        assertEquals("VIII B", shown(jurnal, R.id.et_nama_kelas));
        assertEquals("0", shown(jurnal, R.id.et_jumlah_absen));

        text(jurnal, R.id.et_bab, "Bab Thaharah");
        text(jurnal, R.id.et_detail, "Macam-macam air");
        jurnal.findViewById(R.id.btn_save).performClick();
        assertEquals("Anda belum mengabsen semua siswa", ShadowToast.getTextOfLatestToast());

        for (String nis : new String[]{"2024004", "2024005", "2024006"}) {
            JsonObject mark = new JsonObject();
            mark.addProperty("id_kelas", "2");
            mark.addProperty("id_mapel", "1");
            mark.addProperty("nis", nis);
            mark.addProperty("date", LocalDate.now().toString());
            mark.addProperty("status", "hadir");
            StandIn.server.list("kbm_absen").add(mark);
        }
        JurnalActivity again = Robolectric.buildActivity(JurnalActivity.class, intent).setup().get();
        StandIn.waitFor(() -> shown(again, R.id.et_jumlah_absen).equals("3"));
        assertEquals("3 Siswa", shown(again, R.id.et_hadir));
        text(again, R.id.et_bab, "Bab Thaharah");
        text(again, R.id.et_detail, "Macam-macam air");
        again.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());

        JurnalActivity saved = Robolectric.buildActivity(JurnalActivity.class, intent).setup().get();
        StandIn.waitFor(() -> shown(saved, R.id.et_bab).equals("Bab Thaharah"));
        assertTrue(shown(saved, R.id.et_detail).startsWith("Macam"));
    }

    /** Taps row i of a screen's list and returns the screen that the tap started, built. */
    private static <T extends Activity> T open(Activity from, RecyclerView list, int i, Class<T> next) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next, shadowOf(intent).getIntentClass());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    @Test
    public void aGradeIsAddedForAStudentOfTheChosenSubject() {
        JenisPenilaianActivity jenis = Robolectric.buildActivity(JenisPenilaianActivity.class).setup().get();
        ListView types = jenis.findViewById(R.id.lv_jenis);
        StandIn.waitFor(() -> types.getAdapter() != null);
        types.performItemClick(null, 0, 0);
        Intent intent = shadowOf(jenis).getNextStartedActivity();
        ListMapelActivity mapel = Robolectric.buildActivity(ListMapelActivity.class, intent).setup().get();
        StandIn.waitFor(() -> mapel.getAdapter().getItemCount() == 5);

        id.ralrivik.android.feature.penilaian.kelas.ListKelasActivity kelas = open(mapel, mapel.findViewById(R.id.rv_list), 0,
                id.ralrivik.android.feature.penilaian.kelas.ListKelasActivity.class);
        StandIn.waitFor(() -> kelas.getAdapter().getItemCount() == 3);
        assertEquals("Ahmad Fauzi", shown(kelas, R.id.et_staff));
        RecyclerView students = kelas.findViewById(R.id.rv_list);
        NilaiActivity nilai = open(kelas, students, 0, NilaiActivity.class);
        StandIn.waitFor(() -> nilai.getAdapter().getItemCount() == 2);

        nilai.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDate)).setText("2026-12-01");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Nilai dan tanggal harus diisi!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editTextValue)).setText("95");
        ((EditText) dialog.findViewById(R.id.editTextNote)).setText("Bab zakat");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> nilai.getAdapter().getItemCount() == 3);
        assertEquals(Activity.RESULT_OK, shadowOf(nilai).getResultCode());
    }
}
