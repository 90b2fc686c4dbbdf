/*
 * Maps rows of the `ride_stats` table to `RideStatsEntity` objects and back, working on the Room
 * database handle given to the constructor. Writes go through one of two adapters built once in
 * the constructor: an INSERT OR REPLACE binder used by update, insertAll and insert, and a DELETE
 * binder keyed by rideID used by delete. Each write runs the same sequence on __db: b, then c,
 * then the adapter call, then o, with g in a finally. Reads come in three forms: a direct lookup
 * that returns the entity or null, a LiveData whose Callable repeats that mapping, and a paged
 * source of rides filtered by ride_in_progress with the newest first. An embedded LocationEntity
 * is stored flat in ten columns of the same row, locationID through mAccuracy, and is rebuilt only
 * when at least one of those columns is non-null.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;

/**
 * Every reader looks up the same 26 column names that the insertion SQL writes, so renaming a
 * column means changing the INSERT text, the matching bind index and all three readers together.
 */
public final class RideStatsDaoImpl implements RideStatsDao {
  /**
   * The write methods and getStats call __db.b() before doing any work; observeStats and
   * getPagedStats do not call it before they return.
   */
  private final androidx.room.j __db;

  /**
   * Shared by update and insertAll, and by insert through update, so all three write with the same
   * SQL and bindings.
   */
  private final androidx.room.c_2<RideStatsEntity> __insertionAdapterOfRideStatsEntity;

  private final androidx.room.b_2<RideStatsEntity> __deletionAdapterOfRideStatsEntity;

  /**
   * Both adapters are created once here and hold their SQL and binders for the life of the DAO; no
   * other field changes after construction.
   */
  public RideStatsDaoImpl(androidx.room.j __db) {
    this.__db = __db;
    this.__insertionAdapterOfRideStatsEntity = new androidx.room.c_2<RideStatsEntity>(__db) {
      @Override
      public String c() {
        // The statement has 26 columns and 26 placeholders, and bind position n fills the n-th
        // listed column, so position 15 fills end_location. A row that clashes on a unique key is
        // replaced instead of raising a conflict. Adding a column needs a new placeholder and a
        // bind call at the matching index.
        return "INSERT OR REPLACE INTO `ride_stats` (`rideID`,`title`,`startDate`,`distanceTravelled`,`travelledTime`,`stickerOne`,`stickerTwo`,`stickerThree`,`page`,`seconds_since_epoch`,`ride_in_progress`,`bike_vin`,`encoded_route_polyline`,`start_location`,`end_location`,`bike_image`,`locationID`,`ride_number`,`mTime`,`mElapsedRealtimeNanos`,`mLatitude`,`mLongitude`,`mAltitude`,`mSpeed`,`mBearing`,`mAccuracy`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(a.t.a.f_2 stmt, RideStatsEntity value) {
        // rideID is bound without a null check, so this binder never writes NULL into rideID.
        stmt.bindLong(1, value.rideID);
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartDate());
        }
        // distanceTravelled and travelledTime are checked against null, so a missing value is
        // stored as NULL instead of 0.0, and the readers turn NULL back into null using isNull.
        if (value.distanceTravelled == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.distanceTravelled);
        }
        if (value.travelledTime == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.travelledTime);
        }
        if (value.getStickerOne() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStickerOne());
        }
        if (value.getStickerTwo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStickerTwo());
        }
        if (value.getStickerThree() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStickerThree());
        }
        // page and seconds_since_epoch are written unconditionally; the readers take them back
        // with getInt and getLong.
        stmt.bindLong(9, value.getPage());
        stmt.bindLong(10, value.getSeconds_since_epoch());
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0, which is the value
        // getPagedStats compares against.
        _tmp = value.isRideInProgress() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        if (value.getBike_vin() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBike_vin());
        }
        if (value.getEncodedRoutePolyline() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEncodedRoutePolyline());
        }
        if (value.getStartLocation() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStartLocation());
        }
        // The end_location column is filled from getEndLoctaion and read back through
        // setEndLoctaion, so these two accessors must stay paired.
        if (value.getEndLoctaion() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEndLoctaion());
        }
        if (value.getBike_image() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBike_image());
        }
        // The location is flattened into positions 17 to 26. Position 18, the ride_number column,
        // receives the location's own rideID, which is separate from the ride's rideID at position
        // 1.
        final LocationEntity _tmpLastGoodLocation = value.lastGoodLocation;
        if (_tmpLastGoodLocation != null) {
          stmt.bindLong(17, _tmpLastGoodLocation.locationID);
          stmt.bindLong(18, _tmpLastGoodLocation.rideID);
          stmt.bindLong(19, _tmpLastGoodLocation.mTime);
          stmt.bindLong(20, _tmpLastGoodLocation.mElapsedRealtimeNanos);
          stmt.bindDouble(21, _tmpLastGoodLocation.mLatitude);
          stmt.bindDouble(22, _tmpLastGoodLocation.mLongitude);
          stmt.bindDouble(23, _tmpLastGoodLocation.mAltitude);
          stmt.bindDouble(24, _tmpLastGoodLocation.mSpeed);
          stmt.bindDouble(25, _tmpLastGoodLocation.mBearing);
          stmt.bindDouble(26, _tmpLastGoodLocation.mAccuracy);
        } else {
          // A null location writes NULL into all ten location columns, which is exactly the state
          // the readers interpret as no location.
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
        }
      }
    };
    // Only rideID is bound, so an entity with nothing but rideID set is enough to delete its row;
    // all other fields are ignored.
    this.__deletionAdapterOfRideStatsEntity = new androidx.room.b_2<RideStatsEntity>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `ride_stats` WHERE `rideID` = ?";
      }

      @Override
      public void a(a.t.a.f_2 stmt, RideStatsEntity value) {
        stmt.bindLong(1, value.rideID);
      }
    };
    // The delete-all statement is created but not kept
    new androidx.room.q(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM ride_stats";
        return _query;
      }
    };
  }

  @Override
  public void update(final RideStatsEntity ride_stats) {
    // If the adapter throws, o is skipped but g still runs from the finally, so that sequence must
    // stay in this order.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfRideStatsEntity.a(ride_stats);
      __db.o();
    } finally {
      __db.g();
    }
  }

  @Override
  public void insertAll(final List<RideStatsEntity> ride_stats) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfRideStatsEntity.a(ride_stats);
      __db.o();
    } finally {
      __db.g();
    }
  }

  @Override
  public RideStatsEntity getStats(final int rideID) {
    final String _sql = "SELECT * from ride_stats where rideID = ?";
    // Created with one argument slot to match the single ? in the SQL; the slot is filled at index
    // 1 just below.
    final androidx.room.m _statement = androidx.room.m.b(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rideID);
    __db.b();
    // The cursor is closed in the finally whether the mapping succeeds or throws.
    final Cursor _cursor = androidx.room.u.c_2.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRideID = androidx.room.u.b_2.a(_cursor, "rideID");
      final int _cursorIndexOfTitle = androidx.room.u.b_2.a(_cursor, "title");
      final int _cursorIndexOfStartDate = androidx.room.u.b_2.a(_cursor, "startDate");
      final int _cursorIndexOfDistanceTravelled = androidx.room.u.b_2.a(_cursor, "distanceTravelled");
      final int _cursorIndexOfTravelledTime = androidx.room.u.b_2.a(_cursor, "travelledTime");
      final int _cursorIndexOfStickerOne = androidx.room.u.b_2.a(_cursor, "stickerOne");
      final int _cursorIndexOfStickerTwo = androidx.room.u.b_2.a(_cursor, "stickerTwo");
      final int _cursorIndexOfStickerThree = androidx.room.u.b_2.a(_cursor, "stickerThree");
      final int _cursorIndexOfPage = androidx.room.u.b_2.a(_cursor, "page");
      final int _cursorIndexOfSecondsSinceEpoch = androidx.room.u.b_2.a(_cursor, "seconds_since_epoch");
      final int _cursorIndexOfIsRideInProgress = androidx.room.u.b_2.a(_cursor, "ride_in_progress");
      final int _cursorIndexOfBikeVin = androidx.room.u.b_2.a(_cursor, "bike_vin");
      final int _cursorIndexOfEncodedRoutePolyline = androidx.room.u.b_2.a(_cursor, "encoded_route_polyline");
      final int _cursorIndexOfStartLocation = androidx.room.u.b_2.a(_cursor, "start_location");
      final int _cursorIndexOfEndLoctaion = androidx.room.u.b_2.a(_cursor, "end_location");
      final int _cursorIndexOfBikeImage = androidx.room.u.b_2.a(_cursor, "bike_image");
      final int _cursorIndexOfLocationID = androidx.room.u.b_2.a(_cursor, "locationID");
      final int _cursorIndexOfRideID_1 = androidx.room.u.b_2.a(_cursor, "ride_number");
      final int _cursorIndexOfMTime = androidx.room.u.b_2.a(_cursor, "mTime");
      final int _cursorIndexOfMElapsedRealtimeNanos = androidx.room.u.b_2.a(_cursor, "mElapsedRealtimeNanos");
      final int _cursorIndexOfMLatitude = androidx.room.u.b_2.a(_cursor, "mLatitude");
      final int _cursorIndexOfMLongitude = androidx.room.u.b_2.a(_cursor, "mLongitude");
      final int _cursorIndexOfMAltitude = androidx.room.u.b_2.a(_cursor, "mAltitude");
      final int _cursorIndexOfMSpeed = androidx.room.u.b_2.a(_cursor, "mSpeed");
      final int _cursorIndexOfMBearing = androidx.room.u.b_2.a(_cursor, "mBearing");
      final int _cursorIndexOfMAccuracy = androidx.room.u.b_2.a(_cursor, "mAccuracy");
      final RideStatsEntity _result;
      // With no row, moveToFirst is false and the method returns null. For example, asking for
      // rideID 42 when that row is absent gives null rather than an empty entity.
      if(_cursor.moveToFirst()) {
        final LocationEntity _tmpLastGoodLocation;
        // A location object is built unless all ten columns are NULL. A row written with
        // lastGoodLocation null has all ten NULL and reads back as null. If only mLatitude were
        // non-null, a LocationEntity would still be built and all ten fields read.
        if (! (_cursor.isNull(_cursorIndexOfLocationID) && _cursor.isNull(_cursorIndexOfRideID_1) && _cursor.isNull(_cursorIndexOfMTime) && _cursor.isNull(_cursorIndexOfMElapsedRealtimeNanos) && _cursor.isNull(_cursorIndexOfMLatitude) && _cursor.isNull(_cursorIndexOfMLongitude) && _cursor.isNull(_cursorIndexOfMAltitude) && _cursor.isNull(_cursorIndexOfMSpeed) && _cursor.isNull(_cursorIndexOfMBearing) && _cursor.isNull(_cursorIndexOfMAccuracy))) {
          _tmpLastGoodLocation = new LocationEntity();
          _tmpLastGoodLocation.locationID = _cursor.getInt(_cursorIndexOfLocationID);
          _tmpLastGoodLocation.rideID = _cursor.getInt(_cursorIndexOfRideID_1);
          _tmpLastGoodLocation.mTime = _cursor.getLong(_cursorIndexOfMTime);
          _tmpLastGoodLocation.mElapsedRealtimeNanos = _cursor.getLong(_cursorIndexOfMElapsedRealtimeNanos);
          _tmpLastGoodLocation.mLatitude = _cursor.getDouble(_cursorIndexOfMLatitude);
          _tmpLastGoodLocation.mLongitude = _cursor.getDouble(_cursorIndexOfMLongitude);
          _tmpLastGoodLocation.mAltitude = _cursor.getDouble(_cursorIndexOfMAltitude);
          // Speed, bearing and accuracy are read with getFloat even though the binder wrote them
          // with bindDouble, so at most float precision comes back.
          _tmpLastGoodLocation.mSpeed = _cursor.getFloat(_cursorIndexOfMSpeed);
          _tmpLastGoodLocation.mBearing = _cursor.getFloat(_cursorIndexOfMBearing);
          _tmpLastGoodLocation.mAccuracy = _cursor.getFloat(_cursorIndexOfMAccuracy);
        }  else  {
          _tmpLastGoodLocation = null;
        }
        _result = new RideStatsEntity();
        _result.rideID = _cursor.getInt(_cursorIndexOfRideID);
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        // The isNull check restores null, so a NULL distance reads as null instead of 0.0;
        // travelledTime follows the same rule below.
        if (_cursor.isNull(_cursorIndexOfDistanceTravelled)) {
          _result.distanceTravelled = null;
        } else {
          _result.distanceTravelled = _cursor.getDouble(_cursorIndexOfDistanceTravelled);
        }
        if (_cursor.isNull(_cursorIndexOfTravelledTime)) {
          _result.travelledTime = null;
        } else {
          _result.travelledTime = _cursor.getDouble(_cursorIndexOfTravelledTime);
        }
        _result.setStickerOne(_cursor.getString(_cursorIndexOfStickerOne));
        _result.setStickerTwo(_cursor.getString(_cursorIndexOfStickerTwo));
        _result.setStickerThree(_cursor.getString(_cursorIndexOfStickerThree));
        _result.setPage(_cursor.getInt(_cursorIndexOfPage));
        _result.setSeconds_since_epoch(_cursor.getLong(_cursorIndexOfSecondsSinceEpoch));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRideInProgress);
        // Any non-zero integer reads as true, so both 1 and 2 give true, and only 0 gives false.
        _result.setRideInProgress(_tmp != 0);
        _result.setBike_vin(_cursor.getString(_cursorIndexOfBikeVin));
        _result.setEncodedRoutePolyline(_cursor.getString(_cursorIndexOfEncodedRoutePolyline));
        _result.setStartLocation(_cursor.getString(_cursorIndexOfStartLocation));
        _result.setEndLoctaion(_cursor.getString(_cursorIndexOfEndLoctaion));
        _result.setBike_image(_cursor.getString(_cursorIndexOfBikeImage));
        // The location, decided before the entity was created, is attached last; it is null when
        // all ten columns were NULL.
        _result.lastGoodLocation = _tmpLastGoodLocation;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }

  @Override
  public void insert(final RideStatsEntity user) {
    update(user);
  }

  @Override
  public void delete(final RideStatsEntity user) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfRideStatsEntity.a(user);
      __db.o();
    } finally {
      __db.g();
    }
  }

  @Override
  public a.q.d_2.a_2<Integer, RideStatsEntity> getPagedStats(final boolean inProgress) {
    // The newest rows come first: rows with seconds_since_epoch 100, 300 and 200 are listed as
    // 300, 200, 100.
    final String _sql = "SELECT * from ride_stats WHERE ride_in_progress = ? ORDER BY seconds_since_epoch desc";
    final androidx.room.m _statement = androidx.room.m.b(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = inProgress ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Each call to a() creates a new object around the same _statement and the table name
    // ride_stats. All of them share the single binding made above.
    return new a.q.d_2.a_2<Integer, RideStatsEntity>() {
      @Override
      public androidx.room.t.a_2<RideStatsEntity> a() {
        return new androidx.room.t.a_2<RideStatsEntity>( __db, _statement,false,"ride_stats") {
          @Override
          protected List<RideStatsEntity> a(Cursor _cursor) {
              final int _cursorIndexOfRideID = androidx.room.u.b_2.a(_cursor, "rideID");
              final int _cursorIndexOfTitle = androidx.room.u.b_2.a(_cursor, "title");
              final int _cursorIndexOfStartDate = androidx.room.u.b_2.a(_cursor, "startDate");
              final int _cursorIndexOfDistanceTravelled = androidx.room.u.b_2.a(_cursor, "distanceTravelled");
              final int _cursorIndexOfTravelledTime = androidx.room.u.b_2.a(_cursor, "travelledTime");
              final int _cursorIndexOfStickerOne = androidx.room.u.b_2.a(_cursor, "stickerOne");
              final int _cursorIndexOfStickerTwo = androidx.room.u.b_2.a(_cursor, "stickerTwo");
              final int _cursorIndexOfStickerThree = androidx.room.u.b_2.a(_cursor, "stickerThree");
              final int _cursorIndexOfPage = androidx.room.u.b_2.a(_cursor, "page");
              final int _cursorIndexOfSecondsSinceEpoch = androidx.room.u.b_2.a(_cursor, "seconds_since_epoch");
              final int _cursorIndexOfIsRideInProgress = androidx.room.u.b_2.a(_cursor, "ride_in_progress");
              final int _cursorIndexOfBikeVin = androidx.room.u.b_2.a(_cursor, "bike_vin");
              final int _cursorIndexOfEncodedRoutePolyline = androidx.room.u.b_2.a(_cursor, "encoded_route_polyline");
              final int _cursorIndexOfStartLocation = androidx.room.u.b_2.a(_cursor, "start_location");
              final int _cursorIndexOfEndLoctaion = androidx.room.u.b_2.a(_cursor, "end_location");
              final int _cursorIndexOfBikeImage = androidx.room.u.b_2.a(_cursor, "bike_image");
              final int _cursorIndexOfLocationID = androidx.room.u.b_2.a(_cursor, "locationID");
              final int _cursorIndexOfRideID_1 = androidx.room.u.b_2.a(_cursor, "ride_number");
              final int _cursorIndexOfMTime = androidx.room.u.b_2.a(_cursor, "mTime");
              final int _cursorIndexOfMElapsedRealtimeNanos = androidx.room.u.b_2.a(_cursor, "mElapsedRealtimeNanos");
              final int _cursorIndexOfMLatitude = androidx.room.u.b_2.a(_cursor, "mLatitude");
              final int _cursorIndexOfMLongitude = androidx.room.u.b_2.a(_cursor, "mLongitude");
              final int _cursorIndexOfMAltitude = androidx.room.u.b_2.a(_cursor, "mAltitude");
              final int _cursorIndexOfMSpeed = androidx.room.u.b_2.a(_cursor, "mSpeed");
              final int _cursorIndexOfMBearing = androidx.room.u.b_2.a(_cursor, "mBearing");
              final int _cursorIndexOfMAccuracy = androidx.room.u.b_2.a(_cursor, "mAccuracy");
              final List<RideStatsEntity> _result = new ArrayList<RideStatsEntity>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final RideStatsEntity _item;
                final LocationEntity _tmpLastGoodLocation;
                // The location is rebuilt by the same all-ten-NULL rule as in getStats.
                if (! (_cursor.isNull(_cursorIndexOfLocationID) && _cursor.isNull(_cursorIndexOfRideID_1) && _cursor.isNull(_cursorIndexOfMTime) && _cursor.isNull(_cursorIndexOfMElapsedRealtimeNanos) && _cursor.isNull(_cursorIndexOfMLatitude) && _cursor.isNull(_cursorIndexOfMLongitude) && _cursor.isNull(_cursorIndexOfMAltitude) && _cursor.isNull(_cursorIndexOfMSpeed) && _cursor.isNull(_cursorIndexOfMBearing) && _cursor.isNull(_cursorIndexOfMAccuracy))) {
                  _tmpLastGoodLocation = new LocationEntity();
                  _tmpLastGoodLocation.locationID = _cursor.getInt(_cursorIndexOfLocationID);
                  _tmpLastGoodLocation.rideID = _cursor.getInt(_cursorIndexOfRideID_1);
                  _tmpLastGoodLocation.mTime = _cursor.getLong(_cursorIndexOfMTime);
                  _tmpLastGoodLocation.mElapsedRealtimeNanos = _cursor.getLong(_cursorIndexOfMElapsedRealtimeNanos);
                  _tmpLastGoodLocation.mLatitude = _cursor.getDouble(_cursorIndexOfMLatitude);
                  _tmpLastGoodLocation.mLongitude = _cursor.getDouble(_cursorIndexOfMLongitude);
                  _tmpLastGoodLocation.mAltitude = _cursor.getDouble(_cursorIndexOfMAltitude);
                  _tmpLastGoodLocation.mSpeed = _cursor.getFloat(_cursorIndexOfMSpeed);
                  _tmpLastGoodLocation.mBearing = _cursor.getFloat(_cursorIndexOfMBearing);
                  _tmpLastGoodLocation.mAccuracy = _cursor.getFloat(_cursorIndexOfMAccuracy);
                }  else  {
                  _tmpLastGoodLocation = null;
                }
                _item = new RideStatsEntity();
                _item.rideID = _cursor.getInt(_cursorIndexOfRideID);
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                if (_cursor.isNull(_cursorIndexOfDistanceTravelled)) {
                  _item.distanceTravelled = null;
                } else {
                  _item.distanceTravelled = _cursor.getDouble(_cursorIndexOfDistanceTravelled);
                }
                if (_cursor.isNull(_cursorIndexOfTravelledTime)) {
                  _item.travelledTime = null;
                } else {
                  _item.travelledTime = _cursor.getDouble(_cursorIndexOfTravelledTime);
                }
                _item.setStickerOne(_cursor.getString(_cursorIndexOfStickerOne));
                _item.setStickerTwo(_cursor.getString(_cursorIndexOfStickerTwo));
                _item.setStickerThree(_cursor.getString(_cursorIndexOfStickerThree));
                _item.setPage(_cursor.getInt(_cursorIndexOfPage));
                _item.setSeconds_since_epoch(_cursor.getLong(_cursorIndexOfSecondsSinceEpoch));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsRideInProgress);
                _item.setRideInProgress(_tmp_1 != 0);
                _item.setBike_vin(_cursor.getString(_cursorIndexOfBikeVin));
                _item.setEncodedRoutePolyline(_cursor.getString(_cursorIndexOfEncodedRoutePolyline));
                _item.setStartLocation(_cursor.getString(_cursorIndexOfStartLocation));
                _item.setEndLoctaion(_cursor.getString(_cursorIndexOfEndLoctaion));
                _item.setBike_image(_cursor.getString(_cursorIndexOfBikeImage));
                _item.lastGoodLocation = _tmpLastGoodLocation;
                // Items are appended in cursor order, which keeps the descending
                // seconds_since_epoch order from the SQL.
                _result.add(_item);
              }
              return _result;
          }
        };
      }
    };
  }

  @Override
  public LiveData<RideStatsEntity> observeStats(final int rideID) {
    final String _sql = "SELECT * from ride_stats where rideID = ?";
    final androidx.room.m _statement = androidx.room.m.b(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rideID);
    // The array names ride_stats, which is the only table this query reads.
    return __db.i().a(new String[]{"ride_stats"},false,new Callable<RideStatsEntity>() {

      @Override
      public RideStatsEntity call() {
        // A new cursor is opened on every call() and closed in the finally. The statement is not
        // released here, unlike in getStats, because later calls reuse it.
        final Cursor _cursor = androidx.room.u.c_2.a(__db, _statement,false,null);
        try {
          final int _cursorIndexOfRideID = androidx.room.u.b_2.a(_cursor, "rideID");
          final int _cursorIndexOfTitle = androidx.room.u.b_2.a(_cursor, "title");
          final int _cursorIndexOfStartDate = androidx.room.u.b_2.a(_cursor, "startDate");
          final int _cursorIndexOfDistanceTravelled = androidx.room.u.b_2.a(_cursor, "distanceTravelled");
          final int _cursorIndexOfTravelledTime = androidx.room.u.b_2.a(_cursor, "travelledTime");
          final int _cursorIndexOfStickerOne = androidx.room.u.b_2.a(_cursor, "stickerOne");
          final int _cursorIndexOfStickerTwo = androidx.room.u.b_2.a(_cursor, "stickerTwo");
          final int _cursorIndexOfStickerThree = androidx.room.u.b_2.a(_cursor, "stickerThree");
          final int _cursorIndexOfPage = androidx.room.u.b_2.a(_cursor, "page");
          final int _cursorIndexOfSecondsSinceEpoch = androidx.room.u.b_2.a(_cursor, "seconds_since_epoch");
          final int _cursorIndexOfIsRideInProgress = androidx.room.u.b_2.a(_cursor, "ride_in_progress");
          final int _cursorIndexOfBikeVin = androidx.room.u.b_2.a(_cursor, "bike_vin");
          final int _cursorIndexOfEncodedRoutePolyline = androidx.room.u.b_2.a(_cursor, "encoded_route_polyline");
          final int _cursorIndexOfStartLocation = androidx.room.u.b_2.a(_cursor, "start_location");
          final int _cursorIndexOfEndLoctaion = androidx.room.u.b_2.a(_cursor, "end_location");
          final int _cursorIndexOfBikeImage = androidx.room.u.b_2.a(_cursor, "bike_image");
          final int _cursorIndexOfLocationID = androidx.room.u.b_2.a(_cursor, "locationID");
          final int _cursorIndexOfRideID_1 = androidx.room.u.b_2.a(_cursor, "ride_number");
          final int _cursorIndexOfMTime = androidx.room.u.b_2.a(_cursor, "mTime");
          final int _cursorIndexOfMElapsedRealtimeNanos = androidx.room.u.b_2.a(_cursor, "mElapsedRealtimeNanos");
          final int _cursorIndexOfMLatitude = androidx.room.u.b_2.a(_cursor, "mLatitude");
          final int _cursorIndexOfMLongitude = androidx.room.u.b_2.a(_cursor, "mLongitude");
          final int _cursorIndexOfMAltitude = androidx.room.u.b_2.a(_cursor, "mAltitude");
          final int _cursorIndexOfMSpeed = androidx.room.u.b_2.a(_cursor, "mSpeed");
          final int _cursorIndexOfMBearing = androidx.room.u.b_2.a(_cursor, "mBearing");
          final int _cursorIndexOfMAccuracy = androidx.room.u.b_2.a(_cursor, "mAccuracy");
          final RideStatsEntity _result;
          // When no row matches, call() returns null instead of throwing.
          if(_cursor.moveToFirst()) {
            final LocationEntity _tmpLastGoodLocation;
            if (! (_cursor.isNull(_cursorIndexOfLocationID) && _cursor.isNull(_cursorIndexOfRideID_1) && _cursor.isNull(_cursorIndexOfMTime) && _cursor.isNull(_cursorIndexOfMElapsedRealtimeNanos) && _cursor.isNull(_cursorIndexOfMLatitude) && _cursor.isNull(_cursorIndexOfMLongitude) && _cursor.isNull(_cursorIndexOfMAltitude) && _cursor.isNull(_cursorIndexOfMSpeed) && _cursor.isNull(_cursorIndexOfMBearing) && _cursor.isNull(_cursorIndexOfMAccuracy))) {
              _tmpLastGoodLocation = new LocationEntity();
              _tmpLastGoodLocation.locationID = _cursor.getInt(_cursorIndexOfLocationID);
              _tmpLastGoodLocation.rideID = _cursor.getInt(_cursorIndexOfRideID_1);
              _tmpLastGoodLocation.mTime = _cursor.getLong(_cursorIndexOfMTime);
              _tmpLastGoodLocation.mElapsedRealtimeNanos = _cursor.getLong(_cursorIndexOfMElapsedRealtimeNanos);
              _tmpLastGoodLocation.mLatitude = _cursor.getDouble(_cursorIndexOfMLatitude);
              _tmpLastGoodLocation.mLongitude = _cursor.getDouble(_cursorIndexOfMLongitude);
              _tmpLastGoodLocation.mAltitude = _cursor.getDouble(_cursorIndexOfMAltitude);
              _tmpLastGoodLocation.mSpeed = _cursor.getFloat(_cursorIndexOfMSpeed);
              _tmpLastGoodLocation.mBearing = _cursor.getFloat(_cursorIndexOfMBearing);
              _tmpLastGoodLocation.mAccuracy = _cursor.getFloat(_cursorIndexOfMAccuracy);
            }  else  {
              _tmpLastGoodLocation = null;
            }
            _result = new RideStatsEntity();
            _result.rideID = _cursor.getInt(_cursorIndexOfRideID);
            _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _result.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
            if (_cursor.isNull(_cursorIndexOfDistanceTravelled)) {
              _result.distanceTravelled = null;
            } else {
              _result.distanceTravelled = _cursor.getDouble(_cursorIndexOfDistanceTravelled);
            }
            if (_cursor.isNull(_cursorIndexOfTravelledTime)) {
              _result.travelledTime = null;
            } else {
              _result.travelledTime = _cursor.getDouble(_cursorIndexOfTravelledTime);
            }
            _result.setStickerOne(_cursor.getString(_cursorIndexOfStickerOne));
            _result.setStickerTwo(_cursor.getString(_cursorIndexOfStickerTwo));
            _result.setStickerThree(_cursor.getString(_cursorIndexOfStickerThree));
            _result.setPage(_cursor.getInt(_cursorIndexOfPage));
            _result.setSeconds_since_epoch(_cursor.getLong(_cursorIndexOfSecondsSinceEpoch));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRideInProgress);
            _result.setRideInProgress(_tmp != 0);
            _result.setBike_vin(_cursor.getString(_cursorIndexOfBikeVin));
            _result.setEncodedRoutePolyline(_cursor.getString(_cursorIndexOfEncodedRoutePolyline));
            _result.setStartLocation(_cursor.getString(_cursorIndexOfStartLocation));
            _result.setEndLoctaion(_cursor.getString(_cursorIndexOfEndLoctaion));
            _result.setBike_image(_cursor.getString(_cursorIndexOfBikeImage));
            _result.lastGoodLocation = _tmpLastGoodLocation;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.f();
      }
    });
  }
}
