/*
 * Visits a RideStateContext by passing itself to that context's accept method and does nothing
 * more.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.steps;

import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class ManeuverVisitor implements StateVisitor {

    public ManeuverVisitor(SinkManager tripDataSender) {

    }

    public void visit(RideStateContext state) {
        state.accept(this);
    }
}
