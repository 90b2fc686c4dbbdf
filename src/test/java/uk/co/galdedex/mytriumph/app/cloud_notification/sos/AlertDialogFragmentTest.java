/*
 * Signs a rider in through the launcher after another rider on the test server has raised an
 * accident alert, then delivers the matching push. It checks the alert dialog, the stored alert
 * and the accept flow. The dialog is found by using the alert id as its fragment tag. Tapping yes
 * must put the SOS map among the dialog's child fragments and record a response on the server's
 * copy of the alert. Two later pushes, one moving the ride cluster and one closing an unknown
 * alert id, must leave that map in place and resumed.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uk.co.galdedex.mytriumph.app.cloud_notification.NotificationHelperTest.push;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;
import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/** Another rider's alert, the way to him on the SOS map and the pushes that follow. */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogFragmentTest {

    @AfterClass
    public static void stopServer() {
        // Stops the server that the test method starts, once all tests of the class have run.
        StandInServer.stop();
    }

    @Test
    public void anotherRidersAlertIsAcceptedAndTheMapShowsTheWayToHim() throws Exception {
        Backend backend = StandInServer.start().backend();
        // The originator's id is kept to compare against the stored alert, the push fields and the
        // response.
        long bob = backend.addRider("bob@example.com", "Secret-123", "Bob Biker", null);
        backend.addRider("ann@example.com", "Secret-123", "Ann Rider", null);
        JSONObject alert = backend.raiseAlert(bob, "dm-alert-accident");
        MaximusMainActivity main = (MaximusMainActivity) LauncherRun.signIn(LauncherRun.launch(), "ann@example.com", "Secret-123");
        long ann = SecurePrefs.getInstance().getUserProfile().bikerId;

        String alertId = alert.getString("id");
        // Push fields go in as alternating key and value strings; the alert id and uuid come from
        // the server's alert, so the app can match the push to it.
        push("type", "dm-alert-accident", "alert_short_code", "dm-alert-accident", "alert_id", alertId,
                "originator_biker_id", "" + bob, "originator_biker_name", "Bob Biker", "category", "CRITICAL",
                "uuid", alert.getString("uuid"), "message", "Bob had an accident", "originator_location", "(51.5,-0.12)");
        LauncherRun.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(alertId) != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(alertId);
        assertEquals("" + bob, new AlertDatabaseHelper(main).getReceivedAlert(alertId).getOriginatorBikerId());
        dialog.getView().findViewById(R.id.yes).performClick();
        LauncherRun.waitFor(() -> dialog.getChildFragmentManager().findFragmentById(R.id.map_view_sos_load) != null);
        assertTrue(dialog.getChildFragmentManager().findFragmentById(R.id.map_view_sos_load) instanceof SosMapFragment);
        // The first response on the originator's first alert must come from the signed-in rider,
        // with status 1, once yes has been tapped.
        JSONObject response = backend.alertsOf(bob).get(0).getJSONArray("responses").getJSONObject(0);
        assertEquals(ann, response.getLong("biker_id"));
        assertEquals(1, response.getInt("status"));

        // The ride cluster moves, and a push closes an alert the app doesn't hold: the map stays.
        push("type", "ride-cluster-formation-alert-push", "cluster_radius", "500", "alert_id", alertId);
        push("type", "dm-alert-closed-push", "closed_at", "2026-12-14T10:00:00Z", "alert_id", "999999");
        LauncherRun.waitFor(() -> false);
        Fragment map = dialog.getChildFragmentManager().findFragmentById(R.id.map_view_sos_load);
        assertTrue(map instanceof SosMapFragment && map.isResumed());
    }
}
