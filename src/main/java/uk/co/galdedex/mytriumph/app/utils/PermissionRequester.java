/*
 * Runs an action once a runtime permission is granted, and asks the user for it when it is not.
 * check compares a.h.e.a_2.a(activity, permission) with PERMISSION_GRANTED: if they match the
 * action runs; otherwise it shows the rationale dialog or requests the permission directly. Each
 * request registers the instance in the static pendingHelpers map under its request code. The
 * activity's permission results must be forwarded to dispatchPermissionResult, which routes them
 * to handleResult; a denial there brings the rationale back. Once canPrompt is false, the dialog's
 * grant button opens the app's system settings page instead of prompting.
 */
package uk.co.galdedex.mytriumph.app.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import java.util.Arrays;
import java.util.HashMap;

import uk.co.galdedex.mytriumph.R;

public class PermissionRequester {
    public interface PermissionCallback {
        void execute();
    }
    /**
     * The lock guards only the counter, so every instance gets a distinct code: 0, 1, 2 and so on,
     * in creation order.
     */
    private static Object lock = new Object();
    private static int nextRequestCode = 0;
    /**
     * This map is keyed by request code, and dispatchPermissionResult looks instances up in it.
     */
    private static HashMap<Integer, PermissionRequester> pendingHelpers = new HashMap<Integer, PermissionRequester>();
    private Activity activity;
    private String permission, rationale, featureName;

    private AlertDialog rationaleDialog = null;
    private int requestCode;
    /**
     * Starts true; each result sets it to shouldShowRequestPermissionRationale, and false sends
     * check to the dialog and the grant button to settings.
     */
    private boolean canPrompt = true;

    private PermissionCallback action;

    public PermissionRequester(Activity activity, String permission, String featureName, String rationale, PermissionCallback action) {
        this.activity = activity;
        this.permission = permission;
        this.action = action;
        this.rationale = rationale;
        this.featureName = featureName;
        synchronized (lock) {
            this.requestCode = nextRequestCode++;
        }
    }

    private void showRationale() {

        // A non-null field means a dialog is already showing, so repeated denials never stack
        // dialogs.
        if (rationaleDialog != null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View viewInflate = activity.getLayoutInflater().inflate(R.layout.permission_rationale, null);
        builder.setView(viewInflate);
        rationaleDialog = builder.create();

        TextView tvPermissionRationate = viewInflate.findViewById(R.id.tv_permission_rationate);
        tvPermissionRationate.setText(rationale);

        Button btnGrantPermission = viewInflate.findViewById(R.id.btn_grant_permission);
        btnGrantPermission.setText(activity.getString(R.string.str_permission_access_caps) + " " + featureName);
        btnGrantPermission.setOnClickListener(  new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is cleared before requesting, so a denial in the result can open a
                // fresh dialog.
                rationaleDialog.dismiss();
                rationaleDialog = null;
                requestPermission();
            }
        });
        Button btnSkipMapping = viewInflate.findViewById(R.id.btn_skip_permission);
        btnSkipMapping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping only closes the dialog; the action does not run.
                rationaleDialog.dismiss();
                rationaleDialog = null;
            }
        });

        rationaleDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Back-key cancellation bypasses the button handlers, so the field is cleared here
                // too.
                rationaleDialog = null;
            }
        });
        // Outside taps are ignored; only the buttons or cancellation close the dialog.
        rationaleDialog.setCanceledOnTouchOutside(false);
        rationaleDialog.show();
    }

    private void requestPermission() {


        if (canPrompt) {
            // The instance must be registered before the request, so dispatchPermissionResult can
            // find it by code.
            pendingHelpers.put(requestCode, this);
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        } else {

            // This class handles no result from the settings activity; a grant made there is only
            // noticed by a later check() call.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void request() {
        check();
    }

    public void check() {

        Logger.logDebug("PrivilegedFunction", "checking permissions... " + permission);

        // Already granted: the action runs at once with no dialog.
        if( a.h.e.a_2.a(activity,permission) == PackageManager.PERMISSION_GRANTED ) {
            Logger.logDebug("PrivilegedFunction", "executing... " + permission);
            action.execute();
        } else if( !canPrompt || ActivityCompat.shouldShowRequestPermissionRationale(activity,permission) ) {
            Logger.logDebug("PrivilegedFunction", "show rationale... " + permission);
            showRationale();
        } else {
            requestPermission();
        }
    }

    private void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.logDebug("PrivilegedFunction", "processResult... " + permission + " = " + requestCode + "," + Arrays.toString(permissions) + "," + Arrays.toString(grantResults));

        // Updated before the result is judged, so a denial after which no rationale is advised
        // makes the next grant press open settings.
        canPrompt = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

        // Only the first entry is compared, ignoring case; empty arrays count as a denial and show
        // the dialog.
        if( permissions.length > 0 && permissions[0].equalsIgnoreCase(permission) &&
                grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logger.logDebug("PrivilegedFunction", "permission granted. executing... " + permission + ", Will Prompt = " + canPrompt);
            action.execute();

        } else {
            Logger.logDebug("PrivilegedFunction", "permission denied. " + permission + ", Will Prompt = " + canPrompt);
            showRationale();
        }
    }

    public static void dispatchPermissionResult( int requestCode, String[] permissions, int[] grantResults ) {
        Logger.logDebug("PrivilegedFunction", "onRequestPermissionsResult = " + requestCode + "," + Arrays.toString(permissions) + "," + Arrays.toString(grantResults) );

        // Codes that were never registered are ignored, so the activity can forward every result
        // here.
        if( pendingHelpers.containsKey(requestCode) ) {
            PermissionRequester helper = pendingHelpers.get(requestCode);
            helper.handleResult(requestCode, permissions, grantResults);
        }
    }
}
