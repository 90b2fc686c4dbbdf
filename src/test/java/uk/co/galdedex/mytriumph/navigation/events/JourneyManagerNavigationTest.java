/*
 * Runs a whole turn-by-turn session in Robolectric. The test saves a default profile and binds a
 * directly created DMService so that JourneyManager's bindService receives it. It then registers
 * the app's receivers, stores a riding RideDetailsEntity with a one-leg route, and starts ride 7.
 * Four GPS fixes are fed straight to the service, each followed by a main-looper idle. The idle
 * lets the posted updates reach RideStateHandler before its maneuver, leg, deviation and navigator
 * state are read.
 */
package uk.co.galdedex.mytriumph.navigation.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateHandler;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.navigation.DMService;
import uk.co.galdedex.mytriumph.app.ui.settings.ProfileViewModel;
import uk.co.galdedex.mytriumph.settings.BikeConstants;

/**
 * Turn-by-turn session: a ride started through JourneyManager binds DMService, which
 * hands the route to the engine; positions along it reach RideStateHandler as leg progress and
 * the coming maneuver, one off it as a deviation, and the destination completes the navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyManagerNavigationTest {
    /** One leg: east on High Street, left onto Mill Lane, right onto Station Road. */
    private static final String ROUTE = "{\"routes\":[{\"summary\":\"High Street\",\"overview_polyline\":{\"points\":\"_riyH~oR?g^_X??g^\"},"
            + "\"legs\":[{\"start_address\":\"High Street\",\"end_address\":\"Station Road\","
            + "\"start_location\":{\"lat\":51.5,\"lng\":-0.1},\"end_location\":{\"lat\":51.504,\"lng\":-0.09},"
            + "\"distance\":{\"value\":1140},\"duration\":{\"value\":180},\"steps\":["
            + step(51.5, -0.1, 51.5, -0.095, "_riyH~oR?g^", "", "Head <b>east</b> on <b>High Street</b>", 347)
            + "," + step(51.5, -0.095, 51.504, -0.095, "_riyHvpQ_X?", "turn-left", "Turn <b>left</b> onto <b>Mill Lane</b>", 445)
            + "," + step(51.504, -0.095, 51.504, -0.09, "_kjyHvpQ?g^", "turn-right", "Turn <b>right</b> onto <b>Station Road</b>", 347)
            + "]}]}],\"status\":\"OK\"}";

    /**
     * Builds one step object of the route JSON from its endpoints, encoded polyline, maneuver
     * name, instruction and length, with every step given a fixed duration of 60. The three
     * lengths, 347, 445 and 347, add up to the leg distance of 1140.
     */
    private static String step(double lat1, double lng1, double lat2, double lng2, String points, String maneuver,
                               String instruction, int meters) {
        return "{\"start_location\":{\"lat\":" + lat1 + ",\"lng\":" + lng1 + "},\"end_location\":{\"lat\":" + lat2 + ",\"lng\":" + lng2
                + "},\"polyline\":{\"points\":\"" + points + "\"},\"maneuver\":\"" + maneuver + "\",\"html_instructions\":\""
                + instruction.replace("\"", "\\\"") + "\",\"distance\":{\"value\":" + meters + "},\"duration\":{\"value\":60}}";
    }

    @Test
    public void positionsAlongThePlannedRouteReportProgressAndArrival() {
        Application app = RuntimeEnvironment.getApplication();
        // Stores a default SettingsEntity as the saved profile before the ride is set up.
        new ProfileViewModel(app).saveProfile(new SettingsEntity());
        // Robolectric, as the host, hands JourneyManager's bindService this DMService.
        DMService service = Robolectric.buildService(DMService.class).create().get();
        // Binding DMService's component now returns this instance's binder. The service the test
        // drives with fixes is therefore the same one the journey is bound to.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DMService.class),
                service.onBind(new Intent(app, DMService.class)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The main screen registers the navigation receiver when it shows (MaximusMainActivity).
        MyTriumphApp.getInstance().registerReceivers();
        // The ride row holds the same route, no waypoints, id 7 and riding status. Its end
        // location is the last step's end point, 51.504, -0.09.
        RideDetailsEntity ride = new RideDetailsEntity();
        ride.setTbt_route(ROUTE);
        ride.setWay_points("[]");
        ride.setRide_id(7);
        ride.setBiker_status(BikeConstants.BIKER_STATUS_RIDING);
        ride.setEnd_location("{\"destPlace\":\"Station Road\",\"latitude\":51.504,\"longitude\":-0.09}");
        MeldaNiaRoomDataBase.getInstance(app).getRideDetailsDao().insert(ride);

        JourneyManager journey = JourneyManager.getInstance(app);
        journey.startRide(7, true, activity, false, ride);
        // Idling after startRide lets the service connection and the route hand-off complete
        // before the handler is read.
        shadowOf(Looper.getMainLooper()).idle();
        RideStateHandler handler = journey.getRideStateHandler();

        // This fix lies on High Street, between the first step's longitudes of -0.1 and -0.095.
        // The next maneuver is therefore the left turn, and the leg's place name is the end
        // address.
        service.onLocationChanged(fix(51.5, -0.098));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NAVIGATOR_MANEUVER_TURN_LEFT", handler.getManeuverHolder().getManeuver().getmManeuverType());
        assertEquals("Station Road", handler.getJourneyInfo().getRideLeg().getPlaceName());
        // Kept for comparison with the next fix, which must leave less distance remaining.
        long remainingOnHighStreet = handler.getJourneyInfo().getRideLeg().getRemainingDistance();
        assertTrue(handler.isTbtActive());

        // This fix lies on Mill Lane, halfway between 51.5 and 51.504, so the next maneuver
        // becomes the right turn.
        service.onLocationChanged(fix(51.502, -0.095));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NAVIGATOR_MANEUVER_TURN_RIGHT", handler.getManeuverHolder().getManeuver().getmManeuverType());
        assertTrue(handler.getJourneyInfo().getRideLeg().getRemainingDistance() < remainingOnHighStreet);

        // 139 m east of Mill Lane: off the route.
        service.onLocationChanged(fix(51.502, -0.093));
        shadowOf(Looper.getMainLooper()).idle();
        // At latitude 51.502, 0.002 degrees of longitude is about 0.002 × 111,320 × cos 51.502° ≈
        // 139 m. The tolerance of 2 absorbs the rounding.
        assertEquals(139, handler.getDeviationHandler().getDistanceTraveled(), 2);
        // The deviation keeps the maneuver that was coming up when the fix left the route.
        assertEquals("NAVIGATOR_MANEUVER_TURN_RIGHT", handler.getDeviationHandler().getManeuverType());

        // This last fix sits exactly on the leg's end location.
        service.onLocationChanged(fix(51.504, -0.09));
        shadowOf(Looper.getMainLooper()).idle();
        // Arrival completes the last leg, and the app then stops the navigator.
        assertTrue(handler.getJourneyInfo().getRideLeg().isCompleted());
        // A null DMService.navigator confirms that the stop reached the service's static field.
        assertNull(DMService.navigator);
    }

    /**
     * Makes a "gps" Location with only coordinates and a 5 m accuracy set. Time, speed and bearing
     * stay at their defaults.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        return location;
    }
}
