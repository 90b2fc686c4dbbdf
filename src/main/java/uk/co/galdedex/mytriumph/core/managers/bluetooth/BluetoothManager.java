/*
 * Turns system Bluetooth broadcasts into calls on one BluetoothEventListener. getInstance lazily
 * builds a single shared receiver, setListener replaces any listener set before it, and onReceive
 * maps each action to one listener call. Broadcasts that arrive while no listener is set are
 * dropped rather than held for later.
 */
package uk.co.galdedex.mytriumph.core.managers.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldevo.app.communication.bt_connection_mngr.BluetoothEventListener;

/**
 * The one receiver of Bluetooth adapter state and ACL connect/disconnect broadcasts (MyTriumphApp
 * registers it); it hands each event to the one listener, BluetoothServiceManager.
 */
public class BluetoothManager extends BroadcastReceiver {
    private static BluetoothManager instance;
    private BluetoothEventListener listener;

    public static synchronized BluetoothManager getInstance() {
        if (instance == null) {
            instance = new BluetoothManager();
        }
        return instance;
    }

    public void setListener(BluetoothEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing listener, intent or action ends the call at once, so nothing reaches a
        // listener that is set afterwards.
        if (listener == null || intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // ERROR is the fallback when the extra is absent. Only STATE_ON and STATE_OFF lead
                // to a call, so the turning-on and turning-off states pass without one.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    listener.onBtTurnedOnEvent();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    listener.onBtTurnedOffEvent();
                }
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The device extra may be absent, and then the listener gets a null name.
                listener.onDeviceConnected(device != null ? device.getName() : null);
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                listener.onDeviceDisconnected();
                break;
            default:
                break;
        }
    }
}
