/*
 * Declares delete, insert and read-all operations on RideSegmentEntity objects, which the
 * implementation stores in the auto_mapping table.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideSegmentEntity;

/**
 * Data Access Object for the auto_mapping table.
 */
public interface AutoMappingDao {

    public void delete(RideSegmentEntity bluetoothDeviceStore);

    public void insert(RideSegmentEntity code);

    public List<RideSegmentEntity> getAll();

}
