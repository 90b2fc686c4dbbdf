/*
 * Its ready step always posts READY to the service's event handler. Unlike AdapterReadyState, it
 * checks neither the adapter nor any stored device state.
 */
package connection.states;

import android.app.Application;
import android.os.Message;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;

import uk.co.galdedex.mytriumph.statemachine.StateListener;

public class ReadyState implements StateListener {

    private BluetoothServiceManager service = null;

    public ReadyState(Application appContext, BluetoothServiceManager serviceManager) {
        this.service = serviceManager;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onReady() {
        Message msg = service.getEventHandler().obtainMessage();
        msg.what = 1;
        msg.obj = BluetoothServiceManager.ConnectionEvent.READY.name();
        service.getEventHandler().sendMessage(msg);
    }

    @Override
    public void onExit() {
    }

}
