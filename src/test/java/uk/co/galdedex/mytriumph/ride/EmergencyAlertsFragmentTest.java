/*
 * Signs a rider in against a freshly started StandInServer and marks a ride as started through the
 * main activity's onNewIntent. The test then opens SOS, picks the accident alert and sends it. The
 * send button stays unclickable until an alert type is chosen. The backend must record exactly one
 * alert, of type dm-alert-accident, triggered by the signed-in biker's id as read from
 * SecurePrefs.
 */
package uk.co.galdedex.mytriumph.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import standin.Backend;
import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/** Sending an emergency alert from the ride screen's SOS button. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyAlertsFragmentTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void anAccidentAlertReachesTheBackendAsTheRidersOwn() throws Exception {
        Backend backend = StandInServer.start().backend();
        // Registers the account on the backend so the launcher sign-in that follows succeeds with
        // the same credentials.
        backend.addRider("ann@example.com", "Secret-123", "Ann Rider", null);
        MaximusMainActivity main = (MaximusMainActivity) LauncherRun.signIn(LauncherRun.launch(), "ann@example.com", "Secret-123");
        // The id the backend must credit the alert to is taken from the profile stored by sign-in.
        long bikerId = SecurePrefs.getInstance().getUserProfile().bikerId;
        // Ride now (PlanRideActivity) hands the single-task main screen the started ride
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class,
                new Intent(main, MaximusMainActivity.class).putExtra("data", "ride_started")));
        // Idles so the ride-started intent is fully handled before the SOS button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.img_sos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, main.getFragmentNavigator().getTopFragId());

        View send = main.findViewById(R.id.btnSendAlert);
        // Send is disabled until an alert type is chosen; choosing accident turns it on.
        assertFalse(send.isClickable());
        main.findViewById(R.id.txtEmAlertAccident).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(send.isClickable());
        send.performClick();
        // The alert is posted asynchronously, so the backend's list is polled until it is
        // non-empty. The size check that follows rules out a duplicate send.
        LauncherRun.waitFor(() -> !backend.alertsOf(bikerId).isEmpty());
        List<JSONObject> sent = backend.alertsOf(bikerId);
        assertEquals(1, sent.size());
        assertEquals("dm-alert-accident", sent.get(0).getJSONObject("alert_type").getString("short_name"));
        assertEquals(bikerId, sent.get(0).getLong("triggered_by_biker_id"));
    }
}
