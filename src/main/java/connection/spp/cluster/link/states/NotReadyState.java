package connection.spp.cluster.link.states;

import android.app.Application;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;

import uk.co.galdedex.mytriumph.statemachine.StateListener;

/**
 * Bluetooth is off or missing. The state refreshes the notification and waits for the READY
 * event that turning Bluetooth on posts.
 */
public class NotReadyState implements StateListener {

    private BluetoothServiceManager service = null;

    public NotReadyState(Application appContext, BluetoothServiceManager serviceManager) {
        this.service = serviceManager;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onReady() {
        service.refreshNotification();
    }

    @Override
    public void onExit() {
    }

}
