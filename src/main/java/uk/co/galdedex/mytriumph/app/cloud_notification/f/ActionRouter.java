/*
 * Holds one received alert and one outgoing message. On route, it wraps AlertGenerator or
 * UrgentAlertSender in a DelegatingAlertAction and passes it the matching stored value, so set
 * that value before routing.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.f;

import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;

public class ActionRouter {

    private AlertReciveData alert;
    private AlertState message;

    public AlertState getMessage() {
        return message;
    }

    public AlertReciveData getAlert() {
        return alert;
    }

    public void setMessage(AlertState message) {
        this.message = message;
    }

    public void setAlert(AlertReciveData alert) {
        this.alert = alert;
    }

    // 0 handles the received alert, 1 sends the urgent message
    public void route(int type) {
        // Codes other than 0 and 1 fall through with no effect. Case 1 passes only the message, so
        // any alert set on this router is ignored there.
        switch (type) {
            case 0:
                DelegatingAlertAction alertAction = new DelegatingAlertAction();
                alertAction.setDelegate(new AlertGenerator());
                alertAction.performAlert(this.getAlert());
                break;
            case 1:
                DelegatingAlertAction alertHandler = new DelegatingAlertAction();
                alertHandler.setDelegate(new UrgentAlertSender());
                alertHandler.performMessage(this.getMessage());
                break;
        }
    }

}
