/*
 * Its ready step asks the service to open an SPP link to the currently connected Bluetooth device.
 * It posts SPP_CONNECT_FAILED when that call returns false; a successful call posts nothing here.
 */
package connection.states;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.os.Message;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.statemachine.StateListener;

public class SppConnectingState implements StateListener {

    private BluetoothServiceManager service = null;

    public SppConnectingState(Application appContext, BluetoothServiceManager serviceManager) {
        this.service = serviceManager;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onReady() {

        BluetoothDevice btDevice = this.service.getConnectedDevice();

        // The device is logged only when present, but connectDevice below is called either way, so
        // a null device is passed on to the service.
        if (btDevice != null) {
            Logger.logInfo("STATE->", "SPP_CONNECTING - " + btDevice.getAddress() + " - " + btDevice.getName());
        }

        boolean sppStatus = this.service.connectDevice(btDevice);

        if (!sppStatus) {//spp issue
            Message msg = this.service.getEventHandler().obtainMessage();
            msg.what = 1;
            msg.obj = BluetoothServiceManager.ConnectionEvent.SPP_CONNECT_FAILED.name();
            this.service.getEventHandler().sendMessage(msg);
        }
    }

    @Override
    public void onExit() {
    }

}
