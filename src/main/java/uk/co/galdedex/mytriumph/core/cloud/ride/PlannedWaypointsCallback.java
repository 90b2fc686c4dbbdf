package uk.co.galdedex.mytriumph.core.cloud.ride;

import org.json.JSONArray;

/**
 * Receives the planned waypoints of a ride fetched by CloudRideClient.
 */
public interface PlannedWaypointsCallback {
    /**
     * Called with the waypoint array, and never on failure.
     */
    void onSuccess(JSONArray response);
}
