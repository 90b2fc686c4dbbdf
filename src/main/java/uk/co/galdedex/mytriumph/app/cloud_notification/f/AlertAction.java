/*
 * Contract for actions that process either a received alert or an outgoing alert message.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.f;

import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;

public interface AlertAction {
    void performAlert(AlertReciveData alert);
    void performMessage(AlertState message);
}
