/*
 * Serializable record of a route or place: category, name, status, distance, description, a
 * GeoPoint location, item and waypoint lists, a title, and the provider that found the place.
 * Values are stored and returned as given, with no checks. toString yields the name, which is null
 * until setName runs.
 */
package uk.co.galdedex.mytriumph.ride;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteInfo implements Serializable {

    String category;
    String name;
    String status;
    double distance;
    String description;
    GeoPoint location;
    /**
     * Both lists are serialized with the object. waypoints is typed as List, so serialization
     * succeeds only if the list passed in is itself serializable.
     */
    ArrayList<String> items;
    List<String> waypoints;
    private String title;
    /** Who found the place: "GOOGLE" or "W3W". */
    private String locationProvider;
    /**
     * All fields start null, and distance starts at 0, until their setters run.
     */
    public RouteInfo(){

    }

    public void setWaypoints(List<String> waypoints) {
        this.waypoints = waypoints;
    }

    public double getDistance() {
        return distance;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public List<String> getWaypoints() {
        return waypoints;
    }

    public GeoPoint getLocation() {
        return location;
    }

    @Override
    public String toString(){
        return name;
    }
    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }



    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLevel(int level) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocationProvider() {
        return locationProvider;
    }

    /**
     * Stored as given, with no check against the two values the field's comment names.
     */
    public void setLocationProvider(String locationProvider) {
        this.locationProvider = locationProvider;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }
}
