package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.maneuver;

public interface ManeuverListener {
}
