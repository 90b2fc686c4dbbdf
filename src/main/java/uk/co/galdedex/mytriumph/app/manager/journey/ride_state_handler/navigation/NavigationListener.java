/*
 * Marker type with no methods, held by NavigationLeg as its listener.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigation;

public interface NavigationListener {

}
