/*
 * Records itself as the context's current state, mapped to NAVIGATOR_STATE_ROUTING, then resets
 * the heading handler, the TBT counter and the intermediate handler of the RideStateHandler held
 * by JourneyManager.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state;

import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateHandler;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class RoutingState implements RideState {
    public RoutingState(SinkManager sink) {

    }

    public void handle(NavigatorContext context) {
        context.setState(this);
        RideStateHandler handler = JourneyManager.getInstance(context.getContext()).getRideStateHandler();
        handler.getHeadingUpdater().reset();
        handler.getTbtUpdater().resetCounter();
        handler.getIntermediateHandler().reset();
    }
}
