/*
 * Reads the biker table either once or as LiveData that re-emits on each change, each giving a
 * single entity, and saves a biker with replace-on-conflict.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;

@Dao
public interface BikerDao2 {
    @Query("SELECT * from biker")
    BikerEntity getBiker();

    @Query("SELECT * from biker")
    LiveData<BikerEntity> getBikerLiveData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(BikerEntity biker);
}
