/*
 * Receives the weekly OTP alarm from ReminderScheduler. While a stored user session exists and its
 * OTP is not yet verified, it posts a notification under the fixed id 100. One of its two
 * PendingIntents opens MaximusLoginActivity with extras naming the home screen and the OTP reason;
 * the other is a broadcast with the IGNORE_OTP action. Both carry 100 as notification_id.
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
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class OtpReminderReceiver extends BroadcastReceiver {

    private void showNotification(Context ctx, Intent intent) {
        Logger.logInfo("OTPReminder", "Notification Triggered...");


        // Unlike the emergency reminder, the first intent starts an activity instead of sending a
        // broadcast.
        PendingIntent buildOpenAppIntent = buildOpenAppIntent(ctx, 100);
        PendingIntent buildIgnoreOtpIntent = buildIgnoreOtpIntent(ctx, 100);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        h_2.e_2 notificationBuilder = new h_2.e_2(ctx);
        notificationBuilder.b("meldania");
        notificationBuilder.a(false);
        h_2.c_2 style = new h_2.c_2();
        style.a("_verify_otp");
        notificationBuilder.a(style);
        notificationBuilder.a((CharSequence) "_verify_otp");
        notificationBuilder.c("MeldaNia");
        notificationBuilder.e(R.mipmap.ic_launcher);
        notificationBuilder.a(defaultSoundUri);

        notificationBuilder.a(0, "set_now", buildOpenAppIntent);
        notificationBuilder.a(0, "ignore", buildIgnoreOtpIntent);
        notificationBuilder.d(1);
        notificationBuilder.b(buildIgnoreOtpIntent);
        notificationBuilder.a(buildOpenAppIntent);

        Notification build = notificationBuilder.a();
        NotificationManager notificationManager2 = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 100 keeps this notification apart from the emergency reminder's 200, and a repeat
        // trigger replaces the one already shown.
        notificationManager2.notify(100, build);
    }

    public PendingIntent buildOpenAppIntent(Context ctx, int id) {
        // This is an explicit intent to MaximusLoginActivity. FLAG_ACTIVITY_NEW_TASK is needed
        // because the PendingIntent is not started from an activity.
        Intent updateServices = new Intent(ctx, MaximusLoginActivity.class);
        updateServices.putExtra("invoked_from", "home_screen");
        updateServices.putExtra("invoked_reason", "otp_verification");
        updateServices.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        updateServices.putExtra("notification_id", id);
        n.a(ctx).a(updateServices);
        // getActivity with request code 1 and FLAG_UPDATE_CURRENT: a later call for the same
        // component reuses the PendingIntent and replaces its three extras.
        return PendingIntent.getActivity(ctx, 1, updateServices, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent buildIgnoreOtpIntent(Context ctx, int id) {
        // setAction replaces the constructor's action, leaving the bare IGNORE_OTP action on the
        // broadcast.
        Intent updateServices = new Intent(i.getApplicationContext().getPackageName() + ".IGNORE_OTP");
        updateServices.setAction("IGNORE_OTP");
        updateServices.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        updateServices.putExtra("notification_id", id);
        n.a(ctx).a(updateServices);
        return PendingIntent.getBroadcast(ctx, 2, updateServices, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FileLogger2.logError("OTPReminder", "onReceive - OTPReminder");
        UserSession userProfile = SecurePrefs.getInstance().getUserProfile();
        // A null profile means no session is stored, and a verified OTP leaves nothing to prompt
        // for. scheduleOtp applies the same test; repeating it here drops triggers from an alarm
        // set before verification.
        if (userProfile == null || userProfile.isOtpVerified()) {
            return;
        }
        showNotification(context, intent);
    }
}
