package uk.co.galdedex.mytriumph.core.cloud.ride;

import org.json.JSONArray;

/**
 * Receives the places of interest along a planned ride fetched by CloudRideClient.
 */
public interface PoiCallback {
    /**
     * Called with the places for the requested categories, and never on failure.
     */
    void onSuccess(JSONArray response);
}
