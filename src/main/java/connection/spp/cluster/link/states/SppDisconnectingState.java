/*
 * When the state machine signals ready, the service's worker thread is stopped first and only then
 * is SPP_DISCONNECTED posted, so the next state starts with the link already closed.
 */
package connection.spp.cluster.link.states;

import android.app.Application;
import android.os.Message;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;

import uk.co.galdedex.mytriumph.statemachine.StateListener;

/**
 * Closes the serial link by stopping the service's worker, then posts SPP_DISCONNECTED.
 */
public class SppDisconnectingState implements StateListener {

    private BluetoothServiceManager service = null;

    public SppDisconnectingState(Application appContext, BluetoothServiceManager serviceManager) {
        this.service = serviceManager;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onReady() {
        service.stopWorkerThread();
        Message msg = service.getEventHandler().obtainMessage();
        // Code 1 is the same message code the other link states use; the event travels as its enum
        // name in obj.
        msg.what = 1;
        msg.obj = BluetoothServiceManager.ConnectionEvent.SPP_DISCONNECTED.name();
        // The event is only queued, so the next state runs later on the handler's thread, not
        // inside this call.
        service.getEventHandler().sendMessage(msg);
    }

    @Override
    public void onExit() {
    }

}
