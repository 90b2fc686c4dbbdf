/*
 * On handle, records itself as the current state, mapped to NAVIGATOR_STATE_NO_LOCATION, and
 * resets the heading handler, the TBT counter and the intermediate handler of JourneyManager's
 * RideStateHandler. sendNoLocation is a separate call that sends GPS status 1 through the sink;
 * handle does not call it.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state;

import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateHandler;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class NoLocationState implements RideState {
    private SinkManager sender = null;

    public NoLocationState(SinkManager sink) {
        sender = sink;
    }

    public void handle(NavigatorContext context) {
        context.setState(this);

        RideStateHandler handler = JourneyManager.getInstance(context.getContext()).getRideStateHandler();
        handler.getHeadingUpdater().reset();
        handler.getTbtUpdater().resetCounter();
        handler.getIntermediateHandler().reset();
    }

    // Send the no-location status to the display.
    public void sendNoLocation() {
        sender.sendGpsStatus(1);
    }
}
