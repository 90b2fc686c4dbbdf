/*
 * Handles an incoming alert only the first time its alert id is seen. It looks the id up in
 * AlertDatabaseHelper, and when nothing is stored it saves the alert, passes it to AlertManager2,
 * marks its status and sends a response through MaximusMainActivity. The AlertState overload does
 * nothing.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.critical;

import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertManager;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertManager2;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;

public class FirstResponseSender implements AlertHandler {

    @Override
    public void handle(AlertState msg) {

    }

    @Override
    public void handle(AlertReciveData msg) {

        // Needs AlertManager.appContext to be set beforehand.
        AlertDatabaseHelper storage = new AlertDatabaseHelper(AlertManager.appContext);
        AlertReciveData currentAlert = storage.getReceivedAlert(msg.getAlertId());
        AlertManager2 alertManager = AlertManager2.getInstance();
        // Relies on getReceivedAlert returning an object, not null, whose alert id is null when no
        // row matches. A repeated id skips every step below.
        if (currentAlert.getAlertId() == null) {
            storage.saveReceivedAlert(msg);
            alertManager.handleAlert(msg);
            storage.updateReceivedAlertStatus(msg.getAlertId(), "FierstResponse");
            MaximusMainActivity.sendDmAlertResponse(msg);
        }
    }
}
