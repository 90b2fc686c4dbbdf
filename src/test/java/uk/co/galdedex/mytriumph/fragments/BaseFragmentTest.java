/*
 * Signs a rider in through the launcher flow and opens the garage from the navigation drawer. The
 * toolbar title view must then show the garage title string resource. StandInServer is stopped
 * once all tests in the class have finished.
 */
package uk.co.galdedex.mytriumph.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;


import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;

/** The toolbar title each screen gives, signed in from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void theGarageShowsItsTitleInTheToolbar() throws Exception {
        MaximusMainActivity main = LauncherRun.signedInRider("ann@example.com");
        LauncherRun.openFromDrawer(main, R.id.nav_my_bike);
        TextView title = main.findViewById(R.id.tv_actionbar_title);
        // Comparing against getString keeps the check tied to the resource rather than to the text
        // of one locale.
        assertEquals(main.getString(R.string.str_my_garage_caps), title.getText().toString());
    }
}
