/*
 * Stores BtDeviceEntity rows in bt_device_details through Room, identifying a device by its
 * address when deleting or looking it up. The constructor builds an INSERT OR REPLACE adapter over
 * seven columns, a delete adapter that matches one address, and a shared statement that clears the
 * table. Each write runs in its own transaction on the calling thread. getAll returns every row
 * ordered by connection-attempt time, getByKey returns the one row for an address or null, and
 * update reuses insert, so it rewrites the whole row.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import android.database.Cursor;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BtDeviceEntity;

/**
 * Every overridden operation works only on the bt_device_details table.
 */
public final class BtDeviceDaoImpl implements BikerDao {
    private final androidx.room.RoomDatabase database;

    private final androidx.room.EntityInsertionAdapter<BtDeviceEntity> insertionAdapter;

    /**
     * Its bind method binds only the address, so a delete affects the rows with that address
     * whatever the other fields hold.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<BtDeviceEntity> deletionAdapter;

    /**
     * Compiled once and shared between calls; each use must acquire the statement and release it
     * afterwards so that the next deleteAll can reuse it.
     */
    private final androidx.room.SharedSQLiteStatement deleteAllStatement;

    public BtDeviceDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<BtDeviceEntity>(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, BtDeviceEntity value) {
                // A null address is bound as SQL NULL; because NULL = ? is never true in SQL,
                // deleting or looking up a device with a null address matches no row.
                if (value.getBtDeviceAdd() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getBtDeviceAdd());
                }
                if (value.getBtDeviceName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getBtDeviceName());
                }
                final int _tmp;
                // Connection flags are stored as 1 or 0 and read back as true for any non-zero
                // value.
                _tmp = value.isBtConnectionStatus() ? 1 : 0;
                statement.bindLong(3, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isSppConnectionStatus() ? 1 : 0;
                statement.bindLong(4, _tmp_1);
                // The three timestamps are long values bound as they are, so they keep their full
                // 64-bit range.
                statement.bindLong(5, value.getConnectAttemptTimeStamp());
                statement.bindLong(6, value.getConnectedTimeStamp());
                statement.bindLong(7, value.getDisconnectedTimeStamp());
            }

            @Override
            public String createQuery() {
                // OR REPLACE turns a uniqueness conflict into replacing the old row, which is what
                // lets update call insert without failing.
                return "INSERT OR REPLACE INTO `bt_device_details` (`bt_device_add`,`bt_device_name`,`bt_connection_status`,`spp_connection_status`,`connect_attempt_time_stamp`,`connected_time_stamp`,`disconnected_time_stamp`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<BtDeviceEntity>(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement,
                                  BtDeviceEntity value) {
                if (value.getBtDeviceAdd() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getBtDeviceAdd());
                }
            }

            @Override
            public String createQuery() {
                // Matches on the address only; an entity whose address has no row deletes nothing
                // and raises no error.
                return "DELETE FROM `bt_device_details` WHERE `bt_device_add` = ?";
            }
        };
        this.deleteAllStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // With no WHERE clause this removes every row in the table.
                final String query = "DELETE FROM bt_device_details";
                return query;
            }
        };
        // The update statement is created but not kept or used.
        new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "UPDATE bt_device_details SET spp_connection_status=? WHERE bt_device_add = ?";
                return query;
            }
        };
    }

    @Override
    public void delete(BtDeviceEntity btDeviceEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deletionAdapter.handle(btDeviceEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(BtDeviceEntity btDeviceEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(btDeviceEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Writes every field of the device's row, keyed by its address, through the same
     * INSERT OR REPLACE as insert.
     */
    @Override
    public void update(BtDeviceEntity btDeviceEntity) {
        insert(btDeviceEntity);
    }

    @Override
    public java.util.List<BtDeviceEntity> getAll() {
        final String _sql = "SELECT * from bt_device_details ORDER BY connect_attempt_time_stamp asc";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfBtDeviceAdd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bt_device_add");
            final int _cursorIndexOfBtDeviceName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bt_device_name");
            final int _cursorIndexOfBtConnectionStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bt_connection_status");
            final int _cursorIndexOfSppConnectionStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "spp_connection_status");
            final int _cursorIndexOfConnectAttemptTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connect_attempt_time_stamp");
            final int _cursorIndexOfConnectedTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connected_time_stamp");
            final int _cursorIndexOfDisconnectedTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "disconnected_time_stamp");
            // The list is sized from the row count so that it does not need to grow while rows are
            // added.
            final java.util.List<BtDeviceEntity> _result = new java.util.ArrayList<BtDeviceEntity>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and the loop is skipped when there are none.
            while (_cursor.moveToNext()) {
                final BtDeviceEntity _item;
                _item = new BtDeviceEntity();
                final String _tmpBtDeviceAdd;
                _tmpBtDeviceAdd = _cursor.getString(_cursorIndexOfBtDeviceAdd);
                _item.setBtDeviceAdd(_tmpBtDeviceAdd);
                final String _tmpBtDeviceName;
                _tmpBtDeviceName = _cursor.getString(_cursorIndexOfBtDeviceName);
                _item.setBtDeviceName(_tmpBtDeviceName);
                final boolean _tmpBtConnectionStatus;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfBtConnectionStatus);
                _tmpBtConnectionStatus = _tmp != 0;
                _item.setBtConnectionStatus(_tmpBtConnectionStatus);
                final boolean _tmpSppConnectionStatus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSppConnectionStatus);
                _tmpSppConnectionStatus = _tmp_1 != 0;
                _item.setSppConnectionStatus(_tmpSppConnectionStatus);
                final long _tmpConnectAttemptTimeStamp;
                _tmpConnectAttemptTimeStamp = _cursor.getLong(_cursorIndexOfConnectAttemptTimeStamp);
                _item.setConnectAttemptTimeStamp(_tmpConnectAttemptTimeStamp);
                final long _tmpConnectedTimeStamp;
                _tmpConnectedTimeStamp = _cursor.getLong(_cursorIndexOfConnectedTimeStamp);
                _item.setConnectedTimeStamp(_tmpConnectedTimeStamp);
                final long _tmpDisconnectedTimeStamp;
                _tmpDisconnectedTimeStamp = _cursor.getLong(_cursorIndexOfDisconnectedTimeStamp);
                _item.setDisconnectedTimeStamp(_tmpDisconnectedTimeStamp);
                _result.add(_item);
            }
            final java.util.List<BtDeviceEntity> _result_1 = _result;
            return _result_1;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // The affected-row count returned here is ignored; an already empty table is not an
            // error.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public BtDeviceEntity getByKey(String mac) {
        final String _sql = "SELECT * from bt_device_details WHERE bt_device_add=?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        // A null mac is bound as SQL NULL, which matches no row, so getByKey(null) returns null.
        if (mac == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, mac);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfBtDeviceAdd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bt_device_add");
            final int _cursorIndexOfBtDeviceName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bt_device_name");
            final int _cursorIndexOfBtConnectionStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bt_connection_status");
            final int _cursorIndexOfSppConnectionStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "spp_connection_status");
            final int _cursorIndexOfConnectAttemptTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connect_attempt_time_stamp");
            final int _cursorIndexOfConnectedTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connected_time_stamp");
            final int _cursorIndexOfDisconnectedTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "disconnected_time_stamp");
            final BtDeviceEntity _result;
            // An empty cursor gives null instead of an entity with default fields, so callers can
            // tell an unknown device apart.
            if (_cursor.moveToFirst()) {
                _result = new BtDeviceEntity();
                final String _tmpBtDeviceAdd;
                _tmpBtDeviceAdd = _cursor.getString(_cursorIndexOfBtDeviceAdd);
                _result.setBtDeviceAdd(_tmpBtDeviceAdd);
                final String _tmpBtDeviceName;
                _tmpBtDeviceName = _cursor.getString(_cursorIndexOfBtDeviceName);
                _result.setBtDeviceName(_tmpBtDeviceName);
                final boolean _tmpBtConnectionStatus;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfBtConnectionStatus);
                _tmpBtConnectionStatus = _tmp != 0;
                _result.setBtConnectionStatus(_tmpBtConnectionStatus);
                final boolean _tmpSppConnectionStatus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSppConnectionStatus);
                _tmpSppConnectionStatus = _tmp_1 != 0;
                _result.setSppConnectionStatus(_tmpSppConnectionStatus);
                final long _tmpConnectAttemptTimeStamp;
                _tmpConnectAttemptTimeStamp = _cursor.getLong(_cursorIndexOfConnectAttemptTimeStamp);
                _result.setConnectAttemptTimeStamp(_tmpConnectAttemptTimeStamp);
                final long _tmpConnectedTimeStamp;
                _tmpConnectedTimeStamp = _cursor.getLong(_cursorIndexOfConnectedTimeStamp);
                _result.setConnectedTimeStamp(_tmpConnectedTimeStamp);
                final long _tmpDisconnectedTimeStamp;
                _tmpDisconnectedTimeStamp = _cursor.getLong(_cursorIndexOfDisconnectedTimeStamp);
                _result.setDisconnectedTimeStamp(_tmpDisconnectedTimeStamp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
