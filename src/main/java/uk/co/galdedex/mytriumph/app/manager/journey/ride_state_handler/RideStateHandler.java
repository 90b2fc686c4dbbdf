/*
 * Receives navigation callbacks and turns them into updates for a display reached through a
 * SinkManager. The constructor builds one handler or state object per event kind, all sharing the
 * same sink. Leg, step, maneuver and deviation callbacks first record their data in shared holders
 * (journeyInfo, stepContext, maneuverHolder, deviationHandler). They then stop early while the
 * sync flag or the alert state is active, so the display gets nothing during a sync or an alert.
 * Navigator-state callbacks hand navigationState to the matching state object. Static helpers trim
 * names to 47 characters and split second counts into days, hours and minutes before sending them.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler;

import android.content.Context;

import com.quaterio.navigation.Leg;
import com.quaterio.navigation.ProgressType;

import java.util.concurrent.TimeUnit;

import uk.co.galdedex.mytriumph.app.navigation.DMService;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.alert.AlertAction;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.alert.AlertResetAction;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.alert.AlertSetAction;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.alert.AlertState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.alert.NotifyAlertAction;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.alert.SharpCurveAlertAction;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg.LegContext;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg.LegFinishState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg.LegProgressState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg.LegStartedState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver.HeadingHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver.ManeuverContext;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver.ManeuverHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver.TbtUpdateHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigation.DeviationHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigation.NavigationLeg;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state.ActiveState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state.CompletedState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state.ErrorState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state.NavigatorContext;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state.NoLocationState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state.NoRouteState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state.PausedState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state.ReadyState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state.RoutingState;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.steps.DestinationVisitor;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.steps.ManeuverVisitor;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.steps.RideData;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.steps.RideStateContext;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.steps.StopVisitor;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.sync.NavigationSyncHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.sync.SyncProgressFlag;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.NonEmptyTagLogger;
import uk.co.galdedex.mytriumph.ride.RideDatabaseHelper;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.navigation.events.NavigationListener;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.weather.WeatherClientFactory;
import uk.co.galdedex.mytriumph.core.weather.client.CurrentWeatherClient;

public class RideStateHandler implements NavigationListener {
    private SinkManager navigationSink = null;
    private final RideStatus rideStatus = new RideStatus();
    private WeatherClientFactory tripService = null;
    private NavigatorContext navigationState = null;
    private ErrorState errorState = null;
    private ReadyState readyState = null;
    private ActiveState activeState = null;
    private RoutingState routingState = null;
    private PausedState pausedState = null;
    private NoLocationState noLocationState = null;
    private NoRouteState noRouteState = null;
    private CompletedState completedState = null;
    private LegContext journeyInfo = null;
    private LegStartedState startedHandler = null;
    private LegProgressState intermediateHandler = null;
    private LegFinishState completedHandler = null;
    private RideStateContext stepContext = null;
    private DestinationVisitor stepStartedHandler = null;
    private StopVisitor stepIntermediateHandler = null;
    private ManeuverVisitor stepCompletedHandler = null;
    private ManeuverContext maneuverHolder = null;
    private HeadingHandler headingUpdater = null;
    private TbtUpdateHandler tbtUpdater = null;
    /**
     * Public, static and not final, so any code can change these two values, and the change
     * applies to every instance.
     */
    public static int MAX_TRAVEL_TIME = 60;
    public static int MIN_TRAVEL_TIME = 20;
    private NavigationSyncHandler dataSync = null;
    /**
     * Despite its type name, this object is what the callbacks query through
     * getDataSyncProgress(), and it is what synchronizeRideStateToDM passes to the sync handler.
     * Sharing one object lets a running sync mute leg, step, maneuver, deviation and no-location
     * output.
     */
    private SyncProgressFlag alertState = null;
    private NavigationLeg deviationHandler = null;
    private DeviationHandler deviationAlertHandler = null;
    /**
     * Shared by every alert action. The sharp-curve and expired callbacks write the alert index
     * into it before a handler reads it. Its isAlertActive() is the second condition that makes
     * the update callbacks return early.
     */
    private AlertState alertStatus = null;
    private AlertSetAction eventStartedHandler = null;
    private AlertResetAction eventCompletedHandler = null;
    private ManeuverHandler maneuverNotifier = null;
    private final SharpCurveAlertAction sharpCurveHandler;
    private final NotifyAlertAction eventExpiredHandler;
    /**
     * Starts empty rather than null and changes only through setNextWaypointName.
     */
    private String nextWaypointName = "";
    /**
     * The three travel-time fields are only stored and read through their setters and getters.
     * setStepTravelTime takes an int and widens it into this long.
     */
    private long legTravelTime = 0;
    private long stepTravelTime = 0;
    private long journeyTravelTime = 0;
    /**
     * Set to true by leg STARTED and INTERMEDIATE updates and cleared by leg COMPLETED.
     * onNavigationUpdate sends turn-by-turn data only while it is true.
     */
    private boolean isTBTActive = false;

    private RideDatabaseHelper rideDatabaseHelper;

    private Context c;

    public boolean isTbtActive() {
        return isTBTActive;
    }

    public void clearTbtActive() {
        isTBTActive = false;
    }

    public void setTollReason(String tollReason) {
    }

    public void setTollSourceAddress(String tollSourceAddress) {
    }

    /**
     * Construction order matters where one object takes another. maneuverHolder is built before
     * journeyInfo, which receives it. journeyInfo is built before navigationState, which receives
     * it. Every handler gets the same sink, so all of them write to one display link.
     */
    public RideStateHandler(Context context, final SinkManager sink) {
        c = context;
        navigationSink = sink;
        rideDatabaseHelper = new RideDatabaseHelper(c);
        tripService = new WeatherClientFactory();
        CurrentWeatherClient client = (CurrentWeatherClient) tripService.createClient(1);
        maneuverHolder = new ManeuverContext(c);
        headingUpdater = new HeadingHandler(sink);
        tbtUpdater = new TbtUpdateHandler(sink);
        journeyInfo = new LegContext(c, maneuverHolder);
        startedHandler = new LegStartedState(sink);
        intermediateHandler = new LegProgressState(sink);
        completedHandler = new LegFinishState(sink);
        stepContext = new RideStateContext();
        stepStartedHandler = new DestinationVisitor(sink);
        stepIntermediateHandler = new StopVisitor(sink);
        stepCompletedHandler = new ManeuverVisitor(sink);
        Maneuver maneuver = new Maneuver();
        navigationState = new NavigatorContext(c, journeyInfo);
        errorState = new ErrorState(sink);
        readyState = new ReadyState(sink);
        activeState = new ActiveState(sink);
        routingState = new RoutingState(sink);
        pausedState = new PausedState(sink);
        noLocationState = new NoLocationState(sink);
        noRouteState = new NoRouteState(sink);
        completedState = new CompletedState(sink);
        dataSync = new NavigationSyncHandler(sink, c);
        alertState = new SyncProgressFlag();
        deviationHandler = new NavigationLeg(sink, c);
        deviationAlertHandler = new DeviationHandler(sink);
        alertStatus = new AlertState();
        eventStartedHandler = new AlertSetAction(sink, c);
        eventCompletedHandler = new AlertResetAction(sink, c);
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "SharpCurveAlertTriggered");
        sharpCurveHandler = new SharpCurveAlertAction(sink, c);
        eventExpiredHandler = new NotifyAlertAction(sink, c);
        new NullAlertListener(sink, c);
        maneuverNotifier = new ManeuverHandler(sink);
    }

    // Alert action that does nothing
    private class NullAlertListener implements AlertAction {
        public NullAlertListener(SinkManager notification, Context context) {
        }
    }

    /**
     * Value 0 runs the reset action and then the expired-notify action on the shared alertStatus,
     * in that order. Value 1 runs only the set action. Any other value, such as 2 or -1, is
     * ignored.
     */
    public void handleAlertEvent(int alert) {
        switch (alert) {
            case 0:
                eventCompletedHandler.handle(alertStatus);
                eventExpiredHandler.handle(alertStatus);
                break;
            case 1:
                eventStartedHandler.handle(alertStatus);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNavigationSharpCurveAlert(int type, int index) {
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationSharpCurveAlert");
        // The index has to be stored before handle() runs, because the action reads it from the
        // shared alertStatus rather than from a parameter.
        alertStatus.setAlertIndex(index);
        sharpCurveHandler.handle(alertStatus);
    }

    @Override
    public void onNavigationEventExpired(int index, int startOffset, int endOffset, int event) {
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationEventExpired");
        alertStatus.setAlertIndex(index);
        eventExpiredHandler.handle(alertStatus);
    }

    @Override
    public void onNavigationStatePaused() {
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationStatePaused");
        pausedState.handle(navigationState);
    }

    /**
     * Days come from TimeUnit, so 90000 s gives 1 day. Hours and minutes come from AppUtils. All
     * three are cast to int and sent with first argument 2.
     */
    public static void sendLegTraveledTime(SinkManager navigationSink, long res) {
        long legTravelSec = res;
        int legTVDay = (int) TimeUnit.SECONDS.toDays(legTravelSec);
        int legTVHour = (int) AppUtils.toHours(legTravelSec);
        int legTCMin = (int) AppUtils.minutesOfHour(legTravelSec);
        Logger.logInfo("RideStateHandler", "sendLegTraveledTime " + " days: " + legTVDay + " hour: " + legTVHour + " min: " + legTCMin);
        navigationSink.sendDayTime(2, legTVDay, legTVHour, legTCMin);
    }

    // Names longer than 47 characters are cut before sending
    public static void sendSourceName(SinkManager navigationSink, String name) {
        Logger.logInfo("RideStateHandler", "sendSourceName " + name);
        // A null name sends nothing at all, not even an empty field. For example, a 50-character
        // name is cut to its first 47 characters, indices 0 to 46, and then sent.
        if (null != name) {
            int nameLength = name.length();
            if (nameLength > 47) {
                name = name.subSequence(0, 47).toString();
            }
            navigationSink.sendSource(2, name);
        }
    }

    /**
     * Uses the same null check and 47-character cut as sendSourceName, but sends through
     * sendWaypoint.
     */
    public static void sendNextWaypointName(SinkManager navigationSink, String name) {
        Logger.logInfo("RideStateHandler", "sendNextWaypointName " + name);
        if (null != name) {
            int nameLength = name.length();
            if (nameLength > 47) {
                name = name.subSequence(0, 47).toString();
            }
            navigationSink.sendWaypoint(2, name);
        }
    }

    /**
     * Uses the same null check and 47-character cut as sendSourceName, but sends through
     * sendDestination.
     */
    public static void sendDestinationName(SinkManager navigationSink, String name) {
        Logger.logInfo("RideStateHandler", "sendDestinationtName " + name);
        if (null != name) {
            int nameLength = name.length();
            if (nameLength > 47) {
                name = name.subSequence(0, 47).toString();
            }
            navigationSink.sendDestination(2, name);
        }
    }

    /**
     * Same hour and minute split as sendLegTraveledTime, but without days, and sent through
     * sendTimeOfDay.
     */
    public static void sendLegTraveledTimeHm(SinkManager navigationSink, long res) {
        long legTravelSec = res;
        int legTVHour = (int) AppUtils.toHours(legTravelSec);
        int legTCMin = (int) AppUtils.minutesOfHour(legTravelSec);
        Logger.logInfo("RideStateHandler", "sendLegTraveledTime " + " hour: " + legTVHour + " min: " + legTCMin);
        navigationSink.sendTimeOfDay(2, legTVHour, legTCMin);
    }

    /**
     * Sends the leg ETA as hours and minutes.
     * @param legETATime ETA time in seconds
     * @param isOnJourneyETAPage not used
     */
    public static void sendLegEta(SinkManager navigationSink, long legETATime, boolean isOnJourneyETAPage) {
        int legETHour = (int) AppUtils.toHours(legETATime);
        int legETMin = (int) AppUtils.minutesOfHour(legETATime);
        // First argument is 1, where the other helpers pass 2. The two trailing arguments are
        // fixed at 0.
        navigationSink.sendClockTime(1, legETHour, legETMin, 0, 0);
        Logger.logInfo("RideStateHandler", "Legupdate " + "ETA: " + legETATime + " hour " + legETHour + " min " + legETMin);

    }

    /**
     * The distance goes out unchanged, with scale 1 and unit 0, matching the log text.
     */
    public static void sendStepRemaining(SinkManager sinkManager, long remaining) {
        long d = remaining;
        Logger.logInfo("RideStateHandler", "StepRemaining " + remaining + " dist: " + d + " scale: 1 unit: 0");
        // Goes out as a distance alert, while sendDailyJourneyEtaDist uses sendDistanceToTurn with
        // the same scale and unit.
        sinkManager.sendDistanceAlert(2, d, 1, 0);
    }

    public static void sendDailyJourneyEtaDist(SinkManager navigationSink, long tvrd) {
        long d = tvrd;
        Logger.logInfo("RideStateHandler", "DailyJourneyETADist " + "remaining dist: " + d + " scale: 1 unit: 0");
        navigationSink.sendDistanceToTurn(2, d, 1, 0);
    }

    /**
     * Sends source, destination and next waypoint (each trimmed or skipped when null), then time,
     * distance info and remaining distance, and backlight control last. Compared with
     * sendQuickRideInfo, this method does not send the leg ETA.
     */
    public static void sendJourneyInfo(SinkManager navigationSink, String source, String destination,
                                       int hours, int minutes, long distance, int travelHour,
                                       int travelMinutes, String nextWaypointName, long timeToEnd, long distanceLeft) {

        Logger.logInfo("setJourneyInfo", "setJourneyInfo - distance " + distance);
        sendSourceName(navigationSink, source);
        sendDestinationName(navigationSink, destination);
        sendNextWaypointName(navigationSink, nextWaypointName);
        navigationSink.sendTime(2, hours, minutes);
        navigationSink.sendDistanceInfo(2, distance, travelHour, travelMinutes);
        sendDailyJourneyEtaDist(navigationSink, distanceLeft);
        navigationSink.sendBacklightControl(2, 0);
    }

    /**
     * Same sequence as sendJourneyInfo, but it takes distance as an int and widens it to long. It
     * also sends the leg ETA from timeToEnd before the backlight call.
     */
    public static void sendQuickRideInfo(SinkManager navigationSink, String source, String destination,
                                         int hours, int minutes, int distance, int travelHour,
                                         int travelMinutes, String nextWaypointName, long timeToEnd, long distanceLeft) {
        Logger.logInfo("setJourneyInfo", "setJourneyInfoForQuickRide - distance " + distance);
        sendSourceName(navigationSink, source);
        sendDestinationName(navigationSink, destination);
        sendNextWaypointName(navigationSink, nextWaypointName);
        navigationSink.sendTime(2, hours, minutes);
        navigationSink.sendDistanceInfo(2, (long) distance, travelHour, travelMinutes);
        sendDailyJourneyEtaDist(navigationSink, distanceLeft);
        sendLegEta(navigationSink, timeToEnd, false);
        navigationSink.sendBacklightControl(2, 0);
    }

    public void setTbtActive(boolean isActive) {
        isTBTActive = isActive;
    }

    /**
     * Only logs the route. No handler runs and no state changes.
     */
    @Override
    public void onNavigationRouteChanged(int state, String route) {
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationRouteChanged: " + route);
    }

    @Override
    public void onNavigationLegUpdate(int index, int progressType, long legDistance, long timeRemaining, long visitedDistance,
                                      String legStartAddress, String legEndAddress, double startLatitude, double startLongitude,
                                      double endLatitude, double endLongitude,
                                      boolean nextLegPresent, String nextLegStartAddress, String nextLegEndAddress,
                                      double nextLegStartLat, double nextLegStartLng, double nextLegEndLat,
                                      double nextLegEndLng, long nextLegDuration, long nextLegDistance) {

        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationLegUpdate "
                + "DataSyncProgress [" + endLatitude + " " + endLongitude + "]");

        // The second flag is the inverse of nextLegPresent, so the leg without a following leg is
        // marked the other way. Time remaining, distance and visited distance go into the current
        // leg as received.
        journeyInfo.
                getRideLeg().
                update(nextLegPresent, !nextLegPresent, legStartAddress, startLatitude, startLongitude,
                        legEndAddress, endLatitude, endLongitude, timeRemaining, legDistance, visitedDistance);

        // The next leg is stored with zero time, distance and visited distance, because only its
        // endpoints and addresses are used here. With no next leg, the holder is reset so stale
        // endpoints from an earlier leg do not remain.
        if (nextLegPresent) {
            journeyInfo
                    .getJourneyLeg()
                    .update(nextLegPresent, !nextLegPresent, nextLegStartAddress, nextLegStartLat,
                            nextLegStartLng, nextLegEndAddress, nextLegEndLat,
                            nextLegEndLng, 0L, 0L, 0L);
        } else {
            journeyInfo.getJourneyLeg().reset();
        }

        // Both legs are saved under the current ride id before the flag check below. The database
        // therefore reflects every update, even those the display does not receive.
        rideDatabaseHelper.saveCurrentLeg(JourneyManager.getInstance(c).getRideId(), journeyInfo.getRideLeg());
        rideDatabaseHelper.saveNextLeg(JourneyManager.getInstance(c).getRideId(), journeyInfo.getJourneyLeg());

        // While a sync or an alert is running, the display-side visit is skipped. The data stored
        // above is kept.
        if (alertState.getDataSyncProgress() || alertStatus
                .isAlertActive()) {
            Logger.logInfo("RideStateHandler", "isIsDataSyncProgress OR isAlertInProgress");

            return;
        }
        // progressType is an int compared with enum ordinals, so the sender must use
        // ProgressType's declaration order. A value that matches none of the three does nothing.
        // COMPLETED clears the TBT flag and resets the TBT counter and heading state, so the next
        // leg starts fresh.
        if (progressType == ProgressType.PROGRESS_TYPE_STARTED.ordinal()) {
            setTbtActive(true);
            startedHandler.visit(journeyInfo);
        } else if (progressType == ProgressType.PROGRESS_TYPE_INTERMEDIATE.ordinal()) {
            setTbtActive(true);
            intermediateHandler.visit(journeyInfo);
        } else if (progressType == ProgressType.PROGRESS_TYPE_COMPLETED.ordinal()) {
            clearTbtActive();
            completedHandler.visit(journeyInfo);
            getTbtUpdater().resetCounter();
            getHeadingUpdater().reset();
        }
    }

    @Override
    public void onNavigationStepUpdate(RideData step) {

        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationStepUpdate " + step.getManeuverId());
        // The step is recorded before the flag check, so stepContext holds the latest step even
        // when output is muted.
        stepContext.updateState(step);

        if (alertState.getDataSyncProgress() || alertStatus
                .isAlertActive()) {
            Logger.logInfo("RideStateHandler", "isIsDataSyncProgress OR isAlertInProgress");

            return;
        }
        // STARTED resets the TBT counter before the visit. Despite the log text, isTBTActive keeps
        // its value here.
        if (step.getProgressType() == ProgressType.PROGRESS_TYPE_STARTED.ordinal()) {
            getTbtUpdater().resetCounter();
            Logger.logInfo("RideStateHandler", "setTBTActive = false [step PROGRESS_TYPE_STARTED]");
            stepStartedHandler.visit(stepContext);

        } else if (step.getProgressType() == ProgressType.PROGRESS_TYPE_INTERMEDIATE.ordinal()) {
            stepIntermediateHandler.visit(stepContext);
        } else if (step.getProgressType() == ProgressType.PROGRESS_TYPE_COMPLETED.ordinal()) {
            // COMPLETED visits first and then resets the step state and counter. Resetting first
            // would hand the visitor an empty step.
            stepCompletedHandler.visit(stepContext);
            stepContext.getState().reset();
            getTbtUpdater().resetCounter();
        }
    }

    @Override
    public void onNavigationManeuverUpdate(Maneuver currentManeuver) {
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationManeuverUpdate");
        // The holder is updated before the check, so heading and TBT handlers later read the
        // newest maneuver.
        maneuverHolder.setManeuver(currentManeuver);

        if (alertState.getDataSyncProgress() || alertStatus
                .isAlertActive()) {
            Logger.logInfo("RideStateHandler", "isIsDataSyncProgress OR isAlertInProgress");

            return;
        }
        maneuverNotifier.handle(maneuverHolder);

    }

    @Override
    public void onNavigationReset() {
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationStateCompleted");
        // Moves to completedState, the instance that isNavigationCompleted compares against.
        completedState.handle(navigationState);
    }

    public void onNavigationStarted() {

    }

    @Override
    public void onNavigationDeviation(int navState, boolean goingOpposite, long distanceTraveled, double angle,
                                      String startManeuver, String endManeuver) {
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationDeviation: ");
        Logger.logInfo("RideStateHandler", "Deviation distanceTraveled: " + distanceTraveled);
        Logger.logInfo("RideStateHandler", "Deviation goingOpposite: " + goingOpposite);
        Logger.logInfo("RideStateHandler", "Deviation navState: " + navState);
        Logger.logInfo("RideStateHandler", "Deviation angle: " + angle);
        // Deviation data is stored in deviationHandler before the check. navState is only logged
        // and is not passed on.
        deviationHandler.update(goingOpposite, distanceTraveled, angle, startManeuver, endManeuver);

        if (alertState.getDataSyncProgress() || alertStatus
                .isAlertActive()) {
            return;
        }
        deviationAlertHandler.start(deviationHandler);

    }

    @Override
    public void onNavigationUpdate(Maneuver navManeuver, double distance) {
        Logger.logInfo("RideStateHandler", "onNavigationUpdate");
        // Always replaces the held maneuver, even when the update is then dropped.
        maneuverHolder.setManeuver(navManeuver);

        if (alertState.getDataSyncProgress() || alertStatus
                .isAlertActive()) {
            Logger.logInfo("RideStateHandler", "isIsDataSyncProgress OR isAlertInProgress");

            return;
        }

        // A maneuver whose type contains the HEAD marker takes the heading path and resets the TBT
        // counter. Any other type is sent as turn-by-turn, but only while isTBTActive is true.
        // Before a leg STARTED or INTERMEDIATE update, or after COMPLETED, TBT updates are
        // dropped.
        if (navManeuver.getmManeuverType().contains("NAVIGATOR_MANEUVER_HEAD")) {
            Logger.logInfo("RideStateHandler", "onNavigationUpdate - HeadingUpdate");
            getTbtUpdater().resetCounter();
            Logger.logInfo("RideStateHandler", "setTBTActive = false [Heading update]");

            headingUpdater.handle(maneuverHolder);
        } else {
            Logger.logInfo("RideStateHandler", "onNavigationUpdate - TBTUpdate");

            if (isTbtActive()) {
                // Heading state is reset before TBT output, so switching back to a HEAD maneuver
                // begins the heading handler from its reset state.
                getHeadingUpdater().reset();
                tbtUpdater.onRideStateUpdate(maneuverHolder);
            }
        }
    }

    @Override
    public void onNavigationStateActive() {
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationStateActive");
        // Reads the current leg from the static DMService.navigator. When the status or the
        // current leg is null, no leg is stored and no sync starts, but the state change below
        // still runs.
        if (DMService.navigator.getStatus() != null && DMService.navigator.getStatus().getCurrentLeg() != null) {
            Leg currentLeg = DMService.navigator.getStatus().getCurrentLeg();
            // The leg's duration in seconds is passed as time remaining, and its distance in
            // meters as distance. The next-leg and last-leg flags again come from hasNextLeg() and
            // its inverse.
            journeyInfo.getRideLeg().update(DMService.navigator.getStatus().hasNextLeg(), !DMService.navigator.getStatus().hasNextLeg(),
                    currentLeg.getStartAddress(), currentLeg.getStartLocation().getLatitude(),
                    currentLeg.getStartLocation().getLongitude(), currentLeg.getEndAddress(),
                    currentLeg.getEndLocation().getLatitude(), currentLeg.getEndLocation().getLongitude(),
                    currentLeg.getDuration().getSeconds(), currentLeg.getDistance().getMeters(),
                    currentLeg.getDistance().getMeters());
            rideDatabaseHelper.saveCurrentLeg(JourneyManager.getInstance(c).getRideId(), journeyInfo.getRideLeg());
            // The sync runs on the handler held by JourneyManager, which receives the shared
            // progress flag.
            JourneyManager.getInstance(c).getRideStateHandler().synchronizeRideStateToDM();
        }
        activeState.handle(navigationState);
    }

    @Override
    public void onNavigationStateReady() {
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationStateReady");
        readyState.handle(navigationState);
    }

    @Override
    public void onNavigationStateNoLocation() {
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationStateNoLocation");
        // The state change is applied whether or not a sync or alert is active. Only the
        // no-location message to the display is muted.
        noLocationState.handle(navigationState);
        if (alertState.getDataSyncProgress() || alertStatus
                .isAlertActive()) {
            return;
        }
        noLocationState.sendNoLocation();
    }

    @Override
    public void onNavigationStateRouting() {
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationStateRouting");
        routingState.handle(navigationState);
    }

    @Override
    public void onNavigationStateNoRoute() {
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationStateNoRoute");
        noRouteState.handle(navigationState);
    }

    @Override
    public void onNavigationStateError() {
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "onNavigationStateError");
        errorState.handle(navigationState);
    }

    public void synchronizeRideStateToDM() {
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "synchronizeRideStateToDM Entry");
        NonEmptyTagLogger.logIfNotEmpty("RideStateHandler", "synchronizeRideStateToDM");
        // Passes the same flag object that the update callbacks check, so the sync handler and the
        // callbacks see one shared value.
        dataSync.sync(alertState);
    }

    public SyncProgressFlag getAlertState() {
        return alertState;
    }

    public HeadingHandler getHeadingUpdater() {
        return headingUpdater;
    }

    public LegProgressState getIntermediateHandler() {
        return intermediateHandler;
    }

    public NavigatorContext getNavigationState() {
        return navigationState;
    }

    public ManeuverContext getManeuverHolder() {
        return maneuverHolder;
    }

    public TbtUpdateHandler getTbtUpdater() {
        return tbtUpdater;
    }

    public void setStepTravelTime(int stepTravelTime) {
        this.stepTravelTime = stepTravelTime;
    }

    public NavigationLeg getDeviationHandler() {
        return deviationHandler;
    }

    public void setLegTravelTime(long legTravelTime) {
        this.legTravelTime = legTravelTime;
    }

    public void setJourneyTravelTime(long journeyTravelTime) {
        this.journeyTravelTime = journeyTravelTime;
    }

    public long getJourneyTravelTime() {
        return journeyTravelTime;
    }

    public long getLegTravelTime() {
        return legTravelTime;
    }

    public long getStepTravelTime() {
        return stepTravelTime;
    }

    public LegContext getJourneyInfo() {
        return journeyInfo;
    }

    /** Shows the start of the route on the display. */
    public void onRouteMessage(String sourceName) {
        sendSourceName(navigationSink, sourceName);
    }

    /** Shows the destination of the route on the display. */
    public void onRouteSource(String destinationName) {
        sendDestinationName(navigationSink, destinationName);
    }

    public RideStatus getRideStatus() {
        return rideStatus;
    }

    /**
     * Whether the display link is down; the Bluetooth link states set it.
     */
    public static class RideStatus {
        private boolean offline = false;

        public void setOffline(boolean offline) {
            this.offline = offline;
        }
    }

    public void setNextWaypointName(String nextWaypointName) {
        this.nextWaypointName = nextWaypointName;
    }

    public String getNextWaypointName() {
        return nextWaypointName;
    }

    public boolean isNavigationCompleted() {
        Logger.logInfo("RideStateHandler", "isNAvigationActive()");
        // Compares by identity with the single completedState built in the constructor. After
        // onNavigationReset this returns true until another state handler replaces it in
        // navigationState.
        return navigationState != null && navigationState.getState() == completedState;
    }


    /**
     * Returns the current time in seconds minus the profile's ride start time, and 0 when there is
     * no stored profile. For example, a current time of 1,000,600 s and a start of 1,000,000 s
     * give 600. The logged start time comes from the handler's LegContext, not from the profile
     * value used in the subtraction.
     */
    public static long computeJourneyTravelTime(RideStateHandler stateHandler) {
        long journeyTravelTime = 0;
        SecurePrefs securePrefs = SecurePrefs.getInstance();
        final UserSession userProfile = securePrefs.getUserProfile();
        if (userProfile != null) {
            long endTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            journeyTravelTime = endTime - userProfile.getRideStartTime();
            Logger.logInfo("LegContext", "Ride Start Time: " + stateHandler.getJourneyInfo().getRideStartTime());
            Logger.logInfo("LegContext", "Ride End Time: " + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        }
        Logger.logInfo("LegContext", "Ride journeyTravelTime: " + journeyTravelTime);
        return journeyTravelTime;
    }
}
