/*
 * Keeps a local, paged list of ride statistics and fills it from ride JSON. parseRides turns a
 * JSON array into RideStatsEntity rows. parseAndSaveRides does the same and then inserts all rows
 * on a new thread. getRidesPaged exposes the stored rows through the Android paging library in
 * pages of 10. cloudResultCallback sends array responses to parseAndSaveRides with
 * Integer.MAX_VALUE as the page, which makes parseRides derive each page from the array index, and
 * turns errors into a 400 result on resultLiveData. Single saves and deletes go straight to the
 * DAO on the caller's thread.
 */
package uk.co.galdedex.mytriumph.rideplanner;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.dto.ride.TimelineDetails;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class RideStatsRepository {

    /**
     * These fields are package-private, so other classes in this package can reach them directly.
     */
    Context context;
    MeldaNiaRoomDataBase database;
    s<ApiResult<RideStatsEntity>> resultLiveData;

    /**
     * The database is fetched once here, but saveRides, saveRide and deleteRide call getDatabase
     * again. Both paths use MeldaNiaRoomDataBase.getInstance with the same stored context.
     */
    public RideStatsRepository(Context context) {
        this.context = context;
        database = getDatabase();

        SecurePrefs.getInstance().getUserProfile();
        resultLiveData = new s<>();
    }

    private MeldaNiaRoomDataBase getDatabase() {
        return MeldaNiaRoomDataBase.getInstance(context);
    }

    private DataSource.Factory<Integer, RideStatsEntity> createRideStatsFactory() {
        return database.getRideStatsDao().getPagedStats(false);
    }

    /**
     * Every call makes a new builder and a new LiveData with page size 10, so each caller gets its
     * own LiveData over the same DAO query.
     */
    public LiveData<PagedList<RideStatsEntity>> getRidesPaged() {
        LivePagedListBuilder<Integer, RideStatsEntity> builder = new LivePagedListBuilder<>(createRideStatsFactory(), 10);

        database.getRideStatsDao();
        return builder.build();
    }

    /**
     * Parsing and insertion run one after the other on a new thread, so rows reach the DAO only
     * after the whole array is parsed. The caller returns at once and gets no completion signal.
     * array and page are captured by the Runnable, which requires them to be effectively final.
     */
    public void parseAndSaveRides(final JSONArray array, int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RideStatsEntity> ridesList = parseRides(array, page);
                saveRides(ridesList);
            }
        }).start();
    }

    private CloudResultCallback cloudResultCallback = new CloudResultCallback() {
        @Override
        public void onArrayResult(JSONArray array, String response_tag) {
            // Integer.MAX_VALUE means no page was given, so parseRides computes each ride's page
            // from its position in the array.
            parseAndSaveRides(array, Integer.MAX_VALUE);
        }

        @Override
        public void onStringResult(String detail, String response_tag) {

        }

        @Override
        public void onObjectResult(JSONObject detail, String response_tag) {

        }

        @Override
        public void onError2(VolleyError error, String detail, String response_tag) {
            // Every error becomes status 400 with the fixed message key shown here, whatever the
            // VolleyError held.
            resultLiveData.a(new ApiResult<RideStatsEntity>(400, "no_internet_connetion", null));
        }
    };

    /**
     * Runs insertAll on the calling thread; parseAndSaveRides supplies the worker thread.
     */
    private void saveRides(List<RideStatsEntity> ridesList) {
        getDatabase().getRideStatsDao().insertAll(ridesList);
    }

    /**
     * Static so it can run without a repository. A JSONException outside badge parsing stops the
     * loop and returns the rides parsed so far. Each ride's page is set only when it has an
     * achievement_data object.
     */
    public static List<RideStatsEntity> parseRides(JSONArray array, int page) {
        List<RideStatsEntity> ridesList = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                TimelineDetails timelineDetails = new TimelineDetails();
                // getJSONObject throws if element i is not an object, which ends the whole loop
                // through the outer catch.
                JSONObject ride_obj = array.getJSONObject(i);

                if(ride_obj != null) {
                    RideStatsEntity rideStatsEntity = new RideStatsEntity();

                    // Missing fields fall back to defaults: ride_id becomes 0, and title and start
                    // date become empty strings. The epoch seconds are parsed from whatever start
                    // date string was stored.
                    rideStatsEntity.setRideID(ride_obj.optInt("ride_id"));
                    rideStatsEntity.setTitle(ride_obj.optString("ride_title", ""));
                    rideStatsEntity.setStartDate(ride_obj.optString("ride_start_date", ""));
                    rideStatsEntity.setSeconds_since_epoch(AppUtils.parseIsoToSeconds(rideStatsEntity.getStartDate()));

                    if (ride_obj.has("achievement_data")) {
                        JSONObject achievement_data_obj = ride_obj.optJSONObject("achievement_data");

                        if (achievement_data_obj != null) {
                            // Distance defaults to 0 when absent. time_duration has no default, so
                            // org.json's optDouble returns NaN when it is missing.
                            rideStatsEntity.setDistanceTravelled(achievement_data_obj.optDouble("distance_travelled", 0));

                            // With page equal to MAX_VALUE, the page is the index divided by 20
                            // with integer division. Indexes 0 to 19 give page 0, 20 to 39 give
                            // page 1, and index 45 gives 45 / 20 = 2. The index counts every array
                            // entry, including entries with no achievement data.
                            if (page == Integer.MAX_VALUE) {
                                Logger.logInfo("RideLogs", "" + (i / 20));
                                rideStatsEntity.setPage(i / 20);
                            } else {
                                rideStatsEntity.setPage(page);
                            }
                            rideStatsEntity.setTravelledTime(achievement_data_obj.optDouble("time_duration"));
                        }
                    }
                    // Badge parsing has its own catch. A bad badge still lets the ride be added
                    // below and the loop go on, and any stickers already set on the ride are kept.
                    try {
                    if (ride_obj.has("honored_badges")) {
                        JSONArray honoredBadges = ride_obj.optJSONArray("honored_badges");

                        if (honoredBadges != null) {

                            // Only the first three badges are read, each into its own sticker slot
                            // from the url of its first image. Extra badges are ignored, and with
                            // fewer badges the later stickers stay unset.
                            if (honoredBadges.length() >= 1) {
                                JSONObject honorBadge = honoredBadges.getJSONObject(0);
                                if (honorBadge != null) {
                                    // getJSONArray and getString throw if a badge lacks images or
                                    // a url. That exception skips this ride's remaining badges.
                                    JSONArray imgArr = honorBadge.getJSONArray("images");
                                    rideStatsEntity.setStickerOne(imgArr.getJSONObject(0).getString("url"));
                                }
                            }

                            if (honoredBadges.length() >= 2) {
                                JSONObject honorBadge = honoredBadges.getJSONObject(1);
                                if (honorBadge != null) {
                                    JSONArray imgArr = honorBadge.getJSONArray("images");
                                    rideStatsEntity.setStickerTwo(imgArr.getJSONObject(0).getString("url"));
                                }
                            }

                            if (honoredBadges.length() >= 3) {
                                JSONObject honorBadge = honoredBadges.getJSONObject(2);
                                if (honorBadge != null) {
                                    JSONArray imgArr = honorBadge.getJSONArray("images");
                                    rideStatsEntity.setStickerThree(imgArr.getJSONObject(0).getString("url"));
                                }
                            }
                        }
                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ridesList.add(rideStatsEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ridesList;
    }

    /**
     * Only the error branch of cloudResultCallback sets a value on this field.
     */
    public LiveData<ApiResult<RideStatsEntity>> getRideStatsResult() {
        return resultLiveData;
    }

    public void saveRide(RideStatsEntity rideStatsEntity) {
        getDatabase().getRideStatsDao().save(rideStatsEntity);
    }

    public void deleteRide(RideStatsEntity rideStatsEntity) {
        getDatabase().getRideStatsDao().delete(rideStatsEntity);
    }
}
