/*
 * handle only records this object as the context's current state, mapped to NAVIGATOR_STATE_ERROR;
 * nothing is sent.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.navigator_state;

import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class ErrorState implements RideState {

    public ErrorState(SinkManager sink) {

    }

    public void handle(NavigatorContext context) {
        context.setState(this);
    }
}
