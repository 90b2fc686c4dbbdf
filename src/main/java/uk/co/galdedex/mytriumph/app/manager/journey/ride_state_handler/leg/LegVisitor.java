/*
 * Marker interface with no methods, implemented by the three leg state classes and taken by
 * LegContext.accept.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg;

public interface LegVisitor {

}
