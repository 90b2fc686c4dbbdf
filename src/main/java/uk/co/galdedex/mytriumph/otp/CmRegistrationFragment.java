/*
 * Runs the device-setup step after login: the rider scans a CM code, the code is mapped to the
 * stored vehicle on the server, and the resulting mapping is saved into the stored user profile.
 * onActivityCreated binds views, builds a camera PermissionRequester whose grant callback resumes
 * the scanner, and, unless the paired view is showing, opens an onboarding checklist whose
 * dismissal asks for that permission. A decoded code, from continuous scanning or from
 * onActivityResult, goes through onBarcodeResult to mapDevice; when that ValidateCM request
 * succeeds, requestVehicleMapping runs, and the GET_VALIDATE response sets CM and DM registration,
 * serials and virtual_cm on the profile, then shows the paired view and may start display-module
 * pairing. pendingRequest is the shared in-flight request: onSuccess and onError branch on its
 * type and do nothing once it is null, which onStop forces. scanState records the scanner state,
 * and updateScanView turns it into barcodeView visibility.
 */
package uk.co.galdedex.mytriumph.otp;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.ResultPoint;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.DMPairAndConnectActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.PermissionRequester;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.profile.api.DeviceMappingValidator;
import uk.co.galdedex.mytriumph.profile.api.ProfileManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class CmRegistrationFragment extends BaseFragment implements DeviceMappingValidator.ResultListener, View.OnClickListener {

    private MaximusLoginActivity hostActivity = null;
    /**
     * Set by onActivityResult, then shown once and cleared by showPendingToast.
     */
    private String pendingToast;
    private View rootView = null;
    private TextView titleText;
    private ImageView successIcon;
    private TextView pairedText;
    private TextView errorText;
    private ImageView errorIcon;
    private TextView footerText;
    private Button actionButton;
    private Button verifyButton;
    private Button buyButton;
    private CompoundBarcodeView barcodeView;
    /**
     * The single in-flight mapping request; its request type picks the branch in onSuccess and
     * onError, and a null value makes both ignore replies.
     */
    private DeviceMappingValidator pendingRequest;
    private LoadingDialog loadingOverlay;
    /**
     * Created anew on each verify tap to read the active device mapping.
     */
    private ProfileManager validator;
    /**
     * Asks for camera permission when stopCountdown calls request(); its callback resumes the
     * scanner.
     */
    private PermissionRequester countdown;
    /**
     * Non-null only while the onboarding checklist exists; it is nulled on continue or cancel, and
     * onResume checks it so that the permission request is not made over the open checklist.
     */
    private AlertDialog checklistDialog = null;
    private String scannedCode;
    private ProgressBar progressBar = null;
    private String serialNumber;
    /**
     * Both default to the empty string, so the equalsIgnoreCase test in onActivityCreated works
     * without arguments or with missing keys.
     */
    private String intentData = "";
    private String intentReason = "";

    /**
     * updateScanView shows the scanner only for RUNNING; PAUSE and SCANNED both hide it.
     */
    private enum ScanState {
        RUNNING,
        PAUSE,
        SCANNED
    }

    /**
     * Starts as PAUSE, so the scanner stays hidden until the camera permission callback sets
     * RUNNING.
     */
    private CmRegistrationFragment.ScanState scanState = CmRegistrationFragment.ScanState.PAUSE;

    public CmRegistrationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo("CMRegistrationFrag", "CMRegistrationFrag -> onCreateView()");
        rootView = inflater.inflate(R.layout.cm_registration_frag, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadingOverlay != null && loadingOverlay.isShowing()) {
            loadingOverlay.hide();
        }
    }

    @Override
    public void onUpdate(Object o) {
        int errorResId = (int) o;
    }

    /**
     * The code is stored and sent for mapping, then the scanner is hidden and paused, which stops
     * continuous decoding from firing again while the request runs.
     */
    public void onBarcodeResult(String result) {
        scanState = CmRegistrationFragment.ScanState.SCANNED;
        scannedCode = result;
        mapDevice(result);
        updateScanView(scanState);
        barcodeView.pause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a MaximusLoginActivity; navigation after skip, verify and DM pairing
        // all go through it.
        hostActivity = (MaximusLoginActivity) getActivity();
        super.setupActionBar(hostActivity, "device_setup");

        progressBar = new ProgressBar(getContext());
        bindViews();

        // An empty status text removes the scanner's own prompt line.
        barcodeView.setStatusText("");
        // scanState is still PAUSE here, so the scanner is hidden until the permission is granted.
        updateScanView(scanState);

        loadingOverlay = new LoadingDialog(getActivity());
        // The overlay cannot be dismissed by the user; it is hidden only in code.
        loadingOverlay.setCancelable(false);
        // Only built here; the permission is requested later through stopCountdown, from the
        // checklist or from onResume, and on grant the scanner resumes and scanState becomes
        // RUNNING.
        countdown = new PermissionRequester(hostActivity, Manifest.permission.CAMERA,
                getString(R.string.str_permission_camera_caps), getString(R.string.str_app_requires_camera_access_pop_up_text),
                new PermissionRequester.PermissionCallback() {
                    @Override
                    public void execute() {
                        barcodeView.resume();
                        updateScanView(scanState = CmRegistrationFragment.ScanState.RUNNING);
                    }
                });
        // Every decoded frame is passed to scanCallback; onBarcodeResult pauses decoding after the
        // first result.
        barcodeView.decodeContinuous(scanCallback);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skipped flag is saved to the stored profile before navigating, so it
                // persists past this screen.
                UserSession profile = SecurePrefs.getInstance().getUserProfile();
                profile.setDeviceSetupSkipped(true);
                SecurePrefs.getInstance().saveUserProfile(profile);
                hostActivity.navigateAfterLogin();
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read once at tap time; the success branch tests setup completion on this copy,
                // not on the profile that applyDeviceState saves.
                final UserSession profile = SecurePrefs.getInstance().getUserProfile();
                validator = new ProfileManager();

                validator.setListener(new ProfileManager.ProfileListener() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        // The mapping flags are saved first; the user then goes to the OTP
                        // fragment if setup is not completed, otherwise on to the post-login flow.
                        applyDeviceState(result);
                        loadingOverlay.hide();
                        if (!profile.isSetupCompleted())
                            hostActivity.showOtpFragmentNoBundle();
                        else
                            hostActivity.navigateAfterLogin();
                    }

                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onSuccess(JSONArray result) {

                    }

                    @Override
                    public void onError(String errorResId) {

                    }
                });
                // After this point the overlay is hidden by the JSONObject success handler above,
                // or by onResume and onDestroy.
                loadingOverlay.show(false);
                String requestUrl="https://api.rideapp.example/coreapi-v4/api/vehicles/" + profile.vehicleId + "/active_device_mapping";
                validator.getDefaultVehicle(requestUrl);
            }
        });

        // A profile already marked CM registered opens straight into the paired view.
        UserSession profile = SecurePrefs.getInstance().getUserProfile();
        if (profile.isCmRegistered()) {
            showPaired();
        }

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            intentData = bundle.getString("intentdata", "");
            intentReason = bundle.getString("intentDataReason", "");
        }
        // The scan prompt is only shown when the fragment was opened from the home screen for CM
        // configuration and no CM is registered yet.
        if (intentData.equalsIgnoreCase("home_screen") && intentReason.equalsIgnoreCase("cm_configuration")) {

            // The prompt is also skipped when the scanner is already running.
            if (scanState != CmRegistrationFragment.ScanState.RUNNING && !profile.isCmRegistered()) {
                showScanPrompt();
            }
        }

        // successIcon is visible only after showPaired, so the checklist opens only when no CM is
        // shown as paired.
        if (!(successIcon.getVisibility() == View.VISIBLE)) {
            showChecklist();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Returns null for results that are not from the IntentIntegrator scan request, so other
        // activity results pass through untouched.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            // Null contents means the external scan was cancelled; only a real code is forwarded
            // to onBarcodeResult.
            if (scanResult.getContents() == null) {
                pendingToast = "Cancelled from fragment";
            } else {
                pendingToast = "Scanned from fragment: " + scanResult.getContents();
                onBarcodeResult(scanResult.getContents().toString());
            }
            showPendingToast();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        Logger.logDebug("CMRegistrationFrag", "onResume");

        // When not paired and no checklist is on screen, permission is asked for again, which
        // resumes the scanner after returning to the app.
        if (!(successIcon.getVisibility() == View.VISIBLE)) {
            if (checklistDialog == null || (checklistDialog != null && !checklistDialog.isShowing())) {
                stopCountdown();
            }
        }

        // Also clears the overlay that the buy button shows before leaving for the store.
        loadingOverlay.hide();
    }

    @Override
    public void onPause() {
        // The camera is paused and the view hidden before super, and scanState is set to PAUSE to
        // match.
        barcodeView.pause();
        updateScanView(scanState = CmRegistrationFragment.ScanState.PAUSE);

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Dropping the reference makes onSuccess and onError ignore any reply that arrives after
        // the fragment stops.
        pendingRequest = null;
    }

    @Override
    public void onSuccess(JSONObject result) {


        if (pendingRequest != null) {
            switch (pendingRequest.getRequestType()) {
                case ValidateCM:
                    // The mapping was accepted, so the active mapping is read back next; the old
                    // request is detached and dropped before requestVehicleMapping makes the new
                    // one, and return skips the code below.
                    String rurl = "https://api.rideapp.example/coreapi-v4/api/vehicles/" + SecurePrefs.getInstance().getUserProfile().vehicleId + "/active_device_mapping";
                    pendingRequest.setListener(null);
                    pendingRequest = null;
                    requestVehicleMapping(rurl);
                    return;

                case GET_VALIDATE:
                    UserSession profile = SecurePrefs.getInstance().getUserProfile();
                    // A missing or non-numeric id yields -1, which means not registered and an
                    // empty serial; an id of 123456 gives the serial "123456".
                    long cm_device_unit_number = result.optLong("device_unit_id", -1);

                    if (cm_device_unit_number != -1) {

                        profile.setCmRegistered(true);
                        serialNumber = ("" + cm_device_unit_number).toString();
                    } else {
                        profile.setCmRegistered(false);
                        serialNumber = "";
                    }
                    profile.setCmSerialNumber(serialNumber);

                    // The string form becomes the stored DM serial, while the int form decides
                    // registration; a missing key gives "" and -1, so the display module is not
                    // registered and has an empty serial.
                    String dm_device_unit_number = result.optString("display_module_unit_id", "");
                    int dm = result.optInt("display_module_unit_id", -1);
                    if (dm != -1) {
                        profile.setDmRegistered(true);
                    } else {
                        profile.setDmRegistered(false);
                    }
                    profile.setDmSerialNumber(dm_device_unit_number);

                    try {
                        // getBoolean throws when the key is missing; the exception is only
                        // printed, virtual_cm is not set, and processing continues.
                        boolean virtual_cm = result.getBoolean("virtual_cm");
                        profile.setVirtualCm(virtual_cm);
                        Logger.logInfo("virtual_cm", "" + result.getBoolean("virtual_cm"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Saved before showPaired, because showPaired and showPairedSerial read the
                    // profile back from SecurePrefs.
                    SecurePrefs.getInstance().saveUserProfile(profile);
                    loadingOverlay.hide();
                    if (profile.isCmRegistered()) {
                        showPaired();
                    }

                    Logger.logVerbose("CMRegistrationFrag", "Registered CM Number --> " + profile.getCmSerialNumber());
                    Logger.logVerbose("CMRegistrationFrag", "Registered DM Number --> " + profile.getDmSerialNumber());

                    // Display-module pairing starts only for a DM serial that is non-empty and not
                    // the text "null".
                    if (dm_device_unit_number != null && !dm_device_unit_number.isEmpty() && !dm_device_unit_number.equalsIgnoreCase("null")) {
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (!bluetoothAdapter.isEnabled()) {
                            // With Bluetooth off, the error is shown and the scanner resumes
                            // instead of pairing.
                            showError("bluetooth_turn_off_error");
                        } else {
                            // The vehicle has a display: pair it by its QR code; the result comes
                            // back to the host, which hands it on with the CM result.
                            hostActivity.startActivityForResult(new Intent(hostActivity, DMPairAndConnectActivity.class), 5);
                        }
                    }

                    // The finished request is detached and dropped, so later replies are ignored.
                    pendingRequest.setListener(null);
                    pendingRequest = null;
                    break;

            }
        }
    }

    @Override
    public void onError(String errorResId) {

        if (pendingRequest != null) {
            switch (pendingRequest.getRequestType()) {

                // A rejected code shows the error, resumes scanning for another try, and clears
                // both the CM and DM registration stored in the profile.
                case ValidateCM:

                    loadingOverlay.hide();
                    buyButton.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.VISIBLE);

                    barcodeView.resume();
                    updateScanView(scanState = CmRegistrationFragment.ScanState.RUNNING);

                    // The text passed in is shown as is; hideErrorDelayed removes it after 5
                    // seconds.
                    errorText.setText(errorResId);
                    errorText.setVisibility(View.VISIBLE);
                    errorIcon.setVisibility(View.VISIBLE);
                    hideErrorDelayed();

                    UserSession profile = SecurePrefs.getInstance().getUserProfile();
                    if (profile != null) {
                        profile.setCmRegistered(false);
                        profile.setCmSerialNumber("");

                        profile.setDmRegistered(false);
                        profile.setDmSerialNumber("");
                        SecurePrefs.getInstance().saveUserProfile(profile);
                    }
                    break;

                // A failed mapping read is handled like a failed mapping: error shown, scanner
                // resumed, CM and DM data cleared.
                case GET_VALIDATE:

                    loadingOverlay.hide();
                    buyButton.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.VISIBLE);

                    barcodeView.resume();
                    updateScanView(scanState = CmRegistrationFragment.ScanState.RUNNING);

                    errorText.setText(errorResId);
                    errorText.setVisibility(View.VISIBLE);
                    errorIcon.setVisibility(View.VISIBLE);
                    hideErrorDelayed();

                    UserSession mappingProfile = SecurePrefs.getInstance().getUserProfile();
                    if (mappingProfile != null) {

                        mappingProfile.setCmRegistered(false);
                        mappingProfile.setCmSerialNumber("");

                        mappingProfile.setDmRegistered(false);
                        mappingProfile.setDmSerialNumber("");
                        SecurePrefs.getInstance().saveUserProfile(mappingProfile);
                    }
                    break;

            }
        }
    }

    /**
     * Shows nothing when the fragment is detached; the message is cleared after showing, so it
     * appears once.
     */
    private void showPendingToast() {
        if (getActivity() != null) {
            if (pendingToast != null) {
                Toast.makeText(getActivity(), pendingToast, Toast.LENGTH_LONG).show();
                pendingToast = null;
            }
        }
    }

    private void bindViews() {
        titleText = rootView.findViewById(R.id.tv_scan_qr_title);
        successIcon = rootView.findViewById(R.id.ib_suceess_scan);
        pairedText = rootView.findViewById(R.id.tv_cm_paired_success);
        barcodeView = rootView.findViewById(R.id.barcode_scanner);
        errorText = rootView.findViewById(R.id.tv_cm_error_msg);
        actionButton = rootView.findViewById(R.id.btn_action);

        errorIcon = rootView.findViewById(R.id.iv_cm_err);
        verifyButton = rootView.findViewById(R.id.btn_verify_otp);
        buyButton = rootView.findViewById(R.id.btn_buy_device);
        progressBar = rootView.findViewById(R.id.progressBarCMRegistration);
        footerText = rootView.findViewById(R.id.tv_footer_onsucess);

        progressBar.setVisibility(View.GONE);

        // The overlay is shown before the store opens; onResume hides it when the user comes back.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingOverlay.show(true);
                AppUtils.openNavigationStore((Context) getActivity());
            }
        });

    }

    /**
     * Each call schedules its own hide after 5000 ms on the Handler of the calling thread.
     */
    private void hideErrorDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                errorText.setVisibility(View.GONE);
                errorIcon.setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Only a result with non-null text is forwarded; possible result points are ignored.
     */
    private BarcodeCallback scanCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result.getText() != null) {
                onBarcodeResult(result.getText().toString());
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> list) {

        }
    };

    /**
     * Replaces pendingRequest with a new validator that reports to this fragment, so its reply
     * goes to onSuccess or onError.
     */
    public void requestVehicleMapping(String serverUrl) {
        pendingRequest = new DeviceMappingValidator();
        pendingRequest.setListener(this);
        pendingRequest.getActiveDeviceMapping(serverUrl);
    }

    public void mapDevice(String scannedCode) {

        // The overlay is shown before the request and hidden when the mapping is read back or by
        // the error paths.
        loadingOverlay.show(true);
        pendingRequest = new DeviceMappingValidator();
        pendingRequest.setListener(this);
        final JSONObject jsonParam = new JSONObject();
        try {
            UserSession profile = SecurePrefs.getInstance().getUserProfile();

            Logger.logInfo("CMRegistrationFrag", "CM: " + scannedCode + " Vehicle id: " + profile.vehicleId);
            jsonParam.put("serial_number", scannedCode);
            jsonParam.put("vehicle_id", profile.vehicleId);
            pendingRequest.validateCM("https://api.rideapp.example/coreapi-v4/api/vehicles/map_device", jsonParam);
        } catch (Exception e) {
        }
    }

    /**
     * The checklist cannot be closed by touching outside it; both the continue button and a
     * cancel, such as back, clear checklistDialog and ask for camera permission.
     */
    public void showChecklist() {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        LayoutInflater inflater = hostActivity.getLayoutInflater();

        View layout = inflater.inflate(R.layout.onboarding_checklist, null);
        builder.setView(layout);

        checklistDialog = builder.create();

        final Button btn = layout.findViewById(R.id.btn_checklist_continue);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulled after dismissing, so onResume treats the checklist as gone.
                checklistDialog.dismiss();
                checklistDialog = null;
                stopCountdown();
            }
        });

        checklistDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                checklistDialog = null;
                stopCountdown();
            }
        });

        checklistDialog.setCanceledOnTouchOutside(false);
        checklistDialog.show();
    }

    /**
     * Asks for camera permission; if it is granted, the callback resumes the scanner.
     */
    private  void stopCountdown() {
        countdown.request();
    }

    /**
     * Sets cmMapped and dmMapped from whether each id is present, with -1 as the absent value, and
     * saves the profile; a reply with a device_unit_id but no display_module_unit_id maps the CM
     * only.
     */
    private void applyDeviceState(JSONObject result) {

        UserSession user = SecurePrefs.getInstance().getUserProfile();

        long CM = result.optLong("device_unit_id", -1);

        if (CM != -1) {
            user.cmMapped = true;
        } else {
            user.cmMapped = false;
        }

        int dm = result.optInt("display_module_unit_id", -1);
        if (dm != -1) {
            user.dmMapped = true;
        } else {
            user.dmMapped = false;
        }

        SecurePrefs.getInstance().saveUserProfile(user);

    }

    /**
     * Update scan view.
     *
     * @param state scan state type
     */
    private void updateScanView(CmRegistrationFragment.ScanState state) {

        // RUNNING changes the visibility only when the scanner is not already visible.
        if (CmRegistrationFragment.ScanState.PAUSE == state) {
            barcodeView.setVisibility(View.GONE);

        } else if (CmRegistrationFragment.ScanState.RUNNING == state) {
            if (barcodeView.getVisibility() != View.VISIBLE) {
                barcodeView.setVisibility(View.VISIBLE);
            }
        } else {
            barcodeView.setVisibility(View.GONE);

        }
    }

    /**
     * Presents an error the way the onError branches do, but leaves the stored profile unchanged.
     */
    private void showError(String result) {

        loadingOverlay.hide();
        buyButton.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);

        barcodeView.resume();
        updateScanView(scanState = CmRegistrationFragment.ScanState.RUNNING);

        errorText.setText(result);
        errorText.setVisibility(View.VISIBLE);
        errorIcon.setVisibility(View.VISIBLE);
        hideErrorDelayed();
    }

    /**
     * Switches to the scan layout: the title, buy and skip buttons are shown, while the verify
     * button and the success views are hidden.
     */
    private void showScanPrompt() {
        titleText.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.GONE);
        successIcon.setVisibility(View.GONE);
        pairedText.setVisibility(View.GONE);
        buyButton.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        verifyButton.setVisibility(View.GONE);

        UserSession user = SecurePrefs.getInstance().getUserProfile();
        if (user.isSetupCompleted()) {
            verifyButton.setText("scan_action_skip");
        }
    }

    /**
     * The scanner is paused and hidden first, then the scan views are swapped for the success
     * views, and verify is the only action left.
     */
    private void showPaired() {
        scanState = CmRegistrationFragment.ScanState.PAUSE;
        barcodeView.pause();
        updateScanView(scanState);

        barcodeView.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        showPairedSerial();
        footerText.setVisibility(View.VISIBLE);
        successIcon.setVisibility(View.VISIBLE);
        pairedText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);
        verifyButton.setVisibility(View.VISIBLE);
        // Any error still visible is removed within 5 seconds.
        hideErrorDelayed();

        UserSession user = SecurePrefs.getInstance().getUserProfile();
        if (user.isSetupCompleted()) {
            verifyButton.setText("btn_cm_registration_on_sucess");
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Also refreshes serialNumber from the stored CM serial; the bold span is placed on the DM
     * serial wherever it occurs in the footer text.
     */
    private void showPairedSerial() {
        UserSession user = SecurePrefs.getInstance().getUserProfile();
        Logger.logVerbose("CM Serial No", "---->" + user.getCmSerialNumber());
        serialNumber = user.getCmSerialNumber();
        String dm = user.getDmSerialNumber();
        String footer = "cm_paired_sucess_footer_note";
        SpannableStringBuilder spannableText = new SpannableStringBuilder(footer);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        int startIndex = footer.indexOf(dm);
        Logger.logVerbose("CMRegistrationFrag", "Serial Number Start--->" + startIndex);
        // Only bold the serial when it actually occurs in the footer text
        if (startIndex >= 0) {
            spannableText.setSpan(boldSpan, startIndex, startIndex + dm.length(), SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        }
        footerText.setText(spannableText);

    }
}
