/*
 * Mutable holder for one alert submission: a context for UI, the fragment or dialog to notify, the
 * alert type name, a status number and a retry count. AlertSubmitter reads it and sends the status
 * as the triggering biker id, both in the body and in the URL. When both callback and listener are
 * set, only the callback is notified.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.alerts;

import android.content.Context;

import uk.co.galdedex.mytriumph.app.cloud_notification.sos.AlertDialogFragment;
import uk.co.galdedex.mytriumph.ride.EmergencyAlertsFragment;

public class AlertState {
    /**
     * May stay null, and then AlertSubmitter shows no progress dialog or toast.
     */
    private Context context;
    private AlertDialogFragment listener;
    private EmergencyAlertsFragment callback;
    private String alertName;
    /**
     * Used by AlertSubmitter as the biker id, not as a state code.
     */
    private int status;
    private int retryCount;

    public void setListener(AlertDialogFragment listener) {
        this.listener = listener;
    }

    public String getAlertName() {
        return alertName;
    }

    public int getStatus() {
        return status;
    }

    public AlertDialogFragment getListener() {
        return listener;
    }

    public EmergencyAlertsFragment getCallback() {
        return callback;
    }


    public Context getContext() {
        return context;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAlertName(String alertName) {
        this.alertName = alertName;
    }

    public void setCallback(EmergencyAlertsFragment callback) {
        this.callback = callback;
    }
}
