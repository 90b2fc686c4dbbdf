/*
 * Passes each action call straight to the AlertAction most recently given to setDelegate.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.f;

import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;

public class DelegatingAlertAction implements AlertAction {
    private AlertAction delegate;

    public void setDelegate(AlertAction delegate) {
        this.delegate = delegate;
    }

    @Override
    public void performAlert(AlertReciveData alert) {
        // Calling this or performMessage without a delegate set throws NullPointerException.
        delegate.performAlert(alert);
    }

    @Override
    public void performMessage(AlertState message) {
        delegate.performMessage(message);
    }
}
