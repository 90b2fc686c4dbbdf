/*
 * Runs NavigationManager against Robolectric's shadow location manager and records every callback
 * in the order it arrives.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import app.navigation.callback.NavigationCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Route progress: the phone's GPS makes navigation ready and reports each position. */
@RunWith(RobolectricTestRunner.class)
public class NavigationManagerTest {

    @Test
    public void aGpsFixMakesNavigationReady() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location permission is granted before start so the manager can request GPS updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // States and positions are recorded as strings in one list, so the test checks their order
        // as well as their values.
        final List<String> seen = new ArrayList<>();
        NavigationManager manager = new NavigationManager(app, new NavigationCallback() {
            public void onStateChanged(NavigationStatus.NavigationState state) { seen.add(String.valueOf(state)); }
            public void onLocationUpdated(Location location) { seen.add(location.getLatitude() + "," + location.getLongitude()); }
        });
        manager.start();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.48);
        fix.setLongitude(-2.24);
        fix.setTime(System.currentTimeMillis());
        // The fix is given a current realtime timestamp along with its wall-clock time.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling the main looper runs the callbacks queued by the simulated fix before stop is
        // called.
        ShadowLooper.idleMainLooper();
        manager.stop();
        // Connecting the GPS makes navigation ready; each later GPS state and the fix are reported.
        assertEquals(List.of("NAVIGATION_STATE_READY", "53.48,-2.24", "NAVIGATION_STATE_READY",
                "NAVIGATION_STATE_READY"), seen);
    }
}
