/*
 * Handles the action buttons and taps of pushed notifications, choosing what to do by the intent's
 * action string, matched without regard to case. Theft and battery checks open a screen and hand
 * on the notification's data extra. The ignore actions cancel the notification by its id.
 * UPDATE_RIDE cancels the notification, reads ride_id and biker_id from the JSON data, updates
 * biker and ride state, and, when the current activity is MaximusMainActivity, starts a
 * DelayedRideUpdate thread that waits 500 ms and then opens the ride summary on the UI thread. Any
 * other action does nothing.
 */
package uk.co.galdedex.mytriumph.receivers;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.fragments.theft_alert.TheftAlert;
import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.managers.notification.NotificationController;
import uk.co.galdedex.mytriumph.rideplanner.BikerManager;

public class FcmActionReceiver extends BroadcastReceiver {

    /**
     * Runs on its own thread: sleeps, then posts UiUpdateRunnable to the activity's UI thread,
     * because openRideSummary touches views and must not run on this thread.
     */
    static class DelayedRideUpdate implements Runnable {

        /**
         * Reads activity, rideId and bikerId from its DelayedRideUpdate; the cast holds because
         * onReceive starts the thread only after checking the activity is a MaximusMainActivity.
         */
        static class UiUpdateRunnable implements Runnable {

            @Override
            public void run() {
                ((MaximusMainActivity) outer.activity).openRideSummary(outer.rideId, outer.bikerId);
            }

            final DelayedRideUpdate outer;

            UiUpdateRunnable(DelayedRideUpdate outer)
            {
                this.outer = outer;
            }
        }
        @Override
        public void run()
        {
            try {
                // If the sleep is interrupted, the stack trace is printed and the ride summary is
                // never opened.
                Thread.sleep(500);
                activity.runOnUiThread(new UiUpdateRunnable(this));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        final Activity activity;
        final int rideId;
        final int bikerId;

        DelayedRideUpdate(FcmActionReceiver receiver, Activity activity, int rideId, int bikerId) {
            this.activity = activity;
            this.rideId = rideId;
            this.bikerId = bikerId;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action;
        FileLogger2.logError("FCMActionReceiver", "onReceive - FCMActionReceiver");
        action = intent.getAction();

        if(action.equalsIgnoreCase("CHECK_THEFT")){
            // The id defaults to 0 when the extra is missing and is used here only in the log
            // line.
            Logger.logInfo("FCMActionReceiver","[Theft Alert]Notification id - " + intent.getIntExtra("notification_id",0));

            Intent okAction = new Intent(context, TheftAlert.class);
            okAction.setAction("CHECK_THEFT");
            okAction.putExtra("data",intent.getStringExtra("data"));
            okAction.putExtra("invoked_from", "notification");
            // NEW_TASK is needed to start an activity from a receiver's context, which is not an
            // activity; CLEAR_TOP removes any activities above an existing TheftAlert so it comes
            // to the top.
            okAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(okAction);
        }
        else if(action.equalsIgnoreCase("CHECK_BATTERY")){
            Logger.logInfo("FCMActionReceiver","[Battery Alert]Notification id - " + intent.getIntExtra("notification_id",0));

            Intent okAction = new Intent(context, MaximusMainActivity.class);
            okAction.setAction("CHECK_BATTERY");
            okAction.putExtra("data",intent.getStringExtra("data"));
            okAction.putExtra("invoked_from", "notification");
            okAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(okAction);
        }
        else if(action.equalsIgnoreCase("IGNORE")){
            NotificationManager manager1 = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the notification whose id came in the extras, or id 0 when the key is
            // absent.
            manager1.cancel(intent.getExtras().getInt("notification_id", 0));
        }
        else if(action.equalsIgnoreCase("IGNORE_BATTERY_SEVERITY_1")){
            NotificationManager manager1 = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager1.cancel(intent.getExtras().getInt("notification_id", 0));
        }
        else if(action.equalsIgnoreCase("IGNORE_BATTERY_SEVERITY_2")){
            NotificationManager manager1 = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager1.cancel(intent.getExtras().getInt("notification_id", 0));
        }
        else if(action.equalsIgnoreCase("IGNORE_BATTERY_SEVERITY_3")){
            NotificationManager manager1 = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager1.cancel(intent.getExtras().getInt("notification_id", 0));
        }
        else if(action.equalsIgnoreCase("UPDATE_RIDE"))
        {
            NotificationManager manager1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager1.cancel(intent.getExtras().getInt("notification_id", 0));

            String messageFromJSON = null;
            // Passes if either the extras or the data string exist, so messageFromJSON can still
            // end up null when there is no data key.
            if (intent.getExtras() != null || intent.getStringExtra("data") != null) {
                messageFromJSON = intent.getStringExtra("data");
            }
            JSONObject jData;

            // An empty object "{}" is skipped along with null, as it holds neither id.
            if (messageFromJSON != null && !messageFromJSON.equalsIgnoreCase("{}")) {
                try {
                    jData = new JSONObject(messageFromJSON);
                    // optInt gives 0 for a key that is missing or not a number, so ride 0 and
                    // biker 0 are used in that case.
                    int ride_id = jData.optInt("ride_id", 0);
                    int biker_id = jData.optInt("biker_id", 0);
                    BikerManager manager = new BikerManager(MyTriumphApp.getInstance());
                    manager.updateBikerStatus(ride_id, biker_id);
                    manager.updateBikerId(ride_id);
                    // Biker and ride state are updated before any UI work, so the ride summary
                    // opened later shows the new state.
                    NotificationController.getInstance(context).updateRide(ride_id, true, true);

                    Activity activity = MyTriumphApp.getInstance().currentActivity();
                    if (activity != null && MaximusMainActivity.class.isInstance(activity)) {
                        // delay ride update until the activity is on screen
                        Thread thread = new Thread(new DelayedRideUpdate(this, activity, ride_id, biker_id));
                        thread.start();

                        // Brings the existing main activity forward when the app is off screen;
                        // this runs while the delayed thread is still sleeping, which gives the
                        // activity time to show before openRideSummary is called.
                        if (!MyTriumphApp.getInstance().isActivityVisible()) {
                            Intent appIntent = new Intent(context, MaximusMainActivity.class);
                            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            context.startActivity(appIntent);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON skips every update and the summary, though the notification
                    // was already cancelled.
                    e.printStackTrace();
                }
            }
        }
    }

}
