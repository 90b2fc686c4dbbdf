/*
 * Handles the buttons on local reminder notifications, choosing by action string without regard to
 * case; each action first cancels the notification by the id in its extras, or id 0 when it is
 * missing. IGNORE_OTP also has ReminderScheduler set the OTP reminder again at its default.
 * SET_EMERGENCY_CONTACT then opens MaximusMainActivity with that action and matching data. Any
 * other action does nothing.
 */
package uk.co.galdedex.mytriumph.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.local_notificatons.ReminderScheduler;
import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.app.utils.Logger;

public class LocalReminderReceiver extends BroadcastReceiver {
    /**
     * Set only by IGNORE_OTP, and replaced by a new scheduler each time that action arrives.
     */
    ReminderScheduler reminder = null;
    public LocalReminderReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FileLogger2.logError("LocalReminderReceiver", "onReceive - LocalReminderReceiver");
        String action = intent.getAction();
        Logger.logInfo("LocalReminderReceiver", "[Action Receiver] - " + action);
        if (action.equalsIgnoreCase("IGNORE_OTP")) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(intent.getExtras().getInt("notification_id", 0));
            reminder = new ReminderScheduler(context);
            reminder.rescheduleOtpAtDefault();
        } else if (action.equalsIgnoreCase("IGNORE_EMERGENCY_CONTACT")) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(intent.getExtras().getInt("notification_id", 0));
        } else if (action.equalsIgnoreCase("SET_EMERGENCY_CONTACT")) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(intent.getExtras().getInt("notification_id", 0));
            Intent okAction = new Intent(context, MaximusMainActivity.class);
            // Passes on the action exactly as received, so its case may differ from the name
            // matched above.
            okAction.setAction(action);
            okAction.putExtra("data", "SET_EMERGENCY_CONTACT");
            okAction.putExtra("invoked_from", "notification");
            // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP removes
            // any activities above an existing main activity.
            okAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(okAction);
        }
    }
}
