package uk.co.galdedex.mytriumph.rideplanner;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeInfoDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeMileageDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeRangeToEmptyDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.StopEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.VinMappingEntity;
import uk.co.galdedex.mytriumph.app.ui.plan_ride.RideDetailsHolder;

/**
 * The bikes of the garage and what the display reports about them (service due, mileage, range to
 * empty), kept in Room; and the stops of the ride being planned.
 */
public class DataRepository {

    private final MeldaNiaRoomDataBase db;

    public DataRepository(Context context) {
        // Every repository uses the one shared database instance.
        db = MeldaNiaRoomDataBase.getInstance(context);
    }

    /** Inserts the bike, or replaces the one with the same VIN. */
    public void saveBike(BikeDetailsEntity bike) {
        // The lookup and write go through the DAO, keyed by VIN.
        db.getBikeDetailDao().insert(bike);
    }

    public void saveBikeDetails(BikeDetailsEntity bike) {
        // This is the same operation as saveBike, kept under both names.
        saveBike(bike);
    }

    public void deleteBike(BikeDetailsEntity bike) {
        db.getBikeDetailDao().delete(bike);
    }

    public List<BikeDetailsEntity> getAllBikes() {
        return db.getBikeDetailDao().getAllBikes();
    }

    public LiveData<List<BikeDetailsEntity>> getAllBikesLiveData() {
        return db.getBikeDetailDao().observeAllBikes();
    }

    /** The bike with this VIN, or null. */
    public BikeDetailsEntity getBikeById(String vin) {
        return db.getBikeDetailDao().getBikeByVin(vin);
    }

    public int getCount() {
        return db.getBikeDetailDao().getBikeCount();
    }

    public LiveData<Integer> getCountLiveData() {
        return db.getBikeDetailDao().observeBikeCount();
    }

    public void saveBikeInfo(BikeInfoDataEntity info) {
        db.getBikeInfoDao().insert(info);
    }

    /**
     * "Id" here means the VIN, as in the other ById getters. Null when the bike has no row.
     */
    public BikeInfoDataEntity getServiceDueById(String vin) {
        return db.getBikeInfoDao().findByVin(vin);
    }

    public LiveData<List<BikeInfoDataEntity>> getServiceDueLiveData() {
        return db.getBikeInfoDao().getAllBikeInfo();
    }

    public void saveMileageData(BikeMileageDataEntity mileage) {
        db.getBikeMileageDao().insert(mileage);
    }

    /**
     * Despite the name, this returns the bike's mileage data, looked up by VIN.
     */
    public BikeMileageDataEntity getFuelById(String vin) {
        return db.getBikeMileageDao().findByVin(vin);
    }

    public LiveData<List<BikeMileageDataEntity>> getFuelLiveData() {
        return db.getBikeMileageDao().getAllBikeMileage();
    }

    public void saveRangeToEmptyData(BikeRangeToEmptyDataEntity range) {
        db.getBikeRangeToEmptyDao().insert(range);
    }

    /**
     * Looked up by VIN. Null when the display has reported no range for the bike.
     */
    public BikeRangeToEmptyDataEntity getRangeById(String vin) {
        return db.getBikeRangeToEmptyDao().findByVin(vin);
    }

    public LiveData<List<BikeRangeToEmptyDataEntity>> getRangeListLiveData() {
        return db.getBikeRangeToEmptyDao().getAll();
    }

    /**
     * Adds a row to auto_mapping: the status goes to bike_add_method and who mapped it to
     * device_mapping_reason. The biker is not known here and is left 0.
     */
    public void saveVinMapping(VinMappingEntity mapping) {
        ContentValues values = new ContentValues();
        values.put("vin", mapping.getVin());
        // 0 stands for "biker unknown" in this table.
        values.put("biker_id", 0);
        values.put("bike_add_method", mapping.getStatus());
        values.put("device_mapping_reason", mapping.getMappedBy());
        values.put("mapping_time", mapping.getMappedAt());
        // This write goes straight to SQLite through the open helper, not through a DAO. A row
        // that clashes on a unique key replaces the old one.
        db.getOpenHelper().getWritableDatabase().insert("auto_mapping", SQLiteDatabase.CONFLICT_REPLACE, values);
    }

    /** One entry for each stop between the start and the destination of the ride being planned. */
    public List<StopEntity> getStops() {
        List<StopEntity> stops = new ArrayList<>();
        // getStopCount() is read again on every pass, so the count reflects the ride at each step.
        for (int i = 0; i < getStopCount(); i++) {
            // The entries are blank; only their number comes from the ride. Three waypoints give
            // three empty StopEntity objects.
            stops.add(new StopEntity());
        }
        return stops;
    }

    public int getStopCount() {
        // Waypoints leave out the start and the destination, so a ride with 3 stops gives 3 here
        // and 5 from getViaPointCount.
        return RideDetailsEntity.getWayPoints(RideDetailsHolder.getInstance().getRide()).size();
    }

    /** Every point of the ride being planned, the start and the destination included. */
    public int getViaPointCount() {
        return RideDetailsEntity.getAllRoutePoints(RideDetailsHolder.getInstance().getRide()).size();
    }
}
