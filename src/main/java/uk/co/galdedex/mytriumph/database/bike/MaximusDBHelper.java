/*
 * Keeps one shared SQLite database for ride points of interest, planned routes, the signed-in
 * profile, its default bike and its top contacts. getInstance hands out a single helper, and
 * SQLiteOpenHelper calls onCreate once, when the database file is first made, to create all five
 * tables. Each public method is synchronized on that instance. It opens the database, hands row
 * mapping or queries to the matching helper object (PoiDBHelper, PlannedRouteDbHelper,
 * ProfileDbHelper, TopContactDbHelper or BikeTable), and closes the database before returning, so
 * the next call reopens it. When no database can be obtained the method logs it, and query methods
 * then return null or false.
 */
package uk.co.galdedex.mytriumph.database.bike;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.maximus_database.data_model.PlannedRoute;
import uk.co.galdedex.mytriumph.app.manager.profile.model.BikerInfoORM;
import uk.co.galdedex.mytriumph.app.manager.profile.model.DefaultVehicle;
import uk.co.galdedex.mytriumph.app.manager.profile.model.EmergencyContact;
import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * Create database for Bike data.
 */
public class MaximusDBHelper extends SQLiteOpenHelper {

    /**
     * Single shared helper, created lazily by getInstance and never reset here.
     */
    private static MaximusDBHelper instance = null;
    private static final String TAG = "MaximusDBHelper";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "maximusDB";

    /**
     * Objects the public methods delegate to for ContentValues mapping and table queries; created
     * once in the constructor and kept for the helper's lifetime.
     */
    private BikeTable bikeDetailsDao = null;
    private PoiDBHelper poiHelper = null;
    private PlannedRouteDbHelper plannedRouteDao = null;
    private ProfileDbHelper profileDao = null;
    private TopContactDbHelper topContactsDao = null;


    /**
     * constructor
     * @param context : Context
     */
    private MaximusDBHelper(Context context) {
        // A null CursorFactory gives the default cursors; the name picks the database file and the
        // version decides whether onCreate or onUpgrade runs on open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        bikeDetailsDao = new BikeTable();
        poiHelper = new PoiDBHelper();
        plannedRouteDao = new PlannedRouteDbHelper();
        profileDao = new ProfileDbHelper();
        topContactsDao = new TopContactDbHelper();
    }


    /**
     * The first caller's context builds the helper; later calls ignore their argument and return
     * the same object. The check outside the lock skips synchronization once the instance exists,
     * and the check inside stops two threads that both saw null from each building a helper.
     */
    public static MaximusDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MaximusDBHelper.class) {
                if (instance == null) {
                    instance = new MaximusDBHelper(context);
                }
            }
        }
        return instance;
    }
    /**
     * Runs only when the database file does not yet exist. IF NOT EXISTS in each statement keeps a
     * rerun from failing on tables that are already there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createPoiTable(db);
        createPlannedRouteTable(db);
        createProfileTable(db);
        createTopContactsTable(db);
        createBikeDetailsTable(db);
    }

    /**
     * SQLiteOpenHelper calls this instead of onCreate when DATABASE_VERSION is raised on a device
     * that already has the database, so table changes made in the create methods reach existing
     * installs only through this method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Input - params
     * Output - None
     * Desc - Table Planned Route
     * @param db : SQLiteDatabase
     */
    private void createPlannedRouteTable(SQLiteDatabase db)
    {
        // poiRideID links a route to its ride; the other TEXT columns hold whatever strings
        // PlannedRouteDbHelper.toContentValues produces.
        String table = "CREATE TABLE IF NOT EXISTS plannedRoute"
                + "("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "poiRideID INTEGER,"
                + "poiRideRooute TEXT,"
                + "poiRideWaypoints TEXT,"
                + "poiRideTBTRoute TEXT" + ")";

        db.execSQL(table);
    }

    /**
     * Input - params
     * Output - None
     * Desc - Table POI
     * @param db : SQLiteDatabase
     */
    private void createPoiTable(SQLiteDatabase db) {
        // Column order here fixes the cursor indexes PoiDBHelper reads after SELECT *, from
        // poiRideID at 1 to poiAddress at 17, so adding or reordering columns shifts every index
        // there. The cos and sin columns hold precomputed trig of the position in radians, so the
        // distance query needs only multiplication and addition.
        String POI_TABLE = "CREATE TABLE IF NOT EXISTS PointsOfInterests"
                + "("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "poiRideID INTEGER,"
                + "poiPlaceID TEXT,"
                + "poiName TEXT,"
                + "poiProvider TEXT,"
                + "poiVicinity TEXT,"
                + "poiRating FLOAT,"
                + "poiLatitude FLOAT,"
                + "poiLongitude FLOAT,"
                + "poiCosLatitude FLOAT,"
                + "poiCosLongitude FLOAT,"
                + "poiSinLatitude FLOAT,"
                + "poiSinLongitude FLOAT,"
                + "poiAltitude FLOAT,"
                + "poiCategories VARCHAR(50),"
                + "poiOpeningHours TEXT,"
                + "poiPhoneNumber TEXT,"
                + "poiAddress TEXT" + ")";

        db.execSQL(POI_TABLE);
    }

    /**
     * Input - params
     * Output - None
     * Desc - Save Profile table
     * @param db : SQLiteDatabase
     */
    private void createProfileTable(SQLiteDatabase db) {

        // profileID is the primary key, which gives one row per profile; the update-then-insert in
        // saveProfileDetails relies on this.
        String CREATE_PROFILE_DATA = "CREATE TABLE IF NOT EXISTS ProfileData" + "("
                + "profileID LONG PRIMARY KEY,"
                + "profileImage TEXT,"
                + "profileName TEXT,"
                + "profileFirstName TEXT,"
                + "profileLastName TEXT,"
                + "profilePhoneNumber TEXT,"
                + "profileAccountType TEXT,"
                + "profileEmail TEXT,"
                + "profileVerificationStatus INTEGER,"
                + "profileShareLocation INTEGER" + ")";

        db.execSQL(CREATE_PROFILE_DATA);
    }

    /**
     * Input - params
     * Output - None
     * Desc - Save Top Contact Table
     * @param db : SQLiteDatabase
     */
    private void createTopContactsTable(SQLiteDatabase db) {

        // No key or unique constraint, so duplicate rows can exist. saveTopContacts avoids them by
        // first updating a row that matches all three columns.
        String CREATE_TOP_CONTACT_DETAILS = "CREATE TABLE IF NOT EXISTS ProfilTopContacts" + "("
                + "profileID LONG,"
                + "topContactName TEXT,"
                + "topContactNumber TEXT" + ")";

        db.execSQL(CREATE_TOP_CONTACT_DETAILS);

    }

    /**
     * Input - params
     * Output - None
     * Desc - Save Bike Details Table - default vehicle corresponding to profile
     * @param db : SQLiteDatabase
     */
    private void createBikeDetailsTable(SQLiteDatabase db) {

        // Keyed by profileID, so each profile holds at most one bike row.
        String table = "CREATE TABLE IF NOT EXISTS bikeDetails" + "(" + "profileID"
                + " LONG PRIMARY KEY,"
                + "profileBikeID LONG,"
                + "profileBikeMake TEXT,"
                + "profileBikeModel TEXT,"
                + "profileBikeRegMonth LONG,"
                + "profileBikeRegYear LONG" + ")";

        db.execSQL(table);
    }

    /**
     * Input - ride id, Array POI
     * Output - None
     * Desc - Save List of POI from server
     * Parsing JSON response, Prepare content value for each POI and write to database
     * @params rideid: to map route with corresponding ride id, jsonArray: POI List
     */
    public synchronized void savePoiDetails(int rideID, JSONArray jsonArray) {

        // The length is read once, and each POI object in the array becomes one PointsOfInterests
        // row.
        int size = jsonArray.length();
        // One ContentValues is reused for every row. Each iteration puts every column again, so no
        // value from an earlier POI carries into the next insert.
        ContentValues values = new ContentValues();
        String categoryString;
        double lat, lon;
        int altitude;

        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            // All inserts share one transaction and are committed together. A JSONException skips
            // setTransactionSuccessful, so endTransaction rolls back every row already inserted in
            // this call.
            db.beginTransaction();
            try {
                for (int i = 0; i < size; i++) {
                    JSONObject poi = jsonArray.getJSONObject(i);
                    JSONArray categoryArray = poi.optJSONArray("categories");
                    categoryString = "";

                    if (categoryArray != null) {
                        for (int j = 0; j < categoryArray.length(); j++) {
                            // Each category is followed by a space, so ["cafe","fuel"] becomes
                            // "cafe fuel "; getPoisByCategory finds categories in this string with
                            // a LIKE substring match.
                            categoryString += categoryArray.getString(j) + " ";
                        }
                    }

                    JSONObject location = poi.optJSONObject("location");
                    // Defaults for a POI with no location object are position 0,0 and altitude -1.
                    // If the location exists but has no altitude, optInt gives 0 instead.
                    altitude = -1;
                    lat = 0.0f;
                    lon = 0.0f;
                    if (location == null) {
                        Logger.logInfo(TAG, "Location NULL for place id " + poi.optString("poi_id"));
                    } else {
                        lat = location.optDouble("latitude", 0.0f); // Default lat value
                        lon = location.optDouble("longitude", 0.0f);
                        altitude = location.optInt("altitude");
                    }

                    values.put("poiRideID", rideID);
                    values.put("poiPlaceID", poi.optString("poi_id"));
                    values.put("poiName", poi.optString("name"));
                    values.put("poiProvider", poi.optString("provider", "not Available"));
                    values.put("poiVicinity", poi.optString("vicinity", "not Available"));
                    values.put("poiRating", poi.optDouble("rating", 0.0f));
                    values.put("poiLatitude", lat);
                    values.put("poiLongitude", lon);

                    // Trig is stored in radians: latitude 90 gives π/2, cos about 0 and sin 1,
                    // while the 0,0 fallback gives cos 1 and sin 0. The distance expression in
                    // PoiDBHelper.getPoisByCategory multiplies these four columns.
                    values.put("poiCosLatitude", Math.cos(PoiDBHelper.toRadians(lat)));
                    values.put("poiCosLongitude", Math.cos(PoiDBHelper.toRadians(lon)));
                    values.put("poiSinLatitude", Math.sin(PoiDBHelper.toRadians(lat)));
                    values.put("poiSinLongitude", Math.sin(PoiDBHelper.toRadians(lon)));
                    values.put("poiAltitude", altitude);

                    values.put("poiCategories", categoryString);
                    values.put("poiOpeningHours", "");
                    values.put("poiPhoneNumber", poi.optString("phone_number", "not Available"));
                    values.put("poiAddress", poi.optString("address", "not Available"));
                    // A failed insert returns -1 instead of throwing, so the loop goes on to the
                    // next POI.
                    db.insert("PointsOfInterests", null, values);
                }
                db.setTransactionSuccessful();

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            // Closed only after the transaction has ended; the next call reopens it through
            // getWritableDatabase.
            db.close();
        } else {
            Logger.logInfo(TAG, "savePOIDetails - unable to get writable database");
        }
    }

    /**
     * Input - params
     * Output - None
     * @param plannedRoute : PlannedRoute
     * Desc save planned route.
    */
    public synchronized void savePlannedRoute(PlannedRoute plannedRoute)
    {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            // If toContentValues returns null, no row is written, and the database is still
            // closed.
            ContentValues vals = plannedRouteDao.toContentValues(plannedRoute);
            if (vals != null)
                db.insert("plannedRoute", null, vals);

            db.close();
        } else {
            Logger.logInfo(TAG, "savePlannedRouteDetails - unable to get writable database");
        }
    }


    /**
     * Function: saveProfileDetails
     * Desc - Save the logged-in user profile details.
     * @profileDetails - The profile details to be stored.
     */
    public synchronized void saveProfileDetails(BikerInfoORM profileDetails) {

        long rowid;
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {

            ContentValues values = profileDao.toContentValues(profileDetails);

            if(values != null) {
                // update returns the number of rows changed. 0 means no row has this profileID
                // yet, so the values are inserted instead, which keeps one row per profile.
                rowid = db.update("ProfileData", values, "profileID = ?",
                        new String[]{String.valueOf(profileDetails.getId())});
                if (rowid == 0) {
                    db.insert("ProfileData", null, values);
                }
            }
            db.close();

        } else {
            Logger.logInfo(TAG, "saveProfileDetails - unable to get writable database");
        }

        // The bike and contact writes below run after this database handle is closed, and each one
        // reopens it in its own save method. They run even when the profile write got no database.
        long id =  profileDetails.getId();
        DefaultVehicle defaultVehicle = profileDetails.getDefault_vehicle();

        if(defaultVehicle != null) {
            long defaultVehicleId = defaultVehicle.getId();
            String defaultVehicleCompany = defaultVehicle.getCompany();
            String defaultVehicleModel = defaultVehicle.getModel();
            long defaultVehicleRegistartionYear = defaultVehicle.getRegistration_year();
            long defaultVehicleRegistartionMonth = defaultVehicle.getRegistration_month();

            // Upserts the bike row under the profile id. With no default vehicle nothing is
            // written, so any earlier bike row stays.
            saveBikeDetails(id, defaultVehicleId, defaultVehicleCompany, defaultVehicleModel,
                    defaultVehicleRegistartionYear, defaultVehicleRegistartionMonth);
        }

        List<EmergencyContact> availableContacts = profileDetails.getEmergency_contacts();

        // Calls getTopContacts, which passes the id to topContactsDao.deleteTopContacts. It runs
        // before the loop, so that call has acted on the stored contacts before the new list is
        // written.
        getTopContacts(id);

        // A null or empty contact list writes nothing.
        if(availableContacts != null && !availableContacts.isEmpty()) {
            for(int i = 0; i < availableContacts.size(); i++)
            {
                saveTopContacts(id, availableContacts.get(i).getName(), availableContacts.get(i).getPhone());
            }
        }
    }


    /**
     * Function: saveBikeDetails
     * Desc - Save the bike details of the logged-in user.
     * @id - The profile id
     * @bikeId - The bike's id
     * @company - The bike's company
     * @model - The bike's model
     * @registrationMonth - The date's month part of the bike registration
     * @registrationYear - The date's year part of the bike registration
     */
    public synchronized void saveBikeDetails(long id,  long bikeId, String company, String model,
                                             long registrationMonth, long registrationYear) {

        SQLiteDatabase db = getWritableDatabase();
        long rowid;

        if (db != null) {

            ContentValues values = bikeDetailsDao.toContentValues(id, bikeId, company, model, registrationMonth, registrationYear);

            if(values != null) {
                // Same update-then-insert as saveProfileDetails, keyed on profileID, so a new bike
                // overwrites the profile's previous row.
                rowid = db.update("bikeDetails", values, "profileID = ?",
                        new String[]{String.valueOf(id)});
                if (rowid == 0) {
                    db.insert("bikeDetails", null, values);
                }
            }
            db.close();

        } else {
            Logger.logInfo(TAG, "saveBikeDetails - unable to get writable database");
        }
    }


    /**
     * Function: saveTopContacts
     * Desc - Save the top contacts of the logged-in user.
     * @id - The profile id
     * @topContactName - Contact name
     * @topContactNumber - Contact Number
     */
    public synchronized void saveTopContacts(long id,  String topContactName, String topContactNumber) {

        SQLiteDatabase db = getWritableDatabase();
        long rowid;

        if (db != null) {

            ContentValues values = topContactsDao.toContentValues(id, topContactName, topContactNumber);

            if(values != null) {
                // Update hits a row only when all three columns match. An exact repeat of a saved
                // contact is rewritten in place, while a changed name or number inserts a new row.
                rowid = db.update("ProfilTopContacts", values
                        , "profileID = ? AND topContactName = ? AND topContactNumber = ?",
                        new String[]{String.valueOf(id), topContactName, topContactNumber});
                if (rowid == 0) {
                    db.insert("ProfilTopContacts", null, values);
                }
            }
            db.close();

        } else {
            Logger.logInfo(TAG, "saveTopContacts - unable to get writable database");
        }
    }

    /**
     * Input - params
     * Output - ArrayList
     * @param rID : ride id.
     * @param category : Category that we are looking for.
     * @param latitude, longitude, radius : Location range for search.
     * @return ArrayList
     * Desc - retrieve list of POI from database
     */
    public synchronized ArrayList getPoisByCategory(String category, int rID,  double latitude, double longitude, double radius) {
         // Stays null when no database is available or no POI lies within the radius, so callers
         // must check for null as well as for an empty list.
         ArrayList POIs = null;
        SQLiteDatabase db =  this.getReadableDatabase();
        if(db != null) {
            POIs = poiHelper.getPoisByCategory(db, category, rID, latitude, longitude, radius);
            db.close();
        }
        else {
            Logger.logInfo(TAG, "getAllPoIsByCategory - unable to get writable database");
        }
        return POIs;
    }

    /**
     * Input - params
     * Output - boolean
     * Desc - check whether any POI is stored for the ride
     * @param rID : ride id
     * @return true if at least one POI is stored for the ride
     */
    public synchronized boolean hasPointsOfInterest(int rID) {
        // Starts true and becomes false when the list is null or empty, which includes the case
        // where no database could be opened.
        boolean hasAnyPoi = true;
        SQLiteDatabase db =  this.getReadableDatabase();
        ArrayList POIs = null;
        if(db != null) {
            POIs = poiHelper.getPoisByRide(db, rID);
            db.close();
        }
        else {
            Logger.logInfo(TAG, "getAllPoIsByCategory - unable to get writable database");
        }
        if(POIs == null || POIs.size() <= 0) {
            hasAnyPoi = false;
        }
        return hasAnyPoi;
    }

    /**
     * Input - params
     * Output - ArrayList
     * @param rID : rid.
     * @return : result of the planned route deletion
     * Desc - delete all planned routes of the ride
     */
    public synchronized ArrayList getPlannedRoutes(int rID) {
        // Opens the database for writing and returns whatever plannedRouteDao.deleteRoutes returns
        // for the ride, or null when no database is available.
        ArrayList plannedRoutes = null;
        SQLiteDatabase db = this.getWritableDatabase();
        if( db != null) {
            plannedRoutes = plannedRouteDao.deleteRoutes(db, rID);
            db.close();
        }
        else {
            Logger.logInfo(TAG, "deleteAllPlannedRoutes - unable to get writable database");
        }
        return plannedRoutes;
    }


    /**
     * Input - params
     * Output - ArrayList
     * @param rID : rid.
     * Desc - delete all poi details.
     */
    public synchronized ArrayList deleteAllPoIs(int rID) {
        // Holds the list queryPois builds for the DELETE statement. A DELETE yields no rows, so a
        // completed call returns null.
        ArrayList pois = null;
        SQLiteDatabase db = this.getWritableDatabase();
        if( db != null) {
            pois = poiHelper.deletePoisByRide(db, rID);
            db.close();
        }
        else {
            Logger.logInfo(TAG, "deleteAllPoIs - unable to get writable database");
        }
        if (pois == null || (pois != null && pois.isEmpty())) {
            Logger.logInfo(TAG, "deleteAllPoIs - deleted all poi for id " + rID);
        }
        return pois;
    }

    /**
     * Input - params
     * Output - ArrayList
     * @param profileId : id
     * Desc -  get profile details
     */
    public synchronized ArrayList getProfileDetails(int profileId){
        // Each of the three reads opens and closes its own database handle in its own try. A
        // failure loading profiles still lets bikes and contacts load, but they are attached only
        // when profileList is non-null.
        ArrayList<BikerInfoORM> profileList = null;
        ArrayList<DefaultVehicle> bikeList = null;
        ArrayList<EmergencyContact> contactList = null;
        SQLiteDatabase db =  this.getReadableDatabase();
        try {
            if(db != null) {
                profileList = profileDao.getProfiles(db, profileId);
                db.close();
            }
            else {
                Logger.logInfo(TAG, "getProfileDetails - unable to get writable database");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // get bike from db
        try {
            db =  this.getReadableDatabase();
            if(db != null) {
                bikeList = bikeDetailsDao.loadBikes(db, profileId);
                db.close();
            }
            else {
                Logger.logInfo(TAG, "getProfileDetails - unable to get writable database");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs in finally, so it also runs after an exception while loading bikes. Bikes whose
            // getBikerid equals a profile's id go into one list created before the loops, and that
            // same list object is set on each profile with a match. A profile with no match keeps
            // what getProfiles gave it.
            if (bikeList != null && profileList != null) {
                ArrayList<DefaultVehicle> defaultVehicles = new ArrayList<DefaultVehicle>();
                for (int i = 0; i < profileList.size(); i++) {
                    for (int j = 0; j < bikeList.size(); j++) {
                        if(profileList.get(i).getId() == bikeList.get(j).getBikerid()) {
                            defaultVehicles.add(bikeList.get(j));
                            profileList.get(i).setMyBikeDetails(defaultVehicles);
                        }
                    }
                }
            }
        }
        // get emergency contacts
        try {
            db =  this.getReadableDatabase();
            if(db != null) {
                contactList = topContactsDao.getTopContacts(db, profileId);
                db.close();
            }
            else {
                Logger.logInfo(TAG, "getTopContactsFromDB - unable to get writable database");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Matches contacts to profiles the same way, using getBikerID and one shared list for
            // all matches.
            if (contactList != null && profileList != null) {
                ArrayList<EmergencyContact> emergencyContacts = new ArrayList<EmergencyContact>();
                for (int i = 0; i < profileList.size(); i++) {
                    for (int j = 0; j < contactList.size(); j++) {
                        if(profileList.get(i).getId() == contactList.get(j).getBikerID()) {
                            emergencyContacts.add(contactList.get(j));
                            profileList.get(i).setEmergency_contacts(emergencyContacts);
                        }
                    }
                }
            }
        }

        // Null when the profile read failed or no database was available.
        return profileList;
    }

    /**
     * Input - params
     * Output - ArrayList
     * @param profileId : id
     * Desc -  Delete all top contacts corresponding to profile id
     */
    public synchronized ArrayList getTopContacts(long profileId){
        // Opens the database for writing and returns the result of
        // topContactsDao.deleteTopContacts for the profile; saveProfileDetails calls this before
        // rewriting contacts.
        ArrayList topContacts = null;
        SQLiteDatabase db =  this.getWritableDatabase();
        if(db != null) {
            topContacts = topContactsDao.deleteTopContacts(db, profileId);
            db.close();
        }
        else {
            Logger.logInfo(TAG, "deleteAllTopContactsFromDB - unable to get writable database");
        }
        return topContacts;
    }

    /**
     * Input - profileId : profile id
     * Output - Planned Route List
     * Desc - get Planned routes corresponding to profile.
     * @return : Planned Route List
     */
    public synchronized ArrayList getPlannedRoutesForProfile(long profileId) {
        // An exception from getRoutes is printed and leaves the result null.
        SQLiteDatabase db =  this.getReadableDatabase();
        ArrayList plannedRoute = null;
        try {
            if(db != null) {
                plannedRoute = plannedRouteDao.getRoutes(db, profileId);
                db.close();
            }
            else {
                Logger.logInfo(TAG, "getAllPoIs - unable to get writable database");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return plannedRoute;
    }

}
