/*
 * Maps the bike_details table to BikeDetailsEntity objects for the BikeDetailDao contract through
 * Room. Writes go through two adapters built once in the constructor. Inserts bind all 22 columns
 * by position and replace conflicting rows, deletes match on vin, and each write runs inside its
 * own transaction. Reads acquire a RoomSQLiteQuery, open a cursor, resolve column indices by name,
 * then copy each row field by field into a new entity, turning stored 0/1 integers back into
 * booleans. The two observe methods hand a Callable to the invalidation tracker so the query
 * reruns when bike_details changes, while the other reads run once on the calling thread and
 * release their statement straight away.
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

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;

/**
 * Keeps no per-call state beyond its three final fields; every read acquires, uses and releases
 * its own statement, so calls do not share cursors or query objects.
 */
public final class BikeDetailDaoImpl implements BikeDetailDao {
  /**
   * Database that every adapter, query and invalidation tracker here works against; insert and
   * delete also use it to begin and end the transaction around each write.
   */
  private final RoomDatabase __db;

  /**
   * Built once with the insert SQL; its bind method fills the 22 placeholders from one entity, so
   * the column list in createQuery and the bind positions must always stay in step.
   */
  private final EntityInsertionAdapter<BikeDetailsEntity> __insertionAdapterOfBikeDetailsEntity;

  /**
   * Deletes by vin only; every other field of the entity passed to delete is ignored when choosing
   * the row.
   */
  private final EntityDeletionOrUpdateAdapter<BikeDetailsEntity> __deletionAdapterOfBikeDetailsEntity;

  /**
   * Creates both adapters up front against the given database, so later insert and delete calls
   * only bind values and execute the prepared SQL.
   */
  public BikeDetailDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBikeDetailsEntity = new EntityInsertionAdapter<BikeDetailsEntity>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a new row that clashes with an existing one on a unique or
        // primary key constraint makes SQLite remove the old row and insert this one, so saving
        // the same bike again overwrites its stored settings instead of failing; the placeholders
        // are filled by position in bind below.
        return "INSERT OR REPLACE INTO `bike_details` (`vin`,`id`,`bike_make`,`bike_model`,`bike_specification`,`bike_year`,`bike_type`,`bike_img_url`,`bike_range_to_empty_unit`,`bike_mileage_unit`,`bike_service_distance_unit`,`bike_distance_unit`,`bike_pressure_unit`,`bike_temp_unit`,`bike_speed_unit`,`bike_language_set`,`is_bike_added_manually`,`is_bike_connected`,`is_bt_supported`,`bike_connected_time`,`bike_selected_time`,`bike_add_method`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BikeDetailsEntity value) {
        // Nullable text fields are bound as SQL NULL rather than passing null to bindString; the
        // same check repeats for make, model, specification, year, type, image URL and language
        // set.
        if (value.getVin() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVin());
        }
        // The id getter returns a primitive long, so this column is always bound as a number and
        // has no NULL case.
        stmt.bindLong(2, value.getBikeId());
        if (value.getBikeMake() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBikeMake());
        }
        if (value.getBikeModel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBikeModel());
        }
        if (value.getBikeSpecification() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBikeSpecification());
        }
        if (value.getBikeYear() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBikeYear());
        }
        if (value.getBikeType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBikeType());
        }
        if (value.getBikeImgUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBikeImgUrl());
        }
        // The seven unit settings are ints widened to long for bindLong; like the id, they are
        // never bound as NULL.
        stmt.bindLong(9, value.getRangeToEmptyUnit());
        stmt.bindLong(10, value.getMileageUnit());
        stmt.bindLong(11, value.getServiceDistanceUnit());
        stmt.bindLong(12, value.getDistanceUnit());
        stmt.bindLong(13, value.getPressureUnit());
        stmt.bindLong(14, value.getTempUnit());
        stmt.bindLong(15, value.getSpeedUnit());
        if (value.getLanguageSet() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLanguageSet());
        }
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false;
        // getConnectedBikes and getConnectedBikeCount filter on is_bike_connected = 1 and
        // getNonManualBikeCount on is_bike_added_manually = 0, and those filters depend on exactly
        // these two values.
        final int _tmp;
        _tmp = value.isAddedManually() ? 1 : 0;
        stmt.bindLong(17, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isBikeConnected() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isBtSupported() ? 1 : 0;
        stmt.bindLong(19, _tmp_2);
        // The connected and selected times are stored as longs; observeAllBikes and getAllBikes
        // sort on the larger of the two, while getConnectedBikes sorts on the connected time
        // alone.
        stmt.bindLong(20, value.getConnectedTime());
        stmt.bindLong(21, value.getSelectedTime());
        stmt.bindLong(22, value.getAddMethod());
      }
    };
    this.__deletionAdapterOfBikeDetailsEntity = new EntityDeletionOrUpdateAdapter<BikeDetailsEntity>(__db) {
      @Override
      public String createQuery() {
        // A row is removed only when its vin equals the bound value; in SQL the comparison vin =
        // NULL is never true, so an entity whose vin is null deletes nothing.
        return "DELETE FROM `bike_details` WHERE `vin` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BikeDetailsEntity value) {
        // Same null handling as the insert binding for vin, so both adapters treat a missing vin
        // the same way.
        if (value.getVin() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVin());
        }
      }
    };
  }

  @Override
  public void insert(final BikeDetailsEntity bikeDetailsEntity) {
    // Room checks that this blocking write is not called from inside a suspending transaction
    // before the transaction is opened, so a misuse fails before any data is touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBikeDetailsEntity.insert(bikeDetailsEntity);
      // Marks the transaction to commit; if the insert throws, this line is skipped and
      // endTransaction in finally rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs whether or not the insert succeeded, committing only when setTransactionSuccessful
      // was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BikeDetailsEntity bikeDetailsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's vin and executes the delete; finding zero matching rows is not
      // treated as an error.
      __deletionAdapterOfBikeDetailsEntity.handle(bikeDetailsEntity);
      __db.setTransactionSuccessful();
    } finally {
      // Always closes the transaction, so a failed delete leaves the table unchanged.
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<BikeDetailsEntity>> observeAllBikes() {
    // MAX with two arguments is SQLite's scalar maximum, so each bike sorts by its most recent
    // connect or select time, newest first. Example: bike A with connected 300 and selected 0 has
    // key 300, bike B with connected 100 and selected 250 has key 250, so A comes before B.
    final String _sql = "SELECT * from bike_details ORDER BY MAX(bike_connected_time, bike_selected_time) desc";
    // Takes no arguments; this statement lives as long as the LiveData and is released only in
    // finalize below, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker reruns the Callable whenever a write invalidates bike_details while the LiveData
    // is observed, delivering a fresh list each time; the false argument means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"bike_details"}, false, new Callable<List<BikeDetailsEntity>>() {
      @Override
      public List<BikeDetailsEntity> call() {
        // Each run opens a new cursor on the same reusable statement; the cursor is closed in
        // finally but the statement is kept for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per run rather than per row;
          // getColumnIndexOrThrow fails at once if a column is absent from the result, and SELECT
          // * over bike_details supplies all of them.
          final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
          final int _cursorIndexOfBikeId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBikeMake = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_make");
          final int _cursorIndexOfBikeModel = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_model");
          final int _cursorIndexOfBikeSpecification = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_specification");
          final int _cursorIndexOfBikeYear = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_year");
          final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_type");
          final int _cursorIndexOfBikeImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_img_url");
          final int _cursorIndexOfRangeToEmptyUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_range_to_empty_unit");
          final int _cursorIndexOfMileageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_mileage_unit");
          final int _cursorIndexOfServiceDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_service_distance_unit");
          final int _cursorIndexOfDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_distance_unit");
          final int _cursorIndexOfPressureUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_pressure_unit");
          final int _cursorIndexOfTempUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_temp_unit");
          final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_speed_unit");
          final int _cursorIndexOfLanguageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_language_set");
          final int _cursorIndexOfIsAddedManually = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bike_added_manually");
          final int _cursorIndexOfIsBikeConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bike_connected");
          final int _cursorIndexOfIsBtSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bt_supported");
          final int _cursorIndexOfConnectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_connected_time");
          final int _cursorIndexOfSelectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_selected_time");
          final int _cursorIndexOfAddMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_add_method");
          // Sized to the row count so the list does not grow while filling; an empty table yields
          // an empty list, never null.
          final List<BikeDetailsEntity> _result = new ArrayList<BikeDetailsEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row, including the
          // first, in the ORDER BY order.
          while(_cursor.moveToNext()) {
            final BikeDetailsEntity _item;
            _item = new BikeDetailsEntity();
            final String _tmpVin;
            // getString gives null for a NULL column, mirroring the bindNull case on insert, so a
            // missing vin or text field round-trips as null.
            _tmpVin = _cursor.getString(_cursorIndexOfVin);
            _item.setVin(_tmpVin);
            final long _tmpBikeId;
            _tmpBikeId = _cursor.getLong(_cursorIndexOfBikeId);
            _item.setBikeId(_tmpBikeId);
            final String _tmpBikeMake;
            _tmpBikeMake = _cursor.getString(_cursorIndexOfBikeMake);
            _item.setBikeMake(_tmpBikeMake);
            final String _tmpBikeModel;
            _tmpBikeModel = _cursor.getString(_cursorIndexOfBikeModel);
            _item.setBikeModel(_tmpBikeModel);
            final String _tmpBikeSpecification;
            _tmpBikeSpecification = _cursor.getString(_cursorIndexOfBikeSpecification);
            _item.setBikeSpecification(_tmpBikeSpecification);
            final String _tmpBikeYear;
            _tmpBikeYear = _cursor.getString(_cursorIndexOfBikeYear);
            _item.setBikeYear(_tmpBikeYear);
            final String _tmpBikeType;
            _tmpBikeType = _cursor.getString(_cursorIndexOfBikeType);
            _item.setBikeType(_tmpBikeType);
            final String _tmpBikeImgUrl;
            _tmpBikeImgUrl = _cursor.getString(_cursorIndexOfBikeImgUrl);
            _item.setBikeImgUrl(_tmpBikeImgUrl);
            final int _tmpRangeToEmptyUnit;
            // Unit columns come back through getInt into int setters, matching the values written
            // with bindLong.
            _tmpRangeToEmptyUnit = _cursor.getInt(_cursorIndexOfRangeToEmptyUnit);
            _item.setRangeToEmptyUnit(_tmpRangeToEmptyUnit);
            final int _tmpMileageUnit;
            _tmpMileageUnit = _cursor.getInt(_cursorIndexOfMileageUnit);
            _item.setMileageUnit(_tmpMileageUnit);
            final int _tmpServiceDistanceUnit;
            _tmpServiceDistanceUnit = _cursor.getInt(_cursorIndexOfServiceDistanceUnit);
            _item.setServiceDistanceUnit(_tmpServiceDistanceUnit);
            final int _tmpDistanceUnit;
            _tmpDistanceUnit = _cursor.getInt(_cursorIndexOfDistanceUnit);
            _item.setDistanceUnit(_tmpDistanceUnit);
            final int _tmpPressureUnit;
            _tmpPressureUnit = _cursor.getInt(_cursorIndexOfPressureUnit);
            _item.setPressureUnit(_tmpPressureUnit);
            final int _tmpTempUnit;
            _tmpTempUnit = _cursor.getInt(_cursorIndexOfTempUnit);
            _item.setTempUnit(_tmpTempUnit);
            final int _tmpSpeedUnit;
            _tmpSpeedUnit = _cursor.getInt(_cursorIndexOfSpeedUnit);
            _item.setSpeedUnit(_tmpSpeedUnit);
            final String _tmpLanguageSet;
            _tmpLanguageSet = _cursor.getString(_cursorIndexOfLanguageSet);
            _item.setLanguageSet(_tmpLanguageSet);
            final boolean _tmpIsAddedManually;
            final int _tmp;
            // Any nonzero stored value reads back as true, not only 1, while insert itself only
            // ever writes 0 or 1.
            _tmp = _cursor.getInt(_cursorIndexOfIsAddedManually);
            _tmpIsAddedManually = _tmp != 0;
            _item.setAddedManually(_tmpIsAddedManually);
            final boolean _tmpIsBikeConnected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsBikeConnected);
            _tmpIsBikeConnected = _tmp_1 != 0;
            _item.setBikeConnected(_tmpIsBikeConnected);
            final boolean _tmpIsBtSupported;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsBtSupported);
            _tmpIsBtSupported = _tmp_2 != 0;
            _item.setBtSupported(_tmpIsBtSupported);
            final long _tmpConnectedTime;
            // Times are read with getLong so the full long stored on insert is kept without
            // narrowing.
            _tmpConnectedTime = _cursor.getLong(_cursorIndexOfConnectedTime);
            _item.setConnectedTime(_tmpConnectedTime);
            final long _tmpSelectedTime;
            _tmpSelectedTime = _cursor.getLong(_cursorIndexOfSelectedTime);
            _item.setSelectedTime(_tmpSelectedTime);
            final int _tmpAddMethod;
            _tmpAddMethod = _cursor.getInt(_cursorIndexOfAddMethod);
            _item.setAddMethod(_tmpAddMethod);
            // Each row becomes a separate new entity, so no object is shared between rows or
            // between refreshes of the LiveData.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor on every run, even when a column lookup throws, keeps cursors from
          // piling up across repeated refreshes.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared statement to Room only when the Callable is garbage collected, since
        // call may run many times during the LiveData's life.
        _statement.release();
      }
    });
  }

  @Override
  public List<BikeDetailsEntity> getAllBikes() {
    // Same query and ordering as observeAllBikes, but read once, synchronously, on the calling
    // thread.
    final String _sql = "SELECT * from bike_details ORDER BY MAX(bike_connected_time, bike_selected_time) desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // From here the cursor and the statement belong to this method, and both are released in
    // finally whether the loop returns or throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfBikeId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBikeMake = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_make");
      final int _cursorIndexOfBikeModel = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_model");
      final int _cursorIndexOfBikeSpecification = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_specification");
      final int _cursorIndexOfBikeYear = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_year");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_type");
      final int _cursorIndexOfBikeImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_img_url");
      final int _cursorIndexOfRangeToEmptyUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_range_to_empty_unit");
      final int _cursorIndexOfMileageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_mileage_unit");
      final int _cursorIndexOfServiceDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_service_distance_unit");
      final int _cursorIndexOfDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_distance_unit");
      final int _cursorIndexOfPressureUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_pressure_unit");
      final int _cursorIndexOfTempUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_temp_unit");
      final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_speed_unit");
      final int _cursorIndexOfLanguageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_language_set");
      final int _cursorIndexOfIsAddedManually = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bike_added_manually");
      final int _cursorIndexOfIsBikeConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bike_connected");
      final int _cursorIndexOfIsBtSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bt_supported");
      final int _cursorIndexOfConnectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_connected_time");
      final int _cursorIndexOfSelectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_selected_time");
      final int _cursorIndexOfAddMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_add_method");
      // An empty table gives an empty list; the mapping below matches observeAllBikes field for
      // field.
      final List<BikeDetailsEntity> _result = new ArrayList<BikeDetailsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BikeDetailsEntity _item;
        _item = new BikeDetailsEntity();
        final String _tmpVin;
        _tmpVin = _cursor.getString(_cursorIndexOfVin);
        _item.setVin(_tmpVin);
        final long _tmpBikeId;
        _tmpBikeId = _cursor.getLong(_cursorIndexOfBikeId);
        _item.setBikeId(_tmpBikeId);
        final String _tmpBikeMake;
        _tmpBikeMake = _cursor.getString(_cursorIndexOfBikeMake);
        _item.setBikeMake(_tmpBikeMake);
        final String _tmpBikeModel;
        _tmpBikeModel = _cursor.getString(_cursorIndexOfBikeModel);
        _item.setBikeModel(_tmpBikeModel);
        final String _tmpBikeSpecification;
        _tmpBikeSpecification = _cursor.getString(_cursorIndexOfBikeSpecification);
        _item.setBikeSpecification(_tmpBikeSpecification);
        final String _tmpBikeYear;
        _tmpBikeYear = _cursor.getString(_cursorIndexOfBikeYear);
        _item.setBikeYear(_tmpBikeYear);
        final String _tmpBikeType;
        _tmpBikeType = _cursor.getString(_cursorIndexOfBikeType);
        _item.setBikeType(_tmpBikeType);
        final String _tmpBikeImgUrl;
        _tmpBikeImgUrl = _cursor.getString(_cursorIndexOfBikeImgUrl);
        _item.setBikeImgUrl(_tmpBikeImgUrl);
        final int _tmpRangeToEmptyUnit;
        _tmpRangeToEmptyUnit = _cursor.getInt(_cursorIndexOfRangeToEmptyUnit);
        _item.setRangeToEmptyUnit(_tmpRangeToEmptyUnit);
        final int _tmpMileageUnit;
        _tmpMileageUnit = _cursor.getInt(_cursorIndexOfMileageUnit);
        _item.setMileageUnit(_tmpMileageUnit);
        final int _tmpServiceDistanceUnit;
        _tmpServiceDistanceUnit = _cursor.getInt(_cursorIndexOfServiceDistanceUnit);
        _item.setServiceDistanceUnit(_tmpServiceDistanceUnit);
        final int _tmpDistanceUnit;
        _tmpDistanceUnit = _cursor.getInt(_cursorIndexOfDistanceUnit);
        _item.setDistanceUnit(_tmpDistanceUnit);
        final int _tmpPressureUnit;
        _tmpPressureUnit = _cursor.getInt(_cursorIndexOfPressureUnit);
        _item.setPressureUnit(_tmpPressureUnit);
        final int _tmpTempUnit;
        _tmpTempUnit = _cursor.getInt(_cursorIndexOfTempUnit);
        _item.setTempUnit(_tmpTempUnit);
        final int _tmpSpeedUnit;
        _tmpSpeedUnit = _cursor.getInt(_cursorIndexOfSpeedUnit);
        _item.setSpeedUnit(_tmpSpeedUnit);
        final String _tmpLanguageSet;
        _tmpLanguageSet = _cursor.getString(_cursorIndexOfLanguageSet);
        _item.setLanguageSet(_tmpLanguageSet);
        final boolean _tmpIsAddedManually;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAddedManually);
        _tmpIsAddedManually = _tmp != 0;
        _item.setAddedManually(_tmpIsAddedManually);
        final boolean _tmpIsBikeConnected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsBikeConnected);
        _tmpIsBikeConnected = _tmp_1 != 0;
        _item.setBikeConnected(_tmpIsBikeConnected);
        final boolean _tmpIsBtSupported;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsBtSupported);
        _tmpIsBtSupported = _tmp_2 != 0;
        _item.setBtSupported(_tmpIsBtSupported);
        final long _tmpConnectedTime;
        _tmpConnectedTime = _cursor.getLong(_cursorIndexOfConnectedTime);
        _item.setConnectedTime(_tmpConnectedTime);
        final long _tmpSelectedTime;
        _tmpSelectedTime = _cursor.getLong(_cursorIndexOfSelectedTime);
        _item.setSelectedTime(_tmpSelectedTime);
        final int _tmpAddMethod;
        _tmpAddMethod = _cursor.getInt(_cursorIndexOfAddMethod);
        _item.setAddMethod(_tmpAddMethod);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the cursor closes because this statement serves a single run, unlike
      // the ones held by the observe methods.
      _statement.release();
    }
  }

  @Override
  public List<BikeDetailsEntity> getConnectedBikes() {
    // Returns only rows stored with is_bike_connected = 1, newest connection first; the selected
    // time plays no part in this order.
    final String _sql = "SELECT * FROM bike_details WHERE is_bike_connected = 1 ORDER BY bike_connected_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfBikeId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBikeMake = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_make");
      final int _cursorIndexOfBikeModel = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_model");
      final int _cursorIndexOfBikeSpecification = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_specification");
      final int _cursorIndexOfBikeYear = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_year");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_type");
      final int _cursorIndexOfBikeImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_img_url");
      final int _cursorIndexOfRangeToEmptyUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_range_to_empty_unit");
      final int _cursorIndexOfMileageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_mileage_unit");
      final int _cursorIndexOfServiceDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_service_distance_unit");
      final int _cursorIndexOfDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_distance_unit");
      final int _cursorIndexOfPressureUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_pressure_unit");
      final int _cursorIndexOfTempUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_temp_unit");
      final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_speed_unit");
      final int _cursorIndexOfLanguageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_language_set");
      final int _cursorIndexOfIsAddedManually = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bike_added_manually");
      final int _cursorIndexOfIsBikeConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bike_connected");
      final int _cursorIndexOfIsBtSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bt_supported");
      final int _cursorIndexOfConnectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_connected_time");
      final int _cursorIndexOfSelectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_selected_time");
      final int _cursorIndexOfAddMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_add_method");
      // The row mapping below matches getAllBikes; a change to the entity's columns has to be made
      // in all four mapping blocks in this class and in the insert binding.
      final List<BikeDetailsEntity> _result = new ArrayList<BikeDetailsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BikeDetailsEntity _item;
        _item = new BikeDetailsEntity();
        final String _tmpVin;
        _tmpVin = _cursor.getString(_cursorIndexOfVin);
        _item.setVin(_tmpVin);
        final long _tmpBikeId;
        _tmpBikeId = _cursor.getLong(_cursorIndexOfBikeId);
        _item.setBikeId(_tmpBikeId);
        final String _tmpBikeMake;
        _tmpBikeMake = _cursor.getString(_cursorIndexOfBikeMake);
        _item.setBikeMake(_tmpBikeMake);
        final String _tmpBikeModel;
        _tmpBikeModel = _cursor.getString(_cursorIndexOfBikeModel);
        _item.setBikeModel(_tmpBikeModel);
        final String _tmpBikeSpecification;
        _tmpBikeSpecification = _cursor.getString(_cursorIndexOfBikeSpecification);
        _item.setBikeSpecification(_tmpBikeSpecification);
        final String _tmpBikeYear;
        _tmpBikeYear = _cursor.getString(_cursorIndexOfBikeYear);
        _item.setBikeYear(_tmpBikeYear);
        final String _tmpBikeType;
        _tmpBikeType = _cursor.getString(_cursorIndexOfBikeType);
        _item.setBikeType(_tmpBikeType);
        final String _tmpBikeImgUrl;
        _tmpBikeImgUrl = _cursor.getString(_cursorIndexOfBikeImgUrl);
        _item.setBikeImgUrl(_tmpBikeImgUrl);
        final int _tmpRangeToEmptyUnit;
        _tmpRangeToEmptyUnit = _cursor.getInt(_cursorIndexOfRangeToEmptyUnit);
        _item.setRangeToEmptyUnit(_tmpRangeToEmptyUnit);
        final int _tmpMileageUnit;
        _tmpMileageUnit = _cursor.getInt(_cursorIndexOfMileageUnit);
        _item.setMileageUnit(_tmpMileageUnit);
        final int _tmpServiceDistanceUnit;
        _tmpServiceDistanceUnit = _cursor.getInt(_cursorIndexOfServiceDistanceUnit);
        _item.setServiceDistanceUnit(_tmpServiceDistanceUnit);
        final int _tmpDistanceUnit;
        _tmpDistanceUnit = _cursor.getInt(_cursorIndexOfDistanceUnit);
        _item.setDistanceUnit(_tmpDistanceUnit);
        final int _tmpPressureUnit;
        _tmpPressureUnit = _cursor.getInt(_cursorIndexOfPressureUnit);
        _item.setPressureUnit(_tmpPressureUnit);
        final int _tmpTempUnit;
        _tmpTempUnit = _cursor.getInt(_cursorIndexOfTempUnit);
        _item.setTempUnit(_tmpTempUnit);
        final int _tmpSpeedUnit;
        _tmpSpeedUnit = _cursor.getInt(_cursorIndexOfSpeedUnit);
        _item.setSpeedUnit(_tmpSpeedUnit);
        final String _tmpLanguageSet;
        _tmpLanguageSet = _cursor.getString(_cursorIndexOfLanguageSet);
        _item.setLanguageSet(_tmpLanguageSet);
        final boolean _tmpIsAddedManually;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAddedManually);
        _tmpIsAddedManually = _tmp != 0;
        _item.setAddedManually(_tmpIsAddedManually);
        final boolean _tmpIsBikeConnected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsBikeConnected);
        _tmpIsBikeConnected = _tmp_1 != 0;
        _item.setBikeConnected(_tmpIsBikeConnected);
        final boolean _tmpIsBtSupported;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsBtSupported);
        _tmpIsBtSupported = _tmp_2 != 0;
        _item.setBtSupported(_tmpIsBtSupported);
        final long _tmpConnectedTime;
        _tmpConnectedTime = _cursor.getLong(_cursorIndexOfConnectedTime);
        _item.setConnectedTime(_tmpConnectedTime);
        final long _tmpSelectedTime;
        _tmpSelectedTime = _cursor.getLong(_cursorIndexOfSelectedTime);
        _item.setSelectedTime(_tmpSelectedTime);
        final int _tmpAddMethod;
        _tmpAddMethod = _cursor.getInt(_cursorIndexOfAddMethod);
        _item.setAddMethod(_tmpAddMethod);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BikeDetailsEntity getBikeByVin(final String _vin) {
    // LIKE rather than =: in SQLite it ignores case for ASCII letters and treats % and _ in the
    // argument as wildcards, so a lookup for abc also matches a stored ABC. A null argument makes
    // the condition NULL, so no row matches and the method returns null.
    final String _sql = "SELECT * from bike_details where vin LIKE ?";
    // One placeholder, bound at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null vin is bound as SQL NULL instead of a string.
    if (_vin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _vin);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfBikeId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBikeMake = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_make");
      final int _cursorIndexOfBikeModel = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_model");
      final int _cursorIndexOfBikeSpecification = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_specification");
      final int _cursorIndexOfBikeYear = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_year");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_type");
      final int _cursorIndexOfBikeImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_img_url");
      final int _cursorIndexOfRangeToEmptyUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_range_to_empty_unit");
      final int _cursorIndexOfMileageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_mileage_unit");
      final int _cursorIndexOfServiceDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_service_distance_unit");
      final int _cursorIndexOfDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_distance_unit");
      final int _cursorIndexOfPressureUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_pressure_unit");
      final int _cursorIndexOfTempUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_temp_unit");
      final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_speed_unit");
      final int _cursorIndexOfLanguageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_language_set");
      final int _cursorIndexOfIsAddedManually = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bike_added_manually");
      final int _cursorIndexOfIsBikeConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bike_connected");
      final int _cursorIndexOfIsBtSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bt_supported");
      final int _cursorIndexOfConnectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_connected_time");
      final int _cursorIndexOfSelectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_selected_time");
      final int _cursorIndexOfAddMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_add_method");
      final BikeDetailsEntity _result;
      // Only the first row is mapped when several match; the query has no ORDER BY, so which
      // matching row comes first is not fixed by the SQL.
      if(_cursor.moveToFirst()) {
        _result = new BikeDetailsEntity();
        final String _tmpVin;
        _tmpVin = _cursor.getString(_cursorIndexOfVin);
        _result.setVin(_tmpVin);
        final long _tmpBikeId;
        _tmpBikeId = _cursor.getLong(_cursorIndexOfBikeId);
        _result.setBikeId(_tmpBikeId);
        final String _tmpBikeMake;
        _tmpBikeMake = _cursor.getString(_cursorIndexOfBikeMake);
        _result.setBikeMake(_tmpBikeMake);
        final String _tmpBikeModel;
        _tmpBikeModel = _cursor.getString(_cursorIndexOfBikeModel);
        _result.setBikeModel(_tmpBikeModel);
        final String _tmpBikeSpecification;
        _tmpBikeSpecification = _cursor.getString(_cursorIndexOfBikeSpecification);
        _result.setBikeSpecification(_tmpBikeSpecification);
        final String _tmpBikeYear;
        _tmpBikeYear = _cursor.getString(_cursorIndexOfBikeYear);
        _result.setBikeYear(_tmpBikeYear);
        final String _tmpBikeType;
        _tmpBikeType = _cursor.getString(_cursorIndexOfBikeType);
        _result.setBikeType(_tmpBikeType);
        final String _tmpBikeImgUrl;
        _tmpBikeImgUrl = _cursor.getString(_cursorIndexOfBikeImgUrl);
        _result.setBikeImgUrl(_tmpBikeImgUrl);
        final int _tmpRangeToEmptyUnit;
        _tmpRangeToEmptyUnit = _cursor.getInt(_cursorIndexOfRangeToEmptyUnit);
        _result.setRangeToEmptyUnit(_tmpRangeToEmptyUnit);
        final int _tmpMileageUnit;
        _tmpMileageUnit = _cursor.getInt(_cursorIndexOfMileageUnit);
        _result.setMileageUnit(_tmpMileageUnit);
        final int _tmpServiceDistanceUnit;
        _tmpServiceDistanceUnit = _cursor.getInt(_cursorIndexOfServiceDistanceUnit);
        _result.setServiceDistanceUnit(_tmpServiceDistanceUnit);
        final int _tmpDistanceUnit;
        _tmpDistanceUnit = _cursor.getInt(_cursorIndexOfDistanceUnit);
        _result.setDistanceUnit(_tmpDistanceUnit);
        final int _tmpPressureUnit;
        _tmpPressureUnit = _cursor.getInt(_cursorIndexOfPressureUnit);
        _result.setPressureUnit(_tmpPressureUnit);
        final int _tmpTempUnit;
        _tmpTempUnit = _cursor.getInt(_cursorIndexOfTempUnit);
        _result.setTempUnit(_tmpTempUnit);
        final int _tmpSpeedUnit;
        _tmpSpeedUnit = _cursor.getInt(_cursorIndexOfSpeedUnit);
        _result.setSpeedUnit(_tmpSpeedUnit);
        final String _tmpLanguageSet;
        _tmpLanguageSet = _cursor.getString(_cursorIndexOfLanguageSet);
        _result.setLanguageSet(_tmpLanguageSet);
        final boolean _tmpIsAddedManually;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAddedManually);
        _tmpIsAddedManually = _tmp != 0;
        _result.setAddedManually(_tmpIsAddedManually);
        final boolean _tmpIsBikeConnected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsBikeConnected);
        _tmpIsBikeConnected = _tmp_1 != 0;
        _result.setBikeConnected(_tmpIsBikeConnected);
        final boolean _tmpIsBtSupported;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsBtSupported);
        _tmpIsBtSupported = _tmp_2 != 0;
        _result.setBtSupported(_tmpIsBtSupported);
        final long _tmpConnectedTime;
        _tmpConnectedTime = _cursor.getLong(_cursorIndexOfConnectedTime);
        _result.setConnectedTime(_tmpConnectedTime);
        final long _tmpSelectedTime;
        _tmpSelectedTime = _cursor.getLong(_cursorIndexOfSelectedTime);
        _result.setSelectedTime(_tmpSelectedTime);
        final int _tmpAddMethod;
        _tmpAddMethod = _cursor.getInt(_cursorIndexOfAddMethod);
        _result.setAddMethod(_tmpAddMethod);
      } else {
        // With no match the result is null, so callers must check it before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Statement released at once, as in the other one-shot reads.
      _statement.release();
    }
  }

  @Override
  public int getNonManualBikeCount() {
    // COUNT of a column counts its non-NULL values; the WHERE already keeps only rows equal to 0,
    // so the result is the number of those rows. Example: three rows with flags 0, 0 and 1 give 2.
    final String _sql = "SELECT COUNT(is_bike_added_manually) FROM bike_details WHERE is_bike_added_manually = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate with no GROUP BY returns one row even for an empty table, where the count is
      // 0; a cursor with no rows at all also yields 0 through the else branch.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getConnectedBikeCount() {
    // Counts rows written with the connected flag true, which are the same rows getConnectedBikes
    // returns.
    final String _sql = "SELECT COUNT(is_bike_connected) FROM bike_details WHERE is_bike_connected = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getBikeCount() {
    // Counts every row, regardless of flags or NULL values in any column.
    final String _sql = "SELECT COUNT(*) FROM bike_details";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // The single count column sits at index 0.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> observeBikeCount() {
    // Same count as getBikeCount, but delivered through LiveData and recomputed after each change
    // to bike_details.
    final String _sql = "SELECT COUNT(*) FROM bike_details";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Tracks the same table as observeAllBikes, so one write notifies both observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"bike_details"}, false, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // The boxed Integer lets a NULL first column map to null instead of 0.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            // A cursor with no rows yields null here, where getBikeCount would return 0.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in observeAllBikes, the statement is released only here because call reuses it on
        // every refresh.
        _statement.release();
      }
    });
  }
}
