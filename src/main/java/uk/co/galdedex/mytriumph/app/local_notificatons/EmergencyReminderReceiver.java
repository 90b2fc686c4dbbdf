/*
 * Receives the weekly emergency-contact alarm from ReminderScheduler and posts a notification
 * unless the AppPreferences flag is set. onReceive does the flag check. showNotification then
 * builds two broadcast PendingIntents through the two public builder methods, hands them to the
 * builder and posts the result under the fixed id 200. Both PendingIntents carry that same id as
 * their notification_id extra.
 */
package uk.co.galdedex.mytriumph.app.local_notificatons;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.h_2;
import androidx.core.app.n;

import com.facebook.i;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.utils.AppPreferences;
import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.app.utils.Logger;

public class EmergencyReminderReceiver extends BroadcastReceiver {

    private void showNotification(Context ctx, Intent intent) {
        Logger.logInfo("EmergencyReminder", "Notification Triggered...");


        PendingIntent buildSetContactIntent = buildSetContactIntent(ctx, 200);
        PendingIntent buildIgnoreContactIntent = buildIgnoreContactIntent(ctx, 200);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        h_2.e_2 notificationBuilder = new h_2.e_2(ctx);
        notificationBuilder.b("meldania");
        notificationBuilder.a(false);
        h_2.c_2 style = new h_2.c_2();
        style.a("_provide_emergency_contacts");
        notificationBuilder.a(style);
        notificationBuilder.a((CharSequence) "_provide_emergency_contacts");
        notificationBuilder.c("MeldaNia");
        notificationBuilder.e(R.mipmap.ic_launcher);
        notificationBuilder.a(defaultSoundUri);

        notificationBuilder.a(0, "set_now", buildSetContactIntent);
        notificationBuilder.a(0, "ignore", buildIgnoreContactIntent);
        notificationBuilder.d(1);
        notificationBuilder.b(buildIgnoreContactIntent);
        notificationBuilder.a(buildSetContactIntent);

        Notification build = notificationBuilder.a();
        NotificationManager notificationManager2 = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 200 means a second trigger replaces the notification already shown rather
        // than adding one. The OTP reminder posts under 100, so both can be shown at once.
        notificationManager2.notify(200, build);
    }

    public PendingIntent buildSetContactIntent(Context ctx, int id) {
        // setAction on the next line replaces the action given to this constructor, so the
        // broadcast carries the bare SET_EMERGENCY_CONTACT action and names no component.
        Intent updateServices = new Intent(i.getApplicationContext().getPackageName() + ".SET_EMERGENCY_CONTACT");
        updateServices.setAction("SET_EMERGENCY_CONTACT");
        updateServices.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        updateServices.putExtra("notification_id", id);
        n.a(ctx).a(updateServices);
        // Request code 1 with FLAG_UPDATE_CURRENT: a later call with an equal intent gets the same
        // PendingIntent back with its extras replaced, so notification_id holds the latest id
        // passed in.
        return PendingIntent.getBroadcast(ctx, 1, updateServices, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent buildIgnoreContactIntent(Context ctx, int id) {
        Intent updateServices = new Intent(i.getApplicationContext().getPackageName() + ".IGNORE_EMERGENCY_CONTACT");
        updateServices.setAction("IGNORE_EMERGENCY_CONTACT");
        updateServices.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        updateServices.putExtra("notification_id", id);
        n.a(ctx).a(updateServices);
        // Request code 2 differs from the set-contact intent's 1; FLAG_UPDATE_CURRENT refreshes
        // the extras on a repeat call.
        return PendingIntent.getBroadcast(ctx, 2, updateServices, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FileLogger2.logError("EmergencyReminder", "onReceive - EmergencyReminder");
        // scheduleEmergency skips scheduling on the same flag. An alarm set before the flag was
        // raised still fires each week, and this check drops those triggers without posting
        // anything.
        if (new AppPreferences(context).isFlagSet()) {
            return;
        }
        showNotification(context, intent);
    }
}
