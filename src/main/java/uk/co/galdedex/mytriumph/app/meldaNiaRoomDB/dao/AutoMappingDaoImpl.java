/*
 * Persists RideSegmentEntity objects into the auto_mapping table, reusing that table's columns
 * positionally for the segment's fields. Insert and delete each run in their own transaction
 * through adapters built once in the constructor. getAll reads the whole table back in id order
 * with the same column-to-field pairing, so a round trip puts each value back in the field it came
 * from.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideSegmentEntity;

public final class AutoMappingDaoImpl implements AutoMappingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RideSegmentEntity> __insertionAdapterOfRideSegmentEntity;

  /**
   * Deletes by the id column, which holds the entity's startIndex.
   */
  private final EntityDeletionOrUpdateAdapter<RideSegmentEntity> __deletionAdapterOfRideSegmentEntity;

  public AutoMappingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRideSegmentEntity = new EntityInsertionAdapter<RideSegmentEntity>(__db) {
      @Override
      public String createQuery() {
        // The columns are paired as follows: startIndex to id, startName to vin, startTime to
        // biker_id, endIndex to bike_add_method, endName to device_mapping_reason and endTime to
        // mapping_time. A startIndex of 0 is sent as NULL through nullif, and a startIndex already
        // present replaces that row.
        return "INSERT OR REPLACE INTO `auto_mapping` (`id`,`vin`,`biker_id`,`bike_add_method`,`device_mapping_reason`,`mapping_time`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RideSegmentEntity value) {
        stmt.bindLong(1, value.getStartIndex());
        // The three string fields (startName, endName, endTime) may be null and are then stored as
        // SQL NULL.
        if (value.getStartName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStartName());
        }
        stmt.bindLong(3, value.getStartTime());
        stmt.bindLong(4, value.getEndIndex());
        if (value.getEndName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEndName());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEndTime());
        }
      }
    };
    this.__deletionAdapterOfRideSegmentEntity = new EntityDeletionOrUpdateAdapter<RideSegmentEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `auto_mapping` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RideSegmentEntity value) {
        // Only startIndex identifies the row, and every other field of the passed entity is
        // ignored. An entity whose startIndex matches no row deletes nothing.
        stmt.bindLong(1, value.getStartIndex());
      }
    };
  }

  @Override
  public void delete(RideSegmentEntity bluetoothDeviceStore) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRideSegmentEntity.handle(bluetoothDeviceStore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(RideSegmentEntity code) {
    __db.assertNotSuspendingTransaction();
    // Each insert runs in its own transaction, so a failed write leaves the table as it was.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRideSegmentEntity.insert(code);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RideSegmentEntity> getAll() {
    // ORDER BY id returns segments by ascending startIndex; an empty table gives an empty list.
    final String _sql = "SELECT * FROM auto_mapping ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfBikerId = CursorUtil.getColumnIndexOrThrow(_cursor, "biker_id");
      final int _cursorIndexOfBikeAddMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_add_method");
      final int _cursorIndexOfDeviceMappingReason = CursorUtil.getColumnIndexOrThrow(_cursor, "device_mapping_reason");
      final int _cursorIndexOfMappingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mapping_time");
      final List<RideSegmentEntity> _result = new ArrayList<RideSegmentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RideSegmentEntity _item;
        _item = new RideSegmentEntity();
        // Each read mirrors the binding in insert, returning every column to the field it was
        // written from.
        _item.setStartIndex(_cursor.getInt(_cursorIndexOfId));
        _item.setStartName(_cursor.getString(_cursorIndexOfVin));
        _item.setStartTime(_cursor.getLong(_cursorIndexOfBikerId));
        _item.setEndIndex(_cursor.getInt(_cursorIndexOfBikeAddMethod));
        _item.setEndName(_cursor.getString(_cursorIndexOfDeviceMappingReason));
        _item.setEndTime(_cursor.getString(_cursorIndexOfMappingTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even if a column lookup or read throws.
      _cursor.close();
      _statement.release();
    }
  }
}
