/*
 * Builds and runs raw SQL on the PointsOfInterests table for MaximusDBHelper: it lists a ride's
 * POIs, deletes them, and finds POIs of a category within a radius of a point. Rows are read by
 * column position into TripMetrics objects, one per distinct poiPlaceID. The radius search
 * computes in SQL the cosine of each POI's central angle to the query point, using the trig
 * columns stored at save time. It then converts that cosine to kilometres in Java and filters on
 * it.
 */
package uk.co.galdedex.mytriumph.database.bike;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import uk.co.galdedex.mytriumph.app.maximus_database.data_model.TripMetrics;
import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * DB Helper Calss for POI
 */

public class PoiDBHelper {

    // Great-circle distance in km from the cosine of the central angle
    public static double centralAngleToKm(double centralAngle) {
        // Multiplies the angle in radians by 6371, the mean earth radius in km. A cosine of 1.0
        // gives 0 km, and 0.99999 gives about 0.00447 rad, or about 28.5 km.
        return Math.acos(centralAngle) * 6371.0;
    }
    public static double toRadians(double deg) {
        // For example, 180 degrees gives π and 90 gives π/2.
        return deg * Math.PI / 180;
    }

    public ArrayList getPoisByRide(SQLiteDatabase db, int rID) {
        // rID is an int, so only digits reach the SQL. GROUP BY poiPlaceID returns one row per
        // place, so a POI saved twice for the ride is listed once, with SQLite taking the other
        // columns from one row of the group.
        String queryString = "SELECT * FROM PointsOfInterests WHERE poiRideID = " + rID + " GROUP BY poiPlaceID";
        return queryPois(db, queryString);
    }

    private ArrayList<TripMetrics> queryPois(SQLiteDatabase db, String queryString) {
        // Returns null, not an empty list, when the query yields no rows; callers such as
        // hasPointsOfInterest check for both.
        Cursor cursor = db.rawQuery(queryString, null);
        ArrayList<TripMetrics> POIs = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int count = cursor.getCount();
                POIs = new ArrayList<TripMetrics>(count);
                do {
                    TripMetrics p = new TripMetrics();
                    // Indexes follow the column order in MaximusDBHelper.createPoiTable: 1 is
                    // poiRideID, 2 poiPlaceID, 3 poiName, and so on to 17 poiAddress. Index 0, the
                    // row id, is not read.
                    p.setLapCount(cursor.getInt(1));
                    p.setNotes(cursor.getString(2));
                    p.setTitle(cursor.getString(3));
                    p.setLabel(cursor.getString(4));
                    p.setTag(cursor.getString(5));
                    p.setMinAltitude(cursor.getFloat(6));
                    p.setDistance(cursor.getFloat(7));
                    p.setAverageSpeed(cursor.getFloat(8));
                    p.setPower(cursor.getFloat(9));
                    p.setHeartRate(cursor.getFloat(10));
                    p.setCalories(cursor.getFloat(11));
                    p.setMaxAltitude(cursor.getFloat(12));
                    p.setTemperature(cursor.getFloat(13));
                    p.setDescription(cursor.getString(14));
                    p.setUnit(cursor.getString(15));
                    p.setComment(cursor.getString(16));
                    p.setWeather(cursor.getString(17));
                    POIs.add(p);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return POIs;
    }

    private ArrayList<TripMetrics> queryPoisWithinDistance(SQLiteDatabase db, String queryString, double distance) {
        Cursor cursor = db.rawQuery(queryString, null);
        ArrayList<TripMetrics> POIs = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int count = cursor.getCount();
                POIs = new ArrayList<TripMetrics>(count);
                do {
                    TripMetrics p = new TripMetrics();
                    // Same positional mapping as queryPois.
                    p.setLapCount(cursor.getInt(1));
                    p.setNotes(cursor.getString(2));
                    p.setTitle(cursor.getString(3));
                    p.setLabel(cursor.getString(4));
                    p.setTag(cursor.getString(5));
                    p.setMinAltitude(cursor.getFloat(6));
                    p.setDistance(cursor.getFloat(7));
                    p.setAverageSpeed(cursor.getFloat(8));
                    p.setPower(cursor.getFloat(9));
                    p.setHeartRate(cursor.getFloat(10));
                    p.setCalories(cursor.getFloat(11));
                    p.setMaxAltitude(cursor.getFloat(12));
                    p.setTemperature(cursor.getFloat(13));
                    p.setDescription(cursor.getString(14));
                    p.setUnit(cursor.getString(15));
                    p.setComment(cursor.getString(16));
                    p.setWeather(cursor.getString(17));
                    // Index 18 is the computed distance column added after the 18 table columns.
                    // Rounding can push a cosine just above 1, where acos returns NaN, so it is
                    // clamped to 1.0. The kilometres are stored through setElevation and read back
                    // for the filter.
                    p.setElevation(centralAngleToKm(Math.min(1.0, cursor.getDouble(18))));

                    // Rows farther than the radius in km are dropped here in Java, so the SQL
                    // still returns every category match for the ride. If all rows are dropped,
                    // the result is an empty list, not null.
                    if(p.getElevation() <= distance) {
                        POIs.add(p);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return POIs;
    }

    public ArrayList getPoisByCategory(SQLiteDatabase db, String category, int rID, double rLat, double rLon, double rRadius) {
        // The query point's trig is computed once here; each row's trig comes from the stored
        // columns.
        double radLatitude = toRadians(rLat);
        double radLongitude = toRadians(rLon);
        double cosLat = Math.cos(radLatitude);
        double sinLat = Math.sin(radLatitude);
        double cosLon = Math.cos(radLongitude);
        double sinLon = Math.sin(radLongitude);

        // Builds the spherical law of cosines, cosLat·cosφ·(cosLon·cosλ + sinLon·sinλ) +
        // sinLat·sinφ, where φ and λ are the stored POI values. The query values become literals
        // in the SQL, while the column names stay identifiers. A POI at the query point gives
        // cos²lat + sin²lat = 1, which is 0 km.
        String distance = String.format("(%1$s * %2$s * (%3$s * %4$s + %5$s * %6$s) + %7$s * %8$s)",
                cosLat, "poiCosLatitude", cosLon, "poiCosLongitude", sinLon,
                "poiSinLongitude", sinLat, "poiSinLatitude");

        // Escape quotes so the category cannot break out of the LIKE literal
        String safeCategory = category == null ? null : category.replace("'", "''");

        // The category is matched as a substring of the space-joined list, and a quote in it is
        // doubled, so "Joe's" becomes "Joe''s". DESC puts the largest cosine, the nearest POI,
        // first, and queryPoisWithinDistance keeps that order.
        String queryString = "SELECT *," + distance + " AS distance" + " FROM PointsOfInterests WHERE poiRideID = "
                + rID + " AND poiCategories LIKE '%" + safeCategory + "%' GROUP BY poiPlaceID ORDER BY distance DESC";
        Logger.logInfo("POIDBHelper", "Query: " + queryString);
        return queryPoisWithinDistance(db, queryString, rRadius);
    }

    public ArrayList<TripMetrics> deletePoisByRide(SQLiteDatabase db, int rID) {
        // Runs the DELETE through queryPois; a DELETE produces no rows, so the list returned is
        // null.
        String queryString = "DELETE FROM PointsOfInterests WHERE poiRideID = " + rID;
        return queryPois(db, queryString);
    }
}
