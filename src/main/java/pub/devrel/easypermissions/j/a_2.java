package pub.devrel.easypermissions.j;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import pub.devrel.easypermissions.RationaleDialogFragment;

/**
 * Permission host for a plain (non-AppCompat) Activity on API 23 and above; its rationale is a
 * framework dialog fragment.
 */
class a_2 extends e_2<Activity> {

    public a_2(Activity host) {
        super(host);
    }

    @Override
    public void a(int requestCode, String... perms) {
        ActivityCompat.requestPermissions(b(), perms, requestCode);
    }

    @Override
    public boolean b(String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(b(), perm);
    }

    @Override
    public Context a() {
        return b();
    }

    /**
     * rationaleRequestCode is handed to the dialog as its theme.
     */
    @Override
    public void b(String rationale, String positiveButton, String negativeButton,
                  int rationaleRequestCode, int requestCode, String... perms) {
        RationaleDialogFragment.newInstance(rationale, positiveButton, negativeButton,
                rationaleRequestCode, requestCode, perms)
                .showAllowingStateLoss(b().getFragmentManager(), RationaleDialogFragment.TAG);
    }
}
