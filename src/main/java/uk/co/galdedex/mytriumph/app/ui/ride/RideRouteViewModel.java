/*
 * Supplies a ride route screen with map data for one ride: start and end coordinates parsed from
 * the ride's stored JSON, the planned route decoded into points, the ride's members and a parsed
 * biker summary list. Route decoding runs on a new background thread and publishes through
 * routePoints. That LiveData is the same object on every call, so observers see each new result.
 * The summed distance is written to a field as a side effect and read later through
 * getTotalDistance. Member data and ride details come from a RideMembersManager created with the
 * application.
 */
package uk.co.galdedex.mytriumph.app.ui.ride;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.LatLng;
import com.google.directions.model.DirectionsResult;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.dto.ride.Source;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideMemebersEntity;
import uk.co.galdedex.mytriumph.ride.RideSummary;
import uk.co.galdedex.mytriumph.rideplanner.RideMembersManager;

public class RideRouteViewModel extends AndroidViewModel {
    /**
     * Shared by every loadRoutePoints call; each finished decode posts a full replacement list,
     * never an appended one.
     */
    private MutableLiveData<List<LatLng>> routePoints = new MutableLiveData<>();
    /**
     * Sum of leg distances from the last decoded route. It stays 0 until a decode with at least
     * one route finishes, and it is written from the decoding thread, so reading it right after
     * loadRoutePoints returns may still give the old value.
     */
    private int totalDistance = 0;
    private RideMembersManager membersRepository = null;


    public RideRouteViewModel(Application app) {
        super(app);
        membersRepository = new RideMembersManager(app);

    }

    public LiveData<RideMemebersEntity> getRideMembers(long ride_id) {

        return membersRepository.loadRideMembers(ride_id);

    }

    /**
     * Parses the ride's start_location JSON as a Source. A null ride returns null. Any exception,
     * including the one raised when Gson returns null for null JSON text, is printed and also
     * yields null, so callers must null-check.
     */
    public LatLng getStartLatLng(RideDetailsEntity ride) {
        try {
            if (ride != null) {
                Gson gson = new Gson();
                Source startLocation = gson.fromJson(ride.getStart_location(), Source.class);
                return new LatLng(startLocation.getLatitude(), startLocation.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the members manager's getBikerId value as is.
     */
    public long getCurrentRideId() {
        return membersRepository.getBikerId();
    }

    public RideDetailsEntity getRideDetails(long rideId) {
        return membersRepository.getRideDetails(rideId);
    }

    /**
     * Returns routePoints at once; the decoded list arrives later through postValue. A null ride
     * starts no thread and returns the LiveData holding whatever value it last had.
     */
    public LiveData<List<LatLng>> loadRoutePoints(RideDetailsEntity ride) {
        if (ride != null) {
            final RideDetailsEntity finalRide = ride;
            // Decodes the planned route's step polylines off the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    String plannedTbtRoute = finalRide.getTbt_route();
                    List<LatLng> routeWaypoints = new ArrayList<>();
                    // Null route text skips decoding but still posts the empty list, which clears
                    // any earlier route for observers.
                    if (plannedTbtRoute != null) {
                        DirectionsResult directionsResult = gson.fromJson(plannedTbtRoute, DirectionsResult.class);
                        if (directionsResult != null) {
                            // Declared outside the routes loop, so it accumulates across all
                            // routes, and the field is overwritten after each route with the
                            // running total. Example: a route with legs of 1200 and 800, then a
                            // route with one leg of 500, sets the field to 2000 and then 2500.
                            int totalDistance = 0;
                            for (int i = 0; i < directionsResult.getRoutes().size(); i++) {
                                for (int j = 0; j < directionsResult.getRoutes().get(i).getLegs().size(); j++) {
                                    for (int k = 0; k < directionsResult.getRoutes().get(i).getLegs().get(j).getSteps().size(); k++) {
                                        // Each step's encoded polyline is decoded with PolyUtil
                                        // and appended in route, leg, step order, so the list
                                        // traces the steps end to end.
                                        List<LatLng> latLngList = PolyUtil.decode(directionsResult.getRoutes().get(i).getLegs().get(j).getSteps().get(k).getPolyline().points);
                                        routeWaypoints.addAll(latLngList);

                                    }
                                    // Distance is summed per leg, not per step, and each value is
                                    // truncated to int.
                                    totalDistance += directionsResult.getRoutes().get(i).getLegs().get(j).getDistance().getValue().intValue();
                                }
                                RideRouteViewModel.this.totalDistance = totalDistance;
                            }
                        }
                    }
                    // postValue is required because this runs off the main thread;
                    // LiveData.setValue may only be called on the main thread.
                    routePoints.postValue(routeWaypoints);
                }
            }).start();
        }
        return routePoints;
    }

    /**
     * Parses the bikers JSON array text through RideMemebersEntity.parseBikersSummary. Null input
     * or malformed JSON returns null rather than an empty list.
     */
    public List<RideSummary> parseBikers(String bikers) {

        if (bikers != null) {
            try {
                return RideMemebersEntity.parseBikersSummary(new JSONArray(bikers));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    // The names below are the ones the ride screens call for the members of this class.
    public void loadRide(long rideId) {
        // Calls getRideMembers and drops the returned LiveData.
        getRideMembers(rideId);
    }

    /**
     * Widens the int total from the last decode to long.
     */
    public long getRouteDistance() {
        return getTotalDistance();
    }

    public LatLng getSourceLocation(RideDetailsEntity ride) {
        return getStartLatLng(ride);
    }

    public LatLng getDestinationLocation(RideDetailsEntity ride) {
        return getEndLatLng(ride);
    }

    /**
     * Same as getStartLatLng but parses end_location as a Destination; a null ride or any failure
     * gives null.
     */
    public LatLng getEndLatLng(RideDetailsEntity ride) {
        try {
            if (ride != null) {
                Gson gson = new Gson();
                Destination endLocation = gson.fromJson(ride.getEnd_location(), Destination.class);
                return new LatLng(endLocation.getLatitude(), endLocation.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
