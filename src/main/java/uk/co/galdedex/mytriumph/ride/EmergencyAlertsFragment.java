/*
 * Lets the rider pick one of four emergency alerts (accident, severe conditions, puncture, no
 * fuel), send it, and watch a countdown until it is reported as failed. A tap on an option stores
 * its level and type in an AlertSettings and copies their enum ordinals into selectedAlertType and
 * selectedAlertId. The send button passes those ordinals to SinkManager, and applyAlertState turns
 * the same selection into a cloud alert through sendAlert. sendAlert and startCountdown register
 * the fragment, its AlertState and its timer in SosSessionHolder, and sendAlert sets the fragment
 * as the AlertState callback. onSendStarted starts a 30-tick countdown; when it reaches zero,
 * sendPendingAlerts reports every stored alert as failed, while onSendFailed stops the countdown
 * and re-enables sending.
 */
package uk.co.galdedex.mytriumph.ride;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.f.UrgentAlertSender;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertCounter;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertManager;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertState;
import uk.co.galdedex.mytriumph.app.cloud_notification.sos.SosSessionHolder;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.CloudAlertRecord;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.PeriodicTimer;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.settings.AlertSettings;

/**
 * This fragment lets the user pick an emergency alert and send it.
 * After sending, a 30 second countdown runs and is shown on screen;
 * when it reaches zero the pending alerts are reported as failed.
 *
 */
public class EmergencyAlertsFragment extends BaseFragment
        implements MaximusMainActivity.RefreshListener, PeriodicTimer.TickListener {

    /**
     * Option views, looked up in onActivityCreated and null before it; highlightSelectedAlert uses
     * all four and restoreAlertState checks each one for null.
     */
    private TextView accidentText;

    private TextView severeText;
    private TextView punctureText;
    private TextView noFuelText;
    private TextView timerText;
    /**
     * Disabled while an alert is in flight; resetSendButton, onSendFailed and sendPendingAlerts
     * enable it again.
     */
    private Button sendButton;

    /**
     * Inflated in onCreateView, which must run before onActivityCreated looks up views in it.
     */
    private View rootView;
    /**
     * Read again from SecurePrefs in sendAlert, whose bikerId becomes the AlertState status.
     */
    private UserSession vehicleInfo;

    /* A handler object to handle post to the UI thread. */
    Handler handler;

    /**
     * The main timer counting down
     */
    PeriodicTimer countdownTimer;

    /**
     * Set to 30 by startCountdown and lowered by one on each tick; reaching 0 triggers
     * sendPendingAlerts.
     */
    int countdownSeconds = 0;

    /**
     * Store of cloud alert records; onTick builds its own helper from the activity instance rather
     * than using this one.
     */
    AlertDatabaseHelper alertQueue;

    ProgressDialog progressDialog;

    /**
     * The current selection, replaced whole by restoreAlertState; applyAlertState reads it to
     * choose the cloud alert.
     */
    AlertSettings alertState = null;

    /**
     * Taken when the fragment is constructed, so MaximusMainActivity.instance must already be set
     * by then.
     */
    private SinkManager alertApi = JourneyManager.getInstance(MaximusMainActivity.instance).getSettings();

    /**
     * Selections
     */
    int selectedAlertType = -1;
    /**
     * -1 means nothing chosen; otherwise these are the ordinals of AlertLevel and of that level's
     * type enum, and the send click sends only when both are set.
     */
    int selectedAlertId = -1;


    /**
     * Sends the cloud alert that matches the current alert state.
     */
    public void applyAlertState() {

        // Only the accident and the three urgent types produce a cloud alert; bike theft, the NONE
        // values and every non-urgent type send nothing. For example, puncture sends
        // "dm-alert-tyre-puncture" with retry count 2.
        switch (alertState.getAlertLevel()) {

            case DM_CRITICAL_ALERT: {

                switch (alertState.getCriticalAlert()) {

                    case DM_CRITICAL_ALERT_ACCIDENT:
                        // Critical alerts pass 3 and urgent ones 2; the value goes to
                        // AlertState.setRetryCount and to routeByLevel, and sendPendingAlerts
                        // later turns it back into a level with ordinalFromCode.
                        sendAlert("dm-alert-accident", 3);
                        break;

                    default:
                        break;
                }
                break;
            }

            case DM_URGENT_ALERT: {

                switch (alertState.getUrgentAlert()) {

                    case DM_URGENT_ALERT_SEVERE_CONDITIONS:
                        sendAlert("dm-alert-severe-condition", 2);
                        break;
                    case DM_URGENT_ALERT_PUNCTURE:
                        sendAlert("dm-alert-tyre-puncture", 2);
                        break;
                    case DM_URGENT_ALERT_NO_FUEL:
                        sendAlert("dm-alert-no-fuel", 2);
                        break;

                    default:
                        break;
                }
                break;
            }

            case DM_NON_URGENT_ALERT: {

                alertState.getNonUrgentAlert().ordinal();
                break;
            }

            default:
                break;
        }
    }

    public void startCountdown() {

        // A Handler built without arguments binds to the calling thread's Looper, so this method
        // must run on a thread that has one, normally the main thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                if (getActivity() != null) {

                    MaximusMainActivity.isAppInBackground(getActivity());
                }
            }
        });

        // Thirty ticks then pass before failure is reported: the first tick shows 29 and the
        // thirtieth brings the count to 0.
        countdownSeconds = 30;

        // Kept in SosSessionHolder so resetSendButton can stop the timer through the holder.
        SosSessionHolder.setCountdownTimer(countdownTimer = new PeriodicTimer());
        countdownTimer.setListener(this);
        countdownTimer.start();

        // onTick posts its UI work through this handler, so that work runs on the thread that
        // called startCountdown.
        handler = new Handler();
        SosSessionHolder.setEmergencyAlertsFragment(EmergencyAlertsFragment.this);
    }

    public void resetSendButton() {

        // Stops the timer held in SosSessionHolder, which startCountdown set, rather than the
        // field directly.
        if (SosSessionHolder.getCountdownTimer() != null) {
            SosSessionHolder.getCountdownTimer().stop();
        }

        // The dialog is dismissed only while the app is in the foreground.
        if (getActivity() != null && !MaximusMainActivity.isAppInBackground(getActivity())) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        if (sendButton != null) {

            sendButton.setEnabled(true);
            sendButton.setClickable(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Sets the counter to 1 and raises alert event 1; onDestroy and onBackPressed2 lower the
        // event back to 0.
        AlertCounter.getInstance().setCount(1);
        JourneyManager.getInstance(getActivity()).getRideStateHandler().handleAlertEvent(1);

        activity = (MaximusMainActivity) getActivity();

        navigator = activity.getFragmentNavigator();

        accidentText = rootView.findViewById(R.id.txtEmAlertAccident);
        punctureText = rootView.findViewById(R.id.txtEmAlertPuncture);
        noFuelText = rootView.findViewById(R.id.txtEmAlertNoFuel);
        timerText = rootView.findViewById(R.id.timer);
        severeText = rootView.findViewById(R.id.txtEmAlertSevereConditions);
        RelativeLayout relay = rootView.findViewById(R.id.lay_timer_screen);
        // Not cancelable, so the rider cannot close it with back or an outside touch; it closes
        // only through the dismiss calls elsewhere in this class.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        alertState = new AlertSettings();

        alertQueue = new AlertDatabaseHelper(getActivity());

        UrgentAlertSender alertSender = new UrgentAlertSender();

        sendButton = rootView.findViewById(R.id.btnSendAlert);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Send only once an alert has been selected
                if (selectedAlertId != -1 && selectedAlertType != -1) {
                    // Both ordinals go to SinkManager first, then applyAlertState sends the cloud
                    // alert; disabling the button blocks a second send until a reset.
                    alertApi.sendAlertId(selectedAlertType, selectedAlertId);
                    sendButton.setEnabled(false);
                    sendButton.setClickable(false);
                    applyAlertState();
                }

                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
            }
        });

        // The button stays unclickable until one of the option handlers below makes it clickable.
        sendButton.setClickable(false);

        // Logs how many stored alerts have the status "TRIGGERED".
        Logger.logDebug("Alert Close", "Alert " + alertQueue.getAlertsByStatus("TRIGGERED").size());

        // Each option handler sets the level and type on alertState, copies their ordinals into
        // the selection fields that the send click reads, and highlights the option.
        noFuelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendButton.setBackgroundResource(R.drawable.send_alert);
                sendButton.setClickable(true);
                alertState.setAlertLevel(AlertSettings.AlertLevel.DM_URGENT_ALERT);
                alertState.setUrgentAlert(AlertSettings.UrgentAlertType.DM_URGENT_ALERT_NO_FUEL);
                selectedAlertType = alertState.getAlertLevel().ordinal();
                selectedAlertId = alertState.getUrgentAlert().ordinal();
                highlightSelectedAlert(noFuelText);
            }
        });

        punctureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendButton.setBackgroundResource(R.drawable.send_alert);
                sendButton.setClickable(true);
                alertState.setAlertLevel(AlertSettings.AlertLevel.DM_URGENT_ALERT);
                alertState.setUrgentAlert(AlertSettings.UrgentAlertType.DM_URGENT_ALERT_PUNCTURE);
                selectedAlertType = alertState.getAlertLevel().ordinal();
                selectedAlertId = alertState.getUrgentAlert().ordinal();
                highlightSelectedAlert(punctureText);
            }
        });

        accidentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendButton.setBackgroundResource(R.drawable.send_alert);
                sendButton.setClickable(true);
                alertState.setAlertLevel(AlertSettings.AlertLevel.DM_CRITICAL_ALERT);
                alertState.setCriticalAlert(AlertSettings.CriticalAlertType.DM_CRITICAL_ALERT_ACCIDENT);
                selectedAlertType = alertState.getAlertLevel().ordinal();
                selectedAlertId = alertState.getCriticalAlert().ordinal();
                highlightSelectedAlert(accidentText);
            }
        });

        severeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendButton.setBackgroundResource(R.drawable.send_alert);
                sendButton.setClickable(true);
                alertState.setAlertLevel(AlertSettings.AlertLevel.DM_URGENT_ALERT);
                alertState.setUrgentAlert(AlertSettings.UrgentAlertType.DM_URGENT_ALERT_SEVERE_CONDITIONS);
                selectedAlertType = alertState.getAlertLevel().ordinal();
                selectedAlertId = alertState.getUrgentAlert().ordinal();
                highlightSelectedAlert(severeText);
            }
        });

        vehicleInfo = SecurePrefs.getInstance().getUserSession();

        // Arguments preselect an alert with the same ordinal encoding and send it at once, without
        // a tap on the button. For example, alert_type DM_URGENT_ALERT.ordinal() with alert_id
        // DM_URGENT_ALERT_NO_FUEL.ordinal() sends "dm-alert-no-fuel".
        if (getArguments() != null) {

            selectedAlertType = getArguments().getInt("alert_type");
            selectedAlertId = getArguments().getInt("alert_id");
            restoreAlertState(selectedAlertType, selectedAlertId);
            applyAlertState();
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // Throws ClassCastException if attached to any other activity; registers this fragment as
        // the activity's refresh listener.
        MaximusMainActivity activity = (MaximusMainActivity) context;
        activity.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the layout params of the XML root are not applied.
        rootView = inflater.inflate(R.layout.frag_emergency_alerts, null);

        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Clears the alert event that onActivityCreated raised; the background check uses the
        // static activity instance instead of getActivity().
        JourneyManager.getInstance(getActivity()).getRideStateHandler().handleAlertEvent(0);

        if (!MaximusMainActivity.isAppInBackground(MaximusMainActivity.instance)) {

            if (progressDialog != null) {

                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Hides the countdown; the next tick while in the foreground makes it visible again.
        timerText.setVisibility(View.GONE);
    }

    @Override
    public void onStop2() {

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on a later pass of the looper, and hides the timer only if the fragment is
                // still attached and the app is in the foreground.
                if (getActivity() != null && !MaximusMainActivity.isAppInBackground(getActivity())) {

                    timerText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onRefresh() {

        new Handler().post(new Runnable() {
            @Override
            public void run() {


            }
        });
    }

    @Override
    public void onBackPressed2() {

        super.onBackPressed2();

        // Returns to fragment 8, passing the current ride when there is one, and clears the alert
        // event.
        RideInformation ride = RideSessionHolder.getCurrentRide();

        Bundle args = new Bundle();

        if (ride != null) {

            args.putSerializable("ride", ride);
        }

        navigator.showFragment(8, args);

        JourneyManager.getInstance(getActivity()).getRideStateHandler().handleAlertEvent(0);
    }

    public void onSendFailed() {

        // Undoes the sending state: enables the button, stops this fragment's own timer and
        // dismisses the dialog, without the foreground check used in resetSendButton.
        Logger.logInfo("Send", "fail");
        if (sendButton != null) {
            sendButton.setEnabled(true);
            sendButton.setClickable(true);
        }

        if (countdownTimer != null) {
            countdownTimer.stop();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void onSendStarted() {

        Logger.logInfo("Send", "Send");

        // Blocks another send, then starts the countdown that leads to sendPendingAlerts at zero.
        if (sendButton != null) {

            sendButton.setEnabled(false);
            sendButton.setClickable(false);
        }

        startCountdown();
    }

    public void restoreAlertState(int alertLevel, int alertId) {

        // Reverses the ordinal encoding used by the option handlers. An unknown id selects the
        // NONE type of its level, and an unknown level selects DM_ALERT_NONE, which
        // applyAlertState ignores. Views are highlighted only when they exist, so this can run
        // before onActivityCreated.
        alertState = new AlertSettings();

        if (AlertSettings.AlertLevel.DM_CRITICAL_ALERT.ordinal() == alertLevel) {

            alertState.setAlertLevel(AlertSettings.AlertLevel.DM_CRITICAL_ALERT);

            if (AlertSettings.CriticalAlertType.DM_CRITICAL_ALERT_ACCIDENT.ordinal() == alertId) {

                alertState.setCriticalAlert(AlertSettings.CriticalAlertType.DM_CRITICAL_ALERT_ACCIDENT);

                if (accidentText != null) {

                    highlightSelectedAlert(accidentText);
                }

            } else if (AlertSettings.CriticalAlertType.DM_CRITICAL_ALERT_BIKE_THEFT.ordinal() == alertId) {

                // Bike theft has no option view to highlight, and applyAlertState sends nothing
                // for it.
                alertState.setCriticalAlert(AlertSettings.CriticalAlertType.DM_CRITICAL_ALERT_BIKE_THEFT);

            } else {

                alertState.setCriticalAlert(AlertSettings.CriticalAlertType.DM_CRITICAL_ALERT_NONE);
            }

        } else if (AlertSettings.AlertLevel.DM_URGENT_ALERT.ordinal() == alertLevel) {

            alertState.setAlertLevel(AlertSettings.AlertLevel.DM_URGENT_ALERT);

            if (AlertSettings.UrgentAlertType.DM_URGENT_ALERT_SEVERE_CONDITIONS.ordinal() == alertId) {

                alertState.setUrgentAlert(AlertSettings.UrgentAlertType.DM_URGENT_ALERT_SEVERE_CONDITIONS);

                if (severeText != null) {

                    highlightSelectedAlert(severeText);
                }

            } else if (AlertSettings.UrgentAlertType.DM_URGENT_ALERT_PUNCTURE.ordinal() == alertId) {

                alertState.setUrgentAlert(AlertSettings.UrgentAlertType.DM_URGENT_ALERT_PUNCTURE);

                if (punctureText != null) {

                    highlightSelectedAlert(punctureText);
                }

            } else if (AlertSettings.UrgentAlertType.DM_URGENT_ALERT_NO_FUEL.ordinal() == alertId) {

                alertState.setUrgentAlert(AlertSettings.UrgentAlertType.DM_URGENT_ALERT_NO_FUEL);

                if (noFuelText != null) {

                    highlightSelectedAlert(noFuelText);
                }

            } else {

                alertState.setUrgentAlert(AlertSettings.UrgentAlertType.DM_URGENT_ALERT_NONE);
            }

        } else if (AlertSettings.AlertLevel.DM_NON_URGENT_ALERT.ordinal() == alertLevel) {

            alertState.setAlertLevel(AlertSettings.AlertLevel.DM_NON_URGENT_ALERT);

            if (AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_INCOMING_CALL.ordinal() == alertId) {

                alertState.setNonUrgentAlert(AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_INCOMING_CALL);

            } else if (AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_LOW_BIKE_BATTERY.ordinal() == alertId) {

                alertState.setNonUrgentAlert(AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_LOW_BIKE_BATTERY);

            } else if (AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_LOW_DM_BATTERY.ordinal() == alertId) {

                alertState.setNonUrgentAlert(AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_LOW_DM_BATTERY);

            } else if (AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_LOW_FUEL.ordinal() == alertId) {

                alertState.setNonUrgentAlert(AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_LOW_FUEL);

            } else if (AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_FUEL_PUMP_NON_AVAILABILITY.ordinal() == alertId) {

                alertState.setNonUrgentAlert(AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_FUEL_PUMP_NON_AVAILABILITY);

            } else {

                alertState.setNonUrgentAlert(AlertSettings.NonUrgentAlertType.DM_NON_URGENT_ALERT_NONE);
            }

        } else {

            alertState.setAlertLevel(AlertSettings.AlertLevel.DM_ALERT_NONE);
        }
    }

    private void sendAlert(String alertName, int retryCount) {

        new Handler().post(new Runnable() {
            @Override
            public void run() {

            }
        });

        // vehicleInfo must be non-null here because its bikerId is read below.
        vehicleInfo = SecurePrefs.getInstance().getUserSession();

        AlertManager manager = new AlertManager();

        // This local AlertState is separate from the AlertSettings field of the same name.
        AlertState alertState = new AlertState();

        // The callback for receiving status events
        alertState.setCallback(this);
        alertState.setAlertName(alertName);
        alertState.setContext(getActivity());
        alertState.setStatus(vehicleInfo.bikerId);
        alertState.setRetryCount(retryCount);

        manager.setAlertInfo(alertState);
        // The same number serves as the retry count and as the value that routeByLevel receives.
        manager.routeByLevel(retryCount);

        // Stored in the holder so sendPendingAlerts can later read the alert name and retry count;
        // the current alert is cleared.
        SosSessionHolder.setAlertState(alertState);
        SosSessionHolder.setEmergencyAlertsFragment(EmergencyAlertsFragment.this);
        SosSessionHolder.setCurrentAlert((AlertReciveData) null);
    }

    /**
     * Resets all alert icons and highlights the selected one.
     *
     * @param selected The selected alert type.
     */
    private void highlightSelectedAlert(TextView selected) {

        // Needs the fragment to be attached, since getActivity() is dereferenced; the drawables
        // change on the UI thread.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // All four icons are reset first so that only one option ever shows as selected; a
                // view that matches none of the four leaves all of them unselected.
                accidentText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_accident, 0, 0);
                punctureText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.puncture, 0, 0);
                noFuelText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nofuel, 0, 0);
                severeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_sever, 0, 0);

                if (selected.equals(accidentText)) {

                    accidentText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_accident_select, 0, 0);

                } else if (selected.equals(punctureText)) {

                    punctureText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.puncture_selected, 0, 0);

                } else if (selected.equals(noFuelText)) {

                    noFuelText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nofuel_selected, 0, 0);

                } else if (selected.equals(severeText)) {

                    severeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_sever_selected, 0, 0);
                }
            }
        });
    }

    @Override
    public void onTick() {

        // The count is lowered on the timer's thread, but the runnable reads it only when it runs,
        // so it may see a later value.
        countdownSeconds--;
        handler.post(new Runnable() {
            @Override
            public void run() {

                Logger.logDebug("Timer", "time" + countdownSeconds);

                // Zero reports failure even when the app is in the background, because this branch
                // comes before the foreground check.
                if (countdownSeconds == 0) {

                    countdownTimer.stop();

                    AlertDatabaseHelper alertQueue = new AlertDatabaseHelper(MaximusMainActivity.instance);
                    sendPendingAlerts(alertQueue);

                } else if (getActivity() != null && !MaximusMainActivity.isAppInBackground(getActivity())) {

                    timerText.setVisibility(View.VISIBLE);

                    // Negative counts appear only if ticks continue after zero; below -1 the timer
                    // is stopped, while 0 down to -1 is still shown as text.
                    if (countdownSeconds < -1) {

                        if (countdownTimer != null) {
                            countdownTimer.stop();
                        }
                    } else {

                        timerText.setText("" + countdownSeconds);
                    }
                }
            }
        });
    }

    public void sendPendingAlerts(AlertDatabaseHelper alertQueue) {

        if (sendButton != null) {

            sendButton.setEnabled(true);
            sendButton.setClickable(true);
        }

        if (getActivity() != null && !MaximusMainActivity.isAppInBackground(getActivity())) {

            if (progressDialog != null) {

                progressDialog.dismiss();
            }
        }

        // Each record supplies only its id: the level and tag come from the last AlertState in
        // SosSessionHolder. For example, after "dm-alert-no-fuel" with 2, each dismiss carries
        // ordinalFromCode(2), ordinalFromAlertTag("dm-alert-no-fuel"), 0 and the SENT_FAILED
        // ordinal.
        List<CloudAlertRecord> alertList = alertQueue.getAllAlerts();

        for (CloudAlertRecord alert : alertList) {

            // A failure is caught for each record, so later records are still tried; a record
            // whose dismiss throws is not deleted and stays stored.
            try {

                alertApi.sendAlertDismiss(AlertSettings.ordinalFromCode(SosSessionHolder.getAlertState().getRetryCount()), AlertSettings.ordinalFromAlertTag(SosSessionHolder.getAlertState().getAlertName()), 0, AlertSettings.OutgoingAlertStatus.DM_OUTGOING_ALERT_SENT_FAILED.ordinal());
                alertQueue.deleteAlert(alert.getId());

            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }
    }
}
