/*
 * Declares the location data contract: getLocations takes an int limit and returns a list, and two
 * insert methods take one LocationEntity or a list.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity;

public interface LocationDao {

    List<LocationEntity> getLocations(int limit);

    void insertLocations(List<LocationEntity> locationEntityList);

    void insertLocation(LocationEntity locationEntity);

}
