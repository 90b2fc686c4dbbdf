/*
 * Pulls a biker's rides from the server in pages of 50 and writes new or changed ones into the
 * local ride table. The three overridden methods that log a load event all call requestNextPage,
 * which sends a request for page nextPage and advances the counter. Array replies reach
 * onArrayResult and go to saveRides, and onError2 rewinds the counter so a failed page is asked
 * for again. Both page counters are shared by the request threads and the error callback, and they
 * change only inside a lock on this object.
 */
package uk.co.galdedex.mytriumph.rideplanner;

import android.content.Context;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.api.request.BaseApi;
import uk.co.galdedex.mytriumph.api.request.RideApiClient;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

public class RideDetailsBoundaryCallback
        extends a.q.g_2.c_2<RideDetailsEntity>
        implements CloudResultCallback {

    private final String tag = RideDetailsBoundaryCallback.class.getSimpleName();
    private Context context = null;
    private int bikerId;
    private String sortOrder = "planned,startDate,desc";
    private int nextPage = 0;


    /**
     * Replaced by -1 in the constructor; -1 means no page is outstanding, and onError2 rewinds
     * only when the value is 0 or more.
     */
    private int lastRequestedPage = 1;


    public RideDetailsBoundaryCallback(int bikerId, Context context) {
        this.context = context;
        this.bikerId = bikerId;
        this.nextPage = 0;
        this.lastRequestedPage = -1;
    }


    //only when db is empty
    @Override
    public void a() {
        Logger.logInfo("RideDetailsEntity->", "onZeroItemsLoaded");
        requestNextPage();
    }

    @Override
    public void b(RideDetailsEntity itemAtFront) {
        Logger.logInfo("RideDetailsEntity->", "onItemAtFrontLoaded");
        requestNextPage();
    }

    /**
     * The check and update run on a new thread each time, synchronised on this callback, so two
     * boundary events close together cannot both pass the check.
     */
    private void requestNextPage() {
        final BaseApi api = new RideApiClient();
        // A new client is made for each request, and each one registers this object through
        // setErrorHandler.
        api.setErrorHandler(this);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (RideDetailsBoundaryCallback.this) {
                    // Trace: starting from next 0 and last -1, the first run requests page 0 and
                    // leaves last 0, next 1; the next run requests page 1, so successive calls ask
                    // for successive pages.
                    if (lastRequestedPage != nextPage) {
                        Logger.logInfo("RideDetailsEntity->", "getAllRidesByBikerID " + nextPage);
                        api.trackEvent(bikerId, nextPage, 50, sortOrder, "getAllRidesByBikerID");
                        lastRequestedPage = nextPage;
                        nextPage++;
                    }
                }
            }
        });
        thread.start();


    }

    @Override
    public void a(RideDetailsEntity itemAtEnd) {
        Logger.logInfo("RideDetailsEntity->", "onItemAtEndLoaded");
        requestNextPage();
    }

    @Override
    public void onStringResult(String response, String tag) {

    }

    @Override
    public void onObjectResult(JSONObject response, String tag) {

    }

    @Override
    public void onArrayResult(JSONArray response, String tag) {
        // Only replies carrying the tag string given to trackEvent are saved.
        if (tag.equalsIgnoreCase("getAllRidesByBikerID")) {
            saveRides(response);
        }
    }

    /**
     * Failures are logged and nextPage is moved back to the last requested page, so the next
     * boundary event requests it again.
     */
    @Override
    public void onError2(VolleyError error, String tag, String method) {
        Logger.logInfo("RideDetailsEntity->", "onError");
        synchronized (this) {
            // Example: after page 2 was requested (last 2, next 3), a failure sets next to 2 and
            // last to -1, so the next request repeats page 2; a second failure before that changes
            // nothing.
            if (lastRequestedPage >= 0) {
                nextPage = lastRequestedPage;
                lastRequestedPage = -1;
            }
        }
    }

    private void saveRides(final JSONArray response) {
        final RideDetailsDao tripDao = MeldaNiaRoomDataBase.getInstance(context).getRideDetailsDao();
        if (response != null) {
            // On a new thread, each parsed ride is looked up by ride id and kept only when it does
            // not equal the stored row, so unchanged rides are not rewritten and an empty batch
            // skips the insert.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    RideDetailsDao routeDao = MeldaNiaRoomDataBase.getInstance(context).getRideDetailsDao();
                    List<RideDetailsEntity> allRides = RideRepository.parseRides(response, routeDao, context);
                    List<RideDetailsEntity> rides = new ArrayList<>();
                    for (int i = 0; i < allRides.size(); i++) {
                        RideDetailsEntity savedRide = tripDao.getRide(allRides.get(i).getRide_id());
                        if (!allRides.get(i).equals(savedRide)) {
                            rides.add(allRides.get(i));
                            Logger.logInfo(tag, "To insert: " + allRides.get(i).getRide_id());
                        }
                    }

                    if (!rides.isEmpty()) {
                        Logger.logInfo(tag, "Count: " + rides.size());
                        tripDao.insertAll(rides);
                    }
                }
            });
            thread.start();
        }
    }
}
