/*
 * Robolectric tests that sign a rider in through the app's sign-in screen, using accounts held by
 * the Backend that StandInServer.start() returns, then check which screen follows and what
 * UserSession SecurePrefs keeps. Each test seeds its own account with addRider, and in one case
 * dropFields, before LauncherRun launches the app. Checks on the stored session first poll with
 * LauncherRun.waitFor until the unit serial is present. The failure cases poll until the sign-in
 * button is enabled again and a toast has shown. The server is stopped once, after the last test.
 */
package uk.co.galdedex.mytriumph.app.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusProfileActivity;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.cloud.user.UserManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.home.HomeFragment;

/** Sign-in from the sign-in screen with nothing stored, and the session it leaves. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Runs once after the whole class; each test calls StandInServer.start() itself before seeding
     * its account.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aRiderSignsInAndTheSessionServesTheApp() throws Exception {
        // With a serial, addRider also saves a Speed Twin for the rider and maps unit 35012345 to
        // it; the returned biker id is what the session must carry below.
        long bikerId = StandInServer.start().backend().addRider("ann@example.com", "Secret-123", "Ann Rider", "35012345");
        Activity main = LauncherRun.signIn(LauncherRun.launch(), "ann@example.com", "Secret-123");

        assertTrue(main.getClass().getName(), main instanceof MaximusMainActivity);
        assertTrue(((MaximusMainActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_root)
                instanceof HomeFragment);
        // The serial is the last thing checked to arrive, so reading the session only after it is
        // non-empty keeps the assertions below from seeing a partly stored profile.
        LauncherRun.waitFor(() -> !SecurePrefs.getInstance().getUserProfile().getCmSerialNumber().isEmpty());
        UserSession session = SecurePrefs.getInstance().getUserProfile();
        assertEquals(bikerId, session.bikerId);
        assertEquals(bikerId, session.getUserId());
        // The bearer token UserManager sends must be the very access token kept in the session.
        assertEquals(session.getAccessToken(), UserManager.getInstance().getBearerToken());
        assertTrue(session.isCloudSyncEnabled());
        assertEquals("email", session.getLoginType());
        assertEquals("35012345", session.getCmSerialNumber());

        // A relaunch with the stored session goes on from the sign-in screen to the main screen.
        assertTrue(LauncherRun.next(LauncherRun.launch()) instanceof MaximusMainActivity);
    }

    @Test
    public void aRiderWithNoProfileYetGoesToProfileSetup() throws Exception {
        // An empty name and no serial make Backend store empty first and last names and no bike;
        // the test expects that to lead to profile setup instead of the main screen.
        StandInServer.start().backend().addRider("bo@example.com", "Secret-123", "", null);
        assertTrue(LauncherRun.signIn(LauncherRun.launch(), "bo@example.com", "Secret-123")
                instanceof MaximusProfileActivity);
    }

    @Test
    public void aRecordWithoutContactsOrABikeNicknameSignsInWithItsUnit() throws Exception {
        Backend backend = StandInServer.start().backend();
        backend.addRider("cy@example.com", "Secret-123", "Cy Rider", "35012345");
        // dropFields removes the keys from the biker record and from its default vehicle, so the
        // app meets them absent, not merely empty.
        backend.dropFields("cy@example.com", "emergency_contacts", "nick_name");
        assertTrue(LauncherRun.signIn(LauncherRun.launch(), "cy@example.com", "Secret-123") instanceof MaximusMainActivity);
        LauncherRun.waitFor(() -> !SecurePrefs.getInstance().getUserProfile().getCmSerialNumber().isEmpty());
        assertEquals("35012345", SecurePrefs.getInstance().getUserProfile().getCmSerialNumber());
    }

    @Test
    public void mistakesShowTheirMessageAndStay() throws Exception {
        StandInServer.start().backend().addRider("ann@example.com", "Secret-123", "Ann Rider", null);
        Activity login = LauncherRun.launch();
        // A wrong password, an empty password and an email with no "@"; each must leave the rider
        // on this screen with some message.
        String[][] tries = {{"ann@example.com", "wrong"}, {"ann@example.com", ""}, {"ann.example.com", "Secret-123"}};
        for (String[] attempt : tries) {
            // Cleared each round so a toast left by the previous attempt cannot satisfy the wait
            // below.
            ShadowToast.reset();
            type(login, attempt[0], attempt[1]);
            // Waits for both conditions at once: the button being enabled again and a toast having
            // appeared.
            LauncherRun.waitFor(() -> login.findViewById(R.id.btn_login).isEnabled() && lastMessage(login) != null);
            assertTrue(attempt[0] + "/" + attempt[1], lastMessage(login) != null);
            // Null means no further screen was started from the sign-in screen.
            assertNull(LauncherRun.nextScreen(login));
        }
    }

    @Test
    public void aClosedSignInScreenNoLongerHearsTheConnection() throws Exception {
        StandInServer.start();
        LauncherRun.launch();
        ActivityController<MaximusLoginActivity> login = Robolectric.buildActivity(MaximusLoginActivity.class).setup();
        // Taken through pause, stop and destroy; after that, the listener NetworkUtils holds must
        // be some other object than this activity.
        login.pause().stop().destroy();
        assertNotSame(login.get(), NetworkUtils.featureGateListener);
    }

    /**
     * Fills in both fields, clicks the button and then idles the main looper, so work the click
     * posts there runs before the caller starts polling.
     */
    private static void type(Activity login, String email, String password) {
        ((android.widget.EditText) login.findViewById(R.id.input_login_email)).setText(email);
        ((android.widget.EditText) login.findViewById(R.id.input_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The latest toast's text, or null when none has shown since the last ShadowToast.reset().
     */
    private static String lastMessage(Activity login) {
        return ShadowToast.getTextOfLatestToast();
    }
}
