// Stand-in for com.google.directions.model (not a published library): Gson model of the Google Directions JSON.
package com.google.directions.model;

import java.util.List;

public class DirectionsResult {
    private List<GeocodedWaypoints> geocoded_waypoints;
    private List<Routes> routes;
    private String status;

    public List<GeocodedWaypoints> getGeocodedWaypoints() { return geocoded_waypoints; }
    public void setGeocodedWaypoints(List<GeocodedWaypoints> geocodedWaypoints) { this.geocoded_waypoints = geocodedWaypoints; }
    public List<Routes> getRoutes() { return routes; }
    public void setRoutes(List<Routes> routes) { this.routes = routes; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
