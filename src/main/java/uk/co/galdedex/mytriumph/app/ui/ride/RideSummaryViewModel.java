/*
 * Formats a ride for a summary screen: start and finish labels built from reformatted date
 * strings, a short from-to place label, start and end coordinates, and the planned route decoded
 * into map points. loadRoute decodes on a background thread and posts into the same routePoints
 * LiveData that getRoutePoints returns. It remembers the last ride so that a ride with the same
 * route text is not decoded again, and it stores the summed leg distance for getTotalDistance.
 * Ride queries, filtering and place search are passed to a RideManager created with the
 * application.
 */
package uk.co.galdedex.mytriumph.app.ui.ride;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.directions.model.DirectionsResult;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.dto.ride.Source;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.utils.DateFormatter;
import uk.co.galdedex.mytriumph.rideplanner.RideManager;

public class RideSummaryViewModel extends AndroidViewModel {

    private Application application = null;
    private RideManager repository = null;
    /**
     * One LiveData for all loadRoute calls; each decode posts a full replacement list.
     */
    private MutableLiveData<List<LatLng>> routePoints = new MutableLiveData<>();
    /**
     * Sum of leg distances from the last decode, written on the decoding thread; it stays 0 until
     * a decode with at least one route finishes.
     */
    private int totalDistance = 0;
    /**
     * Last non-null ride given to loadRoute, compared against to skip decoding an unchanged route.
     */
    private RideDetailsEntity lastRide = null;

    public RideSummaryViewModel(Application app) {
        super(app);
        this.application = app;
        repository = new RideManager(app);

    }

    /**
     * Builds " to " followed by tokens 0, 2, 1 and 5 of the space-split text that
     * DateFormatter.parseIsoDate returns for the finish date, joined as "t0, t2 t1 t5". A null
     * ride gives an empty string. Any failure, such as fewer than six tokens, clears the label to
     * empty, including the " to " prefix.
     */
    public String getFinishLabel(RideDetailsEntity ride) {

        StringBuilder label = new StringBuilder();
        if (ride != null) {
            try {
                label.append(" to ");
                label = label.append(DateFormatter.parseIsoDate(ride.getFinish_date()).split(" ")[0]);
                label = label.append(", ");
                label = label.append(DateFormatter.parseIsoDate(ride.getFinish_date()).split(" ")[2]);
                label = label.append(" ");
                label = label.append(DateFormatter.parseIsoDate(ride.getFinish_date()).split(" ")[1]);
                label = label.append(" ");
                label = label.append(DateFormatter.parseIsoDate(ride.getFinish_date()).split(" ")[5]);
            } catch (Exception e) {
                e.printStackTrace();
                label.setLength(0);
            }
        }
        return label.toString();
    }

    public LiveData<List<LatLng>> getRoutePoints() {
        return routePoints;
    }

    /**
     * Same token order as getFinishLabel but for the start date and without the " to " prefix;
     * empty on a null ride or any failure.
     */
    public String getStartLabel(RideDetailsEntity ride) {
        StringBuilder label = new StringBuilder();
        if (ride != null) {
            try {

                label = label.append(DateFormatter.parseIsoDate(ride.getStart_date()).split(" ")[0]);
                label = label.append(", ");
                label = label.append(DateFormatter.parseIsoDate(ride.getStart_date()).split(" ")[2]);
                label = label.append(" ");
                label = label.append(DateFormatter.parseIsoDate(ride.getStart_date()).split(" ")[1]);
                label = label.append(" ");
                label = label.append(DateFormatter.parseIsoDate(ride.getStart_date()).split(" ")[5]);
            } catch (Exception e) {
                e.printStackTrace();
                label.setLength(0);
            }
        }
        return label.toString();
    }

    /**
     * Returns routePoints at once; a decode, when one starts, posts its result later. lastRide is
     * updated on every non-null call, even when decoding is skipped.
     */
    public LiveData<List<LatLng>> loadRoute(RideDetailsEntity ride) {
        if (ride != null) {
            // Skips decoding when the route text equals the last ride's; two null routes count as
            // equal.
            if (lastRide == null || (lastRide != null && !(TextUtils.equals(ride.getTbt_route(), lastRide.getTbt_route())))) {

                final RideDetailsEntity finalRide = ride;
                // Decodes the planned route's step polylines off the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        String plannedTbtRoute = finalRide.getTbt_route();
                        List<LatLng> routeWaypoints = new ArrayList<>();
                        // With no route text, or a result with no routes list, decoding is skipped
                        // and an empty list is posted, which clears the map route.
                        if (plannedTbtRoute != null) {
                            DirectionsResult directionsResult = gson.fromJson(plannedTbtRoute, DirectionsResult.class);

                            if (directionsResult != null && directionsResult.getRoutes() != null) {
                                // Accumulates across all routes, and the field gets the running
                                // total after each route. Example: legs of 1200 and 800 in one
                                // route give 2000.
                                int totalDistance = 0;


                                for (int i = 0; i < directionsResult.getRoutes().size(); i++) {
                                    for (int j = 0; j < directionsResult.getRoutes().get(i).getLegs().size(); j++) {
                                        for (int k = 0; k < directionsResult.getRoutes().get(i).getLegs().get(j).getSteps().size(); k++) {
                                            // Each step's encoded polyline is decoded and appended
                                            // in route, leg, step order.
                                            List<LatLng> latLngList = PolyUtil.decode(directionsResult.getRoutes().get(i).getLegs().get(j).getSteps().get(k).getPolyline().points);
                                            routeWaypoints.addAll(latLngList);

                                        }
                                        totalDistance += directionsResult.getRoutes().get(i).getLegs().get(j).getDistance().getValue().intValue();
                                    }
                                    RideSummaryViewModel.this.totalDistance = totalDistance;
                                }

                            }
                        }
                        // postValue is used because this runs on the worker thread.
                        routePoints.postValue(routeWaypoints);
                    }
                }).start();
            }

            lastRide = ride;
        }
        return routePoints;
    }

    /**
     * Parses start_location as a Source; a null ride or any failure, including null JSON text,
     * gives null.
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
     * Joins the first two comma-separated parts of the start and end place names with " to "; a
     * name with no comma is used whole. Example: "Leeds,UK,GB" becomes "Leeds, UK". Any failure,
     * such as missing location JSON, returns an empty string, because appending happens only after
     * both parts are built.
     */
    public String getRouteLabel(RideDetailsEntity ride) {
        StringBuilder label = new StringBuilder();
        if (ride != null) {
            try {
                Gson gson = new Gson();
                Source startLocation = gson.fromJson(ride.getStart_location(), Source.class);
                Destination endLocation = gson.fromJson(ride.getEnd_location(), Destination.class);
                String source = null;
                String destination = null;
                String[] sourceAddressArray = startLocation.getSourcePlace().split(",");
                if (sourceAddressArray != null && sourceAddressArray.length >= 2) {
                    source = sourceAddressArray[0] + ", " + sourceAddressArray[1];
                } else {
                    source = startLocation.getSourcePlace();
                }

                String[] destAddressArray = endLocation.getDestPlace().split(",");
                if (destAddressArray != null && destAddressArray.length >= 2) {
                    destination = destAddressArray[0] + ", " + destAddressArray[1];
                } else {
                    destination = endLocation.getDestPlace();
                }


                label.append(source).append(" to ").append(destination);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return label.toString();
    }

    public LiveData<RideDetailsEntity> getRidesBetween(long earliest, long latest) {

        return repository.loadRide(earliest, latest);
    }

    /**
     * Parses end_location as a Destination; a null ride or any failure gives null.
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

    /**
     * Passes the range to the repository's onRideProgress.
     */
    public void filterRides(long start, long end) {

        repository.onRideProgress(start, end);
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    /**
     * Returns the repository's current ride id.
     */
    public long getLastRideId() {
        return repository.getCurrentRideId();
    }

    /**
     * Looks up a place for the query text through the repository, delivered as LiveData.
     */
    public LiveData<Place> searchPlaces(String query) {
        return repository.fetchPlace(query);
    }
}
