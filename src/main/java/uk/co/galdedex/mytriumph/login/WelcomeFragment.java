/*
 * Welcome screen that reads the stored user session to choose which button to offer and how to
 * word the welcome, then registers the push token and posts the biker's profile to the backend.
 * onCreateView inflates the layout into rootView. onActivityCreated then sets the title, builds
 * the views, wires both buttons to the login activity and starts the two network calls. Replies to
 * the token request come back through the ProfileListener callbacks and are matched using
 * fcmRequest, which onStop clears. updateWelcomeMessage stamps a registration date into the
 * session each time it runs, so a first visit and later visits take different branches.
 */
package uk.co.galdedex.mytriumph.login;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.app.utils.AppPreferences;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.profile.api.ProfileManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.network.JsonRequestSender;

public class WelcomeFragment extends BaseFragment implements ProfileManager.ProfileListener {

    MaximusLoginActivity loginActivity = null;
    private View rootView;
    private Button setupButton, launchHomeButton;
    private TextView welcomeMessage1, welcomeMessage2;
    private RelativeLayout welcomeLayout;
    /**
     * Token request currently in flight. onSuccess checks it to recognise the reply, and onStop
     * sets it to null so replies arriving after the fragment stops are ignored.
     */
    private ProfileManager fcmRequest;

    /**
     * The session's cmRegistered flag is what counts as a linked device.
     */
    private boolean isDeviceLinked() {
        UserSession session = SecurePrefs.getInstance().getUserProfile();
        return session.cmRegistered;
    }

    /**
     * Any positive vehicleId means a bike is on the account; 0 or a negative id means none.
     */
    private boolean isBikeAdded()  {
        UserSession session = SecurePrefs.getInstance().getUserProfile();
        return session.vehicleId > 0;
    }

    private void setUpViews() {
        setupButton = rootView.findViewById(R.id.btn_set_up_device);
        launchHomeButton = rootView.findViewById(R.id.btn_launch_home);
        // The setup button appears only when there is neither a linked device nor a bike. If
        // either one exists, setup is hidden and the home button is shown instead.
        if (!isDeviceLinked() && !isBikeAdded()) {
            setupButton.setVisibility(View.VISIBLE);
        }
        else {
            setupButton.setVisibility(View.GONE);
            launchHomeButton.setVisibility(View.VISIBLE);
        }
        welcomeMessage1 = rootView.findViewById(R.id.tv_welcome_user_msg1);
        welcomeMessage2 = rootView.findViewById(R.id.tv_welcome_user_msg2);
        welcomeLayout = rootView.findViewById(R.id.lyt_welcome_msg);
        // Runs after the message views are looked up, since it writes into them.
        updateWelcomeMessage();
    }

    private void sendProfileToServer() {
        UserSession session = SecurePrefs.getInstance().getUserProfile();
        JSONObject profileObj = null;
        // A new account has no name at the backend yet: the name typed at sign-up goes instead.
        if (TextUtils.isEmpty(session.getFirstName()) && !TextUtils.isEmpty(session.getUsername())) {
            // Trims first, then splits at the first space only. "Ana Maria Lopez" gives first name
            // "Ana" and last name "Maria Lopez". A single word such as "Ana" gives only a first
            // name and keeps the stored last name.
            String[] typedName = session.getUsername().trim().split(" ", 2);
            session.firstName = typedName[0];
            session.lastName = typedName.length > 1 ? typedName[1] : session.lastName;
            // Saved back, so later reads of the session see the split name.
            SecurePrefs.getInstance().saveUserProfile(session);
        }

        try {
            // The object exists before any put, so if a put throws, the request still goes out
            // carrying the fields added so far.
            profileObj = new JSONObject();
            profileObj.put("id", session.getBikerId());
            profileObj.put("profile_image_url", session.getProfileImageUrl());
            profileObj.put("first_name", session.getFirstName());
            profileObj.put("last_name", session.getLastName());
            Logger.logInfo("WelcomeFrag","profile_image_url: "+session.getProfileImageUrl());
        } catch (Exception e) {
            Logger.logInfo("WelcomeFrag","Exception: "+e.getMessage());
        }
        JsonRequestSender jsonRequestSender = new JsonRequestSender();
        jsonRequestSender.sendJsonRequest("https://cloud.vendor.example/coreapi-v4/api/bikers", profileObj);
    }

    @Override
    public void onSuccess(String data) {

    }

    /**
     * Only the push-token reply is acted on, and only by logging it. A null fcmRequest, which
     * happens after onStop, or any other request type does nothing.
     */
    @Override
    public void onSuccess(JSONObject data) {
        if (fcmRequest != null) {
            switch (fcmRequest.getRequestType()) {
                case POST_FCM_TOKEN: {
                    Logger.logInfo("WelcomeFrag", "FCM status" + data);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(JSONArray data) {

    }

    @Override
    public void onError(String error) {

    }

    /**
     * Hands navigation to the login activity. loginActivity is assigned in onActivityCreated
     * before the click listeners are attached, so it is set by the time a click arrives.
     */
    void launchHome() {
        loginActivity.navigateAfterLogin();
    }

    @Override
    public void onStop() {
        super.onStop();
        fcmRequest = null;
    }

    /**
     * Copies the token from AppPreferences into the stored session and saves it, then posts it
     * with device_os "android". This fragment is the listener, so the reply arrives in the
     * onSuccess/onError callbacks. The log records only whether a token is present, not its value.
     */
    public void registerFcmToken() {
        AppPreferences appPreferences = new AppPreferences(getContext());
        JSONObject data = new JSONObject();
        fcmRequest = new ProfileManager();
        fcmRequest.setListener(this);
        try {
            UserSession profile = SecurePrefs.getInstance().getUserProfile();
            profile.setFcmToken(appPreferences.getToken());
            SecurePrefs.getInstance().saveUserProfile(profile);
            Logger.logInfo("WelcomeFrag", "FCM token psot : " + (profile.getFcmToken() != null ? "[set]" : "null"));
            data.put("token", profile.getFcmToken());
            data.put("device_os", "android");
            fcmRequest.registerFcmToken("https://cloud.vendor.example/coreapi-v4/api/bikers/tokens", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void openDeviceSetup() {
        loginActivity.showLoginFragment();

    }

    /**
     * An empty registration date marks the first visit, which shows both message lines. Any other
     * date hides the extra layout and the second line. Either way, the date is then overwritten
     * with the current UTC time and saved, so later calls take the returning branch once a
     * non-empty timestamp is stored.
     */
    void updateWelcomeMessage() {
        SpannableStringBuilder sb;
        StyleSpan bss;
        ForegroundColorSpan fcs;
        UserSession profile = SecurePrefs.getInstance().getUserProfile();
        if (profile.getRegistrationDate().isEmpty()) {
            String name;
            // The username is used when present; otherwise first and last name are joined with one
            // space.
            if (!profile.getUsername().isEmpty()) {
                name = profile.getUsername();
            } else {
                name = profile.getFirstName() + " " + profile.lastName;
            }
            String message1 = "welcome_user_msg1";
            sb = new SpannableStringBuilder(message1);
            // indexOf returns -1 when the name does not occur in the message, and the check below
            // then skips the span, which would otherwise start at a negative index. Example: "Sam"
            // not found gives start -1 and end 2, so no span is set.
            int startIndex = message1.indexOf(name);
            int endIndex = startIndex + name.length();
            fcs = new ForegroundColorSpan(Color.parseColor("#000000"));
            if (startIndex >= 0) {
                sb.setSpan(fcs, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            welcomeMessage1.setText(sb);
            welcomeMessage2.setVisibility(View.VISIBLE);
            welcomeMessage2.setText("welcome_user_msg3");
        } else {
            String name;
            if (!profile.getUsername().isEmpty()) {
                name = profile.getUsername();
            } else {
                name = profile.getFirstName() + " " + profile.lastName;
            }
            String message1 = "welcome_user_msg1";
            sb = new SpannableStringBuilder(message1);
            bss = new StyleSpan(Typeface.BOLD);
            int startIndex = message1.indexOf(name);
            int endIndex = startIndex + name.length();
            fcs = new ForegroundColorSpan(Color.parseColor("#000000"));
            if (startIndex >= 0) {
                sb.setSpan(fcs, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            welcomeMessage1.setText(sb);
            welcomeLayout.setVisibility(View.GONE);
            welcomeMessage2.setVisibility(View.GONE);
        }
        // Update registration date
        profile.setRegistrationDate(AppUtils.currentUtcTimestamp());
        SecurePrefs.getInstance().saveRegistrationDate(profile);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginActivity = ((MaximusLoginActivity) getActivity());
        super.setSignUpTitle(loginActivity, "sign_up_text");
        // Must run before the listeners are attached, because it is what assigns setupButton and
        // launchHomeButton.
        setUpViews();
        LoadingDialog dialog = new LoadingDialog(getActivity());
        setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeviceSetup();
            }
        });
        launchHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchHome();
            }
        });
        // Token registration starts before the profile post, and both are sent every time
        // onActivityCreated runs.
        registerFcmToken();
        sendProfileToServer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; setUpViews later looks up its child views in
        // rootView.
        rootView = inflater.inflate(R.layout.welcome_frag, null);
        return rootView;
    }
}
