package uk.co.galdedex.mytriumph.common.constants;

/**
 * The rider's own status in a ride (the rides.biker_status column). A started ride is stored
 * with 6 and a finished one with 7 (OfflineRideStore); invited and joined come before them.
 */
public final class BikerStatus {
    /**
     * These are boxed Integer constants. Compare them with equals, not ==.
     */
    public static final Integer INVITED = 1;
    public static final Integer JOINED = 2;
    public static final Integer STARTED = 6;
    public static final Integer FINISHED = 7;

    private BikerStatus() {
    }
}
