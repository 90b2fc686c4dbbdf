/*
 * Builds, inside its constructor, an upsert adapter and a delete-by-id adapter for BikeEntity rows
 * in the vehicles_list table, each pairing SQL text from c() with a binder a() that fills
 * placeholders by position.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import androidx.room.j;

import a.t.a.f_2;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeEntity;

public final class VehiclesListDaoImpl implements BikeDetailTag{
    public VehiclesListDaoImpl(j database){
        // The adapters are built but not kept; nothing here uses them.
        new androidx.room.c_2<BikeEntity>(database){

            @Override
            public String c() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is written with
                // a NULL id while id 7 is written as 7.
                return "INSERT OR REPLACE INTO `vehicles_list` (`id`,`company`,`model`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void a(f_2 statement, BikeEntity value) {
                // Company and model become SQL NULL when absent; the id is bound as is and left to
                // nullif.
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
            }
        };
        new androidx.room.b_2<BikeEntity>(database){
            @Override
            public String c() {
                return "DELETE FROM `vehicles_list` WHERE `id` = ?";
            }

            @Override
            public void a(f_2 statement, BikeEntity value) {
                statement.bindLong(1, value.getId());
            }
        };
    }



}
