/*
 * Sends a rider's response to a received alert to the cloud, and closes every stored alert. When
 * the server replies, it updates the local alert database, the SOS session holder and the sink
 * manager, then reports to the optional callback. Each request gets its own AlertNotifier, and its
 * handlers capture the database, sink manager and alert data. closeAlerts uses one notifier and
 * one callback for all of its close requests, so each reply or error is handled by the same code.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.alerts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.app.cloud_notification.sos.SosSessionHolder;
import uk.co.galdedex.mytriumph.app.cloud_notification.alert.AlertNotifier;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.settings.AlertSettings;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class AlertResponder {

    private String tag = AlertResponder.class.getName();

    /**
     * Read inside the reply handlers rather than captured when a request starts, and may be null,
     * in which case results are only logged and stored.
     */
    AlertResponseCallback callback;

    public void setCallback(AlertResponseCallback callback) {
        this.callback = callback;

    }

    /**
     * A status of 1 means the rider is helping, and any other value is handled as a rejection. The
     * body carries the status and the alert uuid, and bikerId and the alert id form the URL path.
     */
    public void sendHelpOrReject(final AlertReciveData alertData , final int status, final SinkManager sinkManager
            , final AlertDatabaseHelper database, int bikerId){
        Logger.logInfo(tag,"sendHelpOrReject");
        AlertNotifier notifier = new AlertNotifier();
        notifier.setCallback(new AlertNotifier.Callback() {
            @Override
            public void onResult(JSONObject data) {
                Logger.logInfo(tag,"onSuccess");

                // The status is set to HELPING in both the database and the in-memory object
                // before the alert is stored as the current SOS alert, so the session holder sees
                // the new status.
                if (status == 1){
                    database.updateReceivedAlertStatus(alertData.getAlertId(),"HELPING");
                    alertData.setStatus("HELPING");
                    SosSessionHolder.setCurrentAlert(alertData);
                    // Integer.parseInt throws NumberFormatException for a non-numeric alert id,
                    // which would stop this handler before the callback runs.
                    sinkManager.sendAlertAction(toPriority(alertData.getCategory()), AlertSettings.ordinalFromAlertTag(alertData.getAlertShortCode()),Integer.parseInt(alertData.getAlertId()) ,status);

                }else {
                    // A rejection still sends action code 1 to the sink rather than the status
                    // value, and then the alert is removed from the received-alert table.
                    sinkManager.sendAlertAction(toPriority(alertData.getCategory()), AlertSettings.ordinalFromAlertTag(alertData.getAlertShortCode()),Integer.parseInt(alertData.getAlertId()) ,1);
                    database.deleteReceivedAlert(alertData.getAlertId());
                }

                if (callback != null)
                    callback.onSuccess(status);
            }

            @Override
            public void onError(String error) {
                Logger.logInfo(tag,"onError");

                // Failure goes through sendAlertResponse with code 0, not through sendAlertAction,
                // and the local alert row is left as it was.
                sinkManager.sendAlertResponse(toPriority(alertData.getCategory()) ,AlertSettings.ordinalFromAlertTag(alertData.getAlertShortCode())
                        ,Integer.parseInt(alertData.getAlertId()),0);
                if (callback != null)
                    callback.onFailure(status, error);
            }
        });
        // If a put throws, the exception is only printed and the request is still sent with the
        // fields added so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("uuid", alertData.getUuid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        notifier.sendAlert(jsonObject, "https://api.rider-cloud.example/coreapi-v4/api/bikers/"+bikerId+"/alerts/"+alertData.getAlertId()+"/response");

    }

    /**
     * Matching ignores case: "urgent" maps to ordinalFromCode(2), "critical" to code 3, and any
     * other non-null text (such as "Normal" or "unknown") to code 1. A null category returns 0
     * without asking AlertSettings.
     */
    private int toPriority(String priority) {
        if (priority != null) {
            if (priority.equalsIgnoreCase("URGENT"))
                return AlertSettings.ordinalFromCode(2);
            else if (priority.equalsIgnoreCase("CRITICAL"))
                return AlertSettings.ordinalFromCode(3);
            else return AlertSettings.ordinalFromCode(1);
        }
        return 0;
    }

    /**
     * Reads the biker id from the stored user profile and opens the database on
     * MaximusMainActivity.instance. It then posts one close request for each stored alert whose id
     * is not 0.
     */
    public void closeAlerts(){
        UserSession session= SecurePrefs.getInstance().getUserProfile();

        AlertDatabaseHelper database=new AlertDatabaseHelper(MaximusMainActivity.instance);

        AlertNotifier notifier=new AlertNotifier();
        notifier.setCallback(new AlertNotifier.Callback() {
            @Override
            public void onResult(JSONObject data) {


                Logger.logDebug("Close","Close"+ data.toString() );
                // The reply's id is used twice: as a string to delete helped-biker rows and as an
                // int to delete the alert row. opt methods return defaults instead of throwing
                // when id is absent.
                database.deleteHelpedBiker(data.optString("id"));
                database.deleteAlert(data.optInt("id"));

                if(callback!=null){
                    callback.onSuccess(data.optInt("id"));
                }
            }

            @Override
            public void onError(String error) {
                // A single failed close request clears the whole alert table, not only the alert
                // that failed.
                if (database.getAllAlerts().size()!=0){

                    // Every stored alert is deleted.
                    database.clearAlerts();

                }
            }
        });
        if (database.getAllAlerts().size()!=0){

            // getAllAlerts is called again for the bound and for each access, so each step reads
            // the currently stored list rather than a snapshot.
            for (int i=0;i<database.getAllAlerts().size();i++){

                Logger.logDebug("Data","Alerts"+ database.getAllAlerts().get(i).getAlertType());
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONArray helperBikerIds= new JSONArray();
                    // The helper id list always holds exactly one entry, 0.
                    helperBikerIds.put(0);
                    jsonObject.put("helper_biker_ids", helperBikerIds);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Alerts with id 0 are skipped, so no close request is built from them.
                if (database.getAllAlerts().get(i).getId()!=0) {
                    notifier.sendAlert(jsonObject, "https://api.rider-cloud.example/coreapi-v4/api/bikers/" + session.bikerId + "/alerts/" + database.getAllAlerts().get(i).getId() + "/close");
                }
            }

        }

    }


    /**
     * onSuccess receives the response status from sendHelpOrReject, but the closed alert's id from
     * closeAlerts.
     */
    public interface AlertResponseCallback {
        public void onSuccess(int id);
        public void onFailure(int status, String error);
    }


}
