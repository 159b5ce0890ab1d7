/*
 * Robolectric tests for the hadith menu and one collection's list. The menu button passes the
 * collection key and title, and the list loads 10 entries and adds more after a scroll. Search
 * narrows the list and an emptied query restores it, while an expired token sends the user back to
 * the login. Each test signs in first, and openKitab builds the list screen directly with its
 * kitab and name extras.
 */
package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import id.ralrivik.android.feature.hadist.kitab.KitabHadistActivity;
import id.ralrivik.android.feature.hadist.main.HadistMenuActivity;
import id.ralrivik.android.feature.login.LoginActivity;
import id.ralrivik.android.utils.AppSession;

/** The hadith menu and a collection's list: paging, search, and an expired session. */
@RunWith(RobolectricTestRunner.class)
public class HadistTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.signIn("ustadz", "rahasia");
    }

    private static KitabHadistActivity openKitab(String kitab) {
        Intent intent = new Intent(StandIn.context(), KitabHadistActivity.class)
                .putExtra("kitab", kitab).putExtra("name", "Kitab");
        return Robolectric.buildActivity(KitabHadistActivity.class, intent).setup().get();
    }

    @Test
    public void theMenuOpensTheChosenCollection() {
        HadistMenuActivity menu = Robolectric.buildActivity(HadistMenuActivity.class).setup().get();
        menu.findViewById(R.id.btn_muslim).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(KitabHadistActivity.class, shadowOf(intent).getIntentClass());
        assertEquals("shahih_muslim", intent.getStringExtra("kitab"));
        assertEquals("Shahih Muslim", intent.getStringExtra("name"));
    }

    @Test
    public void aCollectionPagesAndSearches() {
        KitabHadistActivity kitab = openKitab("shahih_bukhari");
        RecyclerView list = kitab.findViewById(R.id.rv_list);
        StandIn.waitFor(() -> kitab.getAdapter().getItemCount() == 10);

        // Scrolled to the end, the next page comes after the screen's one-second pause.
        list.scrollToPosition(9);
        // Two seconds of main-looper time cover the screen's one-second pause before the next page
        // is asked for; the count then goes from 10 to 12.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.waitFor(() -> kitab.getAdapter().getItemCount() == 12);

        // The options menu is built by hand on a MenuBuilder so that the SearchView behind
        // action_search can be reached.
        MenuBuilder menu = new MenuBuilder(kitab);
        kitab.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView search = (SearchView) item.getActionView();
        // setQuery without submitting goes through the text-change path; niat matches one entry.
        search.setQuery("niat", false);
        StandIn.waitFor(() -> kitab.getAdapter().getItemCount() == 1);

        // An emptied search shows the first page again.
        search.setQuery("", false);
        StandIn.waitFor(() -> kitab.getAdapter().getItemCount() == 10);
    }

    @Test
    public void anExpiredSessionReturnsToTheLogin() {
        // commit writes the token synchronously, so it is in place before the screen loads.
        AppSession.preferences(StandIn.context()).edit().putString("token", "expired").commit();
        KitabHadistActivity kitab = openKitab("shahih_muslim");
        StandIn.waitFor(kitab::isFinishing);
        assertEquals(LoginActivity.class, shadowOf(shadowOf(kitab).getNextStartedActivity()).getIntentClass());
        // The expired token is also cleared from the session.
        assertNull(new AppSession().getToken(kitab));
    }
}
