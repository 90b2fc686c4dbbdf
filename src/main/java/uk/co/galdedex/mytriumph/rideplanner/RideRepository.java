/*
 * Keeps the local ride table in step with the ride server and exposes it to callers.
 * getRidesPagedList builds a paged list over a DAO query and attaches a
 * RideDetailsBoundaryCallback that pulls further pages into the table. cloneRide and the shared
 * responseListener handle single-ride replies, writing parsed rides on background threads and
 * passing a cloned ride to rideLiveData, while any failure becomes an ApiResult on
 * apiResponseLiveData. The static parseRide and parseRides turn JSON into entities and are also
 * used by the boundary callback.
 */
package uk.co.galdedex.mytriumph.rideplanner;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.api.request.RideApiClient;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.settings.BikeConstants;

public class RideRepository {
    private final String tag = RideRepository.class.getSimpleName();
    private Application application = null;
    private s<ApiResult<RideDetailsEntity>> apiResponseLiveData;
    private s<RideDetailsEntity> rideLiveData;
    private MeldaNiaRoomDataBase database;
    private UserSession userSession;
    private long rideId;

    public RideRepository(Application application) {
        this.application = application;
        database = MeldaNiaRoomDataBase.getInstance(application);
        this.apiResponseLiveData = new s<>();
        this.rideLiveData = new s<>();
        // Read once here; its bikerId is what getRidesPagedList gives the boundary callback.
        userSession = SecurePrefs.getInstance().getUserProfile();
    }

    private androidx.paging.DataSource.Factory<Integer, RideDetailsEntity> createRideDataSourceFactory() {
        final RideDetailsDao tripDao = database.getRideDetailsDao();
        androidx.paging.DataSource.Factory<Integer, RideDetailsEntity> tripAfterDate1 =
                tripDao.getPagedRides(2, BikeConstants.VALUE_FOUR.intValue(),
                        BikeConstants.VALUE_THREE.intValue(), BikeConstants.VALUE_SEVEN.intValue(),
                        86400, true);
        return tripAfterDate1;
    }

    public LiveData<RideDetailsEntity> getRideLiveData() {
        return rideLiveData;
    }

    public LiveData<ApiResult<RideDetailsEntity>> getApiResponseLiveData() {
        return apiResponseLiveData;
    }

    private void requestRideClone(long rideId) {
        RideApiClient api = new RideApiClient();
        api.setErrorHandler(responseListener);
        // The tag string matches the cloneRide branches of responseListener.
        api.cloneRide(rideId, true, "cloneRide");

    }

    public LiveData<RideDetailsEntity> cloneRide(long rideId) {
        requestRideClone(rideId);
        // Returns at once; the holder gets the cloned ride only when an object reply tagged
        // cloneRide arrives, and on failure nothing reaches it because errors go to
        // apiResponseLiveData.
        return rideLiveData;
    }

    public LiveData<androidx.paging.PagedList<RideDetailsEntity>> getRidesPagedList() {
        final a.q.e_2<Integer, RideDetailsEntity> ridesPagedListBuilder =
                new a.q.e_2<Integer, RideDetailsEntity>(
                        createRideDataSourceFactory(), 50);
        ridesPagedListBuilder.a(new RideDetailsBoundaryCallback(userSession.bikerId, application));
        return ridesPagedListBuilder.a();
    }

    /**
     * Branches match on the tag string without regard to case.
     */
    CloudResultCallback responseListener = new CloudResultCallback() {
        @Override
        public void onStringResult(String response, String tag) {

        }

        @Override
        public void onObjectResult(final JSONObject response, final String tag) {
            Logger.logInfo(RideRepository.this.tag, tag + "  " + response);
            if (tag.equalsIgnoreCase("getRideByID")) {
                RideDetailsDao rideDao = MeldaNiaRoomDataBase.getInstance(application).getRideDetailsDao();
                parseRideAsync(response, rideDao);
            } else if (tag.equalsIgnoreCase("cloneRide")) {
                RideDetailsDao rideDao = MeldaNiaRoomDataBase.getInstance(application).getRideDetailsDao();
                // The reply is parsed twice, once on a background thread for the insert and once
                // here for rideLiveData, so the holder may receive the ride before it is written.
                parseRideAsync(response, rideDao);
                RideDetailsEntity ride = RideDetailsEntity.fromJson(response, rideDao, application);
                rideLiveData.a(ride);
            } else if (tag.equalsIgnoreCase("leaveRide")) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Deletes the ride whose id is carried in the leave-ride reply.
                        if (response.has("id")) {
                            database.getRideDetailsDao().deleteRide(response.optLong("id"));
                        }
                    }
                });
                thread.start();
            }
        }


        @Override
        public void onArrayResult(final JSONArray response, final String tag) {
            if (tag.equalsIgnoreCase("getAllRidesByBikerID")) {
                // All three array tags take the same path: parse and bulk insert on a new thread.
                handleRidesResponse(response, Integer.MAX_VALUE);
            } else if (tag.equalsIgnoreCase("cloneRide")) {
                handleRidesResponse(response, Integer.MAX_VALUE);
            } else if (tag.equalsIgnoreCase("leaveRide")) {
                handleRidesResponse(response, Integer.MAX_VALUE);
            }
        }

        @Override
        public void onError2(VolleyError error, String message, String tag) {
            // Every failure is reported with the fixed code 400 and the third callback argument,
            // whatever the error itself carries.
            apiResponseLiveData.a(new ApiResult(400, tag, null));
        }
    };

    private void parseRideAsync(final JSONObject response, final RideDetailsDao rideDao) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                RideDetailsEntity ride = parseRide(response, rideDao, application);
                saveRide(ride);
            }
        });
        thread.start();
    }

    public void handleRidesResponse(final JSONArray response, final int currentPage) {
        // The DAO is fetched on the calling thread; parsing and inserting happen on a new thread
        // so the caller returns at once.
        final RideDetailsDao rideDao = MeldaNiaRoomDataBase.getInstance(application).getRideDetailsDao();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<RideDetailsEntity> rides = parseRides(response, rideDao, application);
                saveRides(rides);
            }
        });
        thread.start();
    }

    private void saveRides(List<RideDetailsEntity> rides) {
        database.getRideDetailsDao().insertAll(rides);
    }

    private void saveRide(RideDetailsEntity ride) {
        database.getRideDetailsDao().insert(ride);
    }

    public static RideDetailsEntity parseRide(final JSONObject response, final RideDetailsDao rideDao, Context context) {
        RideDetailsEntity ride = null;
        // A null response yields null.
        if (response != null && response != null) {
            ride = RideDetailsEntity.fromJson(response, rideDao, context);
        }
        return ride;
    }

    public RideDetailsEntity getRideById(final int id) {
        // Runs the query on the calling thread.
        return database.getRideDetailsDao().getRideAt(id);
    }

    public static List<RideDetailsEntity> parseRides(JSONArray jsonArray, RideDetailsDao tripDao, Context context) {
        List<RideDetailsEntity> rideList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for elements that are not objects, so those are skipped
                // rather than failing.
                JSONObject ele = jsonArray.optJSONObject(i);
                if (ele != null) {
                    RideDetailsEntity rideObj = RideDetailsEntity.fromJson(ele, tripDao, context);
                    // Example: if two rides in one array have this status, the profile is saved
                    // twice and ends with the second ride's id, narrowed to int.
                    if (rideObj.getBiker_status() == BikeConstants.VALUE_SIX.intValue()) {
                        // keep this ride's id in the saved user profile
                        UserSession userSession = SecurePrefs.getInstance().getUserProfile();
                        userSession.setRideId((int) rideObj.getRide_id());
                        SecurePrefs.getInstance().saveUserProfile(userSession);
                    }
                    rideList.add(rideObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        return rideList;
    }
}
