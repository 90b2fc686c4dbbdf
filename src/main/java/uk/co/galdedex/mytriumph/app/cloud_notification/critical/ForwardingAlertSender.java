/*
 * Passes either alert type unchanged to a single delegate set by setDelegate, so AlertDispatcher
 * chooses the real sender at run time. handle throws NullPointerException if no delegate was set.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.critical;

import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;

public class ForwardingAlertSender implements AlertHandler {
    private AlertHandler delegate;

    public void setDelegate(AlertHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void handle(AlertState msg) {
        delegate.handle(msg);

    }

    @Override
    public void handle(AlertReciveData msg) {
        delegate.handle(msg);

    }
}
