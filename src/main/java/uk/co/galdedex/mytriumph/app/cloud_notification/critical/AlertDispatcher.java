/*
 * Hands an alert to a ForwardingAlertSender whose delegate depends on direction. Type 0 sends the
 * stored AlertReciveData to FirstResponseSender, and type 1 sends the stored AlertState to
 * ServerAlertSender. The matching setter must be called before dispatch, since each branch passes
 * its field as it is, and any other type does nothing.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.critical;

import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;

public class AlertDispatcher {

    private AlertState alertInfo;
    private AlertReciveData alertData;

    public void setAlertInfo(AlertState msg)
    {
        this.alertInfo=msg;
    }
    public void setAlertData(AlertReciveData msg)
    {
        this.alertData=msg;
    }

    // 0: incoming alert data, 1: outgoing alert
    public void dispatch(int type)
    {
        switch (type)
        {
            case 0:
                ForwardingAlertSender incomingSender;

                incomingSender = new ForwardingAlertSender();
                incomingSender.setDelegate(new FirstResponseSender());
                incomingSender.handle(alertData);

                break;
               case 1:
                ForwardingAlertSender outgoingSender;

                outgoingSender = new ForwardingAlertSender();
                outgoingSender.setDelegate(new ServerAlertSender());
                outgoingSender.handle(alertInfo);
                break;
        }

    }


}
