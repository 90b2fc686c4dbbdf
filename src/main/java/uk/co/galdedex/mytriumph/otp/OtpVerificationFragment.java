/*
 * Verifies a phone number by one-time code inside the login activity. Submitting a number starts a
 * 60-step countdown on a periodic timer and sends a generate request. A successful send starts the
 * Google Play services SMS retriever, and its broadcast receiver passes the code to a validate
 * request while the timer is still running. OtpManager answers through onSuccess or onError, and
 * its getState() decides which step each answer belongs to. A validated code stops the timer,
 * marks the stored profile's phone as verified, shows a finished layout and posts the number to
 * the bikers endpoint, while running out of time switches to a resend layout.
 */
package uk.co.galdedex.mytriumph.otp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.fragments.my_profile.SmsBroadcastReceiver;
import uk.co.galdedex.mytriumph.app.utils.PeriodicTimer;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.profile.api.OtpManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

public class OtpVerificationFragment extends BaseFragment implements OtpManager.OtpListener, PeriodicTimer.TickListener {
    Bundle arguments;
    UserSession profile;
    IntentFilter smsFilter;
    /**
     * Remaining count of the current wait, shown to the user as seconds. onTick lowers it by one
     * per tick, and submitPhoneNumber resets it to 60.
     */
    int countdown = 60;
    /**
     * The broadcast action the SMS retriever sends; smsFilter is built from it, so smsReceiver
     * receives only those intents.
     */
    public String smsRetrievedAction = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    private RelativeLayout verifyLayout;
    private RelativeLayout progressLayout;
    private RelativeLayout otpNumLayout;
    private RelativeLayout footerActionLayout;
    private EditText phoneNumberField;
    private EditText countryCodeField;
    private View rootView = null;
    private MaximusLoginActivity loginActivity = null;
    private OtpManager otpRequester;
    /**
     * Runs while a code is awaited. onOtpReceived checks isRunning(), so a code that arrives after
     * a timeout or after validation is not submitted.
     */
    private PeriodicTimer verifier;
    /**
     * Number last submitted. It is set in submitPhoneNumber and generateOtp, then reused in the
     * validate request, the stored profile, the bikers update and the footer note.
     */
    private String mobileNumber;
    private TextView hintText;
    private TextView errorText;
    private Button rideOnButton;
    private Button sendOtpButton;
    private Button resendOtpButton;
    private Button verifiedButton;
    private SmsBroadcastReceiver smsReceiver;
    private TextView footerText;
    private TextView timerText;
    private SmsRetrieverClient smsClient;
    private Task<Void> authTask;
    private boolean otpReceived;
    /**
     * onTick routes its view changes through this handler instead of touching the views directly.
     */
    private final Handler handler = new Handler();

    @Override
    public void onStop2() {

    }

    private void showErrorThenSendButton() {
        // After 5000 ms, hides the error and shows the send button again, leaving the user time to
        // read the message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                errorText.setVisibility(View.GONE);
                sendOtpButton.setVisibility(View.VISIBLE);
            }
        }, 5000);
    }


    private void returnToLogin() {
        loginActivity.navigateAfterLogin();
    }

    private void showFooterNote() {
        SecurePrefs.getInstance().getUserProfile();
        String mobile = mobileNumber;
        String inputText = "otp_success_footer_note";
        SpannableStringBuilder sb = new SpannableStringBuilder(inputText);
        new StyleSpan(Typeface.BOLD);
        // indexOf returns -1 when the number is not in the text, and the check below then skips
        // the span. Example: start 4 with a 10-digit number gives end 14, colouring characters 4
        // to 13.
        int start = inputText.indexOf(mobile);
        int end = start + mobile.length();
        // only highlight the number when it appears in the note
        if (start >= 0) {
            sb.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        footerText.setText(sb);
    }

    /**
     * Shown when the countdown runs out: the number field is editable again and only the resend
     * button is offered.
     */
    private void showResendState() {
        progressLayout.setVisibility(View.GONE);
        phoneNumberField.setEnabled(true);
        footerActionLayout.setVisibility(View.GONE);
        sendOtpButton.setVisibility(View.GONE);
        resendOtpButton.setVisibility(View.VISIBLE);
    }

    /**
     * Finished layout for a flow started without arguments. The ride-on button stays available,
     * and the stored profile is updated with the verified number.
     */
    private void showVerifiedState() {
        hintText.setVisibility(View.GONE);
        otpNumLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.VISIBLE);
        footerActionLayout.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        showFooterNote();
        updateProfileMobile(mobileNumber);
    }


    /**
     * Same as showVerifiedState, but for a flow started with arguments: the ride-on button is
     * hidden and the finish button is relabelled. Its click still goes to returnToLogin.
     */
    private void showBackToProfileState() {
        hintText.setVisibility(View.GONE);
        otpNumLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.VISIBLE);
        footerActionLayout.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        showFooterNote();
        rideOnButton.setVisibility(View.GONE);
        verifiedButton.setText("BACK TO PROFILE");
        updateProfileMobile(mobileNumber);
    }

    /**
     * Called only after the generate request succeeds. The SMS itself arrives through smsReceiver,
     * not through this task, whose listeners do nothing.
     */
    private void startSmsRetrieval() {
        smsClient = SmsRetriever.getClient(loginActivity);
        authTask = smsClient.startSmsRetriever();
        authTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
            }
        });
        authTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failed to start retriever
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reassigns the activity already set in onAttach; both casts fail if the host is not a
        // MaximusLoginActivity.
        loginActivity = (uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity) getActivity();
        new LoadingDialog(getActivity());
        super.setupActionBar(loginActivity, "PHONE NUMBER VERIFICATION");
        // A snapshot kept for updateProfilePhone, which reads bikerId from it; updateProfileMobile
        // reads the stored profile afresh instead.
        profile = SecurePrefs.getInstance().getUserProfile();
        this.arguments = getArguments();
        // Later code only checks whether arguments exist: onSuccess uses that to choose the
        // back-to-profile layout.
        if (this.arguments != null) {
            this.arguments.getString("intentdata");
            this.arguments.getString("intentDataReason");
        }
        smsReceiver = new SmsBroadcastReceiver();
        smsFilter = new IntentFilter(smsRetrievedAction);
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // fragment's whole life, not only while it is visible.
        loginActivity.registerReceiver(smsReceiver, smsFilter);
        // Must run before the field uses below. It reads from rootView, which onCreateView has
        // already set.
        bindViews();
        verifier = new PeriodicTimer();
        verifier.setListener(this);
        phoneNumberField.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(phoneNumberField, 0);
        setupInitialState();
        otpRequester = new OtpManager();
        otpRequester.setListener(this);
        // Send and resend both go through submitPhoneNumber, which disables both buttons until a
        // callback or the timeout enables them again.
        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPhoneNumber();
            }
        });

        sendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPhoneNumber();
            }
        });

        verifiedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToLogin();
            }
        });

        rideOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MaximusMainActivity.class);
                startActivity(intent);
            }
        });


        // validate the OTP read from the incoming SMS
        smsReceiver.setListener(new SmsBroadcastReceiver.Listener() {
            @Override
            public void onOtpReceived(String otp) {
                otpReceived = true;
                // Validates only between a submit and its timeout or success. The request carries
                // the submitted number together with the received code.
                if (verifier.isRunning()) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("mobile", OtpVerificationFragment.this.mobileNumber);
                        json.put("otp", otp);
                        otpRequester.receiveOtp("https://api.vendor.example/coreapi-v4/api/bikers/validate_otp", json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStatusError(int status) {

            }
        });


    }

    private void setupInitialState() {
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        loginActivity = (uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.otp_verification_frag, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity used for registration; the guard covers the case
        // where onActivityCreated never ran.
        if (smsReceiver != null)
            loginActivity.unregisterReceiver(smsReceiver);

    }

    @Override
    public void onError(String msg) {
        // A network callback can arrive after the fragment has left its activity; returning early
        // avoids asking a null activity for the input service.
        if (getActivity() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The manager's state tells which request failed. A failed send stops the countdown and
        // re-enables the field, a failed validation leaves the timer running, and a failed update
        // only shows the message.
        switch (otpRequester.getState()) {
            case OTP_SEND: {
                verifier.stop();
                progressLayout.setVisibility(View.GONE);
                phoneNumberField.setEnabled(true);
                errorText.setVisibility(View.VISIBLE);
                sendOtpButton.setVisibility(View.GONE);
                resendOtpButton.setVisibility(View.GONE);
                errorText.setText(msg);
                showErrorThenSendButton();
                phoneNumberField.requestFocus();
                inputMethodManager.showSoftInput(phoneNumberField, 0);

                break;
            }
            case OTP_RECIVE: {
                errorText.setVisibility(View.VISIBLE);
                sendOtpButton.setVisibility(View.GONE);
                resendOtpButton.setVisibility(View.GONE);
                errorText.setText(msg);
                showErrorThenSendButton();
                phoneNumberField.requestFocus();
                inputMethodManager.showSoftInput(phoneNumberField, 0);
                break;
            }
            case OTP_UPDATE: {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(msg);

                break;
            }
            default:
                break;
        }
        // Runs for every state, including default, so a failure never leaves both buttons
        // disabled.
        sendOtpButton.setEnabled(true);
        resendOtpButton.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void updateProfileMobile(String mobile) {
        // Sets the verified flag and number on the stored profile and saves it back. Nothing is
        // saved when no profile is stored.
        UserSession profile = SecurePrefs.getInstance().getUserProfile();
        if (profile != null) {
            profile.setPhoneVerified(true);
            profile.setPhoneNumber(mobile);
            SecurePrefs.getInstance().saveUserProfile(profile);
        }
    }

    private void generateOtp(String mobileNumber) {
        // The progress view and locked field stay as they are after a successful send; only a send
        // error or the timeout (showResendState) clears them.
        progressLayout.setVisibility(View.VISIBLE);
        phoneNumberField.setEnabled(false);
        try {
            JSONObject json = new JSONObject();
            this.mobileNumber = mobileNumber;
            json.put("mobile", mobileNumber);
            otpRequester.sendOtp("https://api.vendor.example/coreapi-v4/api/bikers/generate_otp", json);
        } catch (Exception e) {

        }

    }

    /**
     * Sends the profile id and the new number through postToBikers. The reply comes back through
     * onSuccess or onError like the other requests.
     */
    private void updateProfilePhone() {
        try {
            JSONObject json = new JSONObject();
            json.put("id", profile.bikerId);
            json.put("phone_mobile1", mobileNumber);
            postToBikers(json, "uupdate_bike_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitPhoneNumber() {

        String code = countryCodeField.getText().toString();
        // A country code of "00" is refused with a toast, and any other value, even an empty one,
        // proceeds. Only phoneNumberField's text is sent, not the code.
        if (!code.equalsIgnoreCase("00")) {
            resendOtpButton.setEnabled(false);
            sendOtpButton.setEnabled(false);
            mobileNumber = phoneNumberField.getText().toString();
            // Reset before starting the timer, so the first tick brings the count to 59.
            countdown = 60;
            verifier.start();
            generateOtp(mobileNumber);
        } else {
            Toast.makeText(getActivity(), "invalid_concode", Toast.LENGTH_LONG).show();
        }

    }

    private void bindViews() {
        phoneNumberField = rootView.findViewById(R.id.et_phone_number);
        sendOtpButton = rootView.findViewById(R.id.btn_send_otp);
        resendOtpButton = rootView.findViewById(R.id.btn_re_send_otp);
        footerText = rootView.findViewById(R.id.tv_otp_footer_onsucess);
        verifyLayout = rootView.findViewById(R.id.lay_verify);
        timerText = rootView.findViewById(R.id.txtVerifyOTPTimer);
        progressLayout = rootView.findViewById(R.id.lay_progressBar);
        verifiedButton = rootView.findViewById(R.id.btn_verified_otp);
        hintText = rootView.findViewById(R.id.hint_text);
        otpNumLayout = rootView.findViewById(R.id.lyt_otp_num);
        footerActionLayout = rootView.findViewById(R.id.lyt_otp_footer_action);
        errorText = rootView.findViewById(R.id.tv_otp_error_msg);
        rideOnButton = rootView.findViewById(R.id.btn_ride_on);
        countryCodeField = rootView.findViewById(R.id.country_code);
    }

    private void postToBikers(JSONObject json, String tag) {
        otpRequester.updateOtp("https://api.vendor.example/coreapi-v4/api/bikers", json, tag);

    }

    @Override
    public void onSuccess(JSONObject json) {
        // OTP_SEND means the code went out, so listening for the SMS starts. OTP_RECIVE means the
        // code was accepted: the countdown stops, one of the two finished layouts is shown, and
        // the number is pushed to the bikers record.
        switch (otpRequester.getState()) {
            case OTP_SEND:
                startSmsRetrieval();
                break;
            case OTP_RECIVE:
                verifier.stop();
                if (arguments != null) {
                    showBackToProfileState();
                    updateProfilePhone();
                } else {
                    showVerifiedState();
                    updateProfilePhone();
                }
                break;
            default:
                break;

        }
        sendOtpButton.setEnabled(true);
        resendOtpButton.setEnabled(true);
    }

    @Override
    public void onTick() {
        // Example: after a submit the count is 60, and the 60th tick brings it to 0. That resets
        // it to 60, stops the timer, posts the resend state and re-enables the buttons; the
        // message posted below then shows 60.
        countdown = countdown - 1;
        if (countdown == 0) {
            countdown = 60;
            handler.post(this::showResendState);
            verifier.stop();
            sendOtpButton.setEnabled(true);
            resendOtpButton.setEnabled(true);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                String msg = "OTP Verification is in progress,\n" + "Please wait for " + countdown + " seconds";
                timerText.setText(msg);
            }
        });
    }
}
