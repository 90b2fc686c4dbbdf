/*
 * Declares access to ride stats rows: paged listing in either order, LiveData observation of one
 * ride, insert, batch insert, update, delete and lookup by ride id. The two default methods only
 * forward, getByRideId to getStats and save to insert, so each behaves exactly as the method it
 * calls.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;

/**
 * Data Access Object for ride stats.
 */
public interface RideStatsDao {

    DataSource.Factory<Integer, RideStatsEntity> getPagedStats(boolean ascending);

    LiveData<RideStatsEntity> observeStats(int rideId);

    public void insertAll(List<RideStatsEntity> code);

    public void insert(RideStatsEntity code);

    public void update(RideStatsEntity code);

    public RideStatsEntity getStats(int rideId);

    public void delete(RideStatsEntity rideStatsEntity);

    default RideStatsEntity getByRideId(int rideId) {
        return getStats(rideId);
    }

    default void save(RideStatsEntity rideStatsEntity) {
        insert(rideStatsEntity);
    }

}
