/*
 * Implements the biker account DAO on one RoomDatabase. insert runs the kept insertion adapter in
 * a transaction and writes all fifteen columns with replace-on-conflict. findByBikerId reads one
 * row back into a new BikerAccountDetailsEntity. Booleans are stored as 1 or 0, and string fields
 * as text or SQL NULL. Both methods use the same column list, so a new entity field has to be
 * added to the SQL, the bind code and the cursor mapping together.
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

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerAccountDetailsEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BikerAccountDetailsDaoImpl implements BikerAccountDetailsDao {
  private final RoomDatabase __db;

  // Reused for every insert. Its statement binds fifteen parameters in the column order of its
  // SQL.
  private final EntityInsertionAdapter<BikerAccountDetailsEntity> __insertionAdapterOfBikerAccountDetailsEntity;

  public BikerAccountDetailsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and tied to __db, so every insert reuses the same statement text.
    this.__insertionAdapterOfBikerAccountDetailsEntity = new EntityInsertionAdapter<BikerAccountDetailsEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so id 0 is written as NULL while id 7 is
        // written as 7. OR REPLACE then deletes any row that clashes on a unique or primary key
        // before inserting.
        return "INSERT OR REPLACE INTO `biker_account_details` (`id`,`biker_id`,`fcm_token`,`account_type`,`bearer_token`,`is_cmregistration_skipped`,`is_relogin_required`,`login_type`,`nav_event_subscription_token`,`navigation_token`,`password`,`progress_response`,`session_uri`,`sn_access_token`,`user_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BikerAccountDetailsEntity value) {
        // Parameter 1 is the id fed into nullif, and the other fourteen follow in the order of the
        // column list.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBikerId());
        // bindString does not take null, so each nullable string field is written as SQL NULL when
        // unset.
        if (value.getFCMToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFCMToken());
        }
        if (value.getAccountType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAccountType());
        }
        if (value.getBearerToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBearerToken());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.isCMRegistrationSkipped() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        // The relogin flag uses the same encoding, and the read side depends on true being the
        // nonzero value.
        _tmp_1 = value.isReloginRequired() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getLoginType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLoginType());
        }
        if (value.getNavEventSubscriptionToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNavEventSubscriptionToken());
        }
        if (value.getNavigationToken() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNavigationToken());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPassword());
        }
        if (value.getProgressResponse() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProgressResponse());
        }
        if (value.getSessionUri() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSessionUri());
        }
        if (value.getSnAccessToken() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSnAccessToken());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserName());
        }
      }
    };
    // The deletion adapter is built but not kept, as this DAO has no delete method.
    new EntityDeletionOrUpdateAdapter<BikerAccountDetailsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `biker_account_details` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BikerAccountDetailsEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(BikerAccountDetailsEntity biker) {
    // Refuses to start this blocking write inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBikerAccountDetailsEntity.insert(biker);
      // Success is marked only after the insert returns. A throw leaves it unmarked, and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BikerAccountDetailsEntity findByBikerId(long bikerId) {
    // The = match on biker_id is exact, unlike the LIKE pattern used by the VIN lookups.
    final String _sql = "SELECT * from biker_account_details WHERE biker_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long id cannot be null, so it is bound directly without a null branch.
    _statement.bindLong(_argIndex, bikerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All fifteen indexes are looked up by name before reading, and a renamed or missing column
      // throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBikerId = CursorUtil.getColumnIndexOrThrow(_cursor, "biker_id");
      final int _cursorIndexOfFCMToken = CursorUtil.getColumnIndexOrThrow(_cursor, "fcm_token");
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
      final int _cursorIndexOfBearerToken = CursorUtil.getColumnIndexOrThrow(_cursor, "bearer_token");
      final int _cursorIndexOfCMRegistrationSkipped = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cmregistration_skipped");
      final int _cursorIndexOfIsReloginRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "is_relogin_required");
      final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "login_type");
      final int _cursorIndexOfNavEventSubscriptionToken = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_event_subscription_token");
      final int _cursorIndexOfNavigationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "navigation_token");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfProgressResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_response");
      final int _cursorIndexOfSessionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "session_uri");
      final int _cursorIndexOfSnAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_access_token");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final BikerAccountDetailsEntity _result;
      // Only the first row is mapped. If several rows share this biker_id the others are ignored,
      // and no row gives null.
      if(_cursor.moveToFirst()) {
        _result = new BikerAccountDetailsEntity();
        final int _tmpId;
        // The id is read with getInt to fit the int that setId takes, even though insert binds it
        // with bindLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpBikerId;
        _tmpBikerId = _cursor.getLong(_cursorIndexOfBikerId);
        _result.setBikerId(_tmpBikerId);
        final String _tmpFCMToken;
        _tmpFCMToken = _cursor.getString(_cursorIndexOfFCMToken);
        _result.setFCMToken(_tmpFCMToken);
        final String _tmpAccountType;
        _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        _result.setAccountType(_tmpAccountType);
        final String _tmpBearerToken;
        _tmpBearerToken = _cursor.getString(_cursorIndexOfBearerToken);
        _result.setBearerToken(_tmpBearerToken);
        final boolean _tmpIsCMRegistrationSkipped;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCMRegistrationSkipped);
        // Any nonzero value reads as true, so a stored 1 or 2 both give true and only 0 gives
        // false.
        _tmpIsCMRegistrationSkipped = _tmp != 0;
        _result.setCMRegistrationSkipped(_tmpIsCMRegistrationSkipped);
        final boolean _tmpIsReloginRequired;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsReloginRequired);
        _tmpIsReloginRequired = _tmp_1 != 0;
        _result.setReloginRequired(_tmpIsReloginRequired);
        final String _tmpLoginType;
        // getString returns null for NULL columns, so unset strings come back as null.
        _tmpLoginType = _cursor.getString(_cursorIndexOfLoginType);
        _result.setLoginType(_tmpLoginType);
        final String _tmpNavEventSubscriptionToken;
        _tmpNavEventSubscriptionToken = _cursor.getString(_cursorIndexOfNavEventSubscriptionToken);
        _result.setNavEventSubscriptionToken(_tmpNavEventSubscriptionToken);
        final String _tmpNavigationToken;
        _tmpNavigationToken = _cursor.getString(_cursorIndexOfNavigationToken);
        _result.setNavigationToken(_tmpNavigationToken);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _result.setPassword(_tmpPassword);
        final String _tmpProgressResponse;
        _tmpProgressResponse = _cursor.getString(_cursorIndexOfProgressResponse);
        _result.setProgressResponse(_tmpProgressResponse);
        final String _tmpSessionUri;
        _tmpSessionUri = _cursor.getString(_cursorIndexOfSessionUri);
        _result.setSessionUri(_tmpSessionUri);
        final String _tmpSnAccessToken;
        _tmpSnAccessToken = _cursor.getString(_cursorIndexOfSnAccessToken);
        _result.setSnAccessToken(_tmpSnAccessToken);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _result.setUserName(_tmpUserName);
      } else {
        _result = null;
      }
      // Returns null when no biker row matched, so callers must check the result before using it.
      return _result;
    } finally {
      // The cursor and the statement are both freed in finally, even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
