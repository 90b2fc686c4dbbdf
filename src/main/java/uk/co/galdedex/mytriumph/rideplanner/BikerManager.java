/*
 * Reads the stored biker record and forwards biker updates to the RideSyncRepository that the
 * constructor creates once and every update method reuses.
 */
package uk.co.galdedex.mytriumph.rideplanner;

import android.app.Application;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;

public class BikerManager {
    private RideSyncRepository bikerSync = null;
    private Application application;

    public BikerManager(Application application) {
        this.application = application;
        // The returned instance is not kept; the call is made only for its effect before the sync
        // repository is built.
        MeldaNiaRoomDataBase.getInstance(this.application);
        bikerSync = new RideSyncRepository(this.application);
    }

    /**
     * Queries the single stored biker on the calling thread and returns -1 when no biker row
     * exists, so callers must check for -1 before using the id.
     */
    public long getBikerId() {
        BikerEntity bikerEntity = MeldaNiaRoomDataBase.getInstance(application).getBikerDao2().getBiker();
        if (bikerEntity != null) {
            return bikerEntity.getId();
        }
        return -1;
    }

    public void updateBikerId(long bikerId) {
        bikerSync.fetchRideMembers(bikerId);
    }

    public void updateBikerStatus(long rideId, long bikerStatus) {
        bikerSync.fetchRideDetailsForBiker(rideId, bikerStatus);
    }
}
