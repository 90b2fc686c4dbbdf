package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideMemebersEntity;

/**
 * Data Access Object for the Ride members table.
 */
public interface RideMembersDao {

    public void insert(RideMemebersEntity rideMemebersEntity);

    /**
     * Returns one members row for the given ride.
     */
    RideMemebersEntity getByRideId(int rideId);

}
