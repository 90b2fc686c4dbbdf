/*
 * Contract for upserting a VehiclesEntity and fetching one by numeric id.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.VehiclesEntity;

public interface VehiclesDao {

    void insert(VehiclesEntity vehiclesEntity);

    VehiclesEntity findById(long id);
}
