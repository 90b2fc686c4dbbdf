/*
 * Stores and reads GPS speed samples in the achiv_speed_points table through Room, each keyed to a
 * ride id. The constructor builds reusable insert and delete-by-ride statements bound to one
 * RoomDatabase. insertAll and deleteForRide each run their write inside their own transaction.
 * getPointsForRide maps every matching row back into a new entity.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.AchivementsSpeedPointsEntity;

public final class AchivementsSpeedPointsDaoImpl implements AchivementsSpeedPointsDao {
  private final RoomDatabase __db;

  /**
   * Prepared once and reused for every row of an insertAll batch.
   */
  private final EntityInsertionAdapter<AchivementsSpeedPointsEntity> __insertionAdapterOfAchivementsSpeedPointsEntity;

  /**
   * acquire hands out the cached statement, or a new one if the cached one is busy, so every
   * acquire must be followed by release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteForRide;

  public AchivementsSpeedPointsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAchivementsSpeedPointsEntity = new EntityInsertionAdapter<AchivementsSpeedPointsEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL instead of a literal 0 key. A non-zero id that
        // already exists has its whole row replaced because of OR REPLACE.
        return "INSERT OR REPLACE INTO `achiv_speed_points` (`id`,`ride_id`,`time_stamp`,`speed`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AchivementsSpeedPointsEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRideID());
        // time_stamp is the only nullable value here; a null timestamp is stored as SQL NULL
        // rather than passed to bindString.
        if (value.getTimeStamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimeStamp());
        }
        stmt.bindDouble(4, value.getSpeed());
        stmt.bindDouble(5, value.getLatitude());
        stmt.bindDouble(6, value.getLongitude());
      }
    };
    new EntityDeletionOrUpdateAdapter<AchivementsSpeedPointsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `achiv_speed_points` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AchivementsSpeedPointsEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteForRide = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM achiv_speed_points WHERE ride_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<AchivementsSpeedPointsEntity> points) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the batch, so a failure on the third of five points
    // leaves none stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAchivementsSpeedPointsEntity.insert(points);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteForRide(long rideId) {
    __db.assertNotSuspendingTransaction();
    // The value is bound before the transaction starts. release sits after endTransaction in the
    // finally block, so the statement returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForRide.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, rideId);
    __db.beginTransaction();
    try {
      // Removes every sample of the ride; a ride with zero matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForRide.release(_stmt);
    }
  }

  @Override
  public List<AchivementsSpeedPointsEntity> getPointsForRide(long rideID) {
    // There is no ORDER BY, so the rows come back in whatever order SQLite yields them.
    final String _sql = "SELECT * FROM achiv_speed_points WHERE ride_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rideID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRideID = CursorUtil.getColumnIndexOrThrow(_cursor, "ride_id");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      // The list is presized to the row count, so a ride with no points returns an empty list, not
      // null.
      final List<AchivementsSpeedPointsEntity> _result = new ArrayList<AchivementsSpeedPointsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AchivementsSpeedPointsEntity _item;
        _item = new AchivementsSpeedPointsEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setRideID(_cursor.getLong(_cursorIndexOfRideID));
        _item.setTimeStamp(_cursor.getString(_cursorIndexOfTimeStamp));
        _item.setSpeed(_cursor.getFloat(_cursorIndexOfSpeed));
        _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
