package pub.devrel.easypermissions.j;

import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

/**
 * Permission host that shows its rationale as a support dialog fragment, through the fragment
 * manager that c() names.
 */
abstract class c_2<T> extends e_2<T> {

    public c_2(T host) {
        super(host);
    }

    public abstract FragmentManager c();

    /**
     * rationaleRequestCode is handed to the dialog as its theme.
     */
    @Override
    public void b(String rationale, String positiveButton, String negativeButton,
                  int rationaleRequestCode, int requestCode, String... perms) {
        RationaleDialogFragmentCompat.newInstance(rationale, positiveButton, negativeButton,
                rationaleRequestCode, requestCode, perms)
                .showAllowingStateLoss(c(), RationaleDialogFragmentCompat.TAG);
    }
}
