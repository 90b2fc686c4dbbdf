/*
 * Sends an outgoing alert message to the cloud through AlertSubmitter and reports the result. On
 * success the JSON response is copied into a CloudAlertRecord and saved locally, and an
 * acknowledgement with the sent status goes to the SinkManager taken from the journey settings. On
 * error a dismiss with the send-failed status goes to the same SinkManager. Each call fetches the
 * SinkManager into a field that both callbacks read.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.d;

import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertSubmitter;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.CloudAlertRecord;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.settings.AlertSettings;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class NonUrgentAlertSender implements AlertHandler {
    String tag = "NonUrgentAlertSend";
    /**
     * Set at the start of each handleMessage call and read later by the submit callbacks; it stays
     * null until the first call.
     */
    private SinkManager logger = null;
    @Override
    public void handleMessage(final AlertState message) {
        Logger.logInfo(tag, "Send" + message.getAlertName());
        logger = JourneyManager.getInstance(message.getContext()).getSettings();

        AlertSubmitter alertSubmitter = new AlertSubmitter();
        alertSubmitter.submitAlert(message);
        // The callbacks capture the final message, so the retry count and alert name are still
        // available when the response arrives.
        alertSubmitter.setListener(new AlertSubmitter.SubmitListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // save to db
                Logger.logDebug(tag, "SendTo cloud");
                AlertDatabaseHelper helper = new AlertDatabaseHelper(MaximusMainActivity.instance);

                CloudAlertRecord cloudAlertRecord = new CloudAlertRecord();
                cloudAlertRecord.setAlertType(response.optString("alert_type"));
                // optInt yields 0 when the key is missing or not numeric, so id and
                // triggered_by_id fall back to 0.
                cloudAlertRecord.setId(response.optInt("id"));
                cloudAlertRecord.setStatus(response.optString("status"));
                cloudAlertRecord.setTriggeredById(response.optInt("triggered_by_id"));
                // The whole response JSON is kept as the payload, so fields not mapped above are
                // still stored.
                cloudAlertRecord.setPayload(response.toString());
                helper.saveAlert(cloudAlertRecord);

                // The arguments are the ordinal for the retry count, the ordinal for the alert
                // name, a fixed 0, and the ordinal of the sent status.
                logger.sendAlertAcknowledge(AlertSettings.ordinalFromCode(message.getRetryCount()),
                        AlertSettings.ordinalFromAlertTag(message.getAlertName()),
                        0,
                        AlertSettings.OutgoingAlertStatus.DM_OUTGOING_ALERT_SENT.ordinal());
            }

            @Override
            public void onError(String errorMessage) {
                logger.sendAlertDismiss(AlertSettings.ordinalFromCode(message.getRetryCount()),
                        AlertSettings.ordinalFromAlertTag(message.getAlertName()),
                        0,
                        AlertSettings.OutgoingAlertStatus.DM_OUTGOING_ALERT_SENT_FAILED.ordinal());
            }
        });
    }

    @Override
    public void handleAlert(AlertReciveData alert) {

    }

}
