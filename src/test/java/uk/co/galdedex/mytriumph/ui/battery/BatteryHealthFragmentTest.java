/*
 * Follows the battery check from the backend's push to the voltage screens. The test starts the
 * backend itself, adds a rider, signs in through the launcher and records four voltage readings
 * for the rider's vehicle. It then delivers the battery push, fires the notification's first
 * action and passes the resulting intent to the main activity's onNewIntent, as a single-task
 * activity would receive it. The per-ignition means on the two tabs and the first point of the
 * on-ignition chart are checked against those readings.
 */
package uk.co.galdedex.mytriumph.ui.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.Backend;
import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.MaximusFCMMessagingService;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/** The battery check from its notification: the ignition tabs and the voltage charts. */
@RunWith(RobolectricTestRunner.class)
public class BatteryHealthFragmentTest {

    /**
     * Runs once after this class's tests, so the server does not outlive them.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void theBatteryNotificationShowsTheMeanVoltagesAndTheirCharts() throws Exception {
        // Started here, unlike the other tests, so that readings can be recorded on it directly.
        Backend backend = StandInServer.start().backend();
        backend.addRider("ann@example.com", "Secret-123", "Ann Rider", "35012345");
        MaximusMainActivity main = (MaximusMainActivity) LauncherRun.signIn(LauncherRun.launch(), "ann@example.com", "Secret-123");
        // The profile's serial fills from the backend after sign-in. The vehicle id used below is
        // read only after this wait.
        LauncherRun.waitFor(() -> !SecurePrefs.getInstance().getUserProfile().getCmSerialNumber().isEmpty());
        UserSession session = SecurePrefs.getInstance().getUserProfile();
        // The bike's connectivity unit reports its readings to the backend.
        long[][] readings = {{12800, 1}, {12600, 1}, {12400, 0}, {12500, 0}};
        for (long[] reading : readings) {
            backend.recordBatteryVoltage(session.getVehicleId(), reading[0], reading[1] == 1);
        }

        // The backend's push; its "CHECK" action reaches the single-task main screen as a new intent.
        Bundle push = new Bundle();
        push.putString("type", "bike-battery-voltage-push");
        push.putString("message", "Battery low. ");
        // The service is built and called directly with the push's data, as a delivered message
        // would be.
        Robolectric.buildService(MaximusFCMMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(9);
        // The first action is CHECK. Sending it starts the main screen, and nextScreen picks up
        // that started intent.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent check = LauncherRun.nextScreen(main);
        // onNewIntent is protected, so it is called reflectively to deliver the intent to the
        // running activity.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, check));
        shadowOf(Looper.getMainLooper()).idle();

        // Ignition on (the mean of 12.8 and 12.6 V) first, then ignition off (12.45 V, amber).
        TabLayout tabs = main.findViewById(R.id.ta_battery_health);
        assertEquals(2, tabs.getTabCount());
        // The values load asynchronously. Before the load, voltage returns an empty string, so the
        // wait can poll safely.
        LauncherRun.waitFor(() -> voltage(main).equals("12.7 V"));
        assertEquals("12.7 V", voltage(main));
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The off-ignition mean is 12450, which shows as 12.4 V.
        assertEquals("12.4 V", voltage(main));

        // The voltage history: each reading is drawn in volts, with its fraction.
        main.findViewById(R.id.fragment_battery_root).findViewById(R.id.tv_description).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_root);
        assertTrue(shown instanceof BatteryVoltageChartFragment);
        LineChart on = main.findViewById(R.id.cahart_iganation_on);
        LauncherRun.waitFor(() -> on.getData() != null);
        // The first entry is the first reading recorded, 12800, drawn as 12.8.
        float first = ((c.b.a.a.d.k) on.getData().getDataSets().get(0)).getEntries().get(0).getY();
        assertEquals(12.8f, first, 0.001f);
    }

    private static String voltage(MaximusMainActivity main) {
        TextView shown = main.findViewById(R.id.fragment_battery_root).findViewById(R.id.tv_voltag);
        // Empty while the battery screen is not shown, so callers never get a null.
        return shown == null ? "" : shown.getText().toString();
    }
}
