/*
 * Robolectric tests drive the savings, deposit, spending, procurement and medicine-request screens
 * from start to finish, checking list contents, validation toasts and status changes. Each test
 * starts from StandIn.start and a sign-in, then builds the first screen with Robolectric.
 * Navigation is followed by pulling the intents a screen started from its shadow and building the
 * next activity from them. Results of the unit picker, code scanner and speech recogniser are
 * handed back with receiveResult, using the child activity's own result code and intent. Work that
 * finishes later is awaited through StandIn.waitFor, with conditions on adapter counts, view text,
 * toasts or dialog fragments found by tag.
 */
package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import id.ralrivik.android.device.CameraFeed;
import id.ralrivik.android.device.SpeechRecognizerActivity;
import id.ralrivik.android.feature.historyTransaction.main.HistoryActivity;
import id.ralrivik.android.feature.spend.main.SpendActivity;
import id.ralrivik.android.feature.choose.unit.ChooseUnitActivity;
import id.ralrivik.android.feature.dialog.PaymentDialog;
import id.ralrivik.android.feature.pengadaan.add.AddActivity;
import id.ralrivik.android.feature.pengadaan.data.ListDataActivity;
import id.ralrivik.android.feature.pengadaan.detail.DetailActivity;
import id.ralrivik.android.feature.pengadaan.main.PengadaanActivity;
import id.ralrivik.android.feature.printer.PrinterActivity;
import id.ralrivik.android.feature.scan.ScanCodeActivity;
import id.ralrivik.android.models.product.Product;
import android.widget.CheckBox;
import android.widget.ListView;
import androidx.fragment.app.DialogFragment;
import org.robolectric.android.controller.ActivityController;
import id.ralrivik.android.feature.keuangan.ambilTabungan.ListAmbilTabunganActivity;
import id.ralrivik.android.feature.main.MainActivity;
import id.ralrivik.android.feature.permintaanObat.list.ListPermintaanObatActivity;
import id.ralrivik.android.feature.tabunganSantri.gedung.ListDataAsramaActivity;
import id.ralrivik.android.feature.tabunganSantri.tabungan.ListTabunganActivity;

/** Savings, spending, procurement and medicine requests. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // Every test runs signed in as this account. The queue of intents the sign-in started is
        // then emptied, so none of them is later taken for one that a tested screen started.
        Activity login = StandIn.signIn("ustadz", "rahasia");
        while (shadowOf(login).getNextStartedActivity() != null) ;
        // Gives every media source a 100 ms duration and no preparation delay. This lets the
        // prompt played by the voice button in speak be prepared and run to its end under
        // Robolectric's shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Builds the screen from the given intent and runs it through setup, which creates, starts,
     * resumes and shows it. Its views and listeners therefore exist when the activity is returned.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the item view at position in the screen's rv_list after waiting for the adapter to
     * hold more than position items, so row(a, 1) needs at least two. The explicit measure and
     * layout in a 1000 by 5000 box makes the RecyclerView bind holders for its rows. Without it,
     * findViewHolderForAdapterPosition can return null and the last line would throw.
     */
    private static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_list);
        StandIn.waitFor(() -> rv.getAdapter().getItemCount() > position);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the text of a TextView inside a row; an id that finds some other kind of view fails
     * with ClassCastException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits for a started screen that matches, passing over any others. */
    private static Intent started(Activity a, java.util.function.Predicate<Intent> wanted) {
        // A one-element array holds the match because the lambda passed to waitFor can only
        // capture effectively final locals.
        Intent[] found = {null};
        StandIn.waitFor(() -> {
            // Each poll pops intents until one passes wanted or the queue is empty. Intents that
            // fail the test are consumed and dropped: if A and then B were started and B is
            // wanted, A is gone afterwards.
            for (Intent i = shadowOf(a).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(a).getNextStartedActivity()) {
                if (wanted.test(i)) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Intent startedScreen(Activity a, Class<?> screen) {
        // Matches on the component's class name; intents without a component, such as a chooser,
        // are passed over.
        return started(a, i -> i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The voice button plays the prompt, then the recogniser hears the NIS; its answer comes back. */
    private static void speak(ListAmbilTabunganActivity screen, String nis) {
        screen.findViewById(R.id.btn_voice).performClick();
        // One second of main-looper time lets the voice button's prompt, given 100 ms in setUp,
        // play out before the request for speech recognition is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // The answer is put in SpeechRecognizerActivity.spoken before that activity is built from
        // a copy of the request.
        SpeechRecognizerActivity.spoken = nis;
        Activity recogniser = Robolectric.buildActivity(SpeechRecognizerActivity.class, new Intent(asked)).setup().get();
        // Passing the original request intent lets the shadow match it to the request code the
        // screen used. The recogniser's own result code and intent are delivered as they are.
        shadowOf(screen).receiveResult(asked, shadowOf(recogniser).getResultCode(), shadowOf(recogniser).getResultIntent());
    }

    @Test
    public void savingsDormitoriesRoomsAndBalances() {
        ListDataAsramaActivity gedung = open(ListDataAsramaActivity.class, new Intent());
        // Waits for at least two dormitories before the first one is clicked.
        row(gedung, 1);
        row(gedung, 0).performClick();
        // The rooms screen shares its simple name with the imported dormitory screen but sits in
        // the tabunganSantri.list package, so it is written out in full.
        Intent rooms = startedScreen(gedung, id.ralrivik.android.feature.tabunganSantri.list.ListDataAsramaActivity.class);
        assertEquals("1", rooms.getStringExtra("id_asrama"));
        Activity kamar = open(id.ralrivik.android.feature.tabunganSantri.list.ListDataAsramaActivity.class, rooms);
        assertEquals("Kamar Abu Bakar", text(row(kamar, 0), R.id.tv_name));
        row(kamar, 0).performClick();
        ListTabunganActivity santri = open(ListTabunganActivity.class, startedScreen(kamar, ListTabunganActivity.class));
        View first = row(santri, 0);
        assertEquals("Ahmad Fauzan", text(first, R.id.tv_name));
        // The status only has to contain a digit, so the check holds whatever balance the row
        // shows.
        assertTrue(text(first, R.id.tv_status).matches(".*\\d.*"));
        assertEquals("Musyrif:Ust. Hasan", text(santri, R.id.et_staff));
        // The room chosen two screens earlier gives the action bar its title.
        assertEquals("Kamar Abu Bakar", santri.getSupportActionBar().getTitle());
    }

    @Test
    public void depositByVoice() {
        ListAmbilTabunganActivity screen = open(ListAmbilTabunganActivity.class, new Intent().putExtra("jenis", "Setoran"));
        // The list starts with one entry, so the count reaching two below shows the new deposit.
        StandIn.waitFor(() -> screen.getAdapter().getItemCount() == 1);
        // The spoken NIS contains a space, but the dialog shows it as 2024003, so the space is
        // removed before the number reaches the dialog.
        speak(screen, "2024 003");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2024003", ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty nominal is refused with a toast and the dialog stays usable, since the same
        // dialog is filled and confirmed again below.
        assertEquals("Nominal Transaksi harus diisi!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("25000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> screen.getAdapter().getItemCount() == 2);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // The et_type field shows the jenis extra the screen was opened with.
        assertEquals("Setoran", text(screen, R.id.et_type));
    }

    @Test
    public void spendingListAndAdd() {
        HistoryActivity history = open(HistoryActivity.class, new Intent());
        // Row 1 is a spending entry already on the list before anything is added.
        assertEquals("Perbaikan keran asrama", text(row(history, 1), R.id.tv_name));
        history.findViewById(R.id.btn_add).performClick();
        SpendActivity add = open(SpendActivity.class, startedScreen(history, SpendActivity.class));
        ((EditText) add.findViewById(R.id.et_name)).setText("Beli gas");
        add.findViewById(R.id.btn_save).performClick();
        // A name without a nominal is refused with a toast, and the screen stays open.
        assertEquals("Keperluan dan nominal harus diisi", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_nominal)).setText("120000");
        add.findViewById(R.id.btn_save).performClick();
        // The screen finishes once the save succeeds; a freshly built history screen then shows
        // the new entry at position 0.
        StandIn.waitFor(add::isFinishing);
        history = open(HistoryActivity.class, new Intent());
        assertEquals("Beli gas", text(row(history, 0), R.id.tv_name));
    }

    /** Adds a product by hand (unit from the picker, 2 in stock) and brings it into the cart. */
    private static Intent addProduct(PengadaanActivity cart, String name, String code) {
        // Uses a stock of 2, which procurementCartSubmitAndList relies on when a third unit is
        // refused.
        return addProduct(cart, name, code, "2");
    }

    /**
     * Opens the add screen from the cart and fills in name, barcode and a sell price of 45000. It
     * then picks the first unit, ticks the stock box, enters the stock and saves; an empty code is
     * entered as an empty barcode.
     */
    private static Intent addProduct(PengadaanActivity cart, String name, String code, String stock) {
        cart.findViewById(R.id.btn_add).performClick();
        AddActivity add = open(AddActivity.class, startedScreen(cart, AddActivity.class));
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_barcode)).setText(code);
        ((EditText) add.findViewById(R.id.et_sell)).setText("45000");
        add.findViewById(R.id.et_unit).performClick();
        // Clicking the unit field starts the picker for a result. The request is read before the
        // picker is built so that the result can be matched to it.
        Intent ask = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity picker = open(ChooseUnitActivity.class, new Intent(ask));
        row(picker, 0).performClick();
        // RESULT_OK is passed directly with the picker's result intent, whatever result code the
        // picker set.
        shadowOf(add).receiveResult(ask, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ((CheckBox) add.findViewById(R.id.cb_stock)).setChecked(true);
        ((EditText) add.findViewById(R.id.et_stok)).setText(stock);
        add.findViewById(R.id.btn_save).performClick();
        // Returns the intent the add screen started back towards the cart, which carries the new
        // product as the data extra.
        return startedScreen(add, PengadaanActivity.class);
    }

    @Test
    public void aProductsDecimalStockIsKept() {
        // The stock is given as 1.5 and must reach the cart unchanged, as the String returned by
        // getStock.
        Intent product = addProduct(Robolectric.buildActivity(PengadaanActivity.class).setup().get(), "Lakban", "", "1.5");
        assertEquals("1.5", ((Product) product.getSerializableExtra("data")).getStock());
    }

    /** Opens the add screen from the cart and scans code: the camera stand-in sees it as a QR code. */
    private static AddActivity scan(PengadaanActivity cart, String code) throws Exception {
        cart.findViewById(R.id.btn_add).performClick();
        AddActivity add = open(AddActivity.class, startedScreen(cart, AddActivity.class));
        // Camera permission is granted on the application's shadow before the scan button is
        // pressed.
        shadowOf((android.app.Application) StandIn.context()).grantPermissions(android.Manifest.permission.CAMERA);
        add.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        // CameraFeed.frame is set to the file of a QR image of code before the scanner is built
        // from a copy of the scan request.
        CameraFeed.frame = PickersTest.qrImage(code).getPath();
        ScanCodeActivity scanner = open(ScanCodeActivity.class, new Intent(scan));
        // The scanner is given one second of main-looper time before its result code and intent
        // are read and handed back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(add).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return add;
    }

    @Test
    public void scanningAnAddedProductsCodeBringsItToTheCart() throws Exception {
        ActivityController<PengadaanActivity> controller = Robolectric.buildActivity(PengadaanActivity.class).setup();
        // The returned intent is not delivered; only the saved product matters here.
        addProduct(controller.get(), "Spidol", "8997770000012");
        AddActivity add = scan(controller.get(), "8997770000012");
        // newIntent hands the intent to the existing cart through onNewIntent, as a relaunch of a
        // running activity would. The scanned product then shows as the first row.
        controller.newIntent(startedScreen(add, PengadaanActivity.class));
        assertEquals("Spidol", text(row(controller.get(), 0), R.id.tv_name));
    }

    @Test
    public void scanningAnUnknownCodeKeepsItForANewProduct() throws Exception {
        AddActivity add = scan(Robolectric.buildActivity(PengadaanActivity.class).setup().get(), "8991234567890");
        // The toast may come after a lookup, so it is awaited; the scanned code then stays in the
        // barcode field for a new product.
        StandIn.waitFor(() -> "Produk tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("8991234567890", text(add, R.id.et_barcode));
    }

    /** Chooses the first kind of request, names the activity and sends; answers the list screen's intent. */
    private static Intent submit(PengadaanActivity cart) {
        cart.findViewById(R.id.btn_jenis).performClick();
        // The kinds list lives in a DialogFragment tagged BottomDialog. Once the fragment is
        // added, idling the main looper lets its dialog and list views be created before they are
        // read.
        StandIn.waitFor(() -> cart.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null);
        shadowOf(Looper.getMainLooper()).idle();
        ListView kinds = ((DialogFragment) cart.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getDialog().findViewById(R.id.lv_list);
        // Clicks the first kind, position 0 with id 0, through the list's item-click listener.
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        ((EditText) cart.findViewById(R.id.et_kegiatan)).setText("Ujian semester");
        ((EditText) cart.findViewById(R.id.et_jeniskegiatan)).setText("Akademik");
        ((EditText) cart.findViewById(R.id.et_note)).setText("Untuk ujian");
        cart.findViewById(R.id.btn_process).performClick();
        // Returns the intent that starts the list of submitted requests.
        return startedScreen(cart, ListDataActivity.class);
    }

    @Test
    public void procurementCartSubmitAndList() {
        ActivityController<PengadaanActivity> controller = Robolectric.buildActivity(PengadaanActivity.class).setup();
        PengadaanActivity cart = controller.get();
        Intent product = addProduct(cart, "Kertas HVS", "");
        // The same product intent delivered twice gives a count of 2. A third delivery goes past
        // the stock of 2 and raises the Max Stock toast instead.
        controller.newIntent(product);
        controller.newIntent(product);
        // The count may be shown as a decimal, so a trailing .0 is removed before comparing,
        // turning 2.0 into 2.
        assertEquals("2", text(row(cart, 0), R.id.tv_count).replace(".0", ""));
        controller.newIntent(product);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Max Stock"));
        // The minus button on the row lowers the count from 2 to 1.
        row(cart, 0).findViewById(R.id.btn_minus).performClick();
        assertEquals("1", text(row(cart, 0), R.id.tv_count).replace(".0", ""));
        ((EditText) cart.findViewById(R.id.et_note)).setText("Untuk ujian");
        ((EditText) cart.findViewById(R.id.et_kegiatan)).setText("Ujian semester");
        ((EditText) cart.findViewById(R.id.et_jeniskegiatan)).setText("Akademik");
        // All text fields are filled but no kind has been chosen, so processing is refused.
        cart.findViewById(R.id.btn_process).performClick();
        assertEquals("Jenis Kegiatan Harus dipilih", ShadowToast.getTextOfLatestToast());
        Intent list = submit(cart);
        ListDataActivity requests = open(ListDataActivity.class, list);
        // Request ids carry the PGD- prefix. Opening one starts the detail screen for a result,
        // with that id as the data extra.
        assertTrue(text(row(requests, 0), R.id.tv_id).startsWith("PGD-"));
        row(requests, 0).performClick();
        assertTrue(shadowOf(requests).getNextStartedActivityForResult().intent.getStringExtra("data").startsWith("PGD-"));
    }

    /**
     * Presses an action button and accepts the confirmation AlertDialog it shows. The main looper
     * is then idled so the work posted by that answer runs before the next check.
     */
    private static void confirm(DetailActivity detail, int button) {
        detail.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void procurementRequestMovesThroughItsActions() {
        // This test signs in as the admin account instead and drains the intents that sign-in
        // started, as setUp does.
        Activity login = StandIn.signIn("admin", "admin123");
        while (shadowOf(login).getNextStartedActivity() != null) ;
        ActivityController<PengadaanActivity> controller = Robolectric.buildActivity(PengadaanActivity.class).setup();
        controller.newIntent(addProduct(controller.get(), "Sapu", ""));
        ListDataActivity requests = open(ListDataActivity.class, submit(controller.get()));
        row(requests, 0).performClick();
        DetailActivity detail = open(DetailActivity.class, shadowOf(requests).getNextStartedActivityForResult().intent);
        // A new request starts in the pengajuan status.
        StandIn.waitFor(() -> "pengajuan".equals(text(detail, R.id.tv_status)));
        row(detail, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking an item opens a price dialog tagged CommentDialog; the price entered there
        // drives the total checked next.
        AlertDialog price = (AlertDialog) ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("CommentDialog")).getDialog();
        ((EditText) price.findViewById(R.id.et_price)).setText("40000");
        price.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Non-digits are removed from the total before comparing, so a formatted value such as Rp
        // 40.000 reads as 40000.
        StandIn.waitFor(() -> text(detail, R.id.tv_total).replaceAll("[^0-9]", "").startsWith("40000"));
        confirm(detail, R.id.btn_rejectmudir);
        // Rejecting without a reason is refused with a toast.
        assertEquals("Anda Tidak memasukkan Alasan...", ShadowToast.getTextOfLatestToast());
        confirm(detail, R.id.btn_aprovemanager);
        // Each approval moves the status one step: pengajuan to disetujui, then to disetujui
        // mudir, then to diproses.
        StandIn.waitFor(() -> "disetujui".equals(text(detail, R.id.tv_status)));
        confirm(detail, R.id.btn_aprovemudir);
        StandIn.waitFor(() -> "disetujui mudir".equals(text(detail, R.id.tv_status)));
        confirm(detail, R.id.btn_aprovekeuangan);
        StandIn.waitFor(() -> "diproses".equals(text(detail, R.id.tv_status)));
        confirm(detail, R.id.btn_confirm);
        StandIn.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("PaymentDialog") != null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog pay = (AlertDialog) ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("PaymentDialog")).getDialog();
        ((EditText) pay.findViewById(R.id.et_pay)).setText("45000");
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Paying 45000 in the PaymentDialog that follows confirmation ends with the printer screen
        // started.
        startedScreen(detail, PrinterActivity.class);
    }

    @Test
    public void medicineRequestMovesThroughItsActions() {
        Activity login = StandIn.signIn("admin", "admin123");
        while (shadowOf(login).getNextStartedActivity() != null) ;
        // Home lists the requests, newest first; the second one is opened and read.
        MainActivity home = open(MainActivity.class, new Intent());
        // The medicine entry's position is looked up by its label in the home_menu array rather
        // than fixed, so a reordered menu still finds it.
        int item = java.util.Arrays.asList(home.getResources().getStringArray(R.array.home_menu)).indexOf(home.getString(R.string.lbl_menu_permintaan_obat));
        ((ListView) home.findViewById(R.id.lv_menu)).performItemClick(null, item, item);
        ListPermintaanObatActivity requests = open(ListPermintaanObatActivity.class, startedScreen(home, ListPermintaanObatActivity.class));
        ListView rows = requests.findViewById(R.id.lv_list);
        StandIn.waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        // Rows read as id, date and status in parentheses. OBT-0002 comes first, so the request
        // opened at position 1 is OBT-0001.
        assertEquals("OBT-0002 - 2026-12-15 (disetujui)", rows.getAdapter().getItem(0));
        rows.performItemClick(null, 1, 1);
        Intent opened = shadowOf(requests).getNextStartedActivityForResult().intent;
        id.ralrivik.android.feature.permintaanObat.detail.DetailActivity detail =
                open(id.ralrivik.android.feature.permintaanObat.detail.DetailActivity.class, opened);
        // Loading is done when the header shows OBT-0001 and both of its items are in the adapter.
        StandIn.waitFor(() -> "OBT-0001".equals(text(detail, R.id.tv_id)) && detail.getAdapter().getItemCount() == 2);
        assertEquals("Sukoharjo, Kartasura", text(detail, R.id.tv_alldata));
        detail.findViewById(R.id.btn_rejectmanager).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the manager's rejection is confirmed, the status still reads pengajuan.
        assertEquals("pengajuan", text(detail, R.id.tv_status));
        detail.findViewById(R.id.btn_aprovemanager).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "disetujui".equals(text(detail, R.id.tv_status)));
        detail.findViewById(R.id.btn_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming opens the price dialog and then the payment dialog; each is found by tag
        // after idling, so its views exist.
        StandIn.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("CommentDialog") != null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog price = (AlertDialog) ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("CommentDialog")).getDialog();
        ((EditText) price.findViewById(R.id.et_price)).setText("2000");
        price.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("PaymentDialog") != null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog pay = (AlertDialog) ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("PaymentDialog")).getDialog();
        ((EditText) pay.findViewById(R.id.et_pay)).setText("50000");
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Paying 50000 starts the printer screen; the next step finishes the request.
        startedScreen(detail, PrinterActivity.class);
        detail.findViewById(R.id.btn_finish).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "diselesaikan".equals(text(detail, R.id.tv_status)));
        // Finishing starts a share chooser whose wrapped intent has text ending in the request id.
        Intent share = started(detail, i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("OBT-0001"));
        // Back on the list, the request's new state shows.
        detail.onBackPressed();
        // The detail's result is delivered to the list screen by hand, after which row 1 shows the
        // diselesaikan status.
        shadowOf(requests).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        StandIn.waitFor(() -> "OBT-0001 - 2026-12-14 (diselesaikan)".equals(rows.getAdapter().getItem(1)));
    }
}
