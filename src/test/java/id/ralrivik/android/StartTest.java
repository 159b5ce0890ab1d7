/*
 * Checks the app's entry routes against StubServer: which screen LoginActivity and IntroActivity
 * start next, what AppSession keeps after signing in, and how the backend's minimum-version and
 * maintenance switches divert sign-in. setUp only starts the backend, stores its URL and marks the
 * intro shown, so each test decides for itself whether and how to sign in.
 */
package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import id.ralrivik.android.feature.hadist.main.HadistMenuActivity;
import id.ralrivik.android.feature.intro.IntroActivity;
import id.ralrivik.android.feature.login.LoginActivity;
import id.ralrivik.android.feature.main.MainActivity;
import id.ralrivik.android.feature.maintenance.MaintenanceActivity;
import id.ralrivik.android.feature.update.UpdateActivity;
import id.ralrivik.android.utils.AppSession;

/** The start: intro, sign-in, home, and the maintenance and forced-update routes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppSession session = new AppSession();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Returns the class the activity started, or null if it started none. Each call consumes that
     * intent, so a second call sees the next one.
     */
    private static Class<?> next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    @Test
    public void firstLaunchShowsTheIntroThenTheLogin() {
        // Clearing the preferences removes both the intro flag and the base URL that StandIn.start
        // stored, which recreates a first launch.
        AppSession.preferences(StandIn.context()).edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(IntroActivity.class, next(login));

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Three taps on next walk through the intro. The test expects it to start the login
        // afterwards and to have recorded the intro as shown.
        for (int i = 0; i < 3; i++) intro.findViewById(R.id.btn_next).performClick();
        assertEquals(LoginActivity.class, next(intro));
        assertTrue(session.isIntroShown(intro));
    }

    @Test
    public void signInKeepsTheSessionAndOpensHome() {
        LoginActivity login = StandIn.signIn("ustadz", "rahasia");
        assertEquals(MainActivity.class, next(login));
        // The session keeps the level and package taken from the sign-in answer.
        assertEquals("guru", session.getLevel(login));
        assertEquals("0", session.getPackage(login));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = StandIn.signIn("ustadz", "salah");
        // The toast text comes from the server's answer, and neither a token nor a next screen
        // follows.
        assertEquals("Username atau password salah", ShadowToast.getTextOfLatestToast());
        assertNull(session.getToken(login));
        assertNull(next(login));
    }

    @Test
    public void homeGreetsTheUserAndOpensTheHadithMenu() {
        StandIn.signIn("admin", "admin123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.lv_menu);
        // Item 0 of the home menu opens the hadith menu, and the header shows the signed-in user's
        // name.
        menu.performItemClick(null, 0, 0);
        assertEquals(HadistMenuActivity.class, next(main));
        assertEquals("Siti Aminah", ((android.widget.TextView) main.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void anOldAppOpensTheForcedUpdateAndMaintenanceItsScreen() {
        // Raising the server's minimum version must send the login to UpdateActivity;
        // StandIn.start sets it back to 1 before the next test.
        StandIn.server.setMinVersion(99);
        LoginActivity login = StandIn.signIn("ustadz", "rahasia");
        StandIn.waitFor(login::isFinishing);
        assertEquals(UpdateActivity.class, next(login));

        // Maintenance is switched on while the minimum version is still raised, and the login is
        // still expected to open MaintenanceActivity and save no token.
        StandIn.server.setMaintenance(true);
        login = StandIn.signIn("ustadz", "rahasia");
        StandIn.waitFor(login::isFinishing);
        assertEquals(MaintenanceActivity.class, next(login));
        assertNull(session.getToken(login));
    }
}
