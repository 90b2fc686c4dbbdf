/*
 * Posts a new alert of the type named in an AlertState. While the app is in the foreground, a
 * loading dialog shows until the server replies. On the reply, the optional submit listener is
 * told, and then either the state's fragment or its dialog, with the fragment first. On failure
 * the same targets hear of it, and a toast shows the error whenever a context is set.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.alerts;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.sos.SosSessionHolder;
import uk.co.galdedex.mytriumph.app.cloud_notification.alert.AlertNotifier;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;

public class AlertSubmitter {

    /**
     * Optional, and checked on each reply, so it may be null.
     */
    SubmitListener listener;

    public void setListener(SubmitListener listener) {
        this.listener = listener;
    }

    public interface SubmitListener {
        public void onSuccess(JSONObject response);

        public void onError(String cause);
    }

    /**
     * Reassigned on each submit with a context, so a later submit replaces the dialog that earlier
     * replies would dismiss.
     */
    LoadingDialog progressView;

    public void submitAlert(final AlertState state) {


        if (state.getContext() != null) {
            progressView = new LoadingDialog(state.getContext());
            // The dialog is always created when there is a context, but it is shown only while the
            // app is in the foreground.
            if (!MaximusMainActivity.isAppInBackground(state.getContext()))
                progressView.show(true);
        }

        AlertNotifier notifier = new AlertNotifier();
        notifier.setCallback(new AlertNotifier.Callback() {
            @Override
            public void onResult(JSONObject data) {
                Logger.logDebug("Alert Send", "  Alert Data:  " + data.toString());
                if (state.getContext() != null && !MaximusMainActivity.isAppInBackground(state.getContext())) {
                    progressView.dismiss();
                }

                if (listener != null)
                    listener.onSuccess(data);

                // The fragment takes precedence over the dialog. After onSendStarted, it is
                // registered with SosSessionHolder for the rest of the SOS session.
                if (state.getCallback() != null) {
                    state.getCallback().onSendStarted();

                    SosSessionHolder.setEmergencyAlertsFragment(state.getCallback());

                } else if (state.getListener() != null) {
                    state.getListener().logSend();
                }
            }

            @Override
            public void onError(String error) {

                // Same precedence as on success: the dialog is told of failure only when no
                // fragment is set.
                if (state.getCallback() != null) {
                    state.getCallback().onSendFailed();
                } else if (state.getListener() != null) {
                    state.getListener().showFailure();
                }

                if (listener != null)
                    listener.onError(error);

                Logger.logDebug("Alert Send", "  Alert Data:  " + error.toString());
                // As on the success path there is a null-context check here, since progressView is
                // null when no context was set.
                if (state.getContext() != null && !MaximusMainActivity.isAppInBackground(state.getContext())) {
                    progressView.dismiss();
                }
                // Shown whenever a context exists, whether or not the app is in the background,
                // and the empty-string prefix turns a null error into the text "null".
                if (state.getContext() != null)
                    Toast.makeText(state.getContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("alert_type_name", state.getAlertName());
            // The state's status number serves as both triggered_by_biker_id and the biker segment
            // of the URL below.
            jsonObject.put("triggered_by_biker_id", state.getStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        notifier.sendAlert(jsonObject, "https://api.rider-cloud.example/coreapi-v4/api/bikers/" + state.getStatus() + "/alerts");
    }
}
