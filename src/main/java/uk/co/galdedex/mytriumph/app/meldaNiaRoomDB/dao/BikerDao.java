/*
 * Declares the operations on stored BtDeviceEntity records: single insert, update and delete,
 * listing all, clearing all, and lookup by a string key.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BtDeviceEntity;

/**
 * Data Access Object for stored Bluetooth devices.
 */
public interface BikerDao {

    public void insert(BtDeviceEntity btDeviceEntity);

    public void update(BtDeviceEntity code);

    void delete(BtDeviceEntity btDeviceEntity);

    List<BtDeviceEntity> getAll();

    void deleteAll();

    BtDeviceEntity getByKey(String key);

}
