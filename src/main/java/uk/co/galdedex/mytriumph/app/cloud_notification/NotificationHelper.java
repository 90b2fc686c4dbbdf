/*
 * Builds and posts system notifications for push messages. showNotification reads the "type"
 * value, picks a fixed notification id and one of the builders (theft, battery at four levels,
 * ride update or default), creates the notification channel on API 26 and later, and then posts.
 * Each builder takes "title" and "message" from the data. Taps and buttons are wired to
 * PendingIntents from getPendingIntent, createActionIntent or createIgnoreIntent, which carry the
 * action name, the full JSON and the notification id as extras. Because each type has a fixed id,
 * a newer push of the same type replaces the one already shown.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.facebook.FacebookSdk;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.managers.notification.NotificationController;
import uk.co.galdedex.mytriumph.rideplanner.BikerManager;

public class NotificationHelper {

    /**
     * The application context is taken from FacebookSdk when the helper is constructed. It is used
     * for preferences and the notification manager.
     */
    private Context context;

    public NotificationHelper() {
        Logger.logInfo("FCMNotificationHandler", "FCMNotificationHandler");
        context = FacebookSdk.getApplicationContext();
    }

    /*
     * get notification type
     * return notification_type string from JSON
     * return blank string if JSON is null
     * */
    private String extractType(RemoteMessage remoteMessage) {
        String type = "";
        if (remoteMessage.getData() != null) {
            JSONObject json = new JSONObject(remoteMessage.getData());
            // When data exists but has no "type", the result is "invalid_invitation", which
            // showNotification sends to the default builder. The empty result happens only when
            // data is null.
            type = json.optString("type", "invalid_invitation");
        }
        return type;
    }

    private NotificationCompat.Builder buildRideUpdateNotification(RemoteMessage remoteMessage, int NOTIFICATION_ID) {
        String text = "";
        JSONObject json = null;
        //show notification on cloud messasge
        if (remoteMessage.getData() != null) {
            json = new JSONObject(remoteMessage.getData());

            // A missing "message" leaves the body text empty.
            text = json.optString("message", "");

            // Missing ids default to 0, and that value is still passed to BikerManager and
            // NotificationController.
            int ride_id = json.optInt("ride_id", 0);
            int biker_id = json.optInt("biker_id", 0);

            // Building this notification also updates the biker status and id and fetches the ride
            // event. These side effects happen before the notification is posted.
            BikerManager bikerManager = new BikerManager(MyTriumphApp.getInstance());

            bikerManager.updateBikerStatus(ride_id, biker_id);
            bikerManager.updateBikerId(ride_id);
            NotificationController.getInstance(MyTriumphApp.getInstance()).fetchRideEvent(ride_id, true, true);

        }
        // Request code 0 is shared by every ride update. With FLAG_UPDATE_CURRENT, a newer ride
        // update overwrites the extras of the earlier pending intent that has the same action.
        PendingIntent InvitationPendingIntent = getPendingIntent("UPDATE_RIDE", 0, json, NOTIFICATION_ID);


        Uri SOUND = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title falls back to a default string when "title" is absent. Default priority is
        // used here, while theft and battery notifications use high priority.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(FacebookSdk.getApplicationContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(json.optString("title", "MeldaNia"))
                .setAutoCancel(true)
                .setSound(SOUND)
                .setContentIntent(InvitationPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setChannelId("com.quaterio.meldania")
                .setContentText(text);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);
        builder.setStyle(style); //This method is made available to display the content as a full text.
        return builder;
    }

    public void showNotification(RemoteMessage remoteMessage) {

        NotificationCompat.Builder builder;
        int id;

        // Fixed ids per type: theft 8, battery 9, ride update 10, battery severities 11 to 13, and
        // everything else 14.
        String type = extractType(remoteMessage);

        if (type.contentEquals("bike-theft-push")) {
            // Theft alerts turned off on the theft-alert settings screen (fragment 34) post nothing.
            if (!context.getSharedPreferences("theft_alert", Context.MODE_PRIVATE).getBoolean("enabled", true)) {
                return;
            }
            id = 8;
            builder = buildTheftNotification(remoteMessage, id);
        } else if (type.contentEquals("bike-battery-voltage-push")) {
            id = 9;
            builder = buildBatteryNotification(remoteMessage, id);
        } else if (type.contentEquals("bike-battery-voltage-severity-one-push")) {
            // The ids 11 to 13 also decide which IGNORE action name buildBatteryNotification
            // attaches.
            id = 11;
            builder = buildBatteryNotification(remoteMessage, id);
        } else if (type.contentEquals("bike-battery-voltage-severity-two-push")) {
            id = 12;
            builder = buildBatteryNotification(remoteMessage, id);
        } else if (type.contentEquals("bike-battery-voltage-severity-three-push")) {
            id = 13;
            builder = buildBatteryNotification(remoteMessage, id);
        } else if (type.contentEquals("ride-update-message")) {
            id = 10;
            builder = buildRideUpdateNotification(remoteMessage, id);
        } else {
            // Unknown types, including the "invalid_invitation" fallback, use the default builder
            // under id 14.
            id = 14;
            builder = buildDefaultNotification(remoteMessage, id);
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each builder sets this channel id. Creating a channel that already exists with the same
        // id does not make a duplicate, so calling this on every post keeps the channel present.
        // Below API 26 the channel id is ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            CharSequence name = "Channel One";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("com.quaterio.meldania", name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);
        }
        Notification notification = builder.build();
        // Posting under an id that is already showing replaces that notification instead of adding
        // a new one.
        notificationManager.notify(id, notification);
    }

    /*
     * Create, build, and return a battery notification
     *  */
    private NotificationCompat.Builder buildBatteryNotification(RemoteMessage remoteMessage, int NOTIFICATION_ID) {
        String text = "";
        JSONObject json = null;

        if (remoteMessage.getData() != null) {
            json = new JSONObject(remoteMessage.getData());

            // The message is joined to the battery lines with no separator. For example, message
            // "Low", voltage "11.8" and level "40" give "LowBattery Voltage: 11.8\nBattery Level:
            // 40".
            text = json.optString("message", "");

            String bike_voltage = json.optString("bike_battery_voltage", "");
            // The two pieces join to the key "device_battery_level", and a missing value leaves
            // the line blank.
            String device_Battery = json.optString("device_battery_"+"level", "");

            text = text.concat("Battery Voltage: "+bike_voltage+"\n");
            text = text.concat("Battery Level: "+device_Battery);
        }


        // The content tap and the CHECK button use the same action and request code 1, so both
        // resolve to the same broadcast, with request code 91 for id 9.
        PendingIntent checkBatteryPendingIntent = createActionIntent("CHECK_BATTERY", 1, json, NOTIFICATION_ID);

        Uri SOUND = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(FacebookSdk.getApplicationContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(json.optString("title", "MeldaNia"))
                .setAutoCancel(true)
                .setSound(SOUND)
                .setContentIntent(checkBatteryPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setChannelId("com.quaterio.meldania")
                .setContentText(text);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);
        builder.setStyle(style); //This method is made available to display the content as a full text.

        builder.addAction(0, "CHECK", createActionIntent("CHECK_BATTERY", 1, json, NOTIFICATION_ID));
        // The IGNORE action name records the severity. Its request code is id*10+2, for example
        // 112 for id 11 and 92 for id 9.
        switch (NOTIFICATION_ID) {
            case 11: {
                builder.addAction(0, "IGNORE", createIgnoreIntent("IGNORE_BATTERY_SEVERITY_1", 2, json, NOTIFICATION_ID));
                break;
            }
            case 12: {
                builder.addAction(0, "IGNORE", createIgnoreIntent("IGNORE_BATTERY_SEVERITY_2", 2, json, NOTIFICATION_ID));
                break;
            }
            case 13: {
                builder.addAction(0, "IGNORE", createIgnoreIntent("IGNORE_BATTERY_SEVERITY_3", 2, json, NOTIFICATION_ID));
                break;
            }
            default: {
                builder.addAction(0, "IGNORE", createIgnoreIntent("IGNORE", 2, json, NOTIFICATION_ID));
                break;
            }
        }

        return builder;

    }


    /*
     * Create and return a theft notification
     * */
    private NotificationCompat.Builder buildTheftNotification(RemoteMessage remoteMessage, int NOTIFICATION_ID) {
        String text = "";
        JSONObject json = null;
        if (remoteMessage.getData() != null) {
            json = new JSONObject(remoteMessage.getData());
            text = json.optString("message", "");
        }
        PendingIntent TheftPendingIntent = createActionIntent("CHECK_THEFT", 1, json, NOTIFICATION_ID);
        Uri SOUND = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // Auto-cancel is off, so the theft notification stays after a tap until it is dismissed or
        // replaced under id 8.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(FacebookSdk.getApplicationContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(json.optString("title", "MeldaNia"))

                .setAutoCancel(false)
                .setSound(SOUND)
                .setContentIntent(TheftPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setChannelId("com.quaterio.meldania")
                .setContentText(text);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);
        builder.setStyle(style); //This method is made available to display the content as a full text.

        builder.addAction(0, "CHECK", createActionIntent("CHECK_THEFT", 1, json, NOTIFICATION_ID));
        // Theft uses the plain IGNORE action, which battery id 9 and the default notification also
        // use. Its request code, 82, keeps its extras separate from theirs.
        builder.addAction(0, "IGNORE", createIgnoreIntent("IGNORE", 2, json, NOTIFICATION_ID));

        return builder;

    }

    /*
     * Return a PendingIntent that opens MaximusMainActivity,
     * or a broadcast PendingIntent otherwise
     * */
    public PendingIntent getPendingIntent(String actionStr, int requestCode, JSONObject jsonObject, int NOTIFICATION_ID) {
        PendingIntent resultPendingIntent;
        Context context = FacebookSdk.getApplicationContext();

        // The foreground check runs when the notification is built, not when it is tapped. If the
        // app is backgrounded before the tap, the activity route is still used.
        if (MyTriumphApp.getInstance() != null && MyTriumphApp.getInstance().isAppInForeground()) {
            Logger.logInfo("XYZ", "getPendingIntent if");
            Intent checkIntent = new Intent(FacebookSdk.getApplicationContext(), MaximusMainActivity.class);
            checkIntent.setAction(actionStr);
            checkIntent.putExtra("action", actionStr);
            checkIntent.putExtra("data", jsonObject.toString());
            checkIntent.putExtra("notification_id", NOTIFICATION_ID);
            // Together, NEW_TASK and CLEAR_TASK clear any existing task before MaximusMainActivity
            // starts with these extras.
            checkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Unlike the other two intent builders, this one uses the request code as given,
            // without adding the notification id.
            resultPendingIntent = PendingIntent.getActivity(context, requestCode, checkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Logger.logInfo("XYZ", "getPendingIntent else");
            // setPackage limits this implicit broadcast to receivers in the app's own package.
            Intent actionIntent = new Intent(context.getPackageName() + "." + actionStr);
            actionIntent.setAction(actionStr);
            actionIntent.setPackage(context.getPackageName());
            actionIntent.putExtra("action", actionStr);
            // jsonObject must not be null, because toString is called on it in both branches.
            actionIntent.putExtra("data", jsonObject.toString());
            actionIntent.putExtra("notification_id", NOTIFICATION_ID);
            actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resultPendingIntent = PendingIntent.getBroadcast(context, requestCode, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return resultPendingIntent;
    }


    /* Create a broadcast PendingIntent for a notification
     *  action using the given parameters
     *
     * */
    public PendingIntent createActionIntent(String actionStr, int requestCode, JSONObject jsonObject, int NOTIFICATION_ID) {
        Context context = FacebookSdk.getApplicationContext();
        // setAction replaces the action given to the constructor, so the delivered action is just
        // actionStr, for example "CHECK_BATTERY".
        Intent actionIntent = new Intent(context.getPackageName() + "." + actionStr);
        actionIntent.setAction(actionStr);
        actionIntent.setPackage(context.getPackageName());
        actionIntent.putExtra("action", actionStr);
        actionIntent.putExtra("data", jsonObject.toString());
        actionIntent.putExtra("notification_id", NOTIFICATION_ID);
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder.create(context).addNextIntent(actionIntent);
        // The notification id is part of the request code, so each notification keeps its own data.
        return PendingIntent.getBroadcast(context, NOTIFICATION_ID * 10 + requestCode, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /* Create a broadcast PendingIntent for a notification
     *  action using the given parameters
     *
     * */
    public PendingIntent createIgnoreIntent(String actionStr, int requestCode, JSONObject jsonObject, int NOTIFICATION_ID) {
        // The construction matches createActionIntent, and the action again ends up as actionStr
        // alone.
        Context context = FacebookSdk.getApplicationContext();
        Intent actionIntent = new Intent(context.getPackageName() + "." + actionStr);
        actionIntent.setAction(actionStr);
        actionIntent.setPackage(context.getPackageName());
        actionIntent.putExtra("action", actionStr);
        actionIntent.putExtra("data", jsonObject.toString());
        actionIntent.putExtra("notification_id", NOTIFICATION_ID);
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder.create(context).addNextIntent(actionIntent);
        // The request code adds the id, for example 142 for the default notification's IGNORE
        // intent (id 14, code 2).
        return PendingIntent.getBroadcast(context, NOTIFICATION_ID * 10 + requestCode, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Create and return a default notification
     */
    private NotificationCompat.Builder buildDefaultNotification(RemoteMessage remoteMessage, int NOTIFICATION_ID) {
        String text = "";
        JSONObject json = null;
        if (remoteMessage.getData() != null) {
            json = new JSONObject(remoteMessage.getData());
            text = json.optString("message", "");
        }
        Intent intent = new Intent(context, MaximusMainActivity.class);
        intent.putExtra("data", json.toString());
        TaskStackBuilder.create(context).addNextIntent(intent);
        // Tapping a default notification sends the IGNORE broadcast rather than opening an
        // activity.
        PendingIntent DefaultPendingIntent = createIgnoreIntent("IGNORE", 2, json, NOTIFICATION_ID);

        Uri SOUND = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(FacebookSdk.getApplicationContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(json.optString("title", "MeldaNia"))
                .setAutoCancel(true)
                .setSound(SOUND)
                .setContentIntent(DefaultPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setChannelId("com.quaterio.meldania")
                .setContentText(text);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);
        builder.setStyle(style); //This method is made available to display the content as a full text.
        return builder;
    }


}
