/*
 * Checks the two repeating reminders scheduled after sign-in and the notifications they raise. The
 * test fires both alarms by hand through their pending intents and drains the main looper so the
 * notifications get posted. The OTP notification's second action must remove that notification but
 * keep both alarms. Its first action must open the login screen on phone verification. The
 * emergency-contact notification's first action yields an intent, which is handed to the running
 * main screen's onNewIntent; that must show the profile editor and clear the notification.
 */
package uk.co.galdedex.mytriumph.app.local_notificatons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.fragments.my_profile.ProfileEditFragment;
import uk.co.galdedex.mytriumph.otp.OtpVerificationFragment;

/** The weekly reminders after sign-in: verify the phone number, set an emergency contact. */
@RunWith(RobolectricTestRunner.class)
public class ReminderSchedulerTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void eachReminderShowsItsPromptAndSetNowOpensItsScreen() throws Exception {
        MaximusMainActivity main = LauncherRun.signedInRider("ann@example.com");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // One week in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000.
            assertEquals(7 * 24 * 3600 * 1000L, alarm.interval);
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The OTP prompt: "ignore" first, so it comes again, then "set now" opens phone verification.
        Notification otp = shadowOf(notifications).getNotification(100);
        assertEquals("_verify_otp", otp.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        otp.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(100));
        // Still two alarms: ignoring removes only the notification, so the weekly repeat stays
        // scheduled.
        assertEquals(2, alarms.getScheduledAlarms().size());
        otp.actions[0].actionIntent.send();
        Activity verify = LauncherRun.next(main);
        assertTrue(verify instanceof MaximusLoginActivity);
        assertTrue(((MaximusLoginActivity) verify).getSupportFragmentManager().findFragmentById(R.id.fragment_root)
                instanceof OtpVerificationFragment);

        // The emergency-contact prompt's "set now" opens the profile on the running main screen.
        shadowOf(notifications).getNotification(200).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent setNow = LauncherRun.nextScreen(main);
        // Activity.onNewIntent is protected, so reflection delivers the intent to the main screen
        // that is already running.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, setNow));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_root) instanceof ProfileEditFragment);
        assertNull(shadowOf(notifications).getNotification(200));
    }
}
