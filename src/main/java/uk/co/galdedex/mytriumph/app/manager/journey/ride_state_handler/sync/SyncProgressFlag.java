/*
 * Holds one boolean that marks whether a data sync is running and logs each read and write;
 * NavigationSyncHandler.sync sets it to true before syncing and back to false in a finally block.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.sync;

import uk.co.galdedex.mytriumph.app.utils.Logger;

public class SyncProgressFlag {

    private boolean dataSyncProgress = false;

    public void setDataSyncProgress(boolean dataSyncProgress) {
        this.dataSyncProgress = dataSyncProgress;
        Logger.logInfo("DataSyncProgress","setIs DataSyncProgress "+dataSyncProgress);
    }

    public void addListener(SyncListener listener) {
        // Listeners are not tracked.
    }

    public boolean getDataSyncProgress() {
        Logger.logInfo("DataSyncProgress","is Is DataSyncProgress "+dataSyncProgress);
        return dataSyncProgress;
    }


}
