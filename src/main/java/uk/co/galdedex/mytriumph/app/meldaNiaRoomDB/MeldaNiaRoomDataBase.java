/*
 * Opens the process-wide Room database stored as meldania_room_db and hands out its DAOs. Callers
 * take the shared instance from getInstance and then the DAO for the data they need. Room
 * generates the implementations of the abstract getters.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB;

import android.content.Context;

import androidx.room.Room;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.AchivementsSpeedPointsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.AppSettingsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.AutoMappingDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeDetailDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeDetailTag;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeInfoDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeMileageDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeRangeToEmptyDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeSpeedDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerAccountDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerDao2;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.LocationDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.PacketDataDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RequestQueueDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideMembersDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideStatsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.VehiclesDao;

/**
 * The app's Room database (schema in MeldaNiaRoomDataBase_Impl). One instance per process, opened
 * on first use; the screens read it on the main thread, so main-thread queries are allowed.
 */
public abstract class MeldaNiaRoomDataBase extends androidx.room.j {
    private static final String DATABASE_NAME = "meldania_room_db";

    /**
     * The field is volatile so that a thread reading it outside the lock sees a fully built
     * database, not a partly published one.
     */
    private static volatile MeldaNiaRoomDataBase instance;

    public static MeldaNiaRoomDataBase getInstance(Context context) {
        // This first check skips the lock once the database exists. The check repeated inside the
        // lock stops two threads that both saw null from building two databases.
        if (instance == null) {
            synchronized (MeldaNiaRoomDataBase.class) {
                if (instance == null) {
                    // The application context is used so the database never holds on to the
                    // activity or service that first asked for it.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            MeldaNiaRoomDataBase.class, DATABASE_NAME).allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }

    /**
     * Each getter returns the DAO for one group of tables. The getter names are kept as they are;
     * getFavouriteDao returns BikerDao and getUserDao returns LocationDao.
     */
    public abstract PacketDataDao getPacketDataDao();

    public abstract RequestQueueDao getRequestQueueDao();

    public abstract RideDetailsDao getRideDetailsDao();

    public abstract RideMembersDao getRideMembersDao();

    public abstract RideStatsDao getRideStatsDao();

    public abstract AppSettingsDao getAppSettingsDao();

    public abstract BikeDetailTag getBikeDetailTag();

    public abstract VehiclesDao getVehiclesDao();

    public abstract AutoMappingDao getAutoMappingDao();

    public abstract BikerDao getFavouriteDao();

    public abstract BikeDetailDao getBikeDetailDao();

    public abstract BikeInfoDao getBikeInfoDao();

    public abstract BikeMileageDao getBikeMileageDao();

    public abstract BikeRangeToEmptyDao getBikeRangeToEmptyDao();

    public abstract BikeSpeedDao getBikeSpeedDao();

    public abstract LocationDao getUserDao();

    public abstract AchivementsSpeedPointsDao getAchivementsSpeedPointsDao();

    public abstract BikerAccountDetailsDao getBikerAccountDetailsDao();

    public abstract BikerDao2 getBikerDao2();
}
