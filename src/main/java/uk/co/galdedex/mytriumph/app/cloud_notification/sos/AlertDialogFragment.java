/*
 * Shows a full-screen SOS dialog in one of two modes: the rider's own outgoing alert, with a
 * countdown, retry and close controls, or an incoming alert from another biker, with yes and no
 * buttons. setAlertData decides the mode: bindViews, run from onActivityCreated, shows the
 * receiver layout only when alert data is present. Button handlers send requests through
 * AlertNotifier, and its callbacks update the local AlertDatabaseHelper rows and report the
 * outcome through the SinkManager. Static holders (SosSessionHolder, SosTextViews,
 * HelpStateHolder) carry the timer, views and send and tracking states across instances, so
 * onResume can rebuild the screen from them.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.sos;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.DmAlertClassifier;
import uk.co.galdedex.mytriumph.app.cloud_notification.service.AlertCallback;
import uk.co.galdedex.mytriumph.app.cloud_notification.alert.AlertNotifier;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.CloudAlertRecord;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.PeriodicTimer;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.core.image.ImageLoader;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.fragments.MaximusUIFragHandler;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.ride.RideSessionHolder;
import uk.co.galdedex.mytriumph.settings.AlertSettings;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

/**
 * Passes itself to DmAlertClassifier as the callback in onActivityCreated. The public show and log
 * methods update the shared SOS views from outside the dialog's own handlers.
 */
public class AlertDialogFragment extends DialogFragment implements AlertCallback {
    private String logTag = AlertDialogFragment.class.getName();

    /**
     * Built from the activity's static instance when the fragment is constructed, so that instance
     * must already be set. retryText's handler and the countdown's expiry path read this store.
     */
    final AlertDatabaseHelper alertStore = new AlertDatabaseHelper(MaximusMainActivity.instance);
    View rootView;
    RelativeLayout senderLayout;
    RelativeLayout receiverLayout;
    RelativeLayout actionBar;
    RelativeLayout buttonsLayout;
    RelativeLayout afterSendLayout;
    Button resumeRideButton;
    ImageView statusIcon;
    ImageView alertImage;
    CloudAlertRecord currentAlert;
    Dialog dialog;
    MaximusMainActivity activity;
    /**
     * Fetched once at construction. sendResponse replaces it with the settings for the context it
     * is given, so later reports go through that one.
     */
    private SinkManager alertRepository = JourneyManager.getInstance((Context) MaximusMainActivity.instance).getSettings();
    Button yesButton;
    Button noButton;
    TextView generatedNameText;
    TextView alertNameText;
    private LoadingDialog sendingDialog;
    private TextView waitingText, titleText, subText, closeAlertButton, timeTickText, retryText, awaitingResponseText;
    private RelativeLayout retryLayout, mapLayout;

    PeriodicTimer countdownTimer;
    String helperNames;
    private MaximusUIFragHandler navigator;
    /**
     * A second helper over the same context. closeAlerts and onStart read and delete outgoing
     * alerts through it.
     */
    final AlertDatabaseHelper closedAlerts = new AlertDatabaseHelper(MaximusMainActivity.instance);
    LoadingDialog loadingDialog = new LoadingDialog(MaximusMainActivity.instance);
    /**
     * Remaining seconds of the waiting countdown. startTimer does not reset it, so a restarted
     * timer carries on from the current value. After 5 ticks the status shows "00:25". Nine
     * seconds shows as "00:9" because the number is not padded.
     */
    int countdownSeconds = 30;
    AlertReciveData alertData;
    /**
     * Counts helpers after the first. showAcknowledged only adds to it and never resets it, so
     * repeated calls on the same instance keep adding.
     */
    int buddyCount = 0;

    // Closes every stored outgoing alert on the server and dismisses the dialog afterwards.
    private void closeAlerts() {
        // The loading overlay is only shown while the app is in the foreground. The same check
        // guards every dismiss below.
        if (getActivity() != null && !MaximusMainActivity.isAppInBackground(getActivity())) {
            loadingDialog.setShowing(true);
        }
        UserSession session = SecurePrefs.getInstance().getUserProfile();
        AlertNotifier notifier = new AlertNotifier();
        // All close requests below share this one callback, so it runs once for each response.
        notifier.setCallback(new AlertNotifier.Callback() {
            @Override
            public void onResult(JSONObject response) {
                Logger.logDebug("Close", "Close" + response.toString());
                if (countdownTimer != null) {
                    countdownTimer.stop();
                }
                // Opens the ride screen again if a ride is in progress, before the local rows are
                // cleaned up.
                resetRideAndNavigate();
                try {
                    // If the response has no "alert_type" object, optJSONObject returns null. The
                    // optInt call then throws, and the catch below skips the report.
                    JSONObject alertObject = response.optJSONObject("alert_type");
                    alertRepository.sendAlertUpdate(AlertSettings.ordinalFromCode((alertObject.optInt("id"))),
                            AlertSettings.ordinalFromAlertTag(alertObject.optString("short_name")),
                            0,
                            AlertSettings.OutgoingAlertStatus.DM_OUTGOING_ALERT_SENT.ordinal());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removes the helpers and the alert row keyed by the id the server returns. The
                // helpers are looked up by the id as a string, the alert row by the id as an int.
                closedAlerts.deleteHelpedBiker(response.optString("id"));
                closedAlerts.deleteAlert(response.optInt("id"));
                if (MaximusMainActivity.instance != null && !MaximusMainActivity.isAppInBackground(MaximusMainActivity.instance)) {
                    loadingDialog.dismiss();
                    dismiss();
                }
            }

            @Override
            public void onError(String error) {
                // Any error wipes every stored outgoing alert, not just the one whose close
                // failed.
                if (!(closedAlerts.getAllAlerts().size() == 0)) {
                    // The list is read once and every row in it is deleted.
                    for (CloudAlertRecord alert : closedAlerts.getAllAlerts()) {
                        closedAlerts.deleteAlert((alert.getId()));
                    }
                }
                if (countdownTimer != null) {
                    countdownTimer.stop();
                }
                if (MaximusMainActivity.instance != null && !MaximusMainActivity.isAppInBackground(MaximusMainActivity.instance)) {
                    loadingDialog.dismiss();
                    dismiss();
                }
            }
        });
        // Records whether any request went out. If none did, no callback will ever arrive, so the
        // dialog has to be closed below instead.
        boolean requestSent = false;
        if (!(closedAlerts.getAllAlerts().size() == 0)) {
            // The list is read again from the store on each pass and for each field.
            for (int i = 0; i < closedAlerts.getAllAlerts().size(); i++) {
                Logger.logDebug("Data", "Alerts" + closedAlerts.getAllAlerts().get(i).getAlertType());
                JSONObject senderBiker = new JSONObject();
                try {

                    // The close body always lists one helper id, 0.
                    JSONArray helpedBiker = new JSONArray();
                    helpedBiker.put(0);
                    senderBiker.put("helper_biker_ids", helpedBiker);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Rows whose id is 0 send no close request and leave requestSent unchanged.
                if (!(closedAlerts.getAllAlerts().get(i).getId() == 0)) {
                    notifier.sendAlert(senderBiker, "https://cloud.motoapp.example/coreapi-v4/api/bikers/" + session.bikerId +
                            "/alerts/" + closedAlerts.getAllAlerts().get(i).getId() + "/close");
                    requestSent = true;
                }
            }
        }
        // Reached when the store is empty or every row had id 0. It stops the timer and dismisses
        // directly, as the callbacks would have done.
        if (!requestSent) {
            if (countdownTimer != null) {
                countdownTimer.stop();
            }
            if (MaximusMainActivity.instance != null && !MaximusMainActivity.isAppInBackground(MaximusMainActivity.instance)) {
                loadingDialog.dismiss();
                dismiss();
            }
        }
    }

    /**
     * Runs from the timer tick through a Handler post. It writes the remaining seconds into the
     * shared status view and switches the title to the waiting text.
     */
    private void updateWaitingTimer() {
        if (!MaximusMainActivity.isAppInBackground(MaximusMainActivity.instance)) {

            // These views are static and set in bindViews, so each one is checked before use.
            if (SosTextViews.getStatusView() != null) {
                SosTextViews.getStatusView().setText(("00:" + countdownSeconds));
            }
            if (SosTextViews.getTitleView() != null) {
                SosTextViews.getTitleView().setText(" Awating for response ...");
            }
            if (SosTextViews.getSubtitleView() != null) {
                SosTextViews.getSubtitleView().setVisibility(View.GONE);

            }
        }
    }

    /**
     * Does nothing when no ride is in progress. Otherwise it stores the ride in a holder and asks
     * the navigator to open screen 8 with the ride under "ride".
     */
    private void resetRideAndNavigate() {
        RideInformation ride = RideSessionHolder.getCurrentRide();
        RideSessionHolder session = new RideSessionHolder();
        if (ride != null) {
            session.setCurrentRide(ride);

        }
        if (ride != null) {
            Bundle args = new Bundle();
            args.putSerializable("ride", ride);
            // navigator is assigned in onActivityCreated, so this needs that method to have run
            // first.
            navigator.addFragWithArgs(8, args);

        }
    }

    /**
     * The countdown's expiry path. It keeps SOS active and shows the retry prompt at "00:00", then
     * sends a reminder through the SinkManager.
     */
    public void onRetryFailed(AlertDatabaseHelper database) {
        SosSessionHolder.setSosActive(true);
        if (MaximusMainActivity.instance != null && !MaximusMainActivity.isAppInBackground(MaximusMainActivity.instance)) {
            // Uses the shared views without null checks, so bindViews must have registered them
            // first.
            SosTextViews.getSubtitleView().setVisibility(View.VISIBLE);
            SosTextViews.getTitleView().setText(" Try reaching out again? ");
            SosTextViews.getStatusView().setText("00:00");
        }

        // Sends one reminder per stored alert. Every reminder takes its values from
        // SosSessionHolder's alert state, not from the row in the loop.
        for (CloudAlertRecord alert : database.getAllAlerts()) {

            try {
                // Any exception, for example a missing alert state, skips only this reminder.
                alertRepository.sendAlertReminder(AlertSettings.ordinalFromCode((SosSessionHolder.getAlertState().getRetryCount())),
                        AlertSettings.ordinalFromAlertTag(SosSessionHolder.getAlertState().getAlertName()),
                        0,
                        AlertSettings.OutgoingAlertStatus.DM_OUTGOING_ALERT_SENT_FAILED.ordinal());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Shows the retry link when in the foreground and stops the timer registered in
     * SosSessionHolder. SOS stays active so the alert can be sent again.
     */
    public void showFailure() {
        Logger.logInfo("ALERT DIALOG", "fail");
        if (!MaximusMainActivity.isAppInBackground(MaximusMainActivity.instance)) {
            retryText.setVisibility(View.VISIBLE);
        }
        stopTimer();
        SosSessionHolder.setSosActive(true);
    }

    public void logSend() {
        Logger.logInfo("ALERT DIALOG", "Send");
    }

    /**
     * The subtitle view is the retry link, so this shows the link and asks the user to try again.
     */
    public void showRetryPrompt() {
        if (MaximusMainActivity.instance != null && !MaximusMainActivity.isAppInBackground(MaximusMainActivity.instance)) {
            SosTextViews.getSubtitleView().setVisibility(View.VISIBLE);
            SosTextViews.getTitleView().setText(" Try reaching out again? ");
        }
    }

    /**
     * Hides the retry link and shows the waiting title while a send is in progress.
     */
    public void showAwaitingPrompt() {
        if (MaximusMainActivity.instance != null && !MaximusMainActivity.isAppInBackground(MaximusMainActivity.instance)) {
            SosTextViews.getSubtitleView().setVisibility(View.GONE);
            SosTextViews.getTitleView().setText(" Awaiting response ...");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before any listener is attached, because every handler below uses fields that
        // bindViews sets.
        bindViews();
        Logger.logDebug(logTag, " on onActivityCreated");
        this.activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();

        // Close and resume ride do the same thing: close all outgoing alerts on the server, then
        // dismiss.
        closeAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAlerts();
            }
        });
        resumeRideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAlerts();
            }
        });
        sendingDialog = new LoadingDialog(getActivity());
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes answers with status 1 (help) and no with status 2. Both need setAlertData to
                // have been called, since they read the alert id from it.
                sendResponse(getAlertData(), 1, getAlertData().getAlertId(), getActivity());
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResponse(getAlertData(), 2, getAlertData().getAlertId(), getActivity());
            }
        });
        DmAlertClassifier classifier = new DmAlertClassifier(this, MaximusMainActivity.instance);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry sends every stored alert again by classifying its JSON payload. For
                // example, category "URGENT" with short_name "dm-alert-no-fuel" calls classify(2,
                // 2). A payload that fails to parse is skipped and the others are still sent.
                for (CloudAlertRecord alert : alertStore.getAllAlerts()) {
                    try {
                        JSONObject object = new JSONObject(alert.getPayload());
                        classifier.classify(severityLevel(object.optString("category")), alertTypeCode(object.optString("short_name")));
                        retryText.setVisibility(View.GONE);
                        // Marks the send state RETRY after each alert that is sent again.
                        HelpStateHolder.getInstance().setSendState(HelpStateHolder.HelpSendState.RETRY);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            }
        });

    }

    /**
     * Maps an alert tag to the code passed to the classifier. Puncture gives 1, no fuel gives 2,
     * and accident and severe condition both give 0. Any other tag, including an empty one, gives
     * 99999. The match ignores case. A null tag throws.
     */
    public static int alertTypeCode(String type) {
        if (type.equalsIgnoreCase("dm-alert-tyre-puncture")) {
            return 1;
        } else if (type.equalsIgnoreCase("dm-alert-accident")) {
            return 0;
        } else if (type.equalsIgnoreCase("dm-alert-severe-condition")) {
            return 0;
        } else if (type.equalsIgnoreCase("dm-alert-no-fuel")) {
            return 2;
        } else {
            return 99999;
        }
    }

    /**
     * Turns a category into a SinkManager ordinal through AlertSettings.ordinalFromCode. URGENT
     * uses code 2 and CRITICAL code 3. Anything else, including an empty string, uses code 1.
     */
    private int urgencyCode(String category) {
        if (category.equalsIgnoreCase("URGENT")) {
            return AlertSettings.ordinalFromCode(2);
        } else if (category.equalsIgnoreCase("CRITICAL")) {
            return AlertSettings.ordinalFromCode(3);
        } else {
            return AlertSettings.ordinalFromCode(1);
        }

    }

    /**
     * Gives the classifier's level: CRITICAL is 3 and URGENT is 2. Every other value, an empty
     * category included, gives 9999.
     */
    public static int severityLevel(String severity) {
        if (severity.equalsIgnoreCase("CRITICAL")) {
            return 3;
        } else if (severity.equalsIgnoreCase("URGENT")) {
            return 2;
        } else {
            return 9999;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(logTag, " on Create");
        // Applies the full-screen style. onStart also sets the window to match the parent in both
        // directions.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle CreatestanceState) {
        super.onCreateView(inflater, container, CreatestanceState);
        // Keeps the inflated root, because bindViews finds every view through it.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_lay_out, container, false);
        return rootView;
    }

    /**
     * Fetches the given biker's profile and loads its "profile_image_url" into alertImage. On an
     * error the image is left as it is.
     */
    private void loadBikerProfile(String id) {
        Logger.logDebug("ID", "Biker" + id);
        LoadingDialog loading = new LoadingDialog(getActivity());
        loading.setShowing(false);
        AlertNotifier notifier = new AlertNotifier();
        notifier.setCallback(new AlertNotifier.Callback() {
            @Override
            public void onResult(JSONObject response) {
                loading.dismiss();
                new ImageLoader(getActivity(), response.optString("profile_image_url")).load(response.optString("profile_image_url"), alertImage);


            }

            @Override
            public void onError(String error) {
                loading.dismiss();

            }
        });
        notifier.requestBiker("https://cloud.motoapp.example/coreapi-v4/api/bikers/" + id);

    }

    @Override
    public void onResume() {
        Logger.logDebug(logTag, " on onResume");
        super.onResume();

        // An outgoing alert marked RESPONDED in the session holder turns the screen into the
        // acknowledged view, using that record's id to find its helpers.
        if (SosSessionHolder.getAlertRecord() != null && SosSessionHolder.getAlertRecord().getStatus() != null) {
            if (SosSessionHolder.getAlertRecord().getStatus().equalsIgnoreCase("RESPONDED")) {
                showAcknowledged(String.valueOf(SosSessionHolder.getAlertRecord().getId()));
            }
        }

        // Only SEND restores a prompt, the waiting one. Other send states leave the views as they
        // are.
        switch (HelpStateHolder.getInstance().getSendState()) {
            case SEND:
                showAwaitingPrompt();
                break;
            default:
                break;
        }


        // An incoming alert the user has agreed to help with (HELPING) brings back the map for the
        // alert data set on this instance.
        if (SosSessionHolder.getCurrentAlert() != null && SosSessionHolder.getCurrentAlert().getStatus() != null) {
            if (SosSessionHolder.getCurrentAlert().getStatus().equalsIgnoreCase("HELPING")) {
                Logger.logDebug(logTag, SosSessionHolder.getCurrentAlert().getStatus());
                showMap(getAlertData());

            }
        }
        Logger.logDebug(logTag, "timer sate" + HelpStateHolder.getInstance().getTrackingState());
        // STOP means the countdown ran out, so the retry prompt is restored. START needs no
        // change.
        switch (HelpStateHolder.getInstance().getTrackingState()) {
            case START:
                break;
            case STOP:
                showRetryPrompt();
                break;
            default:
                break;
        }

    }

    @Override
    public void onStart() {
        Logger.logDebug(logTag, " on Start");
        super.onStart();
        dialog = getDialog();
        // With no outgoing and no received alerts stored, there is nothing to show, so the dialog
        // is dismissed.
        if (closedAlerts.getAllAlerts().size() == 0 && closedAlerts.getAllReceivedAlerts().size() == 0) {
            dialog.dismiss();
        }
        // The user cannot cancel the dialog. It closes only through the code paths that call
        // dismiss.
        dialog.setCancelable(false);
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }


    }


    /**
     * Stops the timer registered in SosSessionHolder, which may have been started by another
     * instance of this dialog.
     */
    public void stopTimer() {
        Logger.logDebug("Stop", "Stop HC");
        if (SosSessionHolder.getCountdownTimer() != null) {
            Logger.logDebug("Stop", "Stop maximusTimerTask!=null");
            SosSessionHolder.getCountdownTimer().stop();
        }
    }

    public void startTimer() {
        countdownTimer = new PeriodicTimer();
        // Makes sure the new timer is stopped before the listener is attached and it is started
        // below.
        countdownTimer.stop();
        countdownTimer.setListener(new PeriodicTimer.TickListener() {
            @Override
            public void onTick() {
                // Counts down one second per tick. At 0 the wait ends. Below 0 the ticks only log.
                countdownSeconds = countdownSeconds - 1;

                // At 0, STOP is recorded so onResume can restore the retry prompt. Reminders go
                // out and the timer stops itself.
                if (countdownSeconds == 0) {
                    HelpStateHolder.getInstance().setTrackingState(HelpStateHolder.TrackingMode.STOP);
                    onRetryFailed(alertStore);
                    countdownTimer.stop();
                } else if (countdownSeconds > -1) {
                    HelpStateHolder.getInstance().setTrackingState(HelpStateHolder.TrackingMode.START);
                    // The view update is posted through a Handler tied to the looper of the thread
                    // running the tick.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateWaitingTimer();
                        }
                    });

                }

                Logger.logInfo(" ALert", "Alert" + countdownSeconds);
            }

            @Override
            public void onStop2() {


            }
        });
        if (countdownTimer != null) {
            countdownTimer.start();
            // Registered in the session holder so that stopTimer and showAcknowledged, in this or
            // another instance, can stop it.
            SosSessionHolder.setCountdownTimer(countdownTimer);
        }
    }

    /**
     * Uses contains and tests the tags in a fixed order, so the first tag found wins. A type that
     * matches no tag leaves the label unchanged.
     */
    private void showAlertName(String alertType) {
        if (alertType.contains("dm-alert-tyre-puncture")) {
            alertNameText.setText("PUNCTURE");
        } else if (alertType.contains("dm-alert-accident")) {
            alertNameText.setText("ACCIDENT");
        } else if (alertType.contains("dm-alert-no-fuel")) {
            alertNameText.setText("NO FUEL");
        } else if (alertType.contains("dm-alert-severe-condition")) {
            alertNameText.setText("SEVERE CONDITION");

        }
    }

    /**
     * Must be set before onActivityCreated runs. bindViews uses it to pick the receiver layout,
     * and the yes and no buttons read it.
     */
    public void setAlertData(AlertReciveData alertReciveData) {
        this.alertData = alertReciveData;
    }

    /**
     * Ends the outgoing wait: it stops the shared timer, clears the SOS flag and names who is
     * coming. With three helpers stored, helperNames is the first name and buddyCount becomes 2,
     * so the text reads "<first> and buddies are on the way to".
     */
    public void showAcknowledged(String id) {
        if (SosSessionHolder.getCountdownTimer() != null) {
            Logger.logDebug("Stop", " changeText!=null");
            SosSessionHolder.getCountdownTimer().stop();
        }
        helperNames = "";
        SosSessionHolder.setSosActive(false);
        AlertDatabaseHelper database = new AlertDatabaseHelper(MaximusMainActivity.instance);
        database.getHelpedBikerNames(id);
        // Only the first helper is named; the rest are counted as buddies.
        for (int i = 0; i < database.getHelpedBikerNames(id).size(); i++) {
            if (!(i == 0)) {
                buddyCount++;
            } else {
                helperNames = helperNames + database.getHelpedBikerNames(id).get(i);
            }

        }
        // The view changes are posted to a Handler, and each view is checked because the call may
        // come before bindViews.
        Handler start = new Handler();
        start.post(new Runnable() {
            @Override
            public void run() {
                if (statusIcon != null) {
                    statusIcon.setBackgroundResource(R.drawable.ic_bike_alert);
                }
                if (buttonsLayout != null) {
                    buttonsLayout.setVisibility(View.VISIBLE);
                }
                if (afterSendLayout != null) {
                    afterSendLayout.setVisibility(View.GONE);
                }
                if (titleText != null) {
                    titleText.setText("Your Alert has been Acknowledged !");

                }
                if (waitingText != null) {
                    if (buddyCount == 0) {
                        waitingText.setText(helperNames + " is on the way to ");

                    } else {
                        waitingText.setText(helperNames + " and buddies are on the way to");
                    }
                }
                if (subText != null) {
                    subText.setText("help you.");

                }
                if (retryLayout != null) {
                    retryLayout.setVisibility(View.GONE);


                }

            }
        });
        // Reports every stored outgoing alert as sent to the SinkManager, with values taken from
        // the alert's JSON payload. A payload that fails to parse is skipped.
        if (!(database.getAllAlerts().size() == 0)) {
            for (CloudAlertRecord alert : database.getAllAlerts()) {
                try {
                    JSONObject object = new JSONObject(alert.getPayload());
                    String category = object.optString("category");
                    String alertTag = object.optString("short_name");
                    int alertCode = object.optInt("id");
                    alertRepository.sendAlertSnooze(AlertSettings.ordinalFromCode((object.optInt("id"))),
                            AlertSettings.ordinalFromAlertTag(object.optString("short_name")),
                            0,
                            AlertSettings.OutgoingAlertStatus.DM_OUTGOING_ALERT_SENT.ordinal());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    public AlertReciveData getAlertData() {
        return alertData;
    }

    public CloudAlertRecord getPendingAlert() {
        return currentAlert;
    }

    /**
     * Must run after onCreateView, since every lookup goes through rootView.
     */
    public void bindViews() {

        senderLayout = rootView.findViewById(R.id.sender_Layout);
        receiverLayout = rootView.findViewById(R.id.reciver_layout);
        retryLayout = rootView.findViewById(R.id.lay_retry);
        waitingText = rootView.findViewById(R.id.waiting_text);
        titleText = rootView.findViewById(R.id.alert_title);
        subText = rootView.findViewById(R.id.sub_text);
        closeAlertButton = rootView.findViewById(R.id.close_alert);
        buttonsLayout = rootView.findViewById(R.id.btn_view);
        afterSendLayout = rootView.findViewById(R.id.lay_after_send);
        resumeRideButton = rootView.findViewById(R.id.ressume_ride);
        actionBar = rootView.findViewById(R.id.dialog_action_bar);
        statusIcon = rootView.findViewById(R.id.img_status_icon);
        yesButton = rootView.findViewById(R.id.yes);
        noButton = rootView.findViewById(R.id.no);
        timeTickText = rootView.findViewById(R.id.tv_time_tick);
        retryText = rootView.findViewById(R.id.text_retry);
        awaitingResponseText = rootView.findViewById(R.id.tv_awaiting_response);
        // Registers three views for shared use: the awaiting text as the title, the retry link as
        // the subtitle and the time tick as the status.
        SosTextViews.setTitleView(awaitingResponseText);
        SosTextViews.setSubtitleView(retryText);
        SosTextViews.setStatusView(timeTickText);

        generatedNameText = rootView.findViewById(R.id.alert_generated_name);
        alertNameText = rootView.findViewById(R.id.alert_name);
        alertImage = rootView.findViewById(R.id.alert_img);
        mapLayout = rootView.findViewById(R.id.lay_map_view);
        // Alert data means this dialog shows someone else's alert: red action bar, alert label,
        // "<name> needs help" and the sender's photo. Without it the sender layout is shown.
        if (getAlertData() != null) {
            actionBar.setBackgroundColor(Color.parseColor("#D50000"));
            showAlertName(getAlertData().getAlertShortCode());
            receiverLayout.setVisibility(View.VISIBLE);
            generatedNameText.setText(getAlertData().getOriginatorBikerName() + " needs help");
            loadBikerProfile(getAlertData().getOriginatorBikerId());

        } else {
            senderLayout.setVisibility(View.VISIBLE);
            if (getPendingAlert() != null

            ) {
                getPendingAlert().getStatus().equalsIgnoreCase("RE_TRIGGERED");
            }


        }
    }

    /**
     * Posts the user's answer (status and alert uuid) to the alert's response endpoint. The
     * callback updates local storage and the SinkManager to match the answer.
     */
    public void sendResponse(final AlertReciveData alert, final int status, final String alertId, final Context context) {
        // Replaces the repository with the one for the given context, which later reports from
        // this instance use.
        alertRepository = JourneyManager.getInstance((Context) context).getSettings();
        UserSession session = SecurePrefs.getInstance().getUserProfile();
        final AlertDatabaseHelper database = new AlertDatabaseHelper(context);
        Logger.logInfo(logTag, "sendHelpOrReject");

        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendingDialog.setShowing(false);
            }
        });
        AlertNotifier notifier = new AlertNotifier();
        notifier.setCallback(new AlertNotifier.Callback() {

            @Override
            public void onResult(JSONObject response) {

                Logger.logInfo(logTag, "onSuccess");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendingDialog.dismiss();
                    }
                });
                // Agreeing to help stores the alert as current with status HELPING, opens the map
                // and updates the stored row. It then reports the action with the same status.
                if (status == 1) {
                    alert.setStatus("HELPING");
                    SosSessionHolder.setCurrentAlert(alert);
                    showMap(alert);
                    database.updateReceivedAlertStatus(alert.getAlertId(), "HELPING");
                    alertRepository.sendAlertAction(urgencyCode(alert.getCategory()),
                            AlertSettings.ordinalFromAlertTag(alert.getAlertShortCode()),
                            Integer.parseInt(alert.getAlertId()), status);
                } else {
                    // Declining reports an action and removes the received alert. When in the
                    // foreground, it returns to the ride and closes the dialog.
                    alertRepository.sendAlertAction(urgencyCode(alert.getCategory()),
                            AlertSettings.ordinalFromAlertTag(alert.getAlertShortCode()),
                            Integer.parseInt(alert.getAlertId()), 1);
                    database.deleteReceivedAlert(alert.getAlertId());
                    if (!MaximusMainActivity.isAppInBackground(MaximusMainActivity.instance)) {
                        resetRideAndNavigate();
                        dialog.dismiss();
                    }

                }
            }

            @Override
            public void onError(String error) {
                Logger.logInfo(logTag, "onError");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendingDialog.dismiss();
                    }
                });
                // These two server messages mean the alert no longer stands, so the local copy is
                // removed. Any other error is reported to the SinkManager with status 0.
                if (error.equals("Alert is already closed") || error.equalsIgnoreCase("Biker has not requested for help for given alert")) {
                    database.deleteReceivedAlert(alert.getAlertId());

                } else {
                    alertRepository.sendAlertResponse(urgencyCode(alert.getCategory()),
                            AlertSettings.ordinalFromAlertTag((alert.getAlertShortCode())),
                            Integer.parseInt(alert.getAlertId()),
                            0);
                }
                // Every error path ends by closing the dialog.
                dialog.dismiss();

            }
        });
        JSONObject request = new JSONObject();
        try {
            // The body carries the numeric status, 1 to help or 2 to decline, and the alert's
            // uuid.
            request.put("status", status);
            request.put("uuid", alert.getUuid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifier.sendAlert(request, "https://cloud.motoapp.example/coreapi-v4/api/bikers/" +
                session.bikerId + "/alerts/" + alertId + "/response");

    }

    public void showMap(AlertReciveData alert) {

        // The session holder keeps this dialog as the help state, so the SOS map can close it.
        SosSessionHolder.setAlertDialog(this);
        // When in the foreground, it replaces both alert layouts with the map container and adds
        // an SosMapFragment. The alert goes to that fragment under "alert_recive".
        if (!MaximusMainActivity.isAppInBackground(MaximusMainActivity.instance)) {
            mapLayout.setVisibility(View.VISIBLE);
            senderLayout.setVisibility(View.GONE);
            receiverLayout.setVisibility(View.GONE);
            Fragment fragment = null;
            fragment = new SosMapFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("alert_recive", alert);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.map_view_sos_load, fragment);
            transaction.commit();
        }


    }

    /**
     * Stores the alert as current and sends the answer. eventType 1 sends help, and any other
     * value is sent as a decline (2). For example, eventType 3 posts status 2.
     */
    public void handleAlert(Context context, AlertReciveData data, int eventType, int alertId) {
        SosSessionHolder.setCurrentAlert(data);
        if (eventType == 1) {
            sendResponse(data, eventType, String.valueOf(alertId), context);
        } else {
            sendResponse(data, 2, String.valueOf(alertId), context);
        }
    }


}
