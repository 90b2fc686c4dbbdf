/*
 * Abstract base for DM command handlers: it holds a SinkManager for subclasses, and its default
 * handleCommand ignores every command.
 */
package uk.co.galdedex.mytriumph.core.managers.dm;

import uk.co.galdedex.mytriumph.app.connected_devices.dm_queue_manager.DMCommandData;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public abstract class DmCommandHandler {
    protected SinkManager delegate;

    public void handleCommand(DMCommandData command) {

    }
}
