/*
 * Declares trip-record access over BikeDetailsEntity: a lookup by a string, save and delete, two
 * list reads, the last ride id, two category counts, and LiveData views of trips and ride count.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import androidx.lifecycle.LiveData;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;

import java.util.List;

public interface TripRecordDao {
    BikeDetailsEntity getTrip(String statuss);

    void save(BikeDetailsEntity bikeDetailsEntity);

    List<BikeDetailsEntity> getTrips();

    void delete(BikeDetailsEntity bikeDetailsEntity);

    int getLastRideId();

    LiveData<List<BikeDetailsEntity>> observeTrips();

    List<BikeDetailsEntity> getAllTrips();

    int getFirstCategoryCount();

    int getSecondCategoryCount();

    LiveData<Integer> observeRideCount();
}
