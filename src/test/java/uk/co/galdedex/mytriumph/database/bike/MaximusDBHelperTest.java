/*
 * Exercises two SQLite helpers against the Robolectric application context, all under ride id 7.
 * MaximusDBHelper stores the planned route and the points of interest, and RideDatabaseHelper
 * stores the current leg. Each part saves, reads back and then deletes its own data. The three
 * stores must therefore stay independent, and the order of steps within the test matters.
 */
package uk.co.galdedex.mytriumph.database.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.galdedex.mytriumph.app.maximus_database.data_model.PlannedRoute;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg.LegData;
import uk.co.galdedex.mytriumph.ride.RideDatabaseHelper;

/**
 * The SQLite helpers as a planned ride's caching and navigation use them: its route and
 * places kept by ride id, places found by category near a point, and the current leg kept until
 * the ride ends.
 */
@RunWith(RobolectricTestRunner.class)
public class MaximusDBHelperTest {

    /**
     * Builds one point-of-interest JSON object in which the id doubles as the name. The longitude
     * is fixed, so only latitude and category tell the test places apart.
     */
    private static JSONObject place(String id, String category, double latitude) throws Exception {
        return new JSONObject().put("poi_id", id).put("name", id).put("categories", new JSONArray().put(category))
                .put("location", new JSONObject().put("latitude", latitude).put("longitude", -0.12));
    }

    @Test
    public void aRidesRoutePlacesAndLegAreKeptByItsId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MaximusDBHelper cache = MaximusDBHelper.getInstance(app);
        PlannedRoute route = new PlannedRoute();
        route.setRideId(7);
        route.setTbtRoute("{\"legs\":[]}");
        cache.savePlannedRoute(route);
        List<PlannedRoute> routes = cache.getPlannedRoutesForProfile(7);
        assertEquals("{\"legs\":[]}", routes.get(0).getTbtRoute());
        // After this read, a lookup by profile returns null, not an empty list.
        cache.getPlannedRoutes(7);      // deletes them
        assertNull(cache.getPlannedRoutesForProfile(7));

        cache.savePoiDetails(7, new JSONArray().put(place("near", "fuel", 51.5)).put(place("far", "fuel", 52.5))
                .put(place("cafe", "food", 51.5)));
        // The query centre is 0.001 degrees north of "near", with 1.0 as the radius argument.
        // "far" lies about 111 km further north and "cafe" has another category, so the test
        // expects only "near" to match.
        assertEquals(1, cache.getPoisByCategory("fuel", 7, 51.501, -0.12, 1.0).size());
        // Places are kept by ride id, so ride 8 has none even though ride 7 does.
        assertFalse(cache.hasPointsOfInterest(8));
        cache.deleteAllPoIs(7);
        assertFalse(cache.hasPointsOfInterest(7));

        RideDatabaseHelper rides = new RideDatabaseHelper(app);
        LegData leg = new LegData();
        // Only four values are checked after the round trip. The arguments in those positions are
        // "Stop A", "Place B", 1234L for the eta and 500L for the remaining distance.
        leg.update(true, false, "Stop A", 10, 5, "Place B", 51.5, -0.1, 1234L, 500L, 20L);
        rides.saveCurrentLeg(7, leg);
        LegData kept = rides.getRide(7);
        assertEquals("Stop A Place B 1234 500", kept.getStopName() + " " + kept.getPlaceName() + " " + kept.getEta()
                + " " + kept.getRemainingDistance());
        // deleteRide takes the id as a string, while saveCurrentLeg and getRide take an int.
        rides.deleteRide("7");
        assertEquals("", rides.getRide(7).getStopName());     // an empty leg once the ride is gone
    }
}
