/*
 * Permission host for a Fragment: requests and rationale checks go to the fragment itself, dialogs
 * use its child FragmentManager, and its Context is the hosting activity, null while detached.
 */
package pub.devrel.easypermissions.j;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

class f_2 extends c_2<Fragment> {

    public f_2(Fragment host) {
        super(host);
    }


    @Override
    public void a(int requestCode, String... perms) {
        b().requestPermissions(perms, requestCode);
    }

    @Override
    public boolean b(String perm) {
        return b().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public FragmentManager c() {
        return b().getChildFragmentManager();
    }

    @Override
    public Context a() {
        return b().getActivity();
    }
}
