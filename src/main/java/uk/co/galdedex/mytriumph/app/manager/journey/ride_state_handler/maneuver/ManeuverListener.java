package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver;

/**
 * A handler of maneuver updates; ManeuverContext keeps the last one registered.
 */
public interface ManeuverListener {
    default void onRideStateUpdate(ManeuverContext maneuverContext) {
    }

    default void onManeuverUpdate(ManeuverContext maneuverContext) {
    }

    default void sendManeuver(ManeuverContext maneuverContext) {
    }
}
