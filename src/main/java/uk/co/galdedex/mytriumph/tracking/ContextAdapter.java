package uk.co.galdedex.mytriumph.tracking;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * What the tracker needs from the context: the location service, the permission, and the time
 * between two fixes.
 */
public class ContextAdapter {

    /** Time between fixes when none is given, in milliseconds. */
    public static final int DEFAULT_INTERVAL_MS = 1000;

    private final Context context;
    private final int intervalMs;

    public ContextAdapter(Context context) {
        this(context, DEFAULT_INTERVAL_MS);
    }

    /**
     * intervalMs becomes the minimum time between positions in requestLocationUpdates. Its range
     * is not checked.
     */
    public ContextAdapter(Context context, int intervalMs) {
        this.context = context;
        this.intervalMs = intervalMs;
    }

    public LocationManager getLocationManager() {
        // May be null; LocationTracker checks for that before asking for updates.
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean hasLocationPermission() {
        // Only fine location counts; a grant of coarse location alone gives false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public int getIntervalMs() {
        return intervalMs;
    }
}
