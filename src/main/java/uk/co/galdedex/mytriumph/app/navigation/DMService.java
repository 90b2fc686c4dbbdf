/*
 * Runs a bound foreground service that drives turn-by-turn navigation for a ride and republishes
 * its events as broadcasts. A client binds through LocalBinder, then calls initNavigationEngine,
 * handleRouteResponse, navigateRoute, subscribeNavigationEvents and startNavigation2 in that
 * order, since each relies on what the previous one set. Fixes reach the engine through
 * locationForwarder, either from the real LocationTracker or from RouteAnimator, which walks
 * decoded route points to simulate riding. Each fix also feeds ride statistics on a background
 * thread. NavigationEventHandler turns navigator callbacks into Intents keyed by JourneyManager
 * constants, and buildManeuverIntent is shared by two of those callbacks. The static navigator,
 * the SecurePrefs route id and name, and AudioState are shared state.
 */
package uk.co.galdedex.mytriumph.app.navigation;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.quaterio.navigation.Deviation;
import com.quaterio.navigation.Directions;
import com.quaterio.navigation.DirectionsAvoidOptions;
import com.quaterio.navigation.DirectionsMode;
import com.quaterio.navigation.DirectionsOptions;
import com.quaterio.navigation.DirectionsProvider;
import com.quaterio.navigation.DirectionsTrafficModel;
import com.quaterio.navigation.DirectionsTransitMode;
import com.quaterio.navigation.DirectionsUnitSystem;
import com.quaterio.navigation.Environment;
import com.quaterio.navigation.Leg;
import com.quaterio.navigation.LegEndPlacement;
import com.quaterio.navigation.LegProgress;
import com.quaterio.navigation.LocationManager;
import com.quaterio.navigation.Maneuver;
import com.quaterio.navigation.NavigationAlert;
import com.quaterio.navigation.NavigationAlertEvent;
import com.quaterio.navigation.NavigationClient;
import com.quaterio.navigation.NavigationEngine;
import com.quaterio.navigation.Navigator;
import com.quaterio.navigation.NavigatorState;
import com.quaterio.navigation.ProgressType;
import com.quaterio.navigation.Route;
import com.quaterio.navigation.SensorRegistry;
import com.quaterio.navigation.SpeechManager;
import com.quaterio.navigation.Status;
import com.quaterio.navigation.Step;
import com.quaterio.navigation.StepProgress;
import com.quaterio.navigation.UnitSystem;
import com.quaterio.navigation.VoiceNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.ui.settings.ProfileViewModel;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.DateFormatter;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.NonEmptyLogger;
import uk.co.galdedex.mytriumph.app.utils.NonEmptyTagLogger;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.speech.TtsSpeechService;
import uk.co.galdedex.mytriumph.core.telemetry.RideStatsCalculator;
import uk.co.galdedex.mytriumph.tracking.ContentDataSource;
import uk.co.galdedex.mytriumph.tracking.ContextAdapter;
import uk.co.galdedex.mytriumph.tracking.LocationTracker;

/**
 * Implementing LocationTrackerListener lets the LocationTracker built in initLocationTracker
 * deliver real fixes to onLocationChanged and its readiness signal to onTrackingReady.
 */
public class DMService extends Service implements LocationTracker.LocationTrackerListener {
    /**
     * Cached copy of the value persisted through setRouteId and loadRouteId.
     * subscribeNavigationEvents overwrites it with the subscription id that navigator.subscribe
     * returns, so after subscribing it holds that id rather than a route from the server.
     */
    private String routeId;
    /**
     * Holds the id returned by the latest NavigationAlert.subscribe call in alert(). Each new
     * alert overwrites it, so only the most recent subscription is reachable from the service.
     * Each listener keeps its own copy of its id.
     */
    String alertSubscription = "";
    /**
     * The same id is used to create the channel on Android O and later and to build the
     * notification, so the two must stay equal or the notification is posted to a channel that
     * does not exist.
     */
    String channelId = "com.quaterio.meldania";
    String channelName = "Channel One";
    /**
     * Passed as the key to DirectionsProvider.getInstance in initNavigationEngine. It is read
     * once, when the class is initialised.
     */
    public static final String API_KEY_PLACEHOLDER = BikeConstants.tertiaryApiKey;

    private SettingsEntity settings;
    /**
     * Counts simulated fixes while JourneyManager.trackingEnabled is set. updateSimulatedLocation
     * uses it to choose the windows in which a fix carries no coordinates.
     */
    private  int gpsCount=0;

    private final IBinder binder = new LocalBinder();
    /**
     * Static, so the handle is shared by every instance and by other classes. navigateRoute sets
     * it, and stopNavigation2 and deInitNavigationEngine clear it. buildManeuverIntent reads
     * street names through it, so it must be non-null whenever a maneuver with a step is turned
     * into an Intent.
     */
    public static Navigator navigator;

    /**
     * The handler writes these three fields on navigator callbacks. navigationAlert is read later
     * by buildManeuverIntent, and it keeps the last alert until a newer alert replaces it.
     */
    Deviation deviation;
    int progressType;
    NavigationAlert navigationAlert;
    /**
     * Recomputed on every buildManeuverIntent call from the stored alert. For a sharp-bend alert
     * it keeps whatever value the previous call left.
     */
    public boolean windingRoadActive = false;


    private NavigationEngine navigationEngine;
    private Directions directions;
    private LocationManager locationManager;
    private SensorRegistry sensorRegistry;
    /**
     * Every fix, real or simulated, reaches the engine through this provider's updateLocation. It
     * is null before initNavigationEngine and after deInitNavigationEngine, which is why both
     * location paths check it first.
     */
    private LocationProviderImpl locationForwarder;
    private RouteNetworkService networkService;
    private DirectionsProvider directionsProvider;
    private SpeechManager speechManager;
    private TtsSpeechService speechService;
    private VoiceNavigator voiceNavigator;
    /**
     * Id returned by speechManager.add in enableVoiceGuidance. disableVoiceGuidance and
     * deInitNavigationEngine need it to remove the utterance source again, and both reset it to
     * null afterwards.
     */
    private String utteranceId;

    private ProfileViewModel repository;
    /**
     * Created in onCreate, so it is non-null for any bound client.
     */
    private AudioState audioState;

    private LocationTracker locationTracker;

    /**
     * Static, and set by most of the handler's callbacks to the navigator that reported the event,
     * so other classes can reach the navigator currently sending events.
     */
    public static Navigator activeNavigator;
    private String routeName;


    /**
     * handleRouteResponse fills this list. startNavigation2 hands the same list object to
     * RouteAnimator.setRoute, so a later handleRouteResponse that clears and refills it also
     * changes the points being animated.
     */
    private List<LatLng> routePoints = new ArrayList<>();

    /**
     * True from RouteAnimator.setRoute until stopAnimation2. The final animation frame checks it
     * before stopping.
     */
    private boolean animating = false;
    /**
     * Index of the start point of the segment being animated, shared by the outer service and
     * RouteAnimator. A segment runs from routeIndex to routeIndex + 1.
     */
    private int routeIndex = 0;
    /**
     * Uptime in milliseconds at which the current segment began. RouteAnimator.run measures the
     * elapsed time of each frame against it.
     */
    private long animationStartTime = SystemClock.uptimeMillis();
    private final Interpolator interpolator = new LinearInterpolator();
    /**
     * Created with no Looper argument while the service is constructed, so it posts to the Looper
     * of the constructing thread, which for an Android service is the main thread.
     */
    private final Handler handler = new Handler();

    private int zoomLevel = 17;
    /**
     * Last position produced by the animation, which RouteAnimator writes on every frame. It stays
     * null until the first frame runs.
     */
    public LatLng currentPosition = null;
    private LatLng animationFrom = null, animationTo = null;
    /**
     * There is a single animator instance, so stopAnimation2 can remove its pending frames from
     * handler by reference.
     */
    private RouteAnimator routeAnimator = new RouteAnimator();

    @Override
    public IBinder onBind(Intent intent) {
        NonEmptyLogger.logIfNotEmpty("DMService", "DMService onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        NonEmptyLogger.logIfNotEmpty("DMService", "DMService - onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        NonEmptyLogger.logIfNotEmpty("DMService", "DMService onCreate");
        super.onCreate();
        new Intent("BROADCAST_ACTION");
        showForegroundNotification("Ride is in Progress");

        setAudioState(new AudioState());
        repository = new ProfileViewModel((Application) getApplication().getApplicationContext());
        // The profile is read synchronously on the thread that creates the service. setAudioOn and
        // setAudioOff read it again before every change.
        settings = repository.getProfile();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        NonEmptyLogger.logIfNotEmpty("DMService", "DMService - onDestroy");
        super.onDestroy();
        stopLocationTracking();
        stopNavigation2();
    }

    /**
     * Returns the enclosing service instance itself, so a bound client calls its public methods
     * directly on the same object.
     */
    public class LocalBinder extends Binder {
        public DMService getService() {
            return DMService.this;
        }
    }

    public void setAudioState(AudioState audioState) {
        this.audioState = audioState;
    }

    /**
     * Turns one animated point into a Location for the engine. When JourneyManager.trackingEnabled
     * is set, the fix counter chooses windows that mimic GPS loss. In those windows the Location
     * keeps its default fields instead of the point, speed and accuracy.
     */
    private void updateSimulatedLocation(LatLng position) {
        try {
            Location location = new Location("Location");

            if(JourneyManager.trackingEnabled){
                // The bounds are strict and the counter is incremented after the check, so the
                // gaps cover counts 31 to 59 and 91 to 119, which is 29 fixes each. For example,
                // count 45 gives an empty fix, and count 60 gives a filled one. From count 120 on,
                // every fix is filled.
                if ((gpsCount > 30 && gpsCount < 60) || (gpsCount > 90 && gpsCount < 120)) {
                    //GPS not working
                }else{
                    location.setLatitude(position.latitude);
                    location.setLongitude(position.longitude);
                    location.setAccuracy(0.0f);
                    location.setSpeed(10.0f);
                }
                gpsCount++;
                Logger.logInfo("GPS Count","" + gpsCount);
            }
            else {
                location.setLatitude(position.latitude);
                location.setLongitude(position.longitude);
                location.setAccuracy(0.0f);
                location.setSpeed(10.0f);
            }

            reportPosition(null, null, position.latitude, position.longitude, "");
            if(locationForwarder != null)
            {
                // Forwarding through the registered provider is what makes the navigator see a
                // simulated fix, exactly as it sees a real one.
                locationForwarder.updateLocation(location);
            }

            // Unlike the real path in onLocationChanged, simulated fixes reach the ride statistics
            // only when the user profile has gpsEnabled set. Any exception from this lookup is
            // caught below, after the fix has already been forwarded.
            boolean isGPSEnabled = SecurePrefs.getInstance().getUserProfile().gpsEnabled;
            if(isGPSEnabled)
            {
                sendLocationToServer(location);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Animates a marker along routePoints one segment at a time. Each segment lasts 1800 ms, and
     * frames are re-posted on the service handler. When a segment finishes, its end position is
     * emitted as a simulated fix and the next segment starts.
     */
    public class RouteAnimator implements Runnable {
        /**
         * setRoute replaces this reference, normally with the service's own routePoints list.
         */
        private List<LatLng> routePoints = new ArrayList<>();

        private LatLng getCurrentPoint() {
            return routePoints.get(routeIndex);
        }

        /**
         * This requires routeIndex + 1 to be a valid index, which the bound check in run keeps
         * true before advancing.
         */
        private LatLng getNextPoint() {
            return routePoints.get(routeIndex + 1);
        }

        /**
         * Restarts the clock and sets the index back to 0. animationFrom is taken from point 1 and
         * animationTo from point 0, and run passes them to the position helper in the order
         * animationTo, then animationFrom.
         */
        public void resetAnimation() {
            animationStartTime = SystemClock.uptimeMillis();
            routeIndex = 0;
            animationFrom = getNextPoint();
            animationTo = getCurrentPoint();
        }

        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - animationStartTime;
            float elapsedRatio = elapsed / 1800.0F;
            double speedRatio = interpolator.getInterpolation(elapsedRatio);
            // The position for this frame comes from the helper, given the two segment endpoints
            // and the ratio. It is also published on the service's currentPosition field.
            LatLng currentPosition = c.c.c.a.g_2.interpolate(animationTo, animationFrom, speedRatio);
            DMService.this.currentPosition = currentPosition;
            // While the ratio is below 1, the next frame runs 25 ms later, which is about 72
            // frames for each 1800 ms segment.
            if (speedRatio < 1) {
                handler.postDelayed(this, 25);
            } else {
                updateSimulatedLocation(currentPosition);
                // The animator advances only while another segment exists. With 5 points, for
                // example, routeIndex goes 0, 1, 2 and then 3, so all four segments run. When
                // routeIndex reaches size - 2, the else branch ends the walk.
                if (routeIndex < routePoints.size() - 2) {
                    try {
                        routeIndex++;
                        animationFrom = getNextPoint();
                        animationTo = getCurrentPoint();
                        animationStartTime = SystemClock.uptimeMillis();
                        // There is a 20 ms pause before the first frame of the new segment, whose
                        // start time was just reset.
                        handler.postDelayed(this, 20);
                    } catch (Exception e) {
                        System.out.println("Exception: " + e);
                    }
                } else {
                    // Moves the index past the last segment. The animation then stops only if it
                    // is still marked as running.
                    routeIndex++;
                    if (animating) {
                        stopAnimation2();
                    }
                }
            }
        }

        /**
         * Needs at least two points, because get(1) is read. The first frame is posted through a
         * new Handler bound to the calling thread's Looper, so the caller must be on a Looper
         * thread. Later frames go through the service handler.
         */
        public void startAnimation() {
            resetAnimation();
            LatLng start = routePoints.get(0);
            LatLng next = routePoints.get(1);
            routeAnimator.resetAnimation();
            new Handler().post(routeAnimator);
        }

        /**
         * Marks the animation as running before the size check. With two or fewer points,
         * animating is set but no frame is posted.
         */
        private void setRoute(List<LatLng> route) {
            animating = true;
            this.routePoints = route;
            if (route.size() > 2) {
                startAnimation();
            }
        }

    }

    /**
     * Clears the flag and removes any frame of routeAnimator that is still queued on the service
     * handler, so run is not called again from that queue.
     */
    private void stopAnimation2() {
        Logger.logWarning("DMService", "stopAnimation()");
        animating = false;
        handler.removeCallbacks(routeAnimator);
    }

    /**
     * The unit system is set on the library's static Environment rather than on a particular
     * navigator.
     */
    public void setUnitSystem(UnitSystem unitSystem) {
        Environment.setUnitSystem(unitSystem);
    }


    /**
     * Points the library's static Environment at the app's internal files directory and its
     * external cache directory. The cache path is also stored in BikeConstants.selectedBrand,
     * where other code can read it.
     */
    public void setEnvironmentPaths() {
        Environment.setFilesDir(getFilesDir().getAbsolutePath());
        Environment.setCacheFilesDir(getExternalCacheDir().getAbsolutePath());
        BikeConstants.selectedBrand = getExternalCacheDir().getAbsolutePath();
        Logger.logInfo("Cache", "PAth absulute" + getExternalCacheDir().getAbsolutePath() + " file dir" + getFilesDir().getAbsolutePath());
    }

    /**
     * Builds {"audio": {"flavor": "dynamic", "hour_format": H, "resources": R}} and hands it to
     * Environment.setProfile as a string. H is "24" when the device uses the 24-hour clock and
     * "12" otherwise. R is the language JSON for langCode. A JSONException is printed, and the
     * rest of the object is still sent.
     */
    public void setAudioProfile(String langCode) {
        boolean is24HourFormat = DateFormat.is24HourFormat(getApplicationContext());
        String timeFormat = "12";
        if (is24HourFormat) {
            timeFormat = "24";
        }
        JSONObject audioObject = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject langResources = loadLanguageResources(langCode);
        try {
            data.put("flavor", "dynamic");
            data.put("hour_format", timeFormat);
            data.put("resources", langResources);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            audioObject.put("audio", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logInfo("audio_object", audioObject.toString());
        Environment.setProfile(audioObject.toString());
    }

    private JSONObject loadLanguageResources(String langCode) {
        // The returned object must be non-null, because its toString is logged straight away.
        JSONObject langJson = AppUtils.getAudioStringsJson(getApplicationContext(), langCode);
        Logger.logInfo("LANGUAGE->" + langCode + ":", langJson.toString());
        return langJson;
    }

    /**
     * The profile is written on a new background thread, so the method returns before the save
     * finishes. The entity passed in is saved as it stands.
     */
    private void saveSettings(final SettingsEntity settingsEntity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                repository.saveProfile(settingsEntity);
            }
        }).start();
    }

    /**
     * Works only after initNavigationEngine and navigateRoute, because both the engine and the
     * navigator must exist. speechManager must also be set. Each successful call registers the
     * navigator's utterance source again and keeps only the newest id.
     */
    public void enableVoiceGuidance() {
        try {
            if (navigationEngine != null && navigator != null) {
                voiceNavigator = VoiceNavigator.getInstance(navigator);
                if (voiceNavigator != null) {
                    voiceNavigator.getAttributes().setBool("Options.HazardAlerts", false);
                    voiceNavigator.getAttributes().setBool("Options.Guidance", true);
                    voiceNavigator.getAttributes().setBool("Options.AssistanceAlerts", true);
                    voiceNavigator.getAttributes().setBool("Options.StreetNames", true);  //voice navigation when street name is announced
                    voiceNavigator.getAttributes().setBool("Options.ProgressReports", false); //overview
                    voiceNavigator.getAttributes().setBool("Options.StopSummary", false);
                    audioState.setHazardAlerts(false);
                    audioState.setGuidance(true);
                    audioState.setAssistanceAlerts(true);
                    audioState.setStreetNames(true);
                    audioState.setProgressReports(true);
                    voiceNavigator.getAttributes().setBool("Options.Enabled", true);
                    // The stored id is what disableVoiceGuidance and deInitNavigationEngine later
                    // pass to speechManager.remove.
                    utteranceId = speechManager.add(voiceNavigator.getUtteranceSource());
                    // setAudioEnabled notifies the AudioState listener, so a listener must already
                    // be attached.
                    audioState.setAudioEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The voice navigator, set by enableVoiceGuidance, is gone once navigation stops; the profile
     * and the audio state change without it.
     */
    public void setAudioOn() {
        // The navigator options are changed only when a voice navigator exists. The profile and
        // AudioState below are updated either way.
        Logger.logInfo("DMService", "setAudioOn");
        try {
            if (voiceNavigator != null) {
                voiceNavigator.getAttributes().setBool("Options.HazardAlerts", false);
                voiceNavigator.getAttributes().setBool("Options.Enabled", true);
                voiceNavigator.getAttributes().setBool("Options.Guidance", true);
                voiceNavigator.getAttributes().setBool("Options.AssistanceAlerts", true);
                voiceNavigator.getAttributes().setBool("Options.ProgressReports", false); //overview
                voiceNavigator.getAttributes().setBool("Options.StopSummary", false);
                voiceNavigator.getAttributes().setBool("Options.StreetNames", true);
            }
            // Reloads the profile so the save below starts from the stored values, sets the mute
            // flag to false, and writes it back asynchronously through saveSettings.
            settings = repository.getProfile();
            settings.setAudioNavAlertMute(false);
            saveSettings(settings);
            audioState.setHazardAlerts(false);
            audioState.setGuidance(true);
            audioState.setAssistanceAlerts(true);
            audioState.setStreetNames(true);
            audioState.setProgressReports(true);
            audioState.setAudioEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors setAudioOn and persists the mute flag as true. The utterance source stays registered
     * with the speech manager. Only disableVoiceGuidance and deInitNavigationEngine remove it.
     */
    public void setAudioOff() {
        Logger.logInfo("DMService", "setAudioOff");
        try {
            if (voiceNavigator != null) {
                voiceNavigator.getAttributes().setBool("Options.Enabled", false);
                voiceNavigator.getAttributes().setBool("Options.HazardAlerts", false);
                voiceNavigator.getAttributes().setBool("Options.Guidance", false);
                voiceNavigator.getAttributes().setBool("Options.AssistanceAlerts", false);
                voiceNavigator.getAttributes().setBool("Options.ProgressReports", false);//overview
                voiceNavigator.getAttributes().setBool("Options.StopSummary", false);
                voiceNavigator.getAttributes().setBool("Options.StreetNames", false);
            }
            settings = repository.getProfile();
            settings.setAudioNavAlertMute(true);
            saveSettings(settings);
            audioState.setHazardAlerts(false);
            audioState.setGuidance(false);
            audioState.setAssistanceAlerts(false);
            audioState.setStreetNames(false);
            audioState.setProgressReports(false);
            audioState.setAudioEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the engine, the navigator and the speech manager, and fetches the voice navigator
     * again from the current navigator. Unlike setAudioOff, it removes the utterance source and
     * clears its id. It does not change the stored profile.
     */
    public void disableVoiceGuidance() {
        try {
            if (navigationEngine != null && navigator != null) {
                voiceNavigator = VoiceNavigator.getInstance(navigator);
                if (voiceNavigator != null && speechManager != null) {
                    voiceNavigator.getAttributes().setBool("Options.Enabled", false);
                    voiceNavigator.getAttributes().setBool("Options.HazardAlerts", false);
                    voiceNavigator.getAttributes().setBool("Options.Guidance", false);
                    voiceNavigator.getAttributes().setBool("Options.AssistanceAlerts", false);
                    voiceNavigator.getAttributes().setBool("Options.ProgressReports", false); //overview
                    voiceNavigator.getAttributes().setBool("Options.StopSummary", false);
                    voiceNavigator.getAttributes().setBool("Options.StreetNames", false);
                    audioState.setHazardAlerts(false);
                    audioState.setGuidance(false);
                    audioState.setAssistanceAlerts(false);
                    audioState.setStreetNames(false);
                    audioState.setProgressReports(false);
                    speechManager.remove(utteranceId);
                    utteranceId = null;
                    audioState.setAudioEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only drops references, and the navigator is set to null without calling stop. When the
     * navigator must actually stop, call stopNavigation2 first. The utterance source is removed
     * before the speech service is detached, while the manager still holds the id.
     */
    public void deInitNavigationEngine() {
        Logger.logInfo("DMService", "deInitNavigationEngine");
        navigator = null;
        voiceNavigator = null;
        locationManager = null;
        locationForwarder = null;
        networkService = null;
        directionsProvider = null;
        navigationEngine = null;
        if (speechManager != null) {
            if (utteranceId != null) {
                speechManager.remove(utteranceId);
            }
            speechManager.setSpeechService(null);
        }
        speechManager = null;
        speechService = null;
        utteranceId = null;
    }

    /**
     * Connects the library's singletons to each other. The location manager is attached to the
     * engine, a new forwarding provider is registered with it, and one RouteNetworkService is
     * shared by the engine and the directions provider. A text-to-speech service is then attached
     * to the speech manager. Calling it again registers another provider.
     */
    public void initNavigationEngine() {
        Logger.logInfo("DMService", "initNavigationEngine");

        navigationEngine = NavigationEngine.getInstance();
        locationManager = LocationManager.getInstance();

        navigationEngine.setLocationManager(locationManager);

        sensorRegistry = SensorRegistry.getInstance();
        locationForwarder = new LocationProviderImpl();
        locationManager.registerProvider(locationForwarder);

        networkService = new RouteNetworkService();

        navigationEngine.setNetworkService(networkService);

        directionsProvider = DirectionsProvider.getInstance("google", API_KEY_PLACEHOLDER);
        directionsProvider.setNetworkService(networkService);
        navigationEngine.setDirectionsProvider(directionsProvider);
        speechService = new TtsSpeechService(this.getApplicationContext());
        speechManager = SpeechManager.getInstance();
        speechManager.setSpeechService(speechService);
    }

    /**
     * Does nothing when navigateRoute has not produced a navigator. Hazard detection is turned off
     * right after start. With animate set, the current routePoints list is handed to the animator
     * to simulate the ride.
     */
    public void startNavigation2(boolean animate) {
        Logger.logInfo("DMService", "startNavigation()");
        if (navigator != null) {
            Logger.logInfo("DMService", "startNavigation() - start");
            navigator.start();
            navigator.getOptions().setDetectHazards(false);
            if (animate) {
                routeAnimator.setRoute(routePoints);
            }
        }
    }

    /**
     * Does nothing when no navigator exists, so it is harmless before navigateRoute.
     */
    public void pauseNavigation2() {
        Logger.logInfo("DMService", "pauseNavigation()");
        if (navigator != null) {
            Logger.logInfo("DMService", "pauseNavigation() - pause");
            navigator.pause();
        }
    }

    /**
     * Does nothing when no navigator exists.
     */
    public void resumeNavigation2() {
        Logger.logInfo("DMService", "resumeNavigation()");
        if (navigator != null) {
            Logger.logInfo("DMService", "resumeNavigation() = resume");
            navigator.resume();
        }
    }

    /**
     * Stops the navigator and drops both navigator references. The route id and name in
     * SecurePrefs are kept; resetNavigationState clears them.
     */
    public void stopNavigation2() {
        Logger.logInfo("DMService", "stopNavigation()");

        if (navigator != null) {
            Logger.logInfo("DMService", "stopNavigation() - stop");
            navigator.stop();
            voiceNavigator = null;
            navigator = null;
        }
    }


    /**
     * The navigator must be non-null here, so call this after navigateRoute. It logs the
     * previously stored id and then replaces the stored route id with the subscription id of the
     * new handler. Each call subscribes one more handler.
     */
    public void subscribeNavigationEvents() {
        Logger.logInfo("DMService", "subscribeNavigationEvents: " + loadRouteId());
        routeId = navigator.subscribe(new NavigationEventHandler(this));
        setRouteId(routeId);
    }

    /**
     * Builds driving options from the profile. Waypoints are empty, the traffic model is
     * best-guess and units are metric. Each enabled avoid flag adds one entry; with ferries and
     * tolls on, for example, the list is [FERRIES, TOLLS]. It requires settings from onCreate and
     * the engine from initNavigationEngine.
     */
    public void navigateRoute() {
        ArrayList<com.quaterio.navigation.LatLng> wayPoint = new ArrayList<>();
        ArrayList<DirectionsAvoidOptions> avoidOptions = new ArrayList<>();

        if (settings.isAvoidFerries()) {
            avoidOptions.add(DirectionsAvoidOptions.DIRECTIONS_AVOID_FERRIES);
        }
        if (settings.isAvoidMotorways()) {
            avoidOptions.add(DirectionsAvoidOptions.DIRECTIONS_AVOID_HIGHWAY);
        }
        if (settings.isAvoidTollRoads()) {
            avoidOptions.add(DirectionsAvoidOptions.DIRECTIONS_AVOID_TOLLS);
        }


        DirectionsOptions directionsOptions = new DirectionsOptions(false, DirectionsMode.DIRECTIONS_MODE_DRIVING, wayPoint, DirectionsTransitMode.DIRECTIONS_TRANSIT_MODE_BUS, DirectionsTrafficModel.DIRECTIONS_TRAFFIC_MODEL_BESTGUESS, avoidOptions, DirectionsUnitSystem.DIRECTIONS_UNIT_METRIC, "", "");

        if (directions != null) {
            String route = loadRouteName();
            // Only the first parsed route is followed, so parsed directions with no routes would
            // fail here. The stored route name is passed to the engine. The navigator's identifier
            // then replaces that name in SecurePrefs.
            navigator = navigationEngine.navigate(directions, directions.getRoutes().get(0), directionsOptions, route);
            if (navigator != null) {
                navigator.getOptions().setAutomaticRouting(true);
                setRouteName(getNavigatorIdentifier());
            }

        }
    }


    /**
     * Each fix starts its own thread, which hands the fix and the application context to the
     * RideStatsCalculator singleton.
     */
    private void sendLocationToServer(final Location location) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                RideStatsCalculator rideStatsCalculator = RideStatsCalculator.getInstance();
                rideStatsCalculator.setContext(getApplicationContext());
                rideStatsCalculator.updateStats(location);
            }
        });
        thread.start();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            try {
                String locationInfo = location.getLatitude() + "," + location.getLongitude();
                DateFormatter.formatTimestamp(location.getTime());
                Logger.logInfo("DMService", "onLocationChanged: " + locationInfo);
                reportPosition(null, null, location.getLatitude(), location.getLongitude(), "");
                if(locationForwarder != null)
                {
                    // The real fix reaches the navigator through the same provider that simulated
                    // fixes use.
                    locationForwarder.updateLocation(location);
                }
                sendLocationToServer(location);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    final void reportPosition(String title, String subtitle, double latitude, double longitude, String route) {

    }

    /**
     * Builds the tracker once and reuses it afterwards. It starts the tracker only when fine
     * location is already granted, and no permission is requested here. With startSimulation set
     * nothing happens, because simulated fixes come from RouteAnimator instead.
     */
    public void initLocationTracker(boolean startSimulation) {

        if (startSimulation == false) {
            if (locationTracker == null) {
               ContentDataSource dataSource = new ContentDataSource(getContentResolver());
               ContextAdapter contextAdapter = new ContextAdapter(this.getApplicationContext());
                locationTracker = new LocationTracker(dataSource, contextAdapter, this);
            }
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                if (locationTracker != null) {
                    locationTracker.start();
                }
            }
        }
    }

    /**
     * Stops the tracker but keeps it, so a later initLocationTracker starts the same instance
     * again.
     */
    public void stopLocationTracking() {
        if (locationTracker != null) {
            locationTracker.stop();
        }
    }

    @Override
    public void onTrackingReady() {
    }

    private void showForegroundNotification(String contentText) {
        // When the user has disabled notifications, startForeground is not called at all and the
        // service stays in the background.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Intent notificationIntent = new Intent(getApplicationContext(), MaximusMainActivity.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tapping the notification launches MaximusMainActivity as the launcher entry in a new
            // task.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = null;
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            new Intent("BROADCAST_ACTION");
            // Creating the channel on Android O and later is required before the builder can post
            // to channelId. Re-creating a channel with the same id does not add a second channel.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(notificationChannel);
            }

            // When a notification with id 2000 is already showing, it is reused instead of
            // building a fresh one with new text.
            if (manager != null) {
                for (int i = 0; i < manager.getActiveNotifications().length; i++) {
                    if (2000 == manager.getActiveNotifications()[i].getId()) {
                        notification = manager.getActiveNotifications()[i].getNotification();
                        break;
                    }
                }
            }
            if (notification == null) {
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(getBaseContext(), channelId);
                mBuilder.setContentTitle(getString(R.string.str_app_name_caps));
                mBuilder.setContentText(contentText);
                mBuilder.setSmallIcon(R.drawable.ic_launcher);
                mBuilder.setWhen(System.currentTimeMillis());
                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
                notification = mBuilder.build();
            }
            // The id 2000 matches the one searched for above, so each call replaces the same
            // foreground notification.
            startForeground(2000, notification);
        }
    }

    public static void logEvent(String identifier) {
    }


    public AudioState getAudioState() {
        return audioState;
    }

    /**
     * Keeps a single enabled flag and a single listener. setAudioEnabled is the only setter that
     * stores state and notifies that listener.
     */
    public class AudioState {

        private boolean audioEnabled = false;
        private AudioStateListener listener = null;

        public void setListener(AudioStateListener listener) {
            this.listener = listener;
        }

        public AudioState() {

        }

        public void setStreetNames(boolean streetNames) {

        }

        public void setProgressReports(boolean progressReports) {

        }

        public void setAssistanceAlerts(boolean assistanceAlerts) {

        }

        public void setGuidance(boolean guidance) {

        }

        public void setHazardAlerts(boolean hazardAlerts) {

        }

        /**
         * The listener is called every time, so setListener must have been called before any
         * method that enables or disables audio.
         */
        public void setAudioEnabled(boolean audioEnabled) {
            Logger.logInfo("TAG", "setAudioEnable" + audioEnabled);
            this.audioEnabled = audioEnabled;
            this.listener.onAudioStateChanged(this);

        }

        public boolean isAudioEnabled() {
            return this.audioEnabled;
        }


    }

    public interface AudioStateListener {
        void onAudioStateChanged(AudioState audioState);
    }


    /**
     * Reads the route id from the stored user profile. It returns "" when the prefs or the profile
     * are unavailable, or when the id is null. The result is also cached in the routeId field.
     */
    public String loadRouteId() {
        String identifier = "";
        if (SecurePrefs.getInstance() != null && SecurePrefs.getInstance().getUserProfile() != null) {
            identifier = SecurePrefs.getInstance().getUserProfile().getRouteId();
        }

        if (identifier != null) {
            this.routeId = identifier;
        } else {
            this.routeId = "";
        }

        return this.routeId;
    }

    /**
     * The field is updated even when the prefs are unavailable. Otherwise the whole user profile
     * is saved again with the new id.
     */
    public void setRouteId(String routeId) {
        this.routeId = routeId;
        if (SecurePrefs.getInstance() != null) {
            UserSession userProfile = SecurePrefs.getInstance().getUserProfile();
            if (userProfile != null) {
                userProfile.setRouteId(this.routeId);
                SecurePrefs.getInstance().saveUserProfile(userProfile);
            }
        }
    }

    /**
     * Same pattern as setRouteId, applied to the route name.
     */
    public void setRouteName(String name) {
        this.routeName = name;
        if (SecurePrefs.getInstance() != null) {
            UserSession userProfile = SecurePrefs.getInstance().getUserProfile();
            if (userProfile != null) {
                userProfile.setRouteName(this.routeName);
                SecurePrefs.getInstance().saveUserProfile(userProfile);
            }
        }
    }

    /**
     * Returns "" when the prefs or the profile are missing, or when the stored name is null, so
     * callers never see null.
     */
    public String loadRouteName() {
        String identifier = "";

        if (SecurePrefs.getInstance() != null && SecurePrefs.getInstance().getUserProfile() != null) {
            identifier = SecurePrefs.getInstance().getUserProfile().getRouteName();
        }

        if (identifier != null) {
            this.routeName = identifier;
        } else {
            this.routeName = "";
        }

        return this.routeName;
    }

    /**
     * Returns "" when no navigator exists or its lookup throws.
     */
    public String getNavigatorIdentifier() {
        String identifier = "";

        try {
            if (navigator != null) {
                identifier = navigator.getIdentifier();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logInfo("DMService", "Navigator: Identifier: " + identifier);
        return identifier;
    }

    /**
     * Expects JSON with a string field "route", for example {"route": "..."}. When the response is
     * malformed or lacks that key, directions is left as it was. Otherwise directions is replaced
     * by whatever the provider parses, which requires initNavigationEngine first.
     */
    public void handleRouteResponse(String routeResponse) {
        NonEmptyTagLogger.logIfNotEmpty("DMService", routeResponse);
        if (routeResponse != null) {
            String routeJSON = null;
            try {
                JSONObject routeJSONObject = new JSONObject(routeResponse);;
                if (routeJSONObject.has("route")) {
                    routeJSON = routeJSONObject.getString("route");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (routeJSON != null) {

                directions = directionsProvider.parse(routeJSON);

                // Route points are only collected when navigation is enabled
                if (JourneyManager.navigationEnabled && directions != null) {
                    try {
                        // The list is cleared and refilled in place. Steps from every route and
                        // leg are decoded and appended in order, so the points of all routes end
                        // up in one list.
                        if (routePoints != null) {
                            routePoints.clear();
                            for (Route route : directions.getRoutes()) {
                                for (Leg leg : route.getLegs()) {
                                    for (Step step : leg.getSteps()) {
                                        String encodedPolyline = step.getPath().toString();
                                        // The step path's string form goes to the helper, and the
                                        // resulting points are appended.
                                        List<LatLng> decodedPolyline = c.c.c.a.b_2.decode(encodedPolyline);
                                        routePoints.addAll(decodedPolyline);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.logInfo("DMService", "Exception: " + e.getMessage());
                    }
                }
            }
        }
    }


    /**
     * Does nothing when no navigator exists.
     */
    public void setStreetNamesMode2(short streetNamesMode) {
        if (navigator != null) {
            navigator.getOptions().setStreetNamesMode(streetNamesMode);
        }
    }


    /**
     * Clears the persisted route id and name to "" through the setters, which also save the
     * profile.
     */
    public void resetNavigationState() {
        setRouteId("");
        setRouteName("");
    }

    /**
     * Receives the subscribed navigator's callbacks and sends each one as an implicit broadcast
     * through the owning service. Extras are keyed by JourneyManager constants. The four type
     * fields are the values sent under the "sharp turn curve" extra.
     */
    class NavigationEventHandler extends NavigationClient {
        final DMService owner;
        int sharpLeftType = 7;
        int sharpRightType = 8;
        int hairPinLeftType = 9;
        int hairPinRightType = 10;

        NavigationEventHandler(DMService service) {
            owner = service;
        }


        /**
         * Maps the alert's turn value to a curve type: 1 gives sharpRightType (8), 2 gives
         * sharpLeftType (7), 3 gives hairPinRightType (10) and 4 gives hairPinLeftType (9). Any
         * other value adds no extra.
         */
        private void putSharpCurveExtra(Intent intent, long turnDoubleVal) {
            if (turnDoubleVal == 1) {
                Logger.logInfo("DMService", "sending sharp left Alert");
                NonEmptyTagLogger.logIfNotEmpty("DMService", "SharpBendType:sharp left");
                intent.putExtra("sharp turn curve", sharpRightType);
            }
            if (turnDoubleVal == 2) {
                Logger.logInfo("DMService", "sending sharp right Alert");
                NonEmptyTagLogger.logIfNotEmpty("DMService", "SharpBendType:sharp right");
                intent.putExtra("sharp turn curve", sharpLeftType);
            }
            if (turnDoubleVal == 3) {
                Logger.logInfo("DMService", "sending hair pin left Alert");
                NonEmptyTagLogger.logIfNotEmpty("DMService", "SharpBendType:hair pin left");
                intent.putExtra("sharp turn curve", hairPinRightType);
            }
            if (turnDoubleVal == 4) {
                Logger.logInfo("DMService", "sending hair pin right Alert");
                NonEmptyTagLogger.logIfNotEmpty("DMService", "SharpBendType:hair pin right");
                intent.putExtra("sharp turn curve", hairPinLeftType);
            }

        }

        @Override
        public void alert(Navigator driver, NavigationAlert alert) {
            // Every alert, whatever its type, is stored for buildManeuverIntent and subscribed to
            // with an expiry listener before it is broadcast.
            owner.navigationAlert = alert;
            Intent intent = new Intent();
            // The listener shares this same Intent. When the alert expires, it changes the action
            // and sends the extras already placed here again.
            SharpCurveExpiryListener expiryListener = new SharpCurveExpiryListener(this, intent);
            owner.alertSubscription = owner.navigationAlert.subscribe(expiryListener);
            // The listener keeps the id of its own subscription so it can unsubscribe exactly that
            // one.
            expiryListener.subscription = owner.alertSubscription;
            Logger.logInfo("DMService", "Inside Alert()->" + alert.getType());
            switch (alert.getType()) {
                case NAVIGATION_ALERT_TYPE_SHARP_BEND_AHEAD:

                    Logger.logInfo("DMService", "Inside Alert()->" + "NAVIGATION_ALERT_TYPE_SHARP_BEND_AHEAD");

                    long turnDoubleVal = alert.getAttributes().getInteger("turn");
                    Logger.logInfo("DMService", "TURN VALUE" + turnDoubleVal);
                    intent.setAction("sharp bend");
                    putSharpCurveExtra(intent, turnDoubleVal);

                    break;

                // Other alert types leave the Intent with no action and no extras, and it is still
                // broadcast below.
                default:
                    break;

            }
            owner.sendBroadcast(intent);
        }

        @Override
        public void deviation(Navigator navigator, Deviation deviation) {
            // Sends the navigator's state, the going-opposite flag, the deviation point's
            // distance, the deviation's string form, and the relative bearing when the status has
            // one. It also sends the maneuver type and a street name.
            Logger.logInfo("DMService", "Navigator: Deviation Detected - GoingOpposite " + deviation.goingOpposite());
            if (deviation != null) {
                activeNavigator = navigator;
                owner.deviation = deviation;
                Intent intent = new Intent();
                intent.setAction(JourneyManager.DEVIATION_EVENT);
                intent.putExtra(JourneyManager.NAVIGATION_CURRENT_STATE,navigator.getState().ordinal());
                intent.putExtra(JourneyManager.GOING_OPPOSITE, deviation.goingOpposite());
                intent.putExtra(JourneyManager.DISTANCE_TRAVELED, deviation.getPoint().getDistance().getMeters());
                intent.putExtra(JourneyManager.DEVIATION_ROUTE, deviation.toString());

                if (navigator.getStatus().hasRelativeBearing()) {
                    intent.putExtra(JourneyManager.DEVIATION_ANGLE, navigator.getStatus().getRelativeBearing());
                }

                intent.putExtra(JourneyManager.DEVIATION_MANEUVER, navigator.getStatus().getManeuver().getType().name());
                // Street names follow one rule. With two or more names, the first two are joined,
                // so ["High St", "A38", "B1"] gives "High St/A38". With one name, that name is
                // sent. With none, the unnamed-road string resource is sent. Without a step, the
                // maneuver point's street name is used.
                if (navigator.getStatus().getManeuver().getStep() != null) {
                    final List<String> streetNames = navigator.getStatus().getManeuver().getStep().getStreetNames();
                    if (streetNames != null && streetNames.size() >= 2) {
                        intent.putExtra(JourneyManager.DEVIATION_STREET_NAME, streetNames.get(0) + "/" + streetNames.get(1));
                        Logger.logInfo("DMService", streetNames.get(0) + "/" + streetNames.get(1));
                    }
                    else if (streetNames != null && streetNames.size() == 1) {
                        intent.putExtra(JourneyManager.DEVIATION_STREET_NAME, streetNames.get(0));
                        Logger.logInfo("DMService", streetNames.get(0) + " / " + "null");
                    }
                    else {
                        String streetName = owner.getApplicationContext().getResources().getString(R.string.str_nav_unnamed_road);
                        intent.putExtra(JourneyManager.DEVIATION_STREET_NAME, streetName);
                        Logger.logInfo("DMService", streetName);
                    }
                } else {
                    intent.putExtra(JourneyManager.DEVIATION_STREET_NAME, navigator.getStatus().getManeuver().getManeuverPoint().getStreetName());
                }

                owner.sendBroadcast(intent);
            }
        }

        @Override
        public void update(Navigator navigator, Status status) {
            Logger.logInfo("DMService", "Navigator: update state detected.");
            if (status != null) {
                activeNavigator = navigator;
                Maneuver maneuver = status.getManeuver();
                Intent intent = owner.buildManeuverIntent(maneuver, status);
                if (intent != null) {
                    intent.setAction(JourneyManager.UPDATE_EVENT);
                    intent.putExtra(JourneyManager.NAVIGATION_CURRENT_STATE, navigator.getState().ordinal());
                    owner.sendBroadcast(intent);
                }
            }
        }

        @Override
        public void stateChanged(Navigator navigator, NavigatorState state) {
            Logger.logInfo("DMService", "Navigator: state = " + state.name());
            activeNavigator = navigator;
            Intent intent = new Intent();
            intent.setAction(JourneyManager.STATE_CHANGE_EVENT);
            intent.putExtra(JourneyManager.NAVIGATION_CURRENT_STATE,navigator.getState().ordinal());
            owner.sendBroadcast(intent);
        }

        @Override
        public void maneuver(Navigator navigator, Maneuver maneuver) {
            Logger.logInfo("DMService", "maneuver update");
            if (maneuver != null) {
                if (maneuver.getAttributes() != null) {
                    activeNavigator = navigator;
                    Intent intent = owner.buildManeuverIntent(maneuver, navigator.getStatus());
                    intent.setAction(JourneyManager.MANEUVER_EVENT);
                    intent.putExtra(JourneyManager.NAVIGATION_CURRENT_STATE,navigator.getState().ordinal());
                    owner.sendBroadcast(intent);
                }
            }
        }

        @Override
        public void legUpdate(Navigator navigator, LegProgress legProgress) {
            if (legProgress.getType() == ProgressType.PROGRESS_TYPE_STARTED ||
                legProgress.getType() == ProgressType.PROGRESS_TYPE_COMPLETED ||
                legProgress.getType() == ProgressType.PROGRESS_TYPE_INTERMEDIATE) {
                Logger.logInfo("DMService", "Navigator: legUpdate " + legProgress.getDistanceRemaining().getMeters());
                activeNavigator = navigator;
                Intent intent = new Intent();
                intent.setAction(JourneyManager.LEG_EVENT);

                intent.putExtra(JourneyManager.NAVIGATION_CURRENT_STATE,navigator.getState().ordinal());
                intent.putExtra(JourneyManager.LEG_UPDATE, legProgress.getType().ordinal());
                intent.putExtra(JourneyManager.LEG_REMAINING_DISTANCE, legProgress.getDistanceRemaining().getMeters());
                intent.putExtra(JourneyManager.LEG_REMAINING_TIME, legProgress.getDurationRemaining().getSeconds());
                intent.putExtra(JourneyManager.LEG_TRAVELED_DISTANCE, legProgress.getDistanceTraveled().getMeters());

                intent.putExtra(JourneyManager.LEG_START_ADDRESS, legProgress.getLeg().getStartAddress().toString());
                intent.putExtra(JourneyManager.LEG_END_ADDRESS, legProgress.getLeg().getEndAddress().toString());

                intent.putExtra(JourneyManager.LEG_START_LAT, legProgress.getLeg().getStartLocation().getLatitude());
                intent.putExtra(JourneyManager.LEG_START_LNG, legProgress.getLeg().getStartLocation().getLongitude());
                intent.putExtra(JourneyManager.LEG_END_LAT, legProgress.getLeg().getEndLocation().getLatitude());
                intent.putExtra(JourneyManager.LEG_END_LNG, legProgress.getLeg().getEndLocation().getLongitude());

                intent.putExtra(JourneyManager.JOURNEY_REMAINING_DISTANCE, navigator.getStatus().getSnappedPoint().getDistanceRemaining().getMeters());
                intent.putExtra(JourneyManager.JOURNEY_REMAINING_DURATION, navigator.getStatus().getSnappedPoint().getDurationRemaining().getSeconds());

                // LEG_NEXT tells receivers whether the next-leg extras are present. When there is
                // no next leg, only the flag is sent.
                if (legProgress.getNextLeg() != null) {
                    Logger.logInfo("DMService", "Navigator: +++++++++++++ > legProgress.getNextLeg(): not Null < +++++++++++++");
                    intent.putExtra(JourneyManager.LEG_NEXT, true);
                    intent.putExtra(JourneyManager.LEG_NEXT_START_ADDRESS, legProgress.getNextLeg().getStartAddress().toString());
                    intent.putExtra(JourneyManager.LEG_NEXT_END_ADDRESS, legProgress.getNextLeg().getEndAddress().toString());

                    intent.putExtra(JourneyManager.LEG_NEXT_START_LAT, legProgress.getNextLeg().getStartLocation().getLatitude());
                    intent.putExtra(JourneyManager.LEG_NEXT_START_LNG, legProgress.getNextLeg().getStartLocation().getLongitude());
                    intent.putExtra(JourneyManager.LEG_NEXT_END_LAT, legProgress.getNextLeg().getEndLocation().getLatitude());
                    intent.putExtra(JourneyManager.LEG_NEXT_END_LNG, legProgress.getNextLeg().getEndLocation().getLongitude());
                } else {
                    Logger.logInfo("DMService", "Navigator: +++++++++++++ > legProgress.getNextLeg(): Null < +++++++++++++");
                    intent.putExtra(JourneyManager.LEG_NEXT, false);
                }
                owner.sendBroadcast(intent);
            }
            Logger.logInfo("DMService", "********************** legUpdate - exit *************************");
        }

        @Override
        public void routeChanged(Navigator navigator, Directions directions, Route route) {
            Logger.logInfo("DMService", "Navigator: routeChanged " + directions);
            activeNavigator = navigator;
            Intent intent = new Intent();
            intent.setAction(JourneyManager.ROUTE_CHANGE_EVENT);
            intent.putExtra(JourneyManager.NAVIGATION_CURRENT_STATE,navigator.getState().ordinal());
            intent.putExtra(JourneyManager.DEVIATION_DETECTED_EVENT, directions.toString());
            owner.reportPosition(null, null, 0, 0, directions.toString());
            owner.sendBroadcast(intent);
        }

        @Override
        public void stepUpdate(Navigator navigator, StepProgress stepProgress) {
            Logger.logInfo("onNavigationStepUpdate", "Navigator: stepUpdate: ");
            // The progress type is recorded on the service for every step update, including ones
            // that are not broadcast below.
            progressType = stepProgress.getType().ordinal();

            if (stepProgress.getType() == ProgressType.PROGRESS_TYPE_STARTED ||
                stepProgress.getType() == ProgressType.PROGRESS_TYPE_INTERMEDIATE ||
                stepProgress.getType() == ProgressType.PROGRESS_TYPE_COMPLETED) {
                activeNavigator = navigator;
                Intent intent = new Intent();
                intent.setAction(JourneyManager.STEP_EVENT);

                intent.putExtra(JourneyManager.NAVIGATION_CURRENT_STATE,navigator.getState().ordinal());

                intent.putExtra(JourneyManager.STEP_UPDATE, stepProgress.getType().ordinal());
                intent.putExtra(JourneyManager.STEP_TRAVELED_DISTANCE, stepProgress.getDistanceTraveled().getMeters());
                intent.putExtra(JourneyManager.STEP_REMAINING_DISTANCE, stepProgress.getDistanceRemaining().getMeters());
                intent.putExtra(JourneyManager.STEP_REMAINING_TIME, stepProgress.getDurationRemaining().getSeconds());

                intent.putExtra(JourneyManager.STEP_ADDRESS_START_LAT, stepProgress.getStep().getStartLocation().getLatitude());
                intent.putExtra(JourneyManager.STEP_ADDRESS_START_LANG, stepProgress.getStep().getStartLocation().getLongitude());
                intent.putExtra(JourneyManager.STEP_ADDRESS_END_LAT, stepProgress.getStep().getEndLocation().getLatitude());
                intent.putExtra(JourneyManager.STEP_ADDRESS_END_LANG, stepProgress.getStep().getEndLocation().getLongitude());

                intent.putExtra(JourneyManager.STEP_MANEUVER, stepProgress.getStep().getManeuver());
                intent.putExtra(JourneyManager.STEP_INSTRUCTION, stepProgress.getStep().getInstruction());

                // A step without an exit still carries STEP_EXIT_NUMBER, set to 0, so receivers
                // always find the key.
                if (stepProgress.getStep().hasExitNumber()) {
                    intent.putExtra(JourneyManager.STEP_EXIT_NUMBER, stepProgress.getStep().getExitNumber());
                } else {
                    intent.putExtra(JourneyManager.STEP_EXIT_NUMBER, (short) 0);
                }

                // STEP_NEXT_AVAILABILITY tells receivers whether the next-step extras follow. When
                // it is false, none of them are put.
                if (stepProgress.getNextStep() != null) {
                    intent.putExtra(JourneyManager.STEP_NEXT_AVAILABILITY, true);

                    intent.putExtra(JourneyManager.STEP_NEXT_DISTANCE, stepProgress.getNextStep().getDistance().getMeters());
                    intent.putExtra(JourneyManager.STEP_NEXT_TIME, stepProgress.getNextStep().getDuration().getSeconds());

                    intent.putExtra(JourneyManager.STEP_NEXT_ADDRESS_LAT, stepProgress.getNextStep().getStartLocation().getLatitude());
                    intent.putExtra(JourneyManager.STEP_NEXT_ADDRESS_LANG, stepProgress.getNextStep().getStartLocation().getLongitude());

                    intent.putExtra(JourneyManager.STEP_NEXT_ADDRESS_LAT_KEY, stepProgress.getNextStep().getEndLocation().getLatitude());
                    intent.putExtra(JourneyManager.STEP_NEXT_ADDRESS_LANG_KEY, stepProgress.getNextStep().getEndLocation().getLongitude());

                    intent.putExtra(JourneyManager.STEP_NEXT_MANEUVER, stepProgress.getNextStep().getManeuver());
                    intent.putExtra(JourneyManager.STEP_NEXT_INSTRUCTION, stepProgress.getNextStep().getInstruction());

                    if (stepProgress.getNextStep().hasExitNumber()) {
                        intent.putExtra(JourneyManager.STEP_NEXT_EXIT_NUMBER, stepProgress.getNextStep().getExitNumber());
                    } else {
                        intent.putExtra(JourneyManager.STEP_NEXT_EXIT_NUMBER, (short) 0);
                    }
                } else {
                    intent.putExtra(JourneyManager.STEP_NEXT_AVAILABILITY, false);
                }
                owner.sendBroadcast(intent);
            }
        }
    }

    /**
     * Returns null only for a null maneuver. The Intent carries the current maneuver's type,
     * distance and location, plus its significance, the journey's remaining figures, and its
     * step's exit number and bearing. It adds next-maneuver or last-step details and the
     * winding-road state from the last stored alert.
     */
    final Intent buildManeuverIntent(Maneuver maneuver, Status status) {
        Intent intent = null;
        if (maneuver != null) {
            intent = new Intent();

            Logger.logInfo("DMService", "Navigator: Maneuver Type. " + maneuver.getType().name());
            intent.putExtra(JourneyManager.CURRENT_MANEUVER_TYPE, maneuver.getType().name());
            intent.putExtra(JourneyManager.CURRENT_MANEUVER_DISTANCE, maneuver.getManeuverPoint().getDistance().getMeters());
            intent.putExtra(JourneyManager.CURRENT_MANEUVER_LAT, maneuver.getManeuverPoint().getLocation().getLatitude());
            intent.putExtra(JourneyManager.CURRENT_MANEUVER_LNG, maneuver.getManeuverPoint().getLocation().getLongitude());


            if (maneuver.getAttributes() != null) {
                long maneuverSignificance = maneuver.getAttributes().getInteger("MANEUVER.SIGNIFICANCE");
                intent.putExtra(JourneyManager.MANEUVER_SIGNIFICANCE, (int) maneuverSignificance);
                Logger.logInfo("DMService", "maneuver update - MANEUVER_SIGNIFICANCE " + maneuverSignificance);
            }

            if (status != null) {
                Logger.logInfo("DMService", "Journey RD, RT. " + status.getSnappedPoint().getDistanceRemaining().getMeters() + " " + status.getSnappedPoint().getDurationRemaining().getSeconds());
                intent.putExtra(JourneyManager.JOURNEY_REMAINING_DISTANCE, status.getSnappedPoint().getDistanceRemaining().getMeters());
                intent.putExtra(JourneyManager.JOURNEY_REMAINING_DURATION, status.getSnappedPoint().getDurationRemaining().getSeconds());
            }

            // Missing exit number or bearing values are sent as 0, so these keys are present
            // whenever the maneuver has a step.
            if (maneuver.getStep() != null) {
                if (maneuver.getStep().hasExitNumber()) {
                    intent.putExtra(JourneyManager.STEP_EXIT_NUMBER, maneuver.getStep().getExitNumber());
                } else {
                    intent.putExtra(JourneyManager.STEP_EXIT_NUMBER, (short) 0);
                }

                if (maneuver.getStep().hasExitBearing()) {
                    intent.putExtra(JourneyManager.STEP_EXIT_BEARING, maneuver.getStep().getExitBearing());
                } else {
                    intent.putExtra(JourneyManager.STEP_EXIT_BEARING, (short) 0);
                }

                if (maneuver.getAttributes() != null && maneuver.getAttributes().has("LEG.END.PLACEMENT")) {
                    long endExitStreetOrder = maneuver.getAttributes().getInteger("LEG.END.PLACEMENT");
                    // The attribute is used as an index into LegEndPlacement and then turned back
                    // into its ordinal, so 2 maps to values()[2] and is sent as 2. The stored
                    // value must be a valid index.
                    LegEndPlacement legEndPlacementVal = LegEndPlacement.values()[(int) endExitStreetOrder];
                    Logger.logInfo("DMService", "LegEndPlacement: " + legEndPlacementVal);
                    intent.putExtra(JourneyManager.DESTINATION_PLACEMENT, (legEndPlacementVal.ordinal()));
                }

                List<String> streetNames;
                // The names are read from the static navigator's current maneuver rather than from
                // the maneuver argument, so navigator must be set whenever a maneuver has a step.
                // The join rule matches the one in deviation.
                streetNames = navigator.getStatus().getManeuver().getStep().getStreetNames();
                if (streetNames != null && streetNames.size() >= 2) {
                    intent.putExtra(JourneyManager.CURRENT_MANEUVER_STREET_NAME, streetNames.get(0) + "/" + streetNames.get(1));
                    Logger.logInfo("DMService", streetNames.get(0) + " / " + streetNames.get(1));
                } else if (streetNames != null && streetNames.size() == 1) {
                    intent.putExtra(JourneyManager.CURRENT_MANEUVER_STREET_NAME, streetNames.get(0));
                    Logger.logInfo("DMService", streetNames.get(0) + " / " + "Empty");
                } else {
                    String streetName = getApplicationContext().getResources().getString(R.string.str_nav_unnamed_road);
                    intent.putExtra(JourneyManager.CURRENT_MANEUVER_STREET_NAME, streetName);
                    Logger.logInfo("DMService", streetName);
                }
            }

            // When another maneuver follows, its type, distance and location are sent, along with
            // its step's exit number, exit bearing and street names when a next step exists.
            if (!maneuver.isLast()) {
                intent.putExtra(JourneyManager.NEXT_MANEUVER_AVAILABILITY, true);
                intent.putExtra(JourneyManager.NEXT_MANEUVER_TYPE, maneuver.getNext().getType().name());
                intent.putExtra(JourneyManager.NEXT_MANEUVER_DISTANCE, maneuver.getNext().getManeuverPoint().getDistance().getMeters());
                intent.putExtra(JourneyManager.NEXT_MANEUVER_LAT, maneuver.getNext().getManeuverPoint().getLocation().getLatitude());
                intent.putExtra(JourneyManager.NEXT_MANEUVER_LNG, maneuver.getNext().getManeuverPoint().getLocation().getLongitude());

                if (maneuver.getStep() != null && maneuver.getStep().getNext() != null) {
                    if (maneuver.getStep().getNext().hasExitNumber()) {
                        intent.putExtra(JourneyManager.STEP_NEXT_EXIT_NUMBER, maneuver.getStep().getNext().getExitNumber());
                    } else {
                        intent.putExtra(JourneyManager.STEP_NEXT_EXIT_NUMBER, (short) 0);
                    }
                    if (maneuver.getStep().getNext().hasExitBearing()) {
                        intent.putExtra(JourneyManager.STEP_NEXT_EXIT_BEARING, maneuver.getStep().getNext().getExitBearing());
                    } else {
                        intent.putExtra(JourneyManager.STEP_NEXT_EXIT_BEARING, (short) 0);
                    }

                    List<String> streetNames;
                    streetNames = maneuver.getStep().getNext().getStreetNames();
                    if (streetNames != null && streetNames.size() >= 2) {
                        intent.putExtra(JourneyManager.NEXT_MANEUVER_STREET_NAME, streetNames.get(0) + "/" + streetNames.get(1));
                        Logger.logInfo("DMService", streetNames.get(0) + "/" + streetNames.get(1));
                    } else if (streetNames != null && streetNames.size() == 1) {
                        intent.putExtra(JourneyManager.NEXT_MANEUVER_STREET_NAME, streetNames.get(0));
                        Logger.logInfo("DMService", streetNames.get(0) + " / " + "Empty");
                    } else {
                        String streetName = getApplicationContext().getResources().getString(R.string.str_nav_unnamed_road);
                        intent.putExtra(JourneyManager.NEXT_MANEUVER_STREET_NAME, streetName);
                        Logger.logInfo("DMService", streetName);
                    }
                }
            } else {
                intent.putExtra(JourneyManager.NEXT_MANEUVER_AVAILABILITY, false);
                if (maneuver.getAttributes() != null && maneuver.getAttributes().has("LEG.END.PLACEMENT")) {
                    long endExitStreetOrder = maneuver.getAttributes().getInteger("LEG.END.PLACEMENT");
                    LegEndPlacement legEndPlacementVal = LegEndPlacement.values()[(int) endExitStreetOrder];
                    Logger.logInfo("DMService", "LegEndPlacement: " + legEndPlacementVal);
                    intent.putExtra(JourneyManager.DESTINATION_PLACEMENT, (legEndPlacementVal.ordinal()));
                }
                // On the last maneuver of a leg, whether a next leg exists decides the flags. With
                // a next leg, the step ends a stop; without one, it ends the journey. Exactly one
                // of the two flags is true.
                if (navigator.getStatus().hasNextLeg()) {
                    intent.putExtra(JourneyManager.IS_LAST_STEP_OF_JOURNEY, false);
                    intent.putExtra(JourneyManager.IS_LAST_STEP_OF_STOP, true);
                    Logger.logInfo("DMService", ">>>>> This is Last Step before reaching waypoint (PoI) <<<<<<<");
                } else {
                    intent.putExtra(JourneyManager.IS_LAST_STEP_OF_JOURNEY, true);
                    intent.putExtra(JourneyManager.IS_LAST_STEP_OF_STOP, false);
                    Logger.logInfo("DMService", ">>>>> This is Last Step of the Journey <<<<<<<");
                
                }
                Logger.logInfo("DMService", "Nitant-Service isNextManeuverAvailable: false");
            }

            if (status != null && status.hasRelativeBearing()) {
                intent.putExtra(JourneyManager.CURRENT_MANEUVER_HEADING_ANGLE, status.getRelativeBearing());
            }

            // The winding-road flag is set from the last alert stored by alert(). AHEAD sends id 1
            // and true, BEGIN sends 2 and true, END sends 3 and false, and any other type sends -1
            // and false. A sharp bend sends no id and keeps the previous flag.
            if (navigationAlert != null) {
                if (navigationAlert.getType() != null) {
                    long turnType = navigationAlert.getAttributes().getInteger("turn");
                    long turnDegree = navigationAlert.getAttributes().getInteger("turn");
                    double turnAngle = navigationAlert.getAttributes().getDouble("angle");
                    if (navigationAlert.getType() != null) {
                        switch (navigationAlert.getType()) {
                            case NAVIGATION_ALERT_TYPE_SHARP_BEND_AHEAD:
                                break;
                            case NAVIGATION_ALERT_TYPE_WINDING_ROAD_AHEAD:
                                windingRoadActive = true;
                                intent.putExtra("winding road id",1);
                                intent.putExtra("winding road", windingRoadActive);
                                Logger.logInfo("IsNavigationAlert->", "" + windingRoadActive);
                                Logger.logInfo("DMService", "sending alert winding road ahead ");
                                NonEmptyTagLogger.logIfNotEmpty("DMService", "winding road ahead");
                                break;
                            case NAVIGATION_ALERT_TYPE_WINDING_ROAD_BEGIN:
                                windingRoadActive = true;
                                intent.putExtra("winding road id",2);
                                intent.putExtra("winding road", windingRoadActive);
                                Logger.logInfo("DMService", "sending alert winding road begin ");
                                Logger.logInfo("IsNavigationAlert->", "" + windingRoadActive);
                                NonEmptyTagLogger.logIfNotEmpty("DMService", "winding road begin");
                                break;
                            case NAVIGATION_ALERT_TYPE_WINDING_ROAD_END:
                                windingRoadActive = false;
                                intent.putExtra("winding road id",3);
                                intent.putExtra("winding road", windingRoadActive);
                                Logger.logInfo("IsNavigationAlert->", "" + windingRoadActive);
                                Logger.logInfo("DMService", "sending alert winding road end ");
                                NonEmptyTagLogger.logIfNotEmpty("DMService", "winding road end");
                                break;
                            default:
                                windingRoadActive = false;
                                intent.putExtra("winding road id",-1);
                                break;
                        }

                    } else {
                        windingRoadActive = false;
                    }

                } else {
                    windingRoadActive = false;
                }
            } else {
                windingRoadActive = false;
            }
            // The flag is put again at the end with its final value, so "winding road" is present
            // on every Intent this method returns.
            intent.putExtra("winding road", windingRoadActive);

        }
        return intent;
    }

    /**
     * This listener fires once per subscribed alert. It unsubscribes its own subscription id
     * from the expired alert and then rebroadcasts the curve type under the expired action.
     */
    class SharpCurveExpiryListener extends NavigationAlertEvent {
        /**
         * This handler supplies the curve type values and, through its owner, the service that
         * sends the broadcast.
         */
        final NavigationEventHandler handler;
        /**
         * This is the same Intent that alert() filled, so its earlier extras are still present
         * when the expiry is sent.
         */
        final Intent intent;
        /**
         * Set by alert() right after subscribing, and it must be set before the alert expires.
         */
        String subscription;

        SharpCurveExpiryListener(NavigationEventHandler eventHandler, Intent intent) {
            handler = eventHandler;
            this.intent = intent;
        }

        @Override
        public void expired(Navigator driver, NavigationAlert alert) {
            // The turn value is read from the expiring alert itself rather than from the values
            // stored earlier.
            long turnDoubleVal = alert.getAttributes().getInteger("turn");
            // The id unsubscribed is the one returned when this listener was subscribed, so a
            // newer alert's subscription is left in place.
            alert.unsubscribe(subscription);
            // Changing the action on the shared Intent tells receivers this is an expiry rather
            // than a new sharp bend.
            intent.setAction("alert expired");
            sendSharpCurveExpired(intent, turnDoubleVal);
            Logger.logInfo("DMService", "sendSharpCurveExpired-called");
            Logger.logInfo("DMService", "sendSharpCurveExpired-turnDoubleVal=" + turnDoubleVal);
            NonEmptyTagLogger.logIfNotEmpty("DMService", "Alert Expired:" + alert.getType());
        }

        /**
         * Uses the same mapping as putSharpCurveExtra: 1 gives 8, 2 gives 7, 3 gives 10 and 4
         * gives 9. Other values add nothing, and the Intent is still broadcast with whatever
         * extras it already carries.
         */
        private void sendSharpCurveExpired(Intent intent, long turnDoubleVal2) {
            if (turnDoubleVal2 == 1) {
                Logger.logInfo("DMService", "sharp left Alert expired");
                intent.putExtra("sharp turn curve", handler.sharpRightType);
            }

            if (turnDoubleVal2 == 2) {
                Logger.logInfo("DMService", "sharp right Alert expired");
                intent.putExtra("sharp turn curve", handler.sharpLeftType);
            }

            if (turnDoubleVal2 == 3) {
                Logger.logInfo("DMService", "hair pin left Alert expired");
                intent.putExtra("sharp turn curve", handler.hairPinRightType);
            }

            if (turnDoubleVal2 == 4) {
                Logger.logInfo("DMService", "hair pin right Alert expired");
                intent.putExtra("sharp turn curve", handler.hairPinLeftType);
            }

            handler.owner.sendBroadcast(intent);
        }
    }
}
