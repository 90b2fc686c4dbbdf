/*
 * Marker type with no methods, implemented by the ride-state visitors.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.steps;

public interface StateVisitor {
}
