/*
 * Supplies ride data to the graph and share screens, and builds the shareable image.
 * parseArguments stores the ride id in a static field, and the stats LiveData is static too.
 * Because of this, each fragment's own instance works on the same ride and stats. init must run
 * before the loaders, since it sets the repositories and creates imageResult. For a snapshot,
 * onSnapshotReady joins the map bitmap with a capture of the layout given to setChartContainer,
 * saves it to the file chosen there, and passes a 200 result holding that file to imageResult.
 */
package uk.co.galdedex.mytriumph.app.ui.ride2;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.s;

import c.b.a.a.d.i;

import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.share.ShareUtils;
import uk.co.galdedex.mytriumph.ride.GeoPoint;
import uk.co.galdedex.mytriumph.rideplanner.BikeRepository;
import uk.co.galdedex.mytriumph.rideplanner.RideDataRepository;

public class RideGraphViewModel extends ViewModel implements GoogleMap.SnapshotReadyCallback {


    private LinearLayout chartContainer;
    /**
     * The weak reference does not keep the layout alive. If the layout has been collected,
     * onSnapshotReady captures a null container.
     */
    private WeakReference<LinearLayout> chartContainerRef;
    private RideDataRepository repository;
    private BikeRepository rideRepository;
    public static LiveData<ApiResult<RideStatsEntity>> rideStatsLiveData;
    /**
     * The ride id stays 0 until parseArguments finds a "ride_id" value.
     */
    private static int rideId;
    public s<ApiResult<File>> imageResult;
    private File imageFile = null;


    /**
     * Each call creates a fresh imageResult, so observers attached to the previous one receive
     * nothing further.
     */
    public void init(RideDataRepository repository, Application application) {
        this.repository = repository;
        this.imageResult = new s<>();
        rideRepository = new BikeRepository(application);
    }

    public void loadRideStats() {
        // This replaces the static LiveData. Fragments observing it must subscribe after this call
        // to see the new stream.
        rideStatsLiveData = repository.loadRideStats(rideId);
    }

    public SettingsEntity getSettings() {
        return rideRepository.getBike();
    }

    public LiveData<ApiResult<Map<i, GeoPoint>>> getChartData() {
        return repository.loadSpeedPoints(rideId);
    }


    public void setChartContainer(LinearLayout chartContainer) {
        this.chartContainerRef = new WeakReference<>(chartContainer);
        // The image file is chosen here, so this must run before a snapshot arrives, or the bitmap
        // is saved with a null file.
        imageFile = ShareUtils.getScreenshotFile();
    }

    // The names below are the ones the ride summary calls for the members of this class.
    public void readArguments(Bundle bundle) {
        parseArguments(bundle);
    }

    public SettingsEntity getLatestRide() {
        return getSettings();
    }

    public void parseArguments(Bundle bundle) {
        if (bundle != null) {
            String id = bundle.getString("ride_id");
            // The id comes as a string. A missing key keeps the previous id, and a non-numeric
            // value makes parseInt throw NumberFormatException.
            if (id != null)
                rideId = Integer.parseInt(id);
            String title = bundle.getString("ride_title");
        }
    }

    public LiveData<ApiResult<List<LocationEntity>>> getLocations() {
        return repository.loadLocations(rideId);
    }

    // The stored ride id is used; the argument is ignored.
    public LiveData<ApiResult<String>> updateRideTitle(int rideId, String rideTitle) {
        return repository.updateRideTitle(this.rideId, rideTitle);
    }

    // Combines the map snapshot with the captured stats layout and saves it for sharing.
    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        // A null bitmap produces no result at all, so share observers wait with nothing delivered.
        if (bitmap != null) {
            try {
                LinearLayout container = chartContainerRef != null ? chartContainerRef.get() : null;
                Bitmap combined = ShareUtils.combineBitmaps(bitmap, ShareUtils.captureView(container));
                ShareUtils.saveBitmap(combined, imageFile);
                imageResult.a(new ApiResult<>(200, null, imageFile));
            } catch (Exception ex) {
                // Any failure in combining or saving is printed, and no result is sent to
                // imageResult.
                ex.printStackTrace();
            }
        }
    }
}
