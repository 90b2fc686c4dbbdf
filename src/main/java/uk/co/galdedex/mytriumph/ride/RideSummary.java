/*
 * A plain mutable holder for a ride's id, status, distance, title, name, url, planned flag and
 * elevation, which default to 0, false or null. It also serves as a ride member record by reusing
 * the same fields under member names, so one setter feeds two meanings. Notes passed in are
 * dropped.
 */
package uk.co.galdedex.mytriumph.ride;

/**
 * Represents a ride summary.
 */
public class RideSummary {
    private int rideId;
    private int status;
    private double distance;
    private String title;
    private String name;
    private String url;

    private boolean planned;

    private double elevation;

    public int getRideId() {
        return rideId;
    }

    public void setRideId(int rideId) {
        this.rideId = rideId;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPlanned() {
        return planned;
    }

    public void setPlanned(boolean planned) {
        this.planned = planned;
    }

    public double getElevation() {
        return elevation;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    // Notes are not stored.
    public void setNotes(String str) {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // A ride member is kept in the same fields (see RideMemebersEntity.parseBikersSummary); the
    // names below are the ones the member map reads them by.
    public int getBikerId() {
        return getRideId();
    }

    /**
     * The phone number travels in the title field, and the last-updated value travels in url.
     */
    public String getPhone() {
        return getTitle();
    }

    public String getLastUpdated() {
        return getUrl();
    }

    /**
     * Reads distance, so a member's latitude is whatever was stored with setDistance. Likewise,
     * longitude comes from setElevation.
     */
    public double getLatitude() {
        return getDistance();
    }

    public double getLongitude() {
        return getElevation();
    }

    private boolean admin;

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
