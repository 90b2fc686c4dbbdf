/*
 * Drives one signed-in rider through a whole free ride and checks each screen and the backend
 * along the way. The main activity is kept in a field so that the helpers tap, screen and text can
 * read its views and fragments. fix feeds GPS points through the shadow location manager on a
 * shared fix clock, and settle lets real time pass between steps. The ride service, the queue
 * upload job and the push service are built and called directly, because nothing else starts them
 * in this test. Backend state is read back through backend, which calls the API with the session's
 * token.
 */
package uk.co.galdedex.mytriumph.ride.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URL;
import java.time.Duration;
import java.time.Instant;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.AddBikeManualActivity;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.activities.SelectBikeActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.MaximusFCMMessagingService;
import uk.co.galdedex.mytriumph.app.dmonly.Services.AdHocRideService;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.offline_framework.OfflineStartStopService;
import uk.co.galdedex.mytriumph.app.ui.ride2.GraphFragment;
import uk.co.galdedex.mytriumph.app.ui.ride2.RideCompletedFragment;
import uk.co.galdedex.mytriumph.app.ui.ride2.ShareFragment;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/**
 * A free ride from the drawer: the bike chosen in the garage, four GPS fixes, Stop,
 * the summary, speed graph and share screens, then the queue upload and the telemetry reaching the
 * stand-in backend, the backend's copy synced by the ride's update push, and the ride back from
 * the ride log with its speed graph, and the sticker it earns on the achievements board.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeRideTest {

    /**
     * The Robolectric application, used for granting permissions, registering the service binding
     * and reaching system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set at the start of the test and read by every helper, so the helpers only work after
     * sign-in.
     */
    private MaximusMainActivity main;
    /**
     * Shared clock for the fixes. Each fix adds 5000 ms before stamping, so the four fixes fall 5,
     * 10, 15 and 20 s after the start, which is 15 s from the first to the last.
     */
    private long fixTime = System.currentTimeMillis();

    /**
     * Runs once after this class's tests, so the server does not outlive them.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aFreeRideReachesTheBackendOnceAndComesBackThroughTheRideLog() throws Exception {
        // Signs in through the launcher and returns the main activity that every later step acts
        // on.
        main = LauncherRun.signedInRider("ann@example.com");
        // The host's part: location granted, and the ride service's binder once the app binds it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The service is created here, and its binder is registered on the next line, so that when
        // the app binds AdHocRideService it connects to this same instance.
        AdHocRideService rideService = Robolectric.buildService(AdHocRideService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AdHocRideService.class),
                new ComponentName(app, AdHocRideService.class), rideService.onBind(null));

        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Menu items are selected by calling the activity's listener directly, rather than by
        // opening and tapping the drawer.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_current_ride));
        LauncherRun.waitFor(() -> main.findViewById(R.id.btnStartRideProgress) != null);
        main.findViewById(R.id.btnStartRideProgress).performClick();
        // The start button opened the garage for a result, and that pending request is handed to
        // chooseANewBike.
        chooseANewBike(shadowOf(main).getNextStartedActivityForResult());
        // Job id 1 is already pending once the bike is chosen, before any fix arrives.
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(1));   // the telemetry send job
        // Four fixes give three gaps of 0.001 degrees of latitude, about 111 m each.
        for (int i = 0; i < 4; i++) {
            fix(51.500 + i * 0.001);    // 111 m every 5 s; each fix says 25 m/s
        }
        // Leaving for the ride log and returning makes the ride screen rebuild its figures from
        // the running ride rather than from views it kept.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_ride_log));
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_current_ride));
        settle();
        // Back on the screen after a look at the ride log: 333 m in 15 s in the rider's default units.
        assertEquals("0.2 mi 49 mi/h", text(R.id.txtDistanceRideStatus) + " " + text(R.id.txtKMRideStatus) + " "
                + text(R.id.txtAvgSpeedRideStatus) + " " + text(R.id.txtAVGSpeedRideStatus));

        // Stopping moves to the summary, then each tap checks that the screen it leads to follows:
        // graph, back to summary, then share.
        tap(R.id.btnStopRideProgress, RideCompletedFragment.class);
        tap(R.id.iv_down_speed, GraphFragment.class);
        tap(R.id.cancel, RideCompletedFragment.class);
        tap(R.id.ic_share_achiv, ShareFragment.class);
        // The share card shows the distance in the rider's units too.
        assertEquals("0.2 mi", text(R.id.txtShareRideDistance) + " " + text(R.id.txtShareUnitDistance));

        // The host runs the queue upload job; the telemetry went to the gateway when the ride stopped.
        OfflineStartStopService upload = Robolectric.buildService(OfflineStartStopService.class).create().get();
        // The job parameters are unused here, so null is passed. The wait then polls the shadow
        // until the service reports the job finished.
        upload.onStartJob(null);
        LauncherRun.waitFor(() -> shadowOf(upload).getIsJobFinished());
        // Exactly one ride for this biker shows that the queue upload did not add a second copy of
        // the ride already sent on stop.
        JSONArray rides = new JSONArray(backend("rides/bikers/" + bikerId()));
        assertEquals(1, rides.length());
        JSONObject ride = rides.getJSONObject(0);
        // The duration is taken from the backend's own timestamps, and it is printed if the
        // assertion fails.
        Duration ridden = Duration.between(Instant.parse(ride.getString("biker_date_started")),
                Instant.parse(ride.getString("biker_date_finished")));
        assertTrue(ridden.toString(), ridden.getSeconds() < 60);
        // Delta 0, so the stats must hold exactly 0.33. That is the 333 m ridden, expressed in
        // kilometres.
        assertEquals(0.33, new JSONObject(backend("analytics/ride_stats/" + ride.getLong("id") + "/bikers/" + bikerId()
                + "/stats")).getDouble("distance_travelled"), 0);

        // The ride's update push (the host delivers it) syncs the backend's copy and its riders.
        Bundle push = new Bundle();
        // Carries the same type, ride id and biker id that the service reads from a real
        // ride-update push.
        push.putString("type", "ride-update-message");
        push.putString("ride_id", ride.getString("id"));
        push.putString("biker_id", String.valueOf(bikerId()));
        Robolectric.buildService(MaximusFCMMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        // The app's Room database, which the push handling fills.
        MeldaNiaRoomDataBase room = MeldaNiaRoomDataBase.getInstance(app);
        int rideId = ride.getInt("id");
        // Sync runs off the test thread, so the wait holds until both the members row exists and
        // the stored details carry the backend's date_created.
        LauncherRun.waitFor(() -> room.getRideMembersDao().getByRideId(rideId) != null
                && ride.optString("date_created").equals(room.getRideDetailsDao().getRide(rideId).getDate_created()));
        assertEquals(ride.getString("date_created"), room.getRideDetailsDao().getRide(rideId).getDate_created());
        assertTrue(room.getRideMembersDao().getByRideId(rideId).getDetails().contains("Ann Rider"));

        // The ride log now lists the ride that came back from the backend.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_ride_log));
        settle();
        RecyclerView log = main.findViewById(R.id.timeline_recycler_view);
        // A RecyclerView creates no child views until it is measured and laid out. Without this
        // step getChildAt(0) would be null.
        log.measure(0, 0);
        log.layout(0, 0, 1080, 1920);
        // The first row is the only ride. Clicking it opens the summary for that ride.
        log.getChildAt(0).findViewById(R.id.lay_timeline_main_content).performClick();
        LauncherRun.waitFor(() -> screen() instanceof RideCompletedFragment);
        tap(R.id.iv_down_speed, GraphFragment.class);
        LineChart chart = main.findViewById(R.id.chart1);
        LauncherRun.waitFor(() -> chart.getData() != null);
        // One chart entry per fix, four in all.
        assertEquals(4, chart.getData().getDataSets().get(0).getEntries().size());
        // Its average speed from the ride's stats, its top speed from the fixes' 25 m/s.
        assertEquals("49 mi/h 55 mi/h", text(R.id.tv_av_speed_value) + " " + text(R.id.tv_top_speed_value));

        // The finished ride earns its sticker group on the rider's board.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_acheivements));
        // The board fills asynchronously, so its adapter is polled before it is counted.
        settle();
        GridView board = main.findViewById(R.id.lg_stickes);
        LauncherRun.waitFor(() -> board.getAdapter() != null);
        // One group on the board, earned by the single finished ride.
        assertEquals(1, board.getAdapter().getCount());
    }

    /** In the garage opened for the ride: no bike yet, so one is added by hand and selected. */
    private void chooseANewBike(ShadowActivity.IntentForResult select) {
        // The request must target the garage before it is replayed as a real activity with the
        // same intent.
        assertEquals(SelectBikeActivity.class.getName(), select.intent.getComponent().getClassName());
        Activity garage = Robolectric.buildActivity(SelectBikeActivity.class, select.intent).setup().get();
        garage.findViewById(R.id.btn_add_manually).performClick();
        // The add button started AddBikeManualActivity from the garage, and that started intent is
        // used to build it.
        Activity add = Robolectric.buildActivity(AddBikeManualActivity.class, shadowOf(garage).getNextStartedActivity())
                .setup().get();
        ((EditText) add.findViewById(R.id.input_bike_make)).setText("Triumph");
        ((EditText) add.findViewById(R.id.input_bike_model)).setText("Speed Twin");
        ((EditText) add.findViewById(R.id.input_bike_year)).setText("2020");
        // Saving returns to the garage. The wait holds until the select button appears, which only
        // happens once a bike exists.
        add.findViewById(R.id.btn_save_bike).performClick();
        LauncherRun.waitFor(() -> garage.findViewById(R.id.btn_select_bike).isShown());
        garage.findViewById(R.id.btn_select_bike).performClick();
        // Feeds the garage's result code and data back to the main activity, as if the for-result
        // call had returned.
        shadowOf(main).receiveResult(select.intent, shadowOf(garage).getResultCode(), shadowOf(garage).getResultIntent());
        // Choosing a bike is done once the stored profile has tracking switched on.
        LauncherRun.waitFor(() -> SecurePrefs.getInstance().getUserProfile().isTrackingEnabled());
    }

    private void fix(double latitude) {
        // Moves the main looper's clock on by 5 s before each fix, so every fix arrives after the
        // update interval has passed.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(-0.12);
        // The fix reports 25 m/s, which is where the top speed comes from, independently of the
        // distance between points.
        location.setSpeed(25);
        location.setAccuracy(5);
        location.setTime(fixTime += 5000);
        // Stamps the fix with the shadow clock's elapsed realtime, so it is not older than the
        // looper time just advanced.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Delivers the fix to every listener registered with the location manager, which includes
        // the bound ride service.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        settle();
    }

    /** Lets the app's threads and the main looper run for a second. */
    private static void settle() {
        // Waits on wall-clock time, not the looper clock, so background threads get a real second
        // to finish their work.
        long until = System.currentTimeMillis() + 1000;
        LauncherRun.waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Taps a view of the screen shown and checks the screen it leads to. */
    private void tap(int view, Class<?> next) {
        // waitFor accepts any instance of next. The assertion that follows then requires the exact
        // class.
        main.findViewById(view).performClick();
        LauncherRun.waitFor(() -> next.isInstance(screen()));
        assertEquals(next, screen().getClass());
    }

    private Object screen() {
        // The fragment currently shown in the main content container.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_root);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * is missing from the current screen.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int bikerId() {
        // Read from the signed-in session each time it is called.
        return SecurePrefs.getInstance().getUserProfile().bikerId;
    }

    /** What the stand-in backend answers the rider's token for a core API path. */
    private static String backend(String path) {
        // The IOException is rethrown as an AssertionError, so a failed call fails the test with
        // its cause while callers need no throws clause.
        try {
            HttpsURLConnection call = (HttpsURLConnection) new URL("https://cloud.vendor.example/coreapi-v4/api/" + path).openConnection();
            // Uses the bearer token of the session stored by sign-in.
            call.setRequestProperty("Authorization", "Bearer " + SecurePrefs.getInstance().getUserProfile().getAccessToken());
            // Returns the whole body decoded with the platform charset.
            return new String(call.getInputStream().readAllBytes());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
