/*
 * Passes commands from a sink manager to a communication service. Once addDevice has registered
 * this handler, each command given to handleCommand goes out through the service's sendMessage
 * with 0 as the first argument.
 */
package cluster.link;

import android.content.Context;

import com.meldevo.app.communication.cmmunication_service.CommunicationService;
import com.meldevo.app.communication.communication_protocol.CommandDispatcher;

import uk.co.galdedex.mytriumph.app.connected_devices.dm_queue_manager.DMCommandData;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.managers.dm.DmCommandHandler;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class ClusterLink extends DmCommandHandler {
    // Member fields
    private CommandDispatcher protocol = null;
    private CommunicationService service = null;

    /**
     * @param context The CommunicationService that sends the commands
     * @param handler The manager this link registers with
     */
    public ClusterLink(Context context, SinkManager handler) {
        Logger.logInfo("BikeCluster", "BikeCluster");
        this.delegate = handler;

        // The context passed in must be a CommunicationService; any other Context makes this cast
        // throw ClassCastException.
        service = (CommunicationService) context;
    }

    public void addDevice() {
        Logger.logInfo("BikeCluster", "addDevice");
        // Registers with the manager given to the constructor. removeDevice undoes this.
        delegate.addListener(this);
    }

    public void removeDevice() {
        Logger.logInfo("BikeCluster", "removeDevice");

        delegate.removeListener(this);
        // protocol starts as null and is released only when it has been set.
        if (protocol != null) {
            protocol.release();
        }
    }

    @Override
    public void handleCommand(DMCommandData data) {
        service.sendMessage(0, data);
    }
}
