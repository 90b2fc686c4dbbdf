/*
 * Loads the member summary of one ride from the server and hands it out through a single
 * observable holder created in the constructor. loadRideMembers records the ride id and sends the
 * request. A successful array reply is stored as one row holding the raw JSON text and is then
 * passed to the holder, while a failed request passes the row already stored for that ride
 * instead. The ride id field is shared between the request and its callbacks.
 */
package uk.co.galdedex.mytriumph.rideplanner;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideMembersDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideMemebersEntity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.api.request.RideApiClient;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

public class RideMembersManager implements CloudResultCallback {
    private Context context;
    private s<RideMemebersEntity> rideMembersLiveData;
    private MeldaNiaRoomDataBase database;
    private RideDetailsDao rideMembersDao;
    RideMemebersEntity rideMembers;
    private int rideId;

    public RideMembersManager(final Context context) {
        this.context = context;
        database = MeldaNiaRoomDataBase.getInstance(this.context);
        rideMembersDao = database.getRideDetailsDao();
        rideMembersLiveData = new s<>();
    }

    public LiveData<RideMemebersEntity> loadRideMembers(long rideId) {
        // The id is narrowed to int, and replies are stored under whatever id the latest call set,
        // since the callbacks read this field when they run.
        this.rideId = (int) rideId;
        Logger.logInfo("MGR->", "rsp: " + this.rideId);

        RideApiClient api = new RideApiClient();
        api.setErrorHandler(this);
        api.fetchBikerSummary(rideId, "getAllRideMemberSummary");
        // The same holder object is returned on every call.
        return rideMembersLiveData;
    }

    public RideDetailsEntity getRideDetails(long rideId) {
        // Runs the query on the calling thread.
        return rideMembersDao.getRide(rideId);
    }

    @Override
    public void onStringResult(String response, String tag) {

    }

    @Override
    public void onObjectResult(JSONObject response, String tag) {

    }

    @Override
    public void onArrayResult(JSONArray response, String tag) {
        if (tag.equalsIgnoreCase("getAllRideMemberSummary")) {
            rideMembers = new RideMemebersEntity();
            if (response != null) {
                rideMembers.setRide_id(rideId);
                // The whole array is kept as its JSON string, not split into fields.
                rideMembers.setDetails(response.toString());
                Logger.logInfo("MGR->", "rsp: " + rideId + " " + rideMembers.getRide_id());

                // The insert and the hand-off to the holder run on a new thread, insert first.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MeldaNiaRoomDataBase.getInstance(context).getRideMembersDao().insert(rideMembers);
                        rideMembersLiveData.a(rideMembers);
                    }
                });
                thread.start();
            }
        }
    }

    @Override
    public void onError2(VolleyError error, String tag, String method) {
        // Matches on the method argument, and the cached lookup runs on the calling thread.
        if (method.equalsIgnoreCase("getAllRideMemberSummary")) {
            RideMembersDao routeDao = MeldaNiaRoomDataBase.getInstance(context).getRideMembersDao();
            rideMembersLiveData.a(routeDao.getByRideId(rideId));
        }
    }

    public long getBikerId() {
        BikerEntity bikerEntity = MeldaNiaRoomDataBase.getInstance(context).getBikerDao2().getBiker();
        if (bikerEntity != null) {
            return bikerEntity.getId();
        }
        // Returns -1 when no biker row exists.
        return -1;
    }
}
