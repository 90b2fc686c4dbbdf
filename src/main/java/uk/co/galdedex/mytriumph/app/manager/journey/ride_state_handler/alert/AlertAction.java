/*
 * Empty marker type for alert actions; it declares no methods, so each class defines its own
 * handle.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.alert;

public interface AlertAction {

}
