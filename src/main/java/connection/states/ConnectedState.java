/*
 * Handles the ready step once a connection exists. With no connected device it posts
 * SPP_DISCONNECTED and stops. Otherwise it writes the device's row as connected, sets or saves the
 * stored connection info, updates the current ride's state, applies the backlight settings, and
 * shows a connected notification carrying the device name.
 */
package connection.states;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.os.Message;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BtDeviceEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.core.managers.backlight.BacklightManager;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.statemachine.StateListener;
import uk.co.galdedex.mytriumph.rideplanner.RideRepository;

public class ConnectedState implements StateListener {

    private Application application = null;
    private BluetoothServiceManager service = null;

    public ConnectedState(Application appContext, BluetoothServiceManager serviceManager) {
        this.application = appContext;
        this.service = serviceManager;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onReady() {
        BikerDao dao = MeldaNiaRoomDataBase.getInstance(application).getFavouriteDao();
        BluetoothDevice btDevice = service.getConnectedDevice();

        // Without a connected device nothing is recorded, and only SPP_DISCONNECTED is posted.
        if (btDevice == null) {

            Message msg = service.getEventHandler().obtainMessage();
            msg.what = 1;
            msg.obj = BluetoothServiceManager.ConnectionEvent.SPP_DISCONNECTED.name();
            service.getEventHandler().sendMessage(msg);
            return;
        } else {

            // Built from the live device, not read from the database, then passed to update.
            BtDeviceEntity entity = new BtDeviceEntity();
            entity.setBtDeviceAdd(btDevice.getAddress());
            entity.setBtDeviceName(btDevice.getName());
            entity.setBtConnectionStatus(true);
            entity.setSppConnectionStatus(true);
            entity.setConnectAttemptTimeStamp(System.currentTimeMillis());
            // Both timestamps come from the wall clock.
            entity.setConnectedTimeStamp(System.currentTimeMillis());
            entity.setDisconnectedTimeStamp(0L);
            dao.update(entity);
            // Clearing the shared flag lets the next BtReconnectState entry load saved rows again.
            BtReconnectState.reconnectDone = false;

        }

        // When device info is already stored, only its two flags are set. Otherwise new info is
        // saved for this device with both flags true.
        if (SecurePrefs.getInstance().getDeviceInfo() != null) {
            SecurePrefs.getInstance().setSppConnected(true);
            SecurePrefs.getInstance().setBtConnected(true);
        } else {
            SecurePrefs.getInstance().saveDeviceInfo(btDevice.getName(), btDevice.getAddress(), true, true, "".getBytes());
        }

        RideRepository repo = new RideRepository(application);
        RideDetailsEntity entity = repo.getRideById(BikeConstants.CURRENT_RIDE_ID);
        // With no current ride, or an unplanned one, the ride status goes back online, undoing the
        // offline mark that AdapterReadyState sets on entry.
        if (entity != null) {
            if (entity.isPlanned()) {
                // The ride id is narrowed to int before the sign test.
                int planned_ride_id = (int) entity.getRide_id();
                JourneyManager mJourneyManager = JourneyManager.getInstance(application);
                // A planned ride's state is sent to the display again only when its id is
                // positive; otherwise the ride status is left unchanged.
                if (planned_ride_id > 0) {
                    mJourneyManager.getRideStateHandler().synchronizeRideStateToDM();
                }
            } else {
                JourneyManager mJourneyManager = JourneyManager.getInstance(application);
                mJourneyManager.getRideStateHandler()
                        .getRideStatus()
                        .setOffline(false);
            }
        } else {
            JourneyManager mJourneyManager = JourneyManager.getInstance(application);
            mJourneyManager.getRideStateHandler()
                    .getRideStatus()
                    .setOffline(false);
        }

        // The display's backlight follows the time of day from now on; its alarm keeps it going.
        BacklightManager backlight = new BacklightManager(application, JourneyManager.getInstance(application).getSettings());
        backlight.applyDefaultBacklight();
        backlight.applyCurrentMode();

        // The notification uses the name of the device read at the start of onReady.
        service.showConnectedNotification(btDevice.getName());
    }

    @Override
    public void onExit() {
    }

}
