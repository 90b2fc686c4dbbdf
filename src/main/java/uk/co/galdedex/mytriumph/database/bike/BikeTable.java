/*
 * Converts bike rows of the bikeDetails SQLite table to and from Java objects: toContentValues
 * packs one bike for a profile into column-keyed values for a write, and loadBikes reads every row
 * for a profile back into DefaultVehicle objects. Both methods depend on the same column names, so
 * renaming a column means changing both.
 */
package uk.co.galdedex.mytriumph.database.bike;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import uk.co.galdedex.mytriumph.app.manager.profile.model.DefaultVehicle;
import uk.co.galdedex.mytriumph.app.utils.Logger;

public class BikeTable {

    /**
     * The parameters take year before month, but the values are keyed by column name, so the order
     * of the put calls has no effect.
     */
    public ContentValues toContentValues(long profileID, long bikeID, String bikeMake, String bikeModel,
                                  long bikeRegYear, long bikeRegMonth) {

        ContentValues values = new ContentValues();
        values.put("profileID", profileID);
        values.put("profileBikeID", bikeID);
        values.put("profileBikeMake", bikeMake);
        values.put("profileBikeModel", bikeModel);
        values.put("profileBikeRegMonth", bikeRegMonth);
        values.put("profileBikeRegYear", bikeRegYear);

        return values;
    }

    /**
     * Returns null rather than an empty list when the cursor is null or the profile has no rows,
     * so callers must check for null. Otherwise the raw list holds one DefaultVehicle per row.
     */
    public ArrayList loadBikes(SQLiteDatabase db, long profileID) {

        String selectQuery = "SELECT * FROM bikeDetails WHERE profileID = " + profileID;
        Cursor c = db.rawQuery(selectQuery, null);
        ArrayList bikes = null;

        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    //make a new array
                    bikes = new ArrayList(c.getCount());
                    if (c.moveToFirst()) {
                        do {
                            //Bike object
                            DefaultVehicle bike = new DefaultVehicle();
                            //Assign values
                            bike.setBikerid(profileID);
                            bike.setId(c.getLong(c.getColumnIndex("profileBikeID")));
                            bike.setCompany(c.getString(c.getColumnIndex("profileBikeMake")));
                            bike.setModel(c.getString(c.getColumnIndex("profileBikeModel")));
                            bike.setRegistration_month(c.getLong(c.getColumnIndex("profileBikeRegMonth")));
                            bike.setRegistration_year(c.getLong(c.getColumnIndex("profileBikeRegYear")));

                            bikes.add(bike);

                        } while (c.moveToNext());

                    }
                }

            } catch (CursorIndexOutOfBoundsException cursorIndexOutOfBoundsException) {
                Logger.logDebug("BikeDBHelper", cursorIndexOutOfBoundsException.getLocalizedMessage());
            } finally {
                // The cursor is closed on every path, including after the caught exception.
                c.close();
            }
        }

        return bikes;
    }

}
