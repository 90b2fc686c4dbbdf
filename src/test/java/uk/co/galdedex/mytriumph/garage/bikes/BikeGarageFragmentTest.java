/*
 * Starts with a handlebar display that reports a VIN and a signed-in rider on the garage screen.
 * Marking the headset profile connected must then add exactly one bike to the garage ViewPager,
 * and one card must show the model name. The display field is set in the test and switched off in
 * the @After method, together with the Bluetooth adapter and the two communication singletons.
 * This keeps any connection from carrying over into later tests.
 */
package uk.co.galdedex.mytriumph.garage.bikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;
import com.meldevo.app.communication.communication_protocol.CommandDispatcher;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HandlebarDisplay;
import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;

/** The bike whose VIN the handlebar display reports joins the garage. */
@RunWith(RobolectricTestRunner.class)
public class BikeGarageFragmentTest {

    private HandlebarDisplay display;

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @After
    public void switchOff() {
        // Teardown runs in a fixed order: adapter off, display off, then the
        // BluetoothServiceManager and CommandDispatcher singletons are released, because these
        // outlive a single test.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        display.switchOff();
        BluetoothServiceManager.getInstance().release();
        CommandDispatcher.peekInstance().release();
    }

    @Test
    public void theBikeTheDisplayReportsJoinsTheGarage() throws Exception {
        // The display is paired with the phone and comes in reach; the app connects by itself.
        display = LauncherRun.displayOn("SMTD44GF6KT123456");
        MaximusMainActivity main = LauncherRun.signedInRider("ann@example.com");
        LauncherRun.openFromDrawer(main, R.id.nav_my_bike);
        ViewPager bikes = main.findViewById(R.id.bike_view_pager);
        // The pager has no adapter yet when the garage is empty, so a missing adapter counts as
        // zero bikes.
        int before = bikes.getAdapter() == null ? 0 : bikes.getAdapter().getCount();

        // Marks the HEADSET profile as connected on the shadow adapter. This is the event the test
        // relies on to start the app's connection to the display.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);

        // Polls until exactly one more page exists, reading the adapter afresh on each check in
        // case it has been replaced in between.
        LauncherRun.waitFor(() -> bikes.getAdapter() != null && bikes.getAdapter().getCount() == before + 1);
        assertEquals(before + 1, bikes.getAdapter().getCount());
        // No picture is bundled for its model, so its card shows the generic one with the model's name.
        bikes.setCurrentItem(before);
        // Idling the main looper after selecting the new page lets the pager lay out its child
        // cards before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        boolean named = false;
        // Pager children are not guaranteed to be in adapter order, so every laid-out card is
        // checked. The test passes if any card shows a visible model name equal to D44GF.
        for (int i = 0; i < bikes.getChildCount(); i++) {
            TextView model = bikes.getChildAt(i).findViewById(R.id.bike_model_name);
            named |= model.getVisibility() == View.VISIBLE && "D44GF".contentEquals(model.getText());
        }
        assertTrue(named);
    }
}
