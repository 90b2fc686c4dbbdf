/*
 * Declares RecordEntity storage: an observable list of all records, lookup by a string key, insert
 * and delete.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RecordEntity;

public interface RecordDao {
    LiveData<List<RecordEntity>> observeAll();

    RecordEntity getByKey(String key);

    void insert(RecordEntity recordEntity);

    void delete(RecordEntity recordEntity);
}
