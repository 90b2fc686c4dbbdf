/*
 * Fires a sharp-curve alert: handle logs the state's alert index, registers itself on the state,
 * then passes that index to the SinkManager's sharp-curve call.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.alert;

import android.content.Context;

import uk.co.galdedex.mytriumph.app.utils.NonEmptyTagLogger;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class SharpCurveAlertAction implements AlertAction {
	private SinkManager rideEvents = null;
	
	public SharpCurveAlertAction(SinkManager eventListener, Context context) {
		// Kept for handle; a null listener makes handle throw after the log line.
		rideEvents = eventListener;
	}

	public void handle(AlertState state) {
		NonEmptyTagLogger.logIfNotEmpty("SharpCurveAlertTriggered", "SharpCurveAlertTriggered:"+state.getAlertIndex());
		state.setAction(this);
		
		// The index sent is -1 if setAlertIndex was never called on this state.
		rideEvents.sendSharpCurveAlert(1, state.getAlertIndex());
	}
}
