/*
 * Declares a delete for one speed entity and a VIN lookup that matches with LIKE and returns a
 * single entity.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeSpeedDataEntity;

@Dao
public interface BikeSpeedDao {

    @Delete
    void delete(BikeSpeedDataEntity bikeSpeedDataEntity);

    @Query("SELECT * from bike_speed where vin LIKE :vin")
    BikeSpeedDataEntity findByVin(String vin);

}
