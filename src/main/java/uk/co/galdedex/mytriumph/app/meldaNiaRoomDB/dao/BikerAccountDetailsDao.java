/*
 * Reads a biker's account record by exact biker id, returning one entity, and saves records with
 * an insert that replaces rows clashing on a key.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerAccountDetailsEntity;

@Dao
public interface BikerAccountDetailsDao {

    @Query("SELECT * from biker_account_details WHERE biker_id = :bikerId")
    BikerAccountDetailsEntity findByBikerId(long bikerId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BikerAccountDetailsEntity biker);
}
