package uk.co.galdedex.mytriumph.tracking;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * Pushes GPS fixes to its listener while tracking; used by the navigation service and the free
 * ride service. start/stop and startTracking/stopTracking are the same operations.
 */
public class LocationTracker implements LocationListener {

    public interface LocationTrackerListener {
        void onLocationChanged(Location location);

        default void onTrackingReady() {
        }

        default void onRideTrackingStopped() {
        }
    }

    private final ContentDataSource dataSource;
    private final ContextAdapter contextAdapter;
    private final LocationTrackerListener listener;
    /**
     * A second start and a stop before any start both do nothing, so the listener gets ready and
     * stopped once per cycle.
     */
    private boolean tracking = false;

    public LocationTracker(ContentDataSource dataSource, ContextAdapter contextAdapter, LocationTrackerListener listener) {
        this.dataSource = dataSource;
        this.contextAdapter = contextAdapter;
        this.listener = listener;
    }

    /**
     * Asks for GPS updates at the adapter's interval and tells the listener it is ready. Nothing
     * starts while location is off or not permitted.
     */
    @SuppressLint("MissingPermission")
    public void startTracking() {
        LocationManager manager = contextAdapter.getLocationManager();
        // If any check fails, it is only logged: the listener gets no callback and a later start
        // may try again.
        if (tracking || manager == null || !dataSource.isLocationEnabled() || !contextAdapter.hasLocationPermission()) {
            Logger.logInfo("LocationTracker", "tracking not started");
            return;
        }
        // A minimum distance of 0 paces updates by time alone. The main looper makes
        // onLocationChanged run on the main thread.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, contextAdapter.getIntervalMs(), 0, this, Looper.getMainLooper());
        // Set before onTrackingReady, so a stopTracking called from that callback takes effect.
        tracking = true;
        listener.onTrackingReady();
    }

    public void stopTracking() {
        if (!tracking) {
            return;
        }
        contextAdapter.getLocationManager().removeUpdates(this);
        tracking = false;
        // The listener is told only after the updates are removed.
        listener.onRideTrackingStopped();
    }

    public void start() {
        startTracking();
    }

    public void stop() {
        stopTracking();
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
