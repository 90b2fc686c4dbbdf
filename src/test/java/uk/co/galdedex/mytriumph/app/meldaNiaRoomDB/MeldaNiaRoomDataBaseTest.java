/*
 * Robolectric tests that write entities through the DAOs of MeldaNiaRoomDataBase.getInstance and
 * read them back. They check that each query finds, updates and deletes the rows it should.
 * InlineRoomRule is applied around every test, and the @Before method fetches the singleton. The
 * first test checks that a second getInstance call returns the same object. Later tests cover the
 * clearAllTables wipe, plus LiveData and paged queries, which need the main looper idled before
 * observers see anything.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.AchivementsSpeedPointsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeInfoDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeMileageDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeRangeToEmptyDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerAccountDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BtDeviceEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.PacketDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RequestQueueEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideMemebersEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.VehiclesEntity;

/** Round trips through the database the app opens with getInstance, under the getters callers use. */
@RunWith(RobolectricTestRunner.class)
public class MeldaNiaRoomDataBaseTest {
    private MeldaNiaRoomDataBase db;

    @Rule
    public final InlineRoomRule room = new InlineRoomRule();

    @Before
    public void open() {
        db = MeldaNiaRoomDataBase.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void offlineRideQueueRoundTrip() {
        // getInstance must hand back the same database object on every call.
        assertSame(db, MeldaNiaRoomDataBase.getInstance(RuntimeEnvironment.getApplication()));

        RequestQueueEntity request = new RequestQueueEntity();
        request.setRideID(41);
        request.setRequestType(2);
        db.getRequestQueueDao().save(request);
        // getLatest gives back the saved row with request type 2, and getByRide(41) finds exactly
        // it. After the delete, getLatest is null, so no other queued request is left.
        RequestQueueEntity stored = db.getRequestQueueDao().getLatest();
        assertEquals(2, stored.getRequestType());
        assertEquals(1, db.getRequestQueueDao().getByRide(41).size());
        db.getRequestQueueDao().delete(stored);
        assertNull(db.getRequestQueueDao().getLatest());

        RideDetailsEntity ride = new RideDetailsEntity();
        ride.setRide_id(41);
        ride.setTitle("Coast");
        ride.setBiker_status(6);
        db.getRideDetailsDao().save(ride);
        // getRideAt(6) finds the ride by the biker_status 6 set above. Saving the fetched row
        // again with a new title replaces it in place, as getByRideId(41) then returns the new
        // title.
        RideDetailsEntity riding = db.getRideDetailsDao().getRideAt(6);
        assertEquals("Coast", riding.getTitle());
        riding.setTitle("Coast road");
        db.getRideDetailsDao().save(riding);
        assertEquals("Coast road", db.getRideDetailsDao().getByRideId(41).getTitle());
        // deleteRide removes by ride id, so getRide(41) returns null afterwards.
        db.getRideDetailsDao().deleteRide(41);
        assertNull(db.getRideDetailsDao().getRide(41));

        RideStatsEntity stats = new RideStatsEntity();
        stats.setRideID(41);
        stats.setTitle("Coast");
        // The same object is inserted, then saved with a changed title. save replaces the existing
        // row for ride 41 rather than adding a second.
        db.getRideStatsDao().insert(stats);
        stats.setTitle("Coast road");
        db.getRideStatsDao().save(stats);
        assertEquals("Coast road", db.getRideStatsDao().getByRideId(41).getTitle());
        db.getRideStatsDao().delete(stats);
        assertNull(db.getRideStatsDao().getStats(41));
    }

    @Test
    public void bikerDevicesSettingsAndVehiclesRoundTrip() {
        BikerEntity biker = new BikerEntity();
        biker.setId(7);
        biker.setFirstName("Ann");
        // getBiker takes no key, so it returns the single stored biker.
        db.getBikerDao2().save(biker);
        assertEquals("Ann", db.getBikerDao2().getBiker().getFirstName());

        BtDeviceEntity device = new BtDeviceEntity();
        device.setBtDeviceAdd("00:11:22:33:44:55");
        device.setBtDeviceName("DM");
        // The device is looked up by its Bluetooth address. A fresh row reads SPP status false;
        // after the update, the first row of getAll reads true. deleteAll then leaves the table
        // empty.
        db.getFavouriteDao().insert(device);
        BtDeviceEntity saved = db.getFavouriteDao().getByKey("00:11:22:33:44:55");
        assertFalse(saved.isSppConnectionStatus());
        saved.setSppConnectionStatus(true);
        db.getFavouriteDao().update(saved);
        assertTrue(db.getFavouriteDao().getAll().get(0).isSppConnectionStatus());
        db.getFavouriteDao().deleteAll();
        assertTrue(db.getFavouriteDao().getAll().isEmpty());

        BikerAccountDetailsEntity account = new BikerAccountDetailsEntity();
        account.setBikerId(7);
        account.setUserName("ann");
        // The account row is found again by the biker id 7 set on it.
        db.getBikerAccountDetailsDao().insert(account);
        assertEquals("ann", db.getBikerAccountDetailsDao().findByBikerId(7).getUserName());

        VehiclesEntity vehicle = new VehiclesEntity();
        vehicle.setId(3);
        vehicle.setModel("Tiger");
        db.getVehiclesDao().insert(vehicle);
        assertEquals("Tiger", db.getVehiclesDao().findById(3).getModel());

        SettingsEntity settings = new SettingsEntity();
        // getSettings takes no key and returns the stored settings row with the paused flag set.
        settings.setCurrentRideIsPaused(true);
        db.getAppSettingsDao().insert(settings);
        assertTrue(db.getAppSettingsDao().getSettings().isCurrentRideIsPaused());

        RideMemebersEntity members = new RideMemebersEntity();
        members.setRide_id(41);
        // details is stored as a raw string and comes back unchanged for ride 41.
        members.setDetails("[]");
        db.getRideMembersDao().insert(members);
        assertEquals("[]", db.getRideMembersDao().getByRideId(41).getDetails());
    }

    @Test
    public void garageRoundTrip() {
        BikeDetailsEntity bike = new BikeDetailsEntity();
        bike.setVin("SMTD00000AB000001");
        bike.setBikeModel("Tiger 900");
        // Bike rows are keyed by VIN. After the delete, getBikeCount reports 0.
        db.getBikeDetailDao().insert(bike);
        assertEquals("Tiger 900", db.getBikeDetailDao().getBikeByVin("SMTD00000AB000001").getBikeModel());
        assertEquals(1, db.getBikeDetailDao().getAllBikes().size());
        db.getBikeDetailDao().delete(bike);
        assertEquals(0, db.getBikeDetailDao().getBikeCount());

        BikeInfoDataEntity info = new BikeInfoDataEntity();
        info.setVin("SMTD00000AB000001");
        info.setServiceDueDistance(1200);
        db.getBikeInfoDao().insert(info);
        // A delta of 0 asks for an exact match on the stored service distance. A deleted row then
        // reads back as null by VIN, as in the mileage and range blocks below.
        assertEquals(1200, db.getBikeInfoDao().findByVin("SMTD00000AB000001").getServiceDueDistance(), 0);
        db.getBikeInfoDao().delete(info);
        assertNull(db.getBikeInfoDao().findByVin("SMTD00000AB000001"));

        BikeMileageDataEntity mileage = new BikeMileageDataEntity();
        mileage.setVin("SMTD00000AB000001");
        mileage.setBikeMileage(21.5);
        db.getBikeMileageDao().insert(mileage);
        assertEquals(21.5, db.getBikeMileageDao().findByVin("SMTD00000AB000001").getBikeMileage(), 0);
        db.getBikeMileageDao().delete(mileage);
        assertNull(db.getBikeMileageDao().findByVin("SMTD00000AB000001"));

        BikeRangeToEmptyDataEntity range = new BikeRangeToEmptyDataEntity();
        range.setVin("SMTD00000AB000001");
        range.setBikeRangeToEmpty(180);
        db.getBikeRangeToEmptyDao().insert(range);
        assertEquals(180, db.getBikeRangeToEmptyDao().findByVin("SMTD00000AB000001").getBikeRangeToEmpty(), 0);
        db.getBikeRangeToEmptyDao().delete(range);
        assertNull(db.getBikeRangeToEmptyDao().findByVin("SMTD00000AB000001"));
    }

    @Test
    public void rideTrackDataRoundTripAndClearAllTables() {
        LocationEntity location = new LocationEntity();
        location.rideID = 41;
        location.mLatitude = 52.5;
        // LocationEntity fields are set directly. insertLocations takes a list, and
        // getLocations(41) returns the rows for that ride.
        db.getUserDao().insertLocations(Arrays.asList(location));
        assertEquals(52.5, db.getUserDao().getLocations(41).get(0).mLatitude, 0);

        AchivementsSpeedPointsEntity point = new AchivementsSpeedPointsEntity();
        point.setRideID(41);
        point.setSpeed(88f);
        // Speed points are stored per ride, and deleteForRide(41) leaves none for it.
        db.getAchivementsSpeedPointsDao().insertAll(Arrays.asList(point));
        assertEquals(88f, db.getAchivementsSpeedPointsDao().getPointsForRide(41).get(0).getSpeed(), 0);
        db.getAchivementsSpeedPointsDao().deleteForRide(41);
        assertTrue(db.getAchivementsSpeedPointsDao().getPointsForRide(41).isEmpty());

        // A packet row is made from its raw bytes and a ride id. The two bytes come back intact,
        // and deleting the row empties the table.
        db.getPacketDataDao().insert(new PacketDataEntity(new byte[]{1, 2}, 41));
        PacketDataEntity packet = db.getPacketDataDao().getAll().get(0);
        assertEquals(2, packet.getPacket().length);
        db.getPacketDataDao().delete(packet);
        assertTrue(db.getPacketDataDao().getAll().isEmpty());

        // Logging out clears every table (SettingsFragment).
        db.clearAllTables();
        // The location inserted at the start of this test is gone once all tables are cleared.
        assertTrue(db.getUserDao().getLocations(41).isEmpty());
    }

    @Test
    public void liveDataAndPagedQueriesReachObservers() {
        List<Integer> counts = new ArrayList<>();
        // observeForever keeps the observer active without a lifecycle. Every emitted count is
        // appended, so the last element is the latest value.
        db.getBikeDetailDao().observeBikeCount().observeForever(counts::add);
        BikeDetailsEntity bike = new BikeDetailsEntity();
        bike.setVin("SMTD00000AB000002");
        db.getBikeDetailDao().insert(bike);
        // Idling the main looper lets Room's invalidation reach the observer; before that, the
        // last count could still be 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(1), counts.get(counts.size() - 1));

        List<SettingsEntity> settings = new ArrayList<>();
        db.getAppSettingsDao().getSettingsLiveData().observeForever(settings::add);
        db.getAppSettingsDao().insert(new SettingsEntity());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(settings.get(settings.size() - 1));

        // Three stats rows with ride ids 1 to 3 and seconds_since_epoch equal to the id.
        for (int id = 1; id <= 3; id++) {
            RideStatsEntity stats = new RideStatsEntity();
            stats.setRideID(id);
            stats.setSeconds_since_epoch(id);
            db.getRideStatsDao().insert(stats);
        }
        // A page size of 10 exceeds the three rows, so the first load holds them all. The row with
        // the largest id and seconds_since_epoch, ride 3, is expected first.
        LiveData<PagedList<RideStatsEntity>> pages =
                new LivePagedListBuilder<>(db.getRideStatsDao().getPagedStats(false), 10).build();
        List<PagedList<RideStatsEntity>> received = new ArrayList<>();
        pages.observeForever(received::add);
        shadowOf(Looper.getMainLooper()).idle();
        PagedList<RideStatsEntity> page = received.get(received.size() - 1);
        assertEquals(3, page.size());
        assertEquals(3, page.get(0).getRideID());
    }
}
