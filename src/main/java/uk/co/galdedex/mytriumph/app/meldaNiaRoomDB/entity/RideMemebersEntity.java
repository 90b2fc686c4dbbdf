/*
 * Turns a JSON array of rider entries into a list of RideSummary objects, and also carries a small
 * id, ride_id and details record. parseBikersSummary copies each known key into a RideSummary
 * setter, drops entries whose status is one of two constants, and returns whatever it has built
 * when a JSON error stops the loop.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.ride.RideSummary;

public class RideMemebersEntity implements Serializable {
    private long id;
    private int ride_id;
    private String details;

    /**
     * A null array gives an empty list, never null. The keys land in setters under other names:
     * biker_id goes to setRideId, phone_no to setTitle, profile_image_url to setNotes,
     * location_timestamp to setUrl, and latitude and longitude to setDistance and setElevation.
     */
    public static List<RideSummary> parseBikersSummary(JSONArray rideSummaryArray){
        List<RideSummary> bikersStatsEntityList = new ArrayList<>();
        try {
            if(rideSummaryArray != null){
                for(int index=0; index< rideSummaryArray.length(); index++){
                    RideSummary rideSummary  = new RideSummary();
                    // getJSONObject throws when an element is not an object, which ends the loop
                    // for every later element too.
                    JSONObject jsonObject = rideSummaryArray.getJSONObject(index);
                    if(jsonObject.has("name")){
                        rideSummary.setName(jsonObject.optString("name"));
                    }
                    if(jsonObject.has("biker_id")){
                        // getInt, unlike the opt calls, throws when the value can't be read as an
                        // int, so one bad biker_id ends parsing and only the entries before it are
                        // returned.
                        rideSummary.setRideId(jsonObject.getInt("biker_id"));
                    }
                    if(jsonObject.has("status")){
                        rideSummary.setStatus(jsonObject.optInt("status"));
                    }
                    if(jsonObject.has("phone_no")){
                        rideSummary.setTitle(jsonObject.optString("phone_no"));
                    }
                    if(jsonObject.has("profile_image_url")){
                        rideSummary.setNotes(jsonObject.optString("profile_image_url"));
                    }
                    if(jsonObject.has("location_timestamp")){
                        rideSummary.setUrl(jsonObject.optString("location_timestamp"));
                    }
                    if(jsonObject.has("location")){
                        // optJSONObject returns null when "location" is not an object, and the
                        // null check then leaves both coordinates unset.
                        JSONObject locationObject = jsonObject.optJSONObject("location");
                        if(locationObject != null){
                            // optDouble gives NaN for a missing or non-numeric coordinate, so a
                            // location object with no latitude stores NaN.
                            rideSummary.setDistance(locationObject.optDouble("latitude"));
                            rideSummary.setElevation(locationObject.optDouble("longitude"));

                        }
                    }
                    // The status filter runs after all keys are copied; an entry without a
                    // "status" key is judged by whatever default RideSummary gives.
                    if(rideSummary.getStatus() != BikeConstants.VALUE_THREE.intValue() && rideSummary.getStatus() != BikeConstants.VALUE_FOUR.intValue()){
                        bikersStatsEntityList.add(rideSummary);
                    }

                }
            }
        } catch (JSONException e) {
            // Only logs the error, so the caller can't tell a partial list from a complete one.
            e.printStackTrace();
        }
        return bikersStatsEntityList;
    }

    public String getDetails() {
        return details;
    }

    public long getId() {
        return id;
    }

    public int getRide_id() {
        return ride_id;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRide_id(int ride_id) {
        this.ride_id = ride_id;
    }
}
