/*
 * Singleton that runs a ride's turn-by-turn navigation. It loads the native libraries, creates one
 * SinkManager engine that it shares with a RideStateHandler, and binds DMService to follow the
 * ride's stored route. startRide packs the route with its waypoints, requests the binding and
 * registers the RideStateHandler as a navigation listener; once the binding connects, the service
 * is configured and started in a fixed sequence. stopRide closes the leg when needed, unbinds and
 * stops the service, and clears the handler's journey state. The audio, pause and unit methods
 * forward to the service only while it is bound, and updateRideInfo precomputes times, distance
 * and the next waypoint name from the stored route.
 */
package uk.co.galdedex.mytriumph.navigation.events;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.google.directions.model.DirectionsResult;
import com.google.directions.model.Legs;
import com.google.directions.model.Routes;
import com.google.gson.Gson;
import com.quaterio.navigation.UnitSystem;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.navigation.format.AddressLookup;
import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.app.navigation.DMService;
import uk.co.galdedex.mytriumph.core.telemetry.ServiceScheduler;
import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateHandler;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.WaypointsEntity;
import uk.co.galdedex.mytriumph.app.ui.settings.ProfileViewModel;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class JourneyManager {
    /**
     * Set from the SecurePrefs simulation flag when the singleton is built, and changed through
     * setNavigationEnabled, which also writes it back to that flag.
     */
    public static boolean navigationEnabled;
    public static boolean navigationFlag;
    /** Whether the ride being started is tracked; the route simulation reads it. */
    public static boolean trackingEnabled;
    /**
     * Event names and the keys of the values sent with them. The string values, including their
     * spellings, are the keys themselves: renaming a field leaves the key unchanged, but editing a
     * value changes it for every reader.
     */
    public static String UPDATE_EVENT = "NAVIGATION_UPDATE_EVENT";
    public static String DEVIATION_EVENT = "NAVIGATION_UPDATE_DEVIATION_EVENT";
    public static String DEVIATION_DETECTED_EVENT = "NAVIGATION_DEVIATION_DETECTED_EVENT";
    public static String MANEUVER_EVENT = "NAVIGATION_UPDATE_MANEUVER_EVENT";
    public static String STATE_CHANGE_EVENT = "NAVIGATION_UPDATE_STATE_CHANGE_EVENT";
    public static String ROUTE_CHANGE_EVENT = "NAVIGATION_UPDATE_ROUTE_CHANGE_EVENT";
    public static String STEP_EVENT = "NAVIGATION_UPDATE_STEP_EVENT";
    public static String STEP_MANEUVER = "step_maneuver";
    public static String STEP_INSTRUCTION = "step_instruction";
    public static String STEP_REMAINING_DISTANCE = "step_remaining_dist";
    public static String STEP_REMAINING_TIME = "step_remaining_time";
    public static String STEP_TRAVELED_DISTANCE = "step_traveled_dist";
    public static String IS_LAST_STEP_OF_STOP = "is_last_step_of_the_stop";
    public static String IS_LAST_STEP_OF_JOURNEY = "is_last_step_of_the_journey";
    public static String STEP_NEXT_AVAILABILITY = "step_next_availability";
    public static String STEP_NEXT_ADDRESS_LAT = "step_next_address_lat";
    public static String STEP_NEXT_ADDRESS_LANG = "step_next_address_lang";
    /**
     * These two hold the same strings as STEP_NEXT_ADDRESS_LAT and STEP_NEXT_ADDRESS_LANG, so each
     * pair names one key.
     */
    public static String STEP_NEXT_ADDRESS_LAT_KEY = "step_next_address_lat";
    public static String STEP_NEXT_ADDRESS_LANG_KEY = "step_next_address_lang";
    public static String STEP_NEXT_MANEUVER = "step_next_maneuver";
    public static String STEP_NEXT_TIME = "step_next_time";
    public static String STEP_NEXT_INSTRUCTION = "step_nrxt_instruction";
    public static String STEP_NEXT_DISTANCE = "step_next_dist";
    public static String STEP_ADDRESS_START_LAT = "step_address_start_lat";
    public static String STEP_ADDRESS_START_LANG = "step_address_start_lang";
    public static String STEP_ADDRESS_END_LAT = "step_address_end_lat";
    public static String STEP_ADDRESS_END_LANG = "step_address_end_lang";
    public static String STEP_EXIT_NUMBER = "step_exit_number";
    public static String STEP_EXIT_BEARING = "step_exit_bearing";

    public static String STEP_UPDATE = "step_update";
    public static String STEP_NEXT_EXIT_NUMBER = "step_next_exit_number";
    public static String LEG_UPDATE = "leg_update";
    public static String CURRENT_MANEUVER_TYPE = "current_maneuver_type";
    public static String CURRENT_MANEUVER_LAT = "current_maneuver_location_lat";
    public static String CURRENT_MANEUVER_LNG = "current_maneuver_location_lng";
    public static String CURRENT_MANEUVER_STREET_NAME = "current_maneuver_streen_name";
    public static String CURRENT_MANEUVER_HEADING_ANGLE = "current_maneuver_heading_angle";
    public static String CURRENT_MANEUVER_DISTANCE = "current_maneuver_distance";
    public static String JOURNEY_REMAINING_DISTANCE = "journey_remaining_distance";
    public static String JOURNEY_REMAINING_DURATION = "joutney_remaining_duration";
    public static String DESTINATION_PLACEMENT = "destination_placement";
    public static String STEP_NEXT_EXIT_BEARING = "step_next_exit_bearing";
    public static String NEXT_MANEUVER_AVAILABILITY = "next_maneuver_availability";
    public static String MANEUVER_SIGNIFICANCE = "maneuver_significance";
    public static String NEXT_MANEUVER_TYPE = "next_maneuver_type";
    public static String NEXT_MANEUVER_DISTANCE = "next_maneuver_distance";
    public static String NEXT_MANEUVER_LAT = "next_maneuver_location_lat";
    public static String NEXT_MANEUVER_LNG = "next_maneuver_location_lng";
    public static String NEXT_MANEUVER_STREET_NAME = "next_maneuver_streen_name";
    public static String DEVIATION_MANEUVER = "deveiation_maneuver";
    public static String DEVIATION_STREET_NAME = "deveiation_street_name";
    public static String DEVIATION_ANGLE = "deveiation_angle";
    public static String DISTANCE_TRAVELED = "distance_traveled";

    /**
     * Created once by getInstance. It keeps the context from the first call for the life of the
     * process.
     */
    private static JourneyManager instance;

    public static String NAVIGATION_CURRENT_STATE = "navigation_current_state";
    // leg data
    public static String LEG_REMAINING_DISTANCE = "leg_remaining_dist";
    public static String LEG_REMAINING_TIME = "leg_remaining_time";
    public static String LEG_TRAVELED_DISTANCE = "leg_traveled_dist";
    public static String LEG_START_ADDRESS = "leg_start_address";
    public static String LEG_END_ADDRESS = "leg_end_address";
    public static String LEG_START_LAT = "leg_start_lat";
    public static String LEG_START_LNG = "leg_start_lng";
    public static String LEG_END_LAT = "leg_end_lat";
    public static String LEG_END_LNG = "leg_end_lng";
    public static String LEG_NEXT = "leg_next";
    public static String LEG_NEXT_START_ADDRESS = "leg_next_start_address";
    public static String LEG_NEXT_END_ADDRESS = "leg_next_end_address";
    public static String LEG_NEXT_START_LAT = "leg_next_start_lat";
    public static String LEG_NEXT_START_LNG = "leg_next_start_lng";
    public static String LEG_NEXT_END_LAT = "leg_next_end_lat";
    public static String LEG_NEXT_END_LNG = "leg_next_end_lng";
    public static String LEG_EVENT = "NAVIGATION_UPDATE_LEG_EVENT";
    public static String UPDATE_HEADING = "update_heading";

    public static String DEVIATION_ROUTE = "deveiation_route";

    public static String GOING_OPPOSITE = "going_oposite";
    /**
     * Kept so onServiceConnected can attach it to the service's audio state even when setListener
     * was called before the binding existed.
     */
    private DMService.AudioStateListener listener;

    private Context context = null;
    private ServiceConnection serviceConnection = null;
    /**
     * Non-null only between onServiceConnected and a disconnect or unbind. Every forwarding method
     * checks it, so calls made while unbound do nothing.
     */
    private DMService dmService = null;
    private RideStateHandler rideStateHandler = null;
    private SinkManager navigationEngine = null;
    /**
     * -1 means no ride is running; startRide sets it and stopRide puts it back.
     */
    private int rideId = -1;
    private Activity activity = null;
    private ProfileViewModel profileViewModel;
    private SettingsEntity rideSettings;
    private SharedPreferences preferences;

    private JourneyManager(Context context) {
        this.context = context;
        // Reads the persisted flag so the static state survives a process restart.
        navigationEnabled = SecurePrefs.getInstance().isSimulation();
        // The libraries are loaded before the SinkManager is created and handed to
        // RideStateHandler, so both work on the same engine instance.
        System.loadLibrary("navigationengine-jni");
        System.loadLibrary("vinvalidation");
        navigationEngine = new SinkManager();
        rideStateHandler = new RideStateHandler(this.context, navigationEngine);
    }

    private void pauseService() {
        if (dmService != null) {
            // Only resets state inside the service; the binding is left for unbindFromService to
            // release.
            this.dmService.resetNavigationState();
        }
    }

    /**
     * Picks the unit from the first stored bike. A value of 1 gives metric; 3, any other value, a
     * missing database or an empty bike list all give imperial. The result only reaches the engine
     * while dmService is set, which is why this runs inside onServiceConnected.
     */
    private void applyUnitSystem(){
        UnitSystem unit = UnitSystem.UNIT_SYSTEM_IMPERIAL;
        MeldaNiaRoomDataBase db = MeldaNiaRoomDataBase.getInstance(MyTriumphApp.getAppContext());

        if (db != null) {
            List<BikeDetailsEntity> bikeDetailsEntryList = db.getBikeDetailDao().getAllBikes();
            if (bikeDetailsEntryList != null && !bikeDetailsEntryList.isEmpty()) {
                int value = bikeDetailsEntryList.get(0).getDistanceUnit();
                switch (value) {
                    case 3:
                        unit = UnitSystem.UNIT_SYSTEM_IMPERIAL;
                        break;
                    case 1:
                        unit = UnitSystem.UNIT_SYSTEM_METRIC;
                        break;
                    default:
                        unit = UnitSystem.UNIT_SYSTEM_IMPERIAL;
                        break;
                }
            }
        }
        setUnitSystem(unit);

    }
    public static boolean isNavigationEnabled() {
        return navigationEnabled;
    }

    private void setDefaultMode(){
        if (dmService != null) {
            dmService.setAudioProfile("default");
        }
    }

    /**
     * Disable the audio output for the current navigation instance
     */
    public void turnAudioOff(){
        Logger.logDebug("audioOff","audioOff");
       // Ignored while no service is bound; the stored profile setting is applied again on the
       // next connect.
       if(dmService != null){
           dmService.setAudioOff();
       }
    }

    /**
     * Enable the audio output for the current navigation instance
     */
    public void turnAudioOn(){
        Logger.logDebug("audioOn","audioOn");
        if(dmService != null){
            dmService.setAudioOn();
        }
    }

    public void pauseNavigation(){
        if(dmService != null){
            dmService.pauseNavigation2();
        }
    }

    public void resumeNavigation(){
        if(dmService != null){
            dmService.resumeNavigation2();
        }
    }

    /**
     * Listeners are removed first so no navigation event reaches them during teardown. The service
     * is told to stop navigating before the unbind, then asked to stop itself. If unbindService
     * throws, for example because the connection was never registered, the catch skips every later
     * step, onNavigationReset included.
     */
    public void unbindFromService(Activity activity) {
        try {
            //Remove the listeners registered for navigation events
            removeListeners();
            if (serviceConnection != null) {
                if (dmService != null) {
                    dmService.stopNavigation2();
                }
                activity.unbindService(serviceConnection);
                if (dmService != null) {
                    this.dmService.stopSelf();
                }
                serviceConnection = null;
                dmService = null;
            }
            // Runs even when there was no connection, so the handler's state is reset either way.
            rideStateHandler.onNavigationReset();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the engine shared with RideStateHandler.
     */
    public SinkManager getSettings() {
        return navigationEngine;
    }
    public Activity getActivity() {
        return activity;
    }

    public int getRideId() {
        return rideId;
    }

    public RideStateHandler getRideStateHandler() {
        return rideStateHandler;
    }

    public void resetRide(){
        // Truncates to whole seconds; for example, 12,345 ms is stored as 12. SecurePrefs and the
        // journey info receive the same value.
        long currentTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        SecurePrefs.getInstance().setRideStartTime(currentTime);
        rideStateHandler.getJourneyInfo().setRideStartTime(currentTime);
    }

    public void stopRide(Activity activity){
        FileLogger2.logDebug("JourneyManager","stopRide_"+rideId);
        // Computed before any reset below, while the journey info still holds the ride's start
        // time.
        long value = RideStateHandler.computeJourneyTravelTime(rideStateHandler);

        // Unless navigation has completed, whose state already sent the final time and switched the
        // tracker off, the engine has not closed the leg itself. So the traveled time is pushed
        // explicitly and the tracker is switched off through map control (2, 1).
        if(!rideStateHandler.isNavigationCompleted()) {
            //When ended the ride off road.Update the total distance and time.
            RideStateHandler.sendLegTraveledTime(navigationEngine, value);
            //Turn Off the GPS tracker
            navigationEngine.sendMapControl(2, 1);
        }
        // Order matters: the engine state is reset and the service unbound before the journey
        // counters are cleared, so nothing writes new progress into state that was just reset.
        pauseService();
        unbindFromService(activity);
        rideId = -1;
        rideStateHandler.getJourneyInfo().resetRideStartTime();
        rideStateHandler.getJourneyInfo().resetTravelledDistance();
        rideStateHandler.getJourneyInfo().resetLegs();
        rideStateHandler.getJourneyInfo().resetSteps();
        rideStateHandler.getJourneyInfo().resetManeuvers();
        rideStateHandler.getTbtUpdater().resetCounter();
        rideStateHandler.getHeadingUpdater().reset();
        rideStateHandler.getIntermediateHandler().reset();
        if(preferences!= null) {
            // Uses the activity stored by startRide, not the argument, to clear the "audio"
            // preferences; commit writes them synchronously.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("audio", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }
    }


    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from building two instances.
     */
    public static JourneyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (JourneyManager.class) {
                if (instance == null) {
                    instance = new JourneyManager(context);
                }
            }
        }
        return instance;
    }

    public void startRide(int rideId, boolean rideLive,Activity activity, boolean trackingEnabled,RideDetailsEntity rideDetails) {
        FileLogger2.logDebug("JourneyManager","startRide_"+rideId);
        // Stored before any check, so it is updated even when no ride starts.
        JourneyManager.trackingEnabled = trackingEnabled;
        // A ride starts only when it is live, has details and has a non-empty stored route;
        // otherwise rideId and activity keep their previous values.
        if(rideLive && rideDetails!= null) {
            final String route = rideDetails.getTbt_route();
            if (route != null && !route.isEmpty()) {
                if (!route.isEmpty()) {
                    Logger.logInfo("RouteDirection: ", route);
                    this.rideId = rideId;
                    this.activity = activity;
                    List<WaypointsEntity> list = RideDetailsEntity.getWayPointsWithDestnation(rideDetails);
                    // Wraps the route and the waypoint list, destination included, into one JSON
                    // object with the keys "route" and "waypoint". If building it fails, the
                    // service gets the bare route string instead.
                    JSONObject jsonObject = new JSONObject();
                        String routeLive = null;
                    try {
                        jsonObject.put("route", route);
                        jsonObject.put("waypoint", list.toString());
                        routeLive = jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (routeLive != null) {
                        bindDmService(activity, routeLive,trackingEnabled);
                    } else {
                        bindDmService(activity, route,trackingEnabled);
                    }
                    // The listener is registered right after the bind request. The binding
                    // connects asynchronously, so the handler is already registered when the
                    // service starts sending events.
                    addListener(rideStateHandler);

                }
            }
        }
    }

    public DMService.AudioState getServiceState(){
        // Returns null when no service is bound, so callers must check for it.
        if(dmService != null) {
            return dmService.getAudioState();
        }else{
            return null;
        }
    }

    /**
     * Fills RideStateHandler's estimates from the stored route. When the route is missing, the
     * zero totals and an empty name are still pushed. A parsed result with no routes throws at
     * get(0).
     */
    public void updateRideInfo(Context contxt,RideDetailsEntity rideDetails,int rideId) {
        if (rideDetails != null) {
            String routeDirections = rideDetails.getTbt_route();
            DirectionsResult directionsResult = null;
            if (routeDirections != null) {
                directionsResult = new Gson().fromJson(routeDirections, DirectionsResult.class);
            }
            long legTravelTime = 0,stepTraveledTime= 0;
            long journeyRemainingDistance = 0;
            int rideWayPointCount = 0;
            String nextWayPointName = "";
            if(directionsResult != null) {
                // The leg count of the first route doubles as the waypoint count. The loop sums
                // every leg's duration and distance; for example, legs of 600 and 900 with
                // distances 5000 and 7000 give 1500 and 12000.
                rideWayPointCount = ((Routes) directionsResult.getRoutes().get(0)).getLegs().size();
                for (int i = 0; i < rideWayPointCount; i++) {
                    legTravelTime += ((Legs) ((Routes) directionsResult.getRoutes().get(0)).getLegs().get(i)).getDuration().getValue().longValue();
                    journeyRemainingDistance += ((Legs) ((Routes) directionsResult.getRoutes().get(0)).getLegs().get(i)).getDistance().getValue().longValue();
                }
                // Both values are derived from the same duration sum. The toHours result is kept
                // in stepTraveledTime, and minutesOfHour then replaces legTravelTime.
                stepTraveledTime = AppUtils.toHours(legTravelTime);
                legTravelTime = AppUtils.minutesOfHour(legTravelTime);

                // With one leg, the next stop is the destination, read from the end_location JSON.
                if (rideWayPointCount == 1) {
                    nextWayPointName = new Gson().fromJson(rideDetails.getEnd_location(), Destination.class).getDestPlace();
                } else {
                    List<WaypointsEntity> wayPoints = RideDetailsEntity.getWayPoints(rideDetails);
                    if (wayPoints != null) {
                        for (int i = 0; i < wayPoints.size(); i++) {
                            String type = wayPoints.get(i).getTypes();
                            // With several legs, the first intermediate waypoint (neither START
                            // nor DESTINATION) whose route_order is 1 names the next stop.
                            if (type != null && !type.equals("START") && !type.equals("DESTINATION")) {
                                if (wayPoints.get(i).getRoute_order() == 1) {
                                    nextWayPointName = wayPoints.get(i).getName();
                                    break;
                                }
                            }
                        }
                    }
                    // Fallbacks in order: reverse geocoding of the first leg's end point, then
                    // that leg's end_address text.
                    if (nextWayPointName == null || nextWayPointName.isEmpty()) {
                        nextWayPointName = AddressLookup.getAddress(contxt, ((Legs) ((Routes) directionsResult.getRoutes().get(0)).getLegs().get(0)).getEnd_location().getLat().doubleValue(),
                                ((Legs) ((Routes) directionsResult.getRoutes().get(0)).getLegs().get(0)).getEnd_location().getLng().doubleValue());
                        if (nextWayPointName == null || nextWayPointName.isEmpty()) {
                            nextWayPointName = ((Legs) ((Routes) directionsResult.getRoutes().get(0)).getLegs().get(0)).getEnd_address();
                        }
                    }
                }
            }
            // The setters get crossed values: the toHours result goes to the leg setter, the
            // minutes result to the step setter, and the distance sum to the journey travel-time
            // setter.
            rideStateHandler.setLegTravelTime(stepTraveledTime);
            rideStateHandler.setStepTravelTime((int) legTravelTime);
            rideStateHandler.setJourneyTravelTime(journeyRemainingDistance);
            rideStateHandler.setNextWaypointName(nextWayPointName);
        }
    }

    public void addListener(NavigationListener navigationEvents){
        NavigationListenerRegistry.addListener(navigationEvents);
    }
    /**
     * Removes all
     * {@link NavigationListener} observers and listeners
     */
    public void removeListeners(){
        // Clears every registered listener, not only the one added by startRide.
        NavigationListenerRegistry.removeListeners();
    }

    private void bindDmService(Activity activity, String route, boolean trackingEnabled) {
        // When DMService is already running, nothing is bound and serviceConnection is not
        // replaced. stopRide then finds no new connection to unbind.
        if (ServiceScheduler.isServiceRunning(activity, DMService.class.getName())) {
            Logger.logInfo("JourneyManager", "DMService already started..");
        } else {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder bound) {
                    Logger.logInfo("JourneyManager","onServiceConnected" );
                    // dmService must be assigned first, because the unit, audio-profile and audio
                    // on/off helpers below do nothing while it is null.
                    dmService = ((DMService.LocalBinder) bound).getService();
                    dmService.initNavigationEngine();
                    dmService.setEnvironmentPaths();
                    // The engine, paths and location tracker are set up before the route is
                    // loaded; navigation is started only at the end, after the voice, audio, event
                    // and street-name settings are applied.
                    dmService.initLocationTracker(trackingEnabled);

                    applyUnitSystem();

                    setDefaultMode();

                    Logger.logInfo("JourneyManager","New start of Navigation instance" );
                    dmService.handleRouteResponse(route);
                    dmService.navigateRoute();
                    setListener(listener);
                    dmService.enableVoiceGuidance();
                    profileViewModel = new ProfileViewModel((Application) context.getApplicationContext());
                    rideSettings = profileViewModel.getProfile();
                    // With no stored profile, audio defaults to on; otherwise the mute setting
                    // decides.
                    if (rideSettings != null) {
                        if (!rideSettings.isAudioNavAlertMute()) {
                            turnAudioOn();
                        } else {
                            turnAudioOff();
                        }
                    }else{
                        turnAudioOn();
                    }
                    dmService.subscribeNavigationEvents();
                    dmService.setStreetNamesMode2((short)2);
                    dmService.startNavigation2(trackingEnabled);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Logger.logInfo("JourneyManager","onServiceDisconnected" );
                    // Detaches the audio listener before the engine is shut down and the reference
                    // dropped.
                    setListener(null);
                    dmService.disableVoiceGuidance();
                    dmService.deInitNavigationEngine();
                    dmService = null;
                }
            };
            Logger.logInfo("JourneyManager", "bindService Started: ");
            // BIND_AUTO_CREATE creates the service if needed. The connection callbacks arrive
            // later on the main thread, not during this call.
            activity.bindService(new Intent(activity, DMService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Stops navigation but keeps the binding and the ride state, unlike unbindFromService and
     * stopRide.
     */
    public void resetNavigation(Activity activity){
        Logger.logInfo("JourneyManager","resetNavigationIntance" );
        if(serviceConnection!= null){
            if(dmService!= null){
                dmService.stopNavigation2();
            }
        }
    }

    public void setListener(DMService.AudioStateListener listener){
        // Kept even while unbound, so the next onServiceConnected attaches it.
        this.listener = listener;
        if(dmService != null){
            dmService.getAudioState().setListener(listener);
        }
    }

    public static void setNavigationEnabled(boolean navigationEnabledValue) {
        // Also persisted as the simulation flag, which the constructor reads back on the next
        // start.
        navigationEnabled = navigationEnabledValue;
        SecurePrefs.getInstance().setSimulation(JourneyManager.navigationEnabled);
    }

    public void setUnitSystem(UnitSystem unit){
        // Does nothing while unbound; applyUnitSystem calls it again after each connect.
        if(dmService != null){
            dmService.setUnitSystem(unit);
        }
    }
}
