/*
 * Replays the current ride and navigation state to a SinkManager when a data sync runs. sync
 * raises a SyncProgressFlag, calls syncRide and then syncFromDatabase, and lowers the flag in a
 * finally block. syncRide loads the stored ride row and, if one exists, sends its time, distance,
 * ETA, source, destination and next waypoint. It then branches on the navigator state to resend
 * the active maneuver, the no-location notice or the deviation readout. syncFromDatabase reads the
 * saved profile and sends its mute setting through the JourneyManager's settings SinkManager.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.sync;

import android.content.Context;

import com.google.gson.Gson;
import com.quaterio.navigation.NavigatorState;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.dto.ride.Source;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateUtil;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg.LegData;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver.HeadingHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver.ManeuverContext;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver.ManeuverHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver.ManeuverListener;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver.TbtUpdateHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigation.DeviationHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigation.NavigationLeg;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigation.NavigationListener;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state.ActiveState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state.NoLocationState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state.NoRouteState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state.RideState;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.ui.settings.ProfileViewModel;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.NonEmptyTagLogger;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.ride.RideDatabaseHelper;

public class NavigationSyncHandler implements SyncListener {

    /**
     * Receives every ride value that syncRide sends; mute commands go through a different
     * SinkManager.
     */
    private SinkManager sender = null;
    /**
     * Used for the database and helper lookups in syncRide and for the JourneyManager lookup in
     * setSenderActive.
     */
    private Context context = null;

    public NavigationSyncHandler(SinkManager sender, Context appCtx) {
        this.sender = sender;
        context = appCtx;
    }

    private void handleDeviation(JourneyManager journeyManager) {
        Logger.logInfo("DataSyncProgress", "Current State - Deviation");
        // The deviation leg's listener must be a DeviationHandler, as set by
        // DeviationHandler.start; otherwise the cast fails.
        NavigationLeg deviationLeg = journeyManager.getRideStateHandler().getDeviationHandler();
        NavigationListener listener = deviationLeg.getListener();
        ((DeviationHandler) listener).sendNavigationUpdate(deviationLeg);
    }

    private void handleLowGps(JourneyManager journeyManager) {
        Logger.logInfo("DataSyncProgress", "Current State - LowGPS");
        // This is called only when the navigator reports NO_LOCATION, and it expects the current
        // state object to be a NoLocationState.
        RideState lowGPS = journeyManager.getRideStateHandler().getNavigationState().getState();
        ((NoLocationState) lowGPS).sendNoLocation();
    }

    /**
     * The flag goes false once both steps finish, including when syncRide or syncFromDatabase
     * throws.
     */
    public void sync(SyncProgressFlag syncProgressFlag) {
        NonEmptyTagLogger.logIfNotEmpty("DataSyncProgress", "setIsDataSyncProgress true");
        syncProgressFlag.addListener(this);
        // The flag is raised before anything is sent, so getDataSyncProgress reads true for the
        // whole replay.
        syncProgressFlag.setDataSyncProgress(true);


        try {
            syncRide(context);
            // Runs after syncRide; if syncRide throws, this step is skipped, but the finally block
            // still runs.
            syncFromDatabase();
        } finally {
            NonEmptyTagLogger.logIfNotEmpty("DataSyncProgress", "setIsDataSyncProgress false");
            syncProgressFlag.setDataSyncProgress(false);
        }
    }


    private void syncFromDatabase(){

        // A fresh ProfileViewModel is built on the application instance to read the saved profile.
        ProfileViewModel viewModel = new ProfileViewModel(MyTriumphApp.getInstance());
        SettingsEntity settingsEntity = viewModel.getProfile();

        // If no profile is saved, no mute command is sent.
        if (settingsEntity != null) {
            setSenderActive(settingsEntity.isAudioNavAlertMute());
        }
    }


    /**
     * Chooses what to resend from the concrete class of the current RideState. Within ActiveState,
     * the first match among TbtUpdateHandler, HeadingHandler and ManeuverHandler wins. Any
     * RideState other than the three handled classes sends nothing.
     */
    public void dispatchNavigationState(JourneyManager journeyManager) {

        Class<ActiveState> activeState = ActiveState.class;


        RideState navigationActiveState = journeyManager.getRideStateHandler().getNavigationState().getState();


        if (activeState.isInstance(navigationActiveState)) {
            ManeuverContext maneuverContext = journeyManager.getRideStateHandler().getManeuverHolder();
            ManeuverListener maneuverListener = maneuverContext.getListener();

            Logger.logInfo("DataSyncProgress", "Current State - NavigationActive");
            if (TbtUpdateHandler.class.isInstance(maneuverListener)) {
                Logger.logInfo("DataSyncProgress", "Current State - TBTUpdate");
                TbtUpdateHandler tbtUpdateHandler = (TbtUpdateHandler) maneuverListener;

                // The handler's counter is reset before the current maneuver context is replayed,
                // the same reset-then-update pairing that the heading branch uses.
                tbtUpdateHandler.resetCounter();
                tbtUpdateHandler.onManeuverUpdate(maneuverContext);
            } else if (HeadingHandler.class.isInstance(journeyManager.getRideStateHandler().getManeuverHolder().getListener())) {
                Logger.logInfo("DataSyncProgress", "Current State - HeadingUpdate");
                HeadingHandler headingHandler = (HeadingHandler) maneuverListener;
                headingHandler.reset();
                headingHandler.updateHeading(maneuverContext);
            } else if (ManeuverHandler.class.isInstance(maneuverListener)) {
                Logger.logInfo("DataSyncProgress", "Current State - ManeuverUpdate");
                ((ManeuverHandler) maneuverListener).handleSignificance(maneuverContext);
            }
        } else if (NoLocationState.class.isInstance(navigationActiveState)) {
            Logger.logInfo("DataSyncProgress", "Current State - NavigationNoLocation");
            ((NoLocationState) navigationActiveState).sendNoLocation();
        } else if (NoRouteState.class.isInstance(navigationActiveState)) {
            // This is the same path as handleDeviation and relies on the same rule that the leg's
            // listener is a DeviationHandler.
            NavigationLeg deviationLeg = journeyManager.getRideStateHandler().getDeviationHandler();
            NavigationListener ntfyListener = deviationLeg.getListener();
            Logger.logInfo("DataSyncProgress", "Current State - NavigationNoRoute - deviated");
            ((DeviationHandler) ntfyListener).sendNavigationUpdate(deviationLeg);
        }
    }

    /**
     * The context parameter is used for JourneyManager and updateRideInfo, while the database and
     * RideDatabaseHelper use the field set at construction.
     */
    public void syncRide(Context context) {
        RideDatabaseHelper dbHelper = new RideDatabaseHelper(this.context);
        JourneyManager journeyManager = JourneyManager.getInstance(context);
        MeldaNiaRoomDataBase db = MeldaNiaRoomDataBase.getInstance(this.context);

        // If no ride is stored under this key, every send in the block below is skipped; the
        // navigator state dispatch further down still runs.
        RideDetailsEntity fetchedRide = db.getRideDetailsDao().getRideAt(BikeConstants.RIDE_QUERY_KEY);

        if (fetchedRide != null) {
            journeyManager.updateRideInfo(context, fetchedRide, (int) fetchedRide.getRide_id());

            Gson gsonObj = new Gson();
            // The start and end locations are stored as JSON strings and parsed into Source and
            // Destination with Gson.
            Source src = gsonObj.fromJson(fetchedRide.getStart_location(), Source.class);
            Destination destination = gsonObj.fromJson(fetchedRide.getEnd_location(), Destination.class);
            String srcStartLocationName = src.getSourcePlace();
            String destEndLocationName = destination.getDestPlace();
            RideStateHandler rideStateHandler = journeyManager.getRideStateHandler();  // Cache the handler
            rideStateHandler.onRouteMessage(srcStartLocationName);
            rideStateHandler.onRouteSource(destEndLocationName);
            int nextManeuverDistance, time;
            // Both travel times are cast to int before they are passed to sendTime.
            nextManeuverDistance = (int) journeyManager.getRideStateHandler().getLegTravelTime();
            time = (int) journeyManager.getRideStateHandler().getStepTravelTime();
            long journeyInfo = journeyManager.getRideStateHandler().getJourneyTravelTime();

            // Retrieve location information from the cached handler
            double currLat = rideStateHandler.getJourneyInfo().getRideLeg().getLatitude();
            double currLong = rideStateHandler.getJourneyInfo().getRideLeg().getLongitude();
            NonEmptyTagLogger.logIfNotEmpty("DataSyncProgress", "onNavigationLegUpdate DataSyncProgress"+ currLat+" "+currLong);
            // The next stop is resolved from the current coordinates against the fetched ride.
            String nextInterstopName = RideStateUtil.getNextStopName(currLat, currLong, fetchedRide);

            // Fallback if nextInterstopName is null or empty
            if (nextInterstopName == null || (nextInterstopName != null && nextInterstopName.isEmpty())) {
                nextInterstopName = journeyManager.getRideStateHandler().getNextWaypointName();
                Logger.logInfo("DataSyncProgress", "onNavigationLegUpdate DataSyncProgress"+ nextInterstopName);
            }
            // While the leg has not started, the destination name replaces whatever was resolved
            // above. For example, a found stop name is still overwritten by the destination before
            // the ride begins.
            if(!rideStateHandler.getJourneyInfo().getRideLeg().isStarted()){
                Logger.logInfo("DataSyncProgress", "onNavigationLegUpdate DataSyncProgress"+ destEndLocationName);
                nextInterstopName = destEndLocationName;
            }

            sender.sendTime(2, nextManeuverDistance, time);
            sender.sendDistanceInfo(2, journeyInfo, 1, 0);
            LegData journeyData = null;
            // If the in-memory leg is null, the ride is reloaded through RideDatabaseHelper. Any
            // exception in this block is only logged, so the remaining distance and ETA are not
            // sent, but the names below still are.
            try {
                journeyData = rideStateHandler.getJourneyInfo().getRideLeg();

                if (journeyData == null) {
                    journeyData = dbHelper.getRide(fetchedRide.getRide_id());
                }
                long journeyDistance = journeyData.getRemainingDistance();
                long journeyTime = journeyData.getEta();

                RideStateHandler.sendDailyJourneyEtaDist(sender, journeyDistance);
                RideStateHandler.sendLegEta(sender, journeyTime, false);
            }catch (Exception e) {
                Logger.logInfo("DataSyncProgress", e.getMessage());
            }
            RideStateHandler.sendSourceName(sender, srcStartLocationName);
            Logger.logInfo("DataSyncProgress", "souce:-" + srcStartLocationName);
            RideStateHandler.sendDestinationName(sender, destEndLocationName);
            Logger.logInfo("DataSyncProgress", "destination:-" + destEndLocationName);
            // Send the WAYPOINT update with the resolved name
            RideStateHandler.sendNextWaypointName(sender, nextInterstopName);
            Logger.logInfo("DataSyncProgress", "waypoint:-" + nextInterstopName);
            sender.sendBacklightControl(2, 0);

        }
        // Runs whether or not a ride row was found.
        NavigatorState navigationState = journeyManager.getRideStateHandler().getNavigationState().getNavigatorState();

        // Only the ACTIVE, NO_ROUTE and NO_LOCATION states send anything here; the other states
        // only log.
        if (NavigatorState.NAVIGATOR_STATE_READY == navigationState) {
            NonEmptyTagLogger.logIfNotEmpty("DataSyncProgress", "Data sync - NAVIGATOR_STATE_READY");
        } else if (NavigatorState.NAVIGATOR_STATE_ACTIVE == navigationState) {
            NonEmptyTagLogger.logIfNotEmpty("DataSyncProgress", "Data sync - NAVIGATOR_STATE_ACTIVE");
            dispatchNavigationState(journeyManager);
        } else if (NavigatorState.NAVIGATOR_STATE_PAUSED == navigationState) {
            NonEmptyTagLogger.logIfNotEmpty("DataSyncProgress", "Data sync - NAVIGATOR_STATE_PAUSED");
        } else if (NavigatorState.NAVIGATOR_STATE_ROUTING == navigationState) {
            NonEmptyTagLogger.logIfNotEmpty("DataSyncProgress", "Data sync - NAVIGATOR_STATE_ROUTING");
        } else if (NavigatorState.NAVIGATOR_STATE_NO_ROUTE == navigationState) {
            NonEmptyTagLogger.logIfNotEmpty("DataSyncProgress", "Data sync - NAVIGATOR_STATE_NO_ROUTE");
            handleDeviation(journeyManager);
        } else if (NavigatorState.NAVIGATOR_STATE_NO_LOCATION == navigationState) {
            Logger.logInfo("DataSyncProgress", "Data sync - NAVIGATOR_STATE_NO_LOCATION");
            handleLowGps(journeyManager);
        } else if (NavigatorState.NAVIGATOR_STATE_COMPLETED == navigationState) {
            NonEmptyTagLogger.logIfNotEmpty("DataSyncProgress", "Data sync - NAVIGATOR_STATE_COMPLETED");
        } else if (NavigatorState.NAVIGATOR_STATE_ERROR == navigationState) {
            NonEmptyTagLogger.logIfNotEmpty("DataSyncProgress", "Data sync - NAVIGATOR_STATE_ERROR");
        }
    }
    /**
     * Sends through the JourneyManager's settings SinkManager rather than the sender field: true
     * sends 1 and false sends 0.
     */
    private void setSenderActive(boolean isActive) {
        SinkManager fetchedSender = JourneyManager.getInstance(context).getSettings();

        if (isActive) {
            fetchedSender.sendMute(1);
        } else {
            fetchedSender.sendMute(0);
        }
    }

}
