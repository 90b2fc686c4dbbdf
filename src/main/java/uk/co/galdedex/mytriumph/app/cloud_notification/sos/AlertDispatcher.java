/*
 * Shows every stored received alert as a dialog on the main activity. loadAlerts starts a
 * five-thread pool and submits LoadAlertsTask. That task reads all received alerts from
 * AlertDatabaseHelper, copies them into alerts, and posts one DispatchAlertTask per alert through
 * the handler made in the constructor. dispatchAlert then posts to a fresh Handler. While the app
 * is in the foreground, it either shows a new AlertDialogFragment tagged with the alert id or
 * passes the data to the dialog already showing under that tag. The context must be a
 * MaximusMainActivity, because dispatchAlert casts it.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.sos;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * This class will open alert dialog fragments for all available alerts
 */

public class AlertDispatcher {
    Context context;
    AlertDatabaseHelper alertStore;
    ExecutorService executor;
    Handler handler;
    List<AlertReciveData> alerts;

    public AlertDispatcher(Context context) {
        alertStore = new AlertDatabaseHelper(context);
        this.context = context;
        new AlertReciveData();
        // Bound to the looper of the thread that builds the dispatcher, so alerts read on the pool
        // thread are dispatched back on that thread.
        handler = new Handler();
    }

    public void loadAlerts() {
        executor = Executors.newFixedThreadPool(5);
        executor.submit(new LoadAlertsTask());
    }

    public void dispatchAlert(final AlertReciveData alert) {
        Logger.logDebug("Data","origanated biker id"+alert.getOriginatorBikerId());
        // The no-argument Handler needs a looper on the calling thread; posting runs the fragment
        // work as a later message on that looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    final FragmentActivity activity =(MaximusMainActivity) context;
                    if (!MaximusMainActivity.isAppInBackground(activity)) {

                        // Using the alert id as the fragment tag keeps one dialog per alert, so a
                        // second dispatch of the same id updates the existing dialog instead of
                        // stacking another.
                        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(
                                alert.getAlertId());
                            AlertDialogFragment dialogFragment = new AlertDialogFragment();
                        if (prev == null) {
                            dialogFragment.setAlertData(alert);
                            dialogFragment.show(activity.getSupportFragmentManager()
                                    .beginTransaction(), alert.getAlertId());
                           Logger.logInfo(" prev==null", " alert --" + alert.getStatus());

                        } else {
                            Logger.logInfo(" prev!=null", " alert --" + alert.getStatus());
                            // The data is set on the dialog already on screen.
                            ((AlertDialogFragment) prev).setAlertData(alert);
                        }


                    }
                } catch (Exception e) {
                    // Any failure is only printed, and that alert is not shown; this includes a
                    // ClassCastException when context is not the main activity.
                    e.printStackTrace();
                }
            }
        });
    }

    class LoadAlertsTask implements Runnable {
        /**
         * Runs on the thread that creates the task, so alerts is reset to an empty list before run
         * appends the loaded alerts.
         */
        LoadAlertsTask() {
            alerts = new ArrayList<>();
        }

        @Override
        public void run() {
            alerts.addAll(alertStore.getAllReceivedAlerts());
            for (int i = 0; i < alertStore.getAllReceivedAlerts().size(); i++) {
                // Each alert is posted as its own message, so dialogs open one by one, in the
                // order the helper returns them, on the handler's thread.
                handler.post(new DispatchAlertTask((AlertReciveData) alertStore.getAllReceivedAlerts().get(i)));
            }
        }
    }


    class DispatchAlertTask implements Runnable {

        AlertReciveData alert;

        DispatchAlertTask(AlertReciveData alertData) {
            alert = alertData;
        }

        @Override
        public void run() {
            dispatchAlert(alert);
        }
    }
}
