/*
 * Decides the first screen after launch from the stored UserSession and the launch intent's
 * invoked_from and invoked_reason extras, then either adds a fragment through fragmentHelper or
 * leaves for the main or profile activity. onCreate must fill invokedFrom, invokedReason and
 * notificationData and build fragmentHelper before it calls launchScreen, because both
 * launchScreen and navigateAfterLogin read them. navigateAfterLogin either returns a result to a
 * home-screen caller or starts the next activity; initLoginFlow stores the FCM token and default
 * settings before handing off to it. onBackPressed uses the same stored profile plus the top
 * fragment id.
 */
package uk.co.galdedex.mytriumph.app.activities;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import com.meldevo.app.communication.communication_protocol.Comm_Protocol;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.ui.biker.BikerViewModel;
import uk.co.galdedex.mytriumph.app.ui.registration.LoginViewModel;
import uk.co.galdedex.mytriumph.app.utils.AppPreferences;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.PermissionRequester;
import uk.co.galdedex.mytriumph.app.utils.PostLoginSetup;
import uk.co.galdedex.mytriumph.app.utils.UnitFormatter;
import uk.co.galdedex.mytriumph.auth.AuthRepository;
import uk.co.galdedex.mytriumph.core.managers.WelcomePrefs;
import uk.co.galdedex.mytriumph.profile.api.ProfileManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.fragments.FragmentLauncher;
import uk.co.galdedex.mytriumph.fragments.MaximusUIFragHandler;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.rideplanner.BikeRepository;

public class MaximusLoginActivity extends AppCompatActivity implements
        NetworkUtils.FeatureGateListener,
        Comm_Protocol.JNIEventListener,
        FragmentLauncher.Listener,
        ProfileManager.ProfileListener {

    /**
     * Built in onCreate against R.id.fragment_root; fragment switches, the top-fragment lookups in
     * onBackPressed and the connectivity forwarding all go through it, so it stays null until
     * onCreate has run.
     */
    MaximusUIFragHandler fragmentHelper = null;
    /**
     * The launch intent's "data" extra, captured in onCreate before launchScreen;
     * navigateAfterLogin forwards it to MaximusMainActivity only when it is non-null and
     * non-empty.
     */
    private String notificationData = null;
    /**
     * Filled from the "invoked_from" extra and left as the empty string when that extra, or every
     * extra, is absent, so onCreate never leaves it null for the equalsIgnoreCase checks.
     */
    String invokedFrom = "";
    /**
     * Same rule as invokedFrom, read from "invoked_reason"; it is consulted only when invokedFrom
     * is "home_screen".
     */
    String invokedReason = "";
    /**
     * Reset in onCreate, updated from a returning activity's extra in onActivityResult, and copied
     * into the cm_configuration result sent back to the caller.
     */
    boolean isPairedNewDevice = false;
    /**
     * Kept so that the email_changed branch of launchScreen can read the "email_id" extra.
     */
    private Intent launchIntent = null;
    private Dialog progressDialog = null;
    private boolean homeScreenLaunched = false;
    private Dialog errorDialog = null;
    private ProfileManager cmConnector = null;
    private String logTag = MaximusLoginActivity.class.getSimpleName();
    /**
     * The "ui_state" preferences, whose terms and privacy flags onCreate resets to false on every
     * creation.
     */
    SharedPreferences prefs;
    private LoginViewModel loginViewModel;
    private BikerViewModel bikerViewModel;
    private BikerEntity biker;

    public MaximusUIFragHandler getFragmentHelper() {
        return fragmentHelper;
    }

    /**
     * Saves a SettingsEntity with fixed defaults only when the repository returns none, so an
     * existing row is never overwritten: unit system 2, display mode 1, and notifications,
     * auto-connect, sound and vibration all off.
     */
    void createDefaultSettings() {
      BikeRepository settingsRepository = new BikeRepository(getApplication());
        SettingsEntity loginSettings = settingsRepository.getBike();
        if(null == loginSettings){
            SettingsEntity appSettings = new SettingsEntity();
            appSettings.setUnitSystem(2);
            appSettings.setDisplayMode(1);

            appSettings.setNotificationsEnabled(false);
            appSettings.setAutoConnectEnabled(false);
            appSettings.setSoundEnabled(false);
            appSettings.setVibrationEnabled(false);

            // The date pattern is taken from the device locale on first run, not from a fixed
            // string.
            appSettings.setDateFormat(UnitFormatter.getLocalDatePattern(this));

            settingsRepository.saveBike(appSettings);

        appSettings.setSynced(false);
        }

    }

    /**
     * Chooses the first screen. Branch order matters: no profile or a "meldania" account always
     * gets fragment 16. Next come the notification and home-screen launches, then an existing CM
     * serial number, then the email re-login case. Anything left goes through the full login flow.
     */
    private void launchScreen() {
        Logger.logInfo(logTag, "launchScreen");
        // Read once; null means no user is signed in.
        UserSession profileReg = SecurePrefs.getInstance().getUserProfile();

        // The null test short-circuits, so signInAccountType is read only on a stored profile, and
        // every branch after this one can rely on profileReg being non-null.
        if ((null == profileReg) || ((null != profileReg) && (profileReg.signInAccountType.equalsIgnoreCase("meldania")))) {
            fragmentHelper.addFragToContainer(16, R.id.fragment_root);
        } else if ((null != profileReg) && (invokedFrom.equalsIgnoreCase("notification"))) {
            navigateAfterLogin();
        } else if ((null != profileReg) && (invokedFrom.equalsIgnoreCase("home_screen"))) {
            // Only the three reasons below act here; any other invoked_reason from the home screen
            // adds no fragment.
            homeScreenLaunched = true;

            if (invokedReason.equalsIgnoreCase("cm_configuration")) {
                // The bundle echoes the caller's invoked_from and invoked_reason so that the
                // fragment knows it was opened from the home screen.
                Bundle bundle = new Bundle();
                bundle.putString("intentdata", "home_screen");
                bundle.putString("intentDataReason", "cm_configuration");
                Logger.logInfo(logTag, "registerCM");
                showCmConfigFragment(bundle);
            } else if (invokedReason.equalsIgnoreCase("otp_verification")) {
                Bundle bundle = new Bundle();
                bundle.putString("intentdata", "home_screen");
                bundle.putString("intentDataReason", "otp_verification");
                showOtpFragment(bundle);
            } else if (invokedReason.equalsIgnoreCase("email_changed")) {
                Logger.logInfo(logTag, "relogin_required");
                Bundle bundle = new Bundle();
                bundle.putBoolean("relogin_required", true);
                // Here the email comes from the intent's "email_id" extra; the relogin branch
                // further down takes it from the stored profile instead.
                bundle.putString("email", launchIntent.getStringExtra("email_id"));
                fragmentHelper.addFragWithArgsToContainer(51, bundle, R.id.fragment_root);
            }
        } else if ((null != profileReg) && (!profileReg.getCmSerialNumber().isEmpty())) {
            Logger.logInfo(logTag, "else - launchHomeActivity");
            navigateAfterLogin();
        } else if ((profileReg.getLoginType().equalsIgnoreCase("email"))
                && (profileReg.isReloginRequired())) {
            Logger.logInfo(logTag, "else - relogin_required");
            Bundle bundle = new Bundle();
            bundle.putBoolean("relogin_required", true);
            bundle.putString("email", profileReg.getEmail());
            fragmentHelper.addFragWithArgsToContainer(51, bundle, R.id.fragment_root);
        } else {
            Logger.logInfo(logTag, "else - showWelcomeFrag");
            initLoginFlow();
        }
    }

    /**
     * Adds fragment 17 with the caller's arguments; showOtpFragmentNoBundle adds the same id with
     * no arguments.
     */
    public void showOtpFragment(Bundle data) {
        fragmentHelper.addFragWithArgsToContainer(17, data, R.id.fragment_root);
    }

    /**
     * Fragment 14 is the same id that showLoginFragment adds without arguments.
     */
    public void showCmConfigFragment(Bundle data) {
        fragmentHelper.addFragWithArgsToContainer(14, data, R.id.fragment_root);
    }

    /**
     * Returns the current state and shows the offline snackbar only when disconnected; a connected
     * device gets no message from here.
     */
    public boolean checkNetworkConnection() {
        boolean isDeviceConnectedToInternet = NetworkUtils.isConnected();
        if (!isDeviceConnectedToInternet) {
            showNetworkSnackbar(isDeviceConnectedToInternet);
        }
        return isDeviceConnectedToInternet;
    }

    public String getNotificationData() {
        return notificationData;
    }

    public void showOtpFragmentNoBundle() {
        fragmentHelper.addFragToContainer(17, R.id.fragment_root);
    }

    /**
     * Runs PostLoginSetup and updates the biker flag, then picks an exit. A home-screen launch
     * finishes with a result for otp_verification or cm_configuration, or restarts
     * MaximusMainActivity for email_changed. Any other launch opens MaximusMainActivity or
     * MaximusProfileActivity and calls finishAffinity.
     */
    public void navigateAfterLogin() {
        PostLoginSetup utility = new PostLoginSetup(this);
        utility.run();

        // The repository has to be set on this activity-scoped ViewModel before updateBikerFlag is
        // called.
        loginViewModel  = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.setRepository(new AuthRepository(getApplicationContext()));
        loginViewModel.updateBikerFlag();

        homeScreenLaunched = true;
        // A home-screen launch with a reason other than the three below does nothing more here,
        // and the activity stays open.
        if (invokedFrom.equalsIgnoreCase("home_screen")) {
            Logger.logInfo(logTag, "home_scree");
            if (invokedReason.equalsIgnoreCase("otp_verification")) {
                Logger.logInfo(logTag, "otp_verification");
                // RESULT_OK is kept only when no profile is stored; with a profile the result
                // follows isOtpVerified, so an unverified number gives RESULT_CANCELED with
                // otp_status false.
                int resultCode = Activity.RESULT_OK;
                Intent data = new Intent(this, MaximusMainActivity.class);
                UserSession profileReg = SecurePrefs.getInstance().getUserProfile();
                if (null != profileReg) {
                    resultCode = (profileReg.isOtpVerified())? Activity.RESULT_OK: Activity.RESULT_CANCELED;
                    data.putExtra("otp_status", profileReg.isOtpVerified());
                    data.putExtra("verified_number", profileReg.getVerifiedNumber());
                }
                // The code and extras reflect the stored profile as it is now, after
                // PostLoginSetup has run.
                finishWithResult(resultCode, data);
                this.finish();
            } else if (invokedReason.equalsIgnoreCase("cm_configuration")) {
            Logger.logInfo(logTag, "cm_configuration");

            int resultCode = Activity.RESULT_OK;
            Intent data = new Intent(this, MaximusMainActivity.class);
            UserSession profileReg = SecurePrefs.getInstance().getUserProfile();
            if ((null != profileReg)) {
                // Mirrors isCmRegistered as in the OTP case, and adds the isPairedNewDevice value
                // taken from onActivityResult.
                resultCode = (profileReg.isCmRegistered())? Activity.RESULT_OK: Activity.RESULT_CANCELED;
                data.putExtra("cm_status", profileReg.isCmRegistered());
                data.putExtra("cm_serial_number", profileReg.getCmSerialNumber());
                data.putExtra("isPairedNewDevice", isPairedNewDevice);
            }
            finishWithResult(resultCode, data);
            this.finish();
        } else if (invokedReason.equalsIgnoreCase("email_changed")) {
                // Unlike the other two reasons, this one starts MaximusMainActivity again instead
                // of returning a result, and then clears the stored email-changed flag.
                Intent data = new Intent(this, MaximusMainActivity.class);
                data.putExtra("invoked_from", "home_screen");
                data.putExtra("invoked_reason", "email_changed");
                startActivity(data);
                this.finish();
                SecurePrefs.getInstance().setEmailChanged(false);
            }
        } else {
            WelcomePrefs prefs =  WelcomePrefs.getInstance(this);
            // Once the welcome screen's next step has been taken, the main activity opens directly
            // and carries the notification data, if there is any.
            if (prefs.isNextClicked()) {
                Logger.logInfo(logTag, "else part");

                Intent launchActivity = new Intent(this, MaximusMainActivity.class);
                String data = getNotificationData();
                if(null != data && !data.isEmpty()) {
                    Logger.logInfo("DEBUG", "notificationData received in Login ACtivity: " + data);
                    launchActivity.putExtra("data", data);
                }
                startActivity(launchActivity);
                this.finishAffinity();
            } else {
                // Without that step, the stored biker record decides whether profile setup is
                // still needed.
                bikerViewModel  =  ViewModelProviders.of(this).get(BikerViewModel.class);
                biker = bikerViewModel.getBiker();
                if(null != biker) {
                    String country = biker.getCountry();
                    String gender = biker.getGender();
                    String firstName = biker.getFirstName();
                    String lastName = biker.getLastName();
                    // All three tests must pass to open MaximusProfileActivity: country and gender
                    // are the literal text "null" in any case, and first name is an empty,
                    // non-null string. For example, country "UK" fails the first test and the main
                    // screen opens.
                    if ((null != country && !country.isEmpty() && country.equalsIgnoreCase("null"))&&
                            ((null != gender) && !gender.isEmpty() && gender.equalsIgnoreCase("null")) &&
                            ((null != firstName) && (firstName.isEmpty()))) {
                        Intent profile = new Intent(this, MaximusProfileActivity.class);

                        startActivity(profile);

                        this.finishAffinity();
                    } else {
                        Intent launchActivity = new Intent(this, MaximusMainActivity.class);

                        startActivity(launchActivity);

                        this.finishAffinity();
                    }
                } else {
                    // When there is no biker record at all, the user is also sent to profile
                    // setup.
                    Intent profile = new Intent(this, MaximusProfileActivity.class);

                    startActivity(profile);

                    this.finishAffinity();
                }
            }
        }
    }

    /**
     * Copies the FCM token from AppPreferences into the stored UserSession and saves it back. It
     * expects a stored profile because it dereferences it, and both calls of initLoginFlow in this
     * class happen only when a profile is stored.
     */
    public void registerFcmToken() {
        AppPreferences prefs =  new AppPreferences(getApplicationContext());
        JSONObject json = new JSONObject();
        // This activity is set as the ProfileManager's listener, so that object's callbacks arrive
        // at the listener overrides below.
        cmConnector = new ProfileManager();
        cmConnector.setListener(this);

        UserSession profileReg = SecurePrefs.getInstance().getUserProfile();
        profileReg.setFcmToken(prefs.getFcmToken());
        // Saving the whole profile back persists the new token in SecurePrefs.
        SecurePrefs.getInstance().saveUserProfile(profileReg);
        // the token itself is kept out of the log
        Logger.logInfo(logTag, "FCM token psot : " + (null != profileReg.getFcmToken() ? "[set]" : "null"));

    }

    public void showLoginFragment() {
        fragmentHelper.addFragToContainer(
                14,
                R.id.fragment_root);
    }

    public void requestAppPermissions() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        } else if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)  != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS);
        } else if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS)  != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS);
        } else if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)  != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)  != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if(ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH)  != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH);
        } else if(ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN)  != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_ADMIN);
        } else if(ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_PRIVILEGED)  != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_PRIVILEGED);
        } else if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)  != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else if(ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION)  != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION);
        } else if(ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)  != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET);
        } else if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)  != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_NETWORK_STATE);
        } else if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)  != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_NETWORK_STATE);
        } else if(ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)  != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS);
        } else if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)  != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);
        }
            // This request runs on every call, whichever branch above matched, and asks for the
            // whole list at once under code 1; the answers arrive in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_CONTACTS,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN,
                            Manifest.permission.BLUETOOTH_PRIVILEGED,
                            Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                                    ACCESS_FINE_LOCATION},
                    1);
    }

    /**
     * Order matters: the token and default settings are stored before navigateAfterLogin, because
     * most of its branches finish this activity.
     */
    public void initLoginFlow() {
        registerFcmToken();
        createDefaultSettings();
        navigateAfterLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The display pairing (DMPairAndConnectActivity) started from the CM setup screen
        if (data != null && data.hasExtra("isPairedNewDevice")) {
            // The value is kept until navigateAfterLogin's cm_configuration branch copies it into
            // the result; a returning intent without the extra leaves the previous value in place.
            isPairedNewDevice = data.getBooleanExtra("isPairedNewDevice", false);
        }
    }


    /**
     * Back behaviour depends on whether a profile is stored and on the id of the top fragment.
     * With a profile, an id not handled below finishes the activity; without a profile, only ids
     * 10, 50 and 16 react.
     */
    @Override
    public void  onBackPressed(){
        UserSession appReg = SecurePrefs.getInstance().getUserProfile();
        if(null != appReg)
        {
            // On fragment 17, a home-screen launch finishes without setting a result, so the
            // caller sees RESULT_CANCELED; other launches go back to fragment 14.
            if (fragmentHelper.getTopFragId() == 17) {
                if(null != invokedFrom)
                {
                    if(invokedFrom.equalsIgnoreCase("home_screen")){
                        this.finish();
                    }
                    else{
                        fragmentHelper.addFragToContainer(
                                14,
                                R.id.fragment_root);
                    }
                }
                else
                {
                    this.finish();
                }
            } else if (fragmentHelper.getTopFragId() == 14) {
                if(null != invokedFrom)
                {
                    if(invokedFrom.equalsIgnoreCase("home_screen")){
                        this.finish();
                    }
                    else{
                        initLoginFlow();
                    }
                }
                else
                {
                    this.finish();
                }

            } else if (fragmentHelper.getTopFragId() == 18) {
                // Non-home launches send the whole task to the background instead of finishing, so
                // this screen is kept.
                if (invokedFrom.equalsIgnoreCase("home_screen")) {
                    this.finish();
                } else {
                    moveTaskToBack(true);
                }
            } else if (fragmentHelper.getTopFragId() == 10) {
                // Fragments 10 and 51 receive the back key through the handler and decide for
                // themselves what it does.
                fragmentHelper.onBackKeyPress(10);
            } else if (fragmentHelper.getTopFragId() == 51) {
                fragmentHelper.onBackKeyPress(51);
            } else {
                finish();
            }
        }
        else
        {
            // Without a profile, only these three ids handle back; on any other top fragment the
            // key has no effect.
            if (fragmentHelper.getTopFragId() == 10) {
                fragmentHelper.onBackKeyPress(10);
            }
            else if (fragmentHelper.getTopFragId() == 50) {
                fragmentHelper.onBackKeyPress(50);
            }
            else if (fragmentHelper.getTopFragId() == 16) {
                fragmentHelper.onBackKeyPress(16);
            }

        }
    }

    /**
     * Builds state in the order launchScreen needs it: fullscreen window, reset ui_state flags,
     * launch extras, fragmentHelper, then notificationData, all before the first screen is chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login_activity_main);

        prefs = getSharedPreferences("ui_state", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("terms", false);
        editor.putBoolean("privacy", false);
        // commit writes synchronously, so both flags are already false before any fragment reads
        // them.
        editor.commit();

        isPairedNewDevice = false;
        homeScreenLaunched = false;
        launchIntent = getIntent();
        // With no extras at all, both fields keep their empty-string defaults.
        if (null != launchIntent.getExtras()) {
            if (null != launchIntent.getStringExtra("invoked_from")) {
                invokedFrom = getIntent().getStringExtra("invoked_from");
            } else {
                invokedFrom = "";
            }
            if (null != launchIntent.getStringExtra("invoked_reason")) {
                invokedReason = getIntent().getStringExtra("invoked_reason");
            } else {
                invokedReason = "";
            }
        }

        fragmentHelper = new MaximusUIFragHandler(
                getSupportFragmentManager(),
                R.id.fragment_root);
        requestAppPermissions();
        // Captured before launchScreen, because its notification branch forwards this value
        // through navigateAfterLogin.
        if (null != getIntent().getExtras() || null != getIntent().getStringExtra("data")) {
            notificationData = getIntent().getStringExtra("data");
            Logger.logInfo("DEBUG", "notificationData received in Login ACtivity: " + notificationData);
        }
        progressDialog = null;
        launchScreen();
        // Registered after launchScreen; onConnectionChanged below then forwards each change to
        // the top fragment.
        MyTriumphApp.getInstance().registerConnectionListener(this);
        checkNetworkConnection();

        // FragmentLauncher is built only when the device is online, with this activity as its
        // listener.
        if(NetworkUtils.isConnected()) {
            FragmentLauncher.Builder builder = FragmentLauncher.builder(this);
            builder.setListener(this);
            builder.build();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed so that their windows do not outlive the activity.
        if ((null != progressDialog) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
        if ((null != errorDialog) && (errorDialog.isShowing())) {
            errorDialog.dismiss();
        }
        errorDialog = null;
        homeScreenLaunched = false;
        // The next screen may have registered itself already; only this screen's registration goes.
        if (NetworkUtils.featureGateListener == this) {
            MyTriumphApp.getInstance().registerConnectionListener(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A screen's own request (the CM setup's camera) goes back to its requester.
        PermissionRequester.dispatchPermissionResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.logInfo(logTag, "Permission Granted");
                }
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Both states use the same text colour; the snackbar is anchored to the R.id.fab view, and its
     * text view is found by R.id.snackbar_text.
     */
    private void showNetworkSnackbar(final boolean connected) {
        String message;
        int color;
        if (connected) {
            message = getResources().getString(R.string.str_connected_to_internet);
            color = -1;
        } else {
            message = getResources().getString(R.string.str_network_connection_seems_off);
            color = -1;
        }
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.fab), message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(color);
        if (!snackbar.isShown()) {
            snackbar.show();
        }
    }

    /**
     * Only logs the response; apart from onConnectionChanged, the remaining protocol and network
     * callbacks in this class have empty bodies.
     */
    @Override
    public void onSuccess(JSONObject response) {
        Logger.logInfo("Tag", response.toString());
    }




    @Override
    public void onAckReceive(int i, int i1, int i2) {

    }

    @Override
    public void onDMKeyPressEvent(int i, int i1) {

    }

    @Override
    public void onSensorUpdate(int sensorId, int value) {

    }

    @Override
    public void onDMOutgoingAlertGenerationEvent(int pressType, int responseTimeout) {

    }

    @Override
    public void onDMIncomingAlertRsp(int pressType, int pressAction, int callErrorType, int messageErrorType) {

    }

    @Override
    public void onUSBConnectionEvent(int connStatus) {

    }

    @Override
    public void onBatteryDMChargingEvent(int usbChargeStatus, int bmsChargeStatus) {

    }


    /**
     * Shows the snackbar for both going online and going offline, then passes the new state to
     * whichever fragment id is on top.
     */
    @Override
    public void onConnectionChanged(boolean isDeviceConnectedToInternet) {
        showNetworkSnackbar(isDeviceConnectedToInternet);
        fragmentHelper.notifyConnectionChanged(
                fragmentHelper.getTopFragId(), isDeviceConnectedToInternet);
    }

    /**
     * setResult must come before finish for the caller to receive the code and data.
     */
    public void finishWithResult(int result, Intent data) {
        setResult(result, data);
        finish();
    }

    @Override
    public void onSuccess(JSONArray response) {

    }

    @Override
    public void onCallBack(byte[] responseType, int failureID) {
    }

    @Override
    public void onDMOutgoingAlertModeEntry() {

    }

    @Override
    public void onDMOutgoingAlertModeExit() {
    }

    @Override
    public void onDMIncomingAlertClose(int closeStatus, int duration, int startupDelay, int messageErrorType) {

    }

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onError(String error) {

    }
}
