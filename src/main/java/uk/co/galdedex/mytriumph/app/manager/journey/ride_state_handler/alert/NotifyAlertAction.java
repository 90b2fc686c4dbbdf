/*
 * Reports the current alert to the SinkManager: handle registers itself on the state and sends an
 * alert update carrying the state's alert index.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.alert;

import android.content.Context;

import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class NotifyAlertAction implements AlertAction {
	private SinkManager rideEvents = null;

	public NotifyAlertAction(SinkManager eventListener, Context context) {
		// Must be non-null before handle runs, or the update call throws.
		rideEvents = eventListener;
	}

	public void handle(AlertState state) {
		state.setAction(this);
		// Only the second argument varies; it is -1 if no index was ever set.
		rideEvents.sendAlertUpdate(1, state.getAlertIndex(), 0, -1);
		
	}

}
