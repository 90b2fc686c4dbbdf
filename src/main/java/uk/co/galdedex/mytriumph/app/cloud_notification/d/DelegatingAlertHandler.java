/*
 * Forwards both handler calls unchanged to the AlertHandler most recently passed to setDelegate.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.d;

import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;

public class DelegatingAlertHandler implements AlertHandler {
    private AlertHandler delegate;

    public void setDelegate(AlertHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void handleMessage(AlertState message) {
        // Calling either method before setDelegate dereferences null and throws
        // NullPointerException.
        delegate.handleMessage(message);
    }

    @Override
    public void handleAlert(AlertReciveData alert) {
        delegate.handleAlert(alert);
    }
}
