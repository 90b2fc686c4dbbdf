/*
 * Guides the user through connecting a device: a non-cancelable checklist dialog appears first,
 * then a camera barcode scanner runs until a code is decoded. ScanState drives the scanner's
 * visibility, and onPause, onResume and the checklist button move between the states. A scan
 * pauses the camera and shows progress, and it disables the action button when Bluetooth is on and
 * the code matches the serial stored in the user session. The action and all-set buttons leave
 * through finishWithResult, which returns RESULT_OK with an isPairedNewDevice flag. The
 * Comm_Protocol listener methods have empty bodies.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.List;

import uk.co.galdedex.mytriumph.R;
import com.meldevo.app.communication.communication_protocol.Comm_Protocol;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class DMPairAndConnectActivity extends AppCompatActivity  implements Comm_Protocol.JNIEventListener, View.OnClickListener {
    private AlertDialog checklistDialog = null;
    private Button actionButton, allSetButton, buyButton;
    private TextView titleView;
    private ImageView successIcon;
    /**
     * Result reported to the caller: false from the action button, true from the all-set button.
     */
    private boolean pairedNewDevice = false;
    private boolean finishing = false;
    private LoadingDialog pairingController;
    private CompoundBarcodeView scannerView;

    private Dialog alertDialog = null;

    private String scannedCode;
    /**
     * Starts paused so the scanner stays hidden while the checklist is open.
     */
    private ScanState state = ScanState.PAUSE;
    private ProgressBar progressBar = null;

    private void startScanner()
    {
        try {
            com.google.zxing.q.a.a_2 scanIntegrator = new com.google.zxing.q.a.a_2(this);
            scanIntegrator.a(true);
            scanIntegrator.b(true);
        } catch (android.content.ActivityNotFoundException e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithResult(pairedNewDevice);
    }

    @Override
    public void onClick(View view) {
        // The loading overlay covers the jump to the store, and onResume hides it again when the
        // user returns.
        if(view.getId() == R.id.btn_buy_device) {
            pairingController.showLoading(true);
              AppUtils.openNavigationStore(this);
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_pnc_layout);
        pairingController = new LoadingDialog(this);
        bindViews();
        // The decode callback is registered now, but the scanner stays hidden and idle until
        // startScanning runs after the checklist is dismissed.
        scannerView.setStatusText("");
        updateScanState(state);
        scannerView.decodeContinuous(scanCallback);

        actionButton.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View v) {
                pairedNewDevice = false;
                finishWithResult(pairedNewDevice);
            }
        });

        allSetButton.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View v) {
                pairedNewDevice = true;
                finishWithResult(pairedNewDevice);
            }
        });
        // Shown last in onCreate. onResume runs afterwards, sees the dialog showing and skips
        // scanning, so scanning first starts from the dialog's continue button.
        showChecklist();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishing = false;
        if(alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    @Override
    public void onPause() {
        // Stops the camera and hides the scanner before the activity pauses.
        scannerView.pause();
        state = ScanState.PAUSE;
        updateScanState(state);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pairingController.hideLoading();
        // Scanning resumes only when the success icon is not showing and no checklist dialog is
        // open; the dialog field is null once the user has continued.
        if (successIcon.getVisibility() != android.view.View.VISIBLE) {

            if (checklistDialog == null || (checklistDialog != null && !checklistDialog.isShowing())) {
                startScanning();
            }
        }
    }


    private void bindViews(){
        successIcon = findViewById(R.id.ib_dm_pair_suceess);
        TextView successpairView = findViewById(R.id.tv_dm_paired_success);
        scannerView = findViewById(R.id.dm_barcode_scanner);
        TextView errorMsg = findViewById(R.id.tv_dm_error_msg);
        actionButton = findViewById(R.id.btn_dm_action);
        allSetButton = findViewById(R.id.btn_allset);
        ImageView errorIcon = findViewById(R.id.iv_dm_err);
        progressBar = findViewById(R.id.progressBar_dm_pair_connect);
        TextView footerMsg = findViewById(R.id.tv_footer_onsuccess_pair);
        // Progress stays hidden until a code is decoded.
        progressBar.setVisibility(android.view.View.GONE);
        titleView = findViewById(R.id.tv_scan_dm_qr_title);

        titleView.setVisibility(android.view.View.VISIBLE);

        buyButton = findViewById(R.id.btn_buy_device);
        buyButton.setOnClickListener(this);
    }

    /**
     * RUNNING makes the scanner visible before its camera resumes.
     */
    private void startScanning()
    {
        startScanner();
        state = ScanState.RUNNING;
        updateScanState(state);
        scannerView.resume();
    }

    public void showChecklist() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.onboarding_checklist, null);
        RelativeLayout checklist = view.findViewById(R.id.lyt_checklist_1);
        // This screen's copy of the checklist hides its first row.
        checklist.setVisibility(View.GONE);
        builder.setView(view);
        checklistDialog = builder.create();
        Button doneChecking = view.findViewById(R.id.btn_checklist_continue);
        doneChecking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulling the field lets later onResume calls restart scanning; because the dialog
                // is non-cancelable, this button is the only way to close it.
                checklistDialog.dismiss();
                checklistDialog = null;
                startScanning();
            }
        });
        checklistDialog.setCancelable(false);
        checklistDialog.setCanceledOnTouchOutside(false);
        checklistDialog.show();
    }


    /**
     * No-op callbacks: this screen takes no action on any Comm_Protocol event.
     */
    @Override
    public void onAckReceive(int i, int i1, int i2) {

    }

    @Override
    public void onBatteryDMChargingEvent(int i, int i1) {

    }

    @Override
    public void onCallBack(byte[] bytes, int i) {

    }

    @Override
    public void onDMIncomingAlertClose(int i, int i1, int i2, int i3) {

    }

    @Override
    public void onDMIncomingAlertRsp(int i, int i1, int i2, int i3) {

    }

    @Override
    public void onDMKeyPressEvent(int i, int i1) {

    }

    @Override
    public void onDMOutgoingAlertGenerationEvent(int i, int i1) {

    }

    @Override
    public void onDMOutgoingAlertModeEntry() {

    }

    @Override
    public void onDMOutgoingAlertModeExit() {

    }

    @Override
    public void onSensorUpdate(int i, int i1) {

    }

    @Override
    public void onUSBConnectionEvent(int i) {

    }

    /**
     * RUNNING shows the scanner; PAUSE and SCANNED both hide it.
     */
    private enum ScanState {
        RUNNING, PAUSE, SCANNED
    }

    private void  disableAction(String scannedData) {
        actionButton.setEnabled(false);
    }

    /**
     * Case-insensitive match against the session's stored serial; with no session the code never
     * matches.
     */
    private boolean isDeviceMatching(String scannedCode) {
            UserSession userSession = SecurePrefs.getInstance().getUserSession();
            if(userSession != null) {
                String serail = userSession.getDmSerialNumber();
                return serail.equalsIgnoreCase(scannedCode);
            } else {
                return false;
            }
    }


    private BarcodeCallback scanCallback = new BarcodeCallback() {

        @Override
        public void barcodeResult(BarcodeResult result) {
            // A decoded text moves to SCANNED, which hides the scanner, and pauses the camera so
            // no further results arrive until it is resumed.
            if (result.getText() != null) {
                state = ScanState.SCANNED;
                scannedCode = result.getText().toString();
                updateScanState(state);
                scannerView.pause();
                progressBar.setVisibility(android.view.View.VISIBLE);
                // The action button is disabled only when Bluetooth is enabled and the code
                // matches the stored serial.
                if(BluetoothAdapter.getDefaultAdapter().isEnabled() && isDeviceMatching(result.getText().toString())) {
                    disableAction(scannedCode);
                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> list) {

        }
    };


    /**
     * The result code is RESULT_OK on every path; callers tell a new pairing apart by the
     * isPairedNewDevice extra on the returned intent.
     */
    public void finishWithResult(boolean successPair) {
        pairedNewDevice = successPair;
        finishing = true;
        Intent mainActivity = new Intent(this, MaximusMainActivity.class);
        mainActivity.putExtra("isPairedNewDevice", pairedNewDevice);
        setResult(Activity.RESULT_OK, mainActivity);
        finish();
    }



    private void updateScanState(ScanState scanState) {
        if (ScanState.PAUSE == scanState) {
            scannerView.setVisibility(View.GONE);
        } else if (ScanState.RUNNING == scanState) {
            scannerView.setVisibility(View.VISIBLE);
        } else {
            scannerView.setVisibility(View.GONE);
        }
    }
}
