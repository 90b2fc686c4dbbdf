/*
 * Verifies by one-time code the phone number passed in the "phone" argument. onActivityCreated
 * binds the views, registers an SMS receiver and posts the biker id and number. onSuccess then
 * moves on according to the client's state: after the update it requests a code and starts the
 * countdown timer, and after validation it calls showOtp, which saves the number as verified and
 * navigates. Each code the receiver delivers is sent for validation. The timer's ticks count
 * seconds_left down, and the screen is left when the count reaches zero or any request fails.
 */
package uk.co.galdedex.mytriumph.app.fragments.my_profile;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.PeriodicTimer;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.profile.api.OtpManager;
import uk.co.galdedex.mytriumph.profile.api.ProfileManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class OtpFragment extends BaseFragment implements OtpManager.OtpListener, PeriodicTimer.TickListener {


    SmsOtpReceiver smsReceiver;
    TextView mobileText;
    TextView countdownText;

    OtpManager apiClient;
    private boolean otpVerified;

    private RelativeLayout verifyLayout;

    private RelativeLayout progressLayout;

    SecurePrefs sessionManager;

    UserSession userSession;
    private PeriodicTimer otpTimer;

    private View rootView = null;


    /**
     * The filter below is built from this value when the object is constructed, so assigning
     * SMS_ACTION later does not change the registered filter.
     */
    public String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    IntentFilter filter = new IntentFilter(SMS_ACTION);


    /**
     * Stays -1 until onResume reads "request_reason" (default 0); the delayed step in showOtp
     * picks its destination from it.
     */
    private int requestReason = -1;


    String mobile_Number = "";
    /**
     * Carries the countdown text updates; onDestroyView clears it, dropping any update still
     * pending.
     */
    private final Handler handler = new Handler();

    /**
     * Counts timer ticks down from 60 and goes back to 60 on reaching zero.
     */
    int seconds_left = 60;

    /**
     * Called from onSuccess only after the bike-type update succeeds; the server's reply arrives
     * through onSuccess or onError.
     */
    private void sendOtp(){
        try {
            JSONObject requestParams =  new JSONObject();
            requestParams.put("mobile",mobile_Number);
            apiClient.sendOtp("https://api.example/coreapi-v4/api/bikers/generate_otp", requestParams);
        }catch (Exception e){
        }
    }

    /**
     * Runs after validation succeeds. It swaps the progress layout for the verify layout. After
     * 2000 ms it marks the stored profile's number as verified and navigates by requestReason: 1
     * goes to 7 with no arguments, 2 stays on this screen, and any other value, 0 or -1 included,
     * goes to 11.
     */
    private void showOtp(){
        verifyLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        // This local handler is not the field, so removeCallbacksAndMessages in onDestroyView does
        // not cancel this delayed step.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The profile is only saved when one was stored; the navigation below runs either
                // way.
                if (userSession != null){
                    userSession.phoneMobile = mobile_Number;
                    userSession.setPhoneVerified(true);

                    sessionManager.saveUserProfile(userSession);
                }
                if(requestReason == 1){
                    navigator.navigateWithArgs(7, null);

                }else  if(requestReason == 2) {

                }
                else {
                    navigator.navigateTo(11);
                }

            }
        },2000);
    }


    @Override
    public void onBackPressed2() {

        super.onBackPressed2();

        navigator.navigateTo(11);

    }

    /**
     * First request of the flow; when it succeeds (state OTP_UPDATE), onSuccess sends the code. It
     * relies on userSession, which onActivityCreated loads just before calling it.
     */
    public void updateBikeType() {
        try {
            JSONObject requestParams =  new JSONObject();
            requestParams.put("id", userSession.bikerId);
            requestParams.put("phone_mobile1", mobile_Number);
            postToApi(requestParams, "uupdate_bike_type");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds views in rootView, so it must run after onCreateView. The progress layout stays
     * visible until validation succeeds. Only mobileText, verifyLayout, progressLayout and
     * countdownText are kept.
     */
    public void bindViews() {
        mobileText = rootView.findViewById(R.id.mobile_no);

        TextView textTimer = rootView.findViewById(R.id.txtVerifyOTPTimer);

        this.verifyLayout = rootView.findViewById(R.id.lay_verify);

        ImageView profile_oval = rootView.findViewById(R.id.iv_profile_oval);
        ImageView signup_oval = rootView.findViewById(R.id.iv_signup_oval);
        ImageView otp_oval = rootView.findViewById(R.id.iv_otp_oval);

        this.progressLayout = rootView.findViewById(R.id.lay_progressBar);
        progressLayout.setVisibility(View.VISIBLE);
        countdownText = rootView.findViewById(R.id.tv_couter_otp);

        ProgressBar progressBarOTP = rootView.findViewById(R.id.progressBarOTP);

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MaximusMainActivity; it supplies the navigator used by every
        // navigation call here.
        this.activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();

        LoadingDialog progressDialog = new LoadingDialog(getActivity());

        bindViews();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);


        // The "phone" argument must be set; it is shown on screen and sent in every request.
        mobile_Number = getArguments().getString("phone");
        ProfileManager controller = new ProfileManager();

        mobileText.setText(mobile_Number);

        smsReceiver = new SmsOtpReceiver();

        // Registered here and unregistered in onDestroyView, so the receiver lives only as long as
        // the view.
        getActivity().registerReceiver(smsReceiver, filter);


        sessionManager = SecurePrefs.getInstance();

        userSession = sessionManager.getUserProfile();

        apiClient = new OtpManager();
        apiClient.setListener(this);

        updateBikeType();

        otpTimer = new PeriodicTimer();
        otpTimer.setListener(this);


        // A successful validation reply reaches onSuccess in state OTP_RECIVE.
        smsReceiver.setListener(new SmsOtpReceiver.OtpListener() {
            @Override
            public void onOtpReceived(String otp){
                Logger.logDebug("OTP" , " Pass ");
                otpVerified = true;
                 try {
                     JSONObject requestParams = new JSONObject();
                     requestParams.put("mobile", mobile_Number);
                     requestParams.put("otp", otp);
                     apiClient.receiveOtp("https://api.example/coreapi-v4/api/bikers/validate_otp", requestParams);

                 }
                 catch (Exception e){

                 }

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_otp, null);

        return rootView;
    }

    @Override
    public void onError(String message) {
        // A failed request at any step stops the countdown and leaves for 11.
        Toast.makeText(getActivity(), ""+message, Toast.LENGTH_SHORT).show();
        navigator.navigateTo(11);
        otpTimer.stop();

    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();


        if(getArguments() != null) {
            // Read on every resume, so it is set before the delayed step in showOtp reads it.
            requestReason = getArguments().getInt("request_reason",0);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // otpTimer is still null if onActivityCreated never ran.
        if (otpTimer != null) {
            otpTimer.stop();
        }
        handler.removeCallbacksAndMessages(null);
        if (smsReceiver != null) {
            // Nulled after unregistering so that a second call does not unregister it again.
            getActivity().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        super.onDestroyView();
    }

    private void postToApi(JSONObject requestParams, String state){
        apiClient.updateOtp("https://api.example/coreapi-v4/api/bikers", requestParams, state);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The client's state says which request this reply answers; other states do nothing.
        switch (apiClient.getState()){
            case OTP_UPDATE:
             sendOtp();
             otpTimer.start();
                break;
            case OTP_RECIVE:
                showOtp();
                // Stopping here keeps onTick from navigating away while showOtp's delayed step is
                // pending.
                otpTimer.stop();
                break;
        }
    }

    @Override
    public void onStop2() {


    }



    @Override
    public void onTick() {
        // With 60 ticks, the 60th brings the count to 0, resets it to 60, stops the timer and
        // leaves for 11, so the last text posted shows 60.
        seconds_left--;
        Logger.logDebug("timer","value"+seconds_left);
        if(seconds_left == 0) {
            seconds_left = 60;
            otpTimer.stop();
            navigator.navigateTo(11);

        }
        // Posted through the field handler so onDestroyView can drop updates that have not run
        // yet.
        handler.post(new Runnable() {
            @Override
            public void run() {
                countdownText.setText(""+seconds_left);
            }
        });
    }
}
