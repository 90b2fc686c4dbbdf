/*
 * Mutable record of one leg's progress and target: started and completed flags, stop, place and
 * leg names, total and remaining distance, travelled distance, average speed, coordinates and ETA.
 * update overwrites most fields in one call, single setters change the name, place, ETA and
 * remaining distance, and reset clears the record for reuse.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg;

public class LegData {
    private boolean started = false;
    private boolean completed = false;
    private String stopName = "";
    private double totalDistance = 0;
    private double averageSpeed = 0;
    private String placeName = "";
    private double latitude = 0;
    private double longitude = 0;
    private long eta = 0;
    private long remainingDistance = 0;
    private long travelledDistance = 0;
    private String legName = "";

    /**
     * Stores every argument as given, with no range or null checks, and leaves legName unchanged.
     */
    public void update(boolean started, boolean completed, String stopName, double totalDistance, double averageSpeed, String placeName, double latitude, double longitude, long eta, long remainingDistance, long travelledDistance) {
        this.started = started;
        this.completed = completed;
        this.stopName = stopName;
        this.totalDistance = totalDistance;
        this.averageSpeed = averageSpeed;
        this.placeName = placeName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.eta = eta;
        this.remainingDistance = remainingDistance;
        this.travelledDistance = travelledDistance;

    }
    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public long getEta() {
        return eta;
    }

    public String getPlaceName() {
        return placeName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getRemainingDistance() {
        return remainingDistance;
    }

    public String getStopName() {
        return stopName;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public long getTravelledDistance() {
        return travelledDistance;
    }

    public boolean isCompleted() {
        return completed;
    }
    public boolean isStarted() {
        return started;
    }
    public void setRemainingDistance(long remainingDistance) {
        this.remainingDistance = remainingDistance;
    }
    public String getLegName() {
        return legName;
    }
    /**
     * Zeroes the numbers and empties the strings, but sets completed to true with started false;
     * LegStartedState and LegFinishState branch on isCompleted, so a reset record takes their
     * completed branch.
     */
    public void reset() {
        started = false;
        completed = true;
        stopName = "";
        totalDistance = 0;
        averageSpeed = 0;
        placeName = "";
        latitude = 0;
        longitude = 0;
        eta = 0;
        remainingDistance = 0;
        travelledDistance = 0;
        legName = "";
    }
    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
    public void setEta(long eta) {
        this.eta = eta;
    }
}
