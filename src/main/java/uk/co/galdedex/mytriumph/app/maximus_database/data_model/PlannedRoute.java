/*
 * Holds one ride's planned data as strings (waypoints, route and tbtRoute) together with an int
 * ride id. Plain getters and setters only; no field is checked or defaulted.
 */
package uk.co.galdedex.mytriumph.app.maximus_database.data_model;

public class PlannedRoute {

    private String tbtRoute;
    private String waypoints;
    private String route;
    /**
     * Stays 0 until setRideId is called.
     */
    private int rideId;

    public void setRideId(int ride_id){
        this.rideId = ride_id;
    }


    public String getTbtRoute() {
        return tbtRoute;
    }

    public String getWaypoints() {
        return waypoints;
    }

    public int getRideId() {
        return rideId;
    }


    public String getRoute() {
        return route;
    }

    public void setTbtRoute(String tbt_route) {
        this.tbtRoute = tbt_route;
    }

    public void setWaypoints(String plannedWaypoints) {
        this.waypoints = plannedWaypoints;
    }

    public void setRoute(String route) {
        this.route = route;
    }

}
