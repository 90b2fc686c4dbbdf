/*
 * Signs in a rider through LauncherRun, opens the support hub from the navigation drawer and
 * clicks each of its three tabs. After each click it checks which fragment the support container
 * holds. The last tab must show the FAQ fragment, with its web view loaded from the app's bundled
 * assets. The server is stopped once after the class.
 */
package uk.co.galdedex.mytriumph.app.ui.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.settings2.SettingsFragment;
import uk.co.galdedex.mytriumph.tutorial.FaqFragment;
import uk.co.galdedex.mytriumph.tutorial.InstallationFragment;

/** The support hub and its FAQ, reached from the drawer after signing in from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void eachTabOpensItsScreenAndTheFaqShowsItsPage() throws Exception {
        MaximusMainActivity main = LauncherRun.signedInRider("ann@example.com");
        LauncherRun.openFromDrawer(main, R.id.nav_my_support);
        TabLayout tabs = main.findViewById(R.id.tab_support);
        assertEquals(3, tabs.getTabCount());
        // The first tab is shown on opening, so the container already holds the settings fragment
        // before any click.
        assertTrue(shown(main) instanceof SettingsFragment);

        tabs.getTabAt(1).view.performClick();
        // Tab clicks swap the fragment through posted work, so the looper is idled before each
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof InstallationFragment);

        tabs.getTabAt(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof FaqFragment);
        WebView page = main.findViewById(R.id.faq_);
        assertEquals("file:///android_asset/policy/faqs.html", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Looks up whatever fragment currently sits in the support container, so each check sees the
     * one the last tab put there.
     */
    private static Fragment shown(MaximusMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_suupot_root);
    }
}
