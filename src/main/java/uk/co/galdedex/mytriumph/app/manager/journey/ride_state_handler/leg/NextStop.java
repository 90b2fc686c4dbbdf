/*
 * Receives the waypoint name that LegStartedState matches for a leg; LegContext creates it and
 * replaces it on resetSteps.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg;

public class NextStop {
    public void setNextStop(String nextStop) {
    }
}
