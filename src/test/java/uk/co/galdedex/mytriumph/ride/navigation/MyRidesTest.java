/*
 * Robolectric tests of the My rides tab on the main screen for a signed-in rider. Rides are posted
 * straight to the backend's /rides endpoint with the session's bearer token, so the app only
 * learns of them when the tab loads its list. listedRides then selects the second tab and waits
 * for the adapter to hold items. It lays the RecyclerView out so that the first row's views can be
 * read. One test stops the server mid-way to make an edit fetch fail, and the server is stopped
 * again once after the class.
 */
package uk.co.galdedex.mytriumph.ride.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.ui.fragments.ride.RideDetailsNonEditableFragment;

/** My rides: the home tab lists the rider's planned rides that the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class MyRidesTest {

    /**
     * Runs once after the whole class, including after the test that has already stopped the
     * server mid-way.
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
        // A free ride posted with planned false; the count below must therefore still be 1.
        planOnTheBackend("{\"title\":\"Afternoon Ride\",\"planned\":false}");

        RecyclerView list = listedRides(main);
        // Two rides were posted and only the planned one may be listed.
        assertEquals(1, list.getAdapter().getItemCount());
        // The expected line comes from title, the start and end location names, and the start and
        // finish dates; "London, UK" is expected as "London", and the year is shown once for two
        // dates in the same year.
        assertEquals("Coast run | London to Brighton | 20 Dec to 21 Dec 2026", text(list, R.id.tv_my_ride_title) + " | "
                + text(list, R.id.tv_my_ride_src_to_dest) + " | " + text(list, R.id.tv_my_ride_date));
    }

    @Test
    public void aRiderWithNoPlannedRidesIsToldSo() throws Exception {
        MaximusMainActivity main = LauncherRun.signedInRider("ann@example.com");
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The empty view may not exist until the tab's fragment is built, so it is looked up for
        // null before its visibility is read.
        LauncherRun.waitFor(() -> main.findViewById(R.id.lay_empty_view) != null
                && main.findViewById(R.id.lay_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_empty_view).getVisibility());
    }

    @Test
    public void aRideWithoutPlacesIsListedWholeAndItsEditFailingStaysOnTheList() throws Exception {
        MaximusMainActivity main = LauncherRun.signedInRider("ann@example.com");
        // No start_location or end_location, so only the date line is checked for this row.
        planOnTheBackend("{\"title\":\"Hill climb\",\"planned\":true,\"start_date\":\"2026-12-20T12:00:00.000Z\","
                + "\"finish_date\":\"2026-12-21T12:00:00.000Z\"}");
        RecyclerView list = listedRides(main);
        assertEquals("20 Dec to 21 Dec 2026", text(list, R.id.tv_my_ride_date));

        // Editing it fetches it first; with the backend out of reach the error shows on the list.
        int listScreen = main.getFragmentNavigator().getTopFragId();
        // Cleared so only the toast from the failed edit can end the wait below.
        ShadowToast.reset();
        // With the server down, the fetch that editing makes first cannot succeed.
        StandInServer.stop();
        list.getChildAt(0).findViewById(R.id.option_menu).performClick();
        // The edit entry is only reached through the row's option menu, opened on the line above.
        list.getChildAt(0).findViewById(R.id.edit_ride).performClick();
        LauncherRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        // The fragment on top must be the same list screen as before the failed edit.
        assertEquals(listScreen, main.getFragmentNavigator().getTopFragId());

        // Its card opens it, once its options are closed.
        list.getChildAt(0).findViewById(R.id.cancel).performClick();
        // The options opened above are closed first with cancel; only then does a card click open
        // the ride.
        list.getChildAt(0).findViewById(R.id.cv_my_ride).performClick();
        // Idles the main looper so the fragment change the click posts is done before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_root) instanceof RideDetailsNonEditableFragment);
    }

    /** Opens the My rides tab and lays its list out once it holds rides. */
    private static RecyclerView listedRides(MaximusMainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Polls until the list view exists and its adapter holds at least one ride, since rides
        // load after the tab is selected.
        LauncherRun.waitFor(() -> main.findViewById(R.id.my_ride_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.my_ride_recycler_view)).getAdapter().getItemCount() > 0);
        RecyclerView list = main.findViewById(R.id.my_ride_recycler_view);
        // A measure and a layout at 1080 by 1920 give the RecyclerView laid-out children, which
        // getChildAt(0) in text() needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(RecyclerView list, int id) {
        // Reads from the first laid-out row only, so callers rely on the ride they check being
        // listed first.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static void planOnTheBackend(String ride) throws Exception {
        // The host is never looked at by Backend, which routes on the path alone; POST on /rides
        // creates a ride owned by the caller.
        HttpsURLConnection call = (HttpsURLConnection) new URL("https://cloud.vendor.example/coreapi-v4/api/rides").openConnection();
        call.setRequestMethod("POST");
        call.setDoOutput(true);
        call.setRequestProperty("Content-Type", "application/json");
        // Without the session's access token, Backend answers 401 before reaching the rides route.
        call.setRequestProperty("Authorization", "Bearer " + SecurePrefs.getInstance().getUserProfile().getAccessToken());
        try (OutputStream body = call.getOutputStream()) {
            body.write(ride.getBytes(StandardCharsets.UTF_8));
        }
        // 201 is Backend's answer for a created ride; a missing or blank title would give 400
        // instead.
        assertEquals(201, call.getResponseCode());
    }
}
