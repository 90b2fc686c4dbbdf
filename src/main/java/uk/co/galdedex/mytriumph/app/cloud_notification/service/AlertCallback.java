package uk.co.galdedex.mytriumph.app.cloud_notification.service;

/**
 * The screen that is told how a DM alert it classified was sent (AlertDialogFragment);
 * DmAlertClassifier sets it as the AlertState's listener.
 */
public interface AlertCallback {
}
