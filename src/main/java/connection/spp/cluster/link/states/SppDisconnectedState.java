package connection.spp.cluster.link.states;

import android.app.Application;
import android.os.Message;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;

import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.statemachine.StateListener;

/**
 * The serial link is gone: the stored flag is cleared, the notification shows "connect" again,
 * and READY is posted so that the link waits for the next device.
 */
public class SppDisconnectedState implements StateListener {

    private BluetoothServiceManager service = null;

    public SppDisconnectedState(Application appContext, BluetoothServiceManager serviceManager) {
        this.service = serviceManager;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onReady() {
        if (SecurePrefs.getInstance() != null) {
            SecurePrefs.getInstance().setSppConnected(false);
        }
        service.refreshNotification();
        Message msg = service.getEventHandler().obtainMessage();
        msg.what = 1;
        msg.obj = BluetoothServiceManager.ConnectionEvent.READY.name();
        service.getEventHandler().sendMessage(msg);
    }

    @Override
    public void onExit() {
    }

}
