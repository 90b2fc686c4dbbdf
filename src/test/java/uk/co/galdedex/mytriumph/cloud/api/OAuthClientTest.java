package uk.co.galdedex.mytriumph.cloud.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.result.Credentials;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.ride.RideRequests;

/**
 * Sign-up and sign-in through the app's OAuthClient, and the token it keeps carried by RideRequests,
 * against the stand-in backend (stubs/standin) that each test starts. A refused login and a failed
 * request, through the clients that wrap this one, are in api.request.BackendApiTest.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthClientTest {

    private static final String API = "https://cloud.app-backend.example/coreapi-v4/api/";

    /**
     * Holds Credentials on success or an AuthenticationException on failure, in the order the
     * listener reports them.
     */
    private final BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
    private OAuthClient client;

    @Before
    public void signUp() throws Exception {
        StandInServer.start();
        client = OAuthClient.getInstance(RuntimeEnvironment.getApplication());
        // The listener is set again in each test, replacing whatever an earlier test left on the
        // client.
        client.setListener(new AuthListener() {
            @Override
            public void onAuthSuccess(Credentials credentials, String tag) {
                outcomes.add(credentials);
            }

            @Override
            public void onAuthFailure(AuthenticationException error, String tag) {
                outcomes.add(error);
            }
        });
        // The tag passed here is handed back to the listener, which ignores it.
        client.loginWithUsername("rider@example.com", "Secret-123", "register_user");
        // A sign-up answered with an error fails here, before any test body runs.
        assertTrue(next() instanceof Credentials);
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void signInAfterSignUpAuthorisesBackendCalls() throws Exception {
        client.login("rider@example.com", "Secret-123", "authenticate_user");
        Credentials credentials = (Credentials) next();
        // Shows the client keeps the token from its last sign-in, which RideRequests is then
        // expected to carry.
        assertEquals(credentials.getAccessToken(), client.getAccessToken());

        // The OkHttpClient is new and has no interceptors, so any authorisation on this request
        // comes from RideRequests, not from the test.
        JSONObject reply = new JSONObject(RideRequests.postMultipart(new OkHttpClient(), API + "bikers/profile_image", image()));
        assertTrue(reply.getString("path").startsWith("https://"));
    }

    private Object next() throws InterruptedException {
        // poll gives null when nothing arrives within 20 seconds, which the assertion below turns
        // into a readable failure.
        Object outcome = outcomes.poll(20, TimeUnit.SECONDS);
        assertTrue("no answer from the sign-in", outcome != null);
        return outcome;
    }

    private static RequestBody image() {
        // Three bytes stand for the image; only the reply's path is checked, not what the server
        // does with the content.
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "picture.png", RequestBody.create(MediaType.parse("image/png"), new byte[] {1, 2, 3}))
                .build();
    }
}
