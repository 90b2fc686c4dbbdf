/*
 * Initialises the NotificationController singleton with the test application and reports an update
 * for one ride. From the shadow application's queue of started services, it checks that a route
 * caching service and then a POI caching service were started. Both must carry that ride's id.
 */
package uk.co.galdedex.mytriumph.core.managers.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.galdedex.mytriumph.app.maximus_database.service.POICachingService;
import uk.co.galdedex.mytriumph.app.maximus_database.service.RouteCachingService;

/** Planned-ride offline cache: a ride event fetches that ride's route and points of interest. */
@RunWith(RobolectricTestRunner.class)
public class NotificationControllerTest {

    @Test
    public void rideUpdateFetchesRouteAndPoisOfThatRide() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationController.init(app);
        // Ride id 17 must come back unchanged as the ride_id extra of both service intents.
        NotificationController.getInstance(app).updateRide(17, true, false);

        // getNextStartedService takes services in start order, so the route service must be
        // started before the POI one.
        Intent route = shadowOf(app).getNextStartedService();
        Intent pois = shadowOf(app).getNextStartedService();
        assertEquals(RouteCachingService.class.getName(), route.getComponent().getClassName());
        assertEquals(POICachingService.class.getName(), pois.getComponent().getClassName());
        // A default of 0 makes a missing extra fail the check instead of matching by chance.
        assertEquals(17, route.getIntExtra("ride_id", 0));
        assertEquals(17, pois.getIntExtra("ride_id", 0));
    }
}
