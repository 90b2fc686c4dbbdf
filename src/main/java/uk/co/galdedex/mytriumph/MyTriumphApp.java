/*
 * Application subclass that starts the SDKs, remote config and Bluetooth communication protocol,
 * and follows the activity lifecycle to track the current activity and the main activity's
 * visibility. onCreate stores the static instance first, so getInstance and getAppContext only
 * work after it runs. Creating the main or bike-selection activity binds the Bluetooth service;
 * destroying the main activity releases protocol and service and ends the process.
 * registerReceivers and unregisterReceivers pair up and are public, not called within this class.
 * The Volley queue, image loader and what3words engine are created lazily when first asked for.
 */
package uk.co.galdedex.mytriumph;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;


import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;
import com.meldevo.app.communication.communication_protocol.Comm_Protocol;
import com.meldevo.app.communication.communication_protocol.CommandDispatcher;
import com.facebook.i;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.what3words.javasdk.IEngine;
import com.what3words.javasdk.W3wEngines;

import java.util.HashMap;
import java.util.Map;

import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.activities.SelectBikeActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.NotificationReceiver;
import uk.co.galdedex.mytriumph.app.cloud_notification.sos.HelpStateHolder;
import uk.co.galdedex.mytriumph.app.navigation.LocationReceiver;
import uk.co.galdedex.mytriumph.app.local_notificatons.EmergencyReminderReceiver;
import uk.co.galdedex.mytriumph.app.local_notificatons.NotificationStateChangeReciever;
import uk.co.galdedex.mytriumph.app.local_notificatons.OtpReminderReceiver;
import uk.co.galdedex.mytriumph.app.receiver.TimechangeAlarmReceiver;
import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.database.bike.MaximusDBHelper;
import uk.co.galdedex.mytriumph.cloud.api.OAuthClient;
import uk.co.galdedex.mytriumph.core.managers.bluetooth.BluetoothManager;
import uk.co.galdedex.mytriumph.cloud.ImageCache;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.navigation.events.NavigationEventReceiver;
import uk.co.galdedex.mytriumph.core.managers.notification.NotificationController;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.cloud.user.UserManager;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.receivers.FcmActionReceiver;
import uk.co.galdedex.mytriumph.receivers.LocalReminderReceiver;

public class MyTriumphApp extends Application implements
        Application.ActivityLifecycleCallbacks {
    /**
     * Used both as the log tag and as the default Volley request tag.
     */
    private static final String TAG = "MyTriumphApp";

    /**
     * Set in onCreate; null before that runs.
     */
    private static MyTriumphApp instance;

    /**
     * Updated on every activity create and resume, so it holds the most recently created or
     * resumed activity.
     */
    private Activity currentActivity = null;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /**
     * True between the main activity's resume and its stop or destroy.
     */
    private boolean mainActivityVisible = false;
    private boolean mainActivityDestroyed = false;

    /**
     * Created in initCommProtocol and set back to null by releaseCommProtocol.
     */
    private Comm_Protocol commProtocol = null;
    private CommandDispatcher commProtocolHelper = null;
    private BluetoothManager bleStateReceiver = null;
    private IEngine what3wordsEngine = null;
    private NetworkUtils connectivityReceiver = null;
    private NotificationReceiver notificationReceiver = null;
    private FcmActionReceiver fcmActionReceiver = null;
    private LocalReminderReceiver localReminderReceiver = null;
    private OtpReminderReceiver otpReminderReceiver = null;
    private EmergencyReminderReceiver emergencyContactReminderReceiver = null;
    private LocationReceiver locationBroadcastReceiver = null;
    private NavigationEventReceiver navigationEventReceiver = null;
    private TimechangeAlarmReceiver timeChangeReceiver = null;
    private NotificationStateChangeReciever notificationStateChangeReceiver = null;


    /**
     * Assigned in initRemoteConfig; null until then.
     */
    FirebaseRemoteConfig remoteConfig;

    static {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
    }

    /**
     * Releases the Bluetooth manager, then the protocol, then the service, and only then exits.
     * System.exit(0) ends the process, so nothing after this call runs.
     */
    private void shutdown() {
        BluetoothServiceManager.getInstance()
                .releaseBluetoothManager();
        releaseCommProtocol();
        BluetoothServiceManager.getInstance().release();
        commProtocolHelper = null;
        System.exit(0);
    }

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static synchronized MyTriumphApp getInstance() {
        return instance;
    }

    /**
     * Called from onCreate after the instance is stored. If the what3words engine fails to build,
     * the exception is printed and the field stays null, so getWhat3wordsEngine tries again later.
     */
    private void initLibraries() {
        FirebaseApp.initializeApp(this);
        MaximusDBHelper.getInstance(this);
        NotificationController.init(this);
        UserManager.getInstance();
        i.sdkInitialize(this);
        SecurePrefs.getInstance().init(getApplicationContext());
        JourneyManager.getInstance(this);
        try {
            what3wordsEngine = W3wEngines.newDeviceEngine(this);
        } catch (Exception e) {
            System.out.println(e);
        }

        initRemoteConfig();
    }

    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // These defaults apply until a fetch succeeds and its values are activated.
        Map<String, Object> defaultConfigMap = new HashMap<>();
        defaultConfigMap.put("force_update_required", false);
        defaultConfigMap.put("force_update_current_version", "1.1.2");
        defaultConfigMap.put("force_update_store_url", "https://play.google.com/store/apps/details?id=" + getPackageName());

        remoteConfig.setDefaults(defaultConfigMap);

        // The argument is the cache expiry in seconds, so values cached within the last 60 seconds
        // are reused instead of fetched again.
        remoteConfig.fetch(60L).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                if (task.isSuccessful()) {
                    Logger.logInfo(TAG, "remote config is fetched.");
                    // Activation runs only on success; a failed fetch leaves the defaults or
                    // earlier values in force.
                    remoteConfig.activateFetched();
                }
            }
        });
    }

    /**
     * This applies to every WebView in the process, and only in debuggable builds.
     */
    private void enableWebDebugging() {
        // FLAG_DEBUGGABLE is set only when the manifest or build marks the app debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public void registerConnectionListener(NetworkUtils.FeatureGateListener listener) {
        // This sets a static field, so the newest listener replaces the previous one for every
        // NetworkUtils receiver.
        NetworkUtils.featureGateListener = listener;
    }

    public Comm_Protocol getCommProtocol() {
        return this.commProtocol;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public ImageLoader getImageLoader() {
        // Makes sure the queue exists before the ImageLoader is built on it.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.requestQueue,
                    new ImageCache());
        }

        return this.imageLoader;
    }

    /**
     * Lazy and unsynchronised, so the queue should be first touched from one thread.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    /**
     * Returns null when building the engine fails; the next call tries again.
     */
    public IEngine getWhat3wordsEngine() {
        if (what3wordsEngine == null) {
            try {
                what3wordsEngine = W3wEngines.newDeviceEngine(this);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return what3wordsEngine;
    }

    public boolean isMainActivityDestroyed() {

        return mainActivityDestroyed;
    }

    public boolean isMainActivityVisible() {
        return mainActivityVisible;
    }

    /**
     * Each call builds new receiver objects and overwrites the fields, so unregisterReceivers can
     * only reach the latest set; call it once per matching unregister.
     */
    public void registerReceivers() {
        FileLogger2.logInfo(TAG, "registerReceivers");
        connectivityReceiver = new NetworkUtils();
        registerReceiver(connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        FileLogger2.logInfo(TAG, "ConnectivityReceiver");

        notificationReceiver = new NotificationReceiver();
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver; the same
        // applies to each app-defined action below.
        registerReceiver(notificationReceiver, new IntentFilter(
                "com.meldania.apppro.RECIVE_NOTIFICATION"),
                Context.RECEIVER_NOT_EXPORTED);
        FileLogger2.logInfo(TAG, "NotificationReciver");

        fcmActionReceiver = new FcmActionReceiver();
        IntentFilter fcmActionFilter = new IntentFilter();
        fcmActionFilter.addAction("CHECK_THEFT");
        fcmActionFilter.addAction("CHECK_BATTERY");
        fcmActionFilter.addAction("IGNORE");
        fcmActionFilter.addAction("IGNORE_BATTERY_SEVERITY_1");
        fcmActionFilter.addAction("IGNORE_BATTERY_SEVERITY_2");
        fcmActionFilter.addAction("IGNORE_BATTERY_SEVERITY_3");
        fcmActionFilter.addAction("UPDATE_RIDE");
        // One receiver handles all seven notification actions and must tell them apart by the
        // intent's action.
        registerReceiver(fcmActionReceiver, fcmActionFilter,
                Context.RECEIVER_NOT_EXPORTED);
        FileLogger2.logInfo(TAG, "FCMActionReceiver");

        localReminderReceiver = new LocalReminderReceiver();
        IntentFilter localReminderActionFilter = new IntentFilter();
        localReminderActionFilter.addAction("IGNORE_OTP");
        localReminderActionFilter.addAction("IGNORE_EMERGENCY_CONTACT");
        localReminderActionFilter.addAction("SET_EMERGENCY_CONTACT");
        registerReceiver(localReminderReceiver, localReminderActionFilter,
                Context.RECEIVER_NOT_EXPORTED);
        FileLogger2.logInfo(TAG, "LocalReminderReceiver");

        otpReminderReceiver = new OtpReminderReceiver();
        IntentFilter otpFilter = new IntentFilter();
        otpFilter.addAction("OTP_NOTIFICATION");
        registerReceiver(otpReminderReceiver, otpFilter,
                Context.RECEIVER_NOT_EXPORTED);
        FileLogger2.logInfo(TAG, "OTPReminder");

        emergencyContactReminderReceiver = new EmergencyReminderReceiver();
        IntentFilter emergencyFilter = new IntentFilter();
        emergencyFilter.addAction("EMERGENCY_CONTACT_NOTIFICATION");
        registerReceiver(emergencyContactReminderReceiver, emergencyFilter,
                Context.RECEIVER_NOT_EXPORTED);
        FileLogger2.logInfo(TAG, "EmergencyContactReminder");

        locationBroadcastReceiver = new LocationReceiver();
        IntentFilter locationEventActionFilter = new IntentFilter();
        locationEventActionFilter.addAction("BROADCAST_ACTION");
        registerReceiver(locationBroadcastReceiver, locationEventActionFilter,
                Context.RECEIVER_NOT_EXPORTED);
        FileLogger2.logInfo(TAG, "LocationBroadcastReceiver");

        navigationEventReceiver = new NavigationEventReceiver();
        IntentFilter navigationEventActionFilter = new IntentFilter();
        navigationEventActionFilter.addAction("NAVIGATION_UPDATE_STATE_CHANGE_EVENT");
        navigationEventActionFilter.addAction("NAVIGATION_UPDATE_ROUTE_CHANGE_EVENT");
        navigationEventActionFilter.addAction("NAVIGATION_UPDATE_LEG_EVENT");
        navigationEventActionFilter.addAction("NAVIGATION_UPDATE_STEP_EVENT");
        navigationEventActionFilter.addAction("NAVIGATION_UPDATE_EVENT");
        navigationEventActionFilter.addAction("NAVIGATION_UPDATE_MANEUVER_EVENT");
        navigationEventActionFilter.addAction("NAVIGATION_UPDATE_DEVIATION_EVENT");

        navigationEventActionFilter.addAction("sharp bend");
        navigationEventActionFilter.addAction("alert expired");
        navigationEventActionFilter.addAction("winding road");

        registerReceiver(navigationEventReceiver, navigationEventActionFilter,
                Context.RECEIVER_NOT_EXPORTED);
        FileLogger2.logInfo(TAG, "NavigationEventReceiver");


        timeChangeReceiver = new TimechangeAlarmReceiver();
        IntentFilter timechangeFilter = new IntentFilter();
        timechangeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timechangeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Registered without an export flag because it listens for system time and timezone
        // broadcasts.
        registerReceiver(timeChangeReceiver, timechangeFilter);
        FileLogger2.logInfo(TAG, "TimechangeAlarmReceiver");

        notificationStateChangeReceiver = new NotificationStateChangeReciever();
        IntentFilter flightModeIntentFilter = new IntentFilter();
        flightModeIntentFilter.addAction("android.app.action.APP_BLOCK_STATE_CHANGED");
        // Listens for the system broadcast sent when the user blocks or unblocks this app's
        // notifications.
        registerReceiver(notificationStateChangeReceiver, flightModeIntentFilter);

        // The BluetoothManager singleton is itself the receiver, so the instance registered here
        // is the one the rest of the app uses.
        bleStateReceiver = BluetoothManager.getInstance();
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED);
        stateFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        stateFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        registerReceiver(bleStateReceiver, stateFilter);
        FileLogger2.logInfo(TAG, "BLEStateReceiver");

    }

    /**
     * Releasing nulls the field, so a second call only logs.
     */
    public void releaseCommProtocol() {
        Logger.logInfo(TAG, "releaseCommProtocol");
        if (commProtocol != null) {
            Logger.logInfo(TAG, "releaseCommunicationProtocol");
            commProtocol.releaseCommunicationProtocol();
            commProtocol = null;
        }
    }

    /**
     * Null checks skip receivers that were never created, but the fields aren't reset, and
     * Android's unregisterReceiver throws IllegalArgumentException for a receiver that isn't
     * registered, so this should run once after registerReceivers.
     */
    public void unregisterReceivers() {
        FileLogger2.logInfo(TAG, "unregisterReceivers");
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            FileLogger2.logInfo(TAG, "ConnectivityReceiver");
        }

        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
            FileLogger2.logInfo(TAG, "NotificationReciver");
        }

        if (fcmActionReceiver != null) {
            unregisterReceiver(fcmActionReceiver);
            FileLogger2.logInfo(TAG, "FCMActionReceiver");
        }

        if (localReminderReceiver != null) {
            unregisterReceiver(localReminderReceiver);
            FileLogger2.logInfo(TAG, "LocalReminderReceiver");
        }

        if (otpReminderReceiver != null) {
            unregisterReceiver(otpReminderReceiver);
            FileLogger2.logInfo(TAG, "OTPReminder");
        }

        if (emergencyContactReminderReceiver != null) {
            unregisterReceiver(emergencyContactReminderReceiver);
            FileLogger2.logInfo(TAG, "EmergencyContactReminder");
        }

        if (locationBroadcastReceiver != null) {
            unregisterReceiver(locationBroadcastReceiver);
            FileLogger2.logInfo(TAG, "LocationBroadcastReceiver");
        }

        if (navigationEventReceiver != null) {
            unregisterReceiver(navigationEventReceiver);
            FileLogger2.logInfo(TAG, "NavigationEventReceiver");
        }

        if (timeChangeReceiver != null) {
            unregisterReceiver(timeChangeReceiver);
            FileLogger2.logInfo(TAG, "TimechangeAlarmReceiver");
        }

        if (notificationStateChangeReceiver != null) {
            unregisterReceiver(notificationStateChangeReceiver);
        }

        if (bleStateReceiver != null) {
            unregisterReceiver(bleStateReceiver);
            FileLogger2.logInfo(TAG, "BLEStateReceiver");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrentActivity(activity);

        if (currentActivity instanceof MaximusMainActivity) {

            // Cleared so a recreated main activity no longer counts as destroyed.
            mainActivityDestroyed = false;

            if (BluetoothServiceManager.getInstance() == null)
                BluetoothServiceManager.init(this);
            BluetoothServiceManager.getInstance().bindService();
        } else if (currentActivity instanceof SelectBikeActivity) {
            if (BluetoothServiceManager.getInstance() == null)
                BluetoothServiceManager.init(this);
            BluetoothServiceManager.getInstance().bindService();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof MaximusMainActivity) {
            mainActivityVisible = false;
            mainActivityDestroyed = true;

            // Ends the process, so the flags set just above matter only to code that runs during
            // shutdown.
            shutdown();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume also updates the current activity, so returning to an already-created activity
        // makes it current again.
        setCurrentActivity(activity);

        if (activity instanceof MaximusMainActivity) {
            // Resuming restores both flags, so the main activity counts as visible and not
            // destroyed.
            mainActivityVisible = true;
            mainActivityDestroyed = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof MaximusMainActivity) {
            mainActivityVisible = false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        initLibraries();

        /**
         * This application is starting..
         * So, clear state of help, if any.
         */
        HelpStateHolder.getInstance().reset();

        // Registering itself routes every activity's lifecycle events to the overrides above.
        registerActivityLifecycleCallbacks(this);

        /**
         * Communication Protocol, Communication Service Initializations
         */
        initCommProtocol(this);
        // Built here so onActivityCreated usually finds a manager already available.
        BluetoothServiceManager.init(this);

        // Turns off Volley's verbose debug logging for the whole process.
        VolleyLog.DEBUG = false;

        /**
         * Web Debugging Enabled
         */
        enableWebDebugging();

        /**
         * Initialize OAuth client.
         */
        OAuthClient.getInstance(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        FileLogger2.logInfo(TAG, "onTerminate");
    }

    /**
     * A null or empty tag falls back to TAG, so every request carries a tag that
     * RequestQueue.cancelAll can match.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /*
     * Initializes or resets the communication protocol.
     */
    public void initCommProtocol(Context activity) {
        Logger.logInfo(TAG, "initCommunicationProtocol");
        if (commProtocol == null)
            commProtocol = new Comm_Protocol();
        if (commProtocol != null) {
            Logger.logInfo(TAG, "initCommunicationProtocol");
            commProtocol.initCommunicationProtocol(0);
            commProtocol.cp_initialize(128, 128);
            // The dispatcher receives the protocol instance set up just above.
            commProtocolHelper = CommandDispatcher.getInstance(activity, commProtocol);
        }
    }

    public CommandDispatcher getCommProtocolHelper() {
        return commProtocolHelper;
    }

    // The names below are the ones callers use for the members above.
    public CommandDispatcher getCommandDispatcher() {
        return getCommProtocolHelper();
    }

    public Activity currentActivity() {
        return getCurrentActivity();
    }

    public boolean isActivityVisible() {
        return isMainActivityVisible();
    }

    /**
     * Reports only the main activity's visibility; while another activity is in front this returns
     * false.
     */
    public boolean isAppInForeground() {
        return isMainActivityVisible();
    }

    /**
     * Throws NullPointerException if called before onCreate has stored the instance.
     */
    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    public IEngine getWhat3Words() {
        return getWhat3wordsEngine();
    }

    public IEngine getWhat3WordsEngine() {
        return getWhat3wordsEngine();
    }


}
