/*
 * Hosts the app's main screen and routes requests into MaximusUIFragHandler by numbered fragment
 * id. Receivers, services and screens reach the running screen through the static instance, which
 * is set in onCreate and cleared in onDestroy, and call its public methods to open screens, show
 * alerts or forward data. The start intent is handled once, in onStart, after onCreate has added
 * Home. Later intents come through onNewIntent. Activity results and refresh notices go to the
 * single BaseFragment that last called setListener, and connectivity changes go to the screen on
 * top.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.theartofdev.edmodo.cropper.CropImage;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.sos.AlertDispatcher;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.CloudAlertRecord;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.fragments.my_profile.ProfileEditFragment;
import uk.co.galdedex.mytriumph.app.fragments.theft_alert.TheftAlert;
import uk.co.galdedex.mytriumph.app.local_notificatons.ReminderScheduler;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.managers.ride.RideRequestManager;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.ride.RideHolder;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.fragments.MaximusUIFragHandler;
import uk.co.galdedex.mytriumph.home.HomeFragment;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.navigation.screens.ScreenNavigator;
import uk.co.galdedex.mytriumph.settings.AlertSettings;

/**
 * The main screen: the toolbar, the navigation drawer and the fragment container that hosts the
 * in-app screens through MaximusUIFragHandler. It also routes the intents it is started with
 * (notification actions, a started ride, a changed email) and the alert broadcasts that
 * NotificationReceiver hands to the running instance.
 */
public class MaximusMainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        NetworkUtils.FeatureGateListener {

    /**
     * Screens that want to hear about refreshes of alert data register through setListener.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    private static final String TAG = "MaximusMainActivity";

    /**
     * The running main screen, read by receivers and services; null until the first onCreate and
     * again after onDestroy.
     */
    public static MaximusMainActivity instance = null;

    /**
     * The ride being edited, handed from the ride details form to the screens it opens.
     */
    private static RideInformation currentRide = null;

    /**
     * Package-private so that onNavigationItemSelected and onBackPressed can open and close the
     * drawer; it is bound in onCreate.
     */
    DrawerLayout drawerView;
    private NavigationView navigationView;
    /**
     * Created in onCreate. Every routing method below dereferences it, so none of them can be used
     * before onCreate has run.
     */
    private MaximusUIFragHandler fragmentNavigator = null;
    /**
     * The screen that gets this activity's results (crop, login screens), as in
     * MaximusProfileActivity.
     */
    private BaseFragment listener = null;
    /**
     * Set in onCreate when the activity is restored and in onStart after the first handling, so a
     * start intent is routed at most once per instance.
     */
    private boolean startIntentHandled = false;

    /**
     * The field is static and onDestroy does not clear it, so the last ride set stays readable
     * after the activity is gone.
     */
    public static RideInformation getCurrentRide() {
        return currentRide;
    }

    public void setCurrentRide(RideInformation ride) {
        currentRide = ride;
    }

    /**
     * True unless the main screen is resumed. The context is not needed: the application tracks
     * the main screen's visibility through its lifecycle callbacks.
     */
    public static boolean isAppInBackground(Context context) {
        // If the application instance is null, the app counts as in the background.
        MyTriumphApp app = MyTriumphApp.getInstance();
        return app == null || !app.isMainActivityVisible();
    }

    /**
     * Shows another rider's alert on the display, as the alert senders report the rider's own
     * response there: urgency, alert kind, alert id.
     */
    public static void sendDmAlertResponse(AlertReciveData alert) {
        // The alert id must parse as a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException and nothing is sent.
        JourneyManager.getInstance(MyTriumphApp.getInstance()).getSettings().sendAlertInfo(
                AlertSettings.ordinalFromCode(urgencyOf(alert.getCategory())),
                AlertSettings.ordinalFromAlertTag(alert.getAlertShortCode()),
                Integer.parseInt(alert.getAlertId()));
    }

    private static int urgencyOf(String category) {
        // The comparison is case-insensitive, with the literal on the left so that a null category
        // is safe. For example, "urgent" gives 2, "Critical" gives 3, and null or "INFO" gives 1.
        if ("URGENT".equalsIgnoreCase(category))
            return 2;
        else if ("CRITICAL".equalsIgnoreCase(category))
            return 3;
        return 1;
    }

    /**
     * This getter and getNavigator, getFragHandler and getScreenNavigator all return the same
     * navigator object, which is null before onCreate.
     */
    public MaximusUIFragHandler getFragmentNavigator() {
        return fragmentNavigator;
    }

    public MaximusUIFragHandler getNavigator() {
        return fragmentNavigator;
    }

    public MaximusUIFragHandler getFragHandler() {
        return fragmentNavigator;
    }

    public ScreenNavigator getScreenNavigator() {
        return fragmentNavigator;
    }

    /**
     * The three methods below all delegate here. Only the drawer's checked mark changes; no screen
     * is opened.
     */
    public void selectNavItem(int itemId) {
        navigationView.setCheckedItem(itemId);
    }

    public void setSelectedNavItem(int itemId) {
        selectNavItem(itemId);
    }

    public void setCheckedNavItem(int itemId) {
        selectNavItem(itemId);
    }

    public void highlightNavItem(int itemId) {
        selectNavItem(itemId);
    }

    /**
     * Only one listener is held at a time, and each call replaces the previous one. Both
     * onActivityResult and refreshListener deliver to whichever screen registered last.
     */
    public void setListener(BaseFragment listener) {
        this.listener = listener;
    }

    /**
     * Opens the login activity on the screen the request code names: 3 verifies the phone number
     * (fragment 17), 4 configures the communication module (fragment 14); any other code opens the
     * login flow. The result comes back to the registered listener.
     */
    public void openLoginScreen(int requestCode) {
        Intent intent = new Intent(this, MaximusLoginActivity.class);
        intent.putExtra("invoked_from", "home_screen");
        // Any other request code adds no invoked_reason extra. The same code comes back in
        // onActivityResult, which forwards it to the listener.
        if (requestCode == 3) {
            intent.putExtra("invoked_reason", "otp_verification");
        } else if (requestCode == 4) {
            intent.putExtra("invoked_reason", "cm_configuration");
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the re-login screen (fragment 51) for a changed email address.
     */
    public void openScreen(int requestCode, String email) {
        // The request code is the caller's choice; it is passed back unchanged to
        // onActivityResult.
        Intent intent = new Intent(this, MaximusLoginActivity.class);
        intent.putExtra("invoked_from", "home_screen");
        intent.putExtra("invoked_reason", "email_changed");
        intent.putExtra("email_id", email);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Goes back from the screen on top to the given one and hands it the data (a view for a plain
     * return, a chart point to show on the map).
     */
    public void openFragment(int fragType, Object data) {
        // FragmentManager.popBackStack only enqueues the pop, so onUpdate runs before the top
        // screen has actually been removed.
        getSupportFragmentManager().popBackStack();
        fragmentNavigator.onUpdate(data, fragType);
    }

    public void openFragmentWithData(int fragType, Object data) {
        openFragment(fragType, data);
    }

    /**
     * Shows the offline snackbar when there is no connection and returns the state, so callers
     * can stop before a network call.
     */
    public boolean checkConnectivity() {
        boolean connected = NetworkUtils.isConnected();
        if (!connected) {
            showNetworkSnackbar(false);
        }
        return connected;
    }

    /**
     * Fetches the updated ride; RideInfoListener then hands it to updateBike.
     */
    public void openRideSummary(int rideId, int bikerId) {
        // A new request manager is created on each call, and its listener holds this activity
        // until the response arrives.
        RideRequestManager rideRequest = new RideRequestManager();
        rideRequest.setResponseListener(new RideInfoListener(this));
        rideRequest.requestRideInfo("https://api.ride-cloud.example/coreapi-v4/api/rides/" + rideId + "/bikers/" + bikerId);
    }

    /**
     * Shows a fetched ride in the read-only ride details screen (fragment 8).
     */
    public void updateBike(RideInformation ride) {
        // The ride is stored both as currentRide and in the fragment's arguments, so the new
        // screen and later screens can read it either way.
        setCurrentRide(ride);
        Bundle args = new Bundle();
        args.putSerializable("ride", ride);
        fragmentNavigator.addFragWithArgs(8, args);
    }

    public void clearEmergencyReminder() {
        // A fresh ReminderScheduler is built on each call. Cancelling and rescheduling keep no
        // state in this activity.
        new ReminderScheduler(this).cancelEmergencyAlarm();
    }

    public void resetEmergencyReminder() {
        new ReminderScheduler(this).rescheduleEmergencyAtDefault();
    }

    /**
     * Another rider's alert: shown as a dialog over the current screen.
     */
    public void postAlertResponse(AlertReciveData alert) {
        new AlertDispatcher(this).dispatchAlert(alert);
    }

    /**
     * One of this rider's own alerts was delivered: the alerts screen (fragment 40) is told.
     */
    public void handleOutgoingAlert(CloudAlertRecord record, Context context) {
        fragmentNavigator.onUpdate(record, 40);
        refreshListener();
    }

    /**
     * The sender closed an alert: its dialog (shown under the alert id as tag) goes away, the
     * stored copy is dropped and the display is told.
     */
    public void closeAlertFragment(String alertTag, int urgency, int alertKind, int alertId) {
        // If no fragment carries the tag, or the tagged fragment is not a dialog, nothing is
        // dismissed.
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(alertTag);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
        // The stored alert is deleted and the display is told even when no dialog was found.
        new AlertDatabaseHelper(this).deleteReceivedAlert(alertTag);
        JourneyManager.getInstance(this).getSettings().sendAlertDismiss(
                AlertSettings.ordinalFromCode(urgency), alertKind, alertId,
                AlertSettings.IncomingAlertResponse.DM_INCOMING_ALERT_RSP_NONE.ordinal());
    }

    /**
     * A ride-cluster change for the SOS map (fragment 41).
     */
    public void handleDirectionUpdate(String clusterJson) {
        fragmentNavigator.onUpdate(clusterJson, 41);
    }

    public void handleHelpOnWay(String alertId, String message) {
        Logger.logInfo(TAG, "handleHelpOnWay " + alertId);
        // Only the message is shown to the rider; the alert id appears in the log alone.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A helper answered one of this rider's alerts: the alerts screen (fragment 40) is told.
     */
    public void reportOutgoingAlertSent(JSONObject response) {
        fragmentNavigator.onUpdate(response, 40);
        refreshListener();
    }

    private void refreshListener() {
        // The instanceof check also covers a null listener. A registered screen that does not
        // implement RefreshListener gets no refresh.
        if (listener instanceof RefreshListener) {
            ((RefreshListener) listener).onRefresh();
        }
    }

    /**
     * Routes the intents the main screen is started with: a started ride, notification actions,
     * and the return from a re-login after an email change.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        String data = intent.getStringExtra("data");
        // The notification that launched the intent is cancelled before routing. If the id extra
        // is missing, the default id 0 is cancelled.
        if (intent.hasExtra("notification_id")) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(intent.getIntExtra("notification_id", 0));
        }
        // The data extra is checked before the action. A "ride_started" or "ride_later" payload
        // therefore wins over any action carried in the same intent. A null data value matches
        // neither.
        if ("ride_started".equalsIgnoreCase(data)) {
            // The ride the planner stored in the session when the journey started.
            Bundle ride = new Bundle();
            // The ride id is read from the stored session, not from the intent.
            ride.putLong("ride", SecurePrefs.getInstance().getUserProfile().rideId);
            fragmentNavigator.addFragWithArgs(29, ride);
        } else if ("ride_later".equalsIgnoreCase(data)) {
            // A ride planned for later opens its details form; a rider whose phone is not verified
            // verifies it first (the OTP screen then opens the form).
            setCurrentRide(RideHolder.currentRide);
            UserSession session = SecurePrefs.getInstance().getUserProfile();
            // The OTP bundle is built on every call but used only for a rider who is not verified;
            // request_reason 1 tells that screen why it was opened.
            Bundle otp = new Bundle();
            otp.putInt("request_reason", 1);
            otp.putString("phone", session.getPhoneNumber());
            if (session.isOtpVerified()) {
                fragmentNavigator.addFrag(7);
            } else {
                fragmentNavigator.addFragWithArgs(12, otp);
            }
        } else if ("CHECK_BATTERY".equalsIgnoreCase(action)) {
            // A battery check opens its screen with no arguments.
            fragmentNavigator.addFrag(31);
        } else if ("CHECK_THEFT".equalsIgnoreCase(action)) {
            // Theft alerts open a separate activity rather than a fragment. The action and raw
            // data are passed on unchanged.
            Intent theft = new Intent(this, TheftAlert.class);
            theft.setAction(action);
            theft.putExtra("data", data);
            theft.putExtra("invoked_from", "notification");
            startActivity(theft);
        } else if ("UPDATE_RIDE".equalsIgnoreCase(action) && data != null) {
            try {
                JSONObject json = new JSONObject(data);
                // For example, {"ride_id":12,"biker_id":5} fetches ride 12 for biker 5. A missing
                // key becomes 0.
                openRideSummary(json.optInt("ride_id", 0), json.optInt("biker_id", 0));
            } catch (JSONException e) {
                // If the JSON is malformed, only a stack trace is printed and no screen opens.
                e.printStackTrace();
            }
        } else if ("SET_EMERGENCY_CONTACT".equalsIgnoreCase(action)) {
            // The raw data string is passed to the screen as its "action" argument.
            Bundle args = new Bundle();
            args.putString("action", data);
            fragmentNavigator.addFragWithArgs(11, args);
        } else if ("email_changed".equalsIgnoreCase(intent.getStringExtra("invoked_reason"))) {
            // This branch is reached only when no data or action check above matched, and the
            // reason is read from the invoked_reason extra.
            Bundle args = new Bundle();
            args.putString("action", "verify_email");
            fragmentNavigator.addFragWithArgs(11, args);
        }
    }

    private void showNetworkSnackbar(boolean connected) {
        String message = getString(connected ? R.string.str_connected_to_internet
                : R.string.str_network_connection_seems_off);
        // The snackbar is attached to the fab view, so the layout must contain R.id.fab.
        Snackbar.make(findViewById(R.id.fab), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // The snackbar appears for both gaining and losing the connection. Only the screen
        // currently on top is notified.
        showNetworkSnackbar(connected);
        fragmentNavigator.notifyConnectionChanged(fragmentNavigator.getTopFragId(), connected);
    }

    /**
     * Each drawer entry opens its screen under the entry's title, until the screen sets its own:
     * plan ride is the home screen's first tab.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // An id that matches no branch opens nothing, but still sets the title and closes the
        // drawer.
        int id = item.getItemId();
        if (id == R.id.nav_plan_ride) {
            fragmentNavigator.addFrag(0);
        } else if (id == R.id.nav_current_ride) {
            fragmentNavigator.addFrag(1);
        } else if (id == R.id.nav_ride_log) {
            fragmentNavigator.addFrag(19);
        } else if (id == R.id.nav_my_bike) {
            fragmentNavigator.addFrag(52);
        } else if (id == R.id.nav_acheivements) {
            fragmentNavigator.addFrag(4);
        } else if (id == R.id.nav_my_support) {
            fragmentNavigator.addFrag(45);
        }
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(item.getTitle());
        drawerView.closeDrawer(GravityCompat.START);
        // Returning true tells the NavigationView to show the item as selected.
        return true;
    }

    /**
     * Results of the login screens and of the image cropper go to the registered screen: a crop
     * (request 203) to the profile editor, everything else as a plain activity result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first lets the FragmentActivity machinery deliver results to any fragment
        // that started the request itself.
        super.onActivityResult(requestCode, resultCode, data);
        // For example, request 203 with a ProfileEditFragment registered goes to onImageCropped.
        // Request 203 with any other screen registered falls through to its plain
        // onActivityResult, and with no listener registered the result is dropped.
        if (requestCode == 203 && listener instanceof ProfileEditFragment) {
            ((ProfileEditFragment) listener).onImageCropped(CropImage.getActivityResult(data));
        } else if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back closes an open drawer first, then goes to the screen on top. From the home screen, or
     * with no screen, the task moves to the background: finishing would end the process (see
     * MyTriumphApp.onActivityDestroyed).
     */
    @Override
    public void onBackPressed() {
        // The top id is read before the drawer check. A value of 0 or less means the navigator
        // holds no screen.
        int top = fragmentNavigator.getTopFragId();
        if (drawerView.isDrawerOpen(GravityCompat.START)) {
            drawerView.closeDrawer(GravityCompat.START);
        } else if (top <= 0 || getSupportFragmentManager().findFragmentById(R.id.fragment_root) instanceof HomeFragment) {
            moveTaskToBack(true);
        } else {
            fragmentNavigator.onBackKeyPress(top);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is set first, so the receivers registered below can already find this
        // activity.
        instance = this;
        setContentView(R.layout.activity_maximus_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because tv_actionbar_title shows it instead, and
        // onNavigationItemSelected writes to that view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerView = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerView, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerView.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        fragmentNavigator = new MaximusUIFragHandler(getSupportFragmentManager(), R.id.fragment_root);

        // These registrations are undone in onDestroy, so each created instance registers and
        // unregisters once.
        MyTriumphApp.getInstance().registerReceivers();
        MyTriumphApp.getInstance().registerConnectionListener(this);
        // The weekly emergency-contact prompt, until the rider has a contact (ReminderScheduler).
        new ReminderScheduler(this).scheduleEmergencyAtDefault();

        if (savedInstanceState != null) {
            // The new navigator knows none of the restored screens: they are cleared, so Home is
            // added once, and the start intent, handled before, is not handled again.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            startIntentHandled = true;
        }
        // Home is added on every creation, after the restored stack has been cleared, and the
        // matching drawer entry is checked.
        fragmentNavigator.addFrag(0);
        selectNavItem(R.id.nav_plan_ride);
    }

    /**
     * The intent's screen replaces Home only once Home has added its own first screen, on the
     * first start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!startIntentHandled) {
            startIntentHandled = true;
            // Running the pending transactions first commits Home's add, so the intent's screen is
            // stacked above it rather than racing with it.
            getSupportFragmentManager().executePendingTransactions();
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch intent.
        setIntent(intent);
        // This is routed regardless of startIntentHandled; that flag only guards onStart.
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Receivers are unregistered before instance is nulled, so a broadcast can never find a
        // null instance while its receiver is still registered.
        MyTriumphApp.getInstance().unregisterReceivers();
        instance = null;
        super.onDestroy();
    }
}
