package connection.spp.cluster.link.states;

import android.app.Application;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;

import uk.co.galdedex.mytriumph.statemachine.StateListener;

/**
 * The state the link starts in, before the communication service is bound; binding moves the
 * machine to READY directly, so nothing is posted here.
 */
public class InitState implements StateListener {

    private BluetoothServiceManager service = null;

    public InitState(Application appContext, BluetoothServiceManager serviceManager) {
        this.service = serviceManager;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onExit() {
    }

}
