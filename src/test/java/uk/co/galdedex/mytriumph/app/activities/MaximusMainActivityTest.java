package uk.co.galdedex.mytriumph.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.meldevo.app.communication.cmmunication_service.CommunicationService;

import java.time.Duration;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.ui.registration.RegistrationFragment;
import uk.co.galdedex.mytriumph.app.ui.support.SupportFragment;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.fragments.achievements.StickerBoardFragment;
import uk.co.galdedex.mytriumph.garage.bikes.BikeGarageFragment;
import uk.co.galdedex.mytriumph.home.HomeFragment;
import uk.co.galdedex.mytriumph.ride.RideLogFragment;
import uk.co.galdedex.mytriumph.ride.navigation.CurrentRideFragment;
import uk.co.galdedex.mytriumph.rideplanner.BikeRepository;

/**
 * The start and the main screen (J01, J14), with MyTriumphApp as the application from the
 * manifest, against the stand-in server. The main screen is never destroyed here: that ends the
 * process (MyTriumphApp).
 */
@RunWith(RobolectricTestRunner.class)
public class MaximusMainActivityTest {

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
        MaximusLoginActivity login = SignUpFragmentTest.launchToLogin();
        Fragment shown = login.getSupportFragmentManager().findFragmentById(R.id.fragment_root);
        assertTrue(shown instanceof RegistrationFragment);
        assertEquals(16, login.getFragmentHelper().getTopFragId());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MaximusLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        // The main screen binds CommunicationService; Robolectric hands over the service's binder.
        Application app = RuntimeEnvironment.getApplication();
        CommunicationService service = Robolectric.buildService(CommunicationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CommunicationService.class),
                service.new LocalBinder());
        // Sign-in leaves the rider's session and the default settings stored
        // (MaximusLoginActivity.initLoginFlow).
        UserSession session = new UserSession();
        session.email = "ann@example.com";
        session.bikerId = 42;
        SecurePrefs.getInstance().saveUserProfile(session);
        SettingsEntity settings = new SettingsEntity();
        settings.setUnitSystem(2);
        new BikeRepository(app).saveBike(settings);
        MaximusMainActivity main = Robolectric.buildActivity(MaximusMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_root) instanceof HomeFragment);

        NavigationView drawer = main.findViewById(R.id.nav_view);
        int[] entries = {R.id.nav_current_ride, R.id.nav_ride_log, R.id.nav_my_bike,
                R.id.nav_acheivements, R.id.nav_my_support, R.id.nav_plan_ride};
        Class<?>[] screens = {CurrentRideFragment.class, RideLogFragment.class, BikeGarageFragment.class,
                StickerBoardFragment.class, SupportFragment.class, HomeFragment.class};
        for (int i = 0; i < entries.length; i++) {
            main.onNavigationItemSelected(drawer.getMenu().findItem(entries[i]));
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_root);
            assertEquals(screens[i], shown.getClass());
        }
    }
}
