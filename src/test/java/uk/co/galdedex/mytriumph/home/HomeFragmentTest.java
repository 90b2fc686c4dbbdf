/*
 * Drives the home screen's TabLayout after a launcher sign-in. Selecting the second tab must put
 * MyRidesFragment in the home root container. Leaving for Support and returning through Plan ride
 * must hide and then show the tabs, and reset both the selected tab and the fragment to the
 * plan-ride start. The tabs view is looked up once, so every visibility check reads the same
 * instance across the drawer navigation.
 */
package uk.co.galdedex.mytriumph.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.ui.plan_ride.PlanRideInitialFragment;
import uk.co.galdedex.mytriumph.ride.navigation.MyRidesFragment;

/** The home screen's tabs, signed in from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void myRidesTabOpensTheRidesAndHomeComesBackOnPlanRide() throws Exception {
        MaximusMainActivity main = LauncherRun.signedInRider("ann@example.com");
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());

        tabs.getTabAt(1).view.performClick();
        // Idling the main looper lets any posted fragment transaction finish before the container
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_home_root) instanceof MyRidesFragment);

        // Away to Support, where the home tabs don't show, and back: Home starts on Plan ride.
        LauncherRun.openFromDrawer(main, R.id.nav_my_support);
        assertEquals(View.GONE, tabs.getVisibility());
        LauncherRun.openFromDrawer(main, R.id.nav_plan_ride);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Index 0 is the Plan ride tab, as the fragment check on the next line confirms.
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_home_root) instanceof PlanRideInitialFragment);
    }
}
