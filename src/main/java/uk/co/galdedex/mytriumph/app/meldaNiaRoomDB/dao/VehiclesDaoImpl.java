/*
 * Stores and reads VehiclesEntity rows in the vehicles table, a twenty-column record mixing
 * strings, numbers and four flags. insert binds every field through an adapter built once in the
 * constructor and wraps it in the b(), c(), o(), g() sequence on the shared database object.
 * findById runs an exact id query and rebuilds the entity from the first row, turning the integer
 * flag columns back into booleans. The column list, the bind order and the read mapping must be
 * kept in step whenever a field is added or renamed.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import android.database.Cursor;

import androidx.room.j;
import androidx.room.m;
import androidx.room.u.b_2;
import androidx.room.u.c_2;

import a.t.a.f_2;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.VehiclesEntity;

public final class VehiclesDaoImpl implements VehiclesDao{
    /**
     * Shared by the adapter and by findById.
     */
    private final j database;

    private final androidx.room.c_2<VehiclesEntity> insertionAdapter;

    public VehiclesDaoImpl(j database){
        this.database=database;
        this.insertionAdapter=new androidx.room.c_2<VehiclesEntity>(database){

            @Override
            public String c() {
                // A clash on a unique constraint replaces the stored vehicle; the twenty ?
                // placeholders are filled by position in a() below.
                return "INSERT OR REPLACE INTO `vehicles` (`id`,`company`,`model`,`nick_name`,`make`,`odometer_reading`,`date_added`,`servicing_details`,`fuel_details`,`device_id`,`biker_id`,`tags`,`registration_date`,`lost`,`lost_at`,`is_cm_registered`,`cm_serial_number`,`is_dm_mapped`,`dm_serial_number`,`is_virtual_cm`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }


            @Override
            public void a(f_2 statement, VehiclesEntity value) {
                // Each string field goes through its own null branch and becomes SQL NULL when
                // absent, while numbers and flags are bound directly.
                statement.bindLong(1, value.getId());
                if (value.getCompany() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getCompany());
                }
                if (value.getModel() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getModel());
                }
                if (value.getNickName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getNickName());
                }
                statement.bindLong(5, value.getMake());
                statement.bindLong(6, value.getOdometerReading());
                if (value.getDateAdded() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getDateAdded());
                }
                if (value.getServicingDetails() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getServicingDetails());
                }
                if (value.getFuelDetails() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getFuelDetails());
                }
                statement.bindLong(10, value.getDeviceID());
                statement.bindLong(11, value.getBikerID());
                if (value.getTags() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getTags());
                }
                if (value.getRegistrationDate() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getRegistrationDate());
                }
                // Flags are stored as integers, true as 1 and false as 0; the same rule applies to
                // positions 16, 18 and 20.
                statement.bindLong(14, value.isLost() ? 1L : 0L);
                if (value.getLostAt() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getLostAt());
                }
                statement.bindLong(16, value.isCMRegistered() ? 1L : 0L);
                if (value.getCmSerialNumber() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getCmSerialNumber());
                }
                statement.bindLong(18, value.isDMMapped() ? 1L : 0L);
                if (value.getDmSerialNumber() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getDmSerialNumber());
                }
                statement.bindLong(20, value.isVirtualCM() ? 1L : 0L);
            }
        };
        // The delete adapter is built but not kept; nothing here uses it.
        new androidx.room.b_2<VehiclesEntity>(database) {
            @Override
            public String c() {
                // Keyed on id, unlike the bike tables, which delete by vin.
                return "DELETE FROM `vehicles` WHERE `id` = ?";
            }

            @Override
            public void a(f_2 statement, VehiclesEntity value) {
                statement.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public void insert(VehiclesEntity vehiclesEntity){
        // g() in finally runs even if the adapter throws, and o() runs only when it succeeds; b()
        // and c() stay ahead of the try.
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.a(vehiclesEntity);
            this.database.o();
        } finally {
            this.database.g();
        }
    }

    @Override
    public VehiclesEntity findById(long id){
        // Exact equality on id, so no wildcard rules apply; if no row has that id the method
        // returns null.
        final String _sql = "SELECT * from vehicles where id = ?";
        final m _statement = m.b(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.database.b();
        VehiclesEntity _result = null;
        final Cursor _cursor = c_2.a(database, _statement, false, null);
        try {
            // Each of the twenty column positions is found by name once, before the single row is
            // read.
            int _cursorIndexOfId = b_2.a(_cursor, "id");
            int _cursorIndexOfCompany = b_2.a(_cursor, "company");
            int _cursorIndexOfModel = b_2.a(_cursor, "model");
            int _cursorIndexOfNickName = b_2.a(_cursor, "nick_name");
            int _cursorIndexOfMake = b_2.a(_cursor, "make");
            int _cursorIndexOfOdometerReading = b_2.a(_cursor, "odometer_reading");
            int _cursorIndexOfDateAdded = b_2.a(_cursor, "date_added");
            int _cursorIndexOfServicingDetails = b_2.a(_cursor, "servicing_details");
            int _cursorIndexOfFuelDetails = b_2.a(_cursor, "fuel_details");
            int _cursorIndexOfDeviceID = b_2.a(_cursor, "device_id");
            int _cursorIndexOfBikerID = b_2.a(_cursor, "biker_id");
            int _cursorIndexOfTags = b_2.a(_cursor, "tags");
            int _cursorIndexOfRegistrationDate = b_2.a(_cursor, "registration_date");
            int _cursorIndexOfLost = b_2.a(_cursor, "lost");
            int _cursorIndexOfLostAt = b_2.a(_cursor, "lost_at");
            int _cursorIndexOfIsCMRegistered = b_2.a(_cursor, "is_cm_registered");
            int _cursorIndexOfCmSerialNumber = b_2.a(_cursor, "cm_serial_number");
            int _cursorIndexOfIsDMMapped = b_2.a(_cursor, "is_dm_mapped");
            int _cursorIndexOfDmSerialNumber = b_2.a(_cursor, "dm_serial_number");
            int _cursorIndexOfIsVirtualCM = b_2.a(_cursor, "is_virtual_cm");

            // At most one row is read; no match leaves _result null.
            if (_cursor.moveToFirst()) {
                _result = new VehiclesEntity();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setCompany(_cursor.getString(_cursorIndexOfCompany));
                _result.setModel(_cursor.getString(_cursorIndexOfModel));
                _result.setNickName(_cursor.getString(_cursorIndexOfNickName));
                _result.setMake(_cursor.getInt(_cursorIndexOfMake));
                _result.setOdometerReading(_cursor.getInt(_cursorIndexOfOdometerReading));
                _result.setDateAdded(_cursor.getString(_cursorIndexOfDateAdded));
                _result.setServicingDetails(_cursor.getString(_cursorIndexOfServicingDetails));
                _result.setFuelDetails(_cursor.getString(_cursorIndexOfFuelDetails));
                _result.setDeviceID(_cursor.getLong(_cursorIndexOfDeviceID));
                _result.setBikerID(_cursor.getLong(_cursorIndexOfBikerID));
                _result.setTags(_cursor.getString(_cursorIndexOfTags));
                _result.setRegistrationDate(_cursor.getString(_cursorIndexOfRegistrationDate));
                // Flag columns are read back as value != 0, so 0 gives false, 1 gives true and any
                // other nonzero value such as 2 also gives true.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLost);
                _result.setLost(_tmp != 0);
                _result.setLostAt(_cursor.getString(_cursorIndexOfLostAt));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsCMRegistered);
                _result.setCMRegistered(_tmp_1 != 0);
                _result.setCmSerialNumber(_cursor.getString(_cursorIndexOfCmSerialNumber));
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDMMapped);
                _result.setDMMapped(_tmp_2 != 0);
                _result.setDmSerialNumber(_cursor.getString(_cursorIndexOfDmSerialNumber));
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsVirtualCM);
                _result.setVirtualCM(_tmp_3 != 0);
            }
            return _result;
        } finally {
            // The cursor is closed and f() runs on the statement even when a getter throws.
            _cursor.close();
            _statement.f();
        }
    }
}
