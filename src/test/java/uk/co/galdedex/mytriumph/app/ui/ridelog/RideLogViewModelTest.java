/*
 * Checks that RideLogViewModel, given a RideStatsRepository, delivers stored rides to a
 * RideLogViewAdapter newest first and without rides still in progress. InlineRoomRule runs Room's
 * queries and LiveData's posts inline, so the paged list reaches the adapter before observeForever
 * returns and the assertions need no looper idling.
 */
package uk.co.galdedex.mytriumph.app.ui.ridelog;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.InlineRoomRule;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideStatsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.rideplanner.RideStatsRepository;

/** Ride log (paged list): finished rides stored in Room reach the log's adapter, newest first. */
@RunWith(RobolectricTestRunner.class)
public class RideLogViewModelTest {

    @Rule
    public final InlineRoomRule room = new InlineRoomRule();

    @Before
    public void emptyTables() {
        // The database file outlives a test, so each test starts and ends with empty tables.
        MeldaNiaRoomDataBase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
    }

    @After
    public void emptyTablesAgain() {
        MeldaNiaRoomDataBase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
    }

    @Test
    public void finishedRidesReachTheLogAdapterNewestFirst() {
        Application app = RuntimeEnvironment.getApplication();
        RideStatsDao dao = MeldaNiaRoomDataBase.getInstance(app).getRideStatsDao();
        // Start times 1000, 3000 and 2000 with ride 3 in progress give the expected order 2 (3000)
        // then 1 (1000); ride 3 would fall between them if it were kept.
        dao.insert(ride(1, 1000L, false));
        dao.insert(ride(2, 3000L, false));
        dao.insert(ride(3, 2000L, true));

        RideLogViewModel model = new RideLogViewModel();
        model.setRepository(new RideStatsRepository(app));
        RideLogViewAdapter adapter = new RideLogViewAdapter(app, null, null, null, null);
        // observeForever needs no lifecycle owner, so the adapter keeps getting lists until the
        // test ends.
        model.getRideStats().observeForever(adapter::submitList);

        // The count of 2 is what shows that the in-progress ride was left out, not only reordered.
        assertEquals(2, adapter.getItemCount());
        assertEquals(2, adapter.getCurrentList().get(0).getRideID());
        assertEquals(1, adapter.getCurrentList().get(1).getRideID());
    }

    /**
     * Only the id, start time and in-progress flag are set; every other field keeps its default.
     */
    private static RideStatsEntity ride(int id, long secondsSinceEpoch, boolean inProgress) {
        RideStatsEntity ride = new RideStatsEntity();
        ride.setRideID(id);
        ride.setSeconds_since_epoch(secondsSinceEpoch);
        ride.setRideInProgress(inProgress);
        return ride;
    }
}
