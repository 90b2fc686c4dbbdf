package uk.co.galdedex.mytriumph.navigation.events;

import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.Maneuver;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.steps.RideData;

/**
 * Callback set for navigation progress and ride state. Listeners are registered through
 * JourneyManager.addListener and all removed together by JourneyManager.removeListeners.
 */
public interface NavigationListener {
    /**
     * Signals that the navigation state has been cleared, separately from the stop and finish
     * callbacks.
     */
    void onNavigationReset();

    /**
     * A sharp bend is ahead: the alert type and the curve's index.
     */
    void onNavigationSharpCurveAlert(int min, int max);

    /**
     * An alert has expired: its index, start and end offsets, and the event.
     */
    void onNavigationEventExpired(int boundsLeft, int boundsTop, int boundsRight, int boundsBottom);

    /**
     * Notify about percentage of maneuver elapsed
     */
    void onNavigationLegUpdate(int percentage, int navigationState, long distTurn_maneuvr, long distTurnNext_maneuvr,
                            long remainingtime, String currentStreet, String nextStreet,
                            double currentManeuvrLat, double currentManeuvrLan, double currentManeuvrHeading, double initial_heading,
                            boolean u_turnflag, String string_exitNumber, String exitBearingStr,
                            double finalDestlat, double finalDestlon, double phoneheading, double liveheading,
                            long leg_traveledDistance, long leg_traveledTime);

    /**
     * Notify with navigation instruction text
     *
     * @param nextManeuver_Percentage -percentage of maneuver completed
     * @param instructions            - navigation instruction text
     */
    void onNavigationRouteChanged(int nextManeuver_Percentage, String instructions);

    /**
     * Progress for the current leg. The traveled distance arrives as an already formatted String,
     * not a number.
     */
    void onNavigationDeviation(int nextManeuver_Percentage, boolean finished_flag, long leg_traveledTime, double stepLeg_traveledTime, String item, String leg_traveledDistance);

    /**
     * Called when the next maneuver is available
     *
     * @param state_signifcance - state significance
     */
    void onNavigationManeuverUpdate(Maneuver state_signifcance);

    /**
     * Called to notify that a maneuver within the current route's state is approaching
     *
     * @param newState - route's state that's the maneuver is approaching
     */
    void onNavigationUpdate(Maneuver newState, double signifcance);

    /**
     * Called with the new ride state
     *
     * @param state - navigation state info
     */
    void onNavigationStepUpdate(RideData state);

    /**
     * The maneuver of the update that follows carries the winding-road flag too; this tells the
     * winding road's id first.
     */
    default void onNavigationWindingRoad(Maneuver maneuver, int windingRoadId) {
    }

    /*
     * One callback for each NavigatorState, in the order of its ordinals.
     */
    void onNavigationStateReady();

    void onNavigationStateActive();

    void onNavigationStatePaused();

    void onNavigationStateRouting();

    void onNavigationStateNoRoute();

    void onNavigationStateNoLocation();

    /**
     * The end of the journey is handled through the last leg's update.
     */
    default void onNavigationStateCompleted() {
    }

    void onNavigationStateError();
}
