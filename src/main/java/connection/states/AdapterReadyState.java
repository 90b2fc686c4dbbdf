/*
 * Handles the adapter-ready step. Entering it marks the current ride offline. Its ready step marks
 * the last connected device's saved row as disconnected, clears the stored connection flags and
 * refreshes the service notification, then posts READY or NOT_READY depending on whether the
 * Bluetooth adapter is on.
 */
package connection.states;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Message;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BtDeviceEntity;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.statemachine.StateListener;

public class AdapterReadyState implements StateListener {

    private Application application = null;
    private BluetoothServiceManager service = null;

    public AdapterReadyState(Application appContext, BluetoothServiceManager serviceManager) {
        this.application = appContext;
        this.service = serviceManager;
    }

    @Override
    public void onEnter() {
        JourneyManager mJourneyManager = JourneyManager.getInstance(application);
        mJourneyManager.getRideStateHandler()
                .getRideStatus()
                .setOffline(true);
    }

    @Override
    public void onReady() {
        // Read first but tested only at the end. A device with no Bluetooth gets null and takes
        // the NOT_READY path.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        BikerDao dao = MeldaNiaRoomDataBase.getInstance(application).getFavouriteDao();
        BluetoothDevice btDevice = service.getConnectedDevice();

        // Only an existing row keyed by this address is changed. A device with no saved row leaves
        // the database as it is.
        if (btDevice != null && btDevice.getAddress() != null) {
            BtDeviceEntity entity = dao.getByKey(btDevice.getAddress());
            if (entity != null) {
                entity.setBtConnectionStatus(false);
                entity.setSppConnectionStatus(false);
                // This is the wall-clock time.
                entity.setDisconnectedTimeStamp(System.currentTimeMillis());
                dao.update(entity);
            }
        }

        // SecurePrefs may have no instance yet, so the flags are cleared only when one exists.
        if (SecurePrefs.getInstance() != null) {
            SecurePrefs.getInstance().setBtConnected(false);
            SecurePrefs.getInstance().setSppConnected(false);
        }

        service.refreshNotification();

        // Every state class here posts events as what 1 with the ConnectionEvent name in obj. The
        // two branches differ only in that name.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            Message msg = service.getEventHandler().obtainMessage();
            msg.what = 1;
            msg.obj = BluetoothServiceManager.ConnectionEvent.READY.name();
            service.getEventHandler().sendMessage(msg);
        } else {
            Message msg = service.getEventHandler().obtainMessage();
            msg.what = 1;
            msg.obj = BluetoothServiceManager.ConnectionEvent.NOT_READY.name();
            service.getEventHandler().sendMessage(msg);
        }
    }

    @Override
    public void onExit() {
    }

}
