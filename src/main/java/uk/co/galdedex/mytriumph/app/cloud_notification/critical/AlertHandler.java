/*
 * Handler contract with one method per alert model. FirstResponseSender and ServerAlertSender each
 * act on one overload and leave the other empty, while ForwardingAlertSender passes both on.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.critical;

import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;

public interface AlertHandler {

    public void handle(AlertState msg);
    public void handle(AlertReciveData msg);


}
