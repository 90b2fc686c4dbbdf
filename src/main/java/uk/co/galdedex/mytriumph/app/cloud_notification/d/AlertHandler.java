/*
 * Contract for handlers that take either an outgoing AlertState message or a received
 * AlertReciveData alert.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.d;

import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;

public interface AlertHandler {
    void handleMessage(AlertState message);
    void handleAlert(AlertReciveData alert);
}
