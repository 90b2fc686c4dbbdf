/*
 * Receives Firebase Cloud Messaging data pushes and token refreshes. Each push's data map becomes
 * a JSONObject and is routed by its "type" value. Types containing "dm", and ride-cluster types,
 * are rebroadcast inside the app package as a receive-notification intent, which carries either a
 * serialized object or the raw JSON under "helperString". After that, NotificationHelper posts a
 * system notification unless an alert is already open locally. New tokens go to preferences. When
 * a user profile is cached, the token is also saved into it and registered through ProfileManager,
 * whose callbacks come back to this service.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertCounter;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertDelivered;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertManager;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.CloudAlertRecord;
import uk.co.galdedex.mytriumph.app.utils.AppPreferences;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.profile.api.ProfileManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/**
 * Perform FCM token registration services
 *
 */
public class MaximusFCMMessagingService extends FirebaseMessagingService implements ProfileManager.ProfileListener{

    /**
     * Created in onCreate. handleMessage uses it at its end to post system notifications.
     */
    private NotificationHelper notificationHandler = null;
    /**
     * Replaced on each token registration. The callbacks read its request type to decide whether
     * to log.
     */
    private ProfileManager apiClient;
    /**
     * Profile last read from SecurePrefs in onNewToken. The token is only sent upstream when this
     * is non-null.
     */
    private UserSession cachedSession = null;

    /*
     * Handle the alert message constructed by FCM
     * */
    private void handleMessage(RemoteMessage remoteMessage) {

        // optString returns "" when "type" is absent. Such a message matches neither branch below,
        // but it can still reach the system notification at the end.
        JSONObject j = new JSONObject(remoteMessage.getData());

        Logger.logDebug("Json String","j   "+j.toString());
        AlertDatabaseHelper db = new AlertDatabaseHelper(getApplicationContext());
        AlertCounter alertCounter = AlertCounter.getInstance();


       // This is a substring test, so any type containing "dm", such as "dm-alert-delivered-push",
       // enters this branch.
       if(j.optString("type").contains("dm"))
        {


            // Delivery receipts are broadcast right away, whatever the alert counter or database
            // state. NotificationReceiver reads them under the "alertRciveData" key.
            if(j.optString("type").equals("dm-alert-delivered-push"))
            {
                AlertDelivered data= new Gson().fromJson(j.toString(),AlertDelivered.class);

                Intent intent = new Intent();

                Bundle bundle = new Bundle();
                bundle.putSerializable("alertRciveData", data);
                intent.putExtra("Bundle",bundle);

                intent.setAction("com.meldania.apppro.RECIVE_NOTIFICATION");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }

           else if (j.has("alert_short_code")) {

               // A new alert is processed only when the counter is not 1 and the database has no
               // alert in the TRIGGERED, DELEVERED or RESPONDED state. If any such alert exists,
               // the incoming one is dropped without being broadcast.
               if(alertCounter.getCount() != 1) {

                   List<CloudAlertRecord> list = db.getAlertsByStatusDetailed("TRIGGERED");
                   List<CloudAlertRecord> list1 = db.getAlertsByStatusDetailed("DELEVERED");
                   List<CloudAlertRecord> list2 = db.getAlertsByStatusDetailed("RESPONDED");

                   if(list.size() != 0 || list1.size() != 0 || list2.size() != 0){

                   }else {
                       // Gson maps the push fields onto AlertReciveData, and the raw JSON string
                       // is stored alongside them.
                       AlertReciveData data = new Gson().fromJson(j.toString(), AlertReciveData.class);
                       data.setJsonString(j.toString());
                       Logger.logDebug("Recive", "data  " + data.toString());

                       // Create the alert, and invoke the listener.
                       db.getLastReceivedAlert();
                       AlertManager mAlertManager = new AlertManager();
                       // AlertManager reads its context from this static field, so the field is
                       // set before process runs.
                       AlertManager.appContext = this.getApplicationContext();
                       mAlertManager.setAlertData(data);
                       mAlertManager.process(data);

                       Intent intent = new Intent();

                       Bundle bundle = new Bundle();
                       // NotificationReceiver looks for a received alert under the "Alert" key.
                       bundle.putSerializable("Alert", data);
                       intent.putExtra("Bundle", bundle);

                       intent.setAction("com.meldania.apppro.RECIVE_NOTIFICATION");
                       intent.setPackage(getPackageName());
                       sendBroadcast(intent);
                   }
               }else
               {
                   if(j.optString("type").equals("dm-alert-delivered-push"))
                   {
                       AlertDelivered data= new Gson().fromJson(j.toString(),AlertDelivered.class);

                       Intent intent = new Intent();

                       Bundle bundle = new Bundle();
                       bundle.putSerializable("alertRciveData", data);
                       intent.putExtra("Bundle",bundle);

                       intent.setAction("com.meldania.apppro.RECIVE_NOTIFICATION");
                       intent.setPackage(getPackageName());
                       sendBroadcast(intent);
                   }
               }

            }else if(j.has("closed_at"))
            {
                String alertId = j.optString("alert_id");
                List<CloudAlertRecord> list = db.getAlertsByStatusDetailed("TRIGGERED");
                List<CloudAlertRecord> list1 = db.getAlertsByStatusDetailed("DELEVERED");
                List<CloudAlertRecord> list2 = db.getAlertsByStatusDetailed("RESPONDED");

                // A closure is forwarded only when no local alert is open. NotificationReceiver
                // detects it by its "closed_at" field.
                if(list.size() != 0 || list1.size() != 0 || list2.size() != 0){

                }else {
                //closed cloud alert
                Intent intent = new Intent();

                Bundle bundle = new Bundle();
                bundle.putString("helperString", j.toString());
                intent.putExtra("Bundle", bundle);

                intent.setAction("com.meldania.apppro.RECIVE_NOTIFICATION");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
            }
            else
            {
                //handle update
                Intent intent = new Intent();

                // Any other "dm" payload is passed on as raw JSON. The receiver treats it as a
                // helper response, or as a cluster update if it has "cluster_radius".
                Bundle bundle = new Bundle();
                bundle.putString("helperString", j.toString());
                intent.putExtra("Bundle", bundle);

                intent.setAction("com.meldania.apppro.RECIVE_NOTIFICATION");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }

        }

       else if(j.optString("type").contains("ride-cluster-formation-alert-push"))
        {

            //handle update
            Intent intent = new Intent();

            // Cluster-formation pushes also travel as raw JSON. NotificationReceiver tells them
            // apart by their "cluster_radius" field.
            Bundle bundle = new Bundle();
            bundle.putString("helperString", j.toString());
            intent.putExtra("Bundle", bundle);

            intent.setAction("com.meldania.apppro.RECIVE_NOTIFICATION");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);

        }

        // This runs for every message, including ones already broadcast above, so one push can
        // both reach the receiver and post a system notification. The notification is skipped when
        // the counter is 1 or when any alert row is still TRIGGERED, DELEVERED or RESPONDED.
        if(alertCounter.getCount() != 1) {

            List<CloudAlertRecord> list = db.getAlertsByStatusDetailed("TRIGGERED");
            List<CloudAlertRecord> list1 = db.getAlertsByStatusDetailed("DELEVERED");
            List<CloudAlertRecord> list2 = db.getAlertsByStatusDetailed("RESPONDED");

            if (list.size() != 0 || list1.size() != 0 || list2.size() != 0) {

            } else {
                notificationHandler.showNotification(remoteMessage);

            }
        }
    }


    /**
     * Handler for sending registration messages to API clients
     * @param token
     */
    private void registerToken(String token) {
        Logger.logInfo("FCMMessagingService", "FCM Refreshed token");
        // The registration body is {"token": token, "device_os": "android"}.
        JSONObject j = new JSONObject();

        String address = "https://api.service.example/coreapi-v4/api/bikers/tokens";

        // A fresh ProfileManager replaces the field on each registration, so the callbacks below
        // see the request type of the latest registration.
        apiClient = new ProfileManager();
        apiClient.setListener(this);
        try {
            j.put("token", token);
            j.put("device_os", "android");

            apiClient.registerFcmToken(address, j);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handle remote messages received
     * @param remoteMessage
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.logInfo( "FCMMessagingService", "FCM - onMessageReceived " + remoteMessage.getMessageId());
        Logger.logInfo( "FCMMessagingService", "FCM - onMessageReceived " + remoteMessage.getData());
        Logger.logInfo( "FCMMessagingService", "From: " + remoteMessage.getFrom());
        handleMessage(remoteMessage);
    }


    /**
     * Update FCM token and send to cloud
     * @param token
     */
    @Override
    public void onNewToken(String token) {
        // Null or empty tokens are ignored, but the superclass is still notified at the end.
        if (token != null && !token.isEmpty()) {
            Logger.logInfo( "FCMMessagingService", "FCM Refreshed token not null");
            AppPreferences appPreferences = new AppPreferences( this.getApplicationContext());
            appPreferences.setToken(token);
            cachedSession = SecurePrefs.getInstance().getUserProfile();
            // Without a cached profile, the token is kept only in AppPreferences and is not
            // registered with the backend.
            if (cachedSession != null) {
                cachedSession.setFcmToken(token);
                SecurePrefs.getInstance().saveUserProfile(cachedSession);
                registerToken(token);
            }
        }
        super.onNewToken(token);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHandler = new NotificationHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(String s) {

    }

    @Override
    public void onSuccess(JSONObject s) {
        if(apiClient != null) {
            // Only the POST_FCM_TOKEN request type is logged. Other request types fall through the
            // switch unhandled.
            switch (apiClient.getRequestType()) {
                case POST_FCM_TOKEN: {
                    Logger.logInfo( "FCMMessagingService", "FCM status" + s);
                }
                break;
            }
        }
    }

    @Override
    public void onSuccess(JSONArray s) {

    }

    @Override
    public void onError(String s) {
        if(apiClient != null) {
            // Registration failures are logged like successes, and no retry is attempted.
            switch (apiClient.getRequestType()) {
                case POST_FCM_TOKEN: {
                    Logger.logInfo( "FCMMessagingService", "FCM status" + s);
                }
                break;
            }
        }
    }
}
