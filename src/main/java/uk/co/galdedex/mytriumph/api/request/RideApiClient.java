/*
 * Builds request URLs and JSON bodies for a ride backend and for the Google Directions and Roads
 * services, then hands each request to transport methods inherited from BaseApi (loadUrl, get,
 * postJson, submitJson) together with the caller's token. Biker ride listings share one helper
 * that adds page, size and sort query parameters. Ride create and update serialize a RideDTO with
 * Gson, while start, finish and clone build small JSON objects by hand. A JSON or URL error prints
 * its stack trace, and that request is never sent.
 */
package uk.co.galdedex.mytriumph.api.request;

import android.net.Uri;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.dto.ride.Source;
import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.RideDTO;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.ride.RouteInfo;
import uk.co.galdedex.mytriumph.cloud.api.CloudApiExecutor;
import uk.co.galdedex.mytriumph.places.PlacesAdapter;

public class RideApiClient extends BaseApi {

    public RideApiClient() {
        super(CloudApiExecutor.create());
    }

    /**
     * Builds /rides/bikers/{bikerId}, optionally followed by /{bikeSubPath}, then adds paging
     * parameters, which Uri percent-encodes. For example, bikerId 7, an empty sub path, page 0,
     * size 20 and sort "date" give .../rides/bikers/7?page=0&size=20&sort=date.
     */
    private void requestBikerRides(String bikeSubPath, long bikerId, int startPage, int pageSize, String sort, String token) {

        String ridesUrl = "https://cloud.bikeplatform.example/coreapi-v4/api/rides/bikers" + "/" + bikerId;

        // An empty sub path adds no segment, so the URL does not end in a trailing slash.
        if(!bikeSubPath.isEmpty()) {
            ridesUrl = ridesUrl.concat("/").concat(bikeSubPath);
        }

        ridesUrl = Uri.parse(ridesUrl)
                .buildUpon()
                .appendQueryParameter("page", Integer.toString(startPage))
                .appendQueryParameter("size", Integer.toString(pageSize))
                .appendQueryParameter("sort", sort)
                .build().toString();

        try {
            // The URL constructor only validates the string here; if it is malformed, loadUrl is
            // skipped.
            ridesUrl = new URL(ridesUrl).toString();
                loadUrl(ridesUrl, token);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    public void updateRide(RideDTO ride, String token) {

        final String ridesUrl = "https://cloud.bikeplatform.example/coreapi-v4/api/rides";

        Gson gson = new Gson();
        // Gson output is parsed back into a JSONObject because the transport methods take a
        // JSONObject, not a JSON string.
        String rideJSON = gson.toJson(ride, RideDTO.class);
        try {
            JSONObject jsonObject = new JSONObject(rideJSON);
            // This posts the same body shape to the same URL as onRideCreated but goes through
            // submitJson rather than postJson.
            submitJson(ridesUrl, jsonObject, token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRideCreated(RideDTO ride, String token) {

        final String ridesUrl = "https://cloud.bikeplatform.example/coreapi-v4/api/rides";

        Gson gson = new Gson();
        String rideJSON = gson.toJson(ride, RideDTO.class);
        try {
            JSONObject jsonObject = new JSONObject(rideJSON);
            postJson(ridesUrl, jsonObject, token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trackEvent(long bikerId, int startPage, int pageSize, String sort, String token) {
        // An empty sub path makes this the plain ride listing for the biker.
        requestBikerRides("", bikerId, startPage, pageSize, sort, token);
    }

    public void fetchBikerRide(long rideId, long bikerId, String token) {
        final String ridesUrl = "https://cloud.bikeplatform.example/coreapi-v4/api/rides" + "/" + rideId + "/bikers" + "/" + bikerId;
        get(ridesUrl, token);
    }

    public void fetchBikerSummary(long bikerId, String token) {
        String ridesSummaryUrl = "https://cloud.bikeplatform.example/coreapi-v4/api/rides/" + bikerId + "/bikers/summary";
        loadUrl(ridesSummaryUrl, token);
    }

    public void cloneRide(long rideId, boolean shared, String token) {
        String ridesUrl = "https://cloud.bikeplatform.example/coreapi-v4/api/rides/".concat(Long.toString(rideId))
                .concat("/clone");

        JSONObject json = new JSONObject();
        try {
            // The body carries only the shared flag; the ride id travels in the path.
            json.put("shared", shared);
            postJson(ridesUrl, json, token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRideStats(long rideId, long bikerId, String timeStamp, String token) {

        // Posts biker_id and date_time to /rides/{rideId}/finish.
        String ridesUrl = "https://cloud.bikeplatform.example/coreapi-v4/api/rides".concat("/")
                .concat(Long.toString(rideId)).concat("/finish");

        JSONObject json = new JSONObject();
        try {
            json.put("biker_id", bikerId);
            json.put("date_time", timeStamp);
            postJson(ridesUrl, json, token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onRideResult(long rideId, long bikerId, String timeStamp, boolean rideFinished, String token) {

        // Posts to /rides/{rideId}/start, adding the ride_finished flag to the same two fields
        // used for finish.
        String ridesUrl = "https://cloud.bikeplatform.example/coreapi-v4/api/rides".concat("/")
                .concat(Long.toString(rideId)).concat("/start");

        JSONObject json = new JSONObject();
        try {
            json.put("biker_id", bikerId);
            json.put("date_time", timeStamp);
            json.put("ride_finished", rideFinished);
            postJson(ridesUrl, json, token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void requestDirections(Source source, Destination destination, List<RouteInfo> waypoints, boolean avoidTolls, boolean avoidFerries, boolean avoidHighways, String token) {

        String stopOvers = "";

        // Waypoints become "lat,lng" pairs joined by "|"; for example, two stops give
        // "51.5,-0.1|52.2,0.1". With a null or empty list, an empty waypoints parameter is still
        // sent.
        if(waypoints != null && waypoints.size() > 0) {

            for (RouteInfo waypoint : waypoints) {

                if(stopOvers.isEmpty()) {
                    stopOvers = stopOvers.concat(waypoint.getLocation().getLatitude() + "," + waypoint.getLocation().getLongitude());
                } else {
                    stopOvers = stopOvers.concat("|").concat(waypoint.getLocation().getLatitude() + "," + waypoint.getLocation().getLongitude());
                }

            }

        }

        // Avoid flags are joined by "|" in the fixed order tolls, ferries, highways; for example,
        // tolls plus highways gives "tolls|highways".
        String avoidSegments = "";

        if(avoidTolls) {
            avoidSegments = avoidSegments.concat("tolls");
        }

        if(avoidFerries) {
            if(!avoidSegments.isEmpty()) {
                avoidSegments = avoidSegments.concat("|");
            }

            avoidSegments = avoidSegments.concat("ferries");
        }

        if(avoidHighways) {
            if(!avoidSegments.isEmpty()) {
                avoidSegments = avoidSegments.concat("|");
            }

            avoidSegments = avoidSegments.concat("highways");
        }

        // The builder encodes the "|" and "," separators. alternatives=true asks the service for
        // more than one route.
        final Uri url = Uri.parse("https://maps.googleapis.com/maps/api/directions/json?").buildUpon()
                .appendQueryParameter("origin", source.getLatitude() + "," + source.getLongitude())
                .appendQueryParameter("destination", destination.getLatitude() + "," + destination.getLongitude())
                .appendQueryParameter("waypoints", stopOvers)
                .appendQueryParameter("alternatives", Boolean.toString(true))
                .appendQueryParameter("avoid", avoidSegments)
                .appendQueryParameter("key", BikeConstants.primaryApiKey).build();

        String urlString;
        if (url != null) {

            urlString = url.toString();

            // Keep the API key out of the log output
            String apiKey = BikeConstants.primaryApiKey;
            // The replace runs only for a non-empty key, because replacing an empty string would
            // insert "***" between every character.
            String loggedUrl = (apiKey == null || apiKey.isEmpty()) ? urlString : urlString.replace(apiKey, "***");

            try {
                // The already-built URL is URL-encoded once more before logging, so the log line
                // has no raw separators.
                Logger.logInfo("DirResult", URLEncoder.encode(loggedUrl, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            get(urlString, token);
        }

    }

    public void requestPlacesOfInterest(final String polyLine, final long meters, String path, String token) {
        // Polyline and radius are concatenated directly into the query string rather than added
        // through the Uri builder.
        final String overviewApi = "https://cloud.bikeplatform.example/coreapi-v4/api/locations/places_of_interest_polyline/?" +
                "polyline=" + polyLine + "&radius=" + meters;
        loadUrl(overviewApi, token);
    }

    public void requestSnapToRoads(double latitude, double longitude, String token) {

        // Sends a single point as the path, with interpolate=true, so the response snaps that one
        // coordinate to a road.
        String snapToRoadsUrl = "https://roads.googleapis.com/v1/snapToRoads?" +
                "path=" + latitude + "," + longitude + "&interpolate=" + Boolean.TRUE
                + "&key=" + BikeConstants.primaryApiKey;
        get(snapToRoadsUrl, token);

    }

    /**
     * The Google Places details of one place, answered as a JSON object.
     */
    public void requestPoiDetails(String placeId, String token) {
        get(PlacesAdapter.buildPlaceDetailsUrl(placeId), token);
    }

    /**
     * Sends a GET to any full URL the caller supplies, with no changes.
     */
    public void submitToUrl(String url, String token) {
        get(url, token);
    }
}
