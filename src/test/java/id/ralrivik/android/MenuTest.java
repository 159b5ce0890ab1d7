/*
 * Robolectric tests drive the home screen's account menu: each test signs in through StandIn,
 * builds MainActivity, taps a row found in the first fragment's view, and then checks either the
 * intent that was started or the screen built from it. Work that goes through the server is
 * awaited with StandIn.waitFor on a condition of the UI or of the activity, and stored results are
 * read back from the server's lists with StubServer.find. Tests that edit the signed-in user's
 * stored record write the seeded values back at the end, because every test signs in as that same
 * user and reads those values.
 */
package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import id.ralrivik.android.feature.camera.registerCamera.CameraActivity;
import id.ralrivik.android.feature.dataBerkasPegawai.list.BerkasPegawaiListActivity;
import id.ralrivik.android.feature.dataKeluarga.list.DataKeluargaListActivity;
import id.ralrivik.android.feature.dataPendidikan.list.DataPendidikanListActivity;
import id.ralrivik.android.feature.fingerPrint.registerFingerprint.FingerPrintActivity;
import id.ralrivik.android.feature.login.LoginActivity;
import id.ralrivik.android.feature.main.MainActivity;
import id.ralrivik.android.feature.setting.account.AccountActivity;
import id.ralrivik.android.feature.setting.password.PasswordActivity;
import id.ralrivik.android.feature.webview.WebViewActivity;
import id.ralrivik.android.utils.AppConstant;
import id.ralrivik.android.utils.AppSession;

/** The account menu on the home screen and each page it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Rebuilt by setUp for each test after signing in; the admin test replaces it with one built
     * after a different sign-in.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // StandIn is started and the user signed in before MainActivity is built, so the
        // activity's first load already runs with a session.
        StandIn.start();
        StandIn.signIn("ustadz", "rahasia");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The menu is the view of the first fragment attached to MainActivity; requireView throws if
     * that fragment has no view, so this is only used after setup.
     */
    private View menu(int id) {
        return main.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) menu(id)).getText().toString();
    }

    /** Taps a row of the menu and builds the screen it opens. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        // The tap must come first: it queues the intent that the next lines read.
        menu(row).performClick();
        // Peeking leaves the intent queued, so a test can still take it later with
        // getNextStartedActivity, as the profile test does to send a result back.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // Fails here if the row opened another screen, before any building is tried.
        assertEquals(screen, shadowOf(intent).getIntentClass());
        // The screen is built from the very intent the menu sent, so every extra the menu put on
        // it reaches the new activity.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static JsonObject user(String username) {
        // Looks up the record whose username matches in the server's stored users list; tests read
        // it to check a saved field and write to it to restore one.
        return server.StubServer.find(StandIn.server.list("users"), "username", username);
    }

    @Test
    public void theMenuShowsTheProfileAndTheUnpaidAccountsPremiumSection() {
        // The profile fields are filled only after the profile comes back, so the test waits on
        // the name before reading the phone.
        StandIn.waitFor(() -> text(R.id.tv_name).equals("Ahmad Fauzi"));
        assertEquals("081234567890", text(R.id.tv_phone));
        // The signed-in user is shown the premium section; the admin test expects it hidden.
        assertEquals(View.VISIBLE, menu(R.id.ll_premium).getVisibility());
        menu(R.id.btn_premium).performClick();
        // The premium button starts a web view whose URL extra is the premium address.
        assertEquals(AppConstant.URL.PREMIUM, shadowOf(main).getNextStartedActivity().getStringExtra(AppConstant.Webview.URL));
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToTheLogin() {
        menu(R.id.btn_logout).performClick();
        // A new AppSession reads the stored token, which must be gone once logout has run.
        assertNull(new AppSession().getToken(main));
        assertEquals(LoginActivity.class, shadowOf(shadowOf(main).getNextStartedActivity()).getIntentClass());
    }

    @Test
    public void anEditedProfileIsSavedAndReloadedInTheMenu() {
        AccountActivity account = open(R.id.btn_account, AccountActivity.class);
        // The form is filled from the server first; typing before that would be overwritten by the
        // load.
        StandIn.waitFor(() -> ((EditText) account.findViewById(R.id.et_name)).getText().toString().equals("Ahmad Fauzi"));
        type(account, R.id.et_phone, "081111111111");
        account.findViewById(R.id.btn_save).performClick();
        // Saving ends with the account screen finishing itself, so the result code is only read
        // after that.
        StandIn.waitFor(account::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());

        // Sends RESULT_OK back to MainActivity on the account screen's intent, still queued from
        // open; the menu is then expected to reload and show the new phone.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        StandIn.waitFor(() -> text(R.id.tv_phone).equals("081111111111"));
        // Puts the seeded phone back so the menu test, which expects the original number, still
        // passes whatever order the tests run in.
        user("ustadz").addProperty("phone", "081234567890");
    }

    @Test
    public void thePasswordChangesWhenTheOldOneIsRight() {
        PasswordActivity password = open(R.id.btn_password, PasswordActivity.class);
        type(password, R.id.et_old_password, "rahasia");
        type(password, R.id.et_new_password, "baru123");
        password.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(password::isFinishing);
        assertEquals("Password berhasil diubah", ShadowToast.getTextOfLatestToast());
        // The stored password itself must now be the new one.
        assertEquals("baru123", user("ustadz").get("password").getAsString());
        // Restores the seeded password that setUp signs in with.
        user("ustadz").addProperty("password", "rahasia");
    }

    @Test
    public void familyEducationAndDocumentsListTheStaffMembersOwn() {
        DataKeluargaListActivity family = open(R.id.btn_datakeluarga, DataKeluargaListActivity.class);
        // Each list of the signed-in staff member is expected to hold two rows; all three screens
        // are opened from the same MainActivity without returning to it.
        StandIn.waitFor(() -> family.getAdapter().getItemCount() == 2);
        DataPendidikanListActivity education = open(R.id.btn_pendidikan, DataPendidikanListActivity.class);
        StandIn.waitFor(() -> education.getAdapter().getItemCount() == 2);
        BerkasPegawaiListActivity documents = open(R.id.btn_berkas, BerkasPegawaiListActivity.class);
        StandIn.waitFor(() -> documents.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theReadersFingerprintIsRegistered() {
        FingerPrintActivity fingerprint = open(R.id.btn_fingerprintd, FingerPrintActivity.class);
        // Save only works after a scan, as the last test shows by saving with no scan.
        fingerprint.findViewById(R.id.btn_scan).performClick();
        fingerprint.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(fingerprint::isFinishing);
        assertEquals("Sidik jari berhasil disimpan", ShadowToast.getTextOfLatestToast());
        // The saved record is expected under id_user "1", the id of the signed-in user in the
        // server's data.
        assertNotNull(server.StubServer.find(StandIn.server.list("fingerprints"), "id_user", "1"));
    }

    @Test
    public void theCamerasFacePhotoIsRegistered() {
        // Granted up front so that tapping take leads to the capture intent.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = open(R.id.btn_camera, CameraActivity.class);
        camera.findViewById(R.id.btn_take).performClick();
        // The capture is started for a result, so it is taken from the for-result queue and
        // answered on that same intent.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test stands in for the camera app: it answers with a thumbnail under "data".
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        camera.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(camera::isFinishing);
        assertEquals("Foto wajah berhasil disimpan", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.StubServer.find(StandIn.server.list("faces"), "id_user", "1"));
    }

    @Test
    public void aPageOfTheSiteOpensFromTheStandIn() throws Exception {
        WebViewActivity page = open(R.id.btn_privacy, WebViewActivity.class);
        assertEquals(main.getString(R.string.lbl_setting_privacy_title), page.getIntent().getStringExtra(AppConstant.Webview.TITLE));
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_page)).getLastLoadedUrl();
        // The page address is the configured base URL plus "page/privacy".
        assertEquals(AppConstant.INSTANCE.getBaseUrl(main) + "page/privacy", url);
        // The URL is fetched over the network from the server, and the whole body is read as UTF-8
        // before checking for the word.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("privacy"));
        }
    }

    // ----------------------------------------------------------- rules and error paths

    @Test
    public void anAdminHasNoPremiumSection() {
        // The old session is cleared so the admin sign-in replaces it rather than adding to it.
        new AppSession().clear(main);
        StandIn.signIn("admin", "admin123");
        // MainActivity is rebuilt so its menu is drawn for the admin.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, menu(R.id.ll_premium).getVisibility());
    }

    @Test
    public void theStandInRejectsAWrongOldPasswordAnEmptyNameAndNoSample() {
        PasswordActivity password = open(R.id.btn_password, PasswordActivity.class);
        type(password, R.id.et_old_password, "salah");
        type(password, R.id.et_new_password, "baru123");
        password.findViewById(R.id.btn_save).performClick();
        // The server's rejection arrives later, so the test waits on the toast text rather than
        // checking right away.
        StandIn.waitFor(() -> "Password lama salah".equals(ShadowToast.getTextOfLatestToast()));

        AccountActivity account = open(R.id.btn_account, AccountActivity.class);
        // Waits for the loaded name so the blank one typed next is not overwritten by the load.
        StandIn.waitFor(() -> ((EditText) account.findViewById(R.id.et_name)).length() > 0);
        // One space, not an empty string: a name of only whitespace is expected to be refused with
        // the same message.
        type(account, R.id.et_name, " ");
        account.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(() -> "Nama wajib diisi".equals(ShadowToast.getTextOfLatestToast()));

        FingerPrintActivity fingerprint = open(R.id.btn_fingerprintd, FingerPrintActivity.class);
        // Save with no scan first, so there is no sample to send.
        fingerprint.findViewById(R.id.btn_save).performClick();
        // No waiting here: the message comes from the app's string resources and must be shown on
        // the click itself.
        assertEquals(main.getString(R.string.err_fingerprint_empty), ShadowToast.getTextOfLatestToast());
    }
}
