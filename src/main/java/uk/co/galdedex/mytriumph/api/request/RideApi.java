/*
 * Sends ride requests. Two methods fetch per-ride, per-biker analytics as JSON objects from paths
 * built from the two ids. createRide sends a small JSON body with an id and title as a PUT.
 */
package uk.co.galdedex.mytriumph.api.request;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.cloud.api.CloudApiExecutor;

public class RideApi extends BaseApi {

    public RideApi() {
        super(CloudApiExecutor.create());
    }

    @Override
    public void getRideStats(long rideId, long bikerId, String type){
        get("https://cloud.rider-app.example/coreapi-v4/api/analytics/ride_stats/" + rideId + "/bikers/" + bikerId + "/stats", type);
    }

    @Override
    public void getSpeedPoints(long rideId, long bikerId, String params, String type){
        get("https://cloud.rider-app.example/coreapi-v4/api/analytics/ride_stats/" + rideId + "/bikers/" + bikerId + "/speed_points", type);
    }

    @Override
    public void createRide(int id, String title, String type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a PUT through submitJson; the reply is labelled with type.
        submitJson("https://cloud.rider-app.example/coreapi-v4/api/rides", jsonObject, type);
    }
}
