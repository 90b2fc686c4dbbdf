package uk.co.galdedex.mytriumph.app.maximus_database.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.maximus_database.data_model.PlannedRoute;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.cloud.ride.CloudRideClient;
import uk.co.galdedex.mytriumph.core.cloud.ride.PlannedRouteCallback;
import uk.co.galdedex.mytriumph.core.cloud.ride.PlannedWaypointsCallback;
import uk.co.galdedex.mytriumph.database.bike.MaximusDBHelper;

/**
 * Caches a planned ride in two calls: the waypoints come first, then the route, and one record
 * combining both is saved.
 */
public class RouteCachingService extends IntentService {

    private String logTag = RouteCachingService.class.getSimpleName();
    private int rideId = 0;
    private MaximusDBHelper routeCache = null;
    private String plannedWaypointsJson;
    private String route;
    private String tbtRoute;
    private CloudRideClient routeClient = null;

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     */
    public RouteCachingService() {
        super("RouteCachingService");
    }


    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same IntentService, but it will not hold up anything else.
     * When all requests have been handled, the IntentService stops itself,
     * so you should not call {@link #stopSelf}.
     *
     * @param intent The value passed to {@link
     *               Context#startService(Intent)}.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields 0, and no request is made.
        final int id = intent.getIntExtra("ride_id", 0);
        if (id > 0) {
            CloudRideClient client = routeClient = new CloudRideClient();
            client.setPlannedWaypointsCallback(new PlannedWaypointsCallback() {
                @Override
                public void onSuccess(JSONArray response) {
                    Logger.logInfo(logTag,"onSuccess - getPlannedWaypoints from cloud");
                    // Kept in a field so that saveRoute can combine it with the route fetched
                    // afterwards.
                    synchronized (RouteCachingService.this) {
                        plannedWaypointsJson = response.toString();
                        // The route is requested only after the waypoints succeed, so the saved record
                        // always has waypoints.
                        fetchPlannedRoute(id);
                    }
                }
            });
            Logger.logInfo(logTag,"onHandleIntent - Start");
            client.getPlannedWaypoints(id);
        }
    }

    private void fetchPlannedRoute(int ride_Id){
        // A new client is made so the route callback is set on its own instance.
        final String waypoints = plannedWaypointsJson;
        CloudRideClient client = routeClient = new CloudRideClient();
        client.setPlannedRouteCallback(new PlannedRouteCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                new Thread() {
                    @Override
                    public void run() {
                        Logger.logInfo(logTag,"onSuccess - getPlannedRouteFromCloud");
                        // Parsing must finish before saving, because saveRoute reads the route
                        // fields it sets.
                        synchronized (RouteCachingService.this) {
                            rideId = ride_Id;
                            plannedWaypointsJson = waypoints;
                            parseRouteResponse(response);
                            saveRoute();
                        }
                    }
                }.start();
            }
        });
        client.getPlannedRouteFromCloud(ride_Id);
    }

    private void parseRouteResponse(JSONObject response) {
        // Reset to empty so a null or partial response never leaves values from an earlier ride.
        this.route = "";
        this.tbtRoute = "";
        if (response != null) {
            String keyRoute = "route";
            String keyTbtRoute = "tbt_route";
            try {
                this.route = response.getString(keyRoute).toString();
                // If "route" is missing, the exception skips this line and tbtRoute stays empty;
                // if only "tbt_route" is missing, route keeps its value.
                this.tbtRoute = response.getString(keyTbtRoute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves waypoints, route and turn-by-turn route together under the current rideId.
     */
    private void saveRoute() {
        routeCache = MaximusDBHelper.getInstance(this.getApplicationContext());
        if (routeCache != null ) {
            PlannedRoute plannedRoute = new PlannedRoute();
            plannedRoute.setRideId(rideId);
            plannedRoute.setWaypoints(plannedWaypointsJson);
            plannedRoute.setRoute(route);
            plannedRoute.setTbtRoute(tbtRoute);
            // The existing route is read, but the new route is saved whatever it holds.
            java.util.List rideRoutes = routeCache.getPlannedRoutes(rideId);
            routeCache.savePlannedRoute(plannedRoute);
        }
    }

    /**
     * Reads the ride's cached route without changing anything.
     */
    public static void clearRideRoute( Context context, int rideId){
        MaximusDBHelper helper = MaximusDBHelper.getInstance(context);
        if (helper!= null){
            PlannedRoute plannedRoute = new PlannedRoute();
            java.util.List plannedRoutes =  helper.getPlannedRoutes(rideId);
        }
    }
}
