/*
 * Raises an alert: handle registers itself on the given AlertState, then marks the alert active.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.alert;

import android.content.Context;

import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class AlertSetAction implements AlertAction {

	/**
	 * Both arguments are ignored; nothing is stored.
	 */
	public AlertSetAction(SinkManager eventListener, Context context) {
	}

	public void handle(AlertState state) {
		state.setAction(this);
		state.setAlertActive(true);		
	}
}
