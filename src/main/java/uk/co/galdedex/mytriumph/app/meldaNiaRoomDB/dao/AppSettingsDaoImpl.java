/*
 * Maps SettingsEntity objects to and from rows of the AppSettings table through Room. The
 * constructor builds one insertion adapter, which binds 21 fields into the numbered placeholders
 * of an INSERT OR REPLACE. insert runs that adapter inside a transaction. Both reads run the same
 * newest-id-first query and build an entity from the first row only, returning null when the table
 * is empty. getSettings does this once on the calling thread, while getSettingsLiveData wraps the
 * read in a LiveData that Room re-runs whenever its invalidation tracker reports that AppSettings
 * changed.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;

import java.util.concurrent.Callable;

public final class AppSettingsDaoImpl implements AppSettingsDao {
    /**
     * Room database that every method queries and runs transactions on; it also supplies the
     * invalidation tracker that drives the LiveData read.
     */
    private final androidx.room.RoomDatabase database;

    /**
     * Built once in the constructor and reused by every insert call; the adapter prepares the
     * statement from createQuery and calls bind for each entity.
     */
    private final androidx.room.EntityInsertionAdapter<SettingsEntity> insertionAdapter;

    /**
     * Only builds the adapters here and runs no SQL, so constructing this object does not touch
     * the database file.
     */
    public AppSettingsDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        // The bind order is a contract with createQuery: placeholder n receives the value for the
        // n-th column in the column list, so adding or moving a column means changing both
        // methods, and also both cursor readers below.
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<SettingsEntity>(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, SettingsEntity value) {
                // Because the query wraps this placeholder in nullif(?, 0), an id of 0 is written
                // as SQL NULL, while any other id is written as given. For example, an entity with
                // id 0 is inserted without an explicit id, and one with id 3 targets the row whose
                // id is 3.
                statement.bindLong(1, value.getSettingsId());
                final int _tmp;
                // SQLite has no boolean type, so each flag is stored as 1 or 0; the readers turn
                // any non-zero value back into true.
                _tmp = value.isAvoidFerries() ? 1 : 0;
                statement.bindLong(2, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isAvoidMotorways() ? 1 : 0;
                statement.bindLong(3, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isMute() ? 1 : 0;
                statement.bindLong(4, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isAudioNavAlertMute() ? 1 : 0;
                statement.bindLong(5, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.isCurrentRideIsMute() ? 1 : 0;
                statement.bindLong(6, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.isCurrentRideIsStarted() ? 1 : 0;
                statement.bindLong(7, _tmp_5);
                final int _tmp_6;
                _tmp_6 = value.isCurrentRideIsResumed() ? 1 : 0;
                statement.bindLong(8, _tmp_6);
                final int _tmp_7;
                _tmp_7 = value.isCurrentRideIsPaused() ? 1 : 0;
                statement.bindLong(9, _tmp_7);
                final int _tmp_8;
                _tmp_8 = value.isSatelliteView() ? 1 : 0;
                statement.bindLong(10, _tmp_8);
                final int _tmp_9;
                _tmp_9 = value.isAvoidTollRoads() ? 1 : 0;
                statement.bindLong(11, _tmp_9);
                // Nullable strings are bound as SQL NULL explicitly instead of being passed to
                // bindString, so a missing country code is stored as NULL and read back as null.
                if (value.getCountryCode() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getCountryCode());
                }
                if (value.getCountryIdentifier() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getCountryIdentifier());
                }
                // Latitude and the other double are primitives and cannot be null, so they are
                // bound directly with no null check.
                statement.bindDouble(14, value.getCountryLat());
                statement.bindDouble(15, value.getCountryLang());
                if (value.getCurrencyCode() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getCurrencyCode());
                }
                final int _tmp_10;
                _tmp_10 = value.is24Format() ? 1 : 0;
                statement.bindLong(17, _tmp_10);
                if (value.getDateFormat() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getDateFormat());
                }
                // Integer settings are widened to long for bindLong; reading them back with getInt
                // returns the same value for anything that fits in an int.
                statement.bindLong(19, value.getUnits());
                if (value.getLanguageCode() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getLanguageCode());
                }
                // Placeholder 21 is the last one; the statement fails if any of the 21 is left
                // without a value at execution time.
                statement.bindLong(21, value.getFuelConsumptionUnit());
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a uniqueness conflict delete the old row and insert this one
                // instead of failing, so saving settings again with an existing id overwrites that
                // row rather than throwing.
                return "INSERT OR REPLACE INTO `AppSettings` (`id`,`avoidFerries`,`avoidMotorways`,`isMute`,`isAudioNavAlertMute`,`currentrideIsMute`,`currentrideIsStarted`,`currentrideIsResumed`,`currentrideIsPaused`,`satelliteView`,`avoidTollRoads`,`countryCode`,`countryIdentifier`,`countryLat`,`countryLang`,`currencyCode`,`is24Format`,`dateFormat`,`units`,`languageCode`,`fuelConsumptionUnit`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // The deletion adapter is created but not kept or used.
        new androidx.room.EntityDeletionOrUpdateAdapter<SettingsEntity>(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, SettingsEntity value) {
                statement.bindLong(1, value.getSettingsId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `AppSettings` WHERE `id` = ?";
            }
        };
    }

    @Override
    public LiveData<SettingsEntity> getSettingsLiveData() {
        // Descending order combined with reading only the first row means the highest id wins; for
        // example, with rows whose ids are 1 and 4, the LiveData emits the entity for id 4.
        final String _sql = "SELECT * from AppSettings ORDER BY id desc";
        // The second argument is the number of bind arguments; it is zero because the query has no
        // placeholders.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        // The table list tells the invalidation tracker which writes trigger a re-query, and false
        // means each re-run does not open a transaction around the Callable.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"AppSettings"}, false, new Callable<SettingsEntity>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public SettingsEntity call() {
                // false asks for no copy of the cursor, and null means there is no cancellation
                // signal, so the query runs to completion.
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    // Indexes are looked up by column name, so the column order produced by SELECT
                    // * does not matter, but a column missing from the table makes
                    // getColumnIndexOrThrow throw instead of silently reading the wrong data.
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfAvoidFerries = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avoidFerries");
                    final int _cursorIndexOfAvoidMotorways = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avoidMotorways");
                    final int _cursorIndexOfIsMute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isMute");
                    final int _cursorIndexOfIsAudioNavAlertMute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isAudioNavAlertMute");
                    final int _cursorIndexOfCurrentrideIsMute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currentrideIsMute");
                    final int _cursorIndexOfCurrentrideIsStarted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currentrideIsStarted");
                    final int _cursorIndexOfCurrentrideIsResumed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currentrideIsResumed");
                    final int _cursorIndexOfCurrentrideIsPaused = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currentrideIsPaused");
                    final int _cursorIndexOfSatelliteView = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteView");
                    final int _cursorIndexOfAvoidTollRoads = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avoidTollRoads");
                    final int _cursorIndexOfCountryCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
                    final int _cursorIndexOfCountryIdentifier = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countryIdentifier");
                    final int _cursorIndexOfCountryLat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countryLat");
                    final int _cursorIndexOfCountryLang = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countryLang");
                    final int _cursorIndexOfCurrencyCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currencyCode");
                    final int _cursorIndexOfIs24Format = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is24Format");
                    final int _cursorIndexOfDateFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dateFormat");
                    final int _cursorIndexOfUnits = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "units");
                    final int _cursorIndexOfLanguageCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
                    final int _cursorIndexOfFuelConsumptionUnit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fuelConsumptionUnit");
                    final SettingsEntity _result;
                    // moveToFirst returns false on an empty table, which yields null rather than
                    // an entity with default values; rows after the first are ignored.
                    if (_cursor.moveToFirst()) {
                        _result = new SettingsEntity();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setSettingsId(_tmpId);
                        final boolean _tmpAvoidFerries;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAvoidFerries);
                        // Any non-zero stored value counts as true, not only 1.
                        _tmpAvoidFerries = _tmp != 0;
                        _result.setAvoidFerries(_tmpAvoidFerries);
                        final boolean _tmpAvoidMotorways;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfAvoidMotorways);
                        _tmpAvoidMotorways = _tmp_1 != 0;
                        _result.setAvoidMotorways(_tmpAvoidMotorways);
                        final boolean _tmpIsMute;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsMute);
                        _tmpIsMute = _tmp_2 != 0;
                        _result.setMute(_tmpIsMute);
                        final boolean _tmpIsAudioNavAlertMute;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsAudioNavAlertMute);
                        _tmpIsAudioNavAlertMute = _tmp_3 != 0;
                        _result.setAudioNavAlertMute(_tmpIsAudioNavAlertMute);
                        final boolean _tmpCurrentrideIsMute;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfCurrentrideIsMute);
                        _tmpCurrentrideIsMute = _tmp_4 != 0;
                        _result.setCurrentRideIsMute(_tmpCurrentrideIsMute);
                        final boolean _tmpCurrentrideIsStarted;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfCurrentrideIsStarted);
                        _tmpCurrentrideIsStarted = _tmp_5 != 0;
                        _result.setCurrentRideIsStarted(_tmpCurrentrideIsStarted);
                        final boolean _tmpCurrentrideIsResumed;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfCurrentrideIsResumed);
                        _tmpCurrentrideIsResumed = _tmp_6 != 0;
                        _result.setCurrentRideIsResumed(_tmpCurrentrideIsResumed);
                        final boolean _tmpCurrentrideIsPaused;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfCurrentrideIsPaused);
                        _tmpCurrentrideIsPaused = _tmp_7 != 0;
                        _result.setCurrentRideIsPaused(_tmpCurrentrideIsPaused);
                        final boolean _tmpSatelliteView;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfSatelliteView);
                        _tmpSatelliteView = _tmp_8 != 0;
                        _result.setSatelliteView(_tmpSatelliteView);
                        final boolean _tmpAvoidTollRoads;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfAvoidTollRoads);
                        _tmpAvoidTollRoads = _tmp_9 != 0;
                        _result.setAvoidTollRoads(_tmpAvoidTollRoads);
                        final String _tmpCountryCode;
                        // getString returns null for a NULL column, so strings that were bound as
                        // NULL come back as null.
                        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                        _result.setCountryCode(_tmpCountryCode);
                        final String _tmpCountryIdentifier;
                        _tmpCountryIdentifier = _cursor.getString(_cursorIndexOfCountryIdentifier);
                        _result.setCountryIdentifier(_tmpCountryIdentifier);
                        final double _tmpCountryLat;
                        _tmpCountryLat = _cursor.getDouble(_cursorIndexOfCountryLat);
                        _result.setCountryLat(_tmpCountryLat);
                        final double _tmpCountryLang;
                        _tmpCountryLang = _cursor.getDouble(_cursorIndexOfCountryLang);
                        _result.setCountryLang(_tmpCountryLang);
                        final String _tmpCurrencyCode;
                        _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
                        _result.setCurrencyCode(_tmpCurrencyCode);
                        final boolean _tmpIs24Format;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfIs24Format);
                        _tmpIs24Format = _tmp_10 != 0;
                        _result.setIs24Format(_tmpIs24Format);
                        final String _tmpDateFormat;
                        _tmpDateFormat = _cursor.getString(_cursorIndexOfDateFormat);
                        _result.setDateFormat(_tmpDateFormat);
                        final int _tmpUnits;
                        _tmpUnits = _cursor.getInt(_cursorIndexOfUnits);
                        _result.setUnits(_tmpUnits);
                        final String _tmpLanguageCode;
                        _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
                        _result.setLanguageCode(_tmpLanguageCode);
                        final int _tmpFuelConsumptionUnit;
                        _tmpFuelConsumptionUnit = _cursor.getInt(_cursorIndexOfFuelConsumptionUnit);
                        _result.setFuelConsumptionUnit(_tmpFuelConsumptionUnit);
                    } else {
                        _result = null;
                    }
                    // Only this branch's single entity, or null, leaves the Callable; the LiveData
                    // then delivers it to observers.
                    return _result;
                } finally {
                    // The cursor is closed on every exit, including a throw from a missing column,
                    // while the statement stays acquired for the next re-run.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public void insert(SettingsEntity settingsEntity) {
        // Room throws here if the call is made inside a suspending transaction, where a blocking
        // transaction would conflict with the coroutine-based one.
        this.database.assertNotSuspendingTransaction();
        // The transaction lets a failure inside the adapter roll back instead of leaving a partial
        // write.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(settingsEntity);
            // This is reached only if the insert did not throw, so endTransaction commits on
            // success and rolls back after an exception.
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on every path so that no transaction is left open on this thread.
            this.database.endTransaction();
        }
    }

    @Override
    public SettingsEntity getSettings() {
        final String _sql = "SELECT * from AppSettings ORDER BY id desc";
        // Unlike the LiveData read, this statement is used once, so it is released in the finally
        // block below instead of by a finalizer.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // The mapping that follows mirrors the one in getSettingsLiveData field for field; any
            // column change must be applied to both readers and to bind.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAvoidFerries = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avoidFerries");
            final int _cursorIndexOfAvoidMotorways = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avoidMotorways");
            final int _cursorIndexOfIsMute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isMute");
            final int _cursorIndexOfIsAudioNavAlertMute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isAudioNavAlertMute");
            final int _cursorIndexOfCurrentrideIsMute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currentrideIsMute");
            final int _cursorIndexOfCurrentrideIsStarted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currentrideIsStarted");
            final int _cursorIndexOfCurrentrideIsResumed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currentrideIsResumed");
            final int _cursorIndexOfCurrentrideIsPaused = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currentrideIsPaused");
            final int _cursorIndexOfSatelliteView = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteView");
            final int _cursorIndexOfAvoidTollRoads = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avoidTollRoads");
            final int _cursorIndexOfCountryCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
            final int _cursorIndexOfCountryIdentifier = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countryIdentifier");
            final int _cursorIndexOfCountryLat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countryLat");
            final int _cursorIndexOfCountryLang = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countryLang");
            final int _cursorIndexOfCurrencyCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currencyCode");
            final int _cursorIndexOfIs24Format = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is24Format");
            final int _cursorIndexOfDateFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dateFormat");
            final int _cursorIndexOfUnits = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "units");
            final int _cursorIndexOfLanguageCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
            final int _cursorIndexOfFuelConsumptionUnit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fuelConsumptionUnit");
            final SettingsEntity _result;
            // With no rows the method returns null, so callers must handle null before reading any
            // setting.
            if (_cursor.moveToFirst()) {
                _result = new SettingsEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setSettingsId(_tmpId);
                final boolean _tmpAvoidFerries;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAvoidFerries);
                _tmpAvoidFerries = _tmp != 0;
                _result.setAvoidFerries(_tmpAvoidFerries);
                final boolean _tmpAvoidMotorways;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAvoidMotorways);
                _tmpAvoidMotorways = _tmp_1 != 0;
                _result.setAvoidMotorways(_tmpAvoidMotorways);
                final boolean _tmpIsMute;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsMute);
                _tmpIsMute = _tmp_2 != 0;
                _result.setMute(_tmpIsMute);
                final boolean _tmpIsAudioNavAlertMute;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsAudioNavAlertMute);
                _tmpIsAudioNavAlertMute = _tmp_3 != 0;
                _result.setAudioNavAlertMute(_tmpIsAudioNavAlertMute);
                final boolean _tmpCurrentrideIsMute;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCurrentrideIsMute);
                _tmpCurrentrideIsMute = _tmp_4 != 0;
                _result.setCurrentRideIsMute(_tmpCurrentrideIsMute);
                final boolean _tmpCurrentrideIsStarted;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfCurrentrideIsStarted);
                _tmpCurrentrideIsStarted = _tmp_5 != 0;
                _result.setCurrentRideIsStarted(_tmpCurrentrideIsStarted);
                final boolean _tmpCurrentrideIsResumed;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfCurrentrideIsResumed);
                _tmpCurrentrideIsResumed = _tmp_6 != 0;
                _result.setCurrentRideIsResumed(_tmpCurrentrideIsResumed);
                final boolean _tmpCurrentrideIsPaused;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfCurrentrideIsPaused);
                _tmpCurrentrideIsPaused = _tmp_7 != 0;
                _result.setCurrentRideIsPaused(_tmpCurrentrideIsPaused);
                final boolean _tmpSatelliteView;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfSatelliteView);
                _tmpSatelliteView = _tmp_8 != 0;
                _result.setSatelliteView(_tmpSatelliteView);
                final boolean _tmpAvoidTollRoads;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfAvoidTollRoads);
                _tmpAvoidTollRoads = _tmp_9 != 0;
                _result.setAvoidTollRoads(_tmpAvoidTollRoads);
                final String _tmpCountryCode;
                _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                _result.setCountryCode(_tmpCountryCode);
                final String _tmpCountryIdentifier;
                _tmpCountryIdentifier = _cursor.getString(_cursorIndexOfCountryIdentifier);
                _result.setCountryIdentifier(_tmpCountryIdentifier);
                final double _tmpCountryLat;
                _tmpCountryLat = _cursor.getDouble(_cursorIndexOfCountryLat);
                _result.setCountryLat(_tmpCountryLat);
                final double _tmpCountryLang;
                _tmpCountryLang = _cursor.getDouble(_cursorIndexOfCountryLang);
                _result.setCountryLang(_tmpCountryLang);
                final String _tmpCurrencyCode;
                _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
                _result.setCurrencyCode(_tmpCurrencyCode);
                final boolean _tmpIs24Format;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfIs24Format);
                _tmpIs24Format = _tmp_10 != 0;
                _result.setIs24Format(_tmpIs24Format);
                final String _tmpDateFormat;
                _tmpDateFormat = _cursor.getString(_cursorIndexOfDateFormat);
                _result.setDateFormat(_tmpDateFormat);
                final int _tmpUnits;
                _tmpUnits = _cursor.getInt(_cursorIndexOfUnits);
                _result.setUnits(_tmpUnits);
                final String _tmpLanguageCode;
                _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
                _result.setLanguageCode(_tmpLanguageCode);
                final int _tmpFuelConsumptionUnit;
                _tmpFuelConsumptionUnit = _cursor.getInt(_cursorIndexOfFuelConsumptionUnit);
                _result.setFuelConsumptionUnit(_tmpFuelConsumptionUnit);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor before releasing the statement keeps the released query from
            // being reused while its results are still open.
            _cursor.close();
            _statement.release();
        }
    }
}
