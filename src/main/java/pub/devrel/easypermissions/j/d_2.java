/*
 * Host that the e_2 factories return below API 23, where runtime permission requests don't exist.
 * Both request paths throw, no rationale is ever reported, and the Context is resolved from
 * whichever Activity or Fragment is wrapped.
 */
package pub.devrel.easypermissions.j;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

class d_2<T> extends e_2<T> {
    public d_2(T host) {
        super(host);
    }

    @Override
    public void a(int requestCode, String... perms) {
        throw new IllegalStateException(
                "Should never be requesting permissions on API < 23!");
    }

    @Override
    public void b(String rationale, String positiveButton,
                  String negativeButton, int rationaleRequestCode,
                  int requestCode, String... perms) {
        throw new IllegalStateException(
                "Should never be requesting permissions on API < 23!");
    }

    @Override
    public boolean b(String perm) {
        // Because this is false, e_2.a(String) reports true for every permission on this host, and
        // the rationale-first path in e_2 goes straight to the throwing request.
        return false;
    }

    @Override
    public Context a() {
        if (b() instanceof Activity) {
            return (Context) b();
        } else if (b() instanceof Fragment) {
            // Fragment.getContext returns null while the fragment is detached, so callers can get
            // null here.
            return ((Fragment) b()).getContext();
        } else {
            throw new IllegalStateException("Unknown host: " + b());
        }
    }
}
