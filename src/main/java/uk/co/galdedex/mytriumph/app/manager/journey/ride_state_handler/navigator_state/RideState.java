/*
 * Declares no methods; each state class implements it so NavigatorContext.setState can store it.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state;

public interface RideState {
    
}
