/*
 * Registers a NetworkUtils receiver for connectivity broadcasts and sets the shadow
 * ConnectivityManager's active network before sending a broadcast. It then clears the network and
 * sends another. The static featureGateListener must have seen true, then false. That listener is
 * a static field, so it is cleared after each test to keep it from leaking into other tests.
 */
package uk.co.galdedex.mytriumph.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Connectivity watch: each change reaches the one FeatureGateListener. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @After
    public void forgetListener() {
        NetworkUtils.featureGateListener = null;
    }

    @Test
    public void connectivityChangesReachTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        final List<Boolean> seen = new ArrayList<>();
        // Records every value the receiver hands to the listener, in arrival order.
        NetworkUtils.featureGateListener = seen::add;
        app.registerReceiver(new NetworkUtils(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so idling after each send makes the
        // receiver read the network state set just before it.
        shadowOf(Looper.getMainLooper()).idle();
        // With no active network, the receiver must report false, and isConnected must stay false
        // afterwards.
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(true, false), seen);
        assertFalse(NetworkUtils.isConnected());
    }
}
