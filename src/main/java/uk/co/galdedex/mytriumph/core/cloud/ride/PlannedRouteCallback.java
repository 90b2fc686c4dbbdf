package uk.co.galdedex.mytriumph.core.cloud.ride;

import org.json.JSONObject;

/**
 * Receives the planned ride (with "route" and "tbt_route") fetched by CloudRideClient.
 */
public interface PlannedRouteCallback {
    /**
     * Called only for the route request, and never on failure.
     */
    void onSuccess(JSONObject response);
}
