/*
 * Holds the object that permission calls act on, an Activity or a Fragment, and the static
 * factories pick a subclass by API level and host type. Subclasses supply the raw request, the
 * rationale check, the Context and the rationale dialog. The six-argument a(...) combines them: if
 * any requested permission needs a rationale it calls b(...) to show one, otherwise it requests at
 * once. Nothing changes the stored host after construction.
 */
package pub.devrel.easypermissions.j;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Representation of where permissions methods should be called.
 */
public abstract class e_2<T> {
    private T a;
    public e_2(T host) {
        this.a = host;
    }

    /**
     * Below API 23 this returns d_2; from API 23 on, an AppCompatActivity gets b_2 and any other
     * Activity gets a_2.
     */
    public static e_2<? extends Activity> a(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new d_2<>(activity);
        } else if (activity instanceof AppCompatActivity) {
            return new b_2((AppCompatActivity) activity);
        } else {
            return new a_2(activity);
        }
    }

    public static e_2<Fragment> a(Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new d_2<>(fragment);
        } else {
            return new f_2(fragment);
        }
    }

    public T b() {
        return this.a;
    }

    /**
     * Stops at the first permission needing a rationale; no permissions gives false.
     */
    private boolean a(String... perms) {
        // Check if we should show request rationale for permissions.
        for (String deniedPermission : perms) {
            if (b(deniedPermission)) {
                return true;
            }
        }

        return false;
    }

    public void a(String rationale, String positiveButton, String negativeButton, int rationaleRequestCode, int requestCode, String... perms) {
        if (a(perms)) {
            b(rationale, positiveButton, negativeButton,
                    rationaleRequestCode, requestCode, perms);
        } else {
            a(requestCode, perms);
        }
    }

    /**
     * True once any listed permission reports no rationale; an empty list gives false.
     */
    public boolean a(List<String> perms) {
        for (String deniedPermission : perms) {
            if (a(deniedPermission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Inverts the host's rationale check, so on d_2 the answer is always true.
     */
    public boolean a(String perm) {
        return !b(perm);
    }

    public abstract void a(int requestCode, String... perms);

    public abstract boolean b(String perm);

    public abstract Context a();

    public abstract void b(String rationale, String positiveButton, String negativeButton,
                           int rationaleRequestCode, int requestCode, String... perms);
}
