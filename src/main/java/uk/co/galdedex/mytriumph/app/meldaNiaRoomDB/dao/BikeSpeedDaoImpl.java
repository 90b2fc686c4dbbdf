/*
 * Implements the bike speed DAO on one RoomDatabase with two operations. delete runs the kept
 * deletion adapter inside a transaction and matches rows by VIN. findByVin runs one query on the
 * calling thread and maps the first row into a new BikeSpeedDataEntity, or returns null.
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

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeSpeedDataEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BikeSpeedDaoImpl implements BikeSpeedDao {
  private final RoomDatabase __db;

  // Bound with the VIN alone, so delete ignores the entity's id and other fields.
  private final EntityDeletionOrUpdateAdapter<BikeSpeedDataEntity> __deletionAdapterOfBikeSpeedDataEntity;

  public BikeSpeedDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter is built but not kept, as this DAO has no insert method.
    new EntityInsertionAdapter<BikeSpeedDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `bike_speed` (`id`,`vin`,`bike_speed`,`bike_speed_unit`,`speed_update_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BikeSpeedDataEntity value) {
        stmt.bindLong(1, value.getBikeId());
        if (value.getVin() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVin());
        }
        stmt.bindDouble(3, value.getBikeSpeed());
        stmt.bindLong(4, value.getSpeedStatus());
        stmt.bindLong(5, value.getSpeedUpdateTime());
      }
    };
    this.__deletionAdapterOfBikeSpeedDataEntity = new EntityDeletionOrUpdateAdapter<BikeSpeedDataEntity>(__db) {
      @Override
      public String createQuery() {
        // Every row whose vin exactly equals the bound value is removed. A null VIN binds NULL,
        // which = never matches.
        return "DELETE FROM `bike_speed` WHERE `vin` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BikeSpeedDataEntity value) {
        if (value.getVin() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVin());
        }
      }
    };
  }

  @Override
  public void delete(BikeSpeedDataEntity bikeSpeedDataEntity) {
    // Guards against running this blocking write inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A throw here skips setTransactionSuccessful, so the finally block rolls the delete back.
      __deletionAdapterOfBikeSpeedDataEntity.handle(bikeSpeedDataEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BikeSpeedDataEntity findByVin(String vin) {
    // LIKE makes the VIN match ignore ASCII case, and any % or _ in the argument acts as a
    // wildcard.
    final String _sql = "SELECT * from bike_speed where vin LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vin);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs on the calling thread and blocks until the cursor is ready.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfBikeSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_speed");
      // The bike_speed_unit column is read as an int and stored through setSpeedStatus.
      final int _cursorIndexOfSpeedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_speed_unit");
      final int _cursorIndexOfSpeedUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "speed_update_time");
      final BikeSpeedDataEntity _result;
      // With no row the result is null, and with several matches only the first is mapped.
      if(_cursor.moveToFirst()) {
        _result = new BikeSpeedDataEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setBikeId(_tmpId);
        final String _tmpVin;
        _tmpVin = _cursor.getString(_cursorIndexOfVin);
        _result.setVin(_tmpVin);
        final double _tmpBike_speed;
        _tmpBike_speed = _cursor.getDouble(_cursorIndexOfBikeSpeed);
        _result.setBikeSpeed(_tmpBike_speed);
        final int _tmpSpeedStatus;
        _tmpSpeedStatus = _cursor.getInt(_cursorIndexOfSpeedStatus);
        _result.setSpeedStatus(_tmpSpeedStatus);
        final long _tmpSpeedUpdateTime;
        _tmpSpeedUpdateTime = _cursor.getLong(_cursorIndexOfSpeedUpdateTime);
        _result.setSpeedUpdateTime(_tmpSpeedUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both are released in finally, so a failing column lookup still returns the statement to
      // the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
