/*
 * Holds no state of its own. Its ready step only posts SPP_DISCONNECTED to the service's event
 * handler; entering and exiting do nothing.
 */
package connection.states;

import android.app.Application;
import android.os.Message;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;

import uk.co.galdedex.mytriumph.statemachine.StateListener;

public class DisconnectedState implements StateListener {

    private BluetoothServiceManager service = null;

    //Application context is not required in this state
    public DisconnectedState(Application appContext, BluetoothServiceManager serviceManager) {
        this.service = serviceManager;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onReady() {
        // Posted as what 1 with the event name in obj, the same form the other states use.
        Message msg = service.getEventHandler().obtainMessage();
        msg.what = 1;
        msg.obj = BluetoothServiceManager.ConnectionEvent.SPP_DISCONNECTED.name();
        service.getEventHandler().sendMessage(msg);
    }

    @Override
    public void onExit() {
    }

}
