/*
 * Walks device registration after a sign-up: open Set up device, confirm the checklist, then feed
 * codes to the live barcode scanner and to the scanner-app result path. Scanning CM-12 must
 * produce the invalid-serial error. Returning 420042 through onActivityResult must save it as the
 * profile's CM serial number and reveal both the success mark and the OTP verify button. A fresh
 * login activity, opened with the extras the home screen uses, must then show the module as
 * already paired. StandInServer runs for the whole class, and openSetupAndScan is shared with the
 * OTP test.
 */
package uk.co.galdedex.mytriumph.otp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.app.activities.LauncherRun;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/** Device (CM) setup by QR scan after sign-up. */
@RunWith(RobolectricTestRunner.class)
public class CmRegistrationFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aScannedModuleIsMappedAndStaysPairedWhenTheHomeScreenOpensSetupAgain() throws Exception {
        MaximusLoginActivity login = LauncherRun.signedUp("cm.rider@example.com");
        openSetupAndScan(login, "CM-12");
        TextView error = login.findViewById(R.id.tv_cm_error_msg);
        // The error appears asynchronously, so it is polled for before its text is read.
        LauncherRun.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Invalid serial number", error.getText().toString());

        // The scanner app hands its result back through IntentIntegrator.
        login.getSupportFragmentManager().findFragmentById(R.id.fragment_root).onActivityResult(
                IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "420042"));
        // ib_suceess_scan is the view whose visibility the test uses to confirm pairing.
        View paired = login.findViewById(R.id.ib_suceess_scan);
        LauncherRun.waitFor(() -> paired.getVisibility() == View.VISIBLE);
        // The accepted serial is written into the user profile held by SecurePrefs.
        assertEquals("420042", SecurePrefs.getInstance().getUserProfile().getCmSerialNumber());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_verify_otp).getVisibility());

        // The home screen's "set up device" opens the same screen for a result (openLoginScreen(4)).
        Intent fromHome = new Intent(login, MaximusLoginActivity.class).putExtra("invoked_from", "home_screen")
                .putExtra("invoked_reason", "cm_configuration");
        // setup() runs the full create, start and resume cycle, so the extras are handled as they
        // would be on a real launch.
        MaximusLoginActivity again = Robolectric.buildActivity(MaximusLoginActivity.class, fromHome).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No scan happens on this instance, so the visible success mark can only come from state
        // saved earlier.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ib_suceess_scan).getVisibility());
    }

    /** From the welcome screen: "Set up device", the checklist's Continue, then the scanner reads a code. */
    static void openSetupAndScan(MaximusLoginActivity login, String code) {
        // The rider allows the camera when Android asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Set up device shows the checklist as an AlertDialog. The idle lets the dialog appear
        // before ShadowDialog picks the latest one.
        login.findViewById(R.id.btn_set_up_device).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_checklist_continue).performClick();
        CompoundBarcodeView scanner = login.findViewById(R.id.barcode_scanner);
        assertEquals(View.VISIBLE, scanner.getVisibility());
        // Reads the scanner's private callback field by reflection and calls it directly, which
        // bypasses the camera. The Result carries the code, no raw bytes, no result points and the
        // QR format.
        BarcodeCallback live = ReflectionHelpers.getField(scanner.getBarcodeView(), "callback");
        live.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
    }
}
