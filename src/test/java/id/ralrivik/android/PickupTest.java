/*
 * Robolectric tests that walk the pick-up screens from the event list through a dormitory and its
 * rooms to the room lists and a santri's record, against the StandIn server. Before each test,
 * setUp starts StandIn, signs in and grants camera permission. Each screen is built with `open`
 * from the intent the previous screen started; `next` takes that intent and checks its target
 * class. Loads finish after the click that starts them, so lists and statuses are polled with
 * StandIn.waitFor before rows are read. `scan` and `answer` stand in for the camera result and the
 * name dialog, and the room lists later read back what they changed.
 */
package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import id.ralrivik.android.feature.choose.siswa.ChooseSiswaActivity;
import id.ralrivik.android.feature.main.MainActivity;
import id.ralrivik.android.feature.penjemputan.detail.DetailSantriActivity;
import id.ralrivik.android.feature.penjemputan.event.EventActivity;
import id.ralrivik.android.feature.penjemputan.gedung.ListGedungActivity;
import id.ralrivik.android.feature.penjemputan.kelas.ListKelasActivity;
import id.ralrivik.android.feature.penjemputan.list.ListEventActivity;
import id.ralrivik.android.feature.penjemputan.negative.NegativeActivity;
import id.ralrivik.android.feature.scan.ScanCodeActivity;
import id.ralrivik.android.models.penjemputan.Penjemputan;

/** Pick-up events, their dormitories, rooms and lists, and recording a pick-up and a return. */
@RunWith(RobolectricTestRunner.class)
public class PickupTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The loop below takes every intent the sign-in screen started until none is left, so the
        // first `next` in a test reads an intent the test itself caused.
        Activity login = StandIn.signIn("ustadz", "rahasia");
        while (shadowOf(login).getNextStartedActivity() != null) ;
        // Granted up front because `scan` expects the scan button to start ScanCodeActivity at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * setup() takes the screen through create, start, post-create and resume and makes it visible,
     * so its views exist and its first load is under way when it returns.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes the oldest started intent off the queue and fails unless it targets the given screen;
     * the intent comes back with its extras so the caller can build that screen from it.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen, shadowOf(intent).getIntentClass());
        return intent;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_list);
    }

    /**
     * A RecyclerView creates view holders only once it is laid out, so the list is measured and
     * placed in a 1000 by 5000 box first; a position outside that box has no holder, and reading
     * its itemView then throws NullPointerException.
     */
    private static View row(Activity a, int position) {
        RecyclerView rv = list(a);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A dormitory's rooms for an event, as ListGedungActivity opens them. */
    private static ListKelasActivity rooms(String idEvent, String idGedung) {
        // The dormitory screen gets the event id, and its name extra is always "Libur"; the wait
        // expects the two seeded dormitories.
        ListGedungActivity gedung = open(ListGedungActivity.class, new Intent().putExtra("id_event", idEvent).putExtra("name_event", "Libur"));
        StandIn.waitFor(() -> gedung.getAdapter().getItemCount() == 2);
        // Only "1" selects the first dormitory row; any other id, such as "2" in the return test,
        // taps row 1.
        row(gedung, "1".equals(idGedung) ? 0 : 1).performClick();
        // The room screen is built from the intent the tap started, then polled until at least one
        // room has loaded.
        ListKelasActivity kelas = open(ListKelasActivity.class, next(gedung, ListKelasActivity.class));
        StandIn.waitFor(() -> kelas.getAdapter().getItemCount() > 0);
        return kelas;
    }

    /** Scans a santri's card on the dormitory screen; answers the intent that opens the record. */
    private static Intent scan(String idEvent, String code) {
        ListGedungActivity gedung = open(ListGedungActivity.class, new Intent().putExtra("id_event", idEvent).putExtra("name_event", "Libur"));
        gedung.findViewById(R.id.btn_scan).performClick();
        Intent scanner = next(gedung, ScanCodeActivity.class);
        // Toasts are cleared so the wait below takes a toast as this scan's answer and not one
        // left by an earlier step.
        ShadowToast.reset();
        // Hands the dormitory screen the code under "data" as though the scanner had returned
        // RESULT_OK.
        shadowOf(gedung).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("data", code));
        // A known card starts a screen and an unknown one only shows a toast, so either ends the
        // wait.
        StandIn.waitFor(() -> shadowOf(gedung).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // Null when the card was not found, which the last test checks.
        return shadowOf(gedung).getNextStartedActivity();
    }

    private static void answer(String name) {
        // The latest dialog is the name prompt opened by the button tapped just before this call.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt's field is found by searching the window's view tree, so its id does not
        // matter here.
        editText(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the caller
        // checks a toast or starts polling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first in child order and returns the first EditText it meets, or null when
     * the tree has none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static String status(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void eventsPageAndOpenTheirDormitories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu position is looked up from where lbl_event sits in the home_menu array, so the
        // tap follows that array's order; the same index serves as position and id.
        int item = java.util.Arrays.asList(main.getResources().getStringArray(R.array.home_menu)).indexOf(main.getString(R.string.lbl_event));
        ((android.widget.ListView) main.findViewById(R.id.lv_menu)).performItemClick(null, item, item);
        ListEventActivity events = open(ListEventActivity.class, next(main, ListEventActivity.class));
        // The first page holds ten events.
        StandIn.waitFor(() -> events.getAdapter().getItemCount() == 10);
        // Scrolling to the tenth row reaches the end of the list.
        list(events).scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the paging delay an eleventh event is appended, so the seed holds eleven events.
        StandIn.waitFor(() -> events.getAdapter().getItemCount() == 11);

        View first = row(events, 0);
        assertEquals("Libur Idul Fitri 1447 H", text(first, R.id.tv_name));
        assertEquals("22 santri", text(first, R.id.tv_jumlah));
        assertEquals("3 santri", text(first, R.id.tv_dijemput));
        assertEquals("1 santri", text(first, R.id.tv_dikembalikan));

        // Tapping an event opens its dormitories, titled with the event's name.
        first.performClick();
        ListGedungActivity gedung = open(ListGedungActivity.class, next(events, ListGedungActivity.class));
        StandIn.waitFor(() -> gedung.getAdapter().getItemCount() == 2);
        assertEquals("Libur Idul Fitri 1447 H", gedung.getSupportActionBar().getTitle());
        View alFatih = row(gedung, 0);
        assertEquals("Asrama Al-Fatih", text(alFatih, R.id.tv_name));
        // The dormitory row counts students as "Siswa", while the event row counts them as
        // "santri".
        assertEquals("15 Siswa", text(alFatih, R.id.tv_hari));
        assertEquals("2 Siswa", text(alFatih, R.id.tv_dijemput));
        assertEquals("1 Siswa", text(alFatih, R.id.tv_dikembalikan));
    }

    @Test
    public void aRefreshWithinThePageDelayLoadsTheLastEventOnce() throws Exception {
        ListEventActivity events = open(ListEventActivity.class, new Intent());
        StandIn.waitFor(() -> events.getAdapter().getItemCount() == 10);
        // The end is reached (page 2 is asked for after 1 s), then the list is refreshed before that.
        list(events).scrollToPosition(9);
        // Half a second is less than the one-second paging delay, so page 2 has not been requested
        // when the refresh comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // SwipeRefreshLayout keeps its listener in the private field mListener, and calling its
        // onRefresh does what a pull-down would do without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(events.findViewById(R.id.sw_refresh))).onRefresh();
        // The refresh brings the list back to the first page of ten.
        StandIn.waitFor(() -> events.getAdapter().getItemCount() == 10);
        // Two seconds cover the delay scheduled before the refresh, so any page request left over
        // from it has fired before the end is reached again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list(events).scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.waitFor(() -> events.getAdapter().getItemCount() >= 11);
        // A duplicate page would answer within this wait.
        long settled = System.currentTimeMillis() + 500;
        StandIn.waitFor(() -> System.currentTimeMillis() > settled);
        // Eleven is one first page plus the last event; a second page-2 answer would make it
        // twelve.
        assertEquals(11, events.getAdapter().getItemCount());
    }

    @Test
    public void aRoomOpensItsFourListsWhichPage() {
        // Event E1, first dormitory; its first room has eleven santri not yet picked up and one
        // not yet returned.
        ListKelasActivity kelas = rooms("E1", "1");
        View abuBakar = row(kelas, 0);
        assertEquals("Kamar Abu Bakar", text(abuBakar, R.id.tv_name));
        assertEquals("11 Siswa", text(abuBakar, R.id.tv_belumdijemput));
        assertEquals("1 Siswa", text(abuBakar, R.id.tv_belumdikembalikan));

        // Each of the room row's four buttons opens its own list; this one sends type "pulang" to
        // EventActivity.
        abuBakar.findViewById(R.id.btn_pulang).performClick();
        Intent pulang = next(kelas, EventActivity.class);
        assertEquals("pulang", pulang.getStringExtra("type"));
        EventActivity picked = open(EventActivity.class, pulang);
        StandIn.waitFor(() -> picked.getAdapter().getItemCount() == 2);
        // Tapping a picked-up santri shows a dialog whose message names who picked them up.
        row(picked, 1).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("Dijemput Oleh: Bapak Hasyim"));

        // abuBakar still refers to the room row's view, so the same row's buttons can be tapped
        // after the other screens were built.
        abuBakar.findViewById(R.id.btn_kembali).performClick();
        EventActivity back = open(EventActivity.class, next(kelas, EventActivity.class));
        StandIn.waitFor(() -> back.getAdapter().getItemCount() == 1);

        abuBakar.findViewById(R.id.btn_belumkembali).performClick();
        NegativeActivity notBack = open(NegativeActivity.class, next(kelas, NegativeActivity.class));
        StandIn.waitFor(() -> notBack.getAdapter().getItemCount() == 1);

        // Eleven not yet picked up: the second page comes after the first when scrolled.
        abuBakar.findViewById(R.id.btn_belumpulang).performClick();
        NegativeActivity notPicked = open(NegativeActivity.class, next(kelas, NegativeActivity.class));
        // The list shows ten of the eleven at first.
        StandIn.waitFor(() -> notPicked.getAdapter().getItemCount() == 10);
        list(notPicked).scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.waitFor(() -> notPicked.getAdapter().getItemCount() == 11);
        // Rows of this list carry the not-picked-up status.
        assertEquals("Belum Dijemput", text(row(notPicked, 0), R.id.tv_status));
    }

    @Test
    public void aPickUpAndAReturnAreRecordedAndCounted() {
        // Card 2024004 in event E2 opens a record that has not been picked up yet.
        DetailSantriActivity detail = open(DetailSantriActivity.class, scan("E2", "2024004"));
        StandIn.waitFor(() -> "Belum Dijemput".equals(status(detail)));
        assertEquals("AISYAH PUTRI", ((TextView) detail.findViewById(R.id.tv_name_staff)).getText().toString());

        // Picking up asks for the pick-up person's name; once saved, the status changes and the
        // button is hidden.
        detail.findViewById(R.id.btn_dijemput).performClick();
        answer("Bapak Anshori");
        StandIn.waitFor(() -> "Sudah Dijemput".equals(status(detail)));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_dijemput).getVisibility());

        // The return is recorded the same way after the pick-up.
        detail.findViewById(R.id.btn_dikembalikan).performClick();
        answer("Ibu Maryam");
        StandIn.waitFor(() -> "Sudah Dikembalikan".equals(status(detail)));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_dikembalikan).getVisibility());

        // The second dormitory's first room counts the return just saved: one returned, six still
        // not picked up.
        ListKelasActivity kelas = rooms("E2", "2");
        View aisyah = row(kelas, 0);
        assertEquals("1 Siswa", text(aisyah, R.id.tv_dikembalikan));
        assertEquals("6 Siswa", text(aisyah, R.id.tv_belumdijemput));
        aisyah.findViewById(R.id.btn_kembali).performClick();
        EventActivity back = open(EventActivity.class, next(kelas, EventActivity.class));
        StandIn.waitFor(() -> back.getAdapter().getItemCount() == 1);
        // The returned list holds only this santri, shown by NIS.
        assertEquals("NIS: 2024004", text(row(back, 0), R.id.tv_nis));
    }

    @Test
    public void aSantriIsFoundByScanOrByChoosing() {
        // The intent from `scan` carries the found record under "data" as a serializable
        // Penjemputan.
        Penjemputan scanned = (Penjemputan) scan("E1", "2024003").getSerializableExtra("data");
        assertEquals("Sudah Dijemput", scanned.getStatus());
        assertEquals("K1", scanned.getId_kelas());

        ListGedungActivity gedung = open(ListGedungActivity.class, new Intent().putExtra("id_event", "E1").putExtra("name_event", "Libur"));
        // The add action opens the santri chooser in place of the camera.
        shadowOf(gedung).clickMenuItem(R.id.action_add);
        Intent picker = next(gedung, ChooseSiswaActivity.class);
        ChooseSiswaActivity chooser = open(ChooseSiswaActivity.class, picker);
        StandIn.waitFor(() -> chooser.getAdapter().getItemCount() > 0);
        row(chooser, 0).performClick();
        // The chooser's result goes back to the dormitory screen as if it had finished with
        // RESULT_OK, and the dormitory screen then opens the chosen record.
        shadowOf(gedung).receiveResult(picker, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        StandIn.waitFor(() -> shadowOf(gedung).peekNextStartedActivity() != null);
        Penjemputan found = (Penjemputan) next(gedung, DetailSantriActivity.class).getSerializableExtra("data");
        // The chooser's first row is santri 2024001, already returned in E1.
        assertEquals("2024001", found.getNis());
        assertEquals("Sudah Dikembalikan", found.getStatus());
    }

    @Test
    public void anEmptyNameOrAnUnknownCardIsRefused() {
        // Santri 2024005 in E1 has not been picked up yet.
        DetailSantriActivity detail = open(DetailSantriActivity.class, scan("E1", "2024005"));
        StandIn.waitFor(() -> "Belum Dijemput".equals(status(detail)));
        detail.findViewById(R.id.btn_dijemput).performClick();
        // An empty name is refused with a toast.
        answer("");
        assertEquals("Anda Tidak memasukkan Nama Penjemput...", ShadowToast.getTextOfLatestToast());
        // One more second on the main looper lets any pending update land before the status is
        // checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Belum Dijemput", status(detail));

        // An unknown card starts no screen, so `scan` returns null and the toast says the santri
        // was not found.
        assertEquals(null, scan("E1", "9999"));
        assertEquals("Santri tidak ditemukan", ShadowToast.getTextOfLatestToast());
    }
}
