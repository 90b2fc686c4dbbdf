package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeInfoDataEntity;

/**
 * Service, odometer and suspension data per bike: the bike_info table, one row per VIN.
 */
public interface BikeInfoDao {
    void insert(BikeInfoDataEntity bikeEntity);

    void delete(BikeInfoDataEntity bikeEntity);

    LiveData<List<BikeInfoDataEntity>> getAllBikeInfo();

    BikeInfoDataEntity findByVin(String vin);
}
