/*
 * Stores cloud alert records, received alerts and helped-biker names in a local SQLite database
 * with three tables, which are created together when the database is first opened. Each public
 * method opens the writable database itself, runs one insert, update, delete or query, and most
 * close it again, so calls share no open cursor. Records go in through ContentValues keyed by
 * column name. They come back by mapping each row onto a new CloudAlertRecord or AlertReciveData.
 * Some readers look columns up by name and others by fixed position, so the column order in the
 * CREATE statements must stay as written.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.utils.Logger;

public class AlertDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Log tag built from the fully qualified class name; only the delete and lookup failure paths
     * use it.
     */
    private String TAG=AlertDatabaseHelper.class.getName();
    /**
     * The column order fixes the positions that the received-alert readers use by index: 0 is the
     * row id, 1 alert_short_code through 10 msg, then astatus, originator_location and
     * recivealertstring, which are looked up by name. SQLite ignores the whitespace in " rideID",
     * so that column is named rideID.
     */
    String receiveAlertTableSql = "CREATE TABLE reciveAlertTable" + "("
            + "reciveAlertID" + " INTEGER PRIMARY KEY," + "alert_short_code" + " TEXT ,"
            + "originator_biker_id" + " TEXT ," + "originatorbikername" + " TEXT ," + "alertpriority" + " TEXT ," + "category" + " TEXT ," + "uuid" + " TEXT ," + "alertid" + " TEXT ," + "bikerid" + " TEXT ," + " rideID" + " TEXT ," + "msg" + " TEXT ," + "astatus" + " TEXT ," + "originator_location" + " TEXT," + "recivealertstring" + " TEXT )";

    /**
     * Column positions here are 0 id, 1 AlertId, 2 alert_type, 3 status, 4 triggered_by_id, 5
     * jsonstring; the detailed list reader uses index 1 directly.
     */
    String alertsTableSql = "CREATE TABLE alerts" + "("
            + "id" + " INTEGER PRIMARY KEY," + "AlertId" + " INTEGER,"
            + "alert_type" + " TEXT ," + "status" + " TEXT, " + "triggered_by_id" + " TEXT ," + "jsonstring" + " TEXT )";

    /**
     * Each row pairs a sent alert id with one biker name, and nothing stops the same pair being
     * stored twice.
     */
    String helpedBikerTableSql = "CREATE TABLE helpedbiker" + "("
            + "heleperID" + "INTEGER PRIMARY KEY," + "sendalertid" + " TEXT ," + "bikername" + " TEXT )";

    public AlertDatabaseHelper(Context context) {
        // The file is alertDb at schema version 2. SQLiteOpenHelper calls onCreate when the file
        // does not exist yet and onUpgrade when the stored version is lower.
        super(context, "alertDb", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a new database, inside the helper's own transaction, so the three tables
        // appear together.
        db.execSQL(alertsTableSql);
        db.execSQL(receiveAlertTableSql);
        db.execSQL(helpedBikerTableSql);
    }

    /**
     * Opening a version 1 database lands here and leaves existing tables and rows as they were,
     * while the stored version becomes 2.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    public void clearAlerts() {
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            // Deletes every row but keeps the table, so later inserts need no recreation; any
            // failure is printed and swallowed, and the caller gets no signal.
            sqLiteDatabase.execSQL("DELETE FROM alerts");
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveAlert(CloudAlertRecord alert) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            // AlertId holds the record's own id. The id column is the INTEGER PRIMARY KEY and is
            // left out, so SQLite assigns it.
            values.put("AlertId", alert.getId());
            values.put("alert_type", alert.getAlertType());
            // String.valueOf stores the triggering id as text in the TEXT column.
            values.put("triggered_by_id", String.valueOf(alert.getTriggeredById()));
            values.put("status", alert.getStatus());
            values.put("jsonstring", alert.getPayload());
            Logger.logDebug("Alert", "Save");
            // SQLiteDatabase.insert returns the new row id, or -1 on failure without throwing.
            db.insert("alerts", null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void updateReceivedAlertStatus(String alertid, String achanges) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // alertid is written back with the same value it is matched on, so only astatus actually
        // changes, on every row carrying that alertid.
        values.put("alertid", alertid);
        values.put("astatus", achanges);
        db.update("reciveAlertTable", values, "alertid" + " = ?", new String[]{String.valueOf(alertid)});
        db.close();
        Logger.logDebug("table", "Updated");

    }

    public void updateAlert(CloudAlertRecord alert) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("alert_type", alert.getAlertType());
        values.put("triggered_by_id", String.valueOf(alert.getTriggeredById()));
        values.put("status", alert.getStatus());
        values.put("jsonstring", alert.getPayload());
        // The where clause is built from the int id, for example AlertId=42, so no binding is
        // needed. Every row with that AlertId is updated. When none matches, nothing is written
        // and no row is added.
        db.update("alerts", values, "AlertId" + "=" + alert.getId(), null);
        db.close();
        Logger.logDebug("table", "Updated");
    }

    public void updateAlertStatus(int alertId, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("AlertId", alertId);
        values.put("status", status);
        // Writing AlertId equal to the id it is matched on leaves it unchanged, so status is the
        // only effective change.
        db.update("alerts", values, "AlertId" + "=" + alertId, null);
        db.close();
        Logger.logDebug("table", "Updated");

    }

    public void clearReceivedAlerts() {
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            // Errors are printed and swallowed as in clearAlerts.
            sqLiteDatabase.execSQL("DELETE FROM reciveAlertTable");
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addHelpedBiker(String alertid, String bikername) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sendalertid", alertid);
        values.put("bikername", bikername);
        // A repeated alert id and name pair is stored as its own row.
        db.insert("helpedbiker", null, values);
        db.close();
    }

    public void deleteHelpedBiker(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes in one call every helped-biker row recorded for that alert id, duplicates
        // included.
        db.delete("helpedbiker", "sendalertid" + " = ?", new String[]{id});
        Logger.logDebug("Delete", "  Alert" + id);
        db.close();
    }

    public void deleteReceivedAlert(String id) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // A missing alertid deletes zero rows without throwing, so the catch runs only when
            // opening or deleting fails.
            db.delete("reciveAlertTable", "alertid" + " = ?", new String[]{id});
            Logger.logDebug("Delete", "  Alert" + id);
            db.close();
        }catch (Exception e){
            Logger.logDebug(TAG,"no recive alert found to delete"+id);
        }


    }

    public void deleteAlert(int id) {

        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // The bound text "5" is compared with the INTEGER column; SQLite applies the column's
            // numeric affinity, so it matches AlertId 5.
            db.delete("alerts", "AlertId" + " = ?", new String[]{String.valueOf(id)});
            Logger.logDebug("Delete", "  Alert" + id);
            db.close();
        }catch (Exception e){
            Logger.logInfo(TAG,"no alert found to delete"+id);
        }

    }

    public List<CloudAlertRecord> getAllAlerts() {
        List<CloudAlertRecord> contacts = new ArrayList<CloudAlertRecord>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + "alerts";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        // An empty table skips the loop and returns an empty list rather than null.
        if (cursor.moveToFirst()) {
            do {
                CloudAlertRecord alert = new CloudAlertRecord();
                // getString on the INTEGER column gives its text form, for example "42", which
                // parseInt turns back into 42; a null AlertId makes parseInt throw out of this
                // method. alert_type and triggered_by_id are not read back.
                alert.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("AlertId"))));
                alert.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                alert.setPayload(cursor.getString(cursor.getColumnIndex("jsonstring")));
                contacts.add(alert);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return contacts;
    }

    public List<AlertReciveData> getAllReceivedAlerts() {
        List<AlertReciveData> receivedAlertList = new ArrayList<AlertReciveData>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM reciveAlertTable";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                AlertReciveData alertReciveData = new AlertReciveData();
                // SELECT * returns columns in table order, so positions 1 to 10 follow the CREATE
                // statement; the last three fields are fetched by name instead.
                alertReciveData.setAlertShortCode(cursor.getString(1));
                alertReciveData.setOriginatorBikerId(cursor.getString(2));
                alertReciveData.setOriginatorBikerName(cursor.getString(3));
                alertReciveData.setAlertPriority(cursor.getString(4));
                alertReciveData.setCategory(cursor.getString(5));
                alertReciveData.setUuid(cursor.getString(6));
                alertReciveData.setAlertId(cursor.getString(7));
                alertReciveData.setBikerId(cursor.getString(8));
                alertReciveData.setRideId(cursor.getString(9));
                alertReciveData.setMessage(cursor.getString(10));
                alertReciveData.setStatus(cursor.getString(cursor.getColumnIndex("astatus")));
                alertReciveData.setOriginatorLocation(cursor.getString(cursor.getColumnIndex("originator_location")));
                alertReciveData.setJsonString(cursor.getString(cursor.getColumnIndex("recivealertstring")));
                receivedAlertList.add(alertReciveData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return receivedAlertList;
    }

    public List<CloudAlertRecord> getAlertsByStatus(String status) {
        List<CloudAlertRecord> contacts = new ArrayList<CloudAlertRecord>();
        String selectQuery = "SELECT  * FROM " + "alerts" + " WHERE " + "status" + "=?";
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // String.valueOf of a null status yields the text "null", which matches only rows storing
        // that literal text.
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(status)});
        if (cursor.moveToFirst()) {
            do {
                CloudAlertRecord alert = new CloudAlertRecord();
                alert.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("AlertId"))));
                alert.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                alert.setPayload(cursor.getString(cursor.getColumnIndex("jsonstring")));
                contacts.add(alert);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return contacts;
    }

    public CloudAlertRecord getAlert(String alertId) {
        // SQLite column names are case-insensitive, so alertid here refers to AlertId, and the
        // bound text "12" matches the integer 12 through column affinity.
        String selectQuery = "SELECT  * FROM " + "alerts" + " WHERE " + "alertid" + "=?";
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(alertId)});
        CloudAlertRecord alert = new CloudAlertRecord();
        try {
            if (cursor != null) {
                // With no matching row, moveToFirst returns false and the next getString throws.
                // The catch logs it, and the caller gets the fresh record with none of these
                // setters applied, not null.
                cursor.moveToFirst();
                alert.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("AlertId"))));
                alert.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                alert.setPayload(cursor.getString(cursor.getColumnIndex("jsonstring")));
            }
            cursor.close();
            sqLiteDatabase.close();

        } catch (Exception e) {
            cursor.close();
            Logger.logInfo("ERROR:", "NO ALERT FOUND");
        }
        return alert;
    }

    /**
     * originator_biker_id takes the originator's id and bikerid getBikerId(). astatus is not set,
     * so a new row has a null status until updateReceivedAlertStatus runs.
     */
    public void saveReceivedAlert(AlertReciveData alertReciveData) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("alert_short_code", alertReciveData.getAlertShortCode());
        values.put("alertid", alertReciveData.getAlertId());
        values.put("category", alertReciveData.getCategory());
        values.put("originatorbikername", alertReciveData.getOriginatorBikerName());
        values.put("uuid", alertReciveData.getUuid());
        values.put("alertpriority", alertReciveData.getAlertPriority());
        values.put("originator_biker_id", alertReciveData.getOriginatorBikerId());
        values.put("bikerid", alertReciveData.getBikerId());
        values.put("rideID", alertReciveData.getRideId());
        values.put("msg", alertReciveData.getMessage());
        values.put("originator_location", alertReciveData.getOriginatorLocation());
        values.put("recivealertstring", alertReciveData.getJsonString());

        // reciveAlertID is left out, so SQLite assigns the next row id. A repeated alertid is
        // stored as a second row, and getReceivedAlert then reads whichever of them the query
        // returns first.
        db.insert("reciveAlertTable", null, values);

        Logger.logDebug("Save", "ALERT");
        db.close();
        Logger.logDebug("SaveAlert ", "ALERT");

    }

    public AlertReciveData getReceivedAlert(String alertId) {
        String selectQuery = "SELECT * FROM " + "reciveAlertTable" + " WHERE " + "alertid" + "=?";
        List<CloudAlertRecord> contacts = new ArrayList<CloudAlertRecord>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(alertId)});
        AlertReciveData alertReciveData = null;
        try {
            if (cursor != null) {
                // For an unknown id, moveToFirst returns false and getString(1) throws after the
                // object is created. The caller then gets an empty AlertReciveData; null comes
                // back only when rawQuery gives no cursor.
                cursor.moveToFirst();
                alertReciveData = new AlertReciveData();
                alertReciveData.setAlertShortCode(cursor.getString(1));
                alertReciveData.setOriginatorBikerId(cursor.getString(2));
                alertReciveData.setOriginatorBikerName(cursor.getString(3));
                alertReciveData.setAlertPriority(cursor.getString(4));
                alertReciveData.setCategory(cursor.getString(5));
                alertReciveData.setUuid(cursor.getString(6));
                alertReciveData.setAlertId(cursor.getString(7));
                alertReciveData.setBikerId(cursor.getString(8));
                alertReciveData.setRideId(cursor.getString(9));
                alertReciveData.setMessage(cursor.getString(10));
                alertReciveData.setStatus(cursor.getString(cursor.getColumnIndex("astatus")));
                alertReciveData.setOriginatorLocation(cursor.getString(cursor.getColumnIndex("originator_location")));
                alertReciveData.setJsonString(cursor.getString(cursor.getColumnIndex("recivealertstring")));

            }
            cursor.close();
            sqLiteDatabase.close();

        } catch (Exception e) {
            Logger.logInfo(TAG,"no alert found by id"+alertId);
        }
        return alertReciveData;
    }

    public ArrayList<String> getHelpedBikerNames(String alertid) {
        ArrayList<String> helpedbikerarrliat = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM helpedbiker WHERE sendalertid=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(alertid)});
        // Each matching row adds one name, duplicates included; with no match the list comes back
        // empty.
        if (c.moveToFirst()) {
            do {
                String bikername = c.getString(c.getColumnIndex("bikername"));


                helpedbikerarrliat.add(bikername);
            } while (c.moveToNext());
        }
        return helpedbikerarrliat;
    }

    /**
     * As in getAlertsByStatus, the payload comes from the jsonstring column by name; the id here
     * comes from position 1 (AlertId).
     */
    public List<CloudAlertRecord> getAlertsByStatusDetailed(String status) {
        List<CloudAlertRecord> contacts = new ArrayList<CloudAlertRecord>();
        String selectQuery = "SELECT  * FROM " + "alerts" + " WHERE " + "status" + "=?";
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(status)});
        // Selects the same rows as getAlertsByStatus for the same status.
        if (cursor.moveToFirst()) {
            do {
                CloudAlertRecord alert = new CloudAlertRecord();
                alert.setId(Integer.parseInt(cursor.getString(1)));
                alert.setPayload(cursor.getString(cursor.getColumnIndex("jsonstring")));
                alert.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                contacts.add(alert);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return contacts;
    }

    public AlertReciveData getLastReceivedAlert() {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // No ORDER BY is given, so moveToLast takes whichever row the scan returns last.
        String selectQuery = "SELECT * FROM " + "reciveAlertTable";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        AlertReciveData alertReciveData = new AlertReciveData();
        try {
            // An empty table skips the reads and returns a new AlertReciveData with nothing set,
            // not null.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToLast();
                Logger.logInfo("Cursor size", "  --" + cursor.getCount());
                alertReciveData.setAlertShortCode(cursor.getString(cursor.getColumnIndex("alert_short_code")));
                alertReciveData.setOriginatorBikerName(cursor.getString(cursor.getColumnIndex("originator_biker_id")));
                alertReciveData.setAlertPriority(cursor.getString(cursor.getColumnIndex("alertpriority")));
                alertReciveData.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                alertReciveData.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                // Position 7 is alertid in the CREATE order.
                alertReciveData.setAlertId(cursor.getString(7));
                alertReciveData.setRideId(cursor.getString(cursor.getColumnIndex("rideID")));
                alertReciveData.setMessage(cursor.getString(cursor.getColumnIndex("msg")));
                alertReciveData.setStatus(cursor.getString(cursor.getColumnIndex("astatus")));
                alertReciveData.setOriginatorLocation(cursor.getString(cursor.getColumnIndex("originator_location")));
                alertReciveData.setJsonString(cursor.getString(cursor.getColumnIndex("recivealertstring")));

            }
            cursor.close();
            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
            cursor.close();
        }
        return alertReciveData;
    }
}
