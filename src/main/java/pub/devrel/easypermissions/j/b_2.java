/*
 * Permission host for an AppCompatActivity: requests and rationale checks go through
 * ActivityCompat on the wrapped activity, which also serves as the Context and supplies its
 * support FragmentManager.
 */
package pub.devrel.easypermissions.j;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

class b_2 extends c_2<AppCompatActivity> {

    public b_2(AppCompatActivity host) {
        super(host);
    }

    @Override
    public void a(int requestCode, String... perms) {
        // The outcome comes back to the activity's onRequestPermissionsResult under this
        // requestCode.
        ActivityCompat.requestPermissions(b(), perms, requestCode);
    }

    @Override
    public boolean b(String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(b(), perm);
    }

    @Override
    public FragmentManager c() {
        return b().getSupportFragmentManager();
    }

    @Override
    public Context a() {
        return b();
    }
}
