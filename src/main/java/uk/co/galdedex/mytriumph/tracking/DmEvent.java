package uk.co.galdedex.mytriumph.tracking;

/**
 * A change of the current-ride map state, reported by RideMapHelper to its screen.
 */
public class DmEvent {

    private final int state;

    /**
     * The state is not checked; any int is carried as given.
     */
    public DmEvent(int state) {
        this.state = state;
    }

    /** RideMapHelper.STATE_IDLE or STATE_STARTED. */
    public int getState() {
        return state;
    }
}
