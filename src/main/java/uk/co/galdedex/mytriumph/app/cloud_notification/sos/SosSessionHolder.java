/*
 * Keeps one process-wide value for each of six SOS objects in static fields behind plain setters
 * and getters, so whatever was set last is what every reader sees. Getters return null until their
 * setter runs, and values stay until replaced or the process ends.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.sos;

import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.CloudAlertRecord;
import uk.co.galdedex.mytriumph.app.utils.PeriodicTimer;
import uk.co.galdedex.mytriumph.ride.EmergencyAlertsFragment;

/**
 * Static holder for the objects shared across the SOS alert flow.
 */

public  class SosSessionHolder{
    private static PeriodicTimer countdownTimer;
    private static AlertReciveData currentAlert;
    private static CloudAlertRecord alertRecord;
    private static AlertState alertState;
    private static  EmergencyAlertsFragment emergencyAlertsFragment;
    /**
     * Read by SosMapFragment to dismiss the alert dialog after a response, so it must be set
     * before the opt-out flow runs or dismiss throws.
     */
    private static AlertDialogFragment alertDialog;


    public static void setAlertRecord(CloudAlertRecord record) {
        alertRecord = record;
    }

    public static PeriodicTimer getCountdownTimer() {
        return countdownTimer;
    }

    public static AlertReciveData getCurrentAlert() {
        return currentAlert;
    }

    public static CloudAlertRecord getAlertRecord() {
        return alertRecord;
    }

    public static AlertState getAlertState() {
        return alertState;
    }

    public static AlertDialogFragment getAlertDialog() {
        return alertDialog;
    }

    public static void setEmergencyAlertsFragment(EmergencyAlertsFragment fragment) {
        emergencyAlertsFragment = fragment;
    }

    public static void setAlertState(AlertState alertState) {
        SosSessionHolder.alertState = alertState;
    }

    public static  EmergencyAlertsFragment getEmergencyAlertsFragment(){
        return emergencyAlertsFragment;
    }

    public static  void setCountdownTimer(PeriodicTimer timer) {
        countdownTimer = timer;
    }

    public static void setCurrentAlert(AlertReciveData alert) {
        currentAlert = alert;
    }

    public static void setAlertDialog(AlertDialogFragment alertDialog) {
        SosSessionHolder.alertDialog = alertDialog;
    }

    public static  void setSosActive(boolean state) {
    }
}
