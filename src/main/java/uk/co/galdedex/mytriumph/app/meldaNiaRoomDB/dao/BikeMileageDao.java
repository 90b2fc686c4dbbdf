/*
 * Contract for storing, removing and reading BikeMileageDataEntity records, both by a one-off
 * string lookup and as a LiveData list.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeMileageDataEntity;

public interface BikeMileageDao  {

    void insert(BikeMileageDataEntity bikeMileageDataEntity);

    LiveData<List<BikeMileageDataEntity>> getAllBikeMileage();

    BikeMileageDataEntity findByVin(String number);

    void delete(BikeMileageDataEntity bike);
}
