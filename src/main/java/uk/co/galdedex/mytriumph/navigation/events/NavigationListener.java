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
     * Reports a position as a min/max pair. The meaning of the pair is defined by the caller that
     * emits it.
     */
    void onPositionChanged(int min, int max);

    /**
     * Reports new bounds as left, top, right and bottom edges, in that order.
     */
    void onBoundsChanged(int boundsLeft, int boundsTop, int boundsRight, int boundsBottom);

    /**
     * Notify about percentage of maneuver elapsed
     */
    void onNavigationUpdate(int percentage, int navigationState, long distTurn_maneuvr, long distTurnNext_maneuvr,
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
    void onStepText(int nextManeuver_Percentage, String instructions);

    /**
     * Progress for the current leg. The traveled distance arrives as an already formatted String,
     * not a number.
     */
    void onRideProgress(int nextManeuver_Percentage, boolean finished_flag, long leg_traveledTime, double stepLeg_traveledTime, String item, String leg_traveledDistance);

    /**
     * Called when the next maneuver is available
     *
     * @param state_signifcance - state significance
     */
    void onManeuverChanged(Maneuver state_signifcance);

    /**
     * Called to notify that a maneuver within the current route's state is approaching
     *
     * @param newState - route's state that's the maneuver is approaching
     */
    void onManeuverApproaching(Maneuver newState, double signifcance);

    /**
     * Called with the new ride state
     *
     * @param state - navigation state info
     */
    void onStateChanged(RideData state);

    /**
     * Notify when navigation state is arrived
     */
    void onArrived();

    /**
     * Notify when navigation state is rerouting
     */
    void onRerouting();

    /**
     * Notify when state is destination reached
     */
    void onDestinationReached();

    /**
     * Notify when state is stopped
     */
    void onStopped();

    /**
     * Notify when state is paused
     */
    void onPaused();

    /**
     * Notify when state is resumed
     */
    void onResumed();

    /**
     * Notify when state is finished
     */
    void onFinished();
}
