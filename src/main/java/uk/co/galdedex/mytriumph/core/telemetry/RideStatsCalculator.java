/*
 * Keeps running ride statistics (distance, moving time, average speed and maximum speed) from
 * accurate location fixes and stores them in the Room database. A single shared instance is used,
 * and setContext must be called before any method that reaches the database. Each fix reloads the
 * current ride's saved stats through restoreRide, so the last saved good location, not an
 * in-memory value, is the starting point for the next increment. saveRideStats then writes the new
 * totals and location back and also appends the location to the ride's route.
 */
package uk.co.galdedex.mytriumph.core.telemetry;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateUtil;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.LocationDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideStatsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.NonEmptyMessageLogger;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class RideStatsCalculator {

    private Double distance;
    private Double travelTime;
    private Double averageSpeed;
    /**
     * Only maxSpeed starts at 0.0; the other totals stay null until their first increment or a
     * reset.
     */
    private Double maxSpeed=0.0;
    private List<Location> route;
    private Location lastLocation;
    private Context context;
    private String title;
    private boolean rideInProgress=true;
    private UserSession session;

    private static final RideStatsCalculator instance = new RideStatsCalculator();

    private RideStatsCalculator(){

    }

    public static RideStatsCalculator getInstance(){

        return instance;

    }

    private LocationDao locationDao(){

        return MeldaNiaRoomDataBase.getInstance(context).getUserDao();

    }

    private RideDetailsDao rideDetailsDao(){

        return MeldaNiaRoomDataBase.getInstance(context).getRideDetailsDao();

    }

    private RideStatsDao rideStatsDao(){

        return MeldaNiaRoomDataBase.getInstance(context).getRideStatsDao();

    }

    public void updateStats(Location loc) {

        // Location accuracy is in metres, so fixes with an accuracy radius of 30 m or more are
        // ignored entirely.
        if (loc.getAccuracy() < 30){

            // The session is reread on every fix, so a new ride id is picked up without
            // restarting.
            session = SecurePrefs.getInstance().getUserProfile();

            restoreRide(session.getRideId());

            if (hasValidLocation()) {


                // getSpeed is in metres per second, so fixes slower than 2 m/s (7.2 km/h) add
                // neither distance nor time.
                if (loc.getSpeed() > 2) {
                    accumulateDistance(loc);
                    accumulateTime(loc);
                    updateAverageSpeed();
                    updateMaxSpeed(loc);
                    loadRouteLocations();
                    saveRideStats(loc);
                }
            }
            else {

                // With no usable starting point, the fix is only stored as the last good location,
                // which seeds the next call.
                saveLastLocation(loc);
            }
        }
    }
    void saveRideStats(Location location) {

        session = SecurePrefs.getInstance().getUserProfile();

        RideStatsEntity entity = rideStatsDao().getStats(session.getRideId());

        // Only an existing stats row is updated; if there is no row for the session's ride,
        // nothing is saved.
        if (entity != null){

            if (title != null) entity.setTitle(title);
            entity.distanceTravelled = distance;
            entity.travelledTime = travelTime;
            entity.rideID = session.getRideId();


            entity.lastGoodLocation = toLocationEntity(location, session.getRideId());

            if (title != null) entity.setTitle(title);

            entity.setRideInProgress(rideInProgress);

            rideStatsDao().update(entity);

            // The same location is also added to the ride's location list, which
            // loadRouteLocations reads back as the route.
            locationDao().insertLocation(entity.lastGoodLocation);


            NonEmptyMessageLogger.logIfNotEmpty("RideStatsCalculator", "Ride id[" + entity.rideID + "] dist[" + entity.distanceTravelled + "] time[" + entity.travelledTime + "]"  );
        }
    }

    void saveLastLocation(Location location) {

        // Uses the ride returned by getRideAt rather than the session's ride id, narrowed to int.
        RideDetailsEntity rideDetailsEntity = rideDetailsDao().getRideAt(BikeConstants.VALUE_SIX);

        if (rideDetailsEntity != null)
        {

            RideStatsEntity rideStatsEntity =  rideStatsDao().getStats((int) rideDetailsEntity.getRide_id());

            if (rideStatsEntity != null) {

                rideStatsEntity.lastGoodLocation = toLocationEntity(location, (int)rideDetailsEntity.getRide_id());

                // Marks the ride as in progress regardless of the rideInProgress field.
                rideStatsEntity.setRideInProgress(true);

                rideStatsDao().update(rideStatsEntity);

            }
        }
    }


    public Double getAverageSpeed() {
        return averageSpeed;
    }

    void accumulateDistance(Location location) {

        if (distance==null) distance = 0.0;

        // Adds the haversine distance from the previous good location to this fix, in the unit
        // RideStateUtil returns.
        distance+=RideStateUtil.haversineDistance(location.getLatitude(), location.getLongitude(), lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    void accumulateTime(Location location) {

        if (travelTime == null) travelTime = 0.0;

        long difference = location.getTime()-lastLocation.getTime();

        Logger.logInfo("Difference", difference+"");

        // Gaps longer than 10 minutes (600000 ms) are not counted; for example, a 5000 ms gap adds
        // 5.0 s.
        if (difference <= (10l * 60000)){

            travelTime+= difference/1000.0;
        }
    }

    void updateMaxSpeed(Location location) {

        Double current = Double.valueOf(location.getSpeed());

        if (maxSpeed==null) maxSpeed = 0.0;

        // Converts m/s to km/h, so 10 m/s becomes 36.0.
        current = current*3.6;

        if (maxSpeed < current){

            maxSpeed = current;
        }
    }

    boolean hasValidLocation() {

        // A coordinate of exactly 0 counts as unset, which also rejects the blank Location that
        // toLocation builds from a null entity.
        return (lastLocation != null && lastLocation.getLatitude()!= 0
                && lastLocation.getLongitude() != 0);

    }

    void updateAverageSpeed() {

        // Gives distance per hour, so 5.0 over 1800 s gives 5.0 / 0.5 = 10.0. When no time has
        // been counted, the previous average is kept.
        if (travelTime != 0) averageSpeed = distance/(travelTime/3600);
    }

    void loadRouteLocations(){

        session = SecurePrefs.getInstance().getUserProfile();

        List<LocationEntity> list = locationDao().getLocations(session.getRideId());

        if (list != null && !list.isEmpty()){

            // The route is rebuilt from the database on every call, and entries that fail to
            // convert are logged and skipped.
            route = new ArrayList<>(list.size());

            if (route != null){

                for (LocationEntity entity: list ) {

                    try {

                        route.add(toLocation(entity));

                    } catch (NullPointerException e) {

                        FileLogger2.logDebug("RideStatsCalculator",e.getMessage());

                    } catch (ArrayIndexOutOfBoundsException e) {

                        FileLogger2.logDebug("RideStatsCalculator",e.getMessage());
                    }


                }
            }
        }
    }


    public Double getDistance() {
        return distance;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public Double getTravelTime() {
        return travelTime;
    }

    public void onStatusChanged(String s) {

    }


    public List<Location> getRoute() {
        return route;
    }


    private void restoreRide(int rideId){

        RideStatsEntity entity = rideStatsDao().getStats(rideId);

        // With no stats row, or a row with ride id 0, the in-memory totals from earlier calls stay
        // unchanged.
        if (entity == null || entity.rideID == 0) return;

        distance = entity.distanceTravelled;
        travelTime = entity.travelledTime;
        lastLocation = toLocation(entity.lastGoodLocation);

        loadRouteLocations();

    }

    public void setTitle(String title) {
        this.title = title;
    }

    private LocationEntity toLocationEntity(Location location, int rideId) {

        LocationEntity ent = new LocationEntity();
        ent.mAccuracy =  location.getAccuracy();
        ent.mAltitude = location.getAltitude();
        ent.mBearing = location.getBearing();
        ent.mElapsedRealtimeNanos = location.getElapsedRealtimeNanos();
        ent.mLatitude = location.getLatitude();
        ent.mLongitude = location.getLongitude();
        ent.mSpeed = location.getSpeed();
        ent.mTime = location.getTime();
        ent.rideID = rideId;

        return ent;
    }

    private Location toLocation(LocationEntity entity){

        Location location = new Location("");

        if (entity != null)
        {
            location.setAccuracy(entity.mAccuracy);
            location.setAltitude(entity.mAltitude);
            location.setBearing(entity.mBearing);
            location.setElapsedRealtimeNanos(entity.mElapsedRealtimeNanos);
            location.setLatitude(entity.mLatitude);
            location.setLongitude(entity.mLongitude);
            location.setSpeed(entity.mSpeed);
            location.setTime(entity.mTime);
        }

        return location;
    }

    public void setContext(Context context){

        this.context = context;
    }

    /**
     * Zeroes the totals and clears lastLocation and route, but the next updateStats still reloads
     * any saved stats for the session's ride.
     */
    public void reset(){

        distance = 0.0;
        travelTime = 0.0;
        averageSpeed = 0.0;
        maxSpeed = 0.0;
        lastLocation = null;
        route = null;

    }

    public void setRideInProgress(boolean value) {

        this.rideInProgress = value;
    }



    public void setElapsedTime(long elapsedTime){

    }


}
