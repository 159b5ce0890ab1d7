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

import id.ralrivik.android.device.SpeechRecognizerActivity;
import id.ralrivik.android.feature.historyTransaction.main.HistoryActivity;
import id.ralrivik.android.feature.spend.main.SpendActivity;
import id.ralrivik.android.feature.keuangan.ambilTabungan.ListAmbilTabunganActivity;
import id.ralrivik.android.feature.tabunganSantri.gedung.ListDataAsramaActivity;
import id.ralrivik.android.feature.tabunganSantri.tabungan.ListTabunganActivity;

/** Savings, spending, procurement and medicine requests. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        Activity login = StandIn.signIn("ustadz", "rahasia");
        while (shadowOf(login).getNextStartedActivity() != null) ;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_list);
        StandIn.waitFor(() -> rv.getAdapter().getItemCount() > position);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The voice button plays the prompt, then the recogniser hears the NIS; its answer comes back. */
    private static void speak(ListAmbilTabunganActivity screen, String nis) {
        screen.findViewById(R.id.btn_voice).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        SpeechRecognizerActivity.spoken = nis;
        Activity recogniser = Robolectric.buildActivity(SpeechRecognizerActivity.class, new Intent(asked)).setup().get();
        shadowOf(screen).receiveResult(asked, shadowOf(recogniser).getResultCode(), shadowOf(recogniser).getResultIntent());
    }

    @Test
    public void savingsDormitoriesRoomsAndBalances() {
        ListDataAsramaActivity gedung = open(ListDataAsramaActivity.class, new Intent());
        row(gedung, 1);
        row(gedung, 0).performClick();
        Intent rooms = shadowOf(gedung).getNextStartedActivity();
        assertEquals("1", rooms.getStringExtra("id_asrama"));
        Activity kamar = open(id.ralrivik.android.feature.tabunganSantri.list.ListDataAsramaActivity.class, rooms);
        assertEquals("Kamar Abu Bakar", text(row(kamar, 0), R.id.tv_name));
        row(kamar, 0).performClick();
        ListTabunganActivity santri = open(ListTabunganActivity.class, shadowOf(kamar).getNextStartedActivity());
        View first = row(santri, 0);
        assertEquals("Ahmad Fauzan", text(first, R.id.tv_name));
        assertTrue(text(first, R.id.tv_status).matches(".*\\d.*"));
        assertEquals("Musyrif:Ust. Hasan", text(santri, R.id.et_staff));
    }

    @Test
    public void depositByVoice() {
        ListAmbilTabunganActivity screen = open(ListAmbilTabunganActivity.class, new Intent().putExtra("jenis", "Setoran"));
        StandIn.waitFor(() -> screen.getAdapter().getItemCount() == 1);
        speak(screen, "2024 003");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2024003", ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Nominal Transaksi harus diisi!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("25000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> screen.getAdapter().getItemCount() == 2);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals("Setoran", text(screen, R.id.et_type));
    }

    @Test
    public void spendingListAndAdd() {
        HistoryActivity history = open(HistoryActivity.class, new Intent());
        assertEquals("Perbaikan keran asrama", text(row(history, 1), R.id.tv_name));
        history.findViewById(R.id.btn_add).performClick();
        SpendActivity add = open(SpendActivity.class, shadowOf(history).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_name)).setText("Beli gas");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Keperluan dan nominal harus diisi", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_nominal)).setText("120000");
        add.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(add::isFinishing);
        history = open(HistoryActivity.class, new Intent());
        assertEquals("Beli gas", text(row(history, 0), R.id.tv_name));
    }
}
