/*
 * Pulls a biker's rides from the cloud and copies them into the local database. As a
 * CloudResultCallback it handles two array responses, chosen by tag. In-progress rides are stored
 * one by one, each with a stats row added if none exists, and each becomes the session's current
 * ride. The full ride list is stored in bulk. Chosen rides then go to fetchRideDetails and, for
 * the full list, to fetchRideMembers, which run RideDetailsTask and RideMembersTask on their own
 * threads. Each task is its own callback and writes the fetched details or member summary to the
 * database. Tags are compared ignoring case, and string, object and error responses are ignored at
 * this level.
 */
package uk.co.galdedex.mytriumph.rideplanner;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.s;

import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideMemebersEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.api.request.RideApiClient;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.settings.BikeConstants;

public class RideSyncRepository implements CloudResultCallback {

    /**
     * These fields are package-private. The tasks, and the DAO in onArrayResult, look up their
     * database through getInstance rather than through this field.
     */
    Context context;
    MeldaNiaRoomDataBase database;
    /**
     * Read from SecurePrefs at construction and read again at the start of each array-handling
     * thread. That way a profile saved elsewhere in between is picked up before setRideId and
     * saveUserProfile write it back.
     */
    private UserSession userSession;

    public RideSyncRepository(Application application) {
        context = application;
        database = MeldaNiaRoomDataBase.getInstance(application);
        new s<>();
        userSession = SecurePrefs.getInstance().getUserProfile();
    }

    /**
     * The ride id is cast to int for the task, so ids above Integer.MAX_VALUE wrap; for example,
     * 2147483648 becomes -2147483648. Each call starts its own thread, and nothing limits how many
     * run at once.
     */
    public void fetchRideDetails(long rideId) {

        RideDetailsTask task = new RideDetailsTask((int) rideId, context);
        new Thread(task).start();
    }

    /**
     * Same as fetchRideDetails, but sends biker_id as the user id in place of the session's biker
     * id.
     */
    public void fetchRideDetailsForBiker(long rideId, long biker_id) {

        RideDetailsTask task = new RideDetailsTask((int) rideId, biker_id, context);
        new Thread(task).start();
    }

    public void fetchRideMembers(long rideId) {

        RideMembersTask task = new RideMembersTask((int) rideId, context);
        new Thread(task).start();
    }

    /**
     * Runs one getRideByID request and registers itself as the handler, so the response reaches
     * its own onObjectResult. There fromJson builds the entity and the DAO inserts it. Errors and
     * non-object responses are dropped.
     */
    private class RideDetailsTask implements Runnable, CloudResultCallback {
        private int rideId;
        private long userId;
        private Context context;

        /**
         * userId is taken from userSession at construction, so it reflects the session as the
         * outer class last read it.
         */
        public RideDetailsTask(int rideId, Context context) {
            this.rideId = rideId;
            this.context = context;
            this.userId = userSession.getBikerId();
        }

        public RideDetailsTask(int rideId, long userId, Context context) {
            this.rideId = rideId;
            this.context = context;
            this.userId = userId;
        }

        @Override
        public void onArrayResult(JSONArray array, String response_tag) {

        }

        @Override
        public void onStringResult(String detail, String response_tag) {

        }

        @Override
        public void onObjectResult(JSONObject detail, String response_tag) {

            RideDetailsDao dao = MeldaNiaRoomDataBase.getInstance(context).getRideDetailsDao();
            // The tag check keeps responses to other requests from being stored here. A null
            // detail, or a null from fromJson, means nothing is written.
            if (response_tag.equalsIgnoreCase("getRideByID") && detail != null) {
                RideDetailsEntity rideDetailsEntity = RideDetailsEntity.fromJson(detail, dao, context);

                if (rideDetailsEntity != null) {
                    Logger.logInfo("MGR->", "rsp[TaskRideDetails]: " + rideId);
                    dao.insert(rideDetailsEntity);
                }
            }
        }

        @Override
        public void onError2(VolleyError error, String detail, String response_tag) {

        }

        @Override
        public void run() {
            Logger.logInfo("MGR->", "req[TaskRideDetails]: " + rideId);

            RideApiClient apiCall = new RideApiClient();
            apiCall.setErrorHandler(this);
            apiCall.fetchBikerRide(rideId, userId, "getRideByID");
        }
    }

    /**
     * Fetches the member summary of one ride and stores the raw JSON array text, together with the
     * ride id, as one RideMemebersEntity. Only array responses tagged getAllRideMemberSummary are
     * stored, and a null array stores nothing.
     */
    private class RideMembersTask implements Runnable, CloudResultCallback {
        private int rideId;
        private RideMemebersEntity members;
        private Context context;

        public RideMembersTask(int rideId, Context context) {
            this.rideId = rideId;
            this.context = context;
        }

        @Override
        public void onArrayResult(JSONArray array, String response_tag) {
            if (response_tag.equalsIgnoreCase("getAllRideMemberSummary")) {
                // members is created before the null check, so a null array still replaces the
                // field with an empty entity that is never inserted.
                members = new RideMemebersEntity();

                if (array != null) {
                    members.setRide_id(rideId);
                    members.setDetails(array.toString());

                    Logger.logInfo("MGR->", "rsp[TaskFetchBikersSummary]: " + rideId + " " + members.getRide_id());
                    MeldaNiaRoomDataBase.getInstance(context).getRideMembersDao().insert(members);
                }
            }
        }

        @Override
        public void onStringResult(String detail, String response_tag) {
        }

        @Override
        public void onObjectResult(JSONObject detail, String response_tag) {
        }

        @Override
        public void onError2(VolleyError error, String detail, String response_tag) {
        }

        @Override
        public void run() {
            Logger.logInfo("MGR->", "req[TaskFetchBikersSummary]: " + rideId);

            RideApiClient apiCall = new RideApiClient();
            apiCall.setErrorHandler(this);
            apiCall.fetchBikerSummary(rideId, "getAllRideMemberSummary");
        }
    }


    /**
     * Same setup as the Application constructor; the given context is kept as it is and passed on
     * to every task.
     */
    public RideSyncRepository(Context context) {
        this.context = context;
        database = MeldaNiaRoomDataBase.getInstance(context);
        new s<>();
        userSession = SecurePrefs.getInstance().getUserProfile();
    }

    @Override
    public void onArrayResult(final JSONArray array, String response_tag) {
        // The DAO is fetched on the calling thread and captured by the worker threads, which use
        // it only for fromJson; inserts go through database.
        RideDetailsDao dao = MeldaNiaRoomDataBase.getInstance(context).getRideDetailsDao();

        // Each entry is parsed on its own, so a JSONException is caught inside the loop and later
        // entries still run. Each parsed ride overwrites and saves the session's ride id, so after
        // the loop the session holds the last ride in the array. fetchRideDetails then starts one
        // more thread per ride to load the full record.
        if (response_tag.equalsIgnoreCase("getAllInProgressRidesByBikerID")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    userSession = SecurePrefs.getInstance().getUserProfile();

                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                JSONObject detail = array.getJSONObject(i);
                                if (detail != null) {
                                    RideDetailsEntity rideDetailsEntity = RideDetailsEntity.fromJson(detail, dao, context);
                                    if (rideDetailsEntity == null) {
                                        continue;
                                    }
                                    // Adds a minimal stats row only when none exists yet, so stats
                                    // rows already stored are not overwritten. Entries for which
                                    // fromJson returned null are skipped above.
                                    RideStatsEntity rideFromStats = database.getRideStatsDao().getStats((int) rideDetailsEntity.getRide_id());
                                    if (rideFromStats == null) {
                                        RideStatsEntity rideStatsEntity = new RideStatsEntity();
                                        rideStatsEntity.setTitle(rideDetailsEntity.getTitle());
                                        rideStatsEntity.setRideID((int) rideDetailsEntity.getRide_id());
                                        rideStatsEntity.setRideInProgress(true);
                                        rideStatsEntity.setStartDate(rideDetailsEntity.getStart_date());
                                        rideStatsEntity.setSeconds_since_epoch(rideDetailsEntity.getSeconds_since_epoch());
                                        database.getRideStatsDao().insert(rideStatsEntity);
                                    }

                                    // The details row is written after the stats check; whether it
                                    // replaces an existing row depends on the DAO's insert.
                                    database.getRideDetailsDao().insert(rideDetailsEntity);
                                    userSession.setRideId((int) rideDetailsEntity.getRide_id());
                                    SecurePrefs.getInstance().saveUserProfile(userSession);
                                    fetchRideDetails(rideDetailsEntity.getRide_id());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        } else if (response_tag.equalsIgnoreCase("getAllRidesByBikerID")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Parsing is delegated to RideRepository.parseRides, and a null or empty list
                    // writes nothing. After the bulk insert, each ride whose biker status is
                    // RIDE_IN_PROGRESS becomes the session ride, so the last such ride wins. Each
                    // ride whose status is not 2 starts a details fetch and a members fetch, two
                    // threads per ride. For example, three rides with statuses 1, 2 and 3 start
                    // four threads.
                    List<RideDetailsEntity> rideDetailsEntity = RideRepository.parseRides(array, dao, context);

                    userSession = SecurePrefs.getInstance().getUserProfile();

                    if (rideDetailsEntity != null && rideDetailsEntity.isEmpty() == false) {
                        database.getRideDetailsDao().insertAll(rideDetailsEntity);

                        for (int i = 0; i < rideDetailsEntity.size(); i++) {
                            // Biker status and ride status are separate fields, so a ride can
                            // count as in progress here and still be skipped by the status check
                            // below.
                            if (rideDetailsEntity.get(i).getBiker_status() == BikeConstants.RIDE_IN_PROGRESS) {
                                userSession.setRideId((int) rideDetailsEntity.get(i).getRide_id());
                                SecurePrefs.getInstance().saveUserProfile(userSession);
                            }
                            if (rideDetailsEntity.get(i).getStatus() != 2) {
                                fetchRideDetails(rideDetailsEntity.get(i).getRide_id());
                                fetchRideMembers(rideDetailsEntity.get(i).getRide_id());
                            }
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public void onStringResult(String detail, String response_tag) {

    }

    @Override
    public void onObjectResult(JSONObject detail, String response_tag) {
    }

    @Override
    public void onError2(VolleyError error, String detail, String response_tag) {
    }
}
