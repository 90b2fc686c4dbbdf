/*
 * Declares the bike_range_to_empty queries: a live list of all rows, most recent range update
 * first, a single-row VIN lookup, a replacing insert and a delete.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeRangeToEmptyDataEntity;

@Dao
public interface BikeRangeToEmptyDao {

    @Query("SELECT * from bike_range_to_empty ORDER BY range_to_empty_update_time desc")
    LiveData<List<BikeRangeToEmptyDataEntity>> getAll();

    /**
     * LIKE matches the VIN ignoring ASCII case, and only one entity comes back.
     */
    @Query("SELECT * from bike_range_to_empty where vin LIKE :vin")
    BikeRangeToEmptyDataEntity findByVin(String vin);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BikeRangeToEmptyDataEntity bikeRangeToEmptyDataEntity);

    @Delete
    void delete(BikeRangeToEmptyDataEntity bikeRangeToEmptyDataEntity);
}
