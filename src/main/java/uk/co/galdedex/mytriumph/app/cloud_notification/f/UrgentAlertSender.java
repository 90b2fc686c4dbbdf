/*
 * Sends an outgoing alert message to the cloud through AlertSubmitter. On success the JSON
 * response is copied into a CloudAlertRecord, which is either inserted or used to update the
 * stored record with the same id; no acknowledgement is sent. On error a dismiss with the
 * send-failed status goes to the SinkManager that performMessage fetched from the journey settings
 * into a field.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.f;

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

public class UrgentAlertSender implements AlertAction {
    String tag = "UrgentAlertSend";
    /**
     * Null until performMessage runs; only onError reads it.
     */
    private SinkManager logger = null;

    @Override
    public void performAlert(AlertReciveData alert) {

    }

    @Override
    public void performMessage(final AlertState message) {
        Logger.logInfo(tag, "Send" + message.getAlertName());
        logger = JourneyManager.getInstance(message.getContext()).getSettings();

        AlertSubmitter alertSubmitter = new AlertSubmitter();
        alertSubmitter.submitAlert(message);
        alertSubmitter.setListener(new AlertSubmitter.SubmitListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // save to db
                AlertDatabaseHelper helper = new AlertDatabaseHelper(MaximusMainActivity.instance);
                CloudAlertRecord cloudAlertRecord = new CloudAlertRecord();
                cloudAlertRecord.setAlertType(response.optString("alert_type"));
                // optInt gives 0 when id is absent or not numeric, which matches the not-found
                // check below.
                cloudAlertRecord.setId(response.optInt("id"));
                cloudAlertRecord.setStatus(response.optString("status"));
                cloudAlertRecord.setTriggeredById(response.optInt("triggered_by_id"));
                cloudAlertRecord.setPayload(response.toString());
                // The existing record is looked up by the id read as a string; for example, a
                // response id of 42 is queried as "42".
                CloudAlertRecord existAlerts = helper.getAlert(response.optString("id"));
                // A null result, or one with id 0, counts as absent and is inserted. Any other
                // match, such as a stored record with id 42, is overwritten with the new response.
                if(existAlerts == null || existAlerts.getId() == 0)
                    helper.saveAlert(cloudAlertRecord);
                else
                    helper.updateAlert(cloudAlertRecord);
            }

            @Override
            public void onError(String errorMessage) {
                // The arguments are the retry-count ordinal, the alert-name ordinal, a fixed 0,
                // and the failed-send status ordinal.
                logger.sendAlertDismiss(
                        AlertSettings.ordinalFromCode(message.getRetryCount()),
                        AlertSettings.ordinalFromAlertTag(message.getAlertName()),
                        0,
                        AlertSettings.OutgoingAlertStatus.DM_OUTGOING_ALERT_SENT_FAILED.ordinal());
            }
        });
    }

}
