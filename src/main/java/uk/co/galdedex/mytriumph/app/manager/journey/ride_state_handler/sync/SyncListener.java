/*
 * Marker type with no methods; NavigationSyncHandler implements it so it can be passed to
 * SyncProgressFlag.addListener.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.sync;

public interface SyncListener {
}
