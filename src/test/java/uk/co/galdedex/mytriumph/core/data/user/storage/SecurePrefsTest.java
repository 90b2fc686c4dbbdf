/*
 * Uses the SecurePrefs singleton, initialised with the test application before each test, to save
 * data and read it back. One test checks that a saved user session round-trips its fields and is
 * gone after disconnect. The other checks that the connection state follows the saved device flags
 * and the SPP flag.
 */
package uk.co.galdedex.mytriumph.core.data.user.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.galdedex.mytriumph.core.data.device.BluetoothConnectionState;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;

/** The signed-in session and the paired display as SecurePrefs keeps them. */
@RunWith(RobolectricTestRunner.class)
public class SecurePrefsTest {
    private SecurePrefs prefs;

    @Before
    public void open() {
        // getInstance hands back one shared object, so init is called again for each test with
        // that test's application.
        prefs = SecurePrefs.getInstance();
        prefs.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sessionSavedIsReadBackUntilLogout() {
        // Nothing is stored at first, so the read gives null rather than an empty session.
        assertNull(prefs.getUserSession());
        UserSession session = new UserSession();
        session.userName = "Ann Rider";
        session.email = "ann@example.com";
        session.bikerId = 42;
        session.phoneMobile = "+441234567";
        session.setPhoneVerified(true);
        session.setCmRegistered(true);
        session.setRideStartTime(1700000000L);
        session.setRouteId("route-7");
        prefs.saveUserProfile(session);

        UserSession stored = prefs.getUserSession();
        assertEquals("ann@example.com", stored.getEmail());
        assertEquals(42, stored.getBikerId());
        // The mobile number, saved with the verified flag set, must come back as the verified
        // number.
        assertEquals("+441234567", stored.getVerifiedNumber());
        assertTrue(stored.isCmRegistered());
        assertTrue(stored.isRideRunning());
        assertEquals("route-7", stored.getRouteId());

        // disconnect removes the saved session, so the next read returns null again.
        prefs.disconnect();
        assertNull(prefs.getUserSession());
    }

    @Test
    public void displayLinkStateFollowsTheStoredFlags() {
        assertNull(prefs.getConnectionState());
        // The two flags after the address set connecting on and connected off, and the state read
        // next must reflect exactly that.
        prefs.saveDeviceInfo("TRI-DM", "00:11:22:33:44:55", true, false, new byte[] {1, 2});
        BluetoothConnectionState state = prefs.getConnectionState();
        assertTrue(state.isConnecting());
        assertFalse(state.isConnected());

        // Setting the SPP flag alone is enough for the state to report connected.
        prefs.setSppConnected(true);
        assertTrue(prefs.getConnectionState().isConnected());
    }
}
