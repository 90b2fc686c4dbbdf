/*
 * Backs a SQLite database of 25 tables through androidx.room. Nineteen getters each build one DAO
 * the first time they are called and return the cached object after that. d() empties every table,
 * f() passes the table names on, and a(configuration) builds an open callback whose methods
 * create, drop and check the schema. The getters share the volatile DAO fields and the monitor of
 * this object, and every DAO gets this instance in its constructor. A table or column has to agree
 * across the CREATE statements, the DROP list, the DELETE list in d(), the name list in f() and
 * the expected-table blocks in g, because g reports any difference between what it expects and
 * what it finds.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB;

import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.AchivementsSpeedPointsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.AchivementsSpeedPointsDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.AppSettingsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.AppSettingsDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.AutoMappingDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.AutoMappingDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeDetailDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeDetailDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeDetailTag;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeInfoDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeMileageDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeMileageDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeRangeToEmptyDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeRangeToEmptyDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeSpeedDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeSpeedDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerAccountDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerAccountDetailsDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerDao2;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BtDeviceDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.LocationDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.LocationDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.PacketDataDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.PacketDataDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RequestQueueDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RequestQueueDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideMembersDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideMembersDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideStatsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideStatsDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikeInfoDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.VehiclesDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.VehiclesListDaoImpl;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.VehiclesDaoImpl;

/**
 * Each getter caches one DAO in its own volatile field, and a field is written nowhere else in
 * this class, so once set it keeps the same instance for the life of the object. Field, getter and
 * implementation names do not always line up: getFavouriteDao fills bikerDao with a
 * BtDeviceDaoImpl, getUserDao fills locationDao, getBikeDetailTag fills bikeDetailTag with a
 * VehiclesListDaoImpl, and getBikerDao2 fills bikerDao2 with a BikerDaoImpl.
 */
public final class MeldaNiaRoomDataBase_Impl extends MeldaNiaRoomDataBase {
  /**
   * volatile makes a DAO stored inside a synchronized block visible to a later unlocked read on
   * another thread. Without it, the unlocked null test in a getter could see a reference before
   * the object behind it is fully built. The field stays null until getBikeRangeToEmptyDao runs
   * once; every field below follows the same rule.
   */
  private volatile BikeRangeToEmptyDao bikeRangeToEmptyDao;

  /**
   * Filled only by getBikeInfoDao, with a BikeInfoDaoImpl.
   */
  private volatile BikeInfoDao bikeInfoDao;

  /**
   * Typed BikerDao and filled only by getFavouriteDao, with a BtDeviceDaoImpl; BikerDaoImpl goes
   * into bikerDao2 instead.
   */
  private volatile BikerDao bikerDao;

  private volatile AutoMappingDao autoMappingDao;

  /**
   * Filled by getPacketDataDao, the getter whose comments describe the locking steps that every
   * getter repeats.
   */
  private volatile PacketDataDao packetDataDao;

  private volatile RideStatsDao rideStatsDao;

  /**
   * Filled only by getUserDao, with a LocationDaoImpl.
   */
  private volatile LocationDao locationDao;

  private volatile RideDetailsDao rideDetailsDao;

  /**
   * Filled only by getBikerDao2, with a BikerDaoImpl.
   */
  private volatile BikerDao2 bikerDao2;

  /**
   * Filled by getVehiclesDao with a VehiclesDaoImpl; this is a separate object from the
   * VehiclesListDaoImpl that getBikeDetailTag caches.
   */
  private volatile VehiclesDao vehiclesDao;

  /**
   * Typed BikeDetailTag and filled by getBikeDetailTag with a VehiclesListDaoImpl.
   */
  private volatile BikeDetailTag bikeDetailTag;

  private volatile AchivementsSpeedPointsDao achivementsSpeedPointsDao;

  private volatile RequestQueueDao requestQueueDao;

  private volatile RideMembersDao rideMembersDao;

  private volatile BikerAccountDetailsDao bikerAccountDetailsDao;

  private volatile AppSettingsDao appSettingsDao;

  private volatile BikeDetailDao bikeDetailDao;

  private volatile BikeSpeedDao bikeSpeedDao;

  private volatile BikeMileageDao bikeMileageDao;

  /**
   * Returns the single PacketDataDaoImpl bound to this database and creates it on the first call.
   * This is double-checked locking: an unlocked read serves every call after the first, and only
   * callers that saw null take the lock. The same shape repeats in all eighteen getters below,
   * each with its own field.
   */
  @Override
  public PacketDataDao getPacketDataDao() {
    // Fast path: once the field is set, no lock is taken at all. This read is sound only because
    // the field is volatile.
    if (packetDataDao != null) {
      return packetDataDao;
    } else {
      // The monitor is this object, and all nineteen getters share it. Two threads building
      // different DAOs for the first time therefore wait on each other, but that wait only happens
      // before the relevant field is set.
      synchronized(this) {
        // Tested again under the lock because another thread may have built and stored the DAO
        // between the unlocked read and getting the monitor. Without this second test, two callers
        // that both saw null would each construct an instance and could end up holding different
        // objects.
        if(packetDataDao == null) {
          // The DAO receives this database in its constructor, and the field is assigned only
          // after construction returns, so a half-built DAO is never stored.
          packetDataDao = new PacketDataDaoImpl(this);
        }
        // Returned while still holding the lock. The caller gets whatever instance is stored,
        // whether this thread or an earlier one created it.
        return packetDataDao;
      }
    }
  }

  /**
   * Builds RequestQueueDaoImpl at most once. Example: threads T1 and T2 both call this first and
   * both see null on the fast path. T1 enters the lock, sees null and stores the DAO; T2 enters
   * next, finds the field set, skips construction and returns T1's object. Both end up with the
   * same reference.
   */
  @Override
  public RequestQueueDao getRequestQueueDao() {
    if (requestQueueDao != null) {
      return requestQueueDao;
    } else {
      synchronized(this) {
        if(requestQueueDao == null) {
          requestQueueDao = new RequestQueueDaoImpl(this);
        }
        return requestQueueDao;
      }
    }
  }

  /**
   * Same lazy scheme for RideDetailsDaoImpl. The DAO is constructed with this database, so a
   * second database object would build and cache its own, separate instance.
   */
  @Override
  public RideDetailsDao getRideDetailsDao() {
    if (rideDetailsDao != null) {
      return rideDetailsDao;
    } else {
      synchronized(this) {
        if(rideDetailsDao == null) {
          rideDetailsDao = new RideDetailsDaoImpl(this);
        }
        return rideDetailsDao;
      }
    }
  }

  /**
   * Returns the cached RideMembersDaoImpl. The first call constructs it under the shared lock;
   * later calls return from the unlocked check without locking.
   */
  @Override
  public RideMembersDao getRideMembersDao() {
    if (rideMembersDao != null) {
      return rideMembersDao;
    } else {
      synchronized(this) {
        if(rideMembersDao == null) {
          rideMembersDao = new RideMembersDaoImpl(this);
        }
        return rideMembersDao;
      }
    }
  }

  /**
   * No method here ever sets rideStatsDao back to null. After d() empties the tables, the cached
   * RideStatsDaoImpl therefore stays in place and later calls keep getting it.
   */
  @Override
  public RideStatsDao getRideStatsDao() {
    if (rideStatsDao != null) {
      return rideStatsDao;
    } else {
      synchronized(this) {
        if(rideStatsDao == null) {
          rideStatsDao = new RideStatsDaoImpl(this);
        }
        return rideStatsDao;
      }
    }
  }

  /**
   * Creates AppSettingsDaoImpl only when first asked. Until then appSettingsDao stays null and no
   * instance exists.
   */
  @Override
  public AppSettingsDao getAppSettingsDao() {
    if (appSettingsDao != null) {
      return appSettingsDao;
    } else {
      synchronized(this) {
        if(appSettingsDao == null) {
          appSettingsDao = new AppSettingsDaoImpl(this);
        }
        return appSettingsDao;
      }
    }
  }

  /**
   * Declared to return BikeDetailTag, but it caches and returns a VehiclesListDaoImpl, which
   * callers see only through the BikeDetailTag type.
   */
  @Override
  public BikeDetailTag getBikeDetailTag() {
    if (bikeDetailTag != null) {
      return bikeDetailTag;
    } else {
      synchronized(this) {
        if(bikeDetailTag == null) {
          bikeDetailTag = new VehiclesListDaoImpl(this);
        }
        return bikeDetailTag;
      }
    }
  }

  /**
   * Caches VehiclesDaoImpl in vehiclesDao. It is a different object from the one getBikeDetailTag
   * returns, even though both implementation names start with Vehicles.
   */
  @Override
  public VehiclesDao getVehiclesDao() {
    if (vehiclesDao != null) {
      return vehiclesDao;
    } else {
      synchronized(this) {
        if(vehiclesDao == null) {
          vehiclesDao = new VehiclesDaoImpl(this);
        }
        return vehiclesDao;
      }
    }
  }

  /**
   * Lazy single AutoMappingDaoImpl stored in autoMappingDao, following the same unlocked-check,
   * lock, recheck and store steps as getPacketDataDao.
   */
  @Override
  public AutoMappingDao getAutoMappingDao() {
    if (autoMappingDao != null) {
      return autoMappingDao;
    } else {
      synchronized(this) {
        if(autoMappingDao == null) {
          autoMappingDao = new AutoMappingDaoImpl(this);
        }
        return autoMappingDao;
      }
    }
  }

  /**
   * Returns bikerDao and fills it with a BtDeviceDaoImpl on the first call. The getter name, the
   * field name and the implementation class name all differ, so trace uses by the field rather
   * than by the method name.
   */
  @Override
  public BikerDao getFavouriteDao() {
    if (bikerDao != null) {
      return bikerDao;
    } else {
      synchronized(this) {
        if(bikerDao == null) {
          bikerDao = new BtDeviceDaoImpl(this);
        }
        return bikerDao;
      }
    }
  }

  /**
   * Caches a BikeDetailDaoImpl. Construction happens inside the shared monitor, so a slow
   * constructor here delays the first call of any other getter made at the same moment.
   */
  @Override
  public BikeDetailDao getBikeDetailDao() {
    if (bikeDetailDao != null) {
      return bikeDetailDao;
    } else {
      synchronized(this) {
        if(bikeDetailDao == null) {
          bikeDetailDao = new BikeDetailDaoImpl(this);
        }
        return bikeDetailDao;
      }
    }
  }

  /**
   * Lazily builds BikeInfoDaoImpl once per database object and hands back the same instance on
   * every later call.
   */
  @Override
  public BikeInfoDao getBikeInfoDao() {
    if (bikeInfoDao != null) {
      return bikeInfoDao;
    } else {
      synchronized(this) {
        if(bikeInfoDao == null) {
          bikeInfoDao = new BikeInfoDaoImpl(this);
        }
        return bikeInfoDao;
      }
    }
  }

  /**
   * Builds BikeMileageDaoImpl on first use. A thread arriving after the field is set never touches
   * the lock.
   */
  @Override
  public BikeMileageDao getBikeMileageDao() {
    if (bikeMileageDao != null) {
      return bikeMileageDao;
    } else {
      synchronized(this) {
        if(bikeMileageDao == null) {
          bikeMileageDao = new BikeMileageDaoImpl(this);
        }
        return bikeMileageDao;
      }
    }
  }

  /**
   * Builds BikeRangeToEmptyDaoImpl on first use and keeps it in bikeRangeToEmptyDao, the first
   * field declared in this class.
   */
  @Override
  public BikeRangeToEmptyDao getBikeRangeToEmptyDao() {
    if (bikeRangeToEmptyDao != null) {
      return bikeRangeToEmptyDao;
    } else {
      synchronized(this) {
        if(bikeRangeToEmptyDao == null) {
          bikeRangeToEmptyDao = new BikeRangeToEmptyDaoImpl(this);
        }
        return bikeRangeToEmptyDao;
      }
    }
  }

  /**
   * Builds BikeSpeedDaoImpl on first use. The null check inside the lock stops a second instance
   * from replacing one already handed out.
   */
  @Override
  public BikeSpeedDao getBikeSpeedDao() {
    if (bikeSpeedDao != null) {
      return bikeSpeedDao;
    } else {
      synchronized(this) {
        if(bikeSpeedDao == null) {
          bikeSpeedDao = new BikeSpeedDaoImpl(this);
        }
        return bikeSpeedDao;
      }
    }
  }

  /**
   * Returns locationDao, which is filled with a LocationDaoImpl; the getter name does not follow
   * the field or class name.
   */
  @Override
  public LocationDao getUserDao() {
    if (locationDao != null) {
      return locationDao;
    } else {
      synchronized(this) {
        if(locationDao == null) {
          locationDao = new LocationDaoImpl(this);
        }
        return locationDao;
      }
    }
  }

  /**
   * Lazily builds AchivementsSpeedPointsDaoImpl. The spelling of the type and field is kept
   * exactly as declared.
   */
  @Override
  public AchivementsSpeedPointsDao getAchivementsSpeedPointsDao() {
    if (achivementsSpeedPointsDao != null) {
      return achivementsSpeedPointsDao;
    } else {
      synchronized(this) {
        if(achivementsSpeedPointsDao == null) {
          achivementsSpeedPointsDao = new AchivementsSpeedPointsDaoImpl(this);
        }
        return achivementsSpeedPointsDao;
      }
    }
  }

  /**
   * Builds BikerAccountDetailsDaoImpl once and returns the cached object afterwards, by the same
   * double-checked steps as the other getters.
   */
  @Override
  public BikerAccountDetailsDao getBikerAccountDetailsDao() {
    if (bikerAccountDetailsDao != null) {
      return bikerAccountDetailsDao;
    } else {
      synchronized(this) {
        if(bikerAccountDetailsDao == null) {
          bikerAccountDetailsDao = new BikerAccountDetailsDaoImpl(this);
        }
        return bikerAccountDetailsDao;
      }
    }
  }

  /**
   * Returns bikerDao2, filled with a BikerDaoImpl. This class is not the one stored in bikerDao,
   * which holds a BtDeviceDaoImpl.
   */
  @Override
  public BikerDao2 getBikerDao2() {
    if (bikerDao2 != null) {
      return bikerDao2;
    } else {
      synchronized(this) {
        if(bikerDao2 == null) {
          bikerDao2 = new BikerDaoImpl(this);
        }
        return bikerDao2;
      }
    }
  }

  /**
   * Empties all 25 tables on the handle from super.j().a() and leaves the schema, the
   * room_master_table row and every cached DAO in place; it then checkpoints the log and vacuums
   * when allowed. Foreign-key checks are switched off below API 21 and deferred from 21 on, so the
   * DELETEs can run in the fixed list order even when a parent table comes before its children.
   */
  @Override
  public void d() {
    // Runs before the handle is fetched or any statement is issued; keep it as the first step.
    super.a();
    // This one handle is used for every statement in the method, including those in the finally
    // block.
    final a.t.a.b_2 _db = super.j().a();
    // Foreign keys can be deferred from API 21 on; older versions switch them off while clearing.
    boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    // The finally block runs even when a DELETE throws, so super.g() and the restore of foreign
    // keys on old API levels still happen after a failed clear.
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.c();
      // SQLite resets defer_foreign_keys at every COMMIT or ROLLBACK, so it is set again on each
      // call of d(), after super.c(), rather than once per connection. While deferral is on,
      // violations are counted and checked only when the transaction ends, not at each statement.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // The DELETEs follow the order of the name list in f(), not parent-before-child order.
      // AUTOINCREMENT tables keep their counters in sqlite_sequence, and DELETE does not reset
      // them. If data_packet last held packetID 500, the next row inserted after this clear gets
      // 501, not 1.
      _db.execSQL("DELETE FROM `data_packet`");
      _db.execSQL("DELETE FROM `ride_stats`");
      _db.execSQL("DELETE FROM `location_table`");
      // rides is emptied while way_points, three statements later, may still hold rows pointing at
      // rides.ride_id. With an immediate check this DELETE would fail. With checks off or deferred
      // it goes through, and the way_points DELETE removes the dangling rows before the deferred
      // check runs.
      _db.execSQL("DELETE FROM `rides`");
      // biker is the parent of phone_details and biker_account_details through biker_id. Both
      // children are emptied further down, so the deferred check finds no orphan rows at the end.
      _db.execSQL("DELETE FROM `biker`");
      // vehicles is the parent of display_module through vehicle_id; display_module is emptied
      // three statements later.
      _db.execSQL("DELETE FROM `vehicles`");
      // Child of rides; once this runs, no way_points row points at a missing ride.
      _db.execSQL("DELETE FROM `way_points`");
      // Child of biker through biker_id; emptied after its parent, which works only because of the
      // switch-off or deferral above.
      _db.execSQL("DELETE FROM `phone_details`");
      // Child of vehicles through vehicle_id; same reliance on the relaxed foreign-key check as
      // phone_details.
      _db.execSQL("DELETE FROM `display_module`");
      _db.execSQL("DELETE FROM `achiv_speed_points`");
      _db.execSQL("DELETE FROM `request_entity`");
      _db.execSQL("DELETE FROM `ride_members`");
      // The second child of biker. After this statement no table still references biker.id.
      _db.execSQL("DELETE FROM `biker_account_details`");
      // The mixed-case name AppSettings matches the CREATE statement, the DROP list and f()
      // exactly; SQLite matches table names case-insensitively either way.
      _db.execSQL("DELETE FROM `AppSettings`");
      _db.execSQL("DELETE FROM `profile_data`");
      _db.execSQL("DELETE FROM `vehicles_list`");
      _db.execSQL("DELETE FROM `bike_details`");
      _db.execSQL("DELETE FROM `bike_speed`");
      _db.execSQL("DELETE FROM `bike_tpms`");
      _db.execSQL("DELETE FROM `bike_mileage`");
      _db.execSQL("DELETE FROM `bike_range_to_empty`");
      _db.execSQL("DELETE FROM `bike_documents`");
      _db.execSQL("DELETE FROM `bike_info`");
      _db.execSQL("DELETE FROM `bt_device_details`");
      // Last of the 25 DELETEs, matching the last name in f().
      _db.execSQL("DELETE FROM `auto_mapping`");
      // Reached only after all 25 DELETEs succeed. An exception from any of them skips this call
      // and goes straight to the finally block, so this call happens only on a complete clear.
      super.o();
    } finally {
      super.g();
      // On API levels below 21, the switch-off from the start of the method is undone here so
      // later work on this connection enforces foreign keys again. On newer levels there is
      // nothing to undo, because SQLite clears defer_foreign_keys at commit or rollback.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.b("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside an open transaction, so it is skipped while the connection is
      // still in one, for example when d() was itself called inside an outer transaction. The rows
      // are still cleared in that case, but the file is not compacted.
      if (!_db.inTransaction()) {
        // Rebuilds the database file so the pages freed by the DELETEs are given back and the file
        // shrinks.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Passes this database, two empty maps and the 25 table names to an androidx.room.g_2. The names
   * appear in the same order as the DELETEs in d(), the CREATE statements and the DROP statements.
   * A table added to the schema but left out here is missing from the value this method returns.
   */
  @Override
  protected androidx.room.g_2 f() {
    // Left empty: nothing is put into this map before it is passed on.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Also left empty; the CREATE statements in this class define only tables and indexes, no
    // views.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.g_2(this, _shadowTablesMap, _viewTables, "data_packet","ride_stats","location_table","rides","biker","vehicles","way_points","phone_details","display_module","achiv_speed_points","request_entity","ride_members","biker_account_details","AppSettings","profile_data","vehicles_list","bike_details","bike_speed","bike_tpms","bike_mileage","bike_range_to_empty","bike_documents","bike_info","bt_device_details","auto_mapping");
  }

  /**
   * Builds the open callback around configuration and returns what configuration.a produces from
   * the assembled settings. All schema SQL lives in the callback methods, which this method only
   * defines and does not call.
   */
  @Override
  protected a.t.a.c_2 a(androidx.room.a_2 configuration) {
    // The anonymous subclass overrides a, b, c, d, e, f and g. Each of them receives the same
    // handle type, a.t.a.b_2, that d() uses for its statements.
    final androidx.room.l _openCallback = new androidx.room.l(configuration, new androidx.room.l.a_2(8) {
      // Creates the whole schema: 25 tables, two unique indexes and room_master_table. Every
      // statement uses IF NOT EXISTS, so objects that already exist are left as they are instead
      // of causing an error. Existing tables are not altered to match these definitions; only the
      // check in g would reveal a difference.
      @Override
      public void a(a.t.a.b_2 _db) {
        // packetID is the AUTOINCREMENT key; rideID is required but carries no FOREIGN KEY clause,
        // and packet is the only column that may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `data_packet` (`packetID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rideID` INTEGER NOT NULL, `packet` BLOB)");
        // ride_stats is keyed by rideID with no AUTOINCREMENT. It repeats the location columns of
        // location_table (locationID, ride_number, mTime and the m-prefixed fields) but declares
        // them nullable here, while location_table declares them NOT NULL. g checks each table
        // against its own nullability.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ride_stats` (`rideID` INTEGER NOT NULL, `title` TEXT, `startDate` TEXT, `distanceTravelled` REAL, `travelledTime` REAL, `stickerOne` TEXT, `stickerTwo` TEXT, `stickerThree` TEXT, `page` INTEGER NOT NULL, `seconds_since_epoch` INTEGER NOT NULL, `ride_in_progress` INTEGER NOT NULL, `bike_vin` TEXT, `encoded_route_polyline` TEXT, `start_location` TEXT, `end_location` TEXT, `bike_image` TEXT, `locationID` INTEGER, `ride_number` INTEGER, `mTime` INTEGER, `mElapsedRealtimeNanos` INTEGER, `mLatitude` REAL, `mLongitude` REAL, `mAltitude` REAL, `mSpeed` REAL, `mBearing` REAL, `mAccuracy` REAL, PRIMARY KEY(`rideID`))");
        // All ten columns are NOT NULL. locationID is AUTOINCREMENT, so after d() clears the
        // table, new ids continue past the last one used.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location_table` (`locationID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ride_number` INTEGER NOT NULL, `mTime` INTEGER NOT NULL, `mElapsedRealtimeNanos` INTEGER NOT NULL, `mLatitude` REAL NOT NULL, `mLongitude` REAL NOT NULL, `mAltitude` REAL NOT NULL, `mSpeed` REAL NOT NULL, `mBearing` REAL NOT NULL, `mAccuracy` REAL NOT NULL)");
        // id is the AUTOINCREMENT row key, while ride_id is a separate required number. Only
        // ride_id is referenced from way_points, and its uniqueness comes from the index created
        // next.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rides` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ride_id` INTEGER NOT NULL, `title` TEXT, `distance` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `difficulty_level` INTEGER NOT NULL, `start_location` TEXT, `end_location` TEXT, `start_date` TEXT, `finish_date` TEXT, `way_points` TEXT, `date_created` TEXT, `admin_biker_id` INTEGER NOT NULL, `users_capacity` INTEGER NOT NULL, `users_following` INTEGER NOT NULL, `users_joined` INTEGER NOT NULL, `image_map` TEXT, `date_started` TEXT, `date_finished` TEXT, `date_cancelled` TEXT, `status` INTEGER NOT NULL, `photo_icon` TEXT, `biker_group_id` INTEGER NOT NULL, `biker_id` INTEGER NOT NULL, `parent_ride_id` INTEGER NOT NULL, `description` TEXT, `round_trip` INTEGER NOT NULL, `planned` INTEGER NOT NULL, `tags` TEXT, `milestone_distance` INTEGER NOT NULL, `public_ride` INTEGER NOT NULL, `system_ride` INTEGER NOT NULL, `template_ride` INTEGER NOT NULL, `background_image` TEXT, `zone_offset` TEXT, `locked_at` TEXT, `locked_by` INTEGER NOT NULL, `biker_status` INTEGER NOT NULL, `seconds_since_epoch` INTEGER NOT NULL, `admin_biker_profile_image_url` TEXT, `biker_date_started` TEXT, `type` INTEGER NOT NULL, `tbt_compressed` BLOB, `route_compressed` BLOB, `bike_vin` TEXT, `biker_date_finished` TEXT, `bike_model_image` TEXT)");
        // SQLite requires the parent columns of a foreign key to be the primary key or to be
        // covered by a unique index. rides' primary key is id, so this unique index on ride_id is
        // what lets way_points reference ride_id. It also makes a second row with the same ride_id
        // fail to insert.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rides_ride_id` ON `rides` (`ride_id`)");
        // id is the primary key without AUTOINCREMENT, so two rows with the same id conflict.
        // phone_details and biker_account_details both reference this column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `biker` (`id` INTEGER NOT NULL, `firstName` TEXT, `middleName` TEXT, `lastName` TEXT, `callSign` TEXT, `country` TEXT, `dob` TEXT, `Male` INTEGER NOT NULL, `Female` INTEGER NOT NULL, `Other` INTEGER NOT NULL, `IsLocationChecked` INTEGER NOT NULL, `IsPersonalInfoChecked` INTEGER NOT NULL, `IsLogsChecked` INTEGER NOT NULL, `IsBikerChecked` INTEGER NOT NULL, `accessLevel` INTEGER NOT NULL, `occupation` TEXT, `phone_mobile1` TEXT, `email1` TEXT, `shareLocation` INTEGER NOT NULL, `otpVerified` INTEGER NOT NULL, `profileImageUrl` TEXT, `backgroundImageUrl` TEXT, `email1Verified` INTEGER NOT NULL, `bloodGroup` TEXT, `address` TEXT, `licenseNumber` TEXT, `licenseIssued` TEXT, `license_valid_till` TEXT, `emergency_contact` TEXT, `photoProfile` TEXT, `photo_background` TEXT, `user_id` INTEGER NOT NULL, `default_vehicle_id` INTEGER NOT NULL, `auth_method` INTEGER NOT NULL, `facebook_metadata` TEXT, `gplus_metadata` TEXT, `twitter_metadata` TEXT, `cm_paired` INTEGER NOT NULL, `tags` TEXT, `zone_offset` TEXT, `notification_settings` TEXT, `gender` TEXT, `years_of_riding` TEXT, PRIMARY KEY(`id`))");
        // Keyed by id without AUTOINCREMENT and referenced by display_module.vehicle_id; biker_id
        // here has no FOREIGN KEY clause.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vehicles` (`id` INTEGER NOT NULL, `company` TEXT, `model` TEXT, `nick_name` TEXT, `make` INTEGER NOT NULL, `odometer_reading` INTEGER NOT NULL, `date_added` TEXT, `servicing_details` TEXT, `fuel_details` TEXT, `device_id` INTEGER NOT NULL, `biker_id` INTEGER NOT NULL, `tags` TEXT, `registration_date` TEXT, `lost` INTEGER NOT NULL, `lost_at` TEXT, `is_cm_registered` INTEGER NOT NULL, `cm_serial_number` TEXT, `is_dm_mapped` INTEGER NOT NULL, `dm_serial_number` TEXT, `is_virtual_cm` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // ON DELETE NO ACTION means deleting a ride that still has way points fails the
        // foreign-key check when checks are on and immediate; the way points are not removed with
        // it. d() gets around this by deferring or disabling the check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `way_points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `poi_id` TEXT, `name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `categories` TEXT, `visited` INTEGER NOT NULL, `skipped` INTEGER NOT NULL, `route_order` INTEGER NOT NULL, `types` TEXT, `date_added` TEXT, `date_checked_in` TEXT, `date_checked_out` TEXT, `visit_duration` TEXT, `ride_id` INTEGER NOT NULL, `visited_time` TEXT, `skipped_time` TEXT, FOREIGN KEY(`ride_id`) REFERENCES `rides`(`ride_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // While foreign keys are on, biker_id must name an existing biker.id. The open callback
        // switches them on for every connection it sees.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `phone_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_uuid` TEXT, `os_type` TEXT, `make` TEXT, `model` TEXT, `os_version` TEXT, `date_registered` TEXT, `date_deregistered` TEXT, `os_security_patch_level` TEXT, `ram` TEXT, `sku` TEXT, `resolution` TEXT, `extra_data` TEXT, `active` INTEGER NOT NULL, `app_version` TEXT, `app_uuid` TEXT, `biker_id` INTEGER NOT NULL, FOREIGN KEY(`biker_id`) REFERENCES `biker`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Keyed by id without AUTOINCREMENT; vehicle_id must match an existing vehicles.id while
        // foreign keys are enforced.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `display_module` (`id` INTEGER NOT NULL, `sr_no` TEXT, `passcode` TEXT, `vehicle_id` INTEGER NOT NULL, `dm_firmware_version` TEXT, `dm_firmware_build_number` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`vehicle_id`) REFERENCES `vehicles`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // ride_id has no FOREIGN KEY clause, so rows may carry ride ids with no matching ride, and
        // g expects an empty foreign-key set for this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `achiv_speed_points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ride_id` INTEGER NOT NULL, `time_stamp` TEXT, `speed` REAL NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL)");
        // The widest table without any foreign key: ride_id and biker_id are plain required
        // integers, and flags such as is_synced and is_ride_stopped are stored as INTEGER NOT
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `request_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ride_id` INTEGER NOT NULL, `biker_id` INTEGER NOT NULL, `ride_type` INTEGER NOT NULL, `is_ride_stopped` INTEGER NOT NULL, `created_time` TEXT, `started_time` TEXT, `stopped_time` TEXT, `request_type` INTEGER NOT NULL, `request_body` TEXT, `planned` INTEGER NOT NULL, `is_synced` INTEGER NOT NULL, `place_holder` TEXT, `ride_title` TEXT, `epoch_time` INTEGER NOT NULL, `file_name` TEXT, `bike_vin` TEXT, `encoded_polyline` TEXT, `start_location` TEXT, `end_location` TEXT, `bike_model_img` TEXT)");
        // AUTOINCREMENT id, a required ride_id with no FOREIGN KEY clause, and a nullable details
        // text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ride_members` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ride_id` INTEGER NOT NULL, `details` TEXT)");
        // A unique index on id, which is already the primary key. g expects exactly this index
        // under the name index_ride_members_id, so dropping it here without changing the check
        // would make the check fail.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ride_members_id` ON `ride_members` (`id`)");
        // A third table tied to biker through biker_id. Token and password columns are nullable
        // TEXT, and the two is_ flags are required integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `biker_account_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `biker_id` INTEGER NOT NULL, `fcm_token` TEXT, `account_type` TEXT, `bearer_token` TEXT, `is_cmregistration_skipped` INTEGER NOT NULL, `is_relogin_required` INTEGER NOT NULL, `login_type` TEXT, `nav_event_subscription_token` TEXT, `navigation_token` TEXT, `password` TEXT, `progress_response` TEXT, `session_uri` TEXT, `sn_access_token` TEXT, `user_name` TEXT, FOREIGN KEY(`biker_id`) REFERENCES `biker`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // An AUTOINCREMENT id plus required integer flags and two required REAL columns,
        // countryLat and countryLang; the code and format columns may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppSettings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `avoidFerries` INTEGER NOT NULL, `avoidMotorways` INTEGER NOT NULL, `isMute` INTEGER NOT NULL, `isAudioNavAlertMute` INTEGER NOT NULL, `currentrideIsMute` INTEGER NOT NULL, `currentrideIsStarted` INTEGER NOT NULL, `currentrideIsResumed` INTEGER NOT NULL, `currentrideIsPaused` INTEGER NOT NULL, `satelliteView` INTEGER NOT NULL, `avoidTollRoads` INTEGER NOT NULL, `countryCode` TEXT, `countryIdentifier` TEXT, `countryLat` REAL NOT NULL, `countryLang` REAL NOT NULL, `currencyCode` TEXT, `is24Format` INTEGER NOT NULL, `dateFormat` TEXT, `units` INTEGER NOT NULL, `languageCode` TEXT, `fuelConsumptionUnit` INTEGER NOT NULL)");
        // Keyed by id without AUTOINCREMENT. The three isChecked flags are required; every text
        // column may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile_data` (`id` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `callSign` TEXT, `dateOfBirth` TEXT, `country` TEXT, `gender` TEXT, `isCheckedLoc` INTEGER NOT NULL, `isCheckedProfile` INTEGER NOT NULL, `isCheckedLogs` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The smallest table: an AUTOINCREMENT id with nullable company and model.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vehicles_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `company` TEXT, `model` TEXT)");
        // Keyed by the text column vin, not by id, so at most one row exists per VIN. id is a
        // required integer that is not unique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bike_details` (`vin` TEXT NOT NULL, `id` INTEGER NOT NULL, `bike_make` TEXT, `bike_model` TEXT, `bike_specification` TEXT, `bike_year` TEXT, `bike_type` TEXT, `bike_img_url` TEXT, `bike_range_to_empty_unit` INTEGER NOT NULL, `bike_mileage_unit` INTEGER NOT NULL, `bike_service_distance_unit` INTEGER NOT NULL, `bike_distance_unit` INTEGER NOT NULL, `bike_pressure_unit` INTEGER NOT NULL, `bike_temp_unit` INTEGER NOT NULL, `bike_speed_unit` INTEGER NOT NULL, `bike_language_set` TEXT, `is_bike_added_manually` INTEGER NOT NULL, `is_bike_connected` INTEGER NOT NULL, `is_bt_supported` INTEGER NOT NULL, `bike_connected_time` INTEGER NOT NULL, `bike_selected_time` INTEGER NOT NULL, `bike_add_method` INTEGER NOT NULL, PRIMARY KEY(`vin`))");
        // One row per VIN, holding a required speed, its unit and an update time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bike_speed` (`id` INTEGER NOT NULL, `vin` TEXT NOT NULL, `bike_speed` REAL NOT NULL, `bike_speed_unit` INTEGER NOT NULL, `speed_update_time` INTEGER NOT NULL, PRIMARY KEY(`vin`))");
        // One row per VIN with required front and rear tyre pressure and temperature values and
        // their update time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bike_tpms` (`id` INTEGER NOT NULL, `vin` TEXT NOT NULL, `bike_tyre_pressure_front` INTEGER NOT NULL, `bike_tyre_pressure_rear` INTEGER NOT NULL, `bike_tyre_temp_front` INTEGER NOT NULL, `bike_tyre_temp_rear` INTEGER NOT NULL, `tpms_update_time` INTEGER NOT NULL, PRIMARY KEY(`vin`))");
        // One row per VIN; bike_mileage is REAL and mileage_update_time is an integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bike_mileage` (`id` INTEGER NOT NULL, `vin` TEXT NOT NULL, `bike_mileage` REAL NOT NULL, `mileage_update_time` INTEGER NOT NULL, PRIMARY KEY(`vin`))");
        // One row per VIN carrying two readings, range to empty and fuel level, each with its own
        // update time column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bike_range_to_empty` (`id` INTEGER NOT NULL, `vin` TEXT NOT NULL, `bike_range_to_empty` REAL NOT NULL, `range_to_empty_update_time` INTEGER NOT NULL, `bike_fuel_level` INTEGER NOT NULL, `fuel_level_update_time` INTEGER NOT NULL, PRIMARY KEY(`vin`))");
        // One row per VIN; recall_status and update_time are required, and the three document
        // columns may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bike_documents` (`id` INTEGER NOT NULL, `vin` TEXT NOT NULL, `recall_status` INTEGER NOT NULL, `owner_manual` TEXT, `service_history` TEXT, `service_bulletin` TEXT, `update_time` INTEGER NOT NULL, PRIMARY KEY(`vin`))");
        // One row per VIN. servic_update_time is spelled as written, and g checks that exact
        // spelling.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bike_info` (`id` INTEGER NOT NULL, `vin` TEXT NOT NULL, `serviceDueDistance` REAL NOT NULL, `serviceDueDay` INTEGER NOT NULL, `serviceDueMonth` INTEGER NOT NULL, `serviceDueYear` INTEGER NOT NULL, `servic_update_time` INTEGER NOT NULL, `odoDistance` REAL NOT NULL, `odo_update_time` INTEGER NOT NULL, `ride_mode` INTEGER NOT NULL, `bike_preload_setting` INTEGER NOT NULL, `bike_damping_setting` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`vin`))");
        // Keyed by the text column bt_device_add, so each device address has at most one row;
        // every status and time column is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bt_device_details` (`bt_device_add` TEXT NOT NULL, `bt_device_name` TEXT, `bt_connection_status` INTEGER NOT NULL, `spp_connection_status` INTEGER NOT NULL, `connect_attempt_time_stamp` INTEGER NOT NULL, `connected_time_stamp` INTEGER NOT NULL, `disconnected_time_stamp` INTEGER NOT NULL, PRIMARY KEY(`bt_device_add`))");
        // AUTOINCREMENT id. Unlike the per-VIN tables, vin here may be NULL and is not unique, so
        // one VIN can appear in many rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `auto_mapping` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vin` TEXT, `biker_id` INTEGER NOT NULL, `bike_add_method` INTEGER NOT NULL, `device_mapping_reason` TEXT, `mapping_time` TEXT)");
        // room_master_table is not in f(), the DELETE list or the DROP list, so d() and the drop
        // method both leave it in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 means running this again overwrites the single row
        // instead of failing on the key. The literal written here is identical to the first of the
        // two strings passed to the constructor after this callback.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd1ea644a52880035568cfd4514bfdabb')");
      }

      // Drops all 25 tables with IF EXISTS, so tables that are already missing do not cause an
      // error, then passes the handle to each element of h. room_master_table and the two indexes
      // are not named here; SQLite drops an index together with its table.
      @Override
      public void b(a.t.a.b_2 _db) {
        // Drops follow the same order as the CREATE statements and f().
        _db.execSQL("DROP TABLE IF EXISTS `data_packet`");
        _db.execSQL("DROP TABLE IF EXISTS `ride_stats`");
        _db.execSQL("DROP TABLE IF EXISTS `location_table`");
        _db.execSQL("DROP TABLE IF EXISTS `rides`");
        _db.execSQL("DROP TABLE IF EXISTS `biker`");
        _db.execSQL("DROP TABLE IF EXISTS `vehicles`");
        _db.execSQL("DROP TABLE IF EXISTS `way_points`");
        _db.execSQL("DROP TABLE IF EXISTS `phone_details`");
        _db.execSQL("DROP TABLE IF EXISTS `display_module`");
        _db.execSQL("DROP TABLE IF EXISTS `achiv_speed_points`");
        _db.execSQL("DROP TABLE IF EXISTS `request_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `ride_members`");
        _db.execSQL("DROP TABLE IF EXISTS `biker_account_details`");
        _db.execSQL("DROP TABLE IF EXISTS `AppSettings`");
        _db.execSQL("DROP TABLE IF EXISTS `profile_data`");
        _db.execSQL("DROP TABLE IF EXISTS `vehicles_list`");
        _db.execSQL("DROP TABLE IF EXISTS `bike_details`");
        _db.execSQL("DROP TABLE IF EXISTS `bike_speed`");
        _db.execSQL("DROP TABLE IF EXISTS `bike_tpms`");
        _db.execSQL("DROP TABLE IF EXISTS `bike_mileage`");
        _db.execSQL("DROP TABLE IF EXISTS `bike_range_to_empty`");
        _db.execSQL("DROP TABLE IF EXISTS `bike_documents`");
        _db.execSQL("DROP TABLE IF EXISTS `bike_info`");
        _db.execSQL("DROP TABLE IF EXISTS `bt_device_details`");
        // Last drop; the h loop below runs only after every table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `auto_mapping`");
        // h may be null; in that case only the tables are dropped.
        if (MeldaNiaRoomDataBase_Impl.this.h != null) {
          // The size is read once before the loop, and the elements are visited by index from 0 to
          // size minus 1, in list order.
          int _size = MeldaNiaRoomDataBase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            // Each element gets b with the same handle, after all drops have finished.
            MeldaNiaRoomDataBase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      // Does no SQL of its own; it only passes the handle to a on each element of h, when h is not
      // null.
      @Override
      protected void c(a.t.a.b_2 _db) {
        if (MeldaNiaRoomDataBase_Impl.this.h != null) {
          int _size = MeldaNiaRoomDataBase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            MeldaNiaRoomDataBase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      // Runs the steps in a fixed order: store the handle in a_5, switch foreign keys on, call
      // this.a, then call c on each element of h. Everything after the first step can therefore
      // rely on a_5 already holding this handle.
      @Override
      public void d(a.t.a.b_2 _db) {
        // Stored before anything else, so this.a and the h elements below run with a_5 already
        // set.
        MeldaNiaRoomDataBase_Impl.this.a_5 = _db;
        // SQLite starts each connection with foreign-key enforcement off, so it is switched on
        // every time this method runs. Without it, the REFERENCES clauses on way_points,
        // phone_details, display_module and biker_account_details would not be enforced.
        _db.execSQL("PRAGMA foreign_keys = ON");
        MeldaNiaRoomDataBase_Impl.this.a(_db);
        // When h is null, the open steps stop after this.a.
        if (MeldaNiaRoomDataBase_Impl.this.h != null) {
          int _size = MeldaNiaRoomDataBase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            // c is called on each element in list order, with the same handle that was stored in
            // a_5.
            MeldaNiaRoomDataBase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      // Left empty; nothing runs here.
      @Override
      public void e(a.t.a.b_2 _db) {
      }

      // Passes the handle straight to androidx.room.u.c_2.a and does nothing else.
      @Override
      public void f(a.t.a.b_2 _db) {
        androidx.room.u.c_2.a(_db);
      }

      // Checks the 25 tables in the same order as the CREATE statements. For each table it builds
      // an expected description from a column map, a foreign-key set and an index set, reads the
      // found one from _db by table name, and compares the two with equals. The first mismatch
      // returns at once with false and a message, so only one table is reported and the later ones
      // are not checked.
      @Override
      protected androidx.room.l.b_2 g(a.t.a.b_2 _db) {
        // The map capacity equals the column count, 3 for data_packet. It only presizes the map
        // and is not a limit.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsdata_packet = new HashMap<String, androidx.room.u.e_2.a_2>(3);
        // In each column entry the boolean is true exactly where the CREATE statement says NOT
        // NULL, and the integer after it is 1 for the primary-key column and 0 for all others. For
        // example, packetID, declared INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, gets true and 1,
        // while rideID, declared INTEGER NOT NULL, gets true and 0.
        _columnsdata_packet.put("packetID", new androidx.room.u.e_2.a_2("packetID", "INTEGER", true, 1, null, 1));
        _columnsdata_packet.put("rideID", new androidx.room.u.e_2.a_2("rideID", "INTEGER", true, 0, null, 1));
        // packet is the only nullable column in data_packet, matching the bare BLOB in its CREATE
        // statement.
        _columnsdata_packet.put("packet", new androidx.room.u.e_2.a_2("packet", "BLOB", false, 0, null, 1));
        // Empty because data_packet declares no FOREIGN KEY; an extra key in the found table would
        // make the comparison fail.
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysdata_packet = new HashSet<androidx.room.u.e_2.b_2>(0);
        // Empty because no index is created on data_packet.
        final HashSet<androidx.room.u.e_2.d_2> _indicesdata_packet = new HashSet<androidx.room.u.e_2.d_2>(0);
        // The expected description combines the table name, the three columns and the two empty
        // sets built above.
        final androidx.room.u.e_2 _infodata_packet = new androidx.room.u.e_2("data_packet", _columnsdata_packet, _foreignKeysdata_packet, _indicesdata_packet);
        // The found description, read from _db for the same table name; it is what the message
        // labels Found.
        final androidx.room.u.e_2 _existingdata_packet = androidx.room.u.e_2.a(_db, "data_packet");
        // Any difference in columns, types, nullability, key position, foreign keys or indexes
        // sends g back with false here, before any later table is checked.
        if (! _infodata_packet.equals(_existingdata_packet)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions on separate lines, so both can be compared directly.
          return new androidx.room.l.b_2(false, "data_packet(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.PacketDataEntity).\n"
                  + " Expected:\n" + _infodata_packet + "\n"
                  + " Found:\n" + _existingdata_packet);
        }
        // Capacity 26 equals the ride_stats column count. Example: if an existing ride_stats table
        // lacks bike_image, the found description differs, g returns false naming RideStatsEntity,
        // and location_table onward is not checked.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsride_stats = new HashMap<String, androidx.room.u.e_2.a_2>(26);
        _columnsride_stats.put("rideID", new androidx.room.u.e_2.a_2("rideID", "INTEGER", true, 1, null, 1));
        _columnsride_stats.put("title", new androidx.room.u.e_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsride_stats.put("startDate", new androidx.room.u.e_2.a_2("startDate", "TEXT", false, 0, null, 1));
        _columnsride_stats.put("distanceTravelled", new androidx.room.u.e_2.a_2("distanceTravelled", "REAL", false, 0, null, 1));
        _columnsride_stats.put("travelledTime", new androidx.room.u.e_2.a_2("travelledTime", "REAL", false, 0, null, 1));
        _columnsride_stats.put("stickerOne", new androidx.room.u.e_2.a_2("stickerOne", "TEXT", false, 0, null, 1));
        _columnsride_stats.put("stickerTwo", new androidx.room.u.e_2.a_2("stickerTwo", "TEXT", false, 0, null, 1));
        _columnsride_stats.put("stickerThree", new androidx.room.u.e_2.a_2("stickerThree", "TEXT", false, 0, null, 1));
        // page is one of only three required columns in ride_stats, together with rideID,
        // seconds_since_epoch and ride_in_progress.
        _columnsride_stats.put("page", new androidx.room.u.e_2.a_2("page", "INTEGER", true, 0, null, 1));
        _columnsride_stats.put("seconds_since_epoch", new androidx.room.u.e_2.a_2("seconds_since_epoch", "INTEGER", true, 0, null, 1));
        _columnsride_stats.put("ride_in_progress", new androidx.room.u.e_2.a_2("ride_in_progress", "INTEGER", true, 0, null, 1));
        _columnsride_stats.put("bike_vin", new androidx.room.u.e_2.a_2("bike_vin", "TEXT", false, 0, null, 1));
        _columnsride_stats.put("encoded_route_polyline", new androidx.room.u.e_2.a_2("encoded_route_polyline", "TEXT", false, 0, null, 1));
        _columnsride_stats.put("start_location", new androidx.room.u.e_2.a_2("start_location", "TEXT", false, 0, null, 1));
        _columnsride_stats.put("end_location", new androidx.room.u.e_2.a_2("end_location", "TEXT", false, 0, null, 1));
        _columnsride_stats.put("bike_image", new androidx.room.u.e_2.a_2("bike_image", "TEXT", false, 0, null, 1));
        // locationID is nullable and not a key here, unlike in location_table, where it is the NOT
        // NULL primary key.
        _columnsride_stats.put("locationID", new androidx.room.u.e_2.a_2("locationID", "INTEGER", false, 0, null, 1));
        _columnsride_stats.put("ride_number", new androidx.room.u.e_2.a_2("ride_number", "INTEGER", false, 0, null, 1));
        _columnsride_stats.put("mTime", new androidx.room.u.e_2.a_2("mTime", "INTEGER", false, 0, null, 1));
        _columnsride_stats.put("mElapsedRealtimeNanos", new androidx.room.u.e_2.a_2("mElapsedRealtimeNanos", "INTEGER", false, 0, null, 1));
        _columnsride_stats.put("mLatitude", new androidx.room.u.e_2.a_2("mLatitude", "REAL", false, 0, null, 1));
        _columnsride_stats.put("mLongitude", new androidx.room.u.e_2.a_2("mLongitude", "REAL", false, 0, null, 1));
        _columnsride_stats.put("mAltitude", new androidx.room.u.e_2.a_2("mAltitude", "REAL", false, 0, null, 1));
        _columnsride_stats.put("mSpeed", new androidx.room.u.e_2.a_2("mSpeed", "REAL", false, 0, null, 1));
        _columnsride_stats.put("mBearing", new androidx.room.u.e_2.a_2("mBearing", "REAL", false, 0, null, 1));
        _columnsride_stats.put("mAccuracy", new androidx.room.u.e_2.a_2("mAccuracy", "REAL", false, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysride_stats = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesride_stats = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _inforide_stats = new androidx.room.u.e_2("ride_stats", _columnsride_stats, _foreignKeysride_stats, _indicesride_stats);
        final androidx.room.u.e_2 _existingride_stats = androidx.room.u.e_2.a(_db, "ride_stats");
        if (! _inforide_stats.equals(_existingride_stats)) {
          return new androidx.room.l.b_2(false, "ride_stats(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity).\n"
                  + " Expected:\n" + _inforide_stats + "\n"
                  + " Found:\n" + _existingride_stats);
        }
        // Ten columns, every one NOT NULL, so every entry carries true; only locationID has 1.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnslocation_table = new HashMap<String, androidx.room.u.e_2.a_2>(10);
        _columnslocation_table.put("locationID", new androidx.room.u.e_2.a_2("locationID", "INTEGER", true, 1, null, 1));
        _columnslocation_table.put("ride_number", new androidx.room.u.e_2.a_2("ride_number", "INTEGER", true, 0, null, 1));
        _columnslocation_table.put("mTime", new androidx.room.u.e_2.a_2("mTime", "INTEGER", true, 0, null, 1));
        _columnslocation_table.put("mElapsedRealtimeNanos", new androidx.room.u.e_2.a_2("mElapsedRealtimeNanos", "INTEGER", true, 0, null, 1));
        _columnslocation_table.put("mLatitude", new androidx.room.u.e_2.a_2("mLatitude", "REAL", true, 0, null, 1));
        _columnslocation_table.put("mLongitude", new androidx.room.u.e_2.a_2("mLongitude", "REAL", true, 0, null, 1));
        _columnslocation_table.put("mAltitude", new androidx.room.u.e_2.a_2("mAltitude", "REAL", true, 0, null, 1));
        _columnslocation_table.put("mSpeed", new androidx.room.u.e_2.a_2("mSpeed", "REAL", true, 0, null, 1));
        _columnslocation_table.put("mBearing", new androidx.room.u.e_2.a_2("mBearing", "REAL", true, 0, null, 1));
        _columnslocation_table.put("mAccuracy", new androidx.room.u.e_2.a_2("mAccuracy", "REAL", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeyslocation_table = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indiceslocation_table = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infolocation_table = new androidx.room.u.e_2("location_table", _columnslocation_table, _foreignKeyslocation_table, _indiceslocation_table);
        final androidx.room.u.e_2 _existinglocation_table = androidx.room.u.e_2.a(_db, "location_table");
        if (! _infolocation_table.equals(_existinglocation_table)) {
          return new androidx.room.l.b_2(false, "location_table(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity).\n"
                  + " Expected:\n" + _infolocation_table + "\n"
                  + " Found:\n" + _existinglocation_table);
        }
        // Capacity 47 equals the rides column count. Of these columns, only id has 1.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsrides = new HashMap<String, androidx.room.u.e_2.a_2>(47);
        _columnsrides.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsrides.put("ride_id", new androidx.room.u.e_2.a_2("ride_id", "INTEGER", true, 0, null, 1));
        _columnsrides.put("title", new androidx.room.u.e_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsrides.put("distance", new androidx.room.u.e_2.a_2("distance", "INTEGER", true, 0, null, 1));
        _columnsrides.put("duration", new androidx.room.u.e_2.a_2("duration", "INTEGER", true, 0, null, 1));
        _columnsrides.put("difficulty_level", new androidx.room.u.e_2.a_2("difficulty_level", "INTEGER", true, 0, null, 1));
        _columnsrides.put("start_location", new androidx.room.u.e_2.a_2("start_location", "TEXT", false, 0, null, 1));
        _columnsrides.put("end_location", new androidx.room.u.e_2.a_2("end_location", "TEXT", false, 0, null, 1));
        _columnsrides.put("start_date", new androidx.room.u.e_2.a_2("start_date", "TEXT", false, 0, null, 1));
        _columnsrides.put("finish_date", new androidx.room.u.e_2.a_2("finish_date", "TEXT", false, 0, null, 1));
        _columnsrides.put("way_points", new androidx.room.u.e_2.a_2("way_points", "TEXT", false, 0, null, 1));
        _columnsrides.put("date_created", new androidx.room.u.e_2.a_2("date_created", "TEXT", false, 0, null, 1));
        _columnsrides.put("admin_biker_id", new androidx.room.u.e_2.a_2("admin_biker_id", "INTEGER", true, 0, null, 1));
        _columnsrides.put("users_capacity", new androidx.room.u.e_2.a_2("users_capacity", "INTEGER", true, 0, null, 1));
        _columnsrides.put("users_following", new androidx.room.u.e_2.a_2("users_following", "INTEGER", true, 0, null, 1));
        _columnsrides.put("users_joined", new androidx.room.u.e_2.a_2("users_joined", "INTEGER", true, 0, null, 1));
        _columnsrides.put("image_map", new androidx.room.u.e_2.a_2("image_map", "TEXT", false, 0, null, 1));
        _columnsrides.put("date_started", new androidx.room.u.e_2.a_2("date_started", "TEXT", false, 0, null, 1));
        _columnsrides.put("date_finished", new androidx.room.u.e_2.a_2("date_finished", "TEXT", false, 0, null, 1));
        _columnsrides.put("date_cancelled", new androidx.room.u.e_2.a_2("date_cancelled", "TEXT", false, 0, null, 1));
        _columnsrides.put("status", new androidx.room.u.e_2.a_2("status", "INTEGER", true, 0, null, 1));
        _columnsrides.put("photo_icon", new androidx.room.u.e_2.a_2("photo_icon", "TEXT", false, 0, null, 1));
        _columnsrides.put("biker_group_id", new androidx.room.u.e_2.a_2("biker_group_id", "INTEGER", true, 0, null, 1));
        _columnsrides.put("biker_id", new androidx.room.u.e_2.a_2("biker_id", "INTEGER", true, 0, null, 1));
        _columnsrides.put("parent_ride_id", new androidx.room.u.e_2.a_2("parent_ride_id", "INTEGER", true, 0, null, 1));
        _columnsrides.put("description", new androidx.room.u.e_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsrides.put("round_trip", new androidx.room.u.e_2.a_2("round_trip", "INTEGER", true, 0, null, 1));
        _columnsrides.put("planned", new androidx.room.u.e_2.a_2("planned", "INTEGER", true, 0, null, 1));
        _columnsrides.put("tags", new androidx.room.u.e_2.a_2("tags", "TEXT", false, 0, null, 1));
        _columnsrides.put("milestone_distance", new androidx.room.u.e_2.a_2("milestone_distance", "INTEGER", true, 0, null, 1));
        _columnsrides.put("public_ride", new androidx.room.u.e_2.a_2("public_ride", "INTEGER", true, 0, null, 1));
        _columnsrides.put("system_ride", new androidx.room.u.e_2.a_2("system_ride", "INTEGER", true, 0, null, 1));
        _columnsrides.put("template_ride", new androidx.room.u.e_2.a_2("template_ride", "INTEGER", true, 0, null, 1));
        _columnsrides.put("background_image", new androidx.room.u.e_2.a_2("background_image", "TEXT", false, 0, null, 1));
        _columnsrides.put("zone_offset", new androidx.room.u.e_2.a_2("zone_offset", "TEXT", false, 0, null, 1));
        _columnsrides.put("locked_at", new androidx.room.u.e_2.a_2("locked_at", "TEXT", false, 0, null, 1));
        _columnsrides.put("locked_by", new androidx.room.u.e_2.a_2("locked_by", "INTEGER", true, 0, null, 1));
        _columnsrides.put("biker_status", new androidx.room.u.e_2.a_2("biker_status", "INTEGER", true, 0, null, 1));
        _columnsrides.put("seconds_since_epoch", new androidx.room.u.e_2.a_2("seconds_since_epoch", "INTEGER", true, 0, null, 1));
        _columnsrides.put("admin_biker_profile_image_url", new androidx.room.u.e_2.a_2("admin_biker_profile_image_url", "TEXT", false, 0, null, 1));
        _columnsrides.put("biker_date_started", new androidx.room.u.e_2.a_2("biker_date_started", "TEXT", false, 0, null, 1));
        _columnsrides.put("type", new androidx.room.u.e_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsrides.put("tbt_compressed", new androidx.room.u.e_2.a_2("tbt_compressed", "BLOB", false, 0, null, 1));
        _columnsrides.put("route_compressed", new androidx.room.u.e_2.a_2("route_compressed", "BLOB", false, 0, null, 1));
        _columnsrides.put("bike_vin", new androidx.room.u.e_2.a_2("bike_vin", "TEXT", false, 0, null, 1));
        _columnsrides.put("biker_date_finished", new androidx.room.u.e_2.a_2("biker_date_finished", "TEXT", false, 0, null, 1));
        _columnsrides.put("bike_model_image", new androidx.room.u.e_2.a_2("bike_model_image", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysrides = new HashSet<androidx.room.u.e_2.b_2>(0);
        // The index set has one entry because rides has one explicit index.
        final HashSet<androidx.room.u.e_2.d_2> _indicesrides = new HashSet<androidx.room.u.e_2.d_2>(1);
        // Matches the CREATE UNIQUE INDEX on ride_id in name, uniqueness and column list; renaming
        // either side alone makes the check fail.
        _indicesrides.add(new androidx.room.u.e_2.d_2("index_rides_ride_id", true, Arrays.asList("ride_id")));
        final androidx.room.u.e_2 _inforides = new androidx.room.u.e_2("rides", _columnsrides, _foreignKeysrides, _indicesrides);
        final androidx.room.u.e_2 _existingrides = androidx.room.u.e_2.a(_db, "rides");
        if (! _inforides.equals(_existingrides)) {
          return new androidx.room.l.b_2(false, "rides(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity).\n"
                  + " Expected:\n" + _inforides + "\n"
                  + " Found:\n" + _existingrides);
        }
        // Capacity 43 equals the biker column count; id is the only entry with 1.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsbiker = new HashMap<String, androidx.room.u.e_2.a_2>(43);
        _columnsbiker.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsbiker.put("firstName", new androidx.room.u.e_2.a_2("firstName", "TEXT", false, 0, null, 1));
        _columnsbiker.put("middleName", new androidx.room.u.e_2.a_2("middleName", "TEXT", false, 0, null, 1));
        _columnsbiker.put("lastName", new androidx.room.u.e_2.a_2("lastName", "TEXT", false, 0, null, 1));
        _columnsbiker.put("callSign", new androidx.room.u.e_2.a_2("callSign", "TEXT", false, 0, null, 1));
        _columnsbiker.put("country", new androidx.room.u.e_2.a_2("country", "TEXT", false, 0, null, 1));
        _columnsbiker.put("dob", new androidx.room.u.e_2.a_2("dob", "TEXT", false, 0, null, 1));
        _columnsbiker.put("Male", new androidx.room.u.e_2.a_2("Male", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("Female", new androidx.room.u.e_2.a_2("Female", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("Other", new androidx.room.u.e_2.a_2("Other", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("IsLocationChecked", new androidx.room.u.e_2.a_2("IsLocationChecked", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("IsPersonalInfoChecked", new androidx.room.u.e_2.a_2("IsPersonalInfoChecked", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("IsLogsChecked", new androidx.room.u.e_2.a_2("IsLogsChecked", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("IsBikerChecked", new androidx.room.u.e_2.a_2("IsBikerChecked", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("accessLevel", new androidx.room.u.e_2.a_2("accessLevel", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("occupation", new androidx.room.u.e_2.a_2("occupation", "TEXT", false, 0, null, 1));
        _columnsbiker.put("phone_mobile1", new androidx.room.u.e_2.a_2("phone_mobile1", "TEXT", false, 0, null, 1));
        _columnsbiker.put("email1", new androidx.room.u.e_2.a_2("email1", "TEXT", false, 0, null, 1));
        _columnsbiker.put("shareLocation", new androidx.room.u.e_2.a_2("shareLocation", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("otpVerified", new androidx.room.u.e_2.a_2("otpVerified", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("profileImageUrl", new androidx.room.u.e_2.a_2("profileImageUrl", "TEXT", false, 0, null, 1));
        _columnsbiker.put("backgroundImageUrl", new androidx.room.u.e_2.a_2("backgroundImageUrl", "TEXT", false, 0, null, 1));
        _columnsbiker.put("email1Verified", new androidx.room.u.e_2.a_2("email1Verified", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("bloodGroup", new androidx.room.u.e_2.a_2("bloodGroup", "TEXT", false, 0, null, 1));
        _columnsbiker.put("address", new androidx.room.u.e_2.a_2("address", "TEXT", false, 0, null, 1));
        _columnsbiker.put("licenseNumber", new androidx.room.u.e_2.a_2("licenseNumber", "TEXT", false, 0, null, 1));
        _columnsbiker.put("licenseIssued", new androidx.room.u.e_2.a_2("licenseIssued", "TEXT", false, 0, null, 1));
        _columnsbiker.put("license_valid_till", new androidx.room.u.e_2.a_2("license_valid_till", "TEXT", false, 0, null, 1));
        _columnsbiker.put("emergency_contact", new androidx.room.u.e_2.a_2("emergency_contact", "TEXT", false, 0, null, 1));
        _columnsbiker.put("photoProfile", new androidx.room.u.e_2.a_2("photoProfile", "TEXT", false, 0, null, 1));
        _columnsbiker.put("photo_background", new androidx.room.u.e_2.a_2("photo_background", "TEXT", false, 0, null, 1));
        _columnsbiker.put("user_id", new androidx.room.u.e_2.a_2("user_id", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("default_vehicle_id", new androidx.room.u.e_2.a_2("default_vehicle_id", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("auth_method", new androidx.room.u.e_2.a_2("auth_method", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("facebook_metadata", new androidx.room.u.e_2.a_2("facebook_metadata", "TEXT", false, 0, null, 1));
        _columnsbiker.put("gplus_metadata", new androidx.room.u.e_2.a_2("gplus_metadata", "TEXT", false, 0, null, 1));
        _columnsbiker.put("twitter_metadata", new androidx.room.u.e_2.a_2("twitter_metadata", "TEXT", false, 0, null, 1));
        _columnsbiker.put("cm_paired", new androidx.room.u.e_2.a_2("cm_paired", "INTEGER", true, 0, null, 1));
        _columnsbiker.put("tags", new androidx.room.u.e_2.a_2("tags", "TEXT", false, 0, null, 1));
        _columnsbiker.put("zone_offset", new androidx.room.u.e_2.a_2("zone_offset", "TEXT", false, 0, null, 1));
        _columnsbiker.put("notification_settings", new androidx.room.u.e_2.a_2("notification_settings", "TEXT", false, 0, null, 1));
        _columnsbiker.put("gender", new androidx.room.u.e_2.a_2("gender", "TEXT", false, 0, null, 1));
        _columnsbiker.put("years_of_riding", new androidx.room.u.e_2.a_2("years_of_riding", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysbiker = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesbiker = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infobiker = new androidx.room.u.e_2("biker", _columnsbiker, _foreignKeysbiker, _indicesbiker);
        final androidx.room.u.e_2 _existingbiker = androidx.room.u.e_2.a(_db, "biker");
        if (! _infobiker.equals(_existingbiker)) {
          return new androidx.room.l.b_2(false, "biker(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity).\n"
                  + " Expected:\n" + _infobiker + "\n"
                  + " Found:\n" + _existingbiker);
        }
        // Capacity 20 equals the vehicles column count.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsvehicles = new HashMap<String, androidx.room.u.e_2.a_2>(20);
        _columnsvehicles.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsvehicles.put("company", new androidx.room.u.e_2.a_2("company", "TEXT", false, 0, null, 1));
        _columnsvehicles.put("model", new androidx.room.u.e_2.a_2("model", "TEXT", false, 0, null, 1));
        _columnsvehicles.put("nick_name", new androidx.room.u.e_2.a_2("nick_name", "TEXT", false, 0, null, 1));
        _columnsvehicles.put("make", new androidx.room.u.e_2.a_2("make", "INTEGER", true, 0, null, 1));
        _columnsvehicles.put("odometer_reading", new androidx.room.u.e_2.a_2("odometer_reading", "INTEGER", true, 0, null, 1));
        _columnsvehicles.put("date_added", new androidx.room.u.e_2.a_2("date_added", "TEXT", false, 0, null, 1));
        _columnsvehicles.put("servicing_details", new androidx.room.u.e_2.a_2("servicing_details", "TEXT", false, 0, null, 1));
        _columnsvehicles.put("fuel_details", new androidx.room.u.e_2.a_2("fuel_details", "TEXT", false, 0, null, 1));
        _columnsvehicles.put("device_id", new androidx.room.u.e_2.a_2("device_id", "INTEGER", true, 0, null, 1));
        _columnsvehicles.put("biker_id", new androidx.room.u.e_2.a_2("biker_id", "INTEGER", true, 0, null, 1));
        _columnsvehicles.put("tags", new androidx.room.u.e_2.a_2("tags", "TEXT", false, 0, null, 1));
        _columnsvehicles.put("registration_date", new androidx.room.u.e_2.a_2("registration_date", "TEXT", false, 0, null, 1));
        _columnsvehicles.put("lost", new androidx.room.u.e_2.a_2("lost", "INTEGER", true, 0, null, 1));
        _columnsvehicles.put("lost_at", new androidx.room.u.e_2.a_2("lost_at", "TEXT", false, 0, null, 1));
        _columnsvehicles.put("is_cm_registered", new androidx.room.u.e_2.a_2("is_cm_registered", "INTEGER", true, 0, null, 1));
        _columnsvehicles.put("cm_serial_number", new androidx.room.u.e_2.a_2("cm_serial_number", "TEXT", false, 0, null, 1));
        _columnsvehicles.put("is_dm_mapped", new androidx.room.u.e_2.a_2("is_dm_mapped", "INTEGER", true, 0, null, 1));
        _columnsvehicles.put("dm_serial_number", new androidx.room.u.e_2.a_2("dm_serial_number", "TEXT", false, 0, null, 1));
        _columnsvehicles.put("is_virtual_cm", new androidx.room.u.e_2.a_2("is_virtual_cm", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysvehicles = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesvehicles = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infovehicles = new androidx.room.u.e_2("vehicles", _columnsvehicles, _foreignKeysvehicles, _indicesvehicles);
        final androidx.room.u.e_2 _existingvehicles = androidx.room.u.e_2.a(_db, "vehicles");
        if (! _infovehicles.equals(_existingvehicles)) {
          return new androidx.room.l.b_2(false, "vehicles(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.VehiclesEntity).\n"
                  + " Expected:\n" + _infovehicles + "\n"
                  + " Found:\n" + _existingvehicles);
        }
        // Capacity 18 equals the way_points column count.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsway_points = new HashMap<String, androidx.room.u.e_2.a_2>(18);
        _columnsway_points.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsway_points.put("poi_id", new androidx.room.u.e_2.a_2("poi_id", "TEXT", false, 0, null, 1));
        _columnsway_points.put("name", new androidx.room.u.e_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsway_points.put("latitude", new androidx.room.u.e_2.a_2("latitude", "REAL", true, 0, null, 1));
        _columnsway_points.put("longitude", new androidx.room.u.e_2.a_2("longitude", "REAL", true, 0, null, 1));
        _columnsway_points.put("altitude", new androidx.room.u.e_2.a_2("altitude", "REAL", true, 0, null, 1));
        _columnsway_points.put("categories", new androidx.room.u.e_2.a_2("categories", "TEXT", false, 0, null, 1));
        _columnsway_points.put("visited", new androidx.room.u.e_2.a_2("visited", "INTEGER", true, 0, null, 1));
        _columnsway_points.put("skipped", new androidx.room.u.e_2.a_2("skipped", "INTEGER", true, 0, null, 1));
        _columnsway_points.put("route_order", new androidx.room.u.e_2.a_2("route_order", "INTEGER", true, 0, null, 1));
        _columnsway_points.put("types", new androidx.room.u.e_2.a_2("types", "TEXT", false, 0, null, 1));
        _columnsway_points.put("date_added", new androidx.room.u.e_2.a_2("date_added", "TEXT", false, 0, null, 1));
        _columnsway_points.put("date_checked_in", new androidx.room.u.e_2.a_2("date_checked_in", "TEXT", false, 0, null, 1));
        _columnsway_points.put("date_checked_out", new androidx.room.u.e_2.a_2("date_checked_out", "TEXT", false, 0, null, 1));
        _columnsway_points.put("visit_duration", new androidx.room.u.e_2.a_2("visit_duration", "TEXT", false, 0, null, 1));
        _columnsway_points.put("ride_id", new androidx.room.u.e_2.a_2("ride_id", "INTEGER", true, 0, null, 1));
        _columnsway_points.put("visited_time", new androidx.room.u.e_2.a_2("visited_time", "TEXT", false, 0, null, 1));
        _columnsway_points.put("skipped_time", new androidx.room.u.e_2.a_2("skipped_time", "TEXT", false, 0, null, 1));
        // This set holds one foreign key, mirroring the single FOREIGN KEY clause in the
        // way_points CREATE statement.
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysway_points = new HashSet<androidx.room.u.e_2.b_2>(1);
        // Parent table rides, NO ACTION for both update and delete, child column ride_id mapped to
        // parent column ride_id, in the same order as the REFERENCES clause.
        _foreignKeysway_points.add(new androidx.room.u.e_2.b_2("rides", "NO ACTION", "NO ACTION", Arrays.asList("ride_id"), Arrays.asList("ride_id")));
        final HashSet<androidx.room.u.e_2.d_2> _indicesway_points = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infoway_points = new androidx.room.u.e_2("way_points", _columnsway_points, _foreignKeysway_points, _indicesway_points);
        final androidx.room.u.e_2 _existingway_points = androidx.room.u.e_2.a(_db, "way_points");
        if (! _infoway_points.equals(_existingway_points)) {
          return new androidx.room.l.b_2(false, "way_points(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.WaypointsEntity).\n"
                  + " Expected:\n" + _infoway_points + "\n"
                  + " Found:\n" + _existingway_points);
        }
        // Capacity 17 equals the phone_details column count.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsphone_details = new HashMap<String, androidx.room.u.e_2.a_2>(17);
        _columnsphone_details.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsphone_details.put("device_uuid", new androidx.room.u.e_2.a_2("device_uuid", "TEXT", false, 0, null, 1));
        _columnsphone_details.put("os_type", new androidx.room.u.e_2.a_2("os_type", "TEXT", false, 0, null, 1));
        _columnsphone_details.put("make", new androidx.room.u.e_2.a_2("make", "TEXT", false, 0, null, 1));
        _columnsphone_details.put("model", new androidx.room.u.e_2.a_2("model", "TEXT", false, 0, null, 1));
        _columnsphone_details.put("os_version", new androidx.room.u.e_2.a_2("os_version", "TEXT", false, 0, null, 1));
        _columnsphone_details.put("date_registered", new androidx.room.u.e_2.a_2("date_registered", "TEXT", false, 0, null, 1));
        _columnsphone_details.put("date_deregistered", new androidx.room.u.e_2.a_2("date_deregistered", "TEXT", false, 0, null, 1));
        _columnsphone_details.put("os_security_patch_level", new androidx.room.u.e_2.a_2("os_security_patch_level", "TEXT", false, 0, null, 1));
        _columnsphone_details.put("ram", new androidx.room.u.e_2.a_2("ram", "TEXT", false, 0, null, 1));
        _columnsphone_details.put("sku", new androidx.room.u.e_2.a_2("sku", "TEXT", false, 0, null, 1));
        _columnsphone_details.put("resolution", new androidx.room.u.e_2.a_2("resolution", "TEXT", false, 0, null, 1));
        _columnsphone_details.put("extra_data", new androidx.room.u.e_2.a_2("extra_data", "TEXT", false, 0, null, 1));
        _columnsphone_details.put("active", new androidx.room.u.e_2.a_2("active", "INTEGER", true, 0, null, 1));
        _columnsphone_details.put("app_version", new androidx.room.u.e_2.a_2("app_version", "TEXT", false, 0, null, 1));
        _columnsphone_details.put("app_uuid", new androidx.room.u.e_2.a_2("app_uuid", "TEXT", false, 0, null, 1));
        _columnsphone_details.put("biker_id", new androidx.room.u.e_2.a_2("biker_id", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysphone_details = new HashSet<androidx.room.u.e_2.b_2>(1);
        // The child column biker_id points at the parent column biker.id, with NO ACTION on update
        // and delete, as in the CREATE statement.
        _foreignKeysphone_details.add(new androidx.room.u.e_2.b_2("biker", "NO ACTION", "NO ACTION", Arrays.asList("biker_id"), Arrays.asList("id")));
        final HashSet<androidx.room.u.e_2.d_2> _indicesphone_details = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infophone_details = new androidx.room.u.e_2("phone_details", _columnsphone_details, _foreignKeysphone_details, _indicesphone_details);
        final androidx.room.u.e_2 _existingphone_details = androidx.room.u.e_2.a(_db, "phone_details");
        if (! _infophone_details.equals(_existingphone_details)) {
          return new androidx.room.l.b_2(false, "phone_details(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.PhoneDetailsEntity).\n"
                  + " Expected:\n" + _infophone_details + "\n"
                  + " Found:\n" + _existingphone_details);
        }
        // Six columns. display_module is keyed by id without AUTOINCREMENT, so its id entry is the
        // only one with 1.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsdisplay_module = new HashMap<String, androidx.room.u.e_2.a_2>(6);
        _columnsdisplay_module.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsdisplay_module.put("sr_no", new androidx.room.u.e_2.a_2("sr_no", "TEXT", false, 0, null, 1));
        _columnsdisplay_module.put("passcode", new androidx.room.u.e_2.a_2("passcode", "TEXT", false, 0, null, 1));
        _columnsdisplay_module.put("vehicle_id", new androidx.room.u.e_2.a_2("vehicle_id", "INTEGER", true, 0, null, 1));
        _columnsdisplay_module.put("dm_firmware_version", new androidx.room.u.e_2.a_2("dm_firmware_version", "TEXT", false, 0, null, 1));
        _columnsdisplay_module.put("dm_firmware_build_number", new androidx.room.u.e_2.a_2("dm_firmware_build_number", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysdisplay_module = new HashSet<androidx.room.u.e_2.b_2>(1);
        // The child column vehicle_id points at vehicles.id, with NO ACTION on update and delete.
        _foreignKeysdisplay_module.add(new androidx.room.u.e_2.b_2("vehicles", "NO ACTION", "NO ACTION", Arrays.asList("vehicle_id"), Arrays.asList("id")));
        final HashSet<androidx.room.u.e_2.d_2> _indicesdisplay_module = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infodisplay_module = new androidx.room.u.e_2("display_module", _columnsdisplay_module, _foreignKeysdisplay_module, _indicesdisplay_module);
        final androidx.room.u.e_2 _existingdisplay_module = androidx.room.u.e_2.a(_db, "display_module");
        if (! _infodisplay_module.equals(_existingdisplay_module)) {
          return new androidx.room.l.b_2(false, "display_module(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.DisplayModuleEntity).\n"
                  + " Expected:\n" + _infodisplay_module + "\n"
                  + " Found:\n" + _existingdisplay_module);
        }
        // Six columns and no foreign key, even though ride_id is present.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsachiv_speed_points = new HashMap<String, androidx.room.u.e_2.a_2>(6);
        _columnsachiv_speed_points.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsachiv_speed_points.put("ride_id", new androidx.room.u.e_2.a_2("ride_id", "INTEGER", true, 0, null, 1));
        _columnsachiv_speed_points.put("time_stamp", new androidx.room.u.e_2.a_2("time_stamp", "TEXT", false, 0, null, 1));
        _columnsachiv_speed_points.put("speed", new androidx.room.u.e_2.a_2("speed", "REAL", true, 0, null, 1));
        _columnsachiv_speed_points.put("latitude", new androidx.room.u.e_2.a_2("latitude", "REAL", true, 0, null, 1));
        _columnsachiv_speed_points.put("longitude", new androidx.room.u.e_2.a_2("longitude", "REAL", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysachiv_speed_points = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesachiv_speed_points = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infoachiv_speed_points = new androidx.room.u.e_2("achiv_speed_points", _columnsachiv_speed_points, _foreignKeysachiv_speed_points, _indicesachiv_speed_points);
        final androidx.room.u.e_2 _existingachiv_speed_points = androidx.room.u.e_2.a(_db, "achiv_speed_points");
        if (! _infoachiv_speed_points.equals(_existingachiv_speed_points)) {
          return new androidx.room.l.b_2(false, "achiv_speed_points(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.AchivementsSpeedPointsEntity).\n"
                  + " Expected:\n" + _infoachiv_speed_points + "\n"
                  + " Found:\n" + _existingachiv_speed_points);
        }
        // Capacity 21 equals the request_entity column count; both the foreign-key set and the
        // index set below stay empty.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsrequest_entity = new HashMap<String, androidx.room.u.e_2.a_2>(21);
        _columnsrequest_entity.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsrequest_entity.put("ride_id", new androidx.room.u.e_2.a_2("ride_id", "INTEGER", true, 0, null, 1));
        _columnsrequest_entity.put("biker_id", new androidx.room.u.e_2.a_2("biker_id", "INTEGER", true, 0, null, 1));
        _columnsrequest_entity.put("ride_type", new androidx.room.u.e_2.a_2("ride_type", "INTEGER", true, 0, null, 1));
        _columnsrequest_entity.put("is_ride_stopped", new androidx.room.u.e_2.a_2("is_ride_stopped", "INTEGER", true, 0, null, 1));
        _columnsrequest_entity.put("created_time", new androidx.room.u.e_2.a_2("created_time", "TEXT", false, 0, null, 1));
        _columnsrequest_entity.put("started_time", new androidx.room.u.e_2.a_2("started_time", "TEXT", false, 0, null, 1));
        _columnsrequest_entity.put("stopped_time", new androidx.room.u.e_2.a_2("stopped_time", "TEXT", false, 0, null, 1));
        _columnsrequest_entity.put("request_type", new androidx.room.u.e_2.a_2("request_type", "INTEGER", true, 0, null, 1));
        _columnsrequest_entity.put("request_body", new androidx.room.u.e_2.a_2("request_body", "TEXT", false, 0, null, 1));
        _columnsrequest_entity.put("planned", new androidx.room.u.e_2.a_2("planned", "INTEGER", true, 0, null, 1));
        _columnsrequest_entity.put("is_synced", new androidx.room.u.e_2.a_2("is_synced", "INTEGER", true, 0, null, 1));
        _columnsrequest_entity.put("place_holder", new androidx.room.u.e_2.a_2("place_holder", "TEXT", false, 0, null, 1));
        _columnsrequest_entity.put("ride_title", new androidx.room.u.e_2.a_2("ride_title", "TEXT", false, 0, null, 1));
        _columnsrequest_entity.put("epoch_time", new androidx.room.u.e_2.a_2("epoch_time", "INTEGER", true, 0, null, 1));
        _columnsrequest_entity.put("file_name", new androidx.room.u.e_2.a_2("file_name", "TEXT", false, 0, null, 1));
        _columnsrequest_entity.put("bike_vin", new androidx.room.u.e_2.a_2("bike_vin", "TEXT", false, 0, null, 1));
        _columnsrequest_entity.put("encoded_polyline", new androidx.room.u.e_2.a_2("encoded_polyline", "TEXT", false, 0, null, 1));
        _columnsrequest_entity.put("start_location", new androidx.room.u.e_2.a_2("start_location", "TEXT", false, 0, null, 1));
        _columnsrequest_entity.put("end_location", new androidx.room.u.e_2.a_2("end_location", "TEXT", false, 0, null, 1));
        _columnsrequest_entity.put("bike_model_img", new androidx.room.u.e_2.a_2("bike_model_img", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysrequest_entity = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesrequest_entity = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _inforequest_entity = new androidx.room.u.e_2("request_entity", _columnsrequest_entity, _foreignKeysrequest_entity, _indicesrequest_entity);
        final androidx.room.u.e_2 _existingrequest_entity = androidx.room.u.e_2.a(_db, "request_entity");
        if (! _inforequest_entity.equals(_existingrequest_entity)) {
          return new androidx.room.l.b_2(false, "request_entity(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RequestQueueEntity).\n"
                  + " Expected:\n" + _inforequest_entity + "\n"
                  + " Found:\n" + _existingrequest_entity);
        }
        // Three columns; the index set below holds the redundant unique index on id.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsride_members = new HashMap<String, androidx.room.u.e_2.a_2>(3);
        _columnsride_members.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsride_members.put("ride_id", new androidx.room.u.e_2.a_2("ride_id", "INTEGER", true, 0, null, 1));
        _columnsride_members.put("details", new androidx.room.u.e_2.a_2("details", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysride_members = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesride_members = new HashSet<androidx.room.u.e_2.d_2>(1);
        // Must match the CREATE UNIQUE INDEX on ride_members exactly, including the name
        // index_ride_members_id and the single column id.
        _indicesride_members.add(new androidx.room.u.e_2.d_2("index_ride_members_id", true, Arrays.asList("id")));
        final androidx.room.u.e_2 _inforide_members = new androidx.room.u.e_2("ride_members", _columnsride_members, _foreignKeysride_members, _indicesride_members);
        final androidx.room.u.e_2 _existingride_members = androidx.room.u.e_2.a(_db, "ride_members");
        if (! _inforide_members.equals(_existingride_members)) {
          return new androidx.room.l.b_2(false, "ride_members(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideMemebersEntity).\n"
                  + " Expected:\n" + _inforide_members + "\n"
                  + " Found:\n" + _existingride_members);
        }
        // Capacity 15 equals the biker_account_details column count.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsbiker_account_details = new HashMap<String, androidx.room.u.e_2.a_2>(15);
        _columnsbiker_account_details.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsbiker_account_details.put("biker_id", new androidx.room.u.e_2.a_2("biker_id", "INTEGER", true, 0, null, 1));
        _columnsbiker_account_details.put("fcm_token", new androidx.room.u.e_2.a_2("fcm_token", "TEXT", false, 0, null, 1));
        _columnsbiker_account_details.put("account_type", new androidx.room.u.e_2.a_2("account_type", "TEXT", false, 0, null, 1));
        _columnsbiker_account_details.put("bearer_token", new androidx.room.u.e_2.a_2("bearer_token", "TEXT", false, 0, null, 1));
        _columnsbiker_account_details.put("is_cmregistration_skipped", new androidx.room.u.e_2.a_2("is_cmregistration_skipped", "INTEGER", true, 0, null, 1));
        _columnsbiker_account_details.put("is_relogin_required", new androidx.room.u.e_2.a_2("is_relogin_required", "INTEGER", true, 0, null, 1));
        _columnsbiker_account_details.put("login_type", new androidx.room.u.e_2.a_2("login_type", "TEXT", false, 0, null, 1));
        _columnsbiker_account_details.put("nav_event_subscription_token", new androidx.room.u.e_2.a_2("nav_event_subscription_token", "TEXT", false, 0, null, 1));
        _columnsbiker_account_details.put("navigation_token", new androidx.room.u.e_2.a_2("navigation_token", "TEXT", false, 0, null, 1));
        _columnsbiker_account_details.put("password", new androidx.room.u.e_2.a_2("password", "TEXT", false, 0, null, 1));
        _columnsbiker_account_details.put("progress_response", new androidx.room.u.e_2.a_2("progress_response", "TEXT", false, 0, null, 1));
        _columnsbiker_account_details.put("session_uri", new androidx.room.u.e_2.a_2("session_uri", "TEXT", false, 0, null, 1));
        _columnsbiker_account_details.put("sn_access_token", new androidx.room.u.e_2.a_2("sn_access_token", "TEXT", false, 0, null, 1));
        _columnsbiker_account_details.put("user_name", new androidx.room.u.e_2.a_2("user_name", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysbiker_account_details = new HashSet<androidx.room.u.e_2.b_2>(1);
        // Same parent and column mapping as the phone_details key: the child column biker_id
        // points at biker.id.
        _foreignKeysbiker_account_details.add(new androidx.room.u.e_2.b_2("biker", "NO ACTION", "NO ACTION", Arrays.asList("biker_id"), Arrays.asList("id")));
        final HashSet<androidx.room.u.e_2.d_2> _indicesbiker_account_details = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infobiker_account_details = new androidx.room.u.e_2("biker_account_details", _columnsbiker_account_details, _foreignKeysbiker_account_details, _indicesbiker_account_details);
        final androidx.room.u.e_2 _existingbiker_account_details = androidx.room.u.e_2.a(_db, "biker_account_details");
        if (! _infobiker_account_details.equals(_existingbiker_account_details)) {
          return new androidx.room.l.b_2(false, "biker_account_details(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerAccountDetailsEntity).\n"
                  + " Expected:\n" + _infobiker_account_details + "\n"
                  + " Found:\n" + _existingbiker_account_details);
        }
        // Capacity 21 equals the AppSettings column count. The table name is checked with its
        // mixed case as written.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsAppSettings = new HashMap<String, androidx.room.u.e_2.a_2>(21);
        _columnsAppSettings.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsAppSettings.put("avoidFerries", new androidx.room.u.e_2.a_2("avoidFerries", "INTEGER", true, 0, null, 1));
        _columnsAppSettings.put("avoidMotorways", new androidx.room.u.e_2.a_2("avoidMotorways", "INTEGER", true, 0, null, 1));
        _columnsAppSettings.put("isMute", new androidx.room.u.e_2.a_2("isMute", "INTEGER", true, 0, null, 1));
        _columnsAppSettings.put("isAudioNavAlertMute", new androidx.room.u.e_2.a_2("isAudioNavAlertMute", "INTEGER", true, 0, null, 1));
        _columnsAppSettings.put("currentrideIsMute", new androidx.room.u.e_2.a_2("currentrideIsMute", "INTEGER", true, 0, null, 1));
        _columnsAppSettings.put("currentrideIsStarted", new androidx.room.u.e_2.a_2("currentrideIsStarted", "INTEGER", true, 0, null, 1));
        _columnsAppSettings.put("currentrideIsResumed", new androidx.room.u.e_2.a_2("currentrideIsResumed", "INTEGER", true, 0, null, 1));
        _columnsAppSettings.put("currentrideIsPaused", new androidx.room.u.e_2.a_2("currentrideIsPaused", "INTEGER", true, 0, null, 1));
        _columnsAppSettings.put("satelliteView", new androidx.room.u.e_2.a_2("satelliteView", "INTEGER", true, 0, null, 1));
        _columnsAppSettings.put("avoidTollRoads", new androidx.room.u.e_2.a_2("avoidTollRoads", "INTEGER", true, 0, null, 1));
        _columnsAppSettings.put("countryCode", new androidx.room.u.e_2.a_2("countryCode", "TEXT", false, 0, null, 1));
        _columnsAppSettings.put("countryIdentifier", new androidx.room.u.e_2.a_2("countryIdentifier", "TEXT", false, 0, null, 1));
        _columnsAppSettings.put("countryLat", new androidx.room.u.e_2.a_2("countryLat", "REAL", true, 0, null, 1));
        _columnsAppSettings.put("countryLang", new androidx.room.u.e_2.a_2("countryLang", "REAL", true, 0, null, 1));
        _columnsAppSettings.put("currencyCode", new androidx.room.u.e_2.a_2("currencyCode", "TEXT", false, 0, null, 1));
        _columnsAppSettings.put("is24Format", new androidx.room.u.e_2.a_2("is24Format", "INTEGER", true, 0, null, 1));
        _columnsAppSettings.put("dateFormat", new androidx.room.u.e_2.a_2("dateFormat", "TEXT", false, 0, null, 1));
        _columnsAppSettings.put("units", new androidx.room.u.e_2.a_2("units", "INTEGER", true, 0, null, 1));
        _columnsAppSettings.put("languageCode", new androidx.room.u.e_2.a_2("languageCode", "TEXT", false, 0, null, 1));
        _columnsAppSettings.put("fuelConsumptionUnit", new androidx.room.u.e_2.a_2("fuelConsumptionUnit", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysAppSettings = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesAppSettings = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infoAppSettings = new androidx.room.u.e_2("AppSettings", _columnsAppSettings, _foreignKeysAppSettings, _indicesAppSettings);
        final androidx.room.u.e_2 _existingAppSettings = androidx.room.u.e_2.a(_db, "AppSettings");
        if (! _infoAppSettings.equals(_existingAppSettings)) {
          return new androidx.room.l.b_2(false, "AppSettings(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity).\n"
                  + " Expected:\n" + _infoAppSettings + "\n"
                  + " Found:\n" + _existingAppSettings);
        }
        // Ten columns; the three isChecked flags and id are the only required ones.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsprofile_data = new HashMap<String, androidx.room.u.e_2.a_2>(10);
        _columnsprofile_data.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsprofile_data.put("firstName", new androidx.room.u.e_2.a_2("firstName", "TEXT", false, 0, null, 1));
        _columnsprofile_data.put("lastName", new androidx.room.u.e_2.a_2("lastName", "TEXT", false, 0, null, 1));
        _columnsprofile_data.put("callSign", new androidx.room.u.e_2.a_2("callSign", "TEXT", false, 0, null, 1));
        _columnsprofile_data.put("dateOfBirth", new androidx.room.u.e_2.a_2("dateOfBirth", "TEXT", false, 0, null, 1));
        _columnsprofile_data.put("country", new androidx.room.u.e_2.a_2("country", "TEXT", false, 0, null, 1));
        _columnsprofile_data.put("gender", new androidx.room.u.e_2.a_2("gender", "TEXT", false, 0, null, 1));
        _columnsprofile_data.put("isCheckedLoc", new androidx.room.u.e_2.a_2("isCheckedLoc", "INTEGER", true, 0, null, 1));
        _columnsprofile_data.put("isCheckedProfile", new androidx.room.u.e_2.a_2("isCheckedProfile", "INTEGER", true, 0, null, 1));
        _columnsprofile_data.put("isCheckedLogs", new androidx.room.u.e_2.a_2("isCheckedLogs", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysprofile_data = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesprofile_data = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infoprofile_data = new androidx.room.u.e_2("profile_data", _columnsprofile_data, _foreignKeysprofile_data, _indicesprofile_data);
        final androidx.room.u.e_2 _existingprofile_data = androidx.room.u.e_2.a(_db, "profile_data");
        if (! _infoprofile_data.equals(_existingprofile_data)) {
          return new androidx.room.l.b_2(false, "profile_data(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.ProfileDataEntity).\n"
                  + " Expected:\n" + _infoprofile_data + "\n"
                  + " Found:\n" + _existingprofile_data);
        }
        // Three columns; only id is required.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsvehicles_list = new HashMap<String, androidx.room.u.e_2.a_2>(3);
        _columnsvehicles_list.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsvehicles_list.put("company", new androidx.room.u.e_2.a_2("company", "TEXT", false, 0, null, 1));
        _columnsvehicles_list.put("model", new androidx.room.u.e_2.a_2("model", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysvehicles_list = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesvehicles_list = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infovehicles_list = new androidx.room.u.e_2("vehicles_list", _columnsvehicles_list, _foreignKeysvehicles_list, _indicesvehicles_list);
        final androidx.room.u.e_2 _existingvehicles_list = androidx.room.u.e_2.a(_db, "vehicles_list");
        if (! _infovehicles_list.equals(_existingvehicles_list)) {
          return new androidx.room.l.b_2(false, "vehicles_list(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.VehicleEntityList).\n"
                  + " Expected:\n" + _infovehicles_list + "\n"
                  + " Found:\n" + _existingvehicles_list);
        }
        // Capacity 22 equals the bike_details column count.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsbike_details = new HashMap<String, androidx.room.u.e_2.a_2>(22);
        // vin carries 1 and id carries 0, matching PRIMARY KEY(`vin`) in the CREATE statement;
        // making id the key on only one side would fail the check.
        _columnsbike_details.put("vin", new androidx.room.u.e_2.a_2("vin", "TEXT", true, 1, null, 1));
        _columnsbike_details.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 0, null, 1));
        _columnsbike_details.put("bike_make", new androidx.room.u.e_2.a_2("bike_make", "TEXT", false, 0, null, 1));
        _columnsbike_details.put("bike_model", new androidx.room.u.e_2.a_2("bike_model", "TEXT", false, 0, null, 1));
        _columnsbike_details.put("bike_specification", new androidx.room.u.e_2.a_2("bike_specification", "TEXT", false, 0, null, 1));
        _columnsbike_details.put("bike_year", new androidx.room.u.e_2.a_2("bike_year", "TEXT", false, 0, null, 1));
        _columnsbike_details.put("bike_type", new androidx.room.u.e_2.a_2("bike_type", "TEXT", false, 0, null, 1));
        _columnsbike_details.put("bike_img_url", new androidx.room.u.e_2.a_2("bike_img_url", "TEXT", false, 0, null, 1));
        _columnsbike_details.put("bike_range_to_empty_unit", new androidx.room.u.e_2.a_2("bike_range_to_empty_unit", "INTEGER", true, 0, null, 1));
        _columnsbike_details.put("bike_mileage_unit", new androidx.room.u.e_2.a_2("bike_mileage_unit", "INTEGER", true, 0, null, 1));
        _columnsbike_details.put("bike_service_distance_unit", new androidx.room.u.e_2.a_2("bike_service_distance_unit", "INTEGER", true, 0, null, 1));
        _columnsbike_details.put("bike_distance_unit", new androidx.room.u.e_2.a_2("bike_distance_unit", "INTEGER", true, 0, null, 1));
        _columnsbike_details.put("bike_pressure_unit", new androidx.room.u.e_2.a_2("bike_pressure_unit", "INTEGER", true, 0, null, 1));
        _columnsbike_details.put("bike_temp_unit", new androidx.room.u.e_2.a_2("bike_temp_unit", "INTEGER", true, 0, null, 1));
        _columnsbike_details.put("bike_speed_unit", new androidx.room.u.e_2.a_2("bike_speed_unit", "INTEGER", true, 0, null, 1));
        _columnsbike_details.put("bike_language_set", new androidx.room.u.e_2.a_2("bike_language_set", "TEXT", false, 0, null, 1));
        _columnsbike_details.put("is_bike_added_manually", new androidx.room.u.e_2.a_2("is_bike_added_manually", "INTEGER", true, 0, null, 1));
        _columnsbike_details.put("is_bike_connected", new androidx.room.u.e_2.a_2("is_bike_connected", "INTEGER", true, 0, null, 1));
        _columnsbike_details.put("is_bt_supported", new androidx.room.u.e_2.a_2("is_bt_supported", "INTEGER", true, 0, null, 1));
        _columnsbike_details.put("bike_connected_time", new androidx.room.u.e_2.a_2("bike_connected_time", "INTEGER", true, 0, null, 1));
        _columnsbike_details.put("bike_selected_time", new androidx.room.u.e_2.a_2("bike_selected_time", "INTEGER", true, 0, null, 1));
        _columnsbike_details.put("bike_add_method", new androidx.room.u.e_2.a_2("bike_add_method", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysbike_details = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesbike_details = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infobike_details = new androidx.room.u.e_2("bike_details", _columnsbike_details, _foreignKeysbike_details, _indicesbike_details);
        final androidx.room.u.e_2 _existingbike_details = androidx.room.u.e_2.a(_db, "bike_details");
        if (! _infobike_details.equals(_existingbike_details)) {
          return new androidx.room.l.b_2(false, "bike_details(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity).\n"
                  + " Expected:\n" + _infobike_details + "\n"
                  + " Found:\n" + _existingbike_details);
        }
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsbike_speed = new HashMap<String, androidx.room.u.e_2.a_2>(5);
        // The per-VIN tables list id before vin, but the flag that matters is the primary-key
        // marker: id gets 0 here.
        _columnsbike_speed.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 0, null, 1));
        // vin gets 1, matching PRIMARY KEY(`vin`) for bike_speed.
        _columnsbike_speed.put("vin", new androidx.room.u.e_2.a_2("vin", "TEXT", true, 1, null, 1));
        _columnsbike_speed.put("bike_speed", new androidx.room.u.e_2.a_2("bike_speed", "REAL", true, 0, null, 1));
        _columnsbike_speed.put("bike_speed_unit", new androidx.room.u.e_2.a_2("bike_speed_unit", "INTEGER", true, 0, null, 1));
        _columnsbike_speed.put("speed_update_time", new androidx.room.u.e_2.a_2("speed_update_time", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysbike_speed = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesbike_speed = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infobike_speed = new androidx.room.u.e_2("bike_speed", _columnsbike_speed, _foreignKeysbike_speed, _indicesbike_speed);
        final androidx.room.u.e_2 _existingbike_speed = androidx.room.u.e_2.a(_db, "bike_speed");
        if (! _infobike_speed.equals(_existingbike_speed)) {
          return new androidx.room.l.b_2(false, "bike_speed(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeSpeedDataEntity).\n"
                  + " Expected:\n" + _infobike_speed + "\n"
                  + " Found:\n" + _existingbike_speed);
        }
        // Seven columns; as in bike_speed, vin is the key and id is a plain required integer.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsbike_tpms = new HashMap<String, androidx.room.u.e_2.a_2>(7);
        _columnsbike_tpms.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 0, null, 1));
        _columnsbike_tpms.put("vin", new androidx.room.u.e_2.a_2("vin", "TEXT", true, 1, null, 1));
        _columnsbike_tpms.put("bike_tyre_pressure_front", new androidx.room.u.e_2.a_2("bike_tyre_pressure_front", "INTEGER", true, 0, null, 1));
        _columnsbike_tpms.put("bike_tyre_pressure_rear", new androidx.room.u.e_2.a_2("bike_tyre_pressure_rear", "INTEGER", true, 0, null, 1));
        _columnsbike_tpms.put("bike_tyre_temp_front", new androidx.room.u.e_2.a_2("bike_tyre_temp_front", "INTEGER", true, 0, null, 1));
        _columnsbike_tpms.put("bike_tyre_temp_rear", new androidx.room.u.e_2.a_2("bike_tyre_temp_rear", "INTEGER", true, 0, null, 1));
        _columnsbike_tpms.put("tpms_update_time", new androidx.room.u.e_2.a_2("tpms_update_time", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysbike_tpms = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesbike_tpms = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infobike_tpms = new androidx.room.u.e_2("bike_tpms", _columnsbike_tpms, _foreignKeysbike_tpms, _indicesbike_tpms);
        final androidx.room.u.e_2 _existingbike_tpms = androidx.room.u.e_2.a(_db, "bike_tpms");
        if (! _infobike_tpms.equals(_existingbike_tpms)) {
          return new androidx.room.l.b_2(false, "bike_tpms(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeTpmsDataEntity).\n"
                  + " Expected:\n" + _infobike_tpms + "\n"
                  + " Found:\n" + _existingbike_tpms);
        }
        // Four columns keyed by vin.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsbike_mileage = new HashMap<String, androidx.room.u.e_2.a_2>(4);
        _columnsbike_mileage.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 0, null, 1));
        _columnsbike_mileage.put("vin", new androidx.room.u.e_2.a_2("vin", "TEXT", true, 1, null, 1));
        _columnsbike_mileage.put("bike_mileage", new androidx.room.u.e_2.a_2("bike_mileage", "REAL", true, 0, null, 1));
        _columnsbike_mileage.put("mileage_update_time", new androidx.room.u.e_2.a_2("mileage_update_time", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysbike_mileage = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesbike_mileage = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infobike_mileage = new androidx.room.u.e_2("bike_mileage", _columnsbike_mileage, _foreignKeysbike_mileage, _indicesbike_mileage);
        final androidx.room.u.e_2 _existingbike_mileage = androidx.room.u.e_2.a(_db, "bike_mileage");
        if (! _infobike_mileage.equals(_existingbike_mileage)) {
          return new androidx.room.l.b_2(false, "bike_mileage(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeMileageDataEntity).\n"
                  + " Expected:\n" + _infobike_mileage + "\n"
                  + " Found:\n" + _existingbike_mileage);
        }
        // Six columns keyed by vin, carrying two readings with separate update times.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsbike_range_to_empty = new HashMap<String, androidx.room.u.e_2.a_2>(6);
        _columnsbike_range_to_empty.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 0, null, 1));
        _columnsbike_range_to_empty.put("vin", new androidx.room.u.e_2.a_2("vin", "TEXT", true, 1, null, 1));
        _columnsbike_range_to_empty.put("bike_range_to_empty", new androidx.room.u.e_2.a_2("bike_range_to_empty", "REAL", true, 0, null, 1));
        _columnsbike_range_to_empty.put("range_to_empty_update_time", new androidx.room.u.e_2.a_2("range_to_empty_update_time", "INTEGER", true, 0, null, 1));
        _columnsbike_range_to_empty.put("bike_fuel_level", new androidx.room.u.e_2.a_2("bike_fuel_level", "INTEGER", true, 0, null, 1));
        _columnsbike_range_to_empty.put("fuel_level_update_time", new androidx.room.u.e_2.a_2("fuel_level_update_time", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysbike_range_to_empty = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesbike_range_to_empty = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infobike_range_to_empty = new androidx.room.u.e_2("bike_range_to_empty", _columnsbike_range_to_empty, _foreignKeysbike_range_to_empty, _indicesbike_range_to_empty);
        final androidx.room.u.e_2 _existingbike_range_to_empty = androidx.room.u.e_2.a(_db, "bike_range_to_empty");
        if (! _infobike_range_to_empty.equals(_existingbike_range_to_empty)) {
          return new androidx.room.l.b_2(false, "bike_range_to_empty(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeRangeToEmptyDataEntity).\n"
                  + " Expected:\n" + _infobike_range_to_empty + "\n"
                  + " Found:\n" + _existingbike_range_to_empty);
        }
        // Seven columns keyed by vin; the three document texts are the only nullable ones.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsbike_documents = new HashMap<String, androidx.room.u.e_2.a_2>(7);
        _columnsbike_documents.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 0, null, 1));
        _columnsbike_documents.put("vin", new androidx.room.u.e_2.a_2("vin", "TEXT", true, 1, null, 1));
        _columnsbike_documents.put("recall_status", new androidx.room.u.e_2.a_2("recall_status", "INTEGER", true, 0, null, 1));
        _columnsbike_documents.put("owner_manual", new androidx.room.u.e_2.a_2("owner_manual", "TEXT", false, 0, null, 1));
        _columnsbike_documents.put("service_history", new androidx.room.u.e_2.a_2("service_history", "TEXT", false, 0, null, 1));
        _columnsbike_documents.put("service_bulletin", new androidx.room.u.e_2.a_2("service_bulletin", "TEXT", false, 0, null, 1));
        _columnsbike_documents.put("update_time", new androidx.room.u.e_2.a_2("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysbike_documents = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesbike_documents = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infobike_documents = new androidx.room.u.e_2("bike_documents", _columnsbike_documents, _foreignKeysbike_documents, _indicesbike_documents);
        final androidx.room.u.e_2 _existingbike_documents = androidx.room.u.e_2.a(_db, "bike_documents");
        if (! _infobike_documents.equals(_existingbike_documents)) {
          return new androidx.room.l.b_2(false, "bike_documents(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDocumentsDataEntity).\n"
                  + " Expected:\n" + _infobike_documents + "\n"
                  + " Found:\n" + _existingbike_documents);
        }
        // Capacity 13 equals the bike_info column count, including the column spelled
        // servic_update_time.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsbike_info = new HashMap<String, androidx.room.u.e_2.a_2>(13);
        _columnsbike_info.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 0, null, 1));
        _columnsbike_info.put("vin", new androidx.room.u.e_2.a_2("vin", "TEXT", true, 1, null, 1));
        _columnsbike_info.put("serviceDueDistance", new androidx.room.u.e_2.a_2("serviceDueDistance", "REAL", true, 0, null, 1));
        _columnsbike_info.put("serviceDueDay", new androidx.room.u.e_2.a_2("serviceDueDay", "INTEGER", true, 0, null, 1));
        _columnsbike_info.put("serviceDueMonth", new androidx.room.u.e_2.a_2("serviceDueMonth", "INTEGER", true, 0, null, 1));
        _columnsbike_info.put("serviceDueYear", new androidx.room.u.e_2.a_2("serviceDueYear", "INTEGER", true, 0, null, 1));
        _columnsbike_info.put("servic_update_time", new androidx.room.u.e_2.a_2("servic_update_time", "INTEGER", true, 0, null, 1));
        _columnsbike_info.put("odoDistance", new androidx.room.u.e_2.a_2("odoDistance", "REAL", true, 0, null, 1));
        _columnsbike_info.put("odo_update_time", new androidx.room.u.e_2.a_2("odo_update_time", "INTEGER", true, 0, null, 1));
        _columnsbike_info.put("ride_mode", new androidx.room.u.e_2.a_2("ride_mode", "INTEGER", true, 0, null, 1));
        _columnsbike_info.put("bike_preload_setting", new androidx.room.u.e_2.a_2("bike_preload_setting", "INTEGER", true, 0, null, 1));
        _columnsbike_info.put("bike_damping_setting", new androidx.room.u.e_2.a_2("bike_damping_setting", "INTEGER", true, 0, null, 1));
        _columnsbike_info.put("update_time", new androidx.room.u.e_2.a_2("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysbike_info = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesbike_info = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infobike_info = new androidx.room.u.e_2("bike_info", _columnsbike_info, _foreignKeysbike_info, _indicesbike_info);
        final androidx.room.u.e_2 _existingbike_info = androidx.room.u.e_2.a(_db, "bike_info");
        if (! _infobike_info.equals(_existingbike_info)) {
          return new androidx.room.l.b_2(false, "bike_info(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeInfoDataEntity).\n"
                  + " Expected:\n" + _infobike_info + "\n"
                  + " Found:\n" + _existingbike_info);
        }
        // Seven columns; bt_device_add is the text key and bt_device_name the only nullable
        // column.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsbt_device_details = new HashMap<String, androidx.room.u.e_2.a_2>(7);
        _columnsbt_device_details.put("bt_device_add", new androidx.room.u.e_2.a_2("bt_device_add", "TEXT", true, 1, null, 1));
        _columnsbt_device_details.put("bt_device_name", new androidx.room.u.e_2.a_2("bt_device_name", "TEXT", false, 0, null, 1));
        _columnsbt_device_details.put("bt_connection_status", new androidx.room.u.e_2.a_2("bt_connection_status", "INTEGER", true, 0, null, 1));
        _columnsbt_device_details.put("spp_connection_status", new androidx.room.u.e_2.a_2("spp_connection_status", "INTEGER", true, 0, null, 1));
        _columnsbt_device_details.put("connect_attempt_time_stamp", new androidx.room.u.e_2.a_2("connect_attempt_time_stamp", "INTEGER", true, 0, null, 1));
        _columnsbt_device_details.put("connected_time_stamp", new androidx.room.u.e_2.a_2("connected_time_stamp", "INTEGER", true, 0, null, 1));
        _columnsbt_device_details.put("disconnected_time_stamp", new androidx.room.u.e_2.a_2("disconnected_time_stamp", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysbt_device_details = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesbt_device_details = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infobt_device_details = new androidx.room.u.e_2("bt_device_details", _columnsbt_device_details, _foreignKeysbt_device_details, _indicesbt_device_details);
        final androidx.room.u.e_2 _existingbt_device_details = androidx.room.u.e_2.a(_db, "bt_device_details");
        if (! _infobt_device_details.equals(_existingbt_device_details)) {
          return new androidx.room.l.b_2(false, "bt_device_details(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BTDeviceEntity).\n"
                  + " Expected:\n" + _infobt_device_details + "\n"
                  + " Found:\n" + _existingbt_device_details);
        }
        // Six columns; vin is nullable here, so its entry has false and 0, unlike the per-VIN
        // tables.
        final HashMap<String, androidx.room.u.e_2.a_2> _columnsauto_mapping = new HashMap<String, androidx.room.u.e_2.a_2>(6);
        _columnsauto_mapping.put("id", new androidx.room.u.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsauto_mapping.put("vin", new androidx.room.u.e_2.a_2("vin", "TEXT", false, 0, null, 1));
        _columnsauto_mapping.put("biker_id", new androidx.room.u.e_2.a_2("biker_id", "INTEGER", true, 0, null, 1));
        _columnsauto_mapping.put("bike_add_method", new androidx.room.u.e_2.a_2("bike_add_method", "INTEGER", true, 0, null, 1));
        _columnsauto_mapping.put("device_mapping_reason", new androidx.room.u.e_2.a_2("device_mapping_reason", "TEXT", false, 0, null, 1));
        _columnsauto_mapping.put("mapping_time", new androidx.room.u.e_2.a_2("mapping_time", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b_2> _foreignKeysauto_mapping = new HashSet<androidx.room.u.e_2.b_2>(0);
        final HashSet<androidx.room.u.e_2.d_2> _indicesauto_mapping = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infoauto_mapping = new androidx.room.u.e_2("auto_mapping", _columnsauto_mapping, _foreignKeysauto_mapping, _indicesauto_mapping);
        final androidx.room.u.e_2 _existingauto_mapping = androidx.room.u.e_2.a(_db, "auto_mapping");
        if (! _infoauto_mapping.equals(_existingauto_mapping)) {
          return new androidx.room.l.b_2(false, "auto_mapping(uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.AutoMappingEntity).\n"
                  + " Expected:\n" + _infoauto_mapping + "\n"
                  + " Found:\n" + _existingauto_mapping);
        }
        // Reached only when all 25 tables match; true with no message.
        return new androidx.room.l.b_2(true, null);
      }
    }, "d1ea644a52880035568cfd4514bfdabb", "b349957cbdc380e34587d2fa7c7d82dd");
    // The settings builder starts from configuration.b; configuration.c and the open callback are
    // added next, in that order, before the builder's result is taken.
    final a.t.a.c_2.b_2.a_2 _sqliteConfig = a.t.a.c_2.b_2.a(configuration.b);
    _sqliteConfig.a(configuration.c);
    _sqliteConfig.a(_openCallback);
    // configuration.a turns the assembled settings into the value this method returns.
    return configuration.a.a(_sqliteConfig.a());
  }
}
