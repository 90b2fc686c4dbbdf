/*
 * Stores a received alert in the local alert database and gives it a first-response status;
 * outgoing messages are ignored.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.d;

import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertManager;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;

public class FirstResponseHandler implements AlertHandler {
    @Override
    public void handleMessage(AlertState message) {
    }

    @Override
    public void handleAlert(AlertReciveData alert) {
        AlertDatabaseHelper helper = new AlertDatabaseHelper(AlertManager.appContext);
        // save in db, then mark as first response
        helper.saveReceivedAlert(alert);
        // The status update is keyed by the alert id, so it targets the row saved just above.
        // Repeat calls with the same alert are not filtered here.
        helper.updateReceivedAlertStatus(alert.getAlertId(), "FierstResponse");
    }
}
