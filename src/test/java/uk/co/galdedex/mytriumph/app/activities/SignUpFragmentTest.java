package uk.co.galdedex.mytriumph.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.api.request.ErrorMessages;
import uk.co.galdedex.mytriumph.core.managers.FirstLaunchPrefs;

/** Sign-up (J07) and the welcome screen after it (J10), from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFragmentTest {

    static StandInServer server;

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
        MaximusLoginActivity login = launchToLogin();
        login.findViewById(R.id.tv_login_sign_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        submit(login, "Ann Rider", "");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ErrorMessages.invalidEmailError, ShadowToast.getTextOfLatestToast());

        submit(login, "Ann Rider", "ann.signup@example.com");
        waitFor(() -> login.getFragmentHelper().getTopFragId() == 18);
        assertEquals(true, biker("ann.signup@example.com") != null);
    }

    /** Signs a new rider up from the launcher through the sign-up form; the welcome screen is shown. */
    public static MaximusLoginActivity signedUp(String email) throws InterruptedException {
        MaximusLoginActivity login = launchToLogin();
        login.findViewById(R.id.tv_login_sign_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        submit(login, "Ann Rider", email);
        waitFor(() -> login.getFragmentHelper().getTopFragId() == 18);
        return login;
    }

    private static void submit(MaximusLoginActivity login, String name, String email) {
        ((EditText) login.findViewById(R.id.input_name)).setText(name);
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText("Secret-123");
        login.findViewById(R.id.continue_).performClick();
    }

    public static JSONObject biker(String email) {
        try {
            return server.backend().bikerOf(email);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The launcher's first screens: the splash, then the tutorial of a first launch (J03), skipped. */
    public static MaximusLoginActivity launchToLogin() {
        // A fresh install: no first-launch flag that an earlier test's app kept in memory.
        ReflectionHelpers.setStaticField(FirstLaunchPrefs.class, "instance", null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TutorialIfoActivity tutorial = Robolectric.buildActivity(TutorialIfoActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        tutorial.findViewById(R.id.btn_skip).performClick();
        MaximusLoginActivity login = Robolectric.buildActivity(MaximusLoginActivity.class,
                shadowOf(tutorial).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
