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
    /**
     * Each field is a process-wide static that holds whatever was set last. Every getter returns
     * null until its setter has run.
     */
    private static PeriodicTimer userSession;
    private static AlertReciveData currentAlert;
    private static CloudAlertRecord alertStorage;
    private static AlertState alertHandler;
    private static  EmergencyAlertsFragment bikerInfo;
    /**
     * SosMapFragment calls dismiss() on this, so it must be set before an opt-out response
     * arrives.
     */
    private static AlertDialogFragment helpState;


    public static void setAlertStorage(CloudAlertRecord alertStorage1) {
        alertStorage = alertStorage1;
    }

    public static PeriodicTimer getUserSession() {
        return userSession;
    }

    public static AlertReciveData getCurrentAlert() {
        return currentAlert;
    }

    public static CloudAlertRecord getAlertStorage() {
        return alertStorage;
    }

    public static AlertState getAlertHandler() {
        return alertHandler;
    }

    public static AlertDialogFragment getHelpState() {
        return helpState;
    }

    public static void setBikerInfo(EmergencyAlertsFragment bikerInfo1) {
        bikerInfo = bikerInfo1;
    }

    public static void setAlertHandler(AlertState alertHandler) {
        SosSessionHolder.alertHandler = alertHandler;
    }

    public static  EmergencyAlertsFragment getBikerInfo(){
        return bikerInfo;
    }

    public static  void setUserSession(PeriodicTimer session) {
        userSession = session;
    }

    public static void setCurrentAlert(AlertReciveData alert) {
        currentAlert = alert;
    }

    public static void setHelpState(AlertDialogFragment helpState) {
        SosSessionHolder.helpState = helpState;
    }

    /**
     * Does nothing with the flag, so callers get no effect from it.
     */
    public static  void setSosActive(boolean state) {
    }
}
