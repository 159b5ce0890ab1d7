package id.ralrivik.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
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

    /**
     * Runs body with the stand-in's list emptied, then restores it. Returns what crashed meanwhile
     * in a presenter's answer: such a crash reaches RxJava's error handler, not the test's thread.
     */
    public static List<Throwable> withEmpty(String list, Runnable body) {
        JsonArray items = server.list(list), saved = items.deepCopy();
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            while (items.size() > 0) items.remove(0);
            body.run();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
            items.addAll(saved);
        }
        return crashes;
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
