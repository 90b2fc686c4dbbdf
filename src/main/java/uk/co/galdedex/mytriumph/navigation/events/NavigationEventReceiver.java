/*
 * Receives navigation broadcasts, unpacks their extras into plain values or into Maneuver and
 * RideData objects, and forwards each result to a single statically held NavigationListener.
 * onReceive reads the intent action once and tests it against each known action in turn: the
 * JourneyManager constants and the literal actions "sharp bend", "alert expired" and "winding
 * road". A match hands the intent to a handle method, which reads the Bundle and calls one or more
 * listener callbacks. The listener is static, so setListener and clearListener affect every
 * receiver instance, and while it is null the handlers make no callback. Absent extras take the
 * Bundle getter defaults or the explicit defaults passed to each getter.
 */
package uk.co.galdedex.mytriumph.navigation.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.Maneuver;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.steps.RideData;
import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.app.utils.NonEmptyTagLogger;

/**
 * Turns each broadcast into listener callbacks. The receiver keeps no per-instance state, so any
 * instance the platform creates reaches the same listener.
 */
public class NavigationEventReceiver extends BroadcastReceiver {
    /**
     * Only one listener is held at a time. Each setListener call replaces the previous one, and
     * clearListener sets it back to null.
     */
    private static NavigationListener listener;

    public static void setListener(NavigationListener listener) {
        NavigationEventReceiver.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        // Logs every broadcast before the action is inspected, including actions that match no
        // branch below.
        FileLogger2.logError("NavigationEventReceiver", "onReceive - NavigationEventReceiver");
        // The action is captured once here. handleNavigationUpdate later calls setAction on the
        // intent, but the checks below still compare this local copy, so rewriting the action
        // cannot trigger a second branch.
        String action = intent.getAction();
        // Each branch is a separate if rather than an else-if, so every comparison runs on every
        // broadcast.
        if (action.equals(JourneyManager.UPDATE_EVENT)) {
            NonEmptyTagLogger.logIfNotEmpty("NavigationEventReceiver", "onNavigationUpdate");
            handleNavigationUpdate(intent);

        }

        // The log text repeats the update branch's wording, but leg data goes to
        // handleNavigationInfo, not handleNavigationUpdate.
        if (action.equals(JourneyManager.LEG_EVENT)) {
            NonEmptyTagLogger.logIfNotEmpty("NavigationEventReceiver", "onNavigationUpdate");
            handleNavigationInfo(intent);
        }

        if (action.equals(JourneyManager.STEP_EVENT)) {
            NonEmptyTagLogger.logIfNotEmpty("NavigationEventReceiver", "onStepUpdate");
            handleStepUpdate(intent);
        }

        if (action.equals(JourneyManager.MANEUVER_EVENT)) {
            NonEmptyTagLogger.logIfNotEmpty("NavigationEventReceiver", "onManeuverUpdate");
            handleManeuverUpdate(intent);
        }

        if (action.equals(JourneyManager.DEVIATION_EVENT)) {
            NonEmptyTagLogger.logIfNotEmpty("NavigationEventReceiver", "onDeviation");
            handleDeviation(intent);
        }

        if (action.equals(JourneyManager.ROUTE_CHANGE_EVENT)) {
            NonEmptyTagLogger.logIfNotEmpty("NavigationEventReceiver", "onNavigationRouteChange");
            handleRouteChange(intent);
        }

        if (action.equals(JourneyManager.STATE_CHANGE_EVENT)) {
            NonEmptyTagLogger.logIfNotEmpty("NavigationEventReceiver", "onNavigationStateUpdate");
            // When the state key is absent, getInt falls back to 0, so handleNavigationState
            // receives 0 and calls onNavigationStateReady.
            handleNavigationState(intent.getExtras().getInt( JourneyManager.NAVIGATION_CURRENT_STATE,0));
        }
        if(action.equals("sharp bend"))
        {
            NonEmptyTagLogger.logIfNotEmpty("NavigationEventReceiver","onNavigation SHARP bend ahead");
            // The curve value and the fixed first argument are taken inside handleSharpCurveAlert,
            // not here.
            handleSharpCurveAlert(intent);
        }
        if(action.equals("alert expired"))
        {
            NonEmptyTagLogger.logIfNotEmpty("NavigationEventReceiver","onNavigationAlertExpired");
            // Unlike the sharp-bend path, an expired alert is forwarded when the extras are empty
            // but non-null; the curve then reads as 0.
            handleAlertExpired(intent);
        }
        if(action.equals("winding road"))
        {
            NonEmptyTagLogger.logIfNotEmpty("NavigationEventReceiver","On Winding road ");
            // "winding road" reuses the full update path. If the intent's "winding road" extra is
            // true, this yields both onNavigationWindingRoad and onNavigationUpdate.
            handleNavigationUpdate(intent);
        }
    }
    /**
     * After this call, every handler skips its callback until setListener is called again.
     * Broadcasts still arrive and are logged.
     */
    public static void clearListener() {
        listener = null;
    }

    private void handleAlertExpired(Intent intent) {
        if(intent.getExtras()!=null) {
            // getInt without a default returns 0 when "sharp turn curve" is missing.
            int curve = intent.getExtras().getInt("sharp turn curve");
            if (listener != null) {
                // Only the curve comes from the intent. The other three arguments are always 1, 0
                // and -1.
                listener.onNavigationEventExpired(1, curve, 0, -1);
            }
        }
    }

    /**
     * The sharp-bend alert reaches the listener with a fixed first argument of 1. The alert is
     * dropped when the extras are null or empty.
     */
    private void handleSharpCurveAlert(Intent intent) {
        NonEmptyTagLogger.logIfNotEmpty("NavigationEventReceiver","intent =null");
        if(intent.getExtras()!=null && !intent.getExtras().isEmpty()) {
            // Reads the same "sharp turn curve" key as handleAlertExpired, so both callbacks carry
            // a matching curve value for one bend.
            int curve = intent.getExtras().getInt("sharp turn curve");
            NonEmptyTagLogger.logIfNotEmpty("NavigationEventReceiver","calling onNavigationSharpCurveAlert");
            if (listener != null) {
                listener.onNavigationSharpCurveAlert(1, curve);
            }
        }
    }

    private void handleNavigationUpdate(Intent intent) {
        NonEmptyTagLogger.logIfNotEmpty("NavigationEventReceiver","calling onNavigationUpdate");
        // The intent's action becomes UPDATE_EVENT even when it arrived as "winding road". The
        // intent then looks the same as a regular update to anything that later reads it.
        intent.setAction(JourneyManager.UPDATE_EVENT);
        int state = intent.getExtras().getInt(JourneyManager.NAVIGATION_CURRENT_STATE, 0);
        if(intent.getExtras()!=null && !intent.getExtras().isEmpty()) {
            // The heading is not stored in the Maneuver. It travels beside it as the second
            // argument of onNavigationUpdate.
            double currentBearing = intent.getExtras().getDouble(JourneyManager.UPDATE_HEADING);
            Maneuver maneuver = new Maneuver();
            // The argument order must match setManeuver's parameter list exactly. Every value has
            // an explicit default: -1 for the step index and the maneuver significance, an empty
            // string for text, false for flags, and 0 for everything else.
            maneuver.setManeuver(
                    intent.getExtras().getInt(JourneyManager.NAVIGATION_CURRENT_STATE, 0),
                    intent.getExtras().getInt(JourneyManager.STEP_UPDATE, -1),
                    intent.getExtras().getString(JourneyManager.CURRENT_MANEUVER_TYPE, ""),
                    intent.getExtras().getLong(JourneyManager.CURRENT_MANEUVER_DISTANCE, 0),
                    intent.getExtras().getDouble(JourneyManager.CURRENT_MANEUVER_LAT, 0),
                    intent.getExtras().getDouble(JourneyManager.CURRENT_MANEUVER_LNG, 0),
                    intent.getExtras().getString(JourneyManager.CURRENT_MANEUVER_STREET_NAME, ""),
                    intent.getExtras().getBoolean(JourneyManager.NEXT_MANEUVER_AVAILABILITY, false),
                    intent.getExtras().getString(JourneyManager.NEXT_MANEUVER_TYPE, ""),
                    intent.getExtras().getLong(JourneyManager.NEXT_MANEUVER_DISTANCE, 0),
                    intent.getExtras().getDouble(JourneyManager.NEXT_MANEUVER_LAT, 0),
                    intent.getExtras().getDouble(JourneyManager.NEXT_MANEUVER_LNG, 0),
                    intent.getExtras().getString(JourneyManager.NEXT_MANEUVER_STREET_NAME, ""),
                    intent.getExtras().getShort(JourneyManager.STEP_EXIT_NUMBER, (short) 0),
                    intent.getExtras().getShort(JourneyManager.STEP_NEXT_EXIT_NUMBER, (short) 0),
                    intent.getExtras().getDouble(JourneyManager.CURRENT_MANEUVER_HEADING_ANGLE, 0),
                    intent.getExtras().getShort(JourneyManager.STEP_EXIT_BEARING, (short) 0),
                    intent.getExtras().getShort(JourneyManager.STEP_NEXT_EXIT_BEARING, (short) 0),
                    intent.getExtras().getBoolean(JourneyManager.IS_LAST_STEP_OF_JOURNEY, false),
                    intent.getExtras().getBoolean(JourneyManager.IS_LAST_STEP_OF_STOP, false),
                    intent.getExtras().getBoolean("winding road", false),
                    intent.getExtras().getInt("winding road id", 0),
                    intent.getExtras().getLong(JourneyManager.LEG_REMAINING_DISTANCE, 0),
                    intent.getExtras().getLong(JourneyManager.LEG_REMAINING_TIME, 0),
                    intent.getExtras().getInt(JourneyManager.DESTINATION_PLACEMENT, 0),
                    intent.getExtras().getLong(JourneyManager.JOURNEY_REMAINING_DISTANCE, 0),
                    intent.getExtras().getLong(JourneyManager.JOURNEY_REMAINING_DURATION, 0),
                    intent.getExtras().getInt(JourneyManager.MANEUVER_SIGNIFICANCE, -1)
            );
            // The same key already went into the Maneuver above. It is read again here to decide
            // whether the winding-road callback fires.
            boolean isWindingRoad    = intent.getExtras().getBoolean("winding road", false);
            NonEmptyTagLogger.logIfNotEmpty("NavigationEventReceiver","isWindingROad--"+isWindingRoad);
            // When the flag is set, onNavigationWindingRoad runs before onNavigationUpdate, and
            // both receive the same Maneuver instance.
            if(isWindingRoad)
            {
                // A missing id reads as 0, matching the value passed into setManeuver above.
                int currentWindingRoadId = intent.getExtras().getInt("winding road id", 0);
                if (listener != null) {
                    listener.onNavigationWindingRoad(maneuver,currentWindingRoadId);
                }
            }
            if (listener != null) {
                listener.onNavigationUpdate(maneuver, currentBearing);
            }
        }
    }

    /**
     * Reads every leg field up front with no null or empty check on the extras. The Bundle getters
     * used without defaults return null for absent addresses, false for LEG_NEXT and 0 for the
     * numeric values.
     */
    void handleNavigationInfo(Intent intent) {
        int state = intent.getExtras().getInt(JourneyManager.NAVIGATION_CURRENT_STATE, 0);
        int legUpdate = intent.getExtras().getInt(JourneyManager.LEG_UPDATE, 0);
        long legRemainingDistance = intent.getExtras().getLong(JourneyManager.LEG_REMAINING_DISTANCE);
        long legRemainingTime = intent.getExtras().getLong(JourneyManager.LEG_REMAINING_TIME);
        long legCoveredDistance = intent.getExtras().getLong(JourneyManager.LEG_TRAVELED_DISTANCE);
        String legStartAddress = intent.getExtras().getString(JourneyManager.LEG_START_ADDRESS);
        String legEndAddress = intent.getExtras().getString(JourneyManager.LEG_END_ADDRESS);
        double legStartLat = intent.getExtras().getDouble(JourneyManager.LEG_START_LAT);
        double legStartLng = intent.getExtras().getDouble(JourneyManager.LEG_START_LNG);
        double legEndLat = intent.getExtras().getDouble(JourneyManager.LEG_END_LAT);
        double legEndLng = intent.getExtras().getDouble(JourneyManager.LEG_END_LNG);

        // The next-leg addresses and coordinates below are read whether or not legNextAvailability
        // is true. When no next leg exists they arrive as whatever the sender put, or as the
        // getter defaults.
        boolean legNextAvailability = intent.getExtras().getBoolean(JourneyManager.LEG_NEXT);
        String legNextStartAddress = intent.getExtras().getString(JourneyManager.LEG_NEXT_START_ADDRESS);
        String legNextEndAddress = intent.getExtras().getString(JourneyManager.LEG_NEXT_END_ADDRESS);
        double legNextStartLat = intent.getExtras().getDouble(JourneyManager.LEG_NEXT_START_LAT);
        double legNextStartLng = intent.getExtras().getDouble(JourneyManager.LEG_NEXT_START_LNG);
        double legNextEndLat = intent.getExtras().getDouble(JourneyManager.LEG_NEXT_END_LAT);
        double legNextEndLng = intent.getExtras().getDouble(JourneyManager.LEG_NEXT_END_LNG);

        // Journey totals take an explicit default of 0 when absent.
        long journeyRemainingDistance = intent.getExtras().getLong(JourneyManager.JOURNEY_REMAINING_DISTANCE, 0);
        long journeyRemainingDuration = intent.getExtras().getLong(JourneyManager.JOURNEY_REMAINING_DURATION, 0);

        if (listener != null) {
            // The twenty values are passed positionally, so the order must match
            // onNavigationLegUpdate's parameters.
            listener.onNavigationLegUpdate(state,
                    legUpdate,
                    legRemainingDistance,
                    legRemainingTime,
                    legCoveredDistance,
                    legStartAddress,
                    legEndAddress,
                    legStartLat,
                    legStartLng,
                    legEndLat,
                    legEndLng,
                    legNextAvailability,
                    legNextStartAddress,
                    legNextEndAddress,
                    legNextStartLat,
                    legNextStartLng,
                    legNextEndLat,
                    legNextEndLng,
                    journeyRemainingDistance,
                    journeyRemainingDuration);
        }
    }

    /**
     * Builds the Maneuver the same way as handleNavigationUpdate, but reads no heading, makes no
     * winding-road check and calls only onNavigationManeuverUpdate.
     */
    void handleManeuverUpdate(Intent intent) {
        if(intent.getExtras()!=null && !intent.getExtras().isEmpty()) {

            Maneuver maneuver = new Maneuver();
            // Keeps the parameter order of the setManeuver call in handleNavigationUpdate, so a
            // changed signature must be edited in both places.
            maneuver.setManeuver(
                    intent.getExtras().getInt(JourneyManager.NAVIGATION_CURRENT_STATE, 0),
                    intent.getExtras().getInt(JourneyManager.STEP_UPDATE, -1),
                    intent.getExtras().getString(JourneyManager.CURRENT_MANEUVER_TYPE, ""),
                    intent.getExtras().getLong(JourneyManager.CURRENT_MANEUVER_DISTANCE, 0),
                    intent.getExtras().getDouble(JourneyManager.CURRENT_MANEUVER_LAT, 0),
                    intent.getExtras().getDouble(JourneyManager.CURRENT_MANEUVER_LNG, 0),
                    intent.getExtras().getString(JourneyManager.CURRENT_MANEUVER_STREET_NAME, ""),
                    intent.getExtras().getBoolean(JourneyManager.NEXT_MANEUVER_AVAILABILITY, false),
                    intent.getExtras().getString(JourneyManager.NEXT_MANEUVER_TYPE, ""),
                    intent.getExtras().getLong(JourneyManager.NEXT_MANEUVER_DISTANCE, 0),
                    intent.getExtras().getDouble(JourneyManager.NEXT_MANEUVER_LAT, 0),
                    intent.getExtras().getDouble(JourneyManager.NEXT_MANEUVER_LNG, 0),
                    intent.getExtras().getString(JourneyManager.NEXT_MANEUVER_STREET_NAME, ""),
                    intent.getExtras().getShort(JourneyManager.STEP_EXIT_NUMBER, (short) 0),
                    intent.getExtras().getShort(JourneyManager.STEP_NEXT_EXIT_NUMBER, (short) 0),
                    intent.getExtras().getDouble(JourneyManager.CURRENT_MANEUVER_HEADING_ANGLE, 0),
                    intent.getExtras().getShort(JourneyManager.STEP_EXIT_BEARING, (short) 0),
                    intent.getExtras().getShort(JourneyManager.STEP_NEXT_EXIT_BEARING, (short) 0),
                    intent.getExtras().getBoolean(JourneyManager.IS_LAST_STEP_OF_JOURNEY, false),
                    intent.getExtras().getBoolean(JourneyManager.IS_LAST_STEP_OF_STOP, false),
                    intent.getExtras().getInt("", 0),
                    intent.getExtras().getInt("winding road ahead", 0),
                    intent.getExtras().getInt("", 0),
                    intent.getExtras().getInt(JourneyManager.DESTINATION_PLACEMENT, 0),
                    intent.getExtras().getLong(JourneyManager.JOURNEY_REMAINING_DISTANCE, 0),
                    intent.getExtras().getLong(JourneyManager.JOURNEY_REMAINING_DURATION, 0),
                    intent.getExtras().getInt(JourneyManager.MANEUVER_SIGNIFICANCE, -1));

            if (listener != null) {
                listener.onNavigationManeuverUpdate(maneuver);
            }
        }
    }

    /**
     * Skips the broadcast when the extras are null or empty. Otherwise it fills a new RideData on
     * each call and passes it on.
     */
    void handleStepUpdate(Intent intent) {
        if(intent.getExtras()!=null && !intent.getExtras().isEmpty()) {
            RideData rideData = new RideData();
            // STEP_UPDATE has no default here, so a missing key gives step 0. In the Maneuver
            // paths the same key defaults to -1; for example, an intent without STEP_UPDATE yields
            // step 0 in RideData but -1 in Maneuver.
            rideData.update(intent.getExtras().getInt(JourneyManager.NAVIGATION_CURRENT_STATE, 0),
                    intent.getExtras().getInt(JourneyManager.STEP_UPDATE),
                    intent.getExtras().getLong(JourneyManager.STEP_TRAVELED_DISTANCE),
                    intent.getExtras().getLong(JourneyManager.STEP_REMAINING_DISTANCE),
                    intent.getExtras().getLong(JourneyManager.STEP_REMAINING_TIME),
                    intent.getExtras().getDouble(JourneyManager.STEP_ADDRESS_START_LAT),
                    intent.getExtras().getDouble(JourneyManager.STEP_ADDRESS_START_LANG),
                    intent.getExtras().getDouble(JourneyManager.STEP_ADDRESS_END_LAT),
                    intent.getExtras().getDouble(JourneyManager.STEP_ADDRESS_END_LANG),
                    intent.getExtras().getString(JourneyManager.STEP_MANEUVER),
                    intent.getExtras().getString(JourneyManager.STEP_INSTRUCTION),
                    intent.getExtras().getBoolean(JourneyManager.STEP_NEXT_AVAILABILITY),
                    intent.getExtras().getShort(JourneyManager.STEP_EXIT_NUMBER, (short) 0),
                    intent.getExtras().getLong(JourneyManager.STEP_NEXT_DISTANCE, 0),
                    intent.getExtras().getLong(JourneyManager.STEP_NEXT_TIME, 0),
                    intent.getExtras().getDouble(JourneyManager.STEP_NEXT_ADDRESS_LAT, 0),
                    intent.getExtras().getDouble(JourneyManager.STEP_NEXT_ADDRESS_LANG, 0),
                    intent.getExtras().getDouble(JourneyManager.STEP_NEXT_ADDRESS_LAT_KEY, 0),
                    intent.getExtras().getDouble(JourneyManager.STEP_NEXT_ADDRESS_LANG_KEY, 0),
                    intent.getExtras().getString(JourneyManager.STEP_NEXT_MANEUVER, ""),
                    intent.getExtras().getString(JourneyManager.STEP_NEXT_INSTRUCTION, ""),
                    intent.getExtras().getShort(JourneyManager.STEP_NEXT_EXIT_NUMBER, (short) 0));

            // The RideData object is created per broadcast, so the listener gets a fresh instance
            // each time.
            if (listener != null) {
                listener.onNavigationStepUpdate(rideData);
            }
        }
    }

    /**
     * Reads the deviation extras with no null check on the Bundle. GOING_OPPOSITE is false and
     * DISTANCE_TRAVELED is 0 when absent.
     */
    void handleDeviation(Intent intent) {
        int state = intent.getExtras().getInt(JourneyManager.NAVIGATION_CURRENT_STATE, 0);
        boolean isGoingOpposite = intent.getExtras().getBoolean(JourneyManager.GOING_OPPOSITE);
        long distance = intent.getExtras().getLong(JourneyManager.DISTANCE_TRAVELED);
        double currAngle = intent.getExtras().getDouble(JourneyManager.DEVIATION_ANGLE, 0);
        // The maneuver text and street name default to empty strings rather than null, so the
        // listener never receives null for them.
        String distanceMunit = intent.getExtras().getString(JourneyManager.DEVIATION_MANEUVER, "");
        String streetName = intent.getExtras().getString(JourneyManager.DEVIATION_STREET_NAME, "");

        if (listener != null) {
            listener.onNavigationDeviation(state, isGoingOpposite, distance, currAngle, distanceMunit, streetName);
        }
    }

    /**
     * The extras are read only when a listener exists, so with no listener this broadcast does no
     * Bundle work.
     */
    void handleRouteChange(Intent intent) {
        if (listener != null) {
            int state = intent.getExtras().getInt(JourneyManager.NAVIGATION_CURRENT_STATE);
            // getString without a default returns null when DEVIATION_DETECTED_EVENT is absent,
            // and that null is passed through to onNavigationRouteChanged.
            String message = intent.getExtras().getString(JourneyManager.DEVIATION_DETECTED_EVENT);
            listener.onNavigationRouteChanged(state, message);
        }
    }


    // Forwards the numeric navigation state (the NavigatorState ordinal, 0..7) to its callback.
    void handleNavigationState(int state) {
        // A value outside the cases, such as -1 or 8, matches nothing and makes no callback. There
        // is no default branch.
        switch (state) {

            case 0:
                if (listener != null) {
                    listener.onNavigationStateReady();
                }
                break;
            case 1:

                if (listener != null) {
                    listener.onNavigationStateActive();
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onNavigationStatePaused();
                }

                break;
            case 3:
                if (listener != null) {
                    listener.onNavigationStateRouting();
                }
                break;
            case 4:
                if (listener != null) {
                    listener.onNavigationStateNoRoute();
                }
                break;
            case 5:
                if (listener != null) {
                    listener.onNavigationStateNoLocation();
                }
                break;
            case 6:
                if (listener != null) {
                    listener.onNavigationStateCompleted();
                }
                break;

            // 7 is the highest value handled; it maps to onNavigationStateError.
            case 7:
                if (listener != null) {
                    listener.onNavigationStateError();
                }
                break;
        }
    }
}
