/*
 * Implements the range-to-empty DAO on one RoomDatabase. The constructor builds an insert adapter
 * and a delete adapter once, and insert and delete each wrap one adapter call in a transaction.
 * getAll returns LiveData whose callable queries the table again whenever the table is
 * invalidated. findByVin queries once on the calling thread. Both reads map columns onto fresh
 * entities by looking up each column index by name.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeRangeToEmptyDataEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BikeRangeToEmptyDaoImpl implements BikeRangeToEmptyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BikeRangeToEmptyDataEntity> __insertionAdapterOfBikeRangeToEmptyDataEntity;

  // Only the VIN is bound to this statement, so deletion goes by vin, not by id.
  private final EntityDeletionOrUpdateAdapter<BikeRangeToEmptyDataEntity> __deletionAdapterOfBikeRangeToEmptyDataEntity;

  public BikeRangeToEmptyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBikeRangeToEmptyDataEntity = new EntityInsertionAdapter<BikeRangeToEmptyDataEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that clashes on a unique or primary key before inserting, so
        // writing an entity whose id already exists overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `bike_range_to_empty` (`id`,`vin`,`bike_range_to_empty`,`range_to_empty_update_time`,`bike_fuel_level`,`fuel_level_update_time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BikeRangeToEmptyDataEntity value) {
        stmt.bindLong(1, value.getBikeId());
        // bindString does not take null, so a null VIN is written as SQL NULL instead.
        if (value.getVin() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVin());
        }
        stmt.bindDouble(3, value.getBikeRangeToEmpty());
        stmt.bindLong(4, value.getRangeToEmptyUpdateTime());
        stmt.bindLong(5, value.getBikeFuelLevel());
        stmt.bindLong(6, value.getFuelLevelUpdateTime());
      }
    };
    this.__deletionAdapterOfBikeRangeToEmptyDataEntity = new EntityDeletionOrUpdateAdapter<BikeRangeToEmptyDataEntity>(__db) {
      @Override
      public String createQuery() {
        // The = test removes every row with exactly this VIN. For a null VIN it binds NULL, and
        // vin = NULL matches no row, so nothing is deleted.
        return "DELETE FROM `bike_range_to_empty` WHERE `vin` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BikeRangeToEmptyDataEntity value) {
        if (value.getVin() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVin());
        }
      }
    };
  }

  @Override
  public void delete(BikeRangeToEmptyDataEntity bikeRangeToEmptyDataEntity) {
    // Refuses this blocking write when it is called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If handle throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the delete back.
    try {
      __deletionAdapterOfBikeRangeToEmptyDataEntity.handle(bikeRangeToEmptyDataEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(BikeRangeToEmptyDataEntity bikeRangeToEmptyDataEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBikeRangeToEmptyDataEntity.insert(bikeRangeToEmptyDataEntity);
      // Success is marked only after the insert returns, so endTransaction rolls back a failed
      // insert.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<BikeRangeToEmptyDataEntity>> getAll() {
    final String _sql = "SELECT * from bike_range_to_empty ORDER BY range_to_empty_update_time desc";
    // Acquired once and kept, because the callable below runs again after every change to the
    // table.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Any write to bike_range_to_empty re-runs call() and pushes a new list to active observers.
    // The false argument means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"bike_range_to_empty"}, false, new Callable<List<BikeRangeToEmptyDataEntity>>() {
      @Override
      public List<BikeRangeToEmptyDataEntity> call() throws Exception {
        // Each run opens its own cursor and closes it in finally, while the statement stays open
        // for later runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved by name once per run, and a missing column throws rather than
          // reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
          final int _cursorIndexOfBikeRangeToEmpty = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_range_to_empty");
          final int _cursorIndexOfRangeToEmptyUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "range_to_empty_update_time");
          final int _cursorIndexOfBikeFuelLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_fuel_level");
          final int _cursorIndexOfFuelLevelUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fuel_level_update_time");
          // An empty table gives an empty list, not null.
          final List<BikeRangeToEmptyDataEntity> _result = new ArrayList<BikeRangeToEmptyDataEntity>(_cursor.getCount());
          // Rows keep the query's order, so update times 100, 300 and 200 come out as 300, 200,
          // 100.
          while(_cursor.moveToNext()) {
            final BikeRangeToEmptyDataEntity _item;
            _item = new BikeRangeToEmptyDataEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setBikeId(_tmpId);
            final String _tmpVin;
            _tmpVin = _cursor.getString(_cursorIndexOfVin);
            _item.setVin(_tmpVin);
            final double _tmpBike_range_to_empty;
            _tmpBike_range_to_empty = _cursor.getDouble(_cursorIndexOfBikeRangeToEmpty);
            _item.setBikeRangeToEmpty(_tmpBike_range_to_empty);
            final long _tmpRangeToEmptyUpdateTime;
            _tmpRangeToEmptyUpdateTime = _cursor.getLong(_cursorIndexOfRangeToEmptyUpdateTime);
            _item.setRangeToEmptyUpdateTime(_tmpRangeToEmptyUpdateTime);
            final long _tmpBikeFuelLevel;
            _tmpBikeFuelLevel = _cursor.getLong(_cursorIndexOfBikeFuelLevel);
            _item.setBikeFuelLevel(_tmpBikeFuelLevel);
            final long _tmpFuelLevelUpdateTime;
            _tmpFuelLevelUpdateTime = _cursor.getLong(_cursorIndexOfFuelLevelUpdateTime);
            _item.setFuelLevelUpdateTime(_tmpFuelLevelUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when the callable is finalized, since call() may
        // run again until then.
        _statement.release();
      }
    });
  }

  @Override
  public BikeRangeToEmptyDataEntity findByVin(String vin) {
    // LIKE ignores ASCII case, and a % or _ in the argument matches any run of characters or any
    // single character.
    final String _sql = "SELECT * from bike_range_to_empty where vin LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // For a null VIN, LIKE NULL matches nothing, so the method returns null.
    if (vin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vin);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfBikeRangeToEmpty = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_range_to_empty");
      final int _cursorIndexOfRangeToEmptyUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "range_to_empty_update_time");
      final int _cursorIndexOfBikeFuelLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_fuel_level");
      final int _cursorIndexOfFuelLevelUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fuel_level_update_time");
      final BikeRangeToEmptyDataEntity _result;
      // Only the first matching row is mapped. Other matches are ignored, and no match gives null.
      if(_cursor.moveToFirst()) {
        _result = new BikeRangeToEmptyDataEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setBikeId(_tmpId);
        final String _tmpVin;
        _tmpVin = _cursor.getString(_cursorIndexOfVin);
        _result.setVin(_tmpVin);
        final double _tmpBike_range_to_empty;
        _tmpBike_range_to_empty = _cursor.getDouble(_cursorIndexOfBikeRangeToEmpty);
        _result.setBikeRangeToEmpty(_tmpBike_range_to_empty);
        final long _tmpRangeToEmptyUpdateTime;
        _tmpRangeToEmptyUpdateTime = _cursor.getLong(_cursorIndexOfRangeToEmptyUpdateTime);
        _result.setRangeToEmptyUpdateTime(_tmpRangeToEmptyUpdateTime);
        final long _tmpBikeFuelLevel;
        _tmpBikeFuelLevel = _cursor.getLong(_cursorIndexOfBikeFuelLevel);
        _result.setBikeFuelLevel(_tmpBikeFuelLevel);
        final long _tmpFuelLevelUpdateTime;
        _tmpFuelLevelUpdateTime = _cursor.getLong(_cursorIndexOfFuelLevelUpdateTime);
        _result.setFuelLevelUpdateTime(_tmpFuelLevelUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This one-off query releases its statement at once, unlike getAll, which keeps its
      // statement alive.
      _statement.release();
    }
  }
}
