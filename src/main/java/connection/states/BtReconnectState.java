/*
 * Reconnects to known Bluetooth devices one at a time. onEnter captures the bonded devices
 * (sorted) into pendingDevices and the saved device rows into savedDevices. onReady calls
 * reconnectNext at once if an A2DP or headset profile is already connected; otherwise it starts a
 * thread that checks every three seconds. Each reconnectNext call posts at most one BT_CONNECTED
 * event, taking saved devices before bonded ones, and when both lists are empty it reloads the
 * saved rows and posts RETRY.
 */
package connection.states;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BtDeviceEntity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.statemachine.StateListener;

public class BtReconnectState implements StateListener {

    private Application application = null;
    private BluetoothAdapter adapter = null;
    private BluetoothServiceManager service = null;
    /**
     * Holds the last isConnected result from onReady. The first log line in onReady shows the
     * value from before the refresh.
     */
    private boolean connectionExists = false;
    /**
     * The single polling thread. It is null when none has started or after onExit, which lets
     * startValidation create a new one.
     */
    private Thread thread = null;
    private BikerDao dao = null;
    /**
     * Queue of saved rows still to try. Entries leave the queue when they are dispatched or found
     * not bonded.
     */
    private List<BtDeviceEntity> savedDevices = null;
    /**
     * Bonded devices still to try, kept in sorted order; each dispatched device is removed.
     */
    Set<BluetoothDevice> pendingDevices = null;
    /**
     * Static, so every instance shares it. It becomes true when the last saved device is
     * dispatched and false again when ConnectedState records a connection. While it is true,
     * onEnter does not reload saved rows.
     */
    public static boolean reconnectDone = false;

    public BtReconnectState(Application appContext, BluetoothServiceManager serviceManager) {
        this.application = appContext;
        this.service = serviceManager;
        dao = MeldaNiaRoomDataBase.getInstance(this.application).getFavouriteDao();
    }

    /**
     * Uses the adapter field set by onEnter, isConnected or startValidation. Returns null when
     * that adapter is missing.
     */
    private Set<BluetoothDevice> getSortedBondedDevices(){

        if(adapter != null) {
            Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();

            ArrayList<BluetoothDevice> pairedDevicesList = new ArrayList<>();
            pairedDevicesList.addAll(pairedDevices);

            Collections.sort(pairedDevicesList, new Comparator<BluetoothDevice>() {
                @Override
                public int compare(final BluetoothDevice object1, final BluetoothDevice object2) {

                    // When both names are non-null: a name containing TRI against one without
                    // gives -1, and the reverse gives 1, so TRI devices move to the front. A null
                    // name on either side gives 0.
                    if (object1.getName()!=null && object1.getName().contains("TRI") &&
                            object2.getName()!=null && object2.getName().contains("TRI")) {
                        return 1;
                    } else if (object1.getName()!=null && object1.getName().contains("TRI") &&
                            object2.getName()!=null && !object2.getName().contains("TRI")) {
                        return -1;
                    } else if (object1.getName()!=null && !object1.getName().contains("TRI") &&
                            object2.getName()!=null && object2.getName().contains("TRI")) {
                        return 1;
                    } else {
                        return 0;
                    }

                }
            });

            // LinkedHashSet keeps the sorted order for callers that iterate and remove from the
            // front.
            Set<BluetoothDevice> sortedDevices = new LinkedHashSet<>();

            for (BluetoothDevice dev : pairedDevicesList) {
                sortedDevices.add(dev);
            }

            return sortedDevices;
        }

        return null;
    }

    /**
     * Synchronized because it is called both from onReady and from the ConnectionValidator thread.
     */
    private synchronized void reconnectNext() {

        // Entered only when savedDevices has entries. A null or empty list goes to the pending or
        // reload branches below.
        if (savedDevices != null && (savedDevices == null || !savedDevices.isEmpty())) {

            BtDeviceEntity entityPendingAdd = null;

            Set<BluetoothDevice> bondedDevices = getSortedBondedDevices();

            // the flag and the pending entry are reset for each saved device
            boolean isValidAddress = false;
            // Iterates a copy so rows can be removed from savedDevices inside the loop. Addresses
            // are matched ignoring case. A saved row that matches no bonded device is inserted
            // again, dropped from the queue, and the bonded set becomes the pending set. For
            // example, saved [A, B] with bonded {A} keeps A, drops B and leaves pending as {A}.
            // With no bonded devices at all, nothing is dropped.
            for (BtDeviceEntity dev : new ArrayList<>(savedDevices)) {

                isValidAddress = false;
                entityPendingAdd = null;
                for (BluetoothDevice bDevice : bondedDevices) {
                    if (bDevice.getAddress().equalsIgnoreCase(dev.getBtDeviceAdd())) {
                        isValidAddress = true;
                    }
                    entityPendingAdd = dev;
                }

                if (!isValidAddress) {
                    if (entityPendingAdd != null) {
                        dao.insert(entityPendingAdd);
                        savedDevices.remove(entityPendingAdd);
                        pendingDevices = bondedDevices;
                    }
                }
            }

            if (savedDevices != null && !savedDevices.isEmpty()) {

                if (adapter!=null && adapter.isEnabled()) {

                    // Only the first saved device is taken. The loop breaks right after the
                    // removal, so the iterator never moves past it. With [A] left, A is dispatched
                    // and reconnectDone becomes true. If the adapter is off, nothing is posted but
                    // the method still returns.
                    for (BtDeviceEntity dev : savedDevices) {
                        savedDevices.remove(dev);
                        if (savedDevices.isEmpty()) {
                            reconnectDone = true;
                        }

                        // The address is upper-cased because getRemoteDevice accepts only
                        // upper-case hex addresses.
                        BluetoothDevice btDevice = adapter.getRemoteDevice(dev.getBtDeviceAdd().toUpperCase());
                        connectDevice(btDevice);
                        break;
                    }

                }

                return;
            }

            // Reached only when filtering emptied the saved queue. The next bonded device is
            // dispatched; if none remain, this call posts nothing.
            if (pendingDevices != null && pendingDevices.size() > 0) {

                for (BluetoothDevice btDevice : pendingDevices) {
                    pendingDevices.remove(btDevice);
                    connectDevice(btDevice);
                    break;
                }

                return;
            }


        } else if (pendingDevices != null && pendingDevices.size() > 0) {

            // The same one-device step, for the case where no saved rows were queued when the call
            // began.
            for (BluetoothDevice btDevice : pendingDevices) {
                pendingDevices.remove(btDevice);
                connectDevice(btDevice);
                break;
            }

            return;
        } else {

            // Both queues are used up. Saved rows are reloaded for the next round, stored device
            // info is cleared, and RETRY is posted.
            savedDevices = dao.getAll();

            if (SecurePrefs.getInstance()!=null && SecurePrefs.getInstance().getDeviceInfo() != null) {
                SecurePrefs.getInstance().clearDeviceInfo();
            }

            Message msg = service.getEventHandler().obtainMessage();
            msg.what = 1;
            msg.obj = BluetoothServiceManager.ConnectionEvent.RETRY.name();
            service.getEventHandler().sendMessage(msg);
        }

    }

    /**
     * Calls isConnected every 3000 ms until a profile connects, then runs reconnectNext on this
     * thread; retryCount is used only in the log. An interrupt from onExit ends the loop with
     * isConnected still false, so nothing is dispatched.
     */
    private class ConnectionValidator implements Runnable {

        @Override
        public void run() {

            boolean isConnected = false;

            try {

                int retryCount = 0;
                while (true) {
                    Logger.logInfo("READY", "[STATE->]validate bt connection " + retryCount + "[" + Thread.currentThread().getId() + "]");
                    isConnected = isConnected();
                    if (isConnected) {
                        break;
                    }
                    retryCount++;
                    Thread.sleep(3000);
                }

            } catch (InterruptedException e) {

            }

            if (isConnected) {
                reconnectNext();
            }
        }
    }

    private void startValidation() {

        // The adapter is fetched before the check. Any call made while a thread already exists
        // starts nothing.
        adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter != null && adapter.isEnabled()) {
            if (thread == null) {
                thread = new Thread(new ConnectionValidator());
                thread.start();
            }
        }
    }

    private boolean isConnected() {
        adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter != null && adapter.isEnabled()) {

            // Only A2DP and headset count, and the first one in STATE_CONNECTED returns true. A
            // missing or disabled adapter returns false.
            int[] profiles = { BluetoothProfile.A2DP, BluetoothProfile.HEADSET };
            for ( int profile : profiles)
            {
                int profileConnection = adapter.getProfileConnectionState(profile);

                if ( profileConnection == BluetoothProfile.STATE_CONNECTED)
                {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onEnter() {

        Logger.logInfo("READY", "onEntryAction-READY");
        adapter = BluetoothAdapter.getDefaultAdapter();
        if(adapter != null && adapter.isEnabled()) {

            // Bonded devices are read again only when the pending set is null or used up, so a
            // partly used set carries over into the next entry.
            if (pendingDevices== null
                    || (pendingDevices != null && pendingDevices.isEmpty())){
                pendingDevices = getSortedBondedDevices();
            }

            // Saved rows are loaded unless the last saved device was already dispatched or rows
            // are still queued.
            if (!reconnectDone && (savedDevices == null || (savedDevices != null && savedDevices.isEmpty()))) {
                savedDevices = dao.getAll();
            }

            // With no bonded devices at all, every saved row is deleted and stored device info is
            // cleared.
            if (pendingDevices == null ||
                    (pendingDevices != null && pendingDevices.size() == 0)) {
                dao.deleteAll();

                if (SecurePrefs.getInstance()!=null && SecurePrefs.getInstance().getDeviceInfo() != null) {
                    SecurePrefs.getInstance().clearDeviceInfo();
                }
            }
        }
    }

    @Override
    public void onReady() {

        Logger.logInfo("READY", "[STATE->]onDoAction-READY mConnectionExist " + connectionExists);
        // An existing A2DP or headset connection skips polling and dispatches the next device at
        // once.
        connectionExists = isConnected();
        if (connectionExists) {
            Logger.logInfo("READY", "[STATE->]READY mConnectionExist " + connectionExists);
            reconnectNext();
        } else {
            startValidation();
        }

    }

    @Override
    public void onExit() {

        Logger.logInfo("READY", "STATE->onExitAction-READY");
        if (thread != null) {
            if (thread.isAlive() || !thread.isInterrupted()) {
                // Clearing the field lets the next onReady start a new polling thread.
                thread.interrupt();
                thread = null;
            }
        }
    }

    private void connectDevice(BluetoothDevice btDevice) {

        // The device reaches the event handler as a Parcelable under the key "bt_device". A null
        // device posts nothing.
        if (btDevice != null) {
            Message msg = service.getEventHandler().obtainMessage();
            msg.what = 1;
            msg.obj = BluetoothServiceManager.ConnectionEvent.BT_CONNECTED.name();
            Bundle bundle = new Bundle();
            bundle.putParcelable("bt_device",btDevice);
            msg.setData(bundle);
            service.getEventHandler().sendMessage(msg);
        }
    }
}
