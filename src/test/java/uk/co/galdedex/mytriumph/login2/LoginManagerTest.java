/*
 * Records every LoginState that LoginManager publishes to its observers while the device has no
 * active network. The manager first gets an email sign-in attempt, then a cancelled activity
 * result. The recorded sequence must be exactly no-network followed by login-cancelled, and the
 * manager's visibility must then be NONE.
 */
package uk.co.galdedex.mytriumph.login2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;

/** Re-login and sign-up: the states the screens switch on. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void offlineSignInAndCancelledSignInEndTheRun() {
        MaximusLoginActivity activity = Robolectric.buildActivity(MaximusLoginActivity.class).get();
        // A null active network is how the shadow ConnectivityManager reports being offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LoginManager manager = new LoginManager(activity);
        final List<Integer> states = new ArrayList<>();
        // The observer reads the state from the manager itself, so each notification appends the
        // state current at that moment. A repeated notification would show up as an extra entry
        // and fail the list comparison.
        manager.addObserver((observable, arg) -> states.add(((LoginManager) observable).getLoginState().getState()));

        manager.loginWithEmail("ann@example.com", "secret");
        // Fed as request code 1 with RESULT_CANCELED and no data intent.
        manager.handleActivityResult(1, Activity.RESULT_CANCELED, null);

        assertEquals(Arrays.asList(LoginState.EVENT_NO_NETWORK, LoginState.EVENT_LOGIN_CANCELLED), states);
        assertEquals(LoginManager.AppVisibility.NONE, manager.getVisibility());
    }
}
