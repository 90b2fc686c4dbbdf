package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;

/**
 * Data Access Object for ride details.
 */
public interface RideDetailsDao {

    /**
     * The three duration values, the start and end time bounds and the sort direction are passed
     * straight to the query.
     */
    DataSource.Factory<Integer, RideDetailsEntity> getPagedRides(int targetDuration, int targetDuration2, int targetDuration3,
                                                                 int startTimeBoundarty, int endTimeBoundarty, boolean ascending);

    LiveData<RideDetailsEntity> observeRide(int rideId);

    /**
     * Returns the newest stored ride.
     */
    RideDetailsEntity getLatestRide();

    RideDetailsEntity getRide(long rideId);

    public void insertAll(List<RideDetailsEntity> code);

    public void insert(RideDetailsEntity code);

    /**
     * Looks up a ride by its biker_status, not by its id.
     */
    RideDetailsEntity getRideAt(int bikerStatus);
    
    public void deleteRide(long rideId);

    /**
     * Takes a long ride id, unlike observeRide, which takes an int.
     */
    public LiveData<RideDetailsEntity> observeRideById(long rideId);

    default RideDetailsEntity getByRideId(long rideId) {
        return getRide(rideId);
    }

    /**
     * Inserts the ride or, as insert replaces on conflict, overwrites the stored row.
     */
    default void save(RideDetailsEntity rideDetailsEntity) {
        insert(rideDetailsEntity);
    }

}
