/*
 * Loads ride stats, route locations and speed points for one ride, answering first from the local
 * Room cache and then, for speed points, from the server. Each result goes to a field object that
 * the matching load method returns as LiveData. Each load call stores the ride id in the shared
 * rideId field and starts an AsyncTask that reads the cache in the background and hands over its
 * result on completion. Server replies arrive through the CloudResultCallback methods, where
 * onObjectResult and onError2 switch on the type tag passed with each request to parse, store and
 * hand over the data. Cache writes run on plain background threads, so they may finish after the
 * matching result has been handed over.
 */
package uk.co.galdedex.mytriumph.rideplanner;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import c.b.a.a.d.i;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.AchivementsSpeedPointsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideStatsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.AchivementsSpeedPointsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.api.request.BaseApi;
import uk.co.galdedex.mytriumph.api.request.RideApi;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;
import uk.co.galdedex.mytriumph.ride.GeoPoint;

/**
 * This class will take care of fetching or getting data from the server
 * or from the local databso and it will be returen either cashe data
 * or latest server data
 */
public class RideDataRepository implements CloudResultCallback {
    /**
     * Each of these fields is created once in the constructor and returned by its load method on
     * every call, so repeated loads hand back the same object.
     */
    private s<ApiResult<RideStatsEntity>> rideStatsLiveData;
    private s<ApiResult<List<LocationEntity>>> locationsLiveData;
    private s<ApiResult<Map<i, GeoPoint>>> speedPointsLiveData;
    private RideStatsDao rideStatsDao;
    private s<ApiResult<String>> titleLiveData;
    private Context context;
    private BaseApi rideRequestSender;
    private UserSession userAccount;
    /**
     * Read by the loaders, parseSpeedPoints, requestSpeedPoints and the title and recalculate
     * handlers when they run, not when they are started, so a later load call with another id
     * changes what an earlier pending task reads.
     */
    private int rideId;

    // The values on the x-axis correspond to offsets of the points in the list.
    Map<i, GeoPoint> speedPointsMap = null;

    /**
     * The result objects are made once here, and the RideApi is given this object as its callback
     * target. The user profile is read once here and used later by requestSpeedPoints.
     */
    public RideDataRepository(Context context) {
        this.context = context;
        rideStatsDao = getRideStatsDao();
        rideStatsLiveData = new s<>();
        locationsLiveData = new s<>();
        titleLiveData = new s<>();
        speedPointsLiveData = new s<>();
        rideRequestSender = new RideApi();
        rideRequestSender.setErrorHandler(this);
        userAccount = SecurePrefs.getInstance().getUserProfile();
    }

    /**
     * Reads the route only from the cache; server replies tagged getRideRoute are handled in
     * onObjectResult.
     */
    public LiveData<ApiResult<List<LocationEntity>>> loadLocations(int rideId) {
        this.rideId = rideId;
        new LocationsLoader().execute();
        return locationsLiveData;
    }

    /**
     * Hands over only a cached stats row, if one exists; fresh stats arrive through the
     * recalculateRideStats and getRideStats replies.
     */
    public LiveData<ApiResult<RideStatsEntity>> loadRideStats(int rideId) {
        this.rideId = rideId;
        new RideStatsLoader().execute();
        return rideStatsLiveData;
    }

    /**
     * Cached points, if any, go out first and the server is then always asked, so an observer may
     * get two results from one call.
     */
    public LiveData<ApiResult<Map<i, GeoPoint>>> loadSpeedPoints(int rideId) {
        this.rideId = rideId;
        new SpeedPointsLoader().execute();
        return speedPointsLiveData;
    }

    /**
     * The rename goes through createRide with the tag refresh_update_ride; the returned object
     * later gets either the server's title or an error message.
     */
    public LiveData<ApiResult<String>> updateRideTitle(int rideId, final String title) {
        requestTitleUpdate(rideId, title);
        return titleLiveData;
    }

    private RideStatsDao getRideStatsDao() {
        return MeldaNiaRoomDataBase.getInstance(context).getRideStatsDao();
    }

    /**
     * Rebuilds the map from cached rows in list order, and LinkedHashMap keeps that order when
     * iterated. The key pairs the row's position with its stored speed, so rows with speeds 10 and
     * 12 give keys built from (0, 10) and (1, 12).
     */
    private LinkedHashMap<i, GeoPoint> convertToSpeedPointMap(
            List<AchivementsSpeedPointsEntity> speedPoints) {
        LinkedHashMap<i, GeoPoint> speedPointMap = new LinkedHashMap<>();
        for (int index = 0; index < speedPoints.size(); index++) {
            AchivementsSpeedPointsEntity speedPoint = speedPoints.get(index);
            // Add the speed point to the map.
            i speedPointKey = new i(index, speedPoint.getSpeed());
            GeoPoint rideLocation = new GeoPoint();
            rideLocation.setLatitude(speedPoint.getLatitude());
            rideLocation.setLongitude(speedPoint.getLongitude());
            speedPointMap.put(speedPointKey, rideLocation);
        }
        return speedPointMap;
    }

    /**
     * Builds the map and the cache rows in one pass over speed_data. Any missing key or bad
     * element ends the loop through the catch, which skips saveSpeedPoints and returns the points
     * read so far.
     */
    private LinkedHashMap<i, GeoPoint> parseSpeedPoints(JSONObject response) {
        LinkedHashMap<i, GeoPoint> speedPointMap = new LinkedHashMap<>();
        try {
            List<AchivementsSpeedPointsEntity> speedPointsEntries = new ArrayList<>();

            // Get the JSON array.
            JSONArray array = response.getJSONArray("speed_data");

            for (int index = 0; index < array.length(); index++) {
                AchivementsSpeedPointsEntity speedPointsEntity = new AchivementsSpeedPointsEntity();
                // Get the current element.
                JSONObject speedPoint = array.getJSONObject(index);

                speedPointsEntity.setTimeStamp(speedPoint.getString("packettimestamp"));
                // max_ground_speed is read as an int and multiplied by 0.036, so 1000 gives 36.0;
                // the same value is stored in the row and used in the key.
                float speed = (float) (speedPoint.getInt("max_ground_speed") * 0.036);
                speedPointsEntity.setSpeed(speed);
                // Add the speed point to the map.
                i speedPointKey = new i(index, speed);
                GeoPoint rideLocation = new GeoPoint();
                rideLocation.setLatitude(speedPoint.getDouble("latitude"));
                rideLocation.setLongitude(speedPoint.getDouble("longitude"));
                // The ride id comes from the shared field, not from the response.
                speedPointsEntity.setRideID(rideId);
                speedPointsEntity.setLatitude(speedPoint.getDouble("latitude"));
                speedPointsEntity.setLongitude(speedPoint.getDouble("longitude"));
                speedPointsEntries.add(speedPointsEntity);
                speedPointMap.put(speedPointKey, rideLocation);
            }
            saveSpeedPoints(speedPointsEntries);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return speedPointMap;
    }

    /**
     * Runs the DAO query on the calling thread.
     */
    public RideDetailsEntity getRideDetails(int rideID) {
        RideDetailsDao rideDetailsDao =
                MeldaNiaRoomDataBase.getInstance(context).getRideDetailsDao();
        RideDetailsEntity rideDetailsEntity = rideDetailsDao.getRide(rideID);
        return rideDetailsEntity;
    }

    @Override
    public void onObjectResult(JSONObject response, final String _type) {
        switch (_type) {
            // Route points from the server use code 900, the same code LocationsLoader uses for
            // cached points.
            case "getRideRoute":
                // Cache the parsed location points and post them.
                List<LocationEntity> locations = parseLocations(response);
                saveLocations(locations);
                locationsLiveData.a(new ApiResult<>(900, null, locations));
                break;

            // Only a stats row already in the cache is changed; updateRideStats hands over the
            // updated row itself.
            case "getRideStats":
                Logger.logInfo("Achivements", _type);
                if (response != null) {
                    // Update the stored ride stats off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            updateRideStats(response);
                        }
                    }).start();
                }
                break;
            // Asks the server for fresh stats on the current rideId, using the profile read now
            // rather than userAccount; the reply comes back here tagged getRideStats.
            case "recalculateRideStats":
                UserSession userSession = SecurePrefs.getInstance().getUserProfile();
                rideRequestSender.getRideStats(rideId, userSession.getUserId(), "getRideStats");
                break;
            case "refresh_update_ride":
                try {
                    final String title = response.getString("title");
                    // The title is passed as both the message and the data, with code 200.
                    titleLiveData.a(new ApiResult<String>(200, title, title));

                    // Update the stored ride stats with the new title.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getRideStatsDao().observeStats(rideId);
                            RideStatsEntity rideStatsEntity = getRideStatsDao().getStats(rideId);
                            // getStats may return null for a ride with no cached stats, and then
                            // nothing is updated.
                            if (rideStatsEntity != null) {
                                rideStatsEntity.setTitle(title);
                                rideStatsDao.update(rideStatsEntity);
                            }
                        }
                    }).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // Server points use code 200, the same code as cached points, and parseSpeedPoints has
            // already started the cache write.
            case "getRideSpeedPoints":
                // Post the parsed speed points.
                LinkedHashMap<i, GeoPoint> speedPointMap = parseSpeedPoints(response);
                speedPointsLiveData.a(
                        new ApiResult<Map<i, GeoPoint>>(200, null, speedPointMap));
        }
    }

    /**
     * Static, so the ride id comes from the response's ride_id, not the shared field. Entries
     * whose latitude or longitude is missing or null are skipped. Coordinates are read with
     * getString and then parsed, so both numeric and string values work. Any exception returns the
     * points gathered up to that element.
     */
    public static List<LocationEntity> parseLocations(JSONObject response) {
        List<LocationEntity> locations = new ArrayList<LocationEntity>();
        try {
            int rideID = response.getInt("ride_id");
            JSONArray locationsArray = response.getJSONArray("location_data");

            if (response != null && locationsArray.length() != 0 && locationsArray != null &&
                    locationsArray.length() != 0) {
                for (int i = 0; i < locationsArray.length(); i++) {
                    JSONObject currentData = locationsArray.getJSONObject(i);
                    if (!currentData.isNull("latitude") && currentData.has("latitude") &&
                            !currentData.isNull("longitude") && currentData.has("longitude")) {
                        LocationEntity locationData = new LocationEntity();
                        locationData.rideID = rideID;
                        locationData.mLatitude = Double.parseDouble(currentData.getString("latitude"));
                        locationData.mLongitude = Double.parseDouble(currentData.getString("longitude"));
                        locations.add(locationData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return locations;
    }

    @Override
    public void onStringResult(String response, String _type) {
        // Nothing to do here.
    }

    @Override
    public void onArrayResult(JSONArray response, String _type) {
        // Nothing to do here.
    }

    /**
     * Only these three tags produce an error result; a failure for any other tag, such as
     * getRideStats, hands over nothing.
     */
    @Override
    public void onError2(VolleyError error, String message, String _type) {
        switch (_type) {
            case "getRideRoute":
                // Post an error result.
                locationsLiveData.a(new ApiResult<List<LocationEntity>>(
                        400, message, null));
                break;

            case "getRideSpeedPoints":
                // Post an error only if no cached speed points were loaded.
                if (speedPointsMap == null) {
                    speedPointsLiveData.a(new ApiResult<>(
                            400, message, null));
                }
                break;
            case "refresh_update_ride":
                // A 403 reply gets a fixed message; any other failure, including one with no
                // network response, passes the given message on.
                if (error.networkResponse != null && error.networkResponse.statusCode == 403) {
                    titleLiveData.a(new ApiResult<String>(400,
                            "Sorry, only the ride admin can edit ride details.", null));
                } else {
                    titleLiveData.a(new ApiResult<String>(400, message, null));
                }
        }
    }

    /**
     * Replaces the cached rows for the ride of the first entry, deleting before inserting, so the
     * cache holds only the latest list. A null or empty list leaves the old rows in place.
     */
    private void saveSpeedPoints(final List<AchivementsSpeedPointsEntity> speedPointsEntries) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Delete any cache entries for the ride.
                AchivementsSpeedPointsDao profileDao =
                        MeldaNiaRoomDataBase.getInstance(context).getAchivementsSpeedPointsDao();

                if (speedPointsEntries != null && !speedPointsEntries.isEmpty()) {
                    profileDao.deleteForRide(speedPointsEntries.get(0).getRideID());
                    profileDao.insertAll(speedPointsEntries);
                }
            }
        }).start();
    }


    /**
     * The band width goes to the server as the string "1300", and the reply arrives tagged
     * getRideSpeedPoints.
     */
    private void requestSpeedPoints() {
        int bandWidth = 1300;
        rideRequestSender.getSpeedPoints(rideId, userAccount.getUserId(), String.valueOf(bandWidth),
                "getRideSpeedPoints");
    }

    /**
     * doInBackground runs the query off the main thread and onPostExecute runs on the main thread.
     * The cached map is therefore built and handed over there, before the server request starts.
     */
    private class SpeedPointsLoader extends AsyncTask<Void, Void, Void> {
        List<AchivementsSpeedPointsEntity> speedPoints;

        @Override
        protected Void doInBackground(Void... voids) {
            AchivementsSpeedPointsDao speedPointsDao =
                    MeldaNiaRoomDataBase.getInstance(context).getAchivementsSpeedPointsDao();
            speedPoints = speedPointsDao.getPointsForRide(rideId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (speedPoints != null && speedPoints.size() > 0) {
                speedPointsMap = convertToSpeedPointMap(speedPoints);
                // Post the cached speed points.
                speedPointsLiveData.a(
                        new ApiResult<Map<i, GeoPoint>>(200, null, speedPointsMap));
            }
            // Runs even when cached points were found, so every load also refreshes from the
            // server.
            requestSpeedPoints();
        }
    }

    /**
     * Never asks the server. An empty cache gives code 400 with the message no_internet_connetion
     * and the empty list as data.
     */
    private class LocationsLoader extends AsyncTask<Void, Void, Void> {
        List<LocationEntity> locationPoints;

        @Override
        protected Void doInBackground(Void... voids) {
            locationPoints = MeldaNiaRoomDataBase.getInstance(context).getUserDao()
                    .getLocations(rideId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (locationPoints != null && locationPoints.size() > 0) {
                // Post the cached location points.
                locationsLiveData.a(new ApiResult<List<LocationEntity>>(900,
                        null, locationPoints));
            } else {
                // Post an error result.
                locationsLiveData.a(new ApiResult<List<LocationEntity>>(400,
                        "no_internet_connetion", locationPoints));
            }
        }
    }

    private void requestTitleUpdate(int rideId, String title) {
        rideRequestSender.createRide(rideId, title, "refresh_update_ride");
    }

    /**
     * Hands over nothing when no row is cached, so the observer waits for a server update.
     */
    private class RideStatsLoader extends AsyncTask<Void, Void, Void> {
        RideStatsEntity rideStatsEntity;

        @Override
        protected Void doInBackground(Void... voids) {
            RideStatsDao bikerDao = MeldaNiaRoomDataBase.getInstance(context).getRideStatsDao();
            rideStatsEntity = bikerDao.getStats(rideId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (rideStatsEntity != null) {
                rideStatsLiveData.a(
                        new ApiResult<RideStatsEntity>(900, null, rideStatsEntity));
            }
        }
    }

    private void saveLocations(final List<LocationEntity> locations) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MeldaNiaRoomDataBase.getInstance(context).getUserDao().insertLocations(locations);
            }
        }).start();
    }

    /**
     * Does synchronous DAO reads and writes, so it is called on a background thread, as
     * onObjectResult does. The row is looked up by the response's ride_id, which is 0 if absent.
     * If no row is cached, nothing changes.
     */
    public void updateRideStats(JSONObject rideResonse) {
        if (rideResonse == null) return;

        try {
            // Get the ride.
            int rideId = rideResonse.optInt("ride_id");
            RideStatsEntity rideStats = rideStatsDao.getStats(rideId);
            if (rideStats != null) {
                JSONObject achievementsData = null;
                // Distance and time come from achievement_data when that key exists, otherwise
                // from top-level fields, each set only if present. In the achievement_data branch
                // a missing time_duration gives NaN, because optDouble there has no fallback.
                if (rideResonse.has("achievement_data")) {
                    achievementsData = rideResonse.optJSONObject("achievement_data");
                    if (achievementsData != null) {
                        rideStats.distanceTravelled = achievementsData.optDouble("distance_travelled", 0);
                        rideStats.travelledTime = achievementsData.optDouble("time_duration");
                    }
                } else {
                    if (rideResonse.has("time_duration")) {
                        rideStats.travelledTime = rideResonse.optDouble("time_duration");
                    }
                    if (rideResonse.has("distance_travelled")) {
                        rideStats.distanceTravelled = rideResonse.optDouble("distance_travelled", 0.00);
                    }
                }

                // Up to three badges are read, each taking the url of its first image. A badge
                // without images throws JSONException, which skips the save and hand-over below.
                if (rideResonse.has("honored_badges")) {
                    JSONArray sticker = rideResonse.optJSONArray("honored_badges");
                    if (sticker != null) {
                        if (sticker.length() >= 1) {
                            JSONObject stickerOne = sticker.getJSONObject(0);
                            if (stickerOne != null) {
                                JSONArray images = stickerOne.getJSONArray("images");
                                rideStats.setStickerOne(images.getJSONObject(0).getString("url"));
                            }
                        }
                        if (sticker.length() >= 2) {
                            JSONObject stickerTwo = sticker.getJSONObject(1);
                            if (stickerTwo != null) {
                                JSONArray images = stickerTwo.getJSONArray("images");
                                rideStats.setStickerTwo(images.getJSONObject(0).getString("url"));
                            }
                        }

                        if (sticker.length() >= 3) {
                            JSONObject stickerThree = sticker.getJSONObject(2);
                            if (stickerThree != null) {
                                JSONArray images = stickerThree.getJSONArray("images");
                                rideStats.setStickerThree(images.getJSONObject(0).getString("url"));
                            }
                        }
                    }
                }

                // The row is saved before it is handed over with code 900.
                rideStatsDao.update(rideStats);

                rideStatsLiveData.a(new ApiResult<RideStatsEntity>(
                        900, null, rideStats));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
