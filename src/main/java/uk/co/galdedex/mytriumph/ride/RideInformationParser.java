/*
 * Builds a RideInformation from one ride JSON object. Each field is set only when its key is
 * present, so absent keys leave the object's defaults. Start and end locations are read from a
 * nested latlong object and a name whose first comma-separated part becomes the place. The whole
 * object is also kept as a string in the ride JSON, which the ride fragment parses again to reach
 * tbt_route.
 */
package uk.co.galdedex.mytriumph.ride;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.dto.ride.Source;

public class RideInformationParser {
    /**
     * o must not be null. has() checks only that a key exists, so a key holding a value of the
     * wrong type still reaches the opt call with its default.
     */
    public RideInformation parse(JSONObject o) {
        RideInformation rideInformation = new RideInformation();
        if (o.has("id")) {
            rideInformation.setRideID(o.optInt("id"));
        }
        if (o.has("title")) {
            rideInformation.setRideTitle(o.optString("title"));
        }
        if (o.has("distance")) {
            rideInformation.setDistance(o.optDouble("distance"));
        }
        if (o.has("start_location")) {
            JSONObject o1 = o.optJSONObject("start_location");
            Source source = new Source();
            // The source is set only when start_location is a JSON object. Any other value leaves
            // the ride without a source.
            if (o1 != null) {
                JSONObject latlong = o1.optJSONObject("latlong");
                if (latlong != null) {
                    source.setLatitude(latlong.optDouble("latitude"));
                    source.setLongitude(latlong.optDouble("longitude"));
                }
                // Keeps the text before the first comma, for example "Hinckley, Leicestershire"
                // becomes "Hinckley". A missing name yields "", and split still returns one
                // element, so index 0 exists.
                source.setSourcePlace(o1.optString("name").split(",")[0]);
                source.setShortSourceAddress(o1.optString("name"));
                rideInformation.setSource(source);
            }
        }
        if (o.has("planned")) {
            rideInformation.setPlnned(o.optBoolean("planned"));
        }
        if (o.has("end_location")) {
            JSONObject o1 = o.optJSONObject("end_location");
            Destination destination = new Destination();
            if (o1 != null) {
                JSONObject latlong = o1.optJSONObject("latlong");
                if (latlong != null) {
                    destination.setLongitude(latlong.optDouble("longitude"));
                    destination.setLatitude(latlong.optDouble("latitude"));
                }
                // Same split as the start location: the first comma-separated part becomes the
                // place, and the full name becomes the short address.
                destination.setDestPlace(o1.optString("name").split(",")[0]);
                destination.setShortDestAddress(o1.optString("name"));
                rideInformation.setDestination(destination);
            }
        }
        // Both dates fall back to "" when the key is missing or empty, so the setters always
        // receive a string.
        String stardate = o.has("start_date") ? (o.optString("start_date") != null && !o.optString("start_date").isEmpty() ? o.optString("start_date") : "") : "";
        String enddate = o.has("finish_date") ? (o.optString("finish_date") != null && !o.optString("finish_date").isEmpty() ? o.optString("finish_date") : "") : "";
        rideInformation.setStardate(stardate);
        rideInformation.setEnddate(enddate);
        if (o.has("status")) {
            rideInformation.setStatus(o.optInt("status"));
        }
        if (o.has("biker_status")) {
            rideInformation.setmBikerStaus(o.optInt("biker_status"));
        }
        if (o.has("public_ride")) {
            rideInformation.setPublic(o.optBoolean("public_ride"));
        }

        if (o.has("route")) {
            rideInformation.setResponse(o.optString("route"));
        }

        if (o.has("admin_biker_id")) {
            rideInformation.setmAdminBikerID(o.optInt("admin_biker_id"));
        }

        if (o.has("users_joined")) {
            rideInformation.setNoOfUserJoin(o.optInt("users_joined"));
        }

        // The turn-by-turn route is kept as raw text and parsed later by whoever reads it.
        if (o.has("tbt_route")) {
            rideInformation.setTbt_route_response(o.optString("tbt_route"));
        }
        if (o.has("waypoints")) {
            rideInformation.setWaypoint_response(o.optString("waypoints"));
        }

        // getJSONArray throws when waypoints is missing or not an array. The exception is caught,
        // so only the string form above may be set.
        try {
            JSONArray join = o.getJSONArray("waypoints");
            rideInformation.setViaPointsPlanRouteArray(join);
        } catch (Exception e) {
        }
        // Stores the whole input object, including keys not copied into fields above.
        rideInformation.setRideJson(o.toString());
        return rideInformation;
    }


}
