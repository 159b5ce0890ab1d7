/*
 * Drives the staff screens end to end under Robolectric against the StubServer backend. Each test
 * builds real activities, fills their views, passes results between screens through the shadow
 * activity's started intents and receiveResult, then checks both the UI and the server's stored
 * collections. setUp starts the shared backend, signs in, runs AsyncTask work inline and grants
 * camera and fine-location permissions, so every test begins signed in. The private helpers cover
 * the recurring moves: looking up seeded records, opening the next started screen, counting rows,
 * confirming picker dialogs and waiting for a screen to report RESULT_OK. Answers arrive off the
 * main thread, so checks go through StandIn.waitFor instead of asserting at once.
 */
package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import id.ralrivik.android.feature.addOn.workManagement.list.StaffListActivity;
import id.ralrivik.android.feature.kegiatanPegawai.add.AddKegiatanPegawaiActivity;
import id.ralrivik.android.feature.kegiatanPegawai.detail.DetailActivity;
import id.ralrivik.android.feature.kegiatanPegawai.list.ListKegiatanPegawaiActivity;
import id.ralrivik.android.feature.kegiatanPegawai.main.MainKegiatanPegawaiActivity;
import id.ralrivik.android.feature.kesehatanPegawai.list.ListKesehatanActivity;
import id.ralrivik.android.feature.kesehatanPegawai.main.MainKesehatanPegawaiActivity;
import id.ralrivik.android.feature.maps.MapActivity;
import id.ralrivik.android.feature.scan.ScanCodeActivity;
import id.ralrivik.android.feature.ubahJadwal.add.UbahJadwalActivity;
import id.ralrivik.android.feature.ubahJadwal.main.ListUbahJadwalActivity;
import id.ralrivik.android.models.kesehatan.Kesehatan;
import id.ralrivik.android.models.rapat.Rapat;
import id.ralrivik.android.models.staff.Staff;
import server.StubServer;

/** The staff area: staff activities, schedule changes and staff health records. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    /**
     * Order matters here: the backend must be running and its base URL stored before signIn builds
     * the login screen that calls it.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.signIn("ustadz", "rahasia");
        // Makes every AsyncTask run its background work directly on the calling thread, so tasks
        // that screens start complete inside the looper idles that waitFor drives.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Grants both permissions to the application before any screen is built, so permission
        // checks the screens make see them as already held.
        shadowOf((Application) StandIn.context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Looks a record up in the server's live collection through StubServer.find; the tests treat a
     * null result as proof that nothing with that value was stored.
     */
    private static JsonObject record(String collection, String field, String value) {
        return StubServer.find(StandIn.server.list(collection), field, value);
    }

    /**
     * Turns the seeded kegiatan record into a Rapat and passes it as the "data" extra; setup()
     * runs create, start and resume, so the screen is interactive when returned.
     */
    private static MainKegiatanPegawaiActivity openKegiatan(String id) {
        Rapat rapat = new Gson().fromJson(record("kegiatan", "id_meeting", id), Rapat.class);
        return Robolectric.buildActivity(MainKegiatanPegawaiActivity.class,
                new Intent(StandIn.context(), MainKegiatanPegawaiActivity.class).putExtra("data", rapat)).setup().get();
    }

    /**
     * Takes the intent the from screen started and fails if it targets another class. It then
     * builds that screen from the same intent so its extras arrive unchanged. Each call consumes
     * one queued intent.
     */
    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Reports 0 while no adapter is attached, so waitFor conditions can poll a screen before its
     * first load sets one.
     */
    private static int rows(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the field and confirms the date or time dialog it opens. */
    private static void confirm(Activity a, int field) {
        // The click is expected to open a date or time dialog; the wait covers dialogs that only
        // appear after a looper pass.
        a.findViewById(field).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The picker may be either the AppCompat or the framework AlertDialog. The two classes are
        // unrelated, so each needs its own cast before its positive button can be fetched.
        View ok = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming delivers the picker's current value; waiting for the dialog to close makes
        // sure the field is filled before the caller goes on.
        ok.performClick();
        StandIn.waitFor(() -> !dialog.isShowing());
    }

    /**
     * Depth-first search of a view tree for the first EditText, used to reach a dialog's input
     * that has no id the test knows. Returns null when the tree holds none. The loop checks
     * instanceof ViewGroup before every cast, so a leaf that is not an EditText ends the loop at
     * once.
     */
    private static EditText input(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = input(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for the screen's answer to the last action (it passes RESULT_OK back), then resets it. */
    private static void answered(Activity a) {
        StandIn.waitFor(() -> shadowOf(a).getResultCode() == Activity.RESULT_OK);
        // The reset is what lets the next answered call wait again: without it, the result code
        // would still read RESULT_OK from the previous action and the wait would return
        // immediately.
        a.setResult(Activity.RESULT_CANCELED);
    }

    /**
     * Counts every matching record through filterEq, so duplicates show up; an expected count of
     * exactly 1 proves an action stored once, not twice.
     */
    private static int count(String collection, String field, String value) {
        return StubServer.filterEq(StandIn.server.list(collection), field, value).size();
    }

    @Test
    public void aStaffActivityIsCreated() {
        ListKegiatanPegawaiActivity list = Robolectric.buildActivity(ListKegiatanPegawaiActivity.class).setup().get();
        // Waits for at least the two seeded activities, so the list has loaded before the add
        // button is used.
        StandIn.waitFor(() -> ((ListView) list.findViewById(R.id.lv_list)).getCount() >= 2);
        list.findViewById(R.id.btn_add).performClick();
        // The form is started for a result. Keeping this intent lets the test later answer the
        // list through receiveResult as if the form had returned.
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        AddKegiatanPegawaiActivity form = Robolectric.buildActivity(AddKegiatanPegawaiActivity.class, add).setup().get();
        type(form, R.id.et_note, "Halaqah Guru");
        type(form, R.id.et_detail, "Kajian kitab bersama");
        // Date and hour are set only through their picker dialogs; the stored record is checked
        // against what the confirmed pickers produced.
        confirm(form, R.id.et_date);
        confirm(form, R.id.et_hour);
        type(form, R.id.et_lokasi, "Masjid");
        form.findViewById(R.id.btn_save).performClick();
        // After a successful save the form finishes itself; waiting on isFinishing covers the
        // server round trip.
        StandIn.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        JsonObject kegiatan = record("kegiatan", "name_meeting", "Halaqah Guru");
        // Comparing with LocalDate.now() means the date picker was confirmed on its initial day.
        // The hour is only matched against the HH:mm shape, e.g. 07:05, because its value depends
        // on the clock.
        assertEquals(LocalDate.now().toString(), kegiatan.get("date").getAsString());
        assertTrue(kegiatan.get("hour_start").getAsString().matches("\\d\\d:\\d\\d"));
        assertEquals("Masjid", kegiatan.get("lokasi").getAsString());
        // The count is taken before the result is delivered, so the wait below requires exactly
        // one new row once the list reloads.
        int before = ((ListView) list.findViewById(R.id.lv_list)).getCount();
        // Delivers RESULT_OK with no data for the captured add intent, which is what prompts the
        // list to reload.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        StandIn.waitFor(() -> ((ListView) list.findViewById(R.id.lv_list)).getCount() == before + 1);
    }

    @Test
    public void anActivityIsOpenedAttendedCommentedAndPhotographed() throws Exception {
        // KGT-002 is opened from its seeded record, and its name must appear in et_meeting.
        MainKegiatanPegawaiActivity kegiatan = openKegiatan("KGT-002");
        assertEquals("Kerja Bakti Pesantren", ((TextView) kegiatan.findViewById(R.id.et_meeting)).getText().toString());
        // All tabs share one RecyclerView, so each tab selection swaps the rows in the same list:
        // here tab 0 shows one row and tab 1 shows two.
        StandIn.waitFor(() -> rows(kegiatan, R.id.recyclerView) == 1);
        TabLayout tabs = kegiatan.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        StandIn.waitFor(() -> rows(kegiatan, R.id.recyclerView) == 2);

        // Attend: scan the activity's code; the position comes from the location stand-in.
        kegiatan.onOptionsItemSelected(new RoboMenuItem(R.id.action_scan));
        // The scanner is started for a result. Answering it with the activity's own id as the
        // "data" extra stands for a successful scan.
        Intent scan = shadowOf(kegiatan).getNextStartedActivityForResult().intent;
        assertEquals(ScanCodeActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(kegiatan).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("data", "KGT-002"));
        // Waits until the screen reports RESULT_OK for the stored attendance, then resets the code
        // for the next step.
        answered(kegiatan);
        assertEquals(1, count("kegiatan_presensi", "id_meeting", "KGT-002"));
        // The position is stored as one comma-joined string in the koordinat field and compared
        // verbatim.
        assertEquals("-6.2088,106.8456", record("kegiatan_presensi", "id_meeting", "KGT-002").get("koordinat").getAsString());

        // Comment.
        kegiatan.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        // The comment action opens an AppCompat AlertDialog. Its text box is reached by searching
        // the decor view, since the test has no id for it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        input(dialog.getWindow().getDecorView()).setText("Siap hadir");
        // The positive button sends the text; answered then waits for the save to complete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answered(kegiatan);
        assertEquals(1, count("kegiatan_komentar", "id_meeting", "KGT-002"));

        // Add a photo: the chooser answers an image file.
        File photo = File.createTempFile("photo", ".png");
        // Writes a real 4x4 PNG, so the file behind the Uri holds valid image data rather than
        // being empty.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        kegiatan.onOptionsItemSelected(new RoboMenuItem(R.id.action_camera));
        // The chooser's answer carries only a file Uri as its data.
        Intent chooser = shadowOf(kegiatan).getNextStartedActivityForResult().intent;
        shadowOf(kegiatan).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        answered(kegiatan);
        assertEquals(1, count("kegiatan_foto", "id_meeting", "KGT-002"));

        // The tabs show it all.
        tabs.getTabAt(1).select();
        StandIn.waitFor(() -> rows(kegiatan, R.id.recyclerView) == 2);
        tabs.getTabAt(2).select();
        StandIn.waitFor(() -> rows(kegiatan, R.id.recyclerView) == 1);
        tabs.getTabAt(3).select();
        StandIn.waitFor(() -> rows(kegiatan, R.id.recyclerView) == 1);

        // Its recap: who attended.
        Rapat rapat = new Gson().fromJson(record("kegiatan", "id_meeting", "KGT-002"), Rapat.class);
        // The recap screen takes the same Rapat "data" extra as the main screen.
        DetailActivity recap = Robolectric.buildActivity(DetailActivity.class,
                new Intent(StandIn.context(), DetailActivity.class).putExtra("data", rapat)).setup().get();
        StandIn.waitFor(() -> rows(recap, R.id.rv_list) == 2);
        RecyclerView list = recap.findViewById(R.id.rv_list);
        // View holders exist only for rows that have been laid out, so the list is measured and
        // laid out at 1000x2000. Without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView status = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status);
        // Only the "Hadir " prefix is checked; the text after it is left unchecked.
        assertTrue(status.getText().toString().startsWith("Hadir "));
    }

    @Test
    public void aScheduleChangeIsRequestedListedAndOpened() {
        ListUbahJadwalActivity list = Robolectric.buildActivity(ListUbahJadwalActivity.class).setup().get();
        // getAdapter() is the screen's own accessor. Waiting for at least one item makes sure the
        // seeded requests have loaded before the count is captured.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() >= 1);
        int before = list.getAdapter().getItemCount();
        list.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        UbahJadwalActivity form = Robolectric.buildActivity(UbahJadwalActivity.class, add).setup().get();
        type(form, R.id.et_jadwal, "Senin jam ke-1, Tahfidz kelas 7A");
        // The date is typed straight into et_date as yyyy-MM-dd text instead of going through a
        // picker.
        type(form, R.id.et_date, "2026-12-21");
        type(form, R.id.et_alasan, "Rapat dinas");
        // Tapping the second staff field starts a picker for a result, which is answered with the
        // seeded Siti Aminah record deserialised as a Staff.
        form.findViewById(R.id.et_staff2).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        Staff siti = new Gson().fromJson(record("pegawai", "full_name", "Siti Aminah"), Staff.class);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", siti));
        form.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(form::isFinishing);
        // The new request is looked up by its schedule text and must carry the status that waits
        // for the substitute's approval.
        assertEquals("Menunggu Persetujuan Pengganti", record("ubahjadwal", "jadwal", "Senin jam ke-1, Tahfidz kelas 7A").get("status").getAsString());

        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == before + 1);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // The row at index before is the one the test expects to be new, appended after the
        // earlier rows. The list was laid out first so that its view holder exists.
        rv.findViewHolderForAdapterPosition(before).itemView.performClick();
        id.ralrivik.android.feature.ubahJadwal.detail.DetailActivity detail =
                started(list, id.ralrivik.android.feature.ubahJadwal.detail.DetailActivity.class);
        // The detail shows the chosen substitute and the reason typed in the form.
        assertEquals("Siti Aminah", ((TextView) detail.findViewById(R.id.tv_name_staffb)).getText().toString());
        assertEquals("Rapat dinas", ((TextView) detail.findViewById(R.id.tv_alasan)).getText().toString());
    }

    @Test
    public void aStaffHealthRecordIsApproved() {
        MainKesehatanPegawaiActivity search = Robolectric.buildActivity(MainKesehatanPegawaiActivity.class).setup().get();
        // On this screen et_siswa opens the staff picker; it is answered with the seeded Ahmad
        // Fauzi record.
        search.findViewById(R.id.et_siswa).performClick();
        Intent picker = shadowOf(search).getNextStartedActivityForResult().intent;
        Staff ahmad = new Gson().fromJson(record("pegawai", "full_name", "Ahmad Fauzi"), Staff.class);
        shadowOf(search).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", ahmad));
        // With a staff member chosen, saving starts the health record list, which started() checks
        // and builds.
        search.findViewById(R.id.btn_save).performClick();
        ListKesehatanActivity records = started(search, ListKesehatanActivity.class);
        ListView list = records.findViewById(R.id.lv_list);
        StandIn.waitFor(() -> list.getCount() == 2);

        // performItemClick with a null view still fires the list's item click listener, here for
        // position 0 with id 0.
        list.performItemClick(null, 0, 0);
        id.ralrivik.android.feature.kesehatanPegawai.detail.DetailActivity detail =
                started(records, id.ralrivik.android.feature.kesehatanPegawai.detail.DetailActivity.class);
        ListView lines = detail.findViewById(R.id.lv_list);
        // The detail loads three lines, the first being the complaint.
        StandIn.waitFor(() -> lines.getCount() == 3);
        assertEquals("Keluhan: Demam dan batuk", lines.getItemAtPosition(0));
        type(detail, R.id.et_alasan, "Istirahat dua hari");
        // A note is entered before approving; the screen finishes once the server has stored the
        // change.
        detail.findViewById(R.id.btn_approve).performClick();
        StandIn.waitFor(detail::isFinishing);
        // P1 is the record the first row opened; its stored status must now be Disetujui.
        assertEquals("Disetujui", record("kesehatan_pegawai", "id_kesehatan", "P1").get("status").getAsString());
    }

    @Test
    public void staffAreListedSearchedAndTracked() {
        StaffListActivity staff = Robolectric.buildActivity(StaffListActivity.class).setup().get();
        // All four seeded staff rows load before the search runs.
        StandIn.waitFor(() -> staff.getAdapter().getItemCount() == 4);
        // Passing a MenuBuilder to onCreateOptionsMenu gives the test the menu the screen
        // inflates, including the SearchView it listens to.
        MenuBuilder menu = new MenuBuilder(staff);
        staff.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("siti", false);
        // The query "siti" must narrow the list to one match; setQuery with submit false still
        // fires the text-change listener.
        StandIn.waitFor(() -> staff.getAdapter().getItemCount() == 1);
        RecyclerView list = staff.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the match starts the map for a result, keyed by that staff member's id peg-2.
        Intent map = shadowOf(staff).getNextStartedActivityForResult().intent;
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("peg-2", map.getStringExtra("key"));
    }

    @Test
    public void mistakesAreRefusedWithAMessage() {
        // An activity with no name is not sent.
        AddKegiatanPegawaiActivity form = Robolectric.buildActivity(AddKegiatanPegawaiActivity.class).setup().get();
        // Only the detail is filled, so the name stays empty.
        type(form, R.id.et_detail, "Tanpa nama");
        form.findViewById(R.id.btn_save).performClick();
        // The refusal happens before any request: the toast is already there right after the
        // click, the form stays open and no record with that description reaches the server.
        assertEquals("Nama Kegiatan harus diisi", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(record("kegiatan", "deskripsi", "Tanpa nama"));

        // A code that is no activity's records no attendance.
        MainKegiatanPegawaiActivity kegiatan = openKegiatan("KGT-001");
        kegiatan.onOptionsItemSelected(new RoboMenuItem(R.id.action_scan));
        Intent scan = shadowOf(kegiatan).getNextStartedActivityForResult().intent;
        shadowOf(kegiatan).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("data", "BUKAN-KODE"));
        // This refusal arrives asynchronously, so the toast is waited for rather than asserted.
        StandIn.waitFor(() -> "Kode kegiatan tidak dikenal".equals(ShadowToast.getTextOfLatestToast()));

        // No staff member picked yet.
        MainKesehatanPegawaiActivity search = Robolectric.buildActivity(MainKesehatanPegawaiActivity.class).setup().get();
        while (shadowOf(search).getNextStartedActivity() != null) ;
        // The drain loop just before this empties any intents setup started, so the later null
        // check proves that this click started nothing.
        search.findViewById(R.id.btn_save).performClick();
        assertEquals("Pilih pegawai terlebih dahulu", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // A rejection needs a reason.
        Kesehatan p2 = new Gson().fromJson(record("kesehatan_pegawai", "id_kesehatan", "P2"), Kesehatan.class);
        // The Serializable cast picks that overload of putExtra for the Kesehatan extra.
        id.ralrivik.android.feature.kesehatanPegawai.detail.DetailActivity detail = Robolectric.buildActivity(
                id.ralrivik.android.feature.kesehatanPegawai.detail.DetailActivity.class,
                new Intent(StandIn.context(), id.ralrivik.android.feature.kesehatanPegawai.detail.DetailActivity.class)
                        .putExtra("data", (Serializable) p2)).setup().get();
        // Rejecting with an empty reason must keep the screen open and leave P2 at its seeded
        // pending status.
        detail.findViewById(R.id.btn_reject).performClick();
        StandIn.waitFor(() -> "Alasan penolakan harus diisi".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        assertEquals("Menunggu Persetujuan", record("kesehatan_pegawai", "id_kesehatan", "P2").get("status").getAsString());
    }
}
