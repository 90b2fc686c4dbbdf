/*
 * Drives the launched sign-in activity under Robolectric through two flows. In the first, a
 * Facebook sign-in ends on the main screen, with the profile stored both in the StandInServer
 * backend and in SecurePrefs. In the second, the terms and privacy links each open a web page from
 * the app's assets. Each test launches the app through LauncherRun and idles the main looper after
 * clicks, so queued UI work has run before the checks. The server is stopped once, after all
 * tests.
 */
package uk.co.galdedex.mytriumph.app.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;

/** The sign-in screen's links: terms and privacy, and its Facebook sign-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFragmentTest {

    /**
     * Runs once after every test of the class, so the server started by the Facebook test does not
     * outlive this class.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void facebookSignInOfANewRiderRegistersTheAccountAndOpensTheMainScreen() throws Exception {
        StandInServer server = StandInServer.start();
        MaximusLoginActivity login = (MaximusLoginActivity) LauncherRun.launch();
        // No Facebook account on the phone yet: the login is cancelled and the sign-in screen stays.
        login.findViewById(R.id.btn_facebook_login).performClick();
        // The click posts its work to the main looper, and idling it runs that work, so any screen
        // change has already been requested before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LauncherRun.nextScreen(login));

        // Gives LoginManager a token and a profile so the second click can complete; the first
        // name in this profile is what the last two assertions expect to find.
        LoginManager.getInstance().setAccount("fb-token-fay", new JSONObject().put("id", "10150001")
                .put("name", "Fay Rider").put("first_name", "Fay").put("last_name", "Rider").put("email", "fay@example.com"));
        login.findViewById(R.id.btn_facebook_login).performClick();
        // This sign-in makes network calls, so instead of idling the looper once, the test polls
        // until an activity start has been recorded.
        LauncherRun.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MaximusMainActivity.class.getName(), LauncherRun.nextScreen(login).getComponent().getClassName());
        // The token exchange refused the unknown token, so the app registered it through register-v4.
        assertEquals("Fay", server.backend().bikerOf("fay rider").getString("first_name"));
        assertEquals("Fay", SecurePrefs.getInstance().getUserProfile().getFirstName());
    }

    @Test
    public void termsAndPrivacyLinksEachShowTheirPolicyPage() throws Exception {
        MaximusLoginActivity login = (MaximusLoginActivity) LauncherRun.launch();
        // The two arrays are read in parallel: the link at index i must open the asset page at the
        // same index.
        int[] links = {R.id.tv_login_terms, R.id.tv_login_privacy};
        String[] pages = {"policy/termsandservice.html", "policy/privacy_policy.html"};
        for (int i = 0; i < links.length; i++) {
            login.findViewById(links[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Both links must leave the activity's fragment helper with 10 as its top fragment id.
            assertEquals(10, login.getFragmentHelper().getTopFragId());
            WebView page = login.findViewById(R.id.web_view);
            assertEquals("file:///android_asset/" + pages[i], shadowOf(page).getLastLoadedUrl());
            // Opening the asset throws if the file is absent, so this also proves the page exists
            // in the assets, not only that its URL was loaded.
            login.getAssets().open(pages[i]).close();
            // Going back and idling returns to the sign-in screen, so the next link is clicked
            // from the same state as the first.
            login.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
