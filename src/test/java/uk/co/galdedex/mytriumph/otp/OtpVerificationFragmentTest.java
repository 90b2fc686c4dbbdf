/*
 * Carries a newly signed-up rider through device setup into phone OTP verification against the
 * StandInServer backend. The test scans serial 420043, opens verification and requests a code for
 * a number. It waits out the countdown, asks for a new code, and sends a wrong code and then the
 * right one by broadcast. Finally it checks the backend's biker record and the Ride on hand-off to
 * the main screen. The biker helper wraps checked failures so that it can be called inside waitFor
 * lambdas.
 */
package uk.co.galdedex.mytriumph.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;

/** Phone-number OTP after sign-up and device setup: sign-up, Set up device, Verify, OTP (sent again after the countdown), Ride on. */
@RunWith(RobolectricTestRunner.class)
public class OtpVerificationFragmentTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aWrongCodeShowsAnErrorAndTheRightOneVerifiesTheNumber() throws Exception {
        StandInServer server = StandInServer.start();
        MaximusLoginActivity login = LauncherRun.signedUp("otp.rider@example.com");
        CmRegistrationFragmentTest.openSetupAndScan(login, "420043");
        LauncherRun.waitFor(() -> login.findViewById(R.id.btn_verify_otp).getVisibility() == View.VISIBLE);
        login.findViewById(R.id.btn_verify_otp).performClick();
        // The top fragment id reaches 17 only after the click has been handled asynchronously, so
        // it is polled before the assertion.
        LauncherRun.waitFor(() -> login.getFragmentHelper().getTopFragId() == 17);
        assertEquals(17, login.getFragmentHelper().getTopFragId());

        ((EditText) login.findViewById(R.id.country_code)).setText("44");
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("7700900123");
        login.findViewById(R.id.btn_send_otp).performClick();
        // The backend records the code it sent to each number, so a non-null value means the send
        // request arrived.
        LauncherRun.waitFor(() -> server.backend().otpSentTo("7700900123") != null);
        // The code is awaited while the countdown runs; when it ends, the rider sends it again.
        TextView timer = login.findViewById(R.id.txtVerifyOTPTimer);
        // Text ending in " seconds" shows that the countdown has started.
        LauncherRun.waitFor(() -> timer.getText().toString().endsWith(" seconds"));
        assertTrue(timer.isShown());
        View again = login.findViewById(R.id.btn_re_send_otp);
        // waitFor is retried up to three times because the countdown can outlast a single wait.
        // The loop stops as soon as the resend button shows.
        for (int i = 0; i < 3 && !again.isShown(); i++) {
            LauncherRun.waitFor(again::isShown);
        }
        assertTrue(again.isShown());
        assertFalse(timer.isShown());
        // Holds the code sent before the resend; a change in the backend's value proves that a new
        // code went out.
        String late = server.backend().otpSentTo("7700900123");
        again.performClick();
        LauncherRun.waitFor(() -> !late.equals(server.backend().otpSentTo("7700900123")));
        assertTrue(timer.isShown());
        String otp = server.backend().otpSentTo("7700900123");
        TextView error = login.findViewById(R.id.tv_otp_error_msg);
        // Picks a code that always differs from the real one: 654321 if the real code is 123456,
        // otherwise 123456.
        sms(otp.equals("123456") ? "654321" : "123456");
        LauncherRun.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Invalid OTP", error.getText().toString());

        // The current date_updated value is the marker that the following PUT must change.
        String updated = biker(server).optString("date_updated");
        sms(otp);
        // The verified number goes to the backend with a PUT /bikers, which it accepts.
        LauncherRun.waitFor(() -> !updated.equals(biker(server).optString("date_updated")));
        assertEquals("7700900123", biker(server).optString("phone_mobile1"));
        assertTrue(biker(server).optBoolean("otp_verified"));
        // Advances the main looper by six seconds so that delayed UI steps after verification run
        // before the layout is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, login.findViewById(R.id.lay_verify).getVisibility());
        assertFalse(timer.isShown());
        assertEquals(View.GONE, error.getVisibility());
        login.findViewById(R.id.btn_ride_on).performClick();
        // The intent that Ride on starts must be aimed at MaximusMainActivity.
        assertEquals(MaximusMainActivity.class.getName(), LauncherRun.nextScreen(login).getComponent().getClassName());
    }

    /** The SMS the stand-in's code would come in, as the SMS Retriever hands it to the app. */
    private static void sms(String code) {
        // Status code 0 is success in Play services, so the broadcast reads as a delivered SMS.
        // The app has to take the code from the message text.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(0))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is " + code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject biker(StandInServer server) {
        try {
            // Checked exceptions from the backend lookup are wrapped in IllegalStateException so
            // the helper can be used in lambdas that cannot throw them.
            return server.backend().bikerOf("otp.rider@example.com");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
