package uk.co.galdedex.mytriumph.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;


import java.time.Duration;
import java.util.Collections;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.fragments.my_profile.ProfileEditFragment;
import uk.co.galdedex.mytriumph.app.ui.registration.RegistrationFragment;
import uk.co.galdedex.mytriumph.app.ui.support.SupportFragment;
import uk.co.galdedex.mytriumph.core.managers.FirstLaunchPrefs;
import uk.co.galdedex.mytriumph.fragments.achievements.StickerBoardFragment;
import uk.co.galdedex.mytriumph.garage.bikes.BikeGarageFragment;
import uk.co.galdedex.mytriumph.home.HomeFragment;
import uk.co.galdedex.mytriumph.ui.battery.BatteryHealthFragment;
import uk.co.galdedex.mytriumph.ride.RideLogFragment;
import uk.co.galdedex.mytriumph.ride.CurrentRideFragment;

/**
 * The start and the main screen, with MyTriumphApp as the application from the
 * manifest, against the stand-in server. The main screen is never destroyed here: that ends the
 * process (MyTriumphApp).
 */
@RunWith(RobolectricTestRunner.class)
public class MaximusMainActivityTest {

    /**
     * The server runs once for the whole class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void firstStartShowsTheTutorialThenTheSignInScreenAndLaterStartsGoStraightThere() {
        // A fresh install: no first-launch flag that an earlier test's app kept in memory.
        ReflectionHelpers.setStaticField(FirstLaunchPrefs.class, "instance", null);
        // The phone has a bonded device whose name it does not know.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        SplashScreenActivity first = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Idling 3 s of main-looper time lets the splash screen's delayed start of the next screen
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity tutorial = LauncherRun.next(first);
        assertTrue(tutorial instanceof TutorialIfoActivity);
        tutorial.findViewById(R.id.btn_skip).performClick();
        MaximusLoginActivity login = (MaximusLoginActivity) LauncherRun.next(tutorial);
        Fragment shown = login.getSupportFragmentManager().findFragmentById(R.id.fragment_root);
        assertTrue(shown instanceof RegistrationFragment);
        // The login screen's fragment helper reports 16 for the registration screen shown.
        assertEquals(16, login.getFragmentHelper().getTopFragId());

        // The first run left its first-launch state stored, so this splash starts the login screen
        // directly.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MaximusLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() throws Exception {
        MaximusMainActivity main = LauncherRun.signedInRider("ann@example.com");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_root) instanceof HomeFragment);

        NavigationView drawer = main.findViewById(R.id.nav_view);
        // entries, screens and titles line up by index: drawer entry i must open screens[i] and
        // show titles[i]. The plan-ride entry opens the home fragment.
        int[] entries = {R.id.nav_current_ride, R.id.nav_ride_log, R.id.nav_my_bike,
                R.id.nav_acheivements, R.id.nav_my_support, R.id.nav_plan_ride};
        Class<?>[] screens = {CurrentRideFragment.class, RideLogFragment.class, BikeGarageFragment.class,
                StickerBoardFragment.class, SupportFragment.class, HomeFragment.class};
        // Screens that set no title of their own show the drawer entry's.
        String[] titles = {main.getString(R.string.str_start_caps), "Ride log", main.getString(R.string.str_my_garage_caps),
                "Achievements", "Support", main.getString(R.string.str_navigation_caps)};
        for (int i = 0; i < entries.length; i++) {
            // Calls the drawer listener directly with the menu item instead of clicking in the
            // drawer.
            main.onNavigationItemSelected(drawer.getMenu().findItem(entries[i]));
            // Idling commits the fragment transaction before it is checked.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_root);
            assertEquals(screens[i], shown.getClass());
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.tv_actionbar_title)).getText().toString());
        }
    }

    @Test
    public void backOnHomePutsTheAppInTheBackground() throws Exception {
        MaximusMainActivity main = LauncherRun.signedInRider("ann@example.com");
        // Back on the home screen moves the task to the back instead of leaving the activity.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void eachNotificationIntentOpensItsScreenOverHome() throws Exception {
        LauncherRun.signedInRider("ann@example.com");
        // One intent carries the battery action; one carries the emergency-contact action with a
        // matching data extra; one has no action but invoked_from and invoked_reason extras. The
        // last two both open profile editing.
        Intent[] intents = {new Intent("CHECK_BATTERY"), new Intent("SET_EMERGENCY_CONTACT").putExtra("data", "SET_EMERGENCY_CONTACT"),
                new Intent().putExtra("invoked_from", "home_screen").putExtra("invoked_reason", "email_changed")};
        Class<?>[] screens = {BatteryHealthFragment.class, ProfileEditFragment.class, ProfileEditFragment.class};
        for (int i = 0; i < intents.length; i++) {
            // Each intent is made explicit for the main screen and builds a new main activity over
            // the signed-in home.
            MaximusMainActivity main = Robolectric.buildActivity(MaximusMainActivity.class,
                    intents[i].setClass(RuntimeEnvironment.getApplication(), MaximusMainActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.fragment_root).getClass());
        }
    }

    @Test
    public void aRestoredScreenShowsHomeOnceAndDoesNotHandleItsIntentAgain() throws Exception {
        // This first home screen gives the back-stack depth that a restored screen must match.
        MaximusMainActivity home = LauncherRun.signedInRider("ann@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        Intent check = new Intent("CHECK_BATTERY").setClass(RuntimeEnvironment.getApplication(), MaximusMainActivity.class);
        // A main screen started by the battery intent, whose state is then saved.
        ActivityController<MaximusMainActivity> first = Robolectric.buildActivity(MaximusMainActivity.class, check).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The system restores the screen from its saved state, as after the app's process ended.
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        // Rebuilding with the same intent and the saved bundle must show home with no extra
        // back-stack entries, rather than opening the battery screen again.
        MaximusMainActivity main = Robolectric.buildActivity(MaximusMainActivity.class, check).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_root) instanceof HomeFragment);
        assertEquals(home.getSupportFragmentManager().getBackStackEntryCount(), main.getSupportFragmentManager().getBackStackEntryCount());
    }
}
