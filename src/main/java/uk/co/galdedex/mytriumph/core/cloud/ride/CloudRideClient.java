package uk.co.galdedex.mytriumph.core.cloud.ride;

import android.net.Uri;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.CloudHandler;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

/**
 * Fetches what a planned ride needs offline: its waypoints, its route and the places of interest
 * along it. Each answer goes to the callback set for it; failures are only logged.
 */
public class CloudRideClient implements CloudResultCallback {

    /**
     * The base URL ends in "/", so ids append directly: ride 42 gives
     * ".../rides/42/planned_waypoints".
     */
    static final String RIDES_URL = "https://cloud.example/coreapi-v4/api/rides/";

    /**
     * The tags route each answer back to its callback in the result methods, so they must stay
     * distinct.
     */
    private static final String TAG_WAYPOINTS = "get_planned_waypoints";
    private static final String TAG_ROUTE = "getRide";
    private static final String TAG_POI = "get_planned_ride_poi";

    private final CloudHandler handler = new CloudHandler();
    private PlannedWaypointsCallback waypointsCallback;
    private PlannedRouteCallback routeCallback;
    private PoiCallback poiCallback;

    public CloudRideClient() {
        // All three requests answer through this one listener.
        handler.setListener(this);
    }

    public void setPlannedWaypointsCallback(PlannedWaypointsCallback callback) {
        waypointsCallback = callback;
    }

    public void setPlannedRouteCallback(PlannedRouteCallback callback) {
        routeCallback = callback;
    }

    public void setPoiCallback(PoiCallback callback) {
        poiCallback = callback;
    }

    public void getPlannedWaypoints(int rideId) {
        handler.get(RIDES_URL + rideId + "/planned_waypoints", TAG_WAYPOINTS);
    }

    public void getPlannedRouteFromCloud(int rideId) {
        // The route is answered as an object, in onObjectResult. The waypoints and places come as
        // arrays.
        handler.getCloudData(RIDES_URL + rideId, TAG_ROUTE);
    }

    /**
     * categories is a comma-separated list such as "hospital, gas_station, police".
     */
    public void getPlacesOfInterestsOfPlannedRide(int rideId, String categories) {
        // Uri.encode escapes the commas and spaces too: "hospital, police" becomes
        // "hospital%2C%20police".
        handler.get(RIDES_URL + rideId + "/places_of_interest?categories=" + Uri.encode(categories), TAG_POI);
    }

    @Override
    public void onObjectResult(JSONObject obj, String tag) {
        // With no callback set, the answer is dropped silently.
        if (TAG_ROUTE.equals(tag) && routeCallback != null) {
            routeCallback.onSuccess(obj);
        }
    }

    @Override
    public void onArrayResult(JSONArray result, String tag) {
        if (TAG_WAYPOINTS.equals(tag) && waypointsCallback != null) {
            waypointsCallback.onSuccess(result);
        } else if (TAG_POI.equals(tag) && poiCallback != null) {
            poiCallback.onSuccess(result);
        }
    }

    /**
     * Answers given as strings are ignored.
     */
    @Override
    public void onStringResult(String result, String tag) {
    }

    @Override
    public void onError2(VolleyError error, String message, String tag) {
        // No callback hears of a failure, so callers get no answer at all.
        Logger.logInfo("CloudRideClient", tag + " failed: " + message);
    }
}
