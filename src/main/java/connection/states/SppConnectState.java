/*
 * Its ready step posts SPP_CONNECT to the service's event handler, then shows the service's
 * connected notification; entering and exiting do nothing.
 */
package connection.states;

import android.app.Application;
import android.os.Message;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;

import uk.co.galdedex.mytriumph.statemachine.StateListener;

public class SppConnectState implements StateListener {

    private BluetoothServiceManager service = null;

    public SppConnectState(Application appContext, BluetoothServiceManager serviceManager) {
        this.service = serviceManager;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onReady() {
        Message msg = service.getEventHandler().obtainMessage();
        msg.what = 1;
        msg.obj = BluetoothServiceManager.ConnectionEvent.SPP_CONNECT.name();
        service.getEventHandler().sendMessage(msg);
        // Runs after the event is queued, so the notification is shown whether or not that event
        // has been handled yet.
        service.showConnectedNotification("");

    }

    @Override
    public void onExit() {
    }


}
