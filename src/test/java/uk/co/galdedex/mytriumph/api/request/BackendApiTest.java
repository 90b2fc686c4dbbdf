/*
 * Each test signs up a fresh account through AuthApi and then calls another API client against
 * StandInServer, which is started before and stopped after every test. A shared Replies helper
 * collects the result, error and message of each call by tag. It polls the main looper until the
 * tagged reply arrives, so the tests can be written as sequential calls.
 */
package uk.co.galdedex.mytriumph.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.result.Credentials;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.ui.biker.BikerViewModel;
import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.RideDTO;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;
import uk.co.galdedex.mytriumph.cloud.api.AuthRequestListener;

/**
 * The app's cloud clients against the stand-in backend (stubs/standin), which each test starts.
 * Sign-in itself and the token RideRequests carries are in cloud.api.OAuthClientTest.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

    /**
     * Every sign-up in these tests uses this one password.
     */
    private static final String PASSWORD = "Secret-123";

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void refusedLoginAndFailedRequestReachTheirErrorPaths() throws Exception {
        Replies replies = signedUp("refused@example.com");
        // A wrong password for an existing account must reach onLoginFailure with the
        // invalid-credentials message.
        replies.api.loginWithCredentials(new JSONObject().put("username", "refused@example.com").put("password", "wrong"),
                "authenticate_user");
        assertTrue(replies.await("authenticate_user") instanceof AuthenticationException);
        assertEquals(ErrorMessages.invalidCredentialsError, replies.messages.get("authenticate_user"));

        Replies stats = new Replies(new RideApi());
        // The test relies on the server returning 404 for this ride id. The error handler's
        // message must equal the description field of the response body.
        stats.api.getRideStats(424242, 1, "getRideStats");
        VolleyError error = (VolleyError) stats.await("getRideStats");
        assertEquals(404, error.networkResponse.statusCode);
        assertEquals(new JSONObject(new String(error.networkResponse.data)).getString("description"),
                stats.messages.get("getRideStats"));
    }

    @Test
    public void profileUpdateIsReadBack() throws Exception {
        int id = account(signedUp("profile@example.com")).getInt("id");

        BikerViewModel profile = new BikerViewModel(RuntimeEnvironment.getApplication());
        profile.saveBikerDetails(id, "Ms", "Ann", "Rider", "01 / 02 / 1990", "UK",
                RuntimeEnvironment.getApplication().getString(R.string.str_riding_year_option3), "Europe/London");
        // This is the same wait as Replies.await: at most 1000 rounds of 20 ms, roughly 20
        // seconds, idling the main looper each time so LiveData posts are delivered.
        for (int i = 0; i < 1000 && profile.getBikerResultLiveData().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(200, profile.getBikerResultLiveData().getValue().statusCode);

        Replies biker = new Replies(new BikerApi());
        biker.api.getBiker("get_biker");
        JSONObject read = (JSONObject) biker.await("get_biker");
        assertEquals("Ann", read.getString("first_name"));
        // The date typed with slashes and spaces is expected back in hyphenated form, so this
        // checks the conversion in saveBikerDetails.
        assertEquals("01-02-1990", read.getString("date_of_birth"));
        // The riding-years option string must be stored as this exact server value.
        assertEquals("THREEE_TO_FIVE", read.getString("years_of_riding"));
    }

    @Test
    public void rideIsCreatedStartedFinishedAndListed() throws Exception {
        Replies replies = signedUp("ride@example.com");
        // The signed-up account's id is the biker id passed to start, finish and list.
        long bikerId = account(replies).getLong("id");

        Replies rides = new Replies(new RideApiClient());
        RideDTO ride = new RideDTO();
        ride.setTitle("Sunday run");
        ride.setPlanned(true);
        rides.api.onRideCreated(ride, "create_ride");
        long rideId = ((JSONObject) rides.await("create_ride")).getLong("id");

        rides.api.onRideResult(rideId, bikerId, "2026-05-01T08:00:00Z", false, "start_ride");
        // The test expects status 1 after the start call and status 2 in the listing once the ride
        // is finished. The finish reply is awaited only so the listing runs after it.
        assertEquals(1, ((JSONObject) rides.await("start_ride")).getInt("status"));
        rides.api.onRideStats(rideId, bikerId, "2026-05-01T10:00:00Z", "finish_ride");
        rides.await("finish_ride");

        rides.api.trackEvent(bikerId, 0, 10, "date_created,desc", "ride_list");
        // With these arguments, the first listed entry is expected to be the ride just created.
        JSONObject listed = ((JSONArray) rides.await("ride_list")).getJSONObject(0);
        assertEquals("Sunday run", listed.getString("title"));
        assertEquals(2, listed.getInt("status"));
    }

    private static Replies signedUp(String email) throws Exception {
        Replies replies = new Replies(new AuthApi());
        ((AuthApi) replies.api).submit(email, PASSWORD, "register_user");
        assertTrue(replies.await("register_user") instanceof Credentials);
        return replies;
    }

    private static JSONObject account(Replies replies) throws Exception {
        ((AuthApi) replies.api).fetchAccount("getAccount");
        return (JSONObject) replies.await("getAccount");
    }

    /** Collects each reply by its tag; replies come on the main looper or on the sign-in thread. */
    private static class Replies implements CloudResultCallback, AuthRequestListener {
        final BaseApi api;
        final Map<String, Object> byTag = new ConcurrentHashMap<>();
        final Map<String, String> messages = new ConcurrentHashMap<>();

        Replies(BaseApi api) {
            this.api = api;
            // The helper registers itself as both the error handler and the sign-in callback, so
            // results, errors and login outcomes all land in byTag.
            api.setErrorHandler(this);
            api.setAuthCallback(this);
        }

        Object await(String tag) throws InterruptedException {
            // The main looper is idled on each round because Robolectric only runs posted
            // callbacks when told to. Replies from the sign-in thread arrive without idling.
            for (int i = 0; i < 1000 && !byTag.containsKey(tag); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("no reply for " + tag, byTag.containsKey(tag));
            // Removing the entry lets a tag be awaited again for a later call.
            return byTag.remove(tag);
        }

        @Override public void onObjectResult(JSONObject obj, String tag) { byTag.put(tag, obj); }
        @Override public void onArrayResult(JSONArray result, String tag) { byTag.put(tag, result); }
        @Override public void onStringResult(String result, String tag) { byTag.put(tag, result); }

        @Override public void onError2(VolleyError error, String message, String tag) {
            // ConcurrentHashMap rejects null values, so a null message is stored as the string
            // "null".
            messages.put(tag, String.valueOf(message));
            byTag.put(tag, error);
        }

        @Override public void onLoginSuccess(Credentials credentials, String tag) { byTag.put(tag, credentials); }

        @Override public void onLoginFailure(AuthenticationException error, String message, String tag) {
            messages.put(tag, String.valueOf(message));
            byTag.put(tag, error);
        }
    }
}
