/*
 * Writes and reads ride member rows (id, ride_id and a details string) in the ride_members table
 * through Room. The constructor builds the insertion adapter that insert runs inside a
 * transaction. getByRideId runs a parameterised SELECT and turns the first matching row, if any,
 * into an entity.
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

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideMemebersEntity;

public final class RideMembersDaoImpl implements RideMembersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RideMemebersEntity> __insertionAdapterOfRideMemebersEntity;

  public RideMembersDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRideMemebersEntity = new EntityInsertionAdapter<RideMemebersEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL. An id that already exists makes OR REPLACE
        // overwrite that row, including its details.
        return "INSERT OR REPLACE INTO `ride_members` (`id`,`ride_id`,`details`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RideMemebersEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRide_id());
        // details is the only nullable value bound; null is stored as SQL NULL.
        if (value.getDetails() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDetails());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<RideMemebersEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ride_members` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RideMemebersEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    new EntityDeletionOrUpdateAdapter<RideMemebersEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ride_members` SET `id` = ?,`ride_id` = ?,`details` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RideMemebersEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRide_id());
        if (value.getDetails() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDetails());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from ride_members where ride_id = ? ";
        return _query;
      }
    };
  }

  @Override
  public void insert(RideMemebersEntity rideMemebersEntity) {
    __db.assertNotSuspendingTransaction();
    // The transaction wraps the insert, and endTransaction runs in finally so the transaction is
    // closed even when the insert throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRideMemebersEntity.insert(rideMemebersEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RideMemebersEntity getByRideId(int rideId) {
    // There is no ORDER BY or LIMIT, so if several rows share the ride id, which one comes first
    // is up to SQLite.
    final String _sql = "SELECT * from ride_members where ride_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rideId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRideId = CursorUtil.getColumnIndexOrThrow(_cursor, "ride_id");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final RideMemebersEntity _result;
      // Only the first row is mapped, and zero rows yields null, so callers must check for null.
      // For example, a rideId of 7 with no members stored returns null.
      if(_cursor.moveToFirst()) {
        _result = new RideMemebersEntity();
        // id is read as long and ride_id as int, matching what the setters take.
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setRide_id(_cursor.getInt(_cursorIndexOfRideId));
        _result.setDetails(_cursor.getString(_cursorIndexOfDetails));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
