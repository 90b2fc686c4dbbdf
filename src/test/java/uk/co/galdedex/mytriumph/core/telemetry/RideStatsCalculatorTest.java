/*
 * Feeds a run of GPS fixes to the RideStatsCalculator singleton for a ride queued as started in
 * OfflineRideStore and tracked by it. It then checks the computed distance, travel time and
 * speeds, and the stats row stored in the room database for that ride. The fixes cover a first
 * fix, a normal step, an inaccurate fix, a slow fix and one after a long gap, so each rule shows
 * in the totals. The calculator and the database are both singletons, so they are reset around
 * every test. At the end, the database instance is also closed and cleared by reflection.
 */
package uk.co.galdedex.mytriumph.core.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RequestQueueEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.app.offline_framework.OfflineRideStore;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/** Ride statistics: fixes of a started ride become distance, time and speeds stored with the ride. */
@RunWith(RobolectricTestRunner.class)
public class RideStatsCalculatorTest {
    /**
     * Base fix time in milliseconds, to which each later fix adds its offset.
     */
    private static final long T0 = 1_700_000_000_000L;

    /** The database file and the calculator outlive a test, so each test starts and ends with none of a ride. */
    @Before
    public void emptyDatabase() {
        RideStatsCalculator.getInstance().reset();
        MeldaNiaRoomDataBase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
    }

    @After
    public void endRide() throws Exception {
        RideStatsCalculator.getInstance().reset();
        MeldaNiaRoomDataBase db = MeldaNiaRoomDataBase.getInstance(RuntimeEnvironment.getApplication());
        db.clearAllTables();
        db.close();
        // Clearing the private static instance makes the next getInstance open a new database
        // instead of handing back the closed one.
        Field instance = MeldaNiaRoomDataBase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void fixesOfTheRunningRideBecomeStoredStats() {
        Application app = RuntimeEnvironment.getApplication();
        UserSession user = new UserSession();
        user.userName = "ann";
        SecurePrefs.getInstance().saveUserProfile(user);
        // The ride start as RideManager.queueRideStart queues it, and the ride the session tracks.
        OfflineRideStore store = new OfflineRideStore(app);
        RequestQueueEntity start = new RequestQueueEntity();
        start.setRideID(41);
        start.setRequestType(1);
        store.handleRequest(start, null);
        // The stored row is read back under this tracked id, 41, so the calculator's stats must be
        // saved against it.
        store.setTrackedRideId(41);

        fix(51.500, 5, 10, T0);                  // first fix: only remembered
        fix(51.501, 5, 10, T0 + 10_000);         // about 111 m in 10 s
        fix(52.000, 50, 10, T0 + 20_000);        // inaccurate: ignored
        fix(51.600, 5, 1, T0 + 30_000);          // standing still: ignored
        fix(51.502, 5, 12, T0 + 10_000 + 11 * 60_000); // after an 11 min gap: distance only

        RideStatsCalculator stats = RideStatsCalculator.getInstance();
        // Two accepted steps of 0.001 degrees latitude, about 111.2 m each, give 222.4 m. The last
        // step is measured from 51.501, the last accepted fix, not from the ignored 52.0 or 51.6
        // fixes.
        assertEquals(222.4, stats.getDistance(), 0.5);
        // Only the first 10 s step counts: the step after the 11 minute gap adds distance but no
        // time.
        assertEquals(10.0, stats.getTravelTime(), 0);
        // The largest speed, 12 m/s from the last fix, times 3.6 gives 43.2 km/h, so a fix after a
        // gap still counts towards the maximum.
        assertEquals(43.2, stats.getMaxSpeed(), 0.01);
        // The full distance is divided by the travel time in hours: 222.4 over 10/3600 gives about
        // 80,064.
        assertEquals(stats.getDistance() / (10.0 / 3600), stats.getAverageSpeed(), 0.01); // metres per hour

        RideStatsEntity stored = MeldaNiaRoomDataBase.getInstance(app).getRideStatsDao().getStats(41);
        assertEquals(stats.getDistance(), stored.getDistanceTravelled(), 0);
        assertEquals(10.0, stored.getTravelledTime(), 0);
        // The last good location is the last accepted fix at 51.502, not either ignored fix.
        assertEquals(51.502, stored.getLastGoodLocation().mLatitude, 0);
        assertTrue(stored.isRideInProgress());
    }

    /** One GPS fix handed to the calculator as AdHocRideService and DMService hand it on. */
    private static void fix(double latitude, float accuracy, float speed, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        // Every fix shares this longitude, so all distances come from latitude alone.
        location.setLongitude(-0.12);
        location.setAccuracy(accuracy);
        location.setSpeed(speed);
        location.setTime(time);
        RideStatsCalculator calculator = RideStatsCalculator.getInstance();
        // The context is set on every call, so the shared calculator has one before its first
        // update.
        calculator.setContext(RuntimeEnvironment.getApplication());
        calculator.updateStats(location);
    }
}
