/*
 * Robolectric tests of pairing the display by scanning its QR code in DMPairAndConnectActivity.
 * Scans are fed straight to the scanner view's callback, bypassing the camera. One test stores a
 * session whose display serial the activity compares with each scan. The other runs from sign-up's
 * device setup: a first code is scanned on the login screen, then the pairing screen opens, and
 * its result is handed back to the login screen.
 */
package uk.co.galdedex.mytriumph.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/** Pairing the display by its QR code. */
@RunWith(RobolectricTestRunner.class)
public class DMPairAndConnectActivityTest {

    /**
     * Only a stop here, because the second test starts the server itself.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static void scan(CompoundBarcodeView scanner, String code) {
        // Reads the barcode view's private field named callback by reflection and calls it with a
        // QR result for the given text, as a decoded scan would arrive.
        BarcodeCallback callback = ReflectionHelpers.getField(scanner.getBarcodeView(), "callback");
        callback.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
    }

    @Test
    public void onlyTheSessionsDisplayCodeIsTakenAndAllSetReportsTheNewDevice() {
        UserSession session = new UserSession();
        session.email = "ann@example.com";
        session.setDmSerialNumber("DM0042");
        SecurePrefs.getInstance().saveUserProfile(session);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DMPairAndConnectActivity activity = Robolectric.buildActivity(DMPairAndConnectActivity.class).setup().get();

        // The checklist dialog shows when the screen starts, and its continue button must be
        // clicked before scanning.
        AlertDialog checklist = (AlertDialog) ShadowDialog.getLatestDialog();
        checklist.findViewById(R.id.btn_checklist_continue).performClick();
        CompoundBarcodeView scanner = activity.findViewById(R.id.dm_barcode_scanner);
        Button action = activity.findViewById(R.id.btn_dm_action);
        // A code other than the session's leaves the action button enabled. The session's serial
        // in lower case disables it, so the match ignores case.
        scan(scanner, "DM9999");
        assertTrue(action.isEnabled());
        scan(scanner, "dm0042");
        assertFalse(action.isEnabled());

        // After the matching scan the all-set button is shown; clicking it finishes the activity
        // with RESULT_OK and isPairedNewDevice set to true.
        View allSet = activity.findViewById(R.id.btn_allset);
        assertTrue(allSet.isShown());
        allSet.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("isPairedNewDevice", false));
    }

    @Test
    public void theDeviceSetupGoesOnToPairTheBikesDisplayAndKeepsItsResult() throws Exception {
        // The backend fits a display to the two codes: the first is scanned on the login screen,
        // the second on the pairing screen.
        StandInServer.start().backend().fitDisplay("420042", "7007");
        MaximusLoginActivity login = LauncherRun.signedUp("dm.rider@example.com");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The camera permission lets the device setup open its scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        login.findViewById(R.id.btn_set_up_device).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_checklist_continue).performClick();
        scan(login.findViewById(R.id.barcode_scanner), "420042");
        View paired = login.findViewById(R.id.ib_suceess_scan);
        LauncherRun.waitFor(() -> paired.getVisibility() == View.VISIBLE);

        Intent asked = LauncherRun.nextScreen(login);
        assertEquals(DMPairAndConnectActivity.class.getName(), asked.getComponent().getClassName());
        DMPairAndConnectActivity pairing = Robolectric.buildActivity(DMPairAndConnectActivity.class, asked).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_checklist_continue).performClick();
        scan(pairing.findViewById(R.id.dm_barcode_scanner), "7007");
        assertFalse(pairing.findViewById(R.id.btn_dm_action).isEnabled());
        View allSet = pairing.findViewById(R.id.btn_allset);
        assertTrue(allSet.isShown());
        allSet.performClick();
        // The two activities were built separately, so the pairing result is handed to the login
        // screen by hand through its shadow.
        shadowOf(login).receiveResult(asked, shadowOf(pairing).getResultCode(), shadowOf(pairing).getResultIntent());
        assertTrue(login.isPairedNewDevice);
    }
}
