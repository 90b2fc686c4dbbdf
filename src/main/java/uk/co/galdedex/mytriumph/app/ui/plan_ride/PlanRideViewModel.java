/*
 * Backs the ride planner. After initialise, it reaches the ride API through RideRepository2, local
 * ride state through RideManager and the JourneyManager singleton, and bike, settings and stop
 * data through BikeRepository, DataRepository and the Room database. Its work covers saving a
 * planned ride with its way points rewritten as Viapoint JSON, asking for directions, starting a
 * journey and pushing quick ride info. It also names a ride and checks a what3words point against
 * the ride's places. initialise must run before nearly every method, since it sets the context and
 * all the stores.
 */
package uk.co.galdedex.mytriumph.app.ui.plan_ride;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.maps.model.LatLng;
import com.google.directions.model.DirectionsResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.what3words.javasdk.Coordinates;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.dto.ride.Source;
import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.RideUtils.RideRouteMapper;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateUtil;
import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.Viapoint;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BtDeviceEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.StopEntity;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.DateUtils;
import uk.co.galdedex.mytriumph.app.utils.UnitFormatter;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.api.request.RideApiClient;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.ride.RouteInfo;
import uk.co.galdedex.mytriumph.rideplanner.BikeRepository;
import uk.co.galdedex.mytriumph.rideplanner.DataRepository;
import uk.co.galdedex.mytriumph.rideplanner.RideManager;
import uk.co.galdedex.mytriumph.rideplanner.RideRepository2;

public class PlanRideViewModel extends ViewModel {

    private Application application;
    RideManager localRideStore;

    /**
     * Read from SecurePrefs when the view model is created; startJourney reads it again before
     * writing the ride id back.
     */
    UserSession userSession = null;
    JourneyManager rideHelper = null;
    /**
     * Supplies the SettingsEntity returned by getLastRideData and getSettings.
     */
    private BikeRepository rideRepo;
    private Context context = null;
    /**
     * Supplies the stop and via-point counts, the stop list and the bike list.
     */
    private DataRepository stopStore = null;

    RideRepository2 repository;

    public PlanRideViewModel() {
        userSession = SecurePrefs.getInstance().getUserProfile();
    }

    public void initialise(Context context, Application application) {
        this.context = context;
        this.application = application;
        repository = new RideRepository2(new RideApiClient());
        repository.setContext(context);
        this.localRideStore = new RideManager(context);
        this.rideHelper = JourneyManager.getInstance(context);
        rideRepo = new BikeRepository(application);
        stopStore = new DataRepository(application);
    }

    public RideDetailsEntity getCurrentRide() {
        return repository.loadCurrentRide();
    }

    public SettingsEntity getLastRideData() {
        return rideRepo.getBike();
    }

    public boolean hasActiveRide() {
        // A ride counts as active whenever the repository returns a selected ride, whatever that
        // ride's state.
        return repository.loadSelectedRide() != null;
    }

    public boolean hasStops() {
        return stopStore.getStopCount() != 0;
    }

    public boolean hasViaPoints() {
        return stopStore.getViaPointCount() != 0;
    }

    public void saveRide(RideDetailsEntity rideDetails) {
        // setRide is called while way_points still holds the RouteInfo JSON; the same entity is
        // then changed in place before saveNewRide.
        repository.setRide(rideDetails);

        String jsonData = rideDetails.getWay_points();
        List<RouteInfo> viaPoints = new ArrayList<>();
        // When way_points is null the list stays empty but is still mapped and written back, so
        // the field ends up holding a Gson JSON string rather than null.
        if (rideDetails.getWay_points() != null) {
            Type type = new TypeToken<List<RouteInfo>>() {
            }.getType();
            viaPoints = new Gson().fromJson(jsonData, type);
        }
        List<Viapoint> viapointArray = RideRouteMapper.toViapoints(viaPoints);
        String modParas = new Gson().toJson(viapointArray);
        rideDetails.setWay_points(modParas);

        repository.saveNewRide(rideDetails);
    }

    public LiveData<ApiResult<DirectionsResult>> fetchDirections(
            Source source,
            Destination destination,
            List<RouteInfo> viapoints,
            boolean keepHighways,
            boolean keepTolls,
            boolean alternate
    ) {
        // Clears the repository's snapRetried flag so each new route request starts with it unset.
        repository.snapRetried = false;
        return repository.requestRoute(source, destination, viapoints, keepHighways, keepTolls, alternate);
    }

    public void startJourney(RideDetailsEntity ride, List<LatLng> journeyCoordinates) {

        // The journey id is the current UTC timestamp from AppUtils; it is taken before the null
        // check and used only when a ride is given.
        String journeyId = AppUtils.currentUtcTimestamp();

        if (ride != null) {
            // The previous ride state is reset before the new start is queued with the journey id
            // and coordinates.
            rideHelper.resetRide();
            localRideStore.queueRideStart(ride, journeyId, journeyCoordinates);
            // The profile is read again from SecurePrefs rather than reusing the one from the
            // constructor, then given this ride's id narrowed to int.
            userSession = SecurePrefs.getInstance().getUserProfile();

            userSession.setRideId((int) ride.getRide_id());

            // Persist user profile
            SecurePrefs.getInstance().saveUserProfile(userSession);
        }
    }

    /**
     * Gives "start - end", or "end on <date>" when the start name is missing; if both are missing
     * the text begins with "null". A place with no location provider (a ride from My rides) is
     * named by its locality.
     */
    public String buildRideTitle(RideDetailsHolder rideDetailsHolder) {

        // Both source and destination must be set on the holder's ride, since their providers and
        // localities are read without null checks.
        Source source = rideDetailsHolder.getRideDetails().getSource();
        Destination destination = rideDetailsHolder.getRideDetails().getDestination();

        String startLocation = null;
        String endLocation = null;

        //get source
        if ("W3W".equalsIgnoreCase(source.getLocationProvider())) {
            startLocation = source.getShortSourceAddress();
        } else if (source.getLocality() != null) {
            startLocation = source.getLocality();
        }

        //get destination
        if ("W3W".equalsIgnoreCase(destination.getLocationProvider())) {
            endLocation = destination.getShortDestAddress();
        } else if (destination.getLocality() != null) {
            endLocation = destination.getLocality();
        }

        //build name
        String rideTitle = null;
        if (startLocation != null && endLocation != null) {
            rideTitle = startLocation + " - " + endLocation;
        }
        if (rideTitle == null) {
            // For example, a missing start and an end of Leeds give "Leeds on " followed by
            // today's date in the local pattern from UnitFormatter.
            rideTitle = endLocation + " on " + DateUtils.formatNow(UnitFormatter.getLocalDatePattern(context));
        }
        return rideTitle;
    }

    public void startRideTracking(RideDetailsEntity rideEntity) {
        // Send quick ride info
        RideStateHandler rideStateUtil = JourneyManager.getInstance(context).getRideStateHandler();
        SinkManager settings = JourneyManager.getInstance(context).getSettings();
        if (rideEntity != null) {

            // The journey manager is given the ride first; the start and end place names are then
            // parsed from the entity's JSON location fields and passed to the state handler.
            rideHelper.updateRideInfo(context, rideEntity, (int) rideEntity.getRide_id());

            Source source = new Gson().fromJson(rideEntity.getStart_location(), Source.class);
            Destination destination = new Gson().fromJson(rideEntity.getEnd_location(), Destination.class);

            rideStateUtil.onRouteMessage(source.getSourcePlace());
            rideStateUtil.onRouteSource(destination.getDestPlace());

            // The three travel times from the state handler are narrowed to int; status is fixed
            // at 1 and the distance to the next via point at 0.
            int timeLeftAtNextWaypoint = (int) rideStateUtil.getLegTravelTime();
            int timeLeftInstruction = (int) rideStateUtil.getStepTravelTime();
            int timeLeftAtDestination = (int) rideStateUtil.getJourneyTravelTime();
            int status = 1;
            int distToNextVia = 0;
            String distNextVia = "";
            String nextWaypoint = rideStateUtil.getNextWaypointName();
            String destinationText = destination.getDestPlace();

            // The next-stop label is the next waypoint's name, or the destination place when that
            // name is empty; for example, an empty name with destination Leeds sends Leeds. The
            // name must not be null, because isEmpty is called on it.
            if (nextWaypoint.isEmpty())
                distNextVia = destinationText;
            else
                distNextVia = rideStateUtil.getNextWaypointName();

            // Total duration and distance are taken from the saved ride entity, not from the live
            // state handler.
            long rideDuration = RideStateUtil.getRouteDuration(rideEntity);
            long rideDistance = RideStateUtil.getRouteDistance(rideEntity);

            RideStateHandler.sendQuickRideInfo(settings, source.getSourcePlace(),
                    destination.getDestPlace(), timeLeftAtNextWaypoint, timeLeftInstruction, timeLeftAtDestination,
                    status, distToNextVia, distNextVia, rideDistance, rideDuration);
        }
    }

    public List<StopEntity> getStops() {
        return stopStore.getStops();
    }

    @SuppressLint("StringFormatMatches")
    public String validateWaypoint(
            List<RouteInfo> viaPoints,
            RideDetailsHolder rideDetailsHolder,
            Coordinates coordinates,
            int shortAddress
    ) {
        List<RouteInfo> tempRouteInfoArray = viaPoints;

        // The coordinates are converted to an English what3words address, and the text between the
        // first '{' and the first '}' of its string form is used as w3w; if either brace is
        // missing, substring throws.
        String w3wLocation = MyTriumphApp.getInstance().getWhat3Words().convertTo3WA(coordinates, "en").toString();
        String w3w = w3wLocation.substring(w3wLocation.indexOf('{') + 1, w3wLocation.indexOf('}'));

        // A destination without a short address is skipped, as in the source check below.
        if (rideDetailsHolder.getRideDetails().getDestination() != null && rideDetailsHolder.getRideDetails().getDestination().getShortDestAddress() != null && rideDetailsHolder.getRideDetails().getDestination().getShortDestAddress().equalsIgnoreCase(w3w)) {
            // The destination and then the start point are compared with w3w, ignoring case. The
            // last argument picks the slot named in the message: 200 gives the destination text,
            // 100 the starting point text and any other value the stop text.
            return context.getString(R.string.str_already_exists_destination_error, w3w, (shortAddress == 200 ? context.getString(R.string.str_ride_plan_pop_up_destination_text) : (shortAddress == 100 ? context.getString(R.string.str_ride_plan_pop_up_starting_point_text) : context.getString(R.string.str_ride_plan_pop_up_stop_text))));
        }
        if (rideDetailsHolder.getRideDetails().getSource() != null && rideDetailsHolder.getRideDetails().getSource().getShortSourceAddress() != null && rideDetailsHolder.getRideDetails().getSource().getShortSourceAddress().equalsIgnoreCase(w3w)) {
            return context.getString(R.string.str_already_exists_starting_point_error, w3w, (shortAddress == 200 ? context.getString(R.string.str_ride_plan_pop_up_destination_text) : (shortAddress == 100 ? context.getString(R.string.str_ride_plan_pop_up_starting_point_text) : context.getString(R.string.str_ride_plan_pop_up_stop_text))));
        }
        // Up to 20 existing via points pass; a list of 21 or more is rejected before the duplicate
        // check runs.
        if (tempRouteInfoArray.size() >= 21) { // already exists max number of waypoints
            return context.getString(R.string.str_enter_upto_21_stops_error);
        }
        String result = "poi_valid";
        // Any via point whose name matches w3w, ignoring case, gives the via-point error; with no
        // clash the string "poi_valid" is returned.
        for (RouteInfo info : tempRouteInfoArray) {
            if (info.getName().equalsIgnoreCase(w3w)) {
                result = context.getString(R.string.str_already_exists_viapoint_error, w3w, (shortAddress == 200 ? context.getString(R.string.str_ride_plan_pop_up_destination_text) : (shortAddress == 100 ? context.getString(R.string.str_ride_plan_pop_up_starting_point_text) : context.getString(R.string.str_ride_plan_pop_up_stop_text))));
            }
        }
        return result;
    }

    public List<RouteInfo> parseWayPoints(RideDetailsHolder rideDetailsHolder) {
        List<RouteInfo> routeInfoArray = null;
        // If the holder, its ride or its way_points is missing, the method returns a new empty
        // ArrayList instead of parsing.
        if (rideDetailsHolder != null && rideDetailsHolder.getRideDetails() != null && rideDetailsHolder.getRideDetails().getWay_points() != null) {
            Type type = new TypeToken<List<RouteInfo>>() {
            }.getType();
            routeInfoArray = new Gson().fromJson(rideDetailsHolder.getRideDetails().getWay_points(), type);
        } else {
            routeInfoArray = new ArrayList<>();
        }

        return routeInfoArray;

    }

    // The names below are the ones PlanRideActivity calls for the members above.
    public List<RouteInfo> getWayPoints(RideDetailsHolder rideDetailsHolder) {
        return parseWayPoints(rideDetailsHolder);
    }

    public String getRideTitle(RideDetailsHolder rideDetailsHolder) {
        return buildRideTitle(rideDetailsHolder);
    }

    public String validatePoi(List<RouteInfo> viaPoints, RideDetailsHolder rideDetailsHolder,
                              Coordinates coordinates, int shortAddress) {
        return validateWaypoint(viaPoints, rideDetailsHolder, coordinates, shortAddress);
    }

    /**
     * The repository takes the avoid flags as tolls, ferries, motorways.
     */
    public LiveData<ApiResult<DirectionsResult>> getDirections(Source source, Destination destination,
                                                               List<RouteInfo> viaPoints, boolean avoidTolls,
                                                               boolean avoidHighways, boolean avoidFerries) {
        return fetchDirections(source, destination, viaPoints, avoidTolls, avoidFerries, avoidHighways);
    }

    public void storeRide(RideDetailsEntity rideDetails) {
        saveRide(rideDetails);
    }

    public void saveActiveRide(RideDetailsEntity rideEntity) {
        startRideTracking(rideEntity);
    }

    public void saveRoutePoints(RideDetailsEntity ride, List<LatLng> journeyCoordinates) {
        startJourney(ride, journeyCoordinates);
    }

    public boolean isRideInProgress() {
        return hasActiveRide();
    }

    public SettingsEntity getSettings() {
        return getLastRideData();
    }

    public List<BikeDetailsEntity> getBikes() {
        return stopStore.getAllBikes();
    }

    public boolean isBikeConnected() {
        // Reads every saved favourite Bluetooth device from the Room database synchronously and
        // returns true at the first one whose SPP connection flag is set; an empty table gives
        // false.
        for (BtDeviceEntity device : MeldaNiaRoomDataBase.getInstance(application).getFavouriteDao().getAll()) {
            if (device.isSppConnectionStatus()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasBluetoothBike() {
        // Returns true as soon as one stored bike supports Bluetooth; no bikes gives false.
        for (BikeDetailsEntity bike : getBikes()) {
            if (bike.isBluetoothSupported()) {
                return true;
            }
        }
        return false;
    }
}
