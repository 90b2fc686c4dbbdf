/*
 * Signs in, opens Support's Installation tab from the drawer and steps through two tutorials,
 * checking which controls show and how many slides each pager holds. Skip must return to the
 * Installation tab with InstallationFragment in Support's container. Leaving the second tutorial
 * through the drawer must tear down the installation screen at once and reopen Support on its
 * first tab. The main looper is idled after each click, because the fragment work is posted to it.
 */
package uk.co.galdedex.mytriumph.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;

/**
 * The installation and usage tutorials, from Support's Installation tab after signing in
 * from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialFragmentTest {

    /**
     * Runs once after this class's tests, so the server does not outlive them.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void displayUsageShowsItsSlidesAndLeavingReturnsToSupport() throws Exception {
        MaximusMainActivity main = LauncherRun.signedInRider("ann@example.com");
        // Kept so that Support can be reselected from the drawer's menu near the end.
        NavigationView drawer = main.findViewById(R.id.nav_view);
        LauncherRun.openFromDrawer(main, R.id.nav_my_support);
        ((TabLayout) main.findViewById(R.id.tab_support)).getTabAt(1).view.performClick();
        // Tab 1 is Installation. Idling lets its fragment attach before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The display's choices show once the display toggle is on.
        assertEquals(View.GONE, main.findViewById(R.id.lay_selection).getVisibility());
        // The toggle reveals the display choices that were GONE just before.
        main.findViewById(R.id.tg_dm_installation).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_selection).getVisibility());
        main.findViewById(R.id.im_dm_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing this display gives a five-slide tutorial.
        assertEquals(5, ((ViewPager) main.findViewById(R.id.view_pager_cm)).getAdapter().getCount());

        // Skip returns to Support's Installation tab.
        main.findViewById(R.id.tv_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tab_support)).getSelectedTabPosition());
        // screen reads Support's own container, not the main one.
        assertTrue(screen(main) instanceof InstallationFragment);

        // The connectivity module's tutorial, left through the drawer: the installation screen left
        // in Support's old container goes without an exit animation (one would wait for that
        // container to draw, and its frame callbacks would never stop), and Support opens on Settings.
        Fragment installation = screen(main);
        main.findViewById(R.id.bt_cm_isatallation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The connectivity module's tutorial has three slides.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager_cm)).getAdapter().getCount());
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_my_support));
        // Runs the drawer's fragment transaction now, so the old screen is torn down before its
        // view is checked.
        main.getSupportFragmentManager().executePendingTransactions();
        // A null view means the screen was removed without waiting on an exit animation.
        assertNull(installation.getView());
        shadowOf(Looper.getMainLooper()).idle();
        // Reopened Support starts on tab 0, Settings, not the Installation tab used before.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tab_support)).getSelectedTabPosition());
    }

    private static Fragment screen(MaximusMainActivity main) {
        // The fragment in Support's inner container, looked up under its resource id.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_suupot_root);
    }
}
