/*
 * Receives the in-app broadcasts from the messaging service and acts on them only while
 * MaximusMainActivity.instance exists. It dispatches on which bundle entry is present: a delivery
 * receipt, a newly received alert, or a raw JSON string. It updates the local alert database and
 * calls handlers on the main activity. Received alerts are also acknowledged to the backend
 * through ApiRequestSender.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertDelivered;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.sos.SosSessionHolder;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.CloudAlertRecord;
import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.settings.AlertSettings;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FileLogger2.logError("NotificationReciver","onReceive - NotificationReciver");
          // Broadcasts that arrive while no main activity instance exists are dropped. getAction
          // must not be null here.
          if (intent.getAction().equalsIgnoreCase("com.meldania.apppro.RECIVE_NOTIFICATION")&&MaximusMainActivity.instance!=null)
          {
              AlertDatabaseHelper alertDatabaseHelper = new AlertDatabaseHelper(context);
              Bundle bundle = intent.getBundleExtra("Bundle");
              AlertReciveData alert = (AlertReciveData)bundle.getSerializable("Alert");
              AlertDelivered  alertDelivered = (AlertDelivered)bundle.getSerializable("alertRciveData");
              String helperString = bundle.getString("helperString");
              CloudAlertRecord alert_record = null;


              // The sender puts only one of these keys in each broadcast, and the checks run in
              // this order: receipt, alert, then JSON string.
              if (alertDelivered!=null)
              {
                  // The alert id must parse as an int. The record is read before the status
                  // update, so handleOutgoingAlert sees the state stored before DELEVERED.
                  int dd = Integer.parseInt(((AlertDelivered) alertDelivered).getAlertId());
                  alert_record = alertDatabaseHelper.getAlert(((AlertDelivered) alertDelivered).getAlertId());
                  MaximusMainActivity.instance.handleOutgoingAlert(alert_record, MaximusMainActivity.instance);
                  alertDatabaseHelper.updateAlertStatus(dd,"DELEVERED");

                  Logger.logDebug("GetAlert","Alert "+alertDatabaseHelper.getAlert(((AlertDelivered) alertDelivered).getAlertId()).getPayload());
              }

              else if(alert!=null)
              {
                  // The alert becomes the current SOS session alert and any stored record is
                  // cleared, before the receipt is acknowledged upstream.
                  MaximusMainActivity.instance.postAlertResponse(alert);
                  SosSessionHolder.setCurrentAlert(alert);
                  SosSessionHolder.setAlertRecord(null);
                  acknowledgeAlert(alert);
              }
              else if(helperString!=null&&!helperString.isEmpty())
              {
                   try
                   {
                        JSONObject j = new JSONObject(helperString);

                      if (j.has("closed_at"))
                      {
                          // A closure only closes the fragment when a stored received alert with a
                          // non-empty id matches "alert_id".
                          AlertReciveData alertRecord = new AlertDatabaseHelper(MaximusMainActivity.instance).getReceivedAlert(j.optString("alert_id"));

                          if(alertRecord != null && alertRecord.getAlertId() != null && !alertRecord.getAlertId().isEmpty()) {
                              int alertCount = 0;

                              String alrtTag = alertRecord.getAlertShortCode();
                              alertCount = AlertSettings.ordinalFromAlertTag(alrtTag);

                              int alertId = Integer.parseInt(j.optString("alert_id"));

                              // Category maps to urgency without regard to case: URGENT gives 2,
                              // CRITICAL gives 3, and anything else gives 1. For example, "urgent"
                              // gives 2.
                              int urgency = -1;
                              if (alertRecord.getCategory().equalsIgnoreCase("URGENT"))
                                  urgency = 2;
                              else if (alertRecord.getCategory().equalsIgnoreCase("CRITICAL"))
                                  urgency = 3;
                              else
                                  urgency = 1;

                              MaximusMainActivity.instance.closeAlertFragment(j.optString("alert_id"), urgency, alertCount, alertId);
                          }
                      }
                      else if(j.has("cluster_radius")){
                          // Cluster payloads are recognised by their "cluster_radius" field and
                          // passed on unchanged as a JSON string.
                          MaximusMainActivity.instance.handleDirectionUpdate(j.toString());
                      }
                        else {

                          // Any other JSON is treated as a helper response. optInt turns a numeric
                          // string such as "42" into 42, and a missing id gives 0.
                          alertDatabaseHelper.addHelpedBiker(j.optString("alert_id"),j.optString("respondent_biker_name"));
                          alertDatabaseHelper.updateAlertStatus(j.optInt("alert_id"),"RESPONDED");
                          MaximusMainActivity.instance.handleHelpOnWay(j.optString("alert_id"),j.optString("message"));
                          MaximusMainActivity.instance.reportOutgoingAlertSent(j);
                      }

                    } catch (JSONException e) {
                        // Malformed JSON is only printed, so the activity is not updated.
                        e.printStackTrace();
                    }

              }
          }

    }
    /**
     * Sends {"acknowleded": true, "uuid": ...} as a PUT. The "update" type makes ApiRequestSender
     * add the bearer token.
     */
    private void acknowledgeAlert(AlertReciveData alert) {
        JSONObject j = new JSONObject();
        try {
            j.put("acknowleded", true);
            j.put("uuid", alert.getUuid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequestSender request = new ApiRequestSender();
        String url = "https://api.service.example/coreapi-v4/api/notifications/status";
        request.sendRequest(url, j, "update");
    }
}
