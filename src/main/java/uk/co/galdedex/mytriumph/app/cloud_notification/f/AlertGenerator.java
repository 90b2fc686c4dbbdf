/*
 * Processes a received alert once. If the local database has no record for its id, the alert is
 * stored, handed to AlertManager2, marked first-response and answered through MaximusMainActivity.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.f;

import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertManager;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertManager2;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.app.utils.Logger;

public class AlertGenerator implements AlertAction {
    String tag = "onRecive";
    @Override
    public void performAlert(AlertReciveData alert) {
        Logger.logDebug("Alert Generation", "Location " + alert.getOriginatorLocation());
        AlertDatabaseHelper helper = new AlertDatabaseHelper(AlertManager.appContext);
        AlertReciveData reciverAlert = helper.getReceivedAlert(alert.getAlertId());
        AlertManager2 alertManager2 = AlertManager2.getInstance();
        // A lookup that finds nothing shows up as a null alert id on the returned object. An alert
        // that is already stored is skipped, so a repeated delivery is acted on only once.
        if (reciverAlert.getAlertId() == null) {
            helper.saveReceivedAlert(alert);
            alertManager2.handleAlert(alert);
            // The status update runs after saving, so the row keyed by this id already exists.
            helper.updateReceivedAlertStatus(alert.getAlertId(), "FierstResponse");
            MaximusMainActivity.sendDmAlertResponse(alert);
        }
    }

    @Override
    public void performMessage(AlertState message) {
        Logger.logInfo(tag, "doAction");
    }
}
