package id.ralrivik.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import id.ralrivik.android.feature.login.LoginActivity;
import id.ralrivik.android.utils.AppConstant;
import id.ralrivik.android.utils.AppSession;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/**
 * The tests' one helper: starts the backend stand-in in this JVM on a free port, points the app's
 * base URL setting at it, and signs in through the real login screen.
 */
public final class StandIn {
    public static StubServer server;

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in once, resets its switches, and points this test's app at it. */
    public static void start() throws Exception {
        if (server == null) server = StubServer.start(0, "stubs/server/seed.json");
        server.setMaintenance(false);
        server.setMinVersion(1);
        AppSession.preferences(context()).edit()
                .putString(AppConstant.KEY_BASE_URL, "http://127.0.0.1:" + server.getPort() + "/api/").commit();
        new AppSession().setIntroShown(context());
    }

    /** Signs in on a fresh login screen and waits for the session's token. */
    public static LoginActivity signIn(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> new AppSession().getToken(context()) != null || ShadowToast.getLatestToast() != null || login.isFinishing());
        return login;
    }

    /** Runs the main looper until the condition holds (answers come from background threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
