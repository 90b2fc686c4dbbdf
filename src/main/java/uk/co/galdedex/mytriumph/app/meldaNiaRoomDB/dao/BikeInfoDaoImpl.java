/*
 * Reads and writes BikeInfoDataEntity rows in the bike_info table through adapters built once in
 * the constructor and kept for the life of this object. Writes go through insert or delete, and
 * each runs its adapter inside the same b(), c(), o(), g() call sequence on the shared database
 * object. Reads either return a LiveData list, newest update_time first, whose lists are produced
 * by a Callable, or return one row matched by vin. Both reads map all thirteen columns onto the
 * entity by name, so renaming a column means changing the INSERT text, the bind order and both
 * read paths together.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.j;
import androidx.room.m;
import androidx.room.u.b_2;
import androidx.room.u.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import a.t.a.f_2;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeInfoDataEntity;

public final class BikeInfoDaoImpl implements BikeInfoDao{
    /**
     * Shared by both adapters and every query; each adapter receives it in its constructor.
     */
    private final j database;

    /**
     * Built once and reused for every insert call rather than rebuilt per write.
     */
    private final androidx.room.c_2<BikeInfoDataEntity> insertionAdapter;

    private final androidx.room.b_2<BikeInfoDataEntity> deleteAdapter;
    public BikeInfoDaoImpl(j database){
        this.database=database;
        this.insertionAdapter=new androidx.room.c_2<BikeInfoDataEntity>(database) {
            @Override
            public String c() {
                // INSERT OR REPLACE makes a row that clashes with an existing one on a unique
                // constraint replace it instead of raising an error; the thirteen ? placeholders
                // are filled by position in a() below.
                return "INSERT OR REPLACE INTO `bike_info` (`id`,`vin`,`serviceDueDistance`,`serviceDueDay`,`serviceDueMonth`,`serviceDueYear`,`servic_update_time`,`odoDistance`,`odo_update_time`,`ride_mode`,`bike_preload_setting`,`bike_damping_setting`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(f_2 statement, BikeInfoDataEntity value) {
                // Indexes are 1-based and follow the column list above, so reordering either side
                // shifts values into the wrong columns without any error.
                statement.bindLong(1, value.getBikeId());
                // vin is the only value given a null branch; a null vin is stored as SQL NULL.
                if (value.getVin() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getVin());
                }
                statement.bindDouble(3, value.getServiceDueDistance());
                statement.bindLong(4, value.getServiceDueDay());
                statement.bindLong(5, value.getServiceDueMonth());
                statement.bindLong(6, value.getServiceDueYear());
                statement.bindLong(7, value.getServiceUpdateTime());
                statement.bindDouble(8, value.getOdoDistance());
                statement.bindLong(9, value.getOdoUpdateTime());
                statement.bindLong(10, value.getRideMode());
                statement.bindLong(11, value.getBikePreloadSetting());
                statement.bindLong(12, value.getBikeDampingSetting());
                statement.bindLong(13, value.getUpdateTime());
            }
        };
        this.deleteAdapter = new androidx.room.b_2<BikeInfoDataEntity>(database) {
            @Override
            public String c() {
                // Keyed on vin rather than id, so every row sharing that vin goes, and a null vin
                // binds NULL, for which vin = NULL matches no row.
                return "DELETE FROM `bike_info` WHERE `vin` = ?";
            }

            @Override
            public void a(f_2 statement, BikeInfoDataEntity value) {
                if (value.getVin() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getVin());
                }
            }
        };
    }

    @Override
    public void insert(BikeInfoDataEntity bikeEntity){
        // The adapter call sits in try so g() in finally runs whether or not it throws, while o()
        // is reached only when the adapter returns normally; b() and c() must stay before the try,
        // in this order.
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.a(bikeEntity);
            this.database.o();
        } finally {
            this.database.g();
        }
    }
    @Override
    public void delete(BikeInfoDataEntity bikeEntity){
        this.database.b();
        this.database.c();
        try {
            this.deleteAdapter.a(bikeEntity);
            this.database.o();
        } finally {
            this.database.g();
        }
    }

    @Override
    public LiveData<List<BikeInfoDataEntity>> getAllBikeInfo(){
        // ORDER BY update_time desc puts the latest row first: rows with update_time 100, 300 and
        // 200 come back as 300, 200, 100.
        final m _statement = m.b("SELECT * from bike_info ORDER BY update_time desc", 0);
        // The returned LiveData gets its lists from the Callable below, with bike_info named
        // alongside it as the table the query reads.
        return this.database.i().a(new String[]{"bike_info"}, false, new Callable<List<BikeInfoDataEntity>>() {
            // The one statement is shared by every call() of this Callable, so f() runs on it only
            // when the Callable itself is finalized, not after each query.
            @Override
            protected void finalize() {
                _statement.f();
            }

            @Override
            public List<BikeInfoDataEntity> call() throws Exception {
                // Opened anew on every call() and closed in finally, so no cursor outlives one
                // computation even when a getter throws.
                Cursor _cursor = c_2.a(database, _statement, false, null);
                try {
                    // Column positions are found by name once per call, before the loop, and
                    // reused for every row.
                    int _cursorIndexOfBikeId = b_2.a(_cursor, "id");
                    int _cursorIndexOfVin = b_2.a(_cursor, "vin");
                    int _cursorIndexOfServiceDueDistance = b_2.a(_cursor, "serviceDueDistance");
                    int _cursorIndexOfServiceDueDay = b_2.a(_cursor, "serviceDueDay");
                    int _cursorIndexOfServiceDueMonth = b_2.a(_cursor, "serviceDueMonth");
                    int _cursorIndexOfServiceDueYear = b_2.a(_cursor, "serviceDueYear");
                    int _cursorIndexOfServiceUpdateTime = b_2.a(_cursor, "servic_update_time");
                    int _cursorIndexOfOdoDistance = b_2.a(_cursor, "odoDistance");
                    int _cursorIndexOfOdoUpdateTime = b_2.a(_cursor, "odo_update_time");
                    int _cursorIndexOfRideMode = b_2.a(_cursor, "ride_mode");
                    int _cursorIndexOfBikePreloadSetting = b_2.a(_cursor, "bike_preload_setting");
                    int _cursorIndexOfBikeDampingSetting = b_2.a(_cursor, "bike_damping_setting");
                    int _cursorIndexOfUpdateTime = b_2.a(_cursor, "update_time");

                    // Sized from the row count; an empty table gives an empty list, not null.
                    final List<BikeInfoDataEntity> _result = new ArrayList<BikeInfoDataEntity>(_cursor.getCount());
                    while (true) {
                        if (!_cursor.moveToNext()) {
                            break;
                        }
                        final BikeInfoDataEntity _item;
                        _item = new BikeInfoDataEntity();
                        _item.setBikeId(_cursor.getLong(_cursorIndexOfBikeId));
                        _item.setVin(_cursor.getString(_cursorIndexOfVin));
                        _item.setServiceDueDistance(_cursor.getDouble(_cursorIndexOfServiceDueDistance));
                        _item.setServiceDueDay(_cursor.getInt(_cursorIndexOfServiceDueDay));
                        _item.setServiceDueMonth(_cursor.getInt(_cursorIndexOfServiceDueMonth));
                        _item.setServiceDueYear(_cursor.getInt(_cursorIndexOfServiceDueYear));
                        _item.setServiceUpdateTime(_cursor.getLong(_cursorIndexOfServiceUpdateTime));
                        _item.setOdoDistance(_cursor.getDouble(_cursorIndexOfOdoDistance));
                        _item.setOdoUpdateTime(_cursor.getLong(_cursorIndexOfOdoUpdateTime));
                        _item.setRideMode(_cursor.getInt(_cursorIndexOfRideMode));
                        _item.setBikePreloadSetting(_cursor.getInt(_cursorIndexOfBikePreloadSetting));
                        _item.setBikeDampingSetting(_cursor.getInt(_cursorIndexOfBikeDampingSetting));
                        _item.setUpdateTime(_cursor.getInt(_cursorIndexOfUpdateTime));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Matches with LIKE, so % and _ in mBikeVin act as wildcards and SQLite compares ASCII letters
     * without regard to case; a null mBikeVin makes the test NULL, no row matches and null is
     * returned.
     */
    @Override
    public BikeInfoDataEntity findByVin(final String mBikeVin){
        final String _sql = "SELECT * from bike_info where vin LIKE ?";
        final m _statement = m.b(_sql, 1);
        int _argIndex = 1;
        if (mBikeVin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mBikeVin);
        }
        this.database.b();
        BikeInfoDataEntity _result = null;
        final Cursor _cursor = c_2.a(database, _statement, false, null);
        try {
            int _cursorIndexOfBikeId = b_2.a(_cursor, "id");
            int _cursorIndexOfVin = b_2.a(_cursor, "vin");
            int _cursorIndexOfServiceDueDistance = b_2.a(_cursor, "serviceDueDistance");
            int _cursorIndexOfServiceDueDay = b_2.a(_cursor, "serviceDueDay");
            int _cursorIndexOfServiceDueMonth = b_2.a(_cursor, "serviceDueMonth");
            int _cursorIndexOfServiceDueYear = b_2.a(_cursor, "serviceDueYear");
            int _cursorIndexOfServiceUpdateTime = b_2.a(_cursor, "servic_update_time");
            int _cursorIndexOfOdoDistance = b_2.a(_cursor, "odoDistance");
            int _cursorIndexOfOdoUpdateTime = b_2.a(_cursor, "odo_update_time");
            int _cursorIndexOfRideMode = b_2.a(_cursor, "ride_mode");
            int _cursorIndexOfBikePreloadSetting = b_2.a(_cursor, "bike_preload_setting");
            int _cursorIndexOfBikeDampingSetting = b_2.a(_cursor, "bike_damping_setting");
            int _cursorIndexOfUpdateTime = b_2.a(_cursor, "update_time");

            // Only the first matching row is read; with no ORDER BY, which row comes first when
            // several match is not fixed, and no match leaves _result null.
            if (_cursor.moveToFirst()) {
                _result = new BikeInfoDataEntity();
                _result.setBikeId(_cursor.getLong(_cursorIndexOfBikeId));
                _result.setVin(_cursor.getString(_cursorIndexOfVin));
                _result.setServiceDueDistance(_cursor.getDouble(_cursorIndexOfServiceDueDistance));
                _result.setServiceDueDay(_cursor.getInt(_cursorIndexOfServiceDueDay));
                _result.setServiceDueMonth(_cursor.getInt(_cursorIndexOfServiceDueMonth));
                _result.setServiceDueYear(_cursor.getInt(_cursorIndexOfServiceDueYear));
                _result.setServiceUpdateTime(_cursor.getLong(_cursorIndexOfServiceUpdateTime));
                _result.setOdoDistance(_cursor.getDouble(_cursorIndexOfOdoDistance));
                _result.setOdoUpdateTime(_cursor.getLong(_cursorIndexOfOdoUpdateTime));
                _result.setRideMode(_cursor.getInt(_cursorIndexOfRideMode));
                _result.setBikePreloadSetting(_cursor.getInt(_cursorIndexOfBikePreloadSetting));
                _result.setBikeDampingSetting(_cursor.getInt(_cursorIndexOfBikeDampingSetting));
                _result.setUpdateTime(_cursor.getInt(_cursorIndexOfUpdateTime));
            }
            return _result;
        } finally {
            // Unlike getAllBikeInfo, this statement serves one query only, so f() runs on it right
            // after the cursor closes.
            _cursor.close();
            _statement.f();
        }
    }

}
