/*
 * Uploads queued ride requests to the backend one at a time while a background job runs. start()
 * moves its own lifecycle to STARTED and observes the queue's LiveData; a non-null emission passes
 * the ignoreNextChange gate once, becomes pendingRequest and is sent with a tag: createRide,
 * startRide or finishRide. Results come back through the CloudResultCallback methods: an object
 * success for another tag, or a dropping error, deletes the request, which reopens the gate so the
 * next emission is sent, and a null emission ends the job without reschedule. A createRide success
 * instead moves the local ride and its requests onto the server's id.
 */
package uk.co.galdedex.mytriumph.app.offline_framework;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.RideDTO;
import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.Viapoint;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideStatsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RequestQueueDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RequestQueueEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.app.utils.LogUtils;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;
import uk.co.galdedex.mytriumph.api.request.BaseApi;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class RequestQueueHandler implements LifecycleOwner, CloudResultCallback {

    private Context context;

    private LiveData<RequestQueueEntity> rideLiveData;

    private RequestQueueEntity pendingRequest;

    private BaseApi cloudClient;

    /**
     * Local id of the ride whose create request was last sent; onRideIdAssigned uses it to find
     * the rows to renumber.
     */
    private long rideId;

    /**
     * Gate for the observer: true lets the next non-null emission be sent and is cleared at once,
     * so further emissions are ignored until a delete or rewrite of the queue sets it true again.
     * Starting as true lets the first emission after start() through.
     */
    private boolean ignoreNextChange = true;

    /**
     * Session read at construction; its user id goes into start and finish calls, and it is
     * re-read in onRideIdAssigned.
     */
    private UserSession activeRide;

    private OfflineStartStopService startStopService;

    /**
     * The handler is its own LifecycleOwner so the queue LiveData can be observed from a job
     * without an activity or fragment.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public RequestQueueHandler(Context context, BaseApi cloudClient, int sessionId, OfflineStartStopService startStopService) {

        this.context = context;

        this.cloudClient = cloudClient;

        // Registering this object means results and errors for every tag arrive here.
        cloudClient.setErrorHandler(this);

        activeRide = SecurePrefs.getInstance().getUserSession();

        this.startStopService = startStopService;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    private void startObserving() {
        // LiveData only delivers to owners that are at least STARTED, so both states are set
        // before observing.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);

        rideLiveData = getRequestQueueDao().observeAll();
        rideLiveData.observe(this, rideObserver);
    }

    private RideDetailsDao getRideDetailsDao() {
        LogUtils.log("Database Context", context.toString());
        return MeldaNiaRoomDataBase.getInstance(context).getRideDetailsDao();
    }

    private RideStatsDao getRideStatsDao() {
        LogUtils.log("Database Context", context.toString());
        return MeldaNiaRoomDataBase.getInstance(context).getRideStatsDao();
    }


    private Observer<RequestQueueEntity> rideObserver = new Observer<RequestQueueEntity>() {
        @Override
        public void onChanged(RequestQueueEntity request) {
            if (request != null && ignoreNextChange) {
                ignoreNextChange = false;
                pendingRequest = request;
                sendRequestQueueToCloud(request);
            } else if (request == null) {
                // A null value means the queue query returned nothing, so the job ends with no
                // reschedule.
                endJob(false);
            }
        }
    };


    private void sendRequestQueueToCloud(RequestQueueEntity request) {

        if (request.getRequestType() == 0) {
            rideId = request.getRideID();
            RideDTO dto = new RideDTO();
            dto.setPlanned(request.isPlanned());
            dto.setTitle(request.getRide_title());
            // A planned ride takes its route and stops along, so the ride screens can fetch them by
            // the id the backend gives.
            RideDetailsEntity ride = request.isPlanned() ? getRideDetailsDao().getByRideId(rideId) : null;
            if (ride != null) {
                dto.setRoute(ride.getRoute());
                // way_points holds a JSON array that Gson maps onto Viapoint objects; a null
                // string gives a null list.
                dto.setViapoints(new Gson().fromJson(ride.getWay_points(), new TypeToken<List<Viapoint>>() {
                }.getType()));
            }
            cloudClient.onRideCreated(dto, "createRide");
        } else if (request.getRequestType() == 1) {
            // The user id comes from the session read in the constructor or after the last id
            // reassignment; isRideStopped tells the server whether a stop was already queued for
            // this ride.
            cloudClient.onRideResult(request.getRideID(), activeRide.getUserId(), request.getCreatedTime(), request.isRideStopped(), "startRide");

            LogUtils.log("sendRequestQueueToCloud",request.getRideID() + " " + request.getRequestType());

        } else if (request.getRequestType() == 2) {
            cloudClient.onRideStats(request.getRideID(), activeRide.getUserId(), request.getCreatedTime(), "finishRide");

            LogUtils.log("sendRequestQueueToCloud",request.getRideID() + " " + request.getRequestType());

        }
    }


    public void start() {

        startObserving();
        LogUtils.log("Request Queue Handler", "SendAllRequestItem");
    }

    // stops observing the queue before the job ends; start() observes again
    private void endJob(boolean needsReschedule) {
        // rideLiveData is null if start() was never called.
        if (rideLiveData != null) {
            rideLiveData.removeObserver(rideObserver);
        }
        startStopService.finishJob(needsReschedule);
    }

    // moves the locally numbered ride and its queued requests to the id assigned by the server
    private void onRideIdAssigned(int newRideId) {

        // Cleared here and reopened by saveRequestQueueEntities, which is what lets the next queue
        // emission be sent.
        ignoreNextChange = false;

        LogUtils.log("RequestQueueHandler", "ride id :" + rideId);

        List<RequestQueueEntity> requests = getRequestQueueDao().getByRide(rideId);

        RideDetailsEntity rideDetails = getRideDetailsDao().getByRideId(rideId);

        // Each queued request of the ride moves to the new id, e.g. local ride 8 becomes server
        // ride 512 in the queue, details, stats and session.
        for (RequestQueueEntity request : requests) {
            request.setRideID(newRideId);
        }

        if (rideDetails != null) {
            rideDetails.setRide_id(newRideId);
            saveRideDetails(rideDetails);
        }

        if (requests != null) {
            saveRequestQueueEntities(requests);
        }

        // The details, queue and stats writes each run on their own thread, so they are not
        // ordered against one another.
        RideStatsEntity rideStats = getRideStatsDao().getByRideId((int) rideId);

        if (rideStats != null) {
            updateRideStats(rideStats, newRideId);
        }


        // The session is re-read so the stored profile keeps its latest fields when the new ride
        // id is saved.
        activeRide = SecurePrefs.getInstance().getUserSession();

        activeRide.setRideId(newRideId);
        SecurePrefs.getInstance().saveUserProfile(activeRide);
    }


    private RequestQueueDao getRequestQueueDao() {
        LogUtils.log("Database Context", context.toString());
        return MeldaNiaRoomDataBase.getInstance(context).getRequestQueueDao();
    }

    // removes a handled request so the observer picks up the next one
    private void saveRequestQueueEntity(RequestQueueEntity request) {
        // Set before the delete so the emission that follows it is sent.
        ignoreNextChange = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getRequestQueueDao().delete(request);
            }
        });
        thread.start();
    }

    // rewrites the ride's requests and removes the sent create request in one transaction, so the
    // observer never sees the create request again
    private void saveRequestQueueEntities(List<RequestQueueEntity> requests) {
        ignoreNextChange = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                MeldaNiaRoomDataBase.getInstance(context).runInTransaction(() -> {
                    getRequestQueueDao().insertAll(requests);
                    getRequestQueueDao().delete(pendingRequest);
                });
            }
        });
        thread.start();
    }

    private void updateRideStats(RideStatsEntity rideStats, int rideIdValue) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The row under the old id is deleted before the same entity is saved under the
                // new id.
                getRideStatsDao().delete(rideStats);

                rideStats.setRideID(rideIdValue);
                getRideStatsDao().save(rideStats);
            }
        });
        thread.start();
    }

    private void saveRideDetails(RideDetailsEntity rideDetails) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getRideDetailsDao().save(rideDetails);
            }
        });
        thread.start();
    }

    @Override
    public void onObjectResult(JSONObject response, String tag) {
        switch (tag) {
            case "createRide":
                // optInt gives 0 when the response has no id field, and that 0 becomes the new
                // ride id.
                onRideIdAssigned(response.optInt("id"));
                break;
            default:
                LogUtils.log("onSuccess", response.toString());
                // Any other tag counts as success for the pending request, which is then deleted
                // to advance the queue.
                if (pendingRequest != null) {
                    saveRequestQueueEntity(pendingRequest);
                }
                break;
        }
    }

    @Override
    public void onArrayResult(JSONArray response, String tag) {
        // Array and string results only log; they neither delete the pending request nor end the
        // job.
        LogUtils.log("onSuccess array", response.toString());
    }

    @Override
    public void onStringResult(String response, String tag) {
        LogUtils.log("onSuccess string", response.toString());
    }

    /**
     * Listed error codes drop the request so the queue can move on. All other errors, as well as
     * responses without a network body or with a body that is not JSON, end the job with true.
     */
    @Override
    public void onError2(VolleyError error, String tag, String errorBody) {
        if (pendingRequest != null && error.networkResponse != null) {
            try {
                // The raw body bytes are decoded with the platform default charset; a body that is
                // not JSON lands in the JSONException branch.
                String responseBody = new String(error.networkResponse.data);
                JSONObject json = new JSONObject(responseBody);

                // 0 is the code when error_code is absent, which falls to the default branch.
                int code = 0;

                if (json.has("error_code")) {
                    code = json.getInt("error_code");
                }

                switch (code) {
                    // these errors drop the request from the queue
                    case 1002:
                    case 10019:
                    case 10031:
                    case 10035:
                    case 10039:
                    case 10066:
                        saveRequestQueueEntity(pendingRequest);
                        break;
                    // These codes end the job with reschedule, the same as the default case, so
                    // the request stays queued for the next run.
                    case 10056:
                    case 10057:
                    case 10058:
                    case 10084:
                    case 10085:
                        endJob(true);
                        break;
                    default:
                        endJob(true);
                        break;
                }

            } catch (JSONException e) {
                endJob(true);
            }
        } else {
            endJob(true);
        }
    }

}
