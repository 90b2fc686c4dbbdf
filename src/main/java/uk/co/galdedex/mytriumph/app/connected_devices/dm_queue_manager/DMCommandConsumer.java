/*
 * Runs on its own thread, taking commands from a shared DMCommandQueue and handing each to a
 * SinkManager, then sleeping RideStateHandler.MIN_TRAVEL_TIME milliseconds so that commands reach
 * the sink at most one per that interval.
 */
package uk.co.galdedex.mytriumph.app.connected_devices.dm_queue_manager;

import com.meldevo.app.communication.communication_protocol.CommandDispatcher;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateHandler;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class DMCommandConsumer implements Runnable {
    private DMCommandQueue queue = null;
    private SinkManager sink = null;

    public DMCommandConsumer(DMCommandQueue q, SinkManager sink) {
        CommandDispatcher.peekInstance();
        this.queue = q;
        this.sink = sink;
    }

    private void notifySink(Object o) {
        DMCommandData message = (DMCommandData) o;
        Logger.logInfo("DMCommandConsumer", "parseMessage: Notify to SINK Manager " + message.getCommandType());
        sink.dispatch(message);
    }

    public void takeAndConsume() {
        if (queue !=null)
            consume(queue.dequeue());
    }

    @Override
    public void run() {
        // This loop never exits. An interrupt during dequeue yields null, which consume ignores,
        // and then the loop goes on.
        while (true) {
            takeAndConsume();
        }

    }

    public void consume(Object o) {
        if (o != null) {
            try {
                notifySink(o);
                // The pause comes after dispatch, so a command that reaches an idle consumer is
                // sent at once.
                Thread.sleep(RideStateHandler.MIN_TRAVEL_TIME);
            }catch (NullPointerException e){
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
