/*
 * Holds one received alert and one outgoing message. On route, it wraps a concrete handler chosen
 * by the type code in a DelegatingAlertHandler and hands that handler the matching stored value.
 * Callers set the alert or message before calling route.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.d;

import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;

public class AlertRouter {

    private AlertReciveData alert;
    private AlertState  message;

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

    // 0 handles the received alert, 1 sends the outgoing message
    public void route(int type) {
        // A code other than 0 or 1 matches no case and does nothing. Each call builds a fresh
        // handler pair, so no state carries from one call to the next.
        switch (type) {
            case 0:
                DelegatingAlertHandler firstResponseHandler = new DelegatingAlertHandler();
                firstResponseHandler.setDelegate(new FirstResponseHandler());
                firstResponseHandler.handleAlert(this.getAlert());
                break;
            case 1:
                DelegatingAlertHandler nonUrgentAlertSender = new DelegatingAlertHandler();
                nonUrgentAlertSender.setDelegate(new NonUrgentAlertSender());
                nonUrgentAlertSender.handleMessage(this.getMessage());
                break;
        }
    }
}
