package uk.co.galdedex.mytriumph.ride;

/**
 * The turn-by-turn route of a ride, saved as the ride string of its RIDE row.
 */
public class RideSnapshot {

    private String rideId;
    private String tbtRoute;

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setTbtRoute(String tbtRoute) {
        this.tbtRoute = tbtRoute;
    }

    /** The route as stored: the turn-by-turn route text. */
    public String getRideString() {
        // Null until setTbtRoute is called. The ride id is not part of the string.
        return tbtRoute;
    }
}
