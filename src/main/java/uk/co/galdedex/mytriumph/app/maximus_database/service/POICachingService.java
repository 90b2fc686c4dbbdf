package uk.co.galdedex.mytriumph.app.maximus_database.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.cloud.ride.CloudRideClient;
import uk.co.galdedex.mytriumph.core.cloud.ride.PoiCallback;
import uk.co.galdedex.mytriumph.database.bike.MaximusDBHelper;

/**
 * Fetches hospital, fuel station and police POIs for a planned ride and replaces that ride's
 * cached POIs.
 */
public class POICachingService extends IntentService {

    private String logTag = POICachingService.class.getSimpleName();
    private CloudRideClient poiClient = null;
    /**
     * Set per intent; 0 means no ride was given and nothing is fetched.
     */
    private int rideId = 0;
    public Context appContext = null;
    /**
     * Static and shared by every instance and by clearRidePois, so the last caller's helper is
     * what it holds.
     */
    private static MaximusDBHelper poiCache = null;

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     */
    public POICachingService() {
        super("POICachingService");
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
        // A missing extra yields 0, which the check below treats as no work to do.
        rideId = intent.getIntExtra("ride_id", 0);
        appContext = this.getApplicationContext();
        if (rideId > 0) {
            final int requestRideId = rideId;
            poiClient = new CloudRideClient();
            poiClient.setPoiCallback(new PoiCallback() {
                @Override
                public void onSuccess(final JSONArray response) {
                    Logger.logInfo(logTag,"onSuccess - Entry");
                    // The database work runs on a fresh thread rather than on the thread that
                    // delivers the callback.
                    new Thread() {
                        public void run() {
                            // Old POIs are deleted before the new ones are stored, so the ride
                            // ends up with only the latest response; if the save fails after this,
                            // the ride is left with none.
                            clearRidePois(requestRideId, appContext);
                            storePoiResponse(requestRideId, response);
                            Logger.logInfo(logTag,"onSuccess - Exit");
                        }
                    }.start();
                }
            });
            Logger.logInfo(logTag,"getPlacesOfInterestsOfPlannedRide - Start");
            // The categories are sent as one comma-separated string, with a space after each
            // comma.
            poiClient.getPlacesOfInterestsOfPlannedRide(rideId, "hospital, gas_station, police");
        }
    }

    /**
     * A null response stores nothing, but the delete has already run by then.
     */
    private void storePoiResponse(JSONArray response) {
        storePoiResponse(rideId, response);
    }

    private void storePoiResponse(int ride_id, JSONArray response) {
        poiCache = MaximusDBHelper.getInstance(this);
        if ( poiCache != null && response != null) {
            Logger.logInfo(logTag, "POI response " + response.toString());
            poiCache.savePoiDetails(ride_id, response);
        }
    }

    /**
     * Removes every cached POI for the given ride; it can be called without starting the service.
     */
    public static void clearRidePois(int ride_id, Context context){
        poiCache = MaximusDBHelper.getInstance(context);
        if( poiCache != null){
            poiCache.deleteAllPoIs(ride_id);
        }
    }
}
