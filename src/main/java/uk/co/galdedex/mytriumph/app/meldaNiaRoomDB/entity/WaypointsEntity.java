/*
 * Holds one waypoint of a ride. It stores its own id, the ride it belongs to through rideID, a
 * place id, a name, coordinates and altitude, and its position in the route. It also keeps visited
 * and skipped flags with their times, and date strings for adding, checking in and checking out.
 * It is a plain Serializable bean with no equals or hashCode, so collections compare waypoints by
 * identity. Nothing here ties the flags to their time strings.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;

public class WaypointsEntity implements Serializable {
    /*
        Entity class to store Way points details data.
     */

    private long id;
    /**
     * rideID is stored as given; nothing here checks that it names an existing ride.
     */
    private long rideID;
    /* Place id of the waypoint*/
    private String poi_id;
    private String name;
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * visited and skipped are independent, so both can be true; setting a flag does not fill its
     * time string.
     */
    private boolean visited;
    private boolean skipped;
    /**
     * The route position is set by the caller, and nothing keeps it unique or contiguous within a
     * rideID, so two waypoints may both hold 2.
     */
    private int route_order;
    /**
     * Dates and times are Strings stored with no parsing, so whatever format the caller supplies
     * is kept as is.
     */
    private String dateAdded;
    /* string of types of place*/
    private String types;
    private String categories;
    private String dateCheckedIN;
    private String dateCheckedOut;
    private String visited_time;
    private String skipped_time;
    /**
     * visitDuration is a String set on its own; it is not derived from dateCheckedIN and
     * dateCheckedOut.
     */
    private String visitDuration;

    public double getAltitude() {
        return altitude;
    }

    public String getCategories() {
        return categories;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getDateCheckedIN() {
        return dateCheckedIN;
    }

    public String getDateCheckedOut() {
        return dateCheckedOut;
    }

    public long getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPoi_id() {
        return poi_id;
    }

    public long getRideID() {
        return rideID;
    }

    public int getRoute_order() {
        return route_order;
    }

    public String getSkipped_time() {
        return skipped_time;
    }

    public String getTypes() {
        return types;
    }

    public String getVisitDuration() {
        return visitDuration;
    }

    public String getVisited_time() {
        return visited_time;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateCheckedIN(String dateCheckedIN) {
        this.dateCheckedIN = dateCheckedIN;
    }

    public void setDateCheckedOut(String dateCheckedOut) {
        this.dateCheckedOut = dateCheckedOut;
    }

    /**
     * setId only stores the value; nothing here assigns or checks ids.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoi_id(String poi_id) {
        this.poi_id = poi_id;
    }

    public void setRideID(long rideID) {
        this.rideID = rideID;
    }

    public void setRoute_order(int route_order) {
        this.route_order = route_order;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public void setSkipped_time(String skipped_time) {
        this.skipped_time = skipped_time;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setVisitDuration(String visitDuration) {
        this.visitDuration = visitDuration;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public void setVisited_time(String visited_time) {
        this.visited_time = visited_time;
    }

}
