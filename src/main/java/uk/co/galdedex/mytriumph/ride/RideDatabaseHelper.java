/*
 * Stores progress for each ride in one SQLite table, RIDE, with rows found by the text column
 * rideid. saveCurrentLeg updates the row and inserts it if none matched. saveNextLeg and
 * saveRideString only update, so they write nothing until saveCurrentLeg has created the row.
 * getRide reads the current leg back into a LegData. Every method opens the writable database, and
 * apart from a failed read in getRide, each closes it when done; all except deleteRide and
 * saveRideString are synchronized.
 */
package uk.co.galdedex.mytriumph.ride;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg.LegData;
import uk.co.galdedex.mytriumph.app.utils.Logger;

public class RideDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "RIDEDATABASE";
    private static final int DATABASE_VERSION = 1;

    /**
     * Run only by onCreate; columns are later read and written by these exact names, including
     * their spellings.
     */
    String createTableSql = "CREATE TABLE RIDE" +
            "(id" + "INTEGER PRIMARY KEY," +
            "rideid TEXT ," +
            "rideString TEXT ," +
            "status TEXT ," +
            "startdate TEXT ," +
            "stopdate TEXT ," +
            "currentleg TEXT ," +
            "legdestination TEXT," +
            "currentlegstart TEXT," +
            "currenteta TEXT ," +
            "currentlegremaindistace TEXT ," +
            "leg_source TEXT ," +
            "leg_destination TEXT ," +
            "assistance_mode INTEGER ," +
            "is_end_of_ride_leg INTEGER ," +
            "is_end_of_day_leg INTEGER ," +
            "navstate INTEGER ," +
            "isdivited INTEGER, " +
            "isheading INTEGER ," +
            "istbt INTEGER," +
            "isalertactive INTEGER ," +
            "alertougoing INTEGER ," +
            "alertrecive INTEGER )";

    public RideDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * update returns the number of rows changed, so 0 means no row exists for this ride yet.
     * Example: the first call for ride 7 updates 0 rows and inserts one; a later call updates that
     * row. Any exception is printed and swallowed, so callers never learn that a write failed.
     */
    public synchronized void saveCurrentLeg(int rideId, LegData currentLeg) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("rideid", String.valueOf(rideId));
            values.put("currentleg", currentLeg.getStopName());
            values.put("legdestination", currentLeg.getPlaceName());
            // getRide parses these values back with Long.parseLong, so the stored text must be a
            // whole number.
            values.put("currentlegremaindistace", String.valueOf(currentLeg.getRemainingDistance()));
            values.put("currenteta", String.valueOf(currentLeg.getEta()));
            values.put("currentlegremaindistace", String.valueOf(currentLeg.getRemainingDistance()));


            int isUpdated = db.update("RIDE", values, "rideid=" + rideId, null);
            if (isUpdated == 0) {
                // If not updated, insert
                db.insert("RIDE", null, values);
            }

            // getWritableDatabase reopens the database on the next call.
            db.close(); // Closing database connection
            Logger.logDebug("Current Leg", "Updated");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only updates, never inserts. The stop name goes to leg_source and the place name to
     * leg_destination; getRide does not read either column back.
     */
    public synchronized void saveNextLeg(int rideId, LegData nextLegData) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("rideid", String.valueOf(rideId));
            values.put("leg_source", nextLegData.getStopName());
            values.put("leg_destination", nextLegData.getPlaceName());


            db.update("RIDE", values, "rideid=" + String.valueOf(rideId), null);
            db.close(); // Closing database connection
            Logger.logDebug("Next Leg", "Updated");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The id is bound as a query argument and compared as text, and every row with that rideid is
     * removed. Errors are ignored without logging.
     */
    public void deleteRide(String rideId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            db.delete("RIDE", "rideid" + " = ?", new String[]{rideId});
            Logger.logDebug("Delete", " " + " Ride" + rideId);
            db.close(); // Closing database connection
        } catch (Exception e) {
        }
    }


    /**
     * If no row matches, moveToFirst fails and the first getString throws. The catch then returns
     * a new LegData with no fields set rather than null. A null result comes only from a null
     * cursor.
     */
    public synchronized LegData getRide(long rideId) {
        LegData currentLeg = null;
        String selectQuery = "SELECT  * FROM RIDE WHERE rideid = " + rideId;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null) {
            try {
                cursor.moveToFirst();
                currentLeg = new LegData();
                currentLeg.setStopName(cursor.getString(cursor.getColumnIndex("currentleg")));
                currentLeg.setPlaceName(cursor.getString(cursor.getColumnIndex("legdestination")));
                // A null ETA makes parseLong throw, so the remaining distance is never read.
                currentLeg.setEta(Long.parseLong(cursor.getString(cursor.getColumnIndex("currenteta"))));

                // The remaining distance column may be missing or empty
                int distColum = cursor.getColumnIndex("currentlegremaindistace");
                // getColumnIndex returns -1 when the column is absent. In that case, or when the
                // value is null or empty, the distance is left unset.
                if (distColum > -1){
                    String distance = cursor.getString(distColum);
                    if (distance != null && !distance.isEmpty())
                        currentLeg.setRemainingDistance(Long.parseLong(distance));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The database is left open on a read failure
                return currentLeg;
            }

        }

        try {
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentLeg;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL(createTableSql);
    }

    /**
     * The version is still 1, so this never runs. Raising the version would leave the existing
     * table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Updates only the rideString of an existing row for the snapshot's ride id, so without that
     * row nothing is saved.
     */
    public void saveRideString(RideSnapshot rideSnapshot) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("rideString", rideSnapshot.getRideString());

            db.update("RIDE", values, "rideid=" + rideSnapshot.getRideId(), null);
            db.close(); // Closing database connection
            Logger.logDebug("Current Leg", "Updated");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
