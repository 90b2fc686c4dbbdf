/*
 * Maps LocationEntity objects to and from rows of location_table, which are grouped by
 * ride_number. Both insert methods pass their argument to one insertion adapter, whose c() gives
 * the INSERT text and whose a(stmt, value) binds ten fields by position. Each write sits between
 * calls on the shared __db handle, with g() in a finally. getLocations binds a ride number, looks
 * up each column index by name, and copies every matching row into a new entity.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import android.database.Cursor;

import a.t.a.f_2;
import androidx.room.j;
import androidx.room.m;
import androidx.room.u.b_2;
import androidx.room.u.c_2;

import java.util.ArrayList;
import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDaoImpl implements LocationDao {
    private final j __db;

    // This one adapter serves both insertLocation and insertLocations, so they share the same
    // conflict rule and binding.
    private final androidx.room.c_2<LocationEntity> __insertionAdapterOfLocationEntity;

    public LocationDaoImpl(j __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocationEntity = new androidx.room.c_2<LocationEntity>(__db) {
            @Override
            public String c() {
                // OR ABORT makes an insert that breaks a constraint, such as one with an existing
                // locationID, fail with an error instead of overwriting the row. nullif(?, 0)
                // binds NULL rather than 0 for the key, so an entity whose locationID is still 0
                // does not store a literal 0 key.
                return "INSERT OR ABORT INTO `location_table` (`locationID`,`ride_number`,`mTime`,`mElapsedRealtimeNanos`,`mLatitude`,`mLongitude`,`mAltitude`,`mSpeed`,`mBearing`,`mAccuracy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(f_2 stmt, LocationEntity value) {
                // Indexes start at 1 and follow the column list in c(). rideID goes to ride_number
                // at index 2, and the six measurements fill indexes 5 to 10 as doubles.
                stmt.bindLong(1, value.locationID);
                stmt.bindLong(2, value.rideID);
                stmt.bindLong(3, value.mTime);
                stmt.bindLong(4, value.mElapsedRealtimeNanos);
                stmt.bindDouble(5, value.mLatitude);
                stmt.bindDouble(6, value.mLongitude);
                stmt.bindDouble(7, value.mAltitude);
                stmt.bindDouble(8, value.mSpeed);
                stmt.bindDouble(9, value.mBearing);
                stmt.bindDouble(10, value.mAccuracy);
            }
        };
        // The deletion adapter is created but not kept
        new androidx.room.b_2<LocationEntity>(__db) {
            @Override
            public String c() {
                return "DELETE FROM `location_table` WHERE `locationID` = ?";
            }

            @Override
            public void a(f_2 stmt, LocationEntity value) {
                stmt.bindLong(1, value.locationID);
            }
        };
    }

    @Override
    public void insertLocation(LocationEntity data) {
        this.__db.b();
        this.__db.c();
        // o() is reached only if the adapter call returns normally, but g() in the finally runs on
        // both paths. Keep that pairing if more writes are added here.
        try {
            this.__insertionAdapterOfLocationEntity.a(data);
            this.__db.o();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public void insertLocations(List<LocationEntity> data) {
        this.__db.b();
        this.__db.c();
        try {
            // The whole list goes to the adapter in one call inside one try. Under OR ABORT, a
            // conflict on any row throws past o() to the finally.
            this.__insertionAdapterOfLocationEntity.a(data);
            this.__db.o();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public List<LocationEntity> getLocations(int rideID) {
        // The query has one placeholder, so m.b gets 1 and rideID is bound at index 1. Change both
        // if the WHERE clause changes.
        final String _sql = "SELECT * from location_table where ride_number =?";
        final m _statement = m.b(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, rideID);
        this.__db.b();
        final Cursor _cursor = c_2.a(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name, once before the loop, so the column order of
            // SELECT * does not matter.
            final int _cursorIndexOfLocationID = b_2.a(_cursor, "locationID");
            final int _cursorIndexOfRideID = b_2.a(_cursor, "ride_number");
            final int _cursorIndexOfMTime = b_2.a(_cursor, "mTime");
            final int _cursorIndexOfMElapsedRealtimeNanos = b_2.a(_cursor, "mElapsedRealtimeNanos");
            final int _cursorIndexOfMLatitude = b_2.a(_cursor, "mLatitude");
            final int _cursorIndexOfMLongitude = b_2.a(_cursor, "mLongitude");
            final int _cursorIndexOfMAltitude = b_2.a(_cursor, "mAltitude");
            final int _cursorIndexOfMSpeed = b_2.a(_cursor, "mSpeed");
            final int _cursorIndexOfMBearing = b_2.a(_cursor, "mBearing");
            final int _cursorIndexOfMAccuracy = b_2.a(_cursor, "mAccuracy");
            final List<LocationEntity> _result = new ArrayList<LocationEntity>(_cursor.getCount());
            // moveToNext starts before the first row and visits each row once. Three matching rows
            // give three entities, and with no matches the list is empty. The query sets no order.
            while (_cursor.moveToNext()) {
                final LocationEntity _item;
                _item = new LocationEntity();
                _item.locationID = _cursor.getInt(_cursorIndexOfLocationID);
                _item.rideID = _cursor.getInt(_cursorIndexOfRideID);
                _item.mTime = _cursor.getLong(_cursorIndexOfMTime);
                _item.mElapsedRealtimeNanos = _cursor.getLong(_cursorIndexOfMElapsedRealtimeNanos);
                _item.mLatitude = _cursor.getDouble(_cursorIndexOfMLatitude);
                _item.mLongitude = _cursor.getDouble(_cursorIndexOfMLongitude);
                _item.mAltitude = _cursor.getDouble(_cursorIndexOfMAltitude);
                _item.mSpeed = _cursor.getFloat(_cursorIndexOfMSpeed);
                _item.mBearing = _cursor.getFloat(_cursorIndexOfMBearing);
                _item.mAccuracy = _cursor.getFloat(_cursorIndexOfMAccuracy);
                _result.add(_item);
            }
            return _result;
        } finally {
            // This runs even when a getter throws, so the cursor is closed and f() is still called
            // on the statement.
            _cursor.close();
            _statement.f();
        }
    }
}
