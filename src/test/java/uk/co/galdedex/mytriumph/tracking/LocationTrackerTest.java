/*
 * Checks that LocationTracker passes GPS fixes to its listener only between the start and stop of
 * tracking, and that nothing starts while location is switched off. Each test gets a fresh tracker
 * over the application's content resolver and context. Its listener records ready, stopped and
 * each fix as latitude,longitude in one list, so the order of all events can be asserted at once.
 */
package uk.co.galdedex.mytriumph.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Free-ride and navigation tracking: GPS fixes reach the ride service while tracking. */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    /**
     * Shared with the listener built in setUp, and asserted whole at the end of each test.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;
    private LocationTracker tracker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only fine location is granted, which is enough for the fixes below to be delivered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tracker = new LocationTracker(new ContentDataSource(app.getContentResolver()), new ContextAdapter(app, 5000),
                new LocationTracker.LocationTrackerListener() {
                    public void onLocationChanged(Location location) {
                        // Doubles print in their shortest form, so 51.5 and -0.12 record as
                        // 51.5,-0.12.
                        events.add(location.getLatitude() + "," + location.getLongitude());
                    }
                    public void onTrackingReady() { events.add("ready"); }
                    public void onRideTrackingStopped() { events.add("stopped"); }
                });
    }

    /** One fix, after the 5 s the tracker asks between fixes. */
    private void fix(double lat, double lng) {
        // Advances the main looper's clock first, so each fix comes after the tracker's interval
        // between fixes.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(location);
        // Runs the looper so the fix reaches the listener before the method returns.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fixesReachTheListenerOnlyWhileTracking() {
        tracker.startTracking();
        fix(51.5, -0.12);
        fix(51.501, -0.121);
        tracker.stopTracking();
        // Sent after stopTracking, so this fix must not be recorded.
        fix(51.6, -0.2);
        // Ready comes before the fixes, and stopped comes last.
        assertEquals(List.of("ready", "51.5,-0.12", "51.501,-0.121", "stopped"), events);
    }

    @Test
    public void nothingStartsWhileLocationIsOff() {
        // Location mode is switched off in secure settings before starting.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        tracker.start();
        fix(51.5, -0.12);
        tracker.stop();
        // Empty: no ready, no fix and no stopped event at all.
        assertEquals(List.of(), events);
    }
}
