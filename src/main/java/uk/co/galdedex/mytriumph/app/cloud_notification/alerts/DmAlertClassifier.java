/*
 * Turns a pair of integer codes into an AlertSettings level and subtype, reports the pair to the
 * journey settings, and raises an outgoing alert for a few subtypes. classify builds a fresh
 * AlertSettings, matches the first code against AlertLevel ordinals and the second against the
 * subtype enum for that level, then calls sendAlertId and dispatch in that order. dispatch sends a
 * level 3 notification for the accident subtype and a level 2 notification for the
 * severe-condition, puncture and no-fuel subtypes, and ignores every other subtype.
 * sendNotification packs the alert name, context, rider status and level into an AlertState,
 * routes it through a new AlertManager and stores it in SosSessionHolder.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.alerts;

import android.app.Activity;
import android.content.Context;

import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.service.AlertCallback;
import uk.co.galdedex.mytriumph.app.cloud_notification.sos.AlertDialogFragment;
import uk.co.galdedex.mytriumph.app.cloud_notification.sos.SosSessionHolder;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.device.data.rider.model.RiderInfo;
import uk.co.galdedex.mytriumph.device.data.rider.provider.RiderInfoProvider;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;
import uk.co.galdedex.mytriumph.settings.AlertSettings;

public class DmAlertClassifier {

    /**
     * Null until classify runs, and dispatch reads it, so dispatch must not be called first.
     */
    AlertSettings dmAlert = null;
    AlertCallback listener;
    Context context;
    /**
     * Taken from JourneyManager using MaximusMainActivity.instance rather than the context
     * argument, so that activity instance must exist before construction.
     */
    private SinkManager recorder = null ;

    public DmAlertClassifier(AlertCallback listener, Activity context)
    {
        this.listener = listener;
        this.context = context;
        recorder = JourneyManager.getInstance((Context) MaximusMainActivity.instance).getSettings();
    }

    public void classify(int alert,int simCode) {

        dmAlert = new AlertSettings();

        // Codes are compared with enum ordinals, so reordering the AlertSettings enums changes
        // which code means what. For example, alert equal to DM_CRITICAL_ALERT's ordinal with
        // simCode equal to DM_CRITICAL_ALERT_ACCIDENT's ordinal selects the accident subtype.
        if (AlertSettings.AlertLevel.DM_CRITICAL_ALERT.ordinal() == alert) {
            dmAlert.setAlertLevel(AlertSettings.AlertLevel.DM_CRITICAL_ALERT);
            if (AlertSettings.CriticalAlertType.DM_CRITICAL_ALERT_ACCIDENT.ordinal() == simCode)
                dmAlert.setCriticalAlert(AlertSettings.CriticalAlertType.DM_CRITICAL_ALERT_ACCIDENT);
            else if(AlertSettings.CriticalAlertType.DM_CRITICAL_ALERT_BIKE_THEFT.ordinal() == simCode)
                dmAlert.setCriticalAlert(AlertSettings.CriticalAlertType.DM_CRITICAL_ALERT_BIKE_THEFT);
            else
                dmAlert.setCriticalAlert(AlertSettings.CriticalAlertType.DM_CRITICAL_ALERT_NONE);
        }
        else if (AlertSettings.AlertLevel.DM_URGENT_ALERT.ordinal() == alert)
        {
            dmAlert.setAlertLevel(AlertSettings.AlertLevel.DM_URGENT_ALERT);
            // Only the subtype for the chosen level is set and the others stay unset. This works
            // because dispatch reads only the subtype of that level.
            if (AlertSettings.UrgentAlertType.DM_URGENT_ALERT_SEVERE_CONDITIONS.ordinal() == simCode)
                dmAlert.setUrgentAlert(AlertSettings.UrgentAlertType.DM_URGENT_ALERT_SEVERE_CONDITIONS);
            else if (AlertSettings.UrgentAlertType.DM_URGENT_ALERT_PUNCTURE.ordinal() == simCode)
                dmAlert.setUrgentAlert(AlertSettings.UrgentAlertType.DM_URGENT_ALERT_PUNCTURE);
            else if (AlertSettings.UrgentAlertType.DM_URGENT_ALERT_NO_FUEL.ordinal()==simCode)
                dmAlert.setUrgentAlert(AlertSettings.UrgentAlertType.DM_URGENT_ALERT_NO_FUEL);
            else
                dmAlert.setUrgentAlert(AlertSettings.UrgentAlertType.DM_URGENT_ALERT_NONE);
        }
        else if((AlertSettings.AlertLevel.DM_NON_URGENT_ALERT.ordinal() == alert)) {
            dmAlert.setAlertLevel(AlertSettings.AlertLevel.DM_NON_URGENT_ALERT);
            if (AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_INCOMING_CALL.ordinal() == simCode)
                dmAlert.setNonUrgentAlert(AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_INCOMING_CALL);
            else if (AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_LOW_BIKE_BATTERY.ordinal() == simCode)
                dmAlert.setNonUrgentAlert(AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_LOW_BIKE_BATTERY);
            else if (AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_LOW_DM_BATTERY.ordinal() == simCode)
                dmAlert.setNonUrgentAlert(AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_LOW_DM_BATTERY);
            else if (AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_LOW_FUEL.ordinal() == simCode)
                dmAlert.setNonUrgentAlert(AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_LOW_FUEL);
            else if (AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_FUEL_PUMP_NON_AVAILABILITY.ordinal() == simCode)
                dmAlert.setNonUrgentAlert(AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_FUEL_PUMP_NON_AVAILABILITY);
            else
                dmAlert.setNonUrgentAlert(AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_NONE);

        }
        else
            dmAlert.setAlertLevel(AlertSettings.AlertLevel.DM_ALERT_NONE);

        // Runs for every pair, including unknown codes that fell through to a NONE value, and runs
        // before any notification is sent.
        recorder.sendAlertId(alert,simCode);

        dispatch();
    }

    public void dispatch()
    {
        switch (dmAlert.getAlertLevel())
        {
            case DM_CRITICAL_ALERT:
            {
                // Only the accident subtype sends anything; theft and NONE end without a
                // notification.
                switch (dmAlert.getCriticalAlert())
                {
                    case DM_CRITICAL_ALERT_ACCIDENT :
                        // The second argument becomes both the routing level and the retry count.
                        // Here 3 reaches routeByLevel(3), which routes as CRITICAL.
                        sendNotification("dm-alert-accident",3);
                        break;
                    case DM_CRITICAL_ALERT_BIKE_THEFT:
                        break;
                    case DM_CRITICAL_ALERT_NONE:
                        break;
                }
                break;
            }
            case DM_URGENT_ALERT:
            {
                switch (dmAlert.getUrgentAlert())
                {
                    case DM_URGENT_ALERT_SEVERE_CONDITIONS:
                        // Urgent subtypes use level 2, which routeByLevel maps to URGENT.
                        sendNotification("dm-alert-severe-condition",2);
                        break;
                    case DM_URGENT_ALERT_PUNCTURE:
                        sendNotification("dm-alert-tyre-puncture",2);
                        break;
                    case DM_URGENT_ALERT_NO_FUEL:
                        sendNotification("dm-alert-no-fuel",2);
                        break;
                    case DM_URGENT_ALERT_NONE:
                        break;
                }
                break;
            }
            case DM_NON_URGENT_ALERT:
            {
                // Every non-urgent subtype is a no-op, so these alerts are classified and reported
                // through sendAlertId but never routed.
                switch (dmAlert.getNonUrgentAlert()) {
                    case DM_NON_URGENT_ALERT_INCOMING_CALL:
                        break;
                    case DM_NON_URGENT_ALERT_LOW_BIKE_BATTERY:
                        break;
                    case DM_NON_URGENT_ALERT_LOW_DM_BATTERY:
                        break;
                    case DM_NON_URGENT_ALERT_LOW_FUEL:
                        break;
                    case DM_NON_URGENT_ALERT_FUEL_PUMP_NON_AVAILABILITY:
                        break;
                    case DM_NON_URGENT_ALERT_NONE:
                        break;
                }
                break;
            }
            case DM_ALERT_NONE:
                break;
        }

    }

    private void sendNotification(String alert,int p)
    {
        // Rider status is read at send time, so getRiderInfo must return a non-null value or
        // reading status throws.
        RiderInfo riderInfo = RiderInfoProvider.getInstance().getRiderInfo();
        AlertManager alertManager = new AlertManager();
        AlertState info = new AlertState();
        // The cast requires the listener passed to the constructor to be an AlertDialogFragment;
        // any other AlertCallback throws ClassCastException here.
        info.setListener((AlertDialogFragment) listener);
        info.setAlertName(alert);
        info.setContext(context);
        info.setStatus(riderInfo.status);
        // The level is stored in the retry-count slot, and ServerAlertSender reads it back with
        // ordinalFromCode when it reports a failed send.
        info.setRetryCount(p);
        alertManager.setAlertInfo(info);
        alertManager.routeByLevel(p);

        // Stored after routing, so the holder keeps the same AlertState object the senders
        // received.
        SosSessionHolder.setAlertState(info);
    }
}
