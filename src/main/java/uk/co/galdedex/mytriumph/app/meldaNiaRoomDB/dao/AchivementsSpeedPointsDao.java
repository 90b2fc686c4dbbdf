/*
 * Declares the speed point operations: a read and a delete, both selected by ride id, and a batch
 * insert.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.AchivementsSpeedPointsEntity;

public interface AchivementsSpeedPointsDao {

    List<AchivementsSpeedPointsEntity> getPointsForRide(long rideID);

    public void insertAll(List<AchivementsSpeedPointsEntity> points);

    public void deleteForRide(long rideId);

}
