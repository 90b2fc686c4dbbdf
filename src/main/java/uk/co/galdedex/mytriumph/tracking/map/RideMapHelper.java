package uk.co.galdedex.mytriumph.tracking.map;

import uk.co.galdedex.mytriumph.tracking.DmEvent;

/**
 * State of the current-ride map screen: idle, or started (tracking the ride). Each change is
 * reported to the screen as a DmEvent.
 */
public class RideMapHelper {

    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTED = 1;

    public interface RideMapListener {
        default void onRideStatusChanged(DmEvent event) {
        }

        default void onDmEvent(DmEvent event) {
        }
    }

    private final RideMapListener listener;
    private int state = STATE_IDLE;

    public RideMapHelper(RideMapListener listener) {
        this.listener = listener;
    }

    public void setState(int newState) {
        // Setting the current state again reports nothing; refreshTracking reports even without a
        // change.
        if (newState != state) {
            state = newState;
            report();
        }
    }

    public void start() {
        setState(STATE_STARTED);
    }

    public void reset() {
        setState(STATE_IDLE);
    }

    public void resumeTracking() {
        // Resuming while already started reports nothing.
        start();
    }

    /** Reports the current state again, e.g. after the screen was redrawn. */
    public void refreshTracking() {
        report();
    }

    private void report() {
        // The same event object goes to both callbacks, onRideStatusChanged first.
        DmEvent event = new DmEvent(state);
        listener.onRideStatusChanged(event);
        listener.onDmEvent(event);
    }
}
