/*
 * Holds one snapshot of navigation values for a ride step: maneuver ids and types, distances,
 * timing, position, bearing and speed, exit details and road names. Values are set only all
 * together through update, which overwrites all 22 fields from its arguments. reset puts every
 * field back to the same defaults the initializers use. Strings default to empty, numbers to 0 and
 * isWindingRoad to false, while significance and exitNumber start at -1.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.steps;

public class RideData {
    private int maneuverId = 0;
    private int windingRoadTurnId = 0;
    private long distanceToManeuver = 0;

    public long getRemainingDistance() {
        return remainingDistance;
    }

    public long getDistanceToManeuver() {
        return distanceToManeuver;
    }

    public double getBearing() {
        return bearing;
    }

    public double getSpeed() {
        return speed;
    }

    public String getManeuverType() {
        return maneuverType;
    }

    public int getManeuverId() {
        return maneuverId;
    }

    /**
     * The step's progress type (a ProgressType ordinal): NavigationEventReceiver passes it to
     * update() second, so it is kept in windingRoadTurnId.
     */
    public int getProgressType() {
        return windingRoadTurnId;
    }

    public long getTotalDistance() {
        return totalDistance;
    }

    public double getExitBearing() {
        return exitBearing;
    }

    public double getExitAngle() {
        return exitAngle;
    }

    /**
     * -1 until update supplies a value, and -1 again after reset.
     */
    public short getExitNumber() {
        return exitNumber;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public String getRoadName() {
        return roadName;
    }

    public double getOffset() {
        return offset;
    }

    public double getHeading() {
        return heading;
    }

    public long getEta() {
        return eta;
    }

    /**
     * More fields are declared between the getters; each initial value matches the one reset
     * assigns.
     */
    private long remainingDistance = 0;
    private long timeToManeuver = 0;
    private double latitude = 0;
    private double longitude = 0;
    private double bearing = 0;
    private double speed = 0;
    private String maneuverType = "";
    private String nextManeuverType = "";
    private boolean isWindingRoad = false;
    private short significance = -1;
    private long totalDistance = 0;
    private long eta = 0;
    private double offset = 0;
    private double heading = 0;
    private double exitBearing = 0;
    private double exitAngle = 0;
    private String roadName = "";
    private String nextRoadName = "";

    public long getTimeToManeuver() {
        return timeToManeuver;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * -1 until update supplies a value, and -1 again after reset.
     */
    public short getSignificance() {
        return significance;
    }

    private short exitNumber = -1;

    public RideData() {
    }


    public int getWindingRoadTurnId() {
        return windingRoadTurnId;
    }

    public boolean isWindingRoad() {
        return isWindingRoad;
    }

    public String getNextManeuverType() {
        return nextManeuverType;
    }

    /**
     * Must list every field: a field left out here would carry the previous step's value across a
     * reset.
     */
    public void reset() {
        maneuverId = 0;
        windingRoadTurnId = 0;
        distanceToManeuver = 0;
        remainingDistance = 0;
        timeToManeuver = 0;
        latitude = 0;
        longitude = 0;
        bearing = 0;
        speed = 0;
        maneuverType = "";
        nextManeuverType = "";
        isWindingRoad = false;
        significance = -1;
        totalDistance = 0;
        eta = 0;
        offset = 0;
        heading = 0;
        exitBearing = 0;
        exitAngle = 0;
        roadName = "";
        nextRoadName = "";
        exitNumber = -1;
    }

    /**
     * Each argument is assigned to the field of the same name, in parameter order, with no checks.
     * The second argument lands in windingRoadTurnId, so getWindingRoadTurnId and getProgressType
     * return the same value.
     */
    public void update(int maneuverId, int windingRoadTurnId, long distanceToManeuver, long remainingDistance, long timeToManeuver, double latitude, double longitude, double bearing, double speed, String maneuverType, String nextManeuverType, boolean isWindingRoad, short significance, long totalDistance, long eta, double offset, double heading, double exitBearing, double exitAngle, String roadName, String nextRoadName, short exitNumber) {
        this.maneuverId = maneuverId;
        this.windingRoadTurnId = windingRoadTurnId;
        this.distanceToManeuver = distanceToManeuver;
        this.remainingDistance = remainingDistance;
        this.timeToManeuver = timeToManeuver;
        this.latitude = latitude;
        this.longitude = longitude;
        this.bearing = bearing;
        this.speed = speed;
        this.maneuverType = maneuverType;
        this.nextManeuverType = nextManeuverType;
        this.isWindingRoad = isWindingRoad;
        this.significance = significance;
        this.totalDistance = totalDistance;
        this.eta = eta;
        this.offset = offset;
        this.heading = heading;
        this.exitBearing = exitBearing;
        this.exitAngle = exitAngle;
        this.roadName = roadName;
        this.nextRoadName = nextRoadName;
        this.exitNumber = exitNumber;
    }

}
