/*
 * Saves planned rides, requests routes and loads points of interest for a ride planner, working
 * between a local ride database reached through RideDetailsDao, a remote RideApiClient and map
 * markers. Each public request method creates a fresh result holder, points rideService at the
 * shared responseListener and sends a tagged request. The listener switches on that tag string and
 * writes an ApiResult into the matching holder. Route requests keep source, destination and
 * viaPoints in fields, so a route that is not found can have both ends snapped to roads and be
 * requested once more, guarded by snapRetried. setContext must run before any database, file or
 * notification work, and setRide before savePlannedRide.
 */
package uk.co.galdedex.mytriumph.rideplanner;

import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.directions.model.DirectionsResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.dto.ride.Source;
import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.RideUtils.RideRouteMapper;
import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.EndLocation;
import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.Latlong;
import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.Latlong_;
import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.RideDTO;
import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.StartLocation;
import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.Viapoint;
import uk.co.galdedex.mytriumph.app.image_upload.ImageUploadTask;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.ui.plan_ride.RideDetailsHolder;
import uk.co.galdedex.mytriumph.app.ui.plan_ride.RideMapMarker;
import uk.co.galdedex.mytriumph.app.utils.DateUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.api.request.RideApiClient;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;
import uk.co.galdedex.mytriumph.core.managers.notification.NotificationController;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.ride.GeoPoint;
import uk.co.galdedex.mytriumph.ride.RouteInfo;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;

public class RideRepository2 {
    /**
     * Static, so every instance shares it. uploadRideIcon uploads the file at this path after a
     * save when it is non-null and non-empty, and sets it to null once the upload reports a
     * result.
     */
    public static String rideIconPath = "";
    private static final String logTag = "f";
    private RideDetailsEntity ride;
    private Context context;
    /**
     * savePlannedRide replaces this on each call. The listener and uploadRideIcon write to
     * whichever holder is current when a response arrives, so results for an earlier save reach
     * the newest holder.
     */
    private s<ApiResult> saveResult;
    private s<ApiResult<String>> poiResult;
    private s<ApiResult<JSONObject>> poiDetailsResult;
    private s<ApiResult<DirectionsResult>> routeResult;
    /**
     * handlePoiResponse fills this under the keys "gas_station", "restaurant" and "lodging". Until
     * the first POI response arrives, the three getters return null.
     */
    private Map<String, Set<RideMapMarker>> poisByCategory;
    private RideApiClient rideService;
    private Source source;
    private Destination destination;
    /**
     * Package-private. When the destination snap succeeds, the route request is sent again with
     * this list.
     */
    List<RouteInfo> viaPoints;
    /**
     * Set from the stored user profile in savePlannedRide. Its only use in this class is the null
     * check that decides whether a save request is sent at all.
     */
    private UserSession route;
    /**
     * Written by savePlannedRide and read only by buildCreateDto, so it affects new rides and not
     * updates.
     */
    private boolean publicRide;
    /**
     * Starts false and becomes true after a successful destination snap. handleRouteResponse then
     * reports NOT_FOUND instead of snapping again. This class never sets it back to false.
     */
    public boolean snapRetried;
    /**
     * Loaded from BikeRepository when the route is retried, so the retry uses the stored bike's
     * avoid flags rather than the flags given to requestRoute.
     */
    private SettingsEntity routeSettings;
    /**
     * Shared callback for every request sent through rideService. Each request method installs it
     * with setErrorHandler just before sending, and results are routed by the tag given with the
     * request.
     */
    private CloudResultCallback responseListener = new CloudResultCallback() {


        @Override
        public void onObjectResult(JSONObject response, String tag) {
            // Tags without a case, including any unknown tag, are ignored.
            switch (tag) {
                case "getRideByID":
                    RideDetailsEntity parsedRide = parseRide(response.toString());
                    saveRide(parsedRide);
                    break;
                case "updateRide":
                case "createRide":
                    // Code 900 is sent as soon as a create or update succeeds. uploadRideIcon
                    // later sends 200 on every path that reaches it, so an observer may see 900
                    // and then 200.
                    saveResult.a(new ApiResult(900, null, null));
                    try {
                        // The id returned by the server replaces the current ride's id, including
                        // a local id given by saveNewRide. The delayed notification below reads
                        // this new id.
                        ride.setRide_id(response.getInt("id"));
                        RideSyncRepository syncRepository = new RideSyncRepository(context);
                        syncRepository.fetchRideMembers(response.getInt("id"));

                        // The ride is stored straight from the response only when it carries a
                        // tbt_route. Otherwise refreshRideFromServer fetches the full ride, stores
                        // it, and then uploads the icon itself.
                        RideDetailsEntity rideDetails = RideDetailsEntity.fromJson(response, MeldaNiaRoomDataBase.getInstance(context).getRideDetailsDao(), context);
                        if (rideDetails != null && rideDetails.getTbt_route() != null) {
                            saveRide(rideDetails);
                            uploadRideIcon((int) rideDetails.getRide_id());
                        } else {
                            UserSession profile = SecurePrefs.getInstance().getUserProfile();
                            refreshRideFromServer(response.getInt("id"), profile.getBikerId());
                        }
                        // The no-argument Handler binds to the calling thread's Looper. After 2000
                        // ms it tells NotificationController about the ride, reading ride's id at
                        // that time.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                NotificationController.getInstance(context).updateRide((int) ride.getRide_id(), true, true);
                            }
                        }, 2000);
                    } catch (Exception e) {
                        // A failure here, such as a missing "id" field, stops the remaining steps.
                        // saveResult has already received 900 by then.
                        e.printStackTrace();
                    }
                    break;
                case "getRideRoute":
                    Logger.logInfo("Response", response.toString());
                    handleRouteResponse(response.toString());
                    break;
                case "getPoiDetails":
                    poiDetailsResult.a(new ApiResult(200, null, response));
                    break;
                case "getSourceSnapPoint":
                    // The source is snapped first. On success its coordinates are overwritten in
                    // place on the same Source object the caller passed, and the destination snap
                    // follows. If no point comes back, the chain ends with NOT_FOUND and an empty
                    // DirectionsResult.
                    LatLng snappedSource = parseSnappedLocation(response);
                    if (snappedSource != null) {
                        source.setLatitude(snappedSource.latitude);
                        source.setLongitude(snappedSource.longitude);
                        requestSnapPoint(destination.getLatitude(), destination.getLongitude(), "getDestinationSnapPoint");
                    } else {
                        routeResult.a(new ApiResult(200, "NOT_FOUND", new DirectionsResult()));
                    }
                    break;
                case "getDestinationSnapPoint":
                    LatLng snappedDestination = parseSnappedLocation(response);
                    if (snappedDestination != null) {
                        destination.setLatitude(snappedDestination.latitude);
                        destination.setLongitude(snappedDestination.longitude);
                        // This is set before the route is requested again, so a second NOT_FOUND
                        // or ZERO_RESULTS ends the chain instead of looping.
                        snapRetried = true;
                        BikeRepository bikeRepository = new BikeRepository(context);
                        routeSettings = bikeRepository.getBike();
                        // fetchRoute makes no new holder, so the retried route reaches the
                        // routeResult created by the original requestRoute call.
                        fetchRoute(source, destination, viaPoints, routeSettings.isAvoidTollRoads(),
                                routeSettings.isAvoidFerries(), routeSettings.isAvoidMotorways());
                    } else {
                        routeResult.a(new ApiResult(200, "NOT_FOUND", new DirectionsResult()));
                    }

            }
        }

        @Override
        public void onArrayResult(JSONArray availableBikes, String tag) {
            // The array holds the places-of-interest list for the getPlacesOfInterest tag. Other
            // tags are dropped.
            switch (tag) {
                case "getPlacesOfInterest":
                    Logger.logInfo("Response", availableBikes.toString());
                    handlePoiResponse(availableBikes);
                    break;
            }
        }

        @Override
        public void onStringResult(String response, String tag) {

        }

        @Override
        public void onError2(VolleyError error, String errorMessage, String tag) {
            // Every holder that gets an error receives code 400 with the message. getPoiDetails
            // and getRideByID have no case here, so their failures send nothing.
            switch (tag) {
                case "updateRide":
                case "createRide":
                    saveResult.a(new ApiResult(400, errorMessage, null));
                    break;
                case "getPlacesOfInterest":
                    poiResult.a(new ApiResult(400, errorMessage, null));
                    break;
                case "getRideRoute":
                case "getSourceSnapPoint":
                case "getDestinationSnapPoint":
                    routeResult.a(new ApiResult(400, errorMessage, null));
                    break;
            }
        }
    };


    /**
     * No Context is taken here, so setContext must be called before any method that reaches the
     * database, the cache directory or notifications.
     */
    public RideRepository2(RideApiClient rideApiClient) {
        this.rideService = rideApiClient;
        poisByCategory = new HashMap<>();
        snapRetried = false;
    }

    /**
     * Returns an empty list when the ride has no stored way points, so callers can compare sizes
     * without a null check.
     */
    private List<RouteInfo> parseWayPoints (RideDetailsEntity ride) {
        List<RouteInfo> viaPoints = new ArrayList<>();
        if (ride.getWay_points() != null) {
            Type type = new TypeToken<List<RouteInfo>>() {
            }.getType();
            viaPoints = new Gson().fromJson(ride.getWay_points(), type);
        }
        return viaPoints;
    }
    /**
     * Returns 0 when the table has no rides, which gives the first ride saved by saveNewRide the
     * id 1.
     */
    private long getLatestRideId() {
        if (getRideDao().getLatestRide() == null) {
            return 0;
        } else {
            return getRideDao().getLatestRide().getRide_id();
        }

    }

    private RideDetailsDao getRideDao() {
        return MeldaNiaRoomDataBase.getInstance(context).getRideDetailsDao();
    }

    /**
     * savePlannedRide, loadCurrentRide and the create and update success branch all read this
     * field.
     */
    public void setRide(RideDetailsEntity ride) {
        this.ride = ride;
    }

    public RideDetailsEntity parseRide(String rideDetails) {
        // The argument is not parsed; an empty entity is returned.
        return new RideDetailsEntity();
    }

    /**
     * Looks the ride up by the id of the ride passed to setRide, so it returns the stored copy
     * rather than the in-memory edits.
     */
    public RideDetailsEntity loadCurrentRide() {
        return getRideDao().getRide(ride.getRide_id());
    }

    public void saveRide(RideDetailsEntity ride) {
        getRideDao().insert(ride);
    }

    public void saveNewRide(RideDetailsEntity ride) {
        // The new id is one more than the latest stored ride's id. For example, a latest id of 7
        // gives the new ride the id 8.
        long latestRideId = getLatestRideId();
        ride.setRide_id(latestRideId + 1);
        saveRide(ride);

    }

    public Set<RideMapMarker> getRestaurants() {
        // Returns null until a POI response has been handled, and an empty set when none of the
        // places matched.
        return poisByCategory.get("restaurant");
    }

    //turn a yyyy-MM-dd date into an ISO timestamp carrying the current time of day
    private String formatDate(String fromDate) {
        // Stays empty when fromDate cannot be parsed, so callers then receive "".
        String formatDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both formatters use the same zone, so the parsed day formats back to the same calendar
        // day and is not shifted.
        sdf.setTimeZone(TimeZone.getTimeZone("IST"));
        try {
            Calendar cal = Calendar.getInstance();
            Date date = sdf.parse(fromDate);
            SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            isoDateFormat.setTimeZone(TimeZone.getTimeZone("IST"));
            String isoCurrDate = isoDateFormat.format(cal.getTime());
            // Splitting on "T" keeps the time of day, milliseconds and literal Z from now. For
            // example, a day D and a current time of 14:25:09.123 give "DT14:25:09.123Z".
            String[] timeTemp = isoCurrDate.split("T");
            String[] tempDate = isoDateFormat.format(date).split("T");
            formatDate = tempDate[0] + "T" + timeTemp[1];
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDate;

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public RideDetailsEntity loadSelectedRide() {
        // The row is chosen by BikeConstants.SELECTED_RIDE_ID through getRideAt, not by the ride
        // set with setRide.
        return getRideDao().getRideAt(BikeConstants.SELECTED_RIDE_ID.intValue());
    }

    /**
     * Applies the title, dates and visibility to the current ride, then sends an update when the
     * ride has a non-zero id and a create otherwise. With no stored user profile, nothing is sent
     * and the returned holder never receives a result.
     */
    public LiveData<ApiResult> savePlannedRide(String title, String startDate, String endData, boolean publicRide) {
        saveResult = new s<>();
        ride.setTitle(title);
        ride.setStart_date(startDate);
        ride.setFinish_date(endData);
        this.publicRide = publicRide;
        rideService.setErrorHandler(responseListener);
        route = SecurePrefs.getInstance().getUserProfile();
        if (route != null) {
            if (ride.getRide_id() != 0) {
                //update
                RideDetailsEntity origRide = loadCurrentRide();
                List<RouteInfo> viaPointList;
                if (origRide.getWay_points() != null) {
                    Type type = new TypeToken<List<Viapoint>>() {
                    }.getType();
                    List<Viapoint> dtoViaPoints = new Gson().fromJson(origRide.getWay_points(), type);
                    viaPointList = RideRouteMapper.toWaypoints(dtoViaPoints);
                    origRide.setWay_points(new Gson().toJson(viaPointList));
                }

                // buildUpdateDto includes only the fields that differ from the stored copy, plus
                // the dates and the id.
                rideService.updateRide(buildUpdateDto(origRide, ride), "updateRide");
            } else {
                rideService.onRideCreated(buildCreateDto(ride), "createRide");
            }
        }
        return saveResult;
    }
    public Set<RideMapMarker> getGasStations() {
        // Returns null before any POI response and an empty set when no gas stations matched.
        return poisByCategory.get("gas_station");
    }

    public LiveData<ApiResult<JSONObject>> requestPoiDetails(String poiId) {
        // On success the raw JSONObject comes back with code 200. The error callback has no case
        // for this tag.
        poiDetailsResult = new s<>();
        rideService.setErrorHandler(responseListener);
        rideService.requestPoiDetails(poiId, "getPoiDetails");
        return poiDetailsResult;
    }


    /**
     * The sizes must match, and each waypoint is compared with the one at the same position in the
     * other list. This returns true only when every pair has equal categories, ignoring case, and
     * equal locations.
     */
    private boolean sameWayPoints(RideDetailsEntity orig, RideDetailsEntity ride) {
        // Both lists come from the stored way points through Gson. Locations are compared by their
        // Gson JSON text, so every serialized field must match.
        List<RouteInfo> origViaPoints = parseWayPoints(orig);
        List<RouteInfo> rideViaPoints = parseWayPoints(ride);
        if (origViaPoints.size() != rideViaPoints.size()) return false;
        Gson gson = new Gson();
        for (int i = 0; i < origViaPoints.size(); i++) {
            RouteInfo rt = origViaPoints.get(i);
            RouteInfo rt2 = rideViaPoints.get(i);
            if (!rt.getCategory().equalsIgnoreCase(rt2.getCategory())
                    || !gson.toJson(rt.getLocation()).equals(gson.toJson(rt2.getLocation()))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Uses its own RideApiClient and callback, so the shared responseListener is not replaced.
     * Success and failure both end in uploadRideIcon, which sends the final 200 to saveResult.
     */
    private void refreshRideFromServer(final long rideId, int bikerId) {
        RideApiClient rideApiClient = new RideApiClient();
        rideApiClient.setErrorHandler(new CloudResultCallback() {
            @Override
            public void onObjectResult(JSONObject object, String tag) {
                if (tag.equalsIgnoreCase("getRideByID")) {
                    RideDetailsDao rideDetailsDao = MeldaNiaRoomDataBase.getInstance(context).getRideDetailsDao();
                    // A null response or a ride that cannot be parsed is not stored, but the icon
                    // upload below still runs.
                    if (object != null) {
                        RideDetailsEntity rideDetailsEntity = RideDetailsEntity.fromJson(object, rideDetailsDao, context);
                        if (rideDetailsEntity != null) {
                            rideDetailsDao.insert(rideDetailsEntity);
                        }

                    }
                    uploadRideIcon((int) rideId);
                }
            }

            @Override
            public void onArrayResult(JSONArray object, String tag) {

            }

            @Override
            public void onStringResult(String response, String tag) {

            }

            @Override
            public void onError2(VolleyError error, String errorMessage, String tag) {
                uploadRideIcon((int) rideId);
            }
        });
        rideApiClient.fetchBikerRide(rideId, bikerId, "getRideByID");

    }


    /**
     * Returns null if either ride is null. Source and destination are compared with exact double
     * inequality, and the route is sent only when the source, destination or way points changed.
     * Viapoints stay null when unchanged. For example, a change to the title alone yields the
     * title, the dates and the id.
     */
    public RideDTO buildUpdateDto(RideDetailsEntity orig, RideDetailsEntity ride) {
        if(orig == null || ride == null) {
            return null;
        }
        RideDTO updatedRide = new RideDTO();
        // Null here leaves the way points out of the update unless the check below finds a
        // difference.
        updatedRide.setViapoints(null);
        try {
            //check title
            if (orig.getTitle() != null && ride.getTitle() != null && !orig.getTitle().equalsIgnoreCase(ride.getTitle())) {
                updatedRide.setTitle(ride.getTitle());
            }

            //check source
            if (orig.getSource() != null && ride.getSource() != null && ((orig.getSource().getLatitude() != ride.getSource().getLatitude()) ||
                    (orig.getSource().getLongitude() != ride.getSource().getLongitude()))) {
                StartLocation startLoc = new StartLocation();
                startLoc.setName(ride.getSource().getSourcePlace());
                Latlong_ latLng = new Latlong_();
                latLng.setLatitude(ride.getSource().getLatitude());
                latLng.setLongitude(ride.getSource().getLongitude());
                startLoc.setLatlong(latLng);
                updatedRide.setStartLocation(startLoc);

                if (ride.getRoute() != null) {
                    updatedRide.setRoute(ride.getRoute());
                }
            }

            //check destination
            if (orig.getDestination() != null && ride.getDestination() != null && ((orig.getDestination().getLatitude() != ride.getDestination().getLatitude()) ||
                    (orig.getDestination().getLongitude() != ride.getDestination().getLongitude()))) {

                EndLocation endLoc = new EndLocation();
                endLoc.setName(ride.getDestination().getDestPlace());
                Latlong latLng = new Latlong();
                latLng.setLatitude(ride.getDestination().getLatitude());
                latLng.setLongitude(ride.getDestination().getLongitude());
                endLoc.setLatlong(latLng);
                updatedRide.setEndLocation(endLoc);
                if (ride.getRoute() != null) {
                    updatedRide.setRoute(ride.getRoute());
                }
            }
            //check way points
            if (!sameWayPoints(orig, ride)) {
                List<RouteInfo> waypointList = parseWayPoints(ride);
                List<Viapoint> dtoViaPoints = RideRouteMapper.toViapoints(waypointList);
                Logger.logInfo(logTag, dtoViaPoints.toString());
                updatedRide.setViapoints(dtoViaPoints);
                if (ride.getRoute() != null) {
                    updatedRide.setRoute(ride.getRoute());
                }
            }
            //check dates
            if (ride.getStart_date() != null) {
                // The date goes through DateUtils style 2 before formatDate, which parses it as
                // yyyy-MM-dd and returns "" if that fails.
                updatedRide.setStartDate(formatDate(DateUtils.convertDateStyle(ride.getStart_date(), 2)));

            }
            if (ride.getFinish_date() != null) {
                updatedRide.setFinishDate(formatDate(DateUtils.convertDateStyle(ride.getFinish_date(), 2)));

            }
            // Any exception in an earlier step is logged and skips the rest, this id included, and
            // the partly filled DTO is still returned.
            updatedRide.setId((int) ride.getRide_id());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return updatedRide;
    }

    /**
     * Builds a full DTO from the ride. Start and finish dates are expected as dd/MM/yyyy. A
     * missing destination, source or date throws, is logged, and leaves the DTO partly filled.
     */
    public RideDTO buildCreateDto(RideDetailsEntity ride) {
        RideDTO createRide = new RideDTO();
        try {
            EndLocation endLocation = new EndLocation();
            Destination dest = ride.getDestination();
            endLocation.setName(dest.getDestPlace());
            Latlong latLng = new Latlong();
            latLng.setLatitude(dest.getLatitude());
            latLng.setLongitude(dest.getLongitude());
            endLocation.setLatlong(latLng);
            createRide.setEndLocation(endLocation);
            List<RouteInfo> viaPoints = new ArrayList<>();
            if (ride.getWay_points() != null) {
                Type type = new TypeToken<List<RouteInfo>>() {
                }.getType();
                viaPoints = new Gson().fromJson(ride.getWay_points(), type);
            }

            List<Viapoint> dtoViaPoints = RideRouteMapper.toViapoints(viaPoints);
            createRide.setViapoints(dtoViaPoints);
            createRide.setRoute(ride.getRoute());
            createRide.setDistance(ride.getDistance());
            StartLocation startLocation = new StartLocation();
            startLocation.setName(ride.getSource().getSourcePlace());
            Latlong_ latLng_ = new Latlong_();
            latLng_.setLatitude(ride.getSource().getLatitude());
            latLng_.setLongitude(ride.getSource().getLongitude());
            startLocation.setLatlong(latLng_);
            createRide.setStartLocation(startLocation);
            String[] splitStartDate = ride.getStart_date().split("/");
            String[] splitEndDate = ride.getFinish_date().split("/");
            //reorder dd/MM/yyyy into yyyy-MM-dd before formatting
            String startDate = splitStartDate[2] + '-' + splitStartDate[1] + '-' + splitStartDate[0];
            String endDate = splitEndDate[2] + '-' + splitEndDate[1] + '-' + splitEndDate[0];
            startDate = formatDate(startDate);
            endDate = formatDate(endDate);
            createRide.setDescription(ride.getDescription());
            // Every created ride gets type 0 and is marked planned.
            createRide.setType(0);
            createRide.setPublicRide(publicRide);
            createRide.setRoundTrip(ride.isRoundTrip());
            createRide.setPlanned(true);
            createRide.setStartDate(startDate);
            createRide.setFinishDate(endDate);
            createRide.setTitle(ride.getTitle());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return createRide;

    }


    /**
     * Clears the shared RideDetailsHolder and ends the save flow with code 200 to saveResult. With
     * a connection and an icon path, the 200 waits for the upload's result; otherwise it is sent
     * at once. The path is cleared only after an upload reports a result.
     */
    private void uploadRideIcon(int rideId) {
        try {
            RideDetailsHolder.getInstance().setRideDetails(null);
            if (NetworkUtils.isConnected() && (rideIconPath != null) && (!rideIconPath.isEmpty())) {
                String url = "https://cloud.vendor.example/coreapi-v4/api/rides/" + rideId + "/rideIcon";
                ImageUploadTask iconUpload = new ImageUploadTask(url, rideIconPath);
                iconUpload.setListener(new ImageUploadTask.UploadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(String result) {
                        saveResult.a(new ApiResult(200, null, null));
                        rideIconPath = null;
                    }
                });
                iconUpload.execute();
            } else {
                saveResult.a(new ApiResult(200, null, null));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Creates a new holder and stores the endpoints and via points in fields for a possible snap
     * retry. The avoid flags go only to this first request.
     */
    public LiveData<ApiResult<DirectionsResult>> requestRoute(Source source, Destination dest, List<RouteInfo> viaPoints,
                                                        boolean avoidTollRoads, boolean avoidFause, boolean avoidMotorway) {
        routeResult = new s<>();
        this.source = source;
        this.destination = dest;
        this.viaPoints = viaPoints;
        rideService.setErrorHandler(responseListener);
        rideService.requestDirections(source, dest, viaPoints, avoidTollRoads, avoidFause, avoidMotorway, "getRideRoute");
        return routeResult;
    }

    /**
     * Sends the same request as requestRoute without creating a holder. It is used by the snap
     * retry so that results reach the holder the caller is already observing.
     */
    public void fetchRoute(Source source, Destination dest, List<RouteInfo> viaPoints,
                                                              boolean avoidTollRoads, boolean avoidFause, boolean avoidMotorway) {
        this.source = source;
        this.destination = dest;
        this.viaPoints = viaPoints;
        rideService.setErrorHandler(responseListener);
        rideService.requestDirections(source, dest, viaPoints, avoidTollRoads, avoidFause, avoidMotorway, "getRideRoute");
    }

    /**
     * NOT_FOUND or ZERO_RESULTS starts the chain: snap the source, then the destination, then
     * request the route again. A second failure, with snapRetried true, is reported as NOT_FOUND.
     * MAX_ROUTE_LENGTH_EXCEEDED and OK are passed on with code 200 and the parsed result.
     */
    public void handleRouteResponse(String directionsObject) {
        Gson gson = new Gson();
        DirectionsResult resultSet = gson.fromJson(directionsObject, DirectionsResult.class);
        if (resultSet.getStatus().equals("NOT_FOUND") || resultSet.getStatus().equals("ZERO_RESULTS")) {
            if (snapRetried) {
                routeResult.a(new ApiResult(200, "NOT_FOUND", resultSet));
            } else {
                requestSnapPoint(source.getLatitude(), source.getLongitude(), "getSourceSnapPoint");
            }
        } else if (resultSet.getStatus().equals("MAX_ROUTE_LENGTH_EXCEEDED")) {
            routeResult.a(new ApiResult(200, "MAX_ROUTE_LENGTH_EXCEEDED", resultSet));
        } else if (resultSet.getStatus().equals("OK")) {
            routeResult.a(new ApiResult(200, "OK", resultSet));
        }
    }

    /**
     * The fixed value 1000L is passed to the client along with the location and POI types.
     */
    public LiveData<ApiResult<String>> requestPlacesOfInterest(String location, String poiTypes) {
        poiResult = new s<>();
        rideService.setErrorHandler(responseListener);
        rideService.requestPlacesOfInterest(location, 1000L, poiTypes, "getPlacesOfInterest");
        return poiResult;

    }

    public void handlePoiResponse(JSONArray items) {
        // Writes the raw array to a cache file and then sorts the places into three marker sets. A
        // place whose categories include several of the three kinds gets a marker in each set.
        Logger.logDebug("Total POI", "All Size" + items.length());
        try {
            // The cache file is overwritten on each response. A write failure is only logged, and
            // parsing still goes ahead.
            File localFile = new File(context.getExternalCacheDir(), "poiAlongPathResponse.json");
            OutputStreamWriter outStreamWriter =
                    new OutputStreamWriter(new FileOutputStream(localFile));
            outStreamWriter.write(items.toString());
            outStreamWriter.flush();
            outStreamWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Set<RideMapMarker> gasStationMarkers = new HashSet<>();
            Set<RideMapMarker> restaurantMarkers = new HashSet<>();
            Set<RideMapMarker> lodgingMarkers = new HashSet<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                RouteInfo poi = new RouteInfo();
                GeoPoint poiLoc = new GeoPoint();

                JSONArray categoryArray = item.optJSONArray("categories");
                ArrayList<String> categories = new ArrayList<>();
                // Places without a categories array, or without a location object, are skipped.
                if (categoryArray != null) {
                    for (int j = 0; j < categoryArray.length(); j++) {
                        categories.add(categoryArray.getString(j));
                    }
                    poi.setItems(categories);
                    JSONObject location = item.optJSONObject("location");
                    if (location == null) continue;
                    poiLoc.setLatitude(location.optDouble("latitude"));
                    poiLoc.setLongitude(location.optDouble("longitude"));
                    poiLoc.setElevation(location.optInt("altitude"));
                    poi.setLocation(poiLoc);
                    poi.setName(item.optString("name"));
                    // The poi_id string is stored as the category.
                    poi.setCategory(item.optString("poi_id"));
                    item.optString("opening_hours");
                    if (poi.getItems().contains("gas_station")) {
                        poi.setTitle("gas_station");
                        RideMapMarker rideMarker = new RideMapMarker(poi, BitmapDescriptorFactory.fromResource(R.drawable.petrol_in_map),
                                BitmapDescriptorFactory.fromResource(R.drawable.petrol_in_map_active));
                        rideMarker.setLabel("gas_station");
                        gasStationMarkers.add(rideMarker);
                    }
                    if (poi.getItems().contains("restaurant")) {
                        poi.setTitle("restaurant");
                        RideMapMarker rideMarker = new RideMapMarker(poi, BitmapDescriptorFactory.fromResource(R.drawable.resturant_in_map),
                                BitmapDescriptorFactory.fromResource(R.drawable.resturant_in_map_active));
                        rideMarker.setLabel("restaurant");
                        restaurantMarkers.add(rideMarker);
                    }
                    if (poi.getItems().contains("lodging")) {
                        poi.setTitle("lodging");
                        RideMapMarker rideMarker = new RideMapMarker(poi, BitmapDescriptorFactory.fromResource(R.drawable.hotel_in_map),
                                BitmapDescriptorFactory.fromResource(R.drawable.hotel_in_map_active));
                        rideMarker.setLabel("lodging");
                        lodgingMarkers.add(rideMarker);
                    }
                }

            }
            // All three sets are replaced as a whole, so markers from an earlier response are
            // dropped, and a kind with no matches becomes an empty set.
            poisByCategory.put("gas_station", gasStationMarkers);
            poisByCategory.put("restaurant", restaurantMarkers);
            poisByCategory.put("lodging", lodgingMarkers);
            poiResult.a(new ApiResult(200, null, null));

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed item fails the whole response with 400 and leaves poisByCategory as it
            // was.
            poiResult.a(new ApiResult(400, null, null));
        }
    }
    public Set<RideMapMarker> getLodgings() {
        return poisByCategory.get("lodging");
    }

    /**
     * The answer comes back through responseListener under the given tag, which decides whether
     * the source or the destination is updated.
     */
    private void requestSnapPoint(double lat, double lng, String tag) {
        rideService.setErrorHandler(responseListener);
        rideService.requestSnapToRoads(lat, lng, tag);
    }

    /**
     * Returns null when the response has no snappedPoints array, which the caller reports as
     * NOT_FOUND. A missing latitude or longitude field becomes NaN through optDouble.
     */
    private LatLng parseSnappedLocation(JSONObject response) {
        JSONArray snappedPoints = response.optJSONArray("snappedPoints");
        if (snappedPoints != null && snappedPoints.length() > 0) {
            // Only the first snapped point is used. An empty array is treated as no snap point.
            JSONObject location = snappedPoints.optJSONObject(0).optJSONObject("location");
            double latitude = location.optDouble("latitude");
            double longitude = location.optDouble("longitude");
            return new LatLng(latitude, longitude);
        }
        return null;
    }
}
