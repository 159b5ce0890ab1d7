/*
 * Drives the student-affairs screens under Robolectric against a server whose records the tests
 * read back: each test fills a form or opens a record, saves, and asserts what was stored. Helpers
 * act as the user: typing into fields, picking from the list dialog, answering the student picker
 * with a record, and confirming date, time and note dialogs. Every test starts signed in as one
 * user; asHead switches to the section head, whose detail screens show approve and reject buttons
 * on new reports.
 */
package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import id.ralrivik.android.feature.izinSantri.add.AddIzinSantriActivity;
import id.ralrivik.android.feature.kepengasuhan.penilaian.add.AddPenilaianActivity;
import id.ralrivik.android.feature.kepengasuhan.penilaian.list.ListPenilaianKepengasuhanActivity;
import id.ralrivik.android.feature.kesehatan.add.AddKesehatanActivity;
import id.ralrivik.android.feature.pelanggaran.add.AddPelanggaranActivity;
import id.ralrivik.android.feature.pelanggaran.detail.DetailActivity;
import id.ralrivik.android.feature.pelanggaran.list.ListPelanggaranActivity;
import id.ralrivik.android.feature.reward.add.AddRewardActivity;
import id.ralrivik.android.feature.reward.list.ListRewardActivity;
import id.ralrivik.android.models.pelanggaran.Pelanggaran;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.utils.AppSession;
import server.StubServer;

/** Student affairs: violations, rewards, permits, health records and caretaking assessments. */
@RunWith(RobolectricTestRunner.class)
public class AffairsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.signIn("ustadz", "rahasia");
        // AsyncTasks then run their work inline on the calling thread instead of a background
        // executor, so a task's result is in place before the test continues.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Reads back what the app stored: the record of the collection that StubServer.find matches on
     * field and value.
     */
    private static JsonObject record(String collection, String field, String value) {
        return StubServer.find(StandIn.server.list(collection), field, value);
    }

    private static <T extends Activity> T open(Class<T> screen, String collection, String field, String id, Class<?> model) {
        // The record goes through Gson into the screen's model and rides in the data extra, so the
        // model must be Serializable or the cast throws ClassCastException.
        Intent intent = new Intent(StandIn.context(), screen).putExtra("data", (java.io.Serializable) new Gson().fromJson(record(collection, field, id), model));
        // setup() takes the activity through create, start, resume and visible, so its views are
        // ready for clicks.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the field, then the list dialog's row with this text. */
    private static void choose(AppCompatActivity a, int field, String text) {
        // The dialog fragment's view exists only after its transaction runs, hence the wait on
        // both the tag and getView.
        a.findViewById(field).performClick();
        StandIn.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("storeDialog") != null
                && a.getSupportFragmentManager().findFragmentByTag("storeDialog").getView() != null);
        ListView list = a.getSupportFragmentManager().findFragmentByTag("storeDialog").getView().findViewById(R.id.lv_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Every row whose item equals text is clicked; if none matches, no click happens and
            // no error is raised here.
            if (text.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
    }

    /** The student picker answers the student with this NIS. */
    private static void student(Activity a, String nis) {
        a.findViewById(R.id.et_siswa).performClick();
        // The field starts the picker for a result; answering with that same intent delivers the
        // Siswa to the form's onActivityResult under the picker's request code.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        Siswa siswa = new Gson().fromJson(record("siswa", "nis", nis), Siswa.class);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", siswa));
    }

    /** Taps the field and confirms the dialog it opens (today's date, the current hour). */
    private static void confirm(Activity a, int field) {
        a.findViewById(field).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog may be a platform or an AppCompat AlertDialog; each exposes the positive
        // button only through its own getButton.
        View ok = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        // Idling the main looper runs the work the click posted before the caller's next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Types the note into the open dialog and sends it. */
    private static void note(String text) {
        // Assumes the newest dialog is an AppCompat AlertDialog holding an EditText; the first one
        // found in its view tree gets the text.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first, parent before children: returns v itself when it matches, else the first match
     * among its descendants in child order, else null.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Signs in again as the head of section. */
    private static void asHead() {
        // Clearing first drops the previous user's token, level, package and name before the next
        // sign-in.
        new AppSession().clear(StandIn.context());
        StandIn.signIn("admin", "admin123");
    }

    private static String today() {
        // ISO form yyyy-MM-dd, the form the stored date fields are compared against.
        return LocalDate.now().toString();
    }

    @Test
    public void aViolationIsReportedWithAPhoto() throws Exception {
        // Granted up front so a permission check on the photo tap succeeds without a request
        // dialog.
        shadowOf((Application) StandIn.context()).grantPermissions(Manifest.permission.CAMERA);
        AddPelanggaranActivity form = Robolectric.buildActivity(AddPelanggaranActivity.class).setup().get();
        // A real 4x4 PNG on disk, so whatever decodes the picked Uri gets a readable image.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(R.id.iv_photo).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        // The photo comes back as a file Uri in the result's data.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        choose(form, R.id.et_type, "Membawa telepon genggam");
        student(form, "2024005");
        confirm(form, R.id.et_date);
        confirm(form, R.id.et_hour);
        type(form, R.id.et_location, "Asrama");
        type(form, R.id.et_detail, "Disimpan di bawah kasur");
        form.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(form::isFinishing);

        JsonObject report = record("pelanggaran", "detail", "Disimpan di bawah kasur");
        assertEquals("Umar Abdullah", report.get("nama_siswa").getAsString());
        assertEquals(today(), report.get("date").getAsString());
        assertEquals("Laporan Masuk", report.get("status").getAsString());
        // The photo must reach the server inline as a data URI.
        assertTrue(report.get("img").getAsString().startsWith("data:image/"));
    }

    @Test
    public void theHeadOpensANewReportAndApprovesIt() {
        asHead();
        // The report is opened from the list of reports.
        ListPelanggaranActivity reports = Robolectric.buildActivity(ListPelanggaranActivity.class).setup().get();
        ListView rows = reports.findViewById(R.id.lv_list);
        // Row 0 can be clicked only after the adapter arrives with the loaded list.
        StandIn.waitFor(() -> rows.getAdapter() != null);
        rows.performItemClick(null, 0, 0);
        // The detail screen is built from the very intent the list started, so it carries the
        // tapped report.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(reports).getNextStartedActivityForResult().intent).setup().get();
        StandIn.waitFor(() -> "Muhammad Rizki".contentEquals(((TextView) detail.findViewById(R.id.et_namae)).getText()));
        // The head sees the decision buttons on this report before acting.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_tombol).getVisibility());
        detail.findViewById(R.id.btn_aprove).performClick();
        note("Membersihkan masjid sepekan");
        StandIn.waitFor(detail::isFinishing);
        // Approval with a note marks report 1 Selesai and fills penindak.
        assertEquals("Selesai", record("pelanggaran", "id_pelanggaran", "1").get("status").getAsString());
        assertEquals("Siti Aminah", record("pelanggaran", "id_pelanggaran", "1").get("penindak").getAsString());
    }

    @Test
    public void aReportsDateIsChanged() {
        // Opened as the setUp user, not the head; changing the date alone makes the screen finish.
        DetailActivity detail = open(DetailActivity.class, "pelanggaran", "id_pelanggaran", "2", Pelanggaran.class);
        confirm(detail, R.id.et_date);
        StandIn.waitFor(detail::isFinishing);
        assertEquals(today(), record("pelanggaran", "id_pelanggaran", "2").get("date").getAsString());
    }

    @Test
    public void onlyTheHeadDecidesAndOnlyOnNewReports() {
        // Report 3 as the setUp user: the buttons stay hidden even though the report is still new.
        DetailActivity asTeacher = open(DetailActivity.class, "pelanggaran", "id_pelanggaran", "3", Pelanggaran.class);
        StandIn.waitFor(() -> ((TextView) asTeacher.findViewById(R.id.et_status)).length() > 0);
        assertEquals(View.GONE, asTeacher.findViewById(R.id.ll_tombol).getVisibility());

        asHead();
        DetailActivity done = open(DetailActivity.class, "pelanggaran", "id_pelanggaran", "2", Pelanggaran.class);
        StandIn.waitFor(() -> ((TextView) done.findViewById(R.id.et_status)).length() > 0);
        // For a finished report the status text joins the status and the sanction.
        assertEquals("Selesai dengan hukuman: Telepon disita sampai libur semester", ((TextView) done.findViewById(R.id.et_status)).getText().toString());
        assertEquals(View.GONE, done.findViewById(R.id.ll_tombol).getVisibility());

        DetailActivity fresh = open(DetailActivity.class, "pelanggaran", "id_pelanggaran", "3", Pelanggaran.class);
        // For the head on report 3, which is still open, the buttons appear.
        StandIn.waitFor(() -> fresh.findViewById(R.id.ll_tombol).getVisibility() == View.VISIBLE);
        fresh.findViewById(R.id.btn_reject).performClick();
        note("Terlambat karena sakit");
        StandIn.waitFor(fresh::isFinishing);
        assertEquals("Laporan Ditolak", record("pelanggaran", "id_pelanggaran", "3").get("status").getAsString());
    }

    @Test
    public void rewardsAreListedAndOneIsAdded() {
        ListRewardActivity list = Robolectric.buildActivity(ListRewardActivity.class).setup().get();
        // Two rewards are expected from the server before one is added.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        AddRewardActivity form = Robolectric.buildActivity(AddRewardActivity.class, add).setup().get();
        choose(form, R.id.et_type, "Santri teladan pekan ini");
        student(form, "2024003");
        confirm(form, R.id.et_date);
        confirm(form, R.id.et_hour);
        type(form, R.id.et_location, "Aula");
        type(form, R.id.et_detail, "Hafalan lancar");
        form.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(form::isFinishing);
        // The form reports success to its caller with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Passing the same add intent matches the list's request code; null data is enough to make
        // it reload, reaching three rows.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Fatimah Azzahra", record("reward", "detail", "Hafalan lancar").get("nama_siswa").getAsString());
    }

    @Test
    public void aStudentsPermitIsAdded() {
        AddIzinSantriActivity form = Robolectric.buildActivity(AddIzinSantriActivity.class).setup().get();
        choose(form, R.id.et_type, "Sakit");
        confirm(form, R.id.et_date);
        type(form, R.id.et_day, "3");
        type(form, R.id.et_detail, "Demam");
        form.findViewById(R.id.btn_save).performClick();
        // Saving without a student is refused with a toast and the form stays open.
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Siswa harus dipilih", ShadowToast.getTextOfLatestToast());

        // Only the student is added; the other fields keep their values for the second save.
        student(form, "2024004");
        form.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(form::isFinishing);
        JsonObject permit = record("permit", "detail", "Demam");
        assertEquals("Aisyah Putri", permit.get("nama_siswa").getAsString());
        // A 3-day permit counts today as its first day, so starting today it ends today plus 2.
        assertEquals(LocalDate.now().plusDays(2).toString(), permit.get("until").getAsString());
    }

    @Test
    public void aStudentsHealthRecordIsAdded() {
        AddKesehatanActivity form = Robolectric.buildActivity(AddKesehatanActivity.class).setup().get();
        student(form, "2024001");
        confirm(form, R.id.et_date);
        confirm(form, R.id.et_hour);
        choose(form, R.id.et_dijemput, "Ya");
        type(form, R.id.et_keluhan, "Pusing");
        type(form, R.id.et_diagnosa, "Demam");
        type(form, R.id.et_penanganan, "Istirahat di UKS");
        type(form, R.id.et_treatment, "Parasetamol");
        type(form, R.id.et_istirahat, "2 hari");
        type(form, R.id.et_info_ortu, "Mohon dijemput sore ini");
        form.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(form::isFinishing);
        JsonObject health = record("kesehatan", "keluhan", "Pusing");
        // The saved record must carry id_siswa 1 for the student picked by NIS 2024001, not the
        // NIS itself.
        assertEquals("1", health.get("id_siswa").getAsString());
        assertEquals("Ya", health.get("dijemput").getAsString());
        assertEquals(today(), health.get("tanggal").getAsString());
    }

    private static RecyclerView.ViewHolder row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.rv_list);
        // Measuring and laying out at a fixed 1000x2000 makes the RecyclerView create and bind its
        // visible rows; without a layout pass findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void anAssessmentIsAddedListedEditedAndApproved() {
        ListPenilaianKepengasuhanActivity list = Robolectric.buildActivity(ListPenilaianKepengasuhanActivity.class).setup().get();
        list.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        // The add button must open AddPenilaianActivity; the editor and detail classes below are
        // taken from their intents instead.
        assertEquals(AddPenilaianActivity.class, shadowOf(add).getIntentClass());
        AddPenilaianActivity form = Robolectric.buildActivity(AddPenilaianActivity.class, add).setup().get();
        student(form, "2024006");
        choose(form, R.id.et_type, "Adab dan akhlak");
        type(form, R.id.et_nilai, "120");
        form.findViewById(R.id.btn_save).performClick();
        // 120 lies outside 0 to 100 and is rejected by toast; the form stays open for the
        // corrected 90.
        StandIn.waitFor(() -> "Nilai harus berupa angka 0 sampai 100".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.et_nilai, "90");
        form.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(form::isFinishing);

        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        // After the form's success the list reloads to its single new assessment.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).itemView.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        // The edit screen's class is read from the intent, since only the intent names it.
        AppCompatActivity editor = (AppCompatActivity) Robolectric.buildActivity(shadowOf(edit).getIntentClass().asSubclass(AppCompatActivity.class), edit).setup().get();
        // The editor opens prefilled with the saved score.
        assertEquals("90", ((TextView) editor.findViewById(R.id.et_nilai)).getText().toString());
        choose(editor, R.id.et_type, "Kebersihan kamar");
        type(editor, R.id.et_nilai, "75");
        editor.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(editor::isFinishing);
        // The edit intent's data extra is the assessment as a Tahfidz; its id_tahfidz locates the
        // stored record.
        String id = ((Tahfidz) edit.getSerializableExtra("data")).getId_tahfidz();
        assertEquals("75", record("kepengasuhan", "id_tahfidz", id).get("nilai").getAsString());

        // Tapping the row itself, not its edit link, opens the detail screen.
        row(list, 0).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity detail = Robolectric.buildActivity(shadowOf(open).getIntentClass().asSubclass(Activity.class), open).setup().get();
        StandIn.waitFor(() -> detail.findViewById(R.id.ll_tombol).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_aprove).performClick();
        note("Baik");
        StandIn.waitFor(detail::isFinishing);
        // Approval with a note sets the assessment's status to Disetujui.
        assertEquals("Disetujui", record("kepengasuhan", "id_tahfidz", id).get("status").getAsString());
    }
}
