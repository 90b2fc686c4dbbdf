/*
 * Drives ride planning end to end under Robolectric, against a local test server started once per
 * class. Helpers simulate GPS fixes, finger taps at screen points and place searches, and act as
 * the host by running job and caching services and by delivering new intents to the main screen.
 * Tests share state through the RideDetailsHolder singleton, which holds the planned ride, the
 * SecurePrefs profile and the Room database of the rule. Order matters: a phone fix is placed
 * before planning, the handlebar display is linked before Ride now, and the ride screen gets its
 * intent before the upload queue runs. displayOff releases the Bluetooth singletons in each test's
 * finally block.
 */
package uk.co.galdedex.mytriumph.app.ui.plan_ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;
import com.meldevo.app.communication.communication_protocol.CommandDispatcher;
import com.what3words.javasdk.Coordinates;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Year;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Backend;
import standin.HandlebarDisplay;
import standin.StandInServer;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.AppLogSync.BetaLogSync;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.activities.RideSaveActivity;
import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.SearchViaPointsActivity;
import uk.co.galdedex.mytriumph.app.maximus_database.data_model.PlannedRoute;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.InlineRoomRule;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BtDeviceEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.navigation.DMService;
import uk.co.galdedex.mytriumph.app.offline_framework.OfflineStartStopService;
import uk.co.galdedex.mytriumph.app.offline_framework.UploadLogFileService;
import uk.co.galdedex.mytriumph.app.ui.settings.ProfileViewModel;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.database.bike.MaximusDBHelper;
import uk.co.galdedex.mytriumph.ride.RideHolder;
import uk.co.galdedex.mytriumph.ride.RideMyGangFragment;
import uk.co.galdedex.mytriumph.ride.RideProgressRouteFragment;
import uk.co.galdedex.mytriumph.ride.RouteInfo;

/**
 * Ride planning from the plan start on the main screen of a rider signed in from the
 * launcher: place search, the route planner, Ride now with the ride and its log upload, and a ride
 * saved for later.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanRideActivityTest {

    /**
     * Vehicle number the handlebar display reports; displayLinked waits for the app to read this
     * exact value.
     */
    private static final String VIN = "SMTD40HF5LT123456";

    @Rule
    public final InlineRoomRule room = new InlineRoomRule();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static void placePhone(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location permission is granted first, so the app may read the simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Both wall time and elapsed-realtime are set, so the fix counts as current to code that
        // checks either clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    /** A fix moving along from one point to another, this fraction of the way, at this time. */
    private static void ride(JSONObject from, JSONObject to, double fraction, long time) throws Exception {
        // The app asks for a fix at most every so often.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The fix is a straight-line interpolation between the two points; for example, fraction
        // 0.4 puts it 40% of the way in both latitude and longitude.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(from.getDouble("lat") + fraction * (to.getDouble("lat") - from.getDouble("lat")));
        fix.setLongitude(from.getDouble("lng") + fraction * (to.getDouble("lng") - from.getDouble("lng")));
        fix.setTime(time);
        // A fixed speed and a tight accuracy, so each fix is kept as a moving, usable position.
        fix.setSpeed(16);
        fix.setAccuracy(5);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        settle();
    }

    private static void settle() throws InterruptedException {
        // About one second in total: each round sleeps 50 ms so background threads can post their
        // results, then runs what they posted on the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps a view where a finger would: in the middle of it, inside its parent. */
    private static void tap(View parent, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the parent's space; the up event comes 50 ms after the down, so it
        // reads as a tap rather than a long press.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the search and taps the first suggestion once it shows; returns the search screen. */
    private static SearchViaPointsActivity search(Intent intent, String text) throws Exception {
        SearchViaPointsActivity search = Robolectric.buildActivity(SearchViaPointsActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.src_planride_searchlocation)).setText(text);
        RecyclerView results = search.findViewById(R.id.rv_search_results);
        // Polls for up to 100 × 50 ms = 5 s until the results list shows a row.
        for (int i = 0; i < 100 && results.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = results.getChildAt(0);
        // A row's left and top are already relative to the RecyclerView, so half its size added
        // gives its centre in the list's coordinates.
        tap(results, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        settle();
        return search;
    }

    /** From the plan start on the main screen: a destination searched for opens the route planner. */
    private static PlanRideActivity plannerTo(MaximusMainActivity main, String destination) throws Exception {
        main.findViewById(R.id.src_planride_destination).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the started intent also removes it from the queue, so the next call to
        // getNextStartedActivity sees the planner that starts later.
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        SearchViaPointsActivity search = search(toSearch, destination);
        // Feeds the search screen's result back to the main screen as an activity result, which
        // makes it start the planner.
        shadowOf(main).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        PlanRideActivity planner = Robolectric.buildActivity(PlanRideActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The distance text stays empty until a route has come back, so a non-empty text means the
        // planner holds a route.
        LauncherRun.waitFor(() -> distanceShown(planner).length() > 0);
        return planner;
    }

    private static String distanceShown(PlanRideActivity planner) {
        return ((TextView) planner.findViewById(R.id.tv_distance_info)).getText().toString();
    }

    /** The metres of the route the planner holds for the ride. */
    private static long routeMetres() throws Exception {
        // The route is kept as Directions-style JSON; summing every leg of the first route counts
        // the stops too.
        JSONArray legs = new JSONObject(RideDetailsHolder.getInstance().getRide().getRoute())
                .getJSONArray("routes").getJSONObject(0).getJSONArray("legs");
        long metres = 0;
        for (int i = 0; i < legs.length(); i++) {
            metres += legs.getJSONObject(i).getJSONObject("distance").getLong("value");
        }
        return metres;
    }

    @Test
    public void aDestinationGivesRoutesToChooseFromInMiles() throws Exception {
        placePhone(53.8, -1.55);
        PlanRideActivity planner = plannerTo(LauncherRun.signedInRider("ann@example.com"), "Harrogate");
        // Whole miles from metres, for example 24,140 m / 1609.344 = 15.0, which rounds to "15
        // mi".
        assertEquals(Math.round(routeMetres() / 1609.344) + " mi", distanceShown(planner));
        // The screens' one-off location reads let the GPS go once a fix has come.
        placePhone(53.8, -1.55);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // No LocationTracker may still be registered for updates once the one-off reads have their
        // fix.
        for (LocationListener listener : shadowOf(locations).getRequestLocationUpdateListeners()) {
            assertFalse(listener instanceof uk.co.galdedex.mytriumph.app.utils.LocationTracker);
        }

        // The alternative bending to the left, tapped half way along it on the map.
        RideDetailsEntity ride = RideDetailsHolder.getInstance().getRide();
        double[] from = {ride.getSource().getLatitude(), ride.getSource().getLongitude()};
        double[] to = {ride.getDestination().getLatitude(), ride.getDestination().getLongitude()};
        // Midpoint pushed sideways by 15% of the span with dLat and dLng swapped; for a trip due
        // north (dLng 0, dLat 0.2) the offset is lng −0.03, west of the line, which is left when
        // heading north.
        LatLng middle = new LatLng((from[0] + to[0]) / 2 + (to[1] - from[1]) * 0.15, (from[1] + to[1]) / 2 - (to[0] - from[0]) * 0.15);
        Fragment maps = ((Fragment) planner.getSupportFragmentManager().findFragmentById(R.id.maps))
                .getChildFragmentManager().getFragments().get(0);
        // A one-element array lets the async callback hand the map out of the lambda; the idle
        // that follows runs that callback.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        // Screen pixels of the point inside the map view, so the tap lands where the alternative
        // route is drawn.
        Point at = map[0].getProjection().toScreenLocation(middle);
        String straight = distanceShown(planner);
        tap(maps.getView(), at.x, at.y);
        assertEquals(Math.round(routeMetres() / 1609.344) + " mi", distanceShown(planner));
        // Proves the tap switched routes: the shown distance has changed and still matches the
        // route now held.
        assertNotEquals(straight, distanceShown(planner));
    }

    /** Adds a stop on the planner through its search; returns the search screen. */
    private static SearchViaPointsActivity addStop(PlanRideActivity planner, String text) throws Exception {
        // Advances the main looper's clock by two seconds, so delayed work the planner posted runs
        // before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        planner.findViewById(R.id.btn_planride_addstops).performClick();
        return search(shadowOf(planner).getNextStartedActivity(), text);
    }

    private static List<RouteInfo> stops() {
        return new Gson().fromJson(RideDetailsHolder.getInstance().getRide().getWay_points(),
                new TypeToken<List<RouteInfo>>() {}.getType());
    }

    @Test
    public void theSameStopTwiceIsRefusedAndAThreeWordAddressIsFound() throws Exception {
        placePhone(53.8, -1.55);
        PlanRideActivity planner = plannerTo(LauncherRun.signedInRider("ann@example.com"), "Harrogate");
        SearchViaPointsActivity search = addStop(planner, "Knaresborough");
        // The search screen starts a fresh planner when it has a stop, and the test builds that
        // planner from its intent.
        planner = Robolectric.buildActivity(PlanRideActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(1, stops().size());

        addStop(planner, "Knaresborough");
        // A stop already on the route brings up an alert instead of being added, so the count
        // stays at one.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, stops().size());

        // Asks the app's own What3Words engine for the three words at a point, so the search text
        // is a real address for that engine.
        String words = MyTriumphApp.getInstance().getWhat3WordsEngine().convertTo3WA(new Coordinates(53.9, -1.4), "en").get();
        search = addStop(planner, words);
        RecyclerView results = search.findViewById(R.id.rv_search_results);
        String near = ((TextView) results.getChildAt(0).findViewById(R.id.secondaryText)).getText().toString();
        // The suggestion's second line must read "near", a place word, a comma and a two-letter
        // code; the text itself is the failure message.
        assertTrue(near, near.matches("near \\w+,[A-Z]{2}"));
        assertEquals(2, stops().size());
        // The second stop comes from the three-word search, so its provider and name are the words
        // rather than a place.
        assertEquals("W3W", stops().get(1).getLocationProvider());
        assertEquals(words, stops().get(1).getName());
    }

    @Test
    public void rideNowWithTheDisplayConnectedStartsTheRide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The display is switched on before sign-in, so the app can find it once the headset
        // profile connects.
        HandlebarDisplay display = LauncherRun.displayOn(VIN);
        try {
            MaximusMainActivity main = riderWithDisplay();
            PlanRideActivity planner = plannerTo(main, "Harrogate");
            String route = RideDetailsHolder.getInstance().getRide().getRoute();
            rideNow(planner);
            settle();
            // Ride now stores the ride locally with the planned route as its turn-by-turn route,
            // and puts its id in the profile.
            RideDetailsEntity stored = MeldaNiaRoomDataBase.getInstance(app).getRideDetailsDao().getLatestRide();
            assertEquals(route, stored.getTbt_route());
            assertEquals(stored.getRide_id(), SecurePrefs.getInstance().getUserProfile().getRideId());

            Intent started = rideScreen(main, planner);
            assertEquals("ride_started", started.getStringExtra("data"));
            settle();
            // The navigator's top fragment id must be 29 once the ride-started intent has been
            // handled.
            assertEquals(29, main.getFragmentNavigator().getTopFragId());
            assertNotNull(DMService.navigator);

            // The host runs the queue upload: the ride is made on the backend once, started, and
            // the app takes the backend's id for it.
            uploadQueue();
            int rideId = SecurePrefs.getInstance().getUserProfile().getRideId();
            // Reflection reaches the server instance started in startServer, to read what the
            // upload sent it.
            StandInServer standIn = ReflectionHelpers.getStaticField(StandInServer.class, "instance");
            JSONObject onBackend = standIn.backend().ride(rideId);
            assertEquals(stored.getTitle(), onBackend.getString("title"));
            assertEquals(1, onBackend.getInt("status"));
            // The local ride is looked up again under the server's id, which shows that the app
            // re-keyed it and kept its route.
            assertEquals(route, MeldaNiaRoomDataBase.getInstance(app).getRideDetailsDao().getRide(rideId).getTbt_route());
            // An empty request queue means every queued call was sent during the upload.
            assertNull(MeldaNiaRoomDataBase.getInstance(app).getRequestQueueDao().getLatest());

            // Riding along the route: the display gets the distance to the coming
            // maneuver as it shrinks.
            JSONObject leg = new JSONObject(route).getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);
            JSONObject step = leg.getJSONArray("steps").getJSONObject(0);
            JSONObject from = leg.getJSONObject("start_location");
            JSONObject to = leg.getJSONObject("end_location");
            long start = System.currentTimeMillis();
            for (int i = 0; i <= 4; i++) {
                // Five fixes at fractions 0 to 0.4, each four minutes apart; the last one falls 16
                // minutes after the first.
                ride(from, to, i / 10.0, start + i * 240_000L);
            }
            // Only the first three digits of the rounded remaining metres are compared, so a value
            // of at least 100 m is expected.
            int metres = step.getJSONObject("distance").getInt("value");
            // 40% of the way along the leg, the first step is the leg's first half: 20% of it is left.
            assertNotNull(display.awaitReceived("cp_update_current_manuever_distance_unit|2|"
                    + String.valueOf(Math.round(metres * 0.2)).substring(0, 3), 5000));
            // The street the coming maneuver leads onto, as the route names it.
            String street = leg.getJSONArray("steps").getJSONObject(1).getString("html_instructions").replaceAll(".*<b>(.*)</b>", "$1");
            assertTrue(display.awaitReceived("cp_street_name|2|", 5000).endsWith("|" + street));

            // Another rider of the ride starts it on his phone.
            long bob = standIn.backend().addRider("bob@example.com", "Secret-123", "Bob Rider", null);
            standIn.backend().addPhone("bob@example.com", "07700900456");
            // Starts the other rider 20% of the way along the leg, between the first fix and the
            // last.
            LatLng bobAt = new LatLng(from.getDouble("lat") + 0.2 * (to.getDouble("lat") - from.getDouble("lat")),
                    from.getDouble("lng") + 0.2 * (to.getDouble("lng") - from.getDouble("lng")));
            standIn.backend().startRide(rideId, bob, bobAt.latitude, bobAt.longitude);

            // The drawer's Current ride: the ride with its tabs, its stats counted from the fixes,
            // 40% of the leg in 16 minutes, in miles and, once the rider chooses them in Settings,
            // in kilometres.
            double ridden = 0.4 * leg.getJSONObject("distance").getDouble("value");
            LauncherRun.openFromDrawer(main, R.id.nav_current_ride);
            settle();
            assertRideStats(main, ridden / 1609.344, "mi");
            LauncherRun.openFromDrawer(main, R.id.nav_my_support);
            main.findViewById(R.id.txt_distance_unit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
            ((RadioGroup) choices.getChildAt(0).findViewById(R.id.text1)).getChildAt(1).performClick();
            LauncherRun.openFromDrawer(main, R.id.nav_current_ride);
            settle();
            assertRideStats(main, ridden / 1000, "km");
            TabLayout tabs = main.findViewById(R.id.tab_current_ride);
            assertEquals(View.VISIBLE, tabs.getVisibility());
            // Ride time is counted from the fixes' own times, 0 to 16 minutes, and not from wall
            // time.
            assertEquals("00:16", ((TextView) main.findViewById(R.id.txtTimeRideStatus)).getText().toString());
            // Its route and its riders.
            tabs.getTabAt(1).select();
            settle();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_ride_root)
                    instanceof RideProgressRouteFragment);
            tabs.getTabAt(2).select();
            settle();
            Fragment gang = main.getSupportFragmentManager().findFragmentById(R.id.fragment_ride_root);
            assertTrue(gang instanceof RideMyGangFragment);
            // Bob on the map; tapping him shows his name and phone.
            Fragment gangMap = gang.getChildFragmentManager().findFragmentById(R.id.ride_group_map);
            GoogleMap[] map = new GoogleMap[1];
            ((SupportMapFragment) gangMap).getMapAsync(m -> map[0] = m);
            shadowOf(Looper.getMainLooper()).idle();
            // Waits until the fragment's private marker map holds a rider, so the tap has a marker
            // to hit.
            LauncherRun.waitFor(() -> !((Map<?, ?>) ReflectionHelpers.getField(gang, "riderMarkers")).isEmpty());
            Point bobOnMap = map[0].getProjection().toScreenLocation(bobAt);
            tap(gangMap.getView(), bobOnMap.x, bobOnMap.y);
            assertEquals("Bob Rider", ((TextView) main.findViewById(R.id.tv_biker_name_call)).getText().toString());
            assertEquals("07700900456", ((TextView) main.findViewById(R.id.tv_biker_phone)).getText().toString());
            // When his phone last said where he was: a moment ago, in this phone's time.
            Date said = new SimpleDateFormat("hh:mm a dd/MM yyyy").parse(((TextView) main.findViewById(R.id.last_update)).getText()
                    + " " + Calendar.getInstance().get(Calendar.YEAR));
            assertTrue(Math.abs(said.getTime() - System.currentTimeMillis()) < 10 * 60_000L);
            // Its status: the temperature where the rider is, from the weather service.
            tabs.getTabAt(3).select();
            settle();
            // A halfway fix at 20 minutes, which the shown place must echo.
            ride(from, to, 0.5, start + 20 * 60_000L);
            LauncherRun.waitFor(() -> ((TextView) main.findViewById(R.id.tv_temp_current_stop)).getText().toString().endsWith("\u00b0C"));
            assertTrue(((TextView) main.findViewById(R.id.tv_temp_current_stop)).getText().toString().endsWith("\u00b0C"));
            // Locale.US fixes the decimal point; five decimals of the leg's midpoint must equal
            // the shown place.
            assertEquals(String.format(Locale.US, "%.5f,%.5f", (from.getDouble("lat") + to.getDouble("lat")) / 2,
                    (from.getDouble("lng") + to.getDouble("lng")) / 2), ((TextView) main.findViewById(R.id.tv_current_place)).getText().toString());

            // Near the destination the display gets the arrival maneuver and its side.
            tabs.getTabAt(0).select();
            settle();
            // 99% of the way along is close enough for the display to get the arrival maneuver.
            ride(from, to, 0.99, start + 40 * 60_000L);
            assertNotNull(display.awaitReceived("cp_arriving_side_dest|", 5000));
            // Arrived, navigation stops; the audio icon still mutes the ride's voice.
            ride(from, to, 1, start + 42 * 60_000L);
            main.findViewById(R.id.img_audio_on).performClick();
            // The mute is written to the stored profile, so the wait reads it from there.
            LauncherRun.waitFor(() -> new ProfileViewModel(app).getProfile().isAudioNavAlertMute());
            // Stop ends the ride and opens its summary.
            main.findViewById(R.id.btnStopRideProgress).performClick();
            settle();
            assertEquals(15, main.getFragmentNavigator().getTopFragId());
        } finally {
            // Runs even when an assertion fails, so the next test does not start with Bluetooth on
            // and a display connected.
            displayOff(display);
        }
    }

    /** The Current ride panel shows this distance and its average speed over 16 minutes, in this unit. */
    private static void assertRideStats(MaximusMainActivity main, double distance, String unit) {
        // Tolerance 0.1 on distance and 1 on speed; average speed is distance over 16 minutes, so
        // 5 mi gives 5 × 60 / 16 = 18.75 mi/h.
        assertEquals(distance, Double.parseDouble(((TextView) main.findViewById(R.id.txtDistanceRideStatus)).getText().toString()), 0.1);
        assertEquals(unit, ((TextView) main.findViewById(R.id.txtKMRideStatus)).getText().toString());
        assertEquals(distance * 60 / 16, Double.parseDouble(((TextView) main.findViewById(R.id.txtAvgSpeedRideStatus)).getText().toString()), 1);
        assertEquals(unit + "/h", ((TextView) main.findViewById(R.id.txtAVGSpeedRideStatus)).getText().toString());
    }

    /**
     * A rider signed in near Leeds with the display in reach, once the app has linked it, taken its
     * bike into the garage and recorded the link, as Ride now needs.
     */
    private static MaximusMainActivity riderWithDisplay() throws Exception {
        placePhone(53.8, -1.55);
        return displayLinked(LauncherRun.signedInRider("ann@example.com"));
    }

    private static MaximusMainActivity displayLinked(MaximusMainActivity main) {
        Application app = RuntimeEnvironment.getApplication();
        // A connected headset profile is what starts the app's linking; then the test waits for
        // the VIN, a bike in the garage and a favourite device marked SPP-connected.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        LauncherRun.waitFor(() -> VIN.equals(BluetoothServiceManager.getInstance().getVin()));
        LauncherRun.waitFor(() -> !MeldaNiaRoomDataBase.getInstance(app).getBikeDetailDao().getAllBikes().isEmpty());
        LauncherRun.waitFor(() -> MeldaNiaRoomDataBase.getInstance(app).getFavouriteDao().getAll().stream()
                .anyMatch(BtDeviceEntity::isSppConnectionStatus));
        return main;
    }

    /** The host runs the caching services the app asked for. */
    private static void runCaching() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent service;
        // Each started service is taken off the queue; only those whose class name contains
        // "Caching" are created and run, and the rest are dropped.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().contains("Caching")) {
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                // onHandleIntent is called by reflection on the created service, with the intent
                // it was started with.
                ReflectionHelpers.callInstanceMethod(Robolectric.buildService(cls, service).create().get(), "onHandleIntent",
                        ReflectionHelpers.ClassParameter.from(Intent.class, service));
            }
        }
    }

    /** Ride now on the planner, past the battery optimisation notice. */
    private static void rideNow(PlanRideActivity planner) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        planner.findViewById(R.id.btn_planride_ridenow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last shown androidx alert dialog; get() throws if none was shown.
        Dialog notice = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof androidx.appcompat.app.AlertDialog).reduce((a, b) -> b).get();
        ((androidx.appcompat.app.AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The single-task main screen gets the ride-started intent the planner sent; the host hands its
     * ride screen DMService's binder.
     */
    private static Intent rideScreen(MaximusMainActivity main, PlanRideActivity planner) {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created here, and its binder is registered so that binding to DMService
        // returns it.
        DMService navigation = Robolectric.buildService(DMService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DMService.class),
                navigation.onBind(new Intent(app, DMService.class)));
        // The ride-started intent the planner sent, delivered to the main screen's onNewIntent by
        // reflection because that method is protected.
        Intent started = LauncherRun.nextScreen(planner);
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, started));
        return started;
    }

    /** The host runs the queue upload job. */
    private static void uploadQueue() {
        OfflineStartStopService upload = Robolectric.buildService(OfflineStartStopService.class).create().get();
        // The job is started with no parameters; the wait then holds until the service reports the
        // job finished.
        upload.onStartJob(null);
        LauncherRun.waitFor(() -> shadowOf(upload).getIsJobFinished());
    }

    private static void displayOff(HandlebarDisplay display) throws Exception {
        // Bluetooth goes off and the display stops; after a settle, each singleton is released
        // only if it exists.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        display.switchOff();
        settle();
        if (BluetoothServiceManager.getInstance() != null) {
            BluetoothServiceManager.getInstance().release();
        }
        if (CommandDispatcher.peekInstance() != null) {
            CommandDispatcher.peekInstance().release();
        }
    }

    @Test
    public void theEngineLogOfANavigationRideIsUploadedAfterStopAndDeleted() throws Exception {
        // The end of a navigation ride: the navigation engine's log goes to cloud storage.
        Application app = RuntimeEnvironment.getApplication();
        HandlebarDisplay display = LauncherRun.displayOn(VIN);
        try {
            MaximusMainActivity main = riderWithDisplay();
            PlanRideActivity planner = plannerTo(main, "Harrogate");
            rideNow(planner);
            LauncherRun.waitFor(() -> shadowOf(planner).peekNextStartedActivity() != null);

            // The main screen's ride screen binds the navigation service; the engine logs the ride.
            // As Android, the host tells a connection of a lost service only, not of an unbinding.
            shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
            rideScreen(main, planner);
            LauncherRun.waitFor(() -> DMService.navigator != null && main.findViewById(R.id.btnStopRideProgress) != null
                    && main.findViewById(R.id.btnStopRideProgress).isShown());
            // Read before Stop, which may clear or change the profile's ride id.
            long rideId = SecurePrefs.getInstance().getUserProfile().getRideId();
            main.findViewById(R.id.btnStopRideProgress).performClick();
            JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Stop schedules upload job 11; the log file must exist by the time it is pending.
            LauncherRun.waitFor(() -> jobs.getPendingJob(11) != null);
            File log = new File(app.getExternalCacheDir(), "navengine_" + rideId + ".log");
            assertTrue(log.exists());

            // The host runs the upload job when the network is there.
            UploadLogFileService upload = Robolectric.buildService(UploadLogFileService.class).create().get();
            // The parameters carry job id 11 and the pending job's extras, so the service sees
            // what Stop scheduled.
            upload.onStartJob(new JobParameters(null, null, 11, jobs.getPendingJob(11).getExtras(), null, null, 0, false, false, false, null, null, null));
            LauncherRun.waitFor(() -> shadowOf(upload).getIsJobFinished() && !log.exists());
            assertFalse(log.exists());
            StandInServer standIn = ReflectionHelpers.getStaticField(StandInServer.class, "instance");
            long bikerId = standIn.backend().bikerOf("ann@example.com").getLong("id");
            // Reads the storage's private object map by reflection to find what the upload wrote.
            Map<String, byte[]> stored = ReflectionHelpers.getField(FirebaseStorage.getInstance(), "objects");
            // Bucket, current year, PRODUCTION, biker id, then the ride id plus 14 digits as a
            // folder and again inside the file name ending in -NE.log.
            String path = stored.keySet().stream().filter(p -> p.matches("gs://log-uploads\\.example/" + Year.now() + "/PRODUCTION/"
                    + bikerId + "/" + rideId + "-\\d{14}/P-" + bikerId + "-" + rideId + "-\\d{14}-NE\\.log")).findFirst().get();
            String text = new String(stored.get(path), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("navigation started") && text.contains("navigation stopped"));

            // Two minutes on, the app's own log follows, to the path the ride's end set for it.
            BetaLogSync appLog = Robolectric.buildService(BetaLogSync.class).create().get();
            // Job 2019 gets its pending extras the same way, and the path it writes has no
            // PRODUCTION part.
            appLog.onStartJob(new JobParameters(null, null, 2019, jobs.getPendingJob(2019).getExtras(), null, null, 0, false, false, false, null, null, null));
            LauncherRun.waitFor(() -> shadowOf(appLog).getIsJobFinished());
            // LocalDate.now() prints as yyyy-MM-dd, which matches the date suffix of the file
            // name.
            assertTrue(stored.containsKey("gs://log-uploads.example/" + Year.now() + "/" + bikerId + "/" + rideId
                    + "-NE-ANDROID-" + LocalDate.now() + ".log"));
        } finally {
            displayOff(display);
        }
    }

    private static View screen(MaximusMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_root).getView();
    }

    /** An SMS as the network delivers it (GSM 03.40 SMS-DELIVER) from an alphanumeric sender, 7-bit text. */
    private static byte[] smsPdu(String from, String text) {
        // Both strings are packed into 7-bit septets before the fields are written in order.
        byte[] sender = septets(from), body = septets(text);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(4);
        // Sender length in 4-bit semi-octets, rounded up: "ACMEOT" is 6 × 7 = 42 bits, and (42 +
        // 3) / 4 = 11.
        pdu.write((from.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        pdu.write(sender, 0, sender.length);
        pdu.write(0);
        pdu.write(0);
        pdu.write(new byte[] {0x62, 0x21, 0x41, 0x21, 0, 0, 0}, 0, 7);
        // The text length counts characters, not bytes: a 10-character text writes 10 here,
        // followed by a 9-byte body.
        pdu.write(text.length());
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    private static byte[] septets(String text) {
        // Rounds 7 bits per character up to whole bytes: 8 characters → (56 + 7) / 8 = 7 bytes,
        // and 1 character → 1 byte.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            // The & 0x7f keeps the low seven bits of each character, so anything above 127 loses
            // its top bits.
            int bits = text.charAt(i) & 0x7f, at = i * 7;
            // The low bits of the character go into the byte where its bit offset starts; the byte
            // cast drops what overflows.
            out[at / 8] |= (byte) (bits << (at % 8));
            // Seven bits from an offset above 1 run past the byte, so the rest go into the next
            // one: character 1 starts at bit 7, and byte 1 gets bits >> 1.
            if (at % 8 > 1) {
                out[at / 8 + 1] |= (byte) (bits >> (8 - at % 8));
            }
        }
        return out;
    }

    @Test
    public void aRideForLaterIsSavedWithItsMilestoneStopCoverAndCacheAndRiddenFromMyRides() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HandlebarDisplay display = LauncherRun.displayOn(VIN);
        try {
            placePhone(53.8, -1.55);
            Backend backend = StandInServer.start().backend();
            // A rider with a phone number that is not yet verified, so Ride later must go through
            // the OTP step first.
            backend.addRider("bea@example.com", "Secret-123", "Bea Rider", "35012345");
            backend.addPhone("bea@example.com", "07700900123");
            MaximusMainActivity main = displayLinked((MaximusMainActivity) LauncherRun.signIn(LauncherRun.launch(), "bea@example.com", "Secret-123"));
            PlanRideActivity planner = plannerTo(main, "Harrogate");
            String route = RideDetailsHolder.getInstance().getRide().getRoute();
            // Whole kilometres by integer division, for example 23,456 m → 23, to match the "23
            // KM" label.
            long km = routeMetres() / 1000;
            planner.findViewById(R.id.btn_planride_ridelater).performClick();
            ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, LauncherRun.nextScreen(planner)));
            settle();

            // The rider's phone is not verified yet: its code comes by SMS.
            assertEquals(12, main.getFragmentNavigator().getTopFragId());
            LauncherRun.waitFor(() -> backend.otpSentTo("07700900123") != null);
            // Broadcasts the SMS the way the system delivers it: a pdus extra holding one PDU
            // whose text carries the code the server sent.
            main.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
                    new Object[] {smsPdu("ACMEOT", "Your code is " + backend.otpSentTo("07700900123"))}));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The SMS is read after a delay; the wait holds until the navigator reaches fragment
            // 7.
            LauncherRun.waitFor(() -> main.getFragmentNavigator().getTopFragId() == 7);
            assertTrue(SecurePrefs.getInstance().getUserProfile().isOtpVerified());

            // The details form: a save with an empty title does nothing.
            View details = screen(main);
            ((EditText) details.findViewById(R.id.ride_title)).setText("");
            // With an empty title the save must not move on; the top fragment stays at 7.
            details.findViewById(R.id.button_save_details).performClick();
            settle();
            assertEquals(7, main.getFragmentNavigator().getTopFragId());
            ((EditText) details.findViewById(R.id.ride_title)).setText("Dales loop");
            details.findViewById(R.id.sw_make_ride_public).performClick();
            details.findViewById(R.id.button_save_details).performClick();
            LauncherRun.waitFor(() -> main.getFragmentNavigator().getTopFragId() == 35);

            // The milestone, every 10 km of the route.
            View milestone = screen(main);
            assertEquals(km + " KM", ((TextView) milestone.findViewById(R.id.total_distance)).getText().toString());
            ((SeekBar) milestone.findViewById(R.id.skbSample)).setProgress(10);
            milestone.findViewById(R.id.bt_get_route_plan).performClick();
            LauncherRun.waitFor(() -> main.getFragmentNavigator().getTopFragId() == 36);
            settle();

            // A fuel stop along the route, tapped on the map (a group of them opens up when tapped).
            Fragment poiScreen = main.getSupportFragmentManager().findFragmentById(R.id.fragment_root);
            View pois = poiScreen.getView();
            pois.findViewById(R.id.ic_peterol).performClick();
            settle();
            // The POI screen writes its along-route response to the external cache; the test reads
            // it to find gas stations to tap.
            JSONArray along = new JSONArray(new String(Files.readAllBytes(new File(main.getExternalCacheDir(), "poiAlongPathResponse.json").toPath())));
            Fragment maps = poiScreen.getChildFragmentManager().findFragmentById(R.id.maps);
            GoogleMap[] map = new GoogleMap[1];
            ((SupportMapFragment) maps).getMapAsync(m -> map[0] = m);
            shadowOf(Looper.getMainLooper()).idle();
            View card = pois.findViewById(R.id.layout_bottom_Description);
            JSONObject tapped = null;
            // Up to five passes over every gas station, tapping until the description card shows;
            // tapped keeps the last one hit.
            for (int pass = 0; pass < 5 && card.getVisibility() != View.VISIBLE; pass++) {
                for (int i = 0; i < along.length() && card.getVisibility() != View.VISIBLE; i++) {
                    JSONObject at = along.getJSONObject(i).getJSONObject("location");
                    if (along.getJSONObject(i).getJSONArray("categories").toString().contains("gas_station")) {
                        Point p = map[0].getProjection().toScreenLocation(new LatLng(at.getDouble("latitude"), at.getDouble("longitude")));
                        tap(maps.getView(), p.x, p.y);
                        settle();
                        tapped = along.getJSONObject(i);
                    }
                }
            }
            // Its card shows its name, phone and today's opening hours from Place Details.
            LauncherRun.waitFor(() -> ((TextView) pois.findViewById(R.id.contactno)).length() > 0);
            // Joins title, phone and opening hours; the weekday name uses the default locale, as
            // the app's label does.
            assertEquals(tapped.getString("name") + " " + tapped.getString("phone") + " "
                    + LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()) + ": 08:00-20:00",
                    ((TextView) pois.findViewById(R.id.lbl_planride_poicardtitle)).getText() + " "
                    + ((TextView) pois.findViewById(R.id.contactno)).getText() + " " + ((TextView) pois.findViewById(R.id.txtime)).getText());
            pois.findViewById(R.id.btn_planride_addpoistops).performClick();
            pois.findViewById(R.id.iv_poi_confirm).performClick();
            settle();

            // The save screen: a cover picture from the gallery, cropped, and Save.
            RideSaveActivity save = Robolectric.buildActivity(RideSaveActivity.class, LauncherRun.nextScreen(main)).setup().get();
            settle();
            settle();
            save.findViewById(R.id.iv_ride).performClick();
            shadowOf(save).grantPermissions(Manifest.permission.CAMERA);
            // Request code 1, with result 0 (PERMISSION_GRANTED), answers the camera request the
            // tap made.
            save.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {0});
            Intent pick = shadowOf(save).getNextStartedActivity();
            // Skips every started activity until the gallery chooser.
            while (!Intent.ACTION_CHOOSER.equals(pick.getAction())) {
                pick = shadowOf(save).getNextStartedActivity();
            }
            File picture = new File(save.getCacheDir(), "dales.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Returns a 1200 × 400 PNG from the cache as the picked image.
            shadowOf(save).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            Activity cropper = LauncherRun.next(save);
            // The cropper's own result is passed back to the save screen, which then holds the
            // cropped cover.
            shadowOf(save).receiveResult(cropper.getIntent(), shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
            save.findViewById(R.id.button_save_details).performClick();
            LauncherRun.waitFor(save::isFinishing);
            assertEquals(14, shadowOf(save).getResultCode());

            int rideId = RideHolder.currentRide.getRideID();
            JSONObject saved = backend.ride(rideId);
            assertEquals("Dales loop", saved.getString("title"));
            assertTrue(saved.getBoolean("public_ride"));
            assertTrue(saved.getString("start_date").startsWith(LocalDate.now().toString()));
            // Both sides are parsed and printed again, so only the JSON content is compared, not
            // its whitespace.
            assertEquals(new JSONObject(route).toString(), new JSONObject(saved.getString("route")).toString());
            assertEquals(10000, saved.getInt("milestone_distance"));
            assertEquals("gas_station", saved.getJSONArray("waypoints").getJSONObject(0).getJSONArray("categories").getString(0));
            // A background URL other than the default shows that the cropped cover was uploaded.
            assertNotEquals("https://images.example/defaults/ride.png", saved.getString("background_image_url"));

            // The app asked for the ride's route and POIs to be cached.
            runCaching();
            MaximusDBHelper cache = MaximusDBHelper.getInstance(RuntimeEnvironment.getApplication());
            // Waits for both the POIs and the planned route under the saved ride id.
            LauncherRun.waitFor(() -> cache.hasPointsOfInterest(rideId) && cache.getPlannedRoutesForProfile(rideId) != null);
            assertTrue(cache.hasPointsOfInterest(rideId));
            assertEquals(saved.getString("route"), ((PlannedRoute) cache.getPlannedRoutesForProfile(rideId).get(0)).getRoute());

            // The ride shows in My rides, the home screen's second tab.
            LauncherRun.openFromDrawer(main, R.id.nav_plan_ride);
            settle();
            ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
            settle();
            RecyclerView myRides = main.findViewById(R.id.my_ride_recycler_view);
            LauncherRun.waitFor(() -> myRides.getChildCount() > 0);
            assertEquals("Dales loop", ((TextView) myRides.getChildAt(0).findViewById(R.id.tv_my_ride_title)).getText().toString());

            // Its Edit opens the planner with its ends.
            myRides.getChildAt(0).findViewById(R.id.edit_ride).performClick();
            settle();
            // Edit starts the planner through an intent, which is taken from the main screen and
            // built here.
            PlanRideActivity edit = Robolectric.buildActivity(PlanRideActivity.class, LauncherRun.nextScreen(main)).setup().get();
            settle();
            assertEquals("Harrogate", ((TextView) edit.findViewById(R.id.tv_destination)).getText().toString());

            // Ride now from there: the ride goes to the backend with its stops, and once on the way
            // the ride status shows the fuel stop as the next POI.
            String planned = RideDetailsHolder.getInstance().getRide().getRoute();
            rideNow(edit);
            settle();
            rideScreen(main, edit);
            settle();
            uploadQueue();
            int ridden = SecurePrefs.getInstance().getUserProfile().getRideId();
            JSONObject leg = new JSONObject(planned).getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);
            long start = System.currentTimeMillis();
            // Three fixes at fractions 0, 0.1 and 0.2, four minutes apart, to get the ride under
            // way.
            for (int i = 0; i <= 2; i++) {
                ride(leg.getJSONObject("start_location"), leg.getJSONObject("end_location"), i / 10.0, start + i * 240_000L);
            }
            LauncherRun.openFromDrawer(main, R.id.nav_current_ride);
            settle();
            // Caching runs again because the ridden ride has a new id, and its route must be
            // cached before the status tab is read.
            runCaching();
            LauncherRun.waitFor(() -> cache.getPlannedRoutesForProfile(ridden) != null);
            ((TabLayout) main.findViewById(R.id.tab_current_ride)).getTabAt(3).select();
            settle();
            // The first saved waypoint, the fuel stop, must be shown as the next POI.
            assertEquals(saved.getJSONArray("waypoints").getJSONObject(0).getString("name"),
                    ((TextView) main.findViewById(R.id.tv_next_poi_1)).getText().toString());
        } finally {
            displayOff(display);
        }
    }
}
