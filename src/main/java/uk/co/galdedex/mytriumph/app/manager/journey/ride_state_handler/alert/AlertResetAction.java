/*
 * Clears an alert: handle registers itself on the given AlertState and marks the alert inactive.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.alert;

import android.content.Context;

import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class AlertResetAction implements AlertAction {

	/**
	 * Both arguments are ignored; nothing is stored.
	 */
	public AlertResetAction(SinkManager eventListener, Context context) {
	}

	public void handle(AlertState state) {
		state.setAction(this);
		state.setAlertActive(false);
	}

}
