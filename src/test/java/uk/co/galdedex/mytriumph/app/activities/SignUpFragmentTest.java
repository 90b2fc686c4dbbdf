package uk.co.galdedex.mytriumph.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.api.request.ErrorMessages;

/** Sign-up and the welcome screen after it, from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFragmentTest {

    /**
     * Kept so biker() can query the backend this class started.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void signUpReachesTheWelcomeScreenAndTheBackendHoldsTheTypedAccount() throws Exception {
        MaximusLoginActivity login = (MaximusLoginActivity) LauncherRun.launch();
        login.findViewById(R.id.tv_login_sign_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty email must be refused with the invalid-email toast.
        LauncherRun.signUp(login, "Ann Rider", "");
        LauncherRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ErrorMessages.invalidEmailError, ShadowToast.getTextOfLatestToast());

        LauncherRun.signUp(login, "Ann Rider", "ann.signup@example.com");
        // Polls until the backend holds the account, with the last name split off from the typed
        // full name.
        LauncherRun.waitFor(() -> "Rider".equals(biker("ann.signup@example.com").optString("last_name")));
        // The login screen's fragment helper reports 18 for the welcome screen.
        assertEquals(18, login.getFragmentHelper().getTopFragId());
        assertEquals("Ann", biker("ann.signup@example.com").optString("first_name"));

        // Straight on from the welcome screen, with no restart: the new rider sets up the profile.
        View home = login.findViewById(R.id.btn_launch_home);
        assertTrue(home.isShown());
        home.performClick();
        assertEquals(MaximusProfileActivity.class.getName(), LauncherRun.nextScreen(login).getComponent().getClassName());
    }

    private static JSONObject biker(String email) {
        try {
            JSONObject biker = server.backend().bikerOf(email);
            // An unknown email gives an empty object, so optString returns "" and waitFor keeps
            // polling rather than failing. Checked exceptions become unchecked so the method can
            // be used inside lambdas.
            return biker == null ? new JSONObject() : biker;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
