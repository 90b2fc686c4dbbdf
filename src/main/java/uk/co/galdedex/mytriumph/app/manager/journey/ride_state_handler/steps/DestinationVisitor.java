/*
 * Visits a RideStateContext by passing itself to that context's accept method, then reads the
 * remaining distance from its ride data.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.steps;

import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class DestinationVisitor implements StateVisitor {

    public DestinationVisitor(SinkManager tripDataSender) {

    }

    public void visit(RideStateContext state) {
        state.accept(this);
        long distance = state.getState().getRemainingDistance();
    }
}
