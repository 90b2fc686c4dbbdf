/*
 * Checks that the home screen's second tab lists only the planned rides the backend holds for the
 * rider. Two rides are posted straight to the API with the signed-in rider's token, one planned
 * and one free ride, and only the planned one must appear. The test then checks its title, route
 * and date line as the list renders them.
 */
package uk.co.galdedex.mytriumph.ride.navigation;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/** My rides: the home tab lists the rider's planned rides that the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class MyRidesTest {

    /**
     * Runs once after this class's tests, so the server does not outlive them.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void theRidersPlannedRidesFromTheBackendAreListed() throws Exception {
        MaximusMainActivity main = LauncherRun.signedInRider("ann@example.com");
        // Rides the rider planned elsewhere (the web, another phone), and a free ride, which is no planned ride.
        planOnTheBackend("{\"title\":\"Coast run\",\"planned\":true,\"start_date\":\"2026-12-20T12:00:00.000Z\","
                + "\"finish_date\":\"2026-12-21T12:00:00.000Z\",\"start_location\":{\"name\":\"London, UK\"},"
                + "\"end_location\":{\"name\":\"Brighton\"}}");
        // A free ride posted with planned set to false, which the list must leave out.
        planOnTheBackend("{\"title\":\"Afternoon Ride\",\"planned\":false}");

        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Waits for the list to exist and to hold at least one item. The exact count is checked
        // after layout.
        LauncherRun.waitFor(() -> main.findViewById(R.id.my_ride_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.my_ride_recycler_view)).getAdapter().getItemCount() > 0);
        RecyclerView list = main.findViewById(R.id.my_ride_recycler_view);
        // Measuring and laying out creates the row views that text reads from getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Exactly one item: the free ride was filtered out.
        assertEquals(1, list.getAdapter().getItemCount());
        // The start location's name appears only up to its comma. The start date is shown as day
        // and month, and the finish date adds the year.
        assertEquals("Coast run | London to Brighton | 20 Dec to 21 Dec 2026", text(list, R.id.tv_my_ride_title) + " | "
                + text(list, R.id.tv_my_ride_src_to_dest) + " | " + text(list, R.id.tv_my_ride_date));
    }

    private static String text(RecyclerView list, int id) {
        // Reads from the first row only, so it needs the list laid out first.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static void planOnTheBackend(String ride) throws Exception {
        HttpsURLConnection call = (HttpsURLConnection) new URL("https://cloud.vendor.example/coreapi-v4/api/rides").openConnection();
        call.setRequestMethod("POST");
        // Needed before getOutputStream can send a request body.
        call.setDoOutput(true);
        call.setRequestProperty("Content-Type", "application/json");
        call.setRequestProperty("Authorization", "Bearer " + SecurePrefs.getInstance().getUserProfile().getAccessToken());
        // The stream is closed before the response code is read, which ends the request body.
        try (OutputStream body = call.getOutputStream()) {
            body.write(ride.getBytes(StandardCharsets.UTF_8));
        }
        // 201 means the backend created the ride, so the list has something to load.
        assertEquals(201, call.getResponseCode());
    }
}
