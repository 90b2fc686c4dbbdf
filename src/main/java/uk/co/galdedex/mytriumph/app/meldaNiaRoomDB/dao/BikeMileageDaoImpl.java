/*
 * Keeps BikeMileageDataEntity rows in the bike_mileage table, mirroring the bike_info data access
 * code with four columns: id, vin, mileage and its update time. Inserts and deletes use adapters
 * made once in the constructor and run inside the b(), c(), o(), g() sequence on the shared
 * database object. Reads return either a LiveData list, latest mileage_update_time first, or the
 * first row whose vin matches a LIKE pattern.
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
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeMileageDataEntity;

public final class BikeMileageDaoImpl implements BikeMileageDao {
    /**
     * Passed to both adapters and used directly by the two queries.
     */
    private final j database;

    private final androidx.room.c_2<BikeMileageDataEntity> insertionAdapter;

    private final androidx.room.b_2<BikeMileageDataEntity> deleteAdapter;

    public BikeMileageDaoImpl(j database){
        this.database=database;
        this.insertionAdapter=new androidx.room.c_2<BikeMileageDataEntity>(database) {
            @Override
            public String c() {
                // A clash on a unique constraint replaces the stored row; the four ? placeholders
                // are bound by position in a() below.
                return "INSERT OR REPLACE INTO `bike_mileage` (`id`,`vin`,`bike_mileage`,`mileage_update_time`) VALUES (?,?,?,?)";
            }

            @Override
            public void a(f_2 statement, BikeMileageDataEntity value) {
                statement.bindLong(1, value.getBikeId());
                if (value.getVin() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getVin());
                }
                statement.bindDouble(3, value.getBikeMileage());
                statement.bindLong(4, value.getMileageUpdateTime());
            }
        };
        this.deleteAdapter = new androidx.room.b_2<BikeMileageDataEntity>(database) {
            @Override
            public String c() {
                // Deletes by vin, so all rows with that vin go, and a null vin matches none.
                return "DELETE FROM `bike_mileage` WHERE `vin` = ?";
            }

            @Override
            public void a(f_2 statement, BikeMileageDataEntity value) {
                if (value.getVin() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getVin());
                }
            }
        };
    }

    @Override
    public void delete(BikeMileageDataEntity bikeMileageDataEntity) {
        // g() in finally runs even when the adapter throws; o() runs only after it succeeds; b()
        // and c() must come first.
        this.database.b();
        this.database.c();
        try {
            this.deleteAdapter.a(bikeMileageDataEntity);
            this.database.o();
        } finally {
            this.database.g();
        }
    }
 @Override
    public void insert(BikeMileageDataEntity bikeMileageDataEntity) {
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.a(bikeMileageDataEntity);
            this.database.o();
        } finally {
            this.database.g();
        }
    }

    @Override
    public LiveData<List<BikeMileageDataEntity>> getAllBikeMileage(){
        // Example: rows stamped 50, 90 and 70 come back as 90, 70, 50.
        final m _statement = m.b("SELECT * from bike_mileage ORDER BY mileage_update_time desc", 0);
        return this.database.i().a(new String[]{"bike_mileage"}, false, new Callable<List<BikeMileageDataEntity>>() {
            @Override
            protected void finalize() {
                // The statement is reused by every call() and released with f() only when this
                // Callable is finalized.
                _statement.f();
            }

            @Override
            public List<BikeMileageDataEntity> call() throws Exception {
                Cursor _cursor = c_2.a(database, _statement, false, null);
                try {
                    int _cursorIndexOfBikeId = b_2.a(_cursor, "id");
                    int _cursorIndexOfVin = b_2.a(_cursor, "vin");
                    int _cursorIndexOfBikeMileage = b_2.a(_cursor, "bike_mileage");
                    int _cursorIndexOfMileageUpdateTime = b_2.a(_cursor, "mileage_update_time");
                    // Empty table gives an empty list; the cursor is closed in finally even if a
                    // getter throws.
                    final List<BikeMileageDataEntity> _result = new ArrayList<BikeMileageDataEntity>(_cursor.getCount());
                    while (true) {
                        if (!_cursor.moveToNext()) {
                            break;
                        }
                        final BikeMileageDataEntity _item;
                        _item = new BikeMileageDataEntity();
                        _item.setBikeId(_cursor.getLong(_cursorIndexOfBikeId));
                        _item.setVin(_cursor.getString(_cursorIndexOfVin));
                        _item.setBikeMileage(_cursor.getDouble(_cursorIndexOfBikeMileage));
                        _item.setMileageUpdateTime(_cursor.getLong(_cursorIndexOfMileageUpdateTime));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public BikeMileageDataEntity findByVin(String number){
        // LIKE treats % and _ in number as wildcards and ignores ASCII case; a null number binds
        // NULL, so nothing matches and null is returned.
        final String _sql = "SELECT * from bike_mileage where vin LIKE ?";
        final m _statement = m.b(_sql, 1);
        int _argIndex = 1;
        if (number == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, number);
        }
        this.database.b();
        // Local alias of the same database object, used only to open the cursor.
        j __db = this.database;
        BikeMileageDataEntity _result = null;
        final Cursor _cursor = c_2.a(__db, _statement, false, null);
        try {
            int _cursorIndexOfBikeId = b_2.a(_cursor, "id");
            int _cursorIndexOfVin = b_2.a(_cursor, "vin");
            int _cursorIndexOfBikeMileage = b_2.a(_cursor, "bike_mileage");
            int _cursorIndexOfMileageUpdateTime = b_2.a(_cursor, "mileage_update_time");
            // Only the first row is used, and which row that is among several matches is not
            // fixed, since there is no ORDER BY.
            if (_cursor.moveToFirst()) {
                _result = new BikeMileageDataEntity();
                _result.setBikeId(_cursor.getLong(_cursorIndexOfBikeId));
                _result.setVin(_cursor.getString(_cursorIndexOfVin));
                _result.setBikeMileage(_cursor.getDouble(_cursorIndexOfBikeMileage));
                _result.setMileageUpdateTime(_cursor.getLong(_cursorIndexOfMileageUpdateTime));
            }
            return _result;
        } finally {
            _cursor.close();
            // Released straight after the cursor because this statement serves only this one
            // lookup.
            _statement.f();
        }
    }


}
