package uk.co.galdedex.mytriumph.core.managers.notification;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import uk.co.galdedex.mytriumph.app.maximus_database.service.POICachingService;
import uk.co.galdedex.mytriumph.app.maximus_database.service.RouteCachingService;
import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * Reacts to ride events (a ride saved, updated or notified): it refreshes the ride's offline
 * assets, the planned route with its waypoints and the points of interest along it, through
 * RouteCachingService and POICachingService. The callers name this one operation differently.
 */
public class NotificationController {
    private static final String TAG = "NotificationController";
    private static NotificationController instance;
    private final Context context;

    private NotificationController(Context context) {
        // Only the application context is kept, so no activity is held by the singleton.
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Application application) {
        // This replaces any instance that getInstance made earlier.
        instance = new NotificationController(application);
    }

    public static synchronized NotificationController getInstance(Context context) {
        if (instance == null) {
            // A call made before init builds the instance from this context's application context.
            instance = new NotificationController(context);
        }
        return instance;
    }

    /**
     * When clearCached is set, the stored route and points of interest of the ride are dropped
     * first; when fetch is set, both are fetched again from the cloud and stored.
     */
    public void cacheAssets(int rideId, boolean fetch, boolean clearCached) {
        Logger.logInfo(TAG, "ride " + rideId + " fetch " + fetch + " clear " + clearCached);
        // With both flags set, the ride's stored assets are cleared before either fetch is
        // started.
        if (clearCached) {
            RouteCachingService.clearRideRoute(context, rideId);
            POICachingService.clearRidePois(rideId, context);
        }
        if (fetch) {
            // Each service gets the ride under the "ride_id" extra and runs on its own. Either can
            // finish first.
            context.startService(new Intent(context, RouteCachingService.class).putExtra("ride_id", rideId));
            context.startService(new Intent(context, POICachingService.class).putExtra("ride_id", rideId));
        }
    }

    public void fetchRideEvent(int rideId, boolean fetch, boolean clearCached) {
        // The four entry points all forward their arguments unchanged to cacheAssets.
        cacheAssets(rideId, fetch, clearCached);
    }

    public void updateRide(int rideId, boolean fetch, boolean clearCached) {
        cacheAssets(rideId, fetch, clearCached);
    }

    public void setRideAlerts(int rideId, boolean fetch, boolean clearCached) {
        cacheAssets(rideId, fetch, clearCached);
    }

    public void onRideSaved(int rideId, boolean fetch, boolean clearCached) {
        cacheAssets(rideId, fetch, clearCached);
    }
}
