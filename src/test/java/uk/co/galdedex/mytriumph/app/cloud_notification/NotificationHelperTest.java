/*
 * Robolectric tests deliver push messages to the app's FCM messaging service through push, and
 * watch with awaitNotification which notifications appear, each under its own id. They cover three
 * cases: the theft notification's second action cancels only that notification, the theft-alert
 * switch on the support screen suppresses theft pushes, and a ride-update notification opens the
 * ride it names. push is public and static so other test classes can deliver messages the same
 * way.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.Backend;
import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;

/** Push notifications and their actions and the theft-alert setting, as FCM delivers them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /**
     * The Robolectric application, whose notification manager the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** FCM hands a message (its data, key after value) to the app's messaging service, which handles it off the main thread. */
    public static void push(String... data) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        // Arguments are read in pairs, key then value; an odd count fails on the last key.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // Creates the service and starts it with the messaging-event intent, flags 0 and start id
        // 1, as the system would.
        Robolectric.buildService(MaximusFCMMessagingService.class, intent).create().startCommand(0, 1);
    }

    private Notification awaitNotification(int id) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 100 rounds of 50 ms, about 5 s, and returns null if no notification with
        // that id appears, so a null check always waits the full time.
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(id) == null; i++) {
            Thread.sleep(50);
        }
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void ignoreOnTheTheftNotificationCancelsThatOneOnly() throws Exception {
        LauncherRun.signedInRider("ann@example.com");
        // Theft, battery and ride-invite pushes post under ids 8, 9 and 14.
        push("type", "bike-theft-push", "message", "Your bike is moving");
        Notification theft = awaitNotification(8);
        push("type", "bike-battery-voltage-push", "message", "Battery low. ");
        assertNotNull(awaitNotification(9));
        push("type", "ride-invite", "message", "Ann asks you to ride");
        assertNotNull(awaitNotification(14));

        // The theft notification's second action cancels notification 8 only; the other two
        // remain.
        theft.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(8));
        assertNotNull(shadowOf(manager).getNotification(9));
        assertNotNull(shadowOf(manager).getNotification(14));
    }

    @Test
    public void theftAlertsTurnedOffInTheSettingsPostNoTheftNotification() throws Exception {
        MaximusMainActivity main = LauncherRun.signedInRider("ann@example.com");
        // The theft-alert switch is reached through the support screen's theft-alert item. It
        // starts checked, and the click turns it off.
        LauncherRun.openFromDrawer(main, R.id.nav_my_support);
        main.findViewById(R.id.txt_theft_alert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SwitchCompat theftAlerts = main.findViewById(R.id.sw_theft_alert);
        assertTrue(theftAlerts.isChecked());
        theftAlerts.performClick();

        push("type", "bike-theft-push", "message", "Your bike is moving");
        // The ride invite still posts under 14, which shows pushes are being handled, while the
        // theft push posts nothing.
        push("type", "ride-invite", "message", "Ann asks you to ride");
        assertNotNull(awaitNotification(14));
        assertNull(awaitNotification(8));
    }

    @Test
    public void aRideUpdateNotificationOpensTheRideItNames() throws Exception {
        Backend backend = StandInServer.start().backend();
        // The backend holds both riders, and the other rider plans the ride named in the push.
        long bob = backend.addRider("bob@example.com", "Secret-123", "Bob Biker", null);
        backend.addRider("ann@example.com", "Secret-123", "Ann Rider", null);
        long ride = backend.planRide(bob, "Coast run");
        MaximusMainActivity main = (MaximusMainActivity) LauncherRun.signIn(LauncherRun.launch(), "ann@example.com", "Secret-123");

        // Ride and rider ids travel as strings in the push data.
        push("type", "ride-update-message", "ride_id", "" + ride, "biker_id", "" + bob, "message", "Coast run starts at 9");
        // Sending the content intent starts the main screen with the notification's intent.
        awaitNotification(10).contentIntent.send();
        // The host hands the single-task main screen the notification's intent
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent",
                ClassParameter.from(Intent.class, shadowOf(main).getNextStartedActivity()));
        // Top fragment id 8 is the screen the ride update opens, and the notification is gone
        // afterwards.
        LauncherRun.waitFor(() -> main.getFragmentNavigator().getTopFragId() == 8);
        assertEquals(8, main.getFragmentNavigator().getTopFragId());
        assertNull(awaitNotification(10));
    }
}
