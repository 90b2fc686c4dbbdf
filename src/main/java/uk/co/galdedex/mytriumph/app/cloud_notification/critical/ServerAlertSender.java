/*
 * Submits an outgoing AlertState through AlertSubmitter and reacts to the result. On success it
 * stores or refreshes the returned record in AlertDatabaseHelper. On error it notifies the
 * optional callback and reports a failed send through the journey settings. Incoming
 * AlertReciveData is ignored.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.critical;

import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertSubmitter;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.CloudAlertRecord;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;
import uk.co.galdedex.mytriumph.settings.AlertSettings;

public class ServerAlertSender implements AlertHandler {

    private SinkManager store=null;
    /**
     * Package-visible and optional; onError checks it for null before calling it.
     */
    SendCallback callback;

    public interface SendCallback {
        void onFailure();
    }

    @Override
    public void handle(AlertState msg) {
        Logger.logDebug("Critical Aler Send"," Send AlertReciveData" +msg);

        // Set before submitAlert so that onError can use it if the submission fails.
        store = JourneyManager.getInstance(msg.getContext()).getSettings();

        AlertSubmitter alert=new AlertSubmitter();
        alert.setListener(new AlertSubmitter.SubmitListener() {
            @Override
            public void onSuccess(JSONObject alertRecord) {

                AlertDatabaseHelper storage = new AlertDatabaseHelper(MaximusMainActivity.instance);
                CloudAlertRecord record = new CloudAlertRecord();
                // optString and optInt return empty text and 0 for missing keys, so a reply
                // without an id yields a record with id 0.
                record.setAlertType(alertRecord.optString("alert_type"));
                record.setId(alertRecord.optInt("id"));
                record.setStatus(alertRecord.optString("status"));
                record.setTriggeredById(alertRecord.optInt("triggered_by_id"));
                record.setPayload(alertRecord.toString());

                CloudAlertRecord currentAlert = storage.getAlert(alertRecord.optString("id"));
                // Saves when no row exists or the stored row has id 0, and otherwise overwrites,
                // so repeated replies for the same id update one row.
                if (currentAlert == null || currentAlert.getId() == 0) {
                    storage.saveAlert(record);
                }
                else
                {
                    storage.updateAlert(record);
                }
            }

            @Override
            public void onError(String error) {

                if(callback!= null)
                {
                    callback.onFailure();
                }
                // When the AlertState came from DmAlertClassifier, the retry count holds its
                // level, 2 or 3, and the alert name is one of its dm-alert tags. Both are
                // converted to ordinals for the dismiss message, with the failed-send status
                // ordinal last.
                store.sendAlertDismiss(AlertSettings.ordinalFromCode(msg.getRetryCount()),
                        AlertSettings.ordinalFromAlertTag(msg.getAlertName()),
                        0,AlertSettings.OutgoingAlertStatus.DM_OUTGOING_ALERT_SENT_FAILED.ordinal());

            }
        });
        alert.submitAlert(msg);
    }

    @Override
    public void handle(AlertReciveData msg) {
        // No need
    }

}
