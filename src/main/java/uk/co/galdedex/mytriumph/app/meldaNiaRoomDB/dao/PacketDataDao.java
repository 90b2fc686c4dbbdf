/*
 * Declares insert, delete and read-all operations on PacketDataEntity rows.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.PacketDataEntity;

public interface PacketDataDao {

    void insert(PacketDataEntity packet);

    void delete(PacketDataEntity packet);

    List<PacketDataEntity> getAll();


}
