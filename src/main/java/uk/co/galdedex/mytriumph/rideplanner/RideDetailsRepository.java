/*
 * Handles the ride stored under BikeConstants.RIDE_IN_PROGRESS, queues ride requests through
 * OfflineRideStore, and starts or stops background sending through ServiceScheduler and
 * PacketSender. New ride titles come from the current hour of the day. startOfflineSync binds the
 * ad hoc service and, when cloud sync is on, schedules the send job. resumeOfflineSync unbinds
 * that service and, when sync is on, starts a PacketSender on a new thread. The sync flag is read
 * from SecurePrefs on every call, so a change takes effect at the next call.
 */
package uk.co.galdedex.mytriumph.rideplanner;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RequestQueueEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.offline_framework.OfflineRideStore;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.api.request.RideApi;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.core.telemetry.PacketSender;
import uk.co.galdedex.mytriumph.core.telemetry.ServiceScheduler;

public class RideDetailsRepository {
    private Context context;
    private MeldaNiaRoomDataBase database;
    private RideDetailsDao rideDetailsDao;
    /**
     * One store per repository, built from the application context; both queue methods hand their
     * requests to it.
     */
    private OfflineRideStore offlineQueue = null;
    /**
     * Set only by observeCurrentRide.
     */
    private LiveData<RideDetailsEntity> rideDetailsLiveData = null;
    private s<ApiResult<LatLng>> locationLiveData;

    public RideDetailsRepository(Application application) {
        new CloudResultCallback() {
            @Override
            public void onArrayResult(JSONArray array, String response_tag) {

            }

            @Override
            public void onStringResult(String detail, String response_tag) {

            }

            @Override
            public void onObjectResult(JSONObject detail, String response_tag) {
                try {
                    JSONArray latestData = detail.getJSONArray("latest_data");
                    for (int i = 0; i < latestData.length(); i++) {
                        JSONObject point = latestData.getJSONObject(i);
                        LatLng latLng = new LatLng(point.optDouble("latitude"), point.optDouble("longitude"));
                        locationLiveData.a(new ApiResult<LatLng>(200, null, latLng));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError2(VolleyError error, String detail, String response_tag) {
                locationLiveData.a(new ApiResult<LatLng>(400, detail, null));
            }
        };
        // The Application is kept as the context for OfflineRideStore, PacketSender and
        // ServiceScheduler, so no shorter-lived context is held.
        context = application;
        database = MeldaNiaRoomDataBase.getInstance(application);
        rideDetailsDao = database.getRideDetailsDao();
        offlineQueue = new OfflineRideStore(context);
        new RideApi();
    }

    /**
     * Buckets the current hour of the device's default time zone. Hours 0 to 11 give morning,
     * exactly 12 gives noon, 13 to 16 give afternoon, and 17 to 23 give evening. For example,
     * 16:59 gives hour 16 and the afternoon string, while 17:00 gives evening. The strings come
     * from app resources, so they follow the app's language. The method is static and needs no
     * repository.
     */
    public static String getTimeOfDayRideTitle() {
        int timeOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String timeOfDayStr = null;

        if (timeOfDay < 12) {
            timeOfDayStr = MyTriumphApp.getInstance().getResources().getString(R.string.str_morning_ride);
        } else if (timeOfDay == 12) {
            timeOfDayStr = MyTriumphApp.getInstance().getResources().getString(R.string.str_noon_ride);
        } else if (timeOfDay < 17) {
            timeOfDayStr = MyTriumphApp.getInstance().getResources().getString(R.string.str_afternoon_ride);
        } else {
            timeOfDayStr = MyTriumphApp.getInstance().getResources().getString(R.string.str_evening_ride);
        }
        Logger.logInfo("RideOnRepo", timeOfDayStr);
        return timeOfDayStr;
    }

    /**
     * Starts PacketSender on a new thread so the caller is not blocked. No handle to the thread is
     * kept, so it cannot be joined or cancelled from here.
     */
    private void fetchRidesInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new PacketSender(context).start();
            }
        }).start();
    }

    public RideDetailsEntity getCurrentRideDetails() {
        return rideDetailsDao.getRideAt(BikeConstants.RIDE_IN_PROGRESS);
    }

    public void startOfflineSync() {
        if (SecurePrefs.getInstance().getUserProfile().isCloudSyncEnabled())
            ServiceScheduler.scheduleSendJob(context);
        // Binding happens whether or not cloud sync is enabled; only the scheduled send job
        // depends on the flag.
        ServiceScheduler.bindAdHocService(context);
    }

    public void resumeOfflineSync() {
        // Unbinding always comes first, before the sync check.
        ServiceScheduler.unbindAdHocService(context);
        if (SecurePrefs.getInstance().getUserProfile().isCloudSyncEnabled())
            fetchRidesInBackground();
    }

    /**
     * Each call runs a fresh DAO query and overwrites the field. LiveData returned earlier keeps
     * serving its own observers, but the field refers only to the latest one.
     */
    public LiveData<RideDetailsEntity> observeCurrentRide() {
        rideDetailsLiveData = rideDetailsDao.observeRide(BikeConstants.RIDE_IN_PROGRESS);
        return rideDetailsLiveData;
    }

    /**
     * Returns null both when no in-progress row exists and when that row's title is null.
     */
    public String getCurrentRideTitle() {
        String rideTitle = null;

        RideDetailsEntity rideDetails = rideDetailsDao.getRideAt(BikeConstants.RIDE_IN_PROGRESS);
        if (rideDetails != null) {
            rideTitle = rideDetails.getTitle();
        }
        return rideTitle;
    }

    /**
     * Builds a type 0 request for an unplanned ride of ride type 0, created now in UTC. The title
     * is the time-of-day string with its words capitalised.
     */
    public void queueRideCreation(String bike_vin, String bike_model_img) {
        String createdTime = AppUtils.currentUtcTimestamp();
        String rideTitle = AppUtils.capitalizeWords(getTimeOfDayRideTitle());

        RequestQueueEntity request = new RequestQueueEntity();
        request.setRide_title(rideTitle);
        request.setCreatedTime(createdTime);
        request.setRideType(0);
        request.setPlanned(false);
        // Reuses createdTime instead of reading the clock again, so the timestamp string and the
        // epoch seconds describe the same instant.
        request.setEpoch_time(AppUtils.parseIsoToSeconds(createdTime));
        request.setRequestType(0);
        request.setBike_vin(bike_vin);
        request.setBike_model_img(bike_model_img);

        offlineQueue.dispatchRequest(request);
    }

    /**
     * A type 2 request carries only the ride id and the caller's timestamp. Its title, bike and
     * epoch fields keep the RequestQueueEntity defaults.
     */
    public void queueRideRequest(long ride_id, String createdTime) {
        RequestQueueEntity request = new RequestQueueEntity();
        request.setRideID(ride_id);
        request.setCreatedTime(createdTime);
        request.setRequestType(2);

        offlineQueue.dispatchRequest(request);
    }
}
