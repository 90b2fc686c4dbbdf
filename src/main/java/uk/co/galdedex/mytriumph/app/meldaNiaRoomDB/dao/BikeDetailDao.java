/*
 * Declares reads and writes for the garage table. The observe methods return LiveData that updates
 * whoever watches it; the other reads hand their result directly to the calling thread.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;

/**
 * The bikes of the rider's garage: the bike_details table, one row per VIN.
 */
public interface BikeDetailDao {
    void insert(BikeDetailsEntity bikeDetailsEntity);

    void delete(BikeDetailsEntity bikeDetailsEntity);

    LiveData<List<BikeDetailsEntity>> observeAllBikes();

    List<BikeDetailsEntity> getAllBikes();

    List<BikeDetailsEntity> getConnectedBikes();

    BikeDetailsEntity getBikeByVin(String vin);

    int getNonManualBikeCount();

    int getConnectedBikeCount();

    int getBikeCount();

    LiveData<Integer> observeBikeCount();
}
