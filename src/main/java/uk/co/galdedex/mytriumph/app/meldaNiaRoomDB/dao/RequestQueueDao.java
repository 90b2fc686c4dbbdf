/*
 * Declares reads and writes for RequestQueueEntity rows, including one observable query.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RequestQueueEntity;

public interface RequestQueueDao {

    LiveData<RequestQueueEntity> observeAll();

    void insertAll(List<RequestQueueEntity> API_REQUEST_QUEUE_DB);

    void insert(RequestQueueEntity entity);

    void delete(RequestQueueEntity entity);

    RequestQueueEntity getLatest();

    List<RequestQueueEntity> getByRide(long ride_id);

    /**
     * Delegates straight to insert, so with RequestQueueDaoImpl a save is an INSERT OR REPLACE.
     */
    default void save(RequestQueueEntity entity) {
        insert(entity);
    }
}
