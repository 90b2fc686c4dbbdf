/*
 * Registers the BluetoothManager singleton as a receiver for adapter-state and ACL connect and
 * disconnect broadcasts. It installs a listener that records each callback as a word, sends a
 * fixed series of broadcasts and checks the recorded order. The listener is held by the singleton,
 * so it is removed after each test. BLUETOOTH_CONNECT is granted first, so reading the device name
 * is allowed on platforms that require it.
 */
package uk.co.galdedex.mytriumph.core.managers.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.meldevo.app.communication.bt_connection_mngr.BluetoothEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** SPP link management: adapter and ACL broadcasts reach the link's listener. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothManagerTest {

    @After
    public void forgetListener() {
        BluetoothManager.getInstance().setListener(null);
    }

    @Test
    public void adapterAndLinkEventsReachTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        final List<String> events = new ArrayList<>();
        // Every callback appends a word, so the list shows both which events fired and in what
        // order; the callbacks that must not fire record too, so a stray call fails the check.
        BluetoothManager.getInstance().setListener(new BluetoothEventListener() {
            public void onBtTurnedOnEvent() { events.add("on"); }
            public void onBtTurnedOffEvent() { events.add("off"); }
            public void onDeviceConnecting() { events.add("connecting"); }
            public void onDeviceConnected(String deviceName) { events.add("connected " + deviceName); }
            public void onDeviceDisconnecting() { events.add("disconnecting"); }
            public void onDeviceDisconnected() { events.add("disconnected"); }
        });
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        app.registerReceiver(BluetoothManager.getInstance(), filter);
        // Gets a remote device with a fixed address and gives its shadow a name, which the
        // connected callback must carry.
        BluetoothDevice display = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(display).setName("TRI-DM");

        // TURNING_OFF must give no callback; only the OFF and ON states are expected to produce
        // words, and no connecting or disconnecting event appears.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // ACL events carry the device as an extra: connection must give the callback with its
        // name, and disconnection the plain disconnected one.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, display));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, display));
        // All five broadcasts wait on the main looper and are delivered here in the order they
        // were sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("off", "on", "connected TRI-DM", "disconnected"), events);
    }
}
