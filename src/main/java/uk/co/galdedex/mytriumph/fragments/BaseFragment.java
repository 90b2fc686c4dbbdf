/*
 * Base for the app's screens: helpers that switch and fill the activity's action bar, hooks that
 * only log, and permission results routed through EasyPermissions. The activity and navigator
 * fields stay null until a subclass assigns them in onActivityCreated, so any use of navigator,
 * such as the addFrag(0) call the subclasses make on back press, must come after that point. The
 * action-bar helpers look views up in the passed activity, so its layout must hold those ids or
 * the calls throw on a null view.
 */
package uk.co.galdedex.mytriumph.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * The base fragment class.
 *
 */
public class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    /**
     * titleEdit is looked up again on each setTitleEditVisible call, and titleView on each
     * setupActionBar or setupTitle call; both are null before one of those runs.
     */
    protected EditText titleEdit;
    protected TextView titleView;
    protected MaximusMainActivity activity              = null;
    protected MaximusUIFragHandler  navigator           = null;

    public interface PermissionCallback {

        void onRequestRejected(int requestCode);
    }

    /**
     * Fragment needs a public no-argument constructor so the framework can re-create it.
     */
    public BaseFragment(){

    }

    /**
     * Default update hook only logs; a subclass must override it to act on the object.
     */
    public void onUpdate(Object object) {
        Logger.logInfo("MaximusMainFrag" ,"uk.co.galdedex.mytriumph.app.fragments.MaximusMainFrag->onUpdate");
    }

    /**
     * Shows the sign-up action bar with the given title and hides the main one.
     */
    protected void setSignUpTitle(Activity activity, String actionbarTitle) {
        // Both bars are toggled together so only one shows, and the title goes into the sign-up
        // bar's own text view, not titleView.
        RelativeLayout relativeLayout = activity.findViewById(R.id.lay_action_bar_sign_up);
        relativeLayout.setVisibility(View.VISIBLE);
        RelativeLayout relativeLayoutHome = activity.findViewById(R.id.lay_action_bar);
        relativeLayoutHome.setVisibility(View.GONE);

        TextView title = activity.findViewById(R.id.tv_actionbar_title_singp);
        title.setText(actionbarTitle);
    }
    public void onBackPressed2() {
        Logger.logInfo("MaximusMainFrag" ,"uk.co.galdedex.mytriumph.app.fragments.MaximusMainFrag->onBackKeyPress");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView actionLogo = getActivity().findViewById(R.id.img_actionbar_logo);
        // View.findViewById returns the view itself when its id matches, so this lookup resolves
        // to actionLogo and just makes the logo visible.
        if(actionLogo != null){
            actionLogo.findViewById(R.id.img_actionbar_logo).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logInfo("MaximusMainFrag" ,"uk.co.galdedex.mytriumph.app.fragments.MaximusMainFrag->onActivityResult");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reads the results and calls back this fragment's granted, denied or
        // rationale hooks, which are empty here, so a subclass must override them to react.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Handle changes in the network connection here.
     *
     * @param connected the connectivity
     */
    public void onNetworkConnectionChanged(final boolean connected) {
        Logger.logInfo("MaximusMainFrag" ,"uk.co.galdedex.mytriumph.app.fragments.MaximusMainFrag->onNetworkConnectionChanged");
    }

    /**
     * Shows the action bar title and picks the logo for the given title.
     */
    protected void setupActionBar(Activity activity, String actionbarTitle) {
        // Shows the title view, the opposite of setupTitle, which hides it.
        titleView       = activity.findViewById(R.id.tv_actionbar_title);
        titleView.setText(actionbarTitle);
        titleView.setVisibility(View.VISIBLE);
        AppBarLayout appBarLayout = getActivity().findViewById(R.id.maximus_actionbar);
        ImageView appIcon = getActivity().findViewById(R.id.img_actionbar_logo);
        appIcon.setContentDescription("brand_logo");
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);

        // When the title matches the navigation string ignoring case, for example the same text in
        // lower case, the black logotype is used; any other title gets the hamburger logotype.
        if(actionbarTitle.equalsIgnoreCase(getString(R.string.str_navigation_caps))){
            appIcon.setBackground(getResources().getDrawable(R.drawable.ic_logotype_top_black));
        }else{
            appIcon.setBackground(getResources().getDrawable(R.drawable.ic_logotype_top_hamburger));
        }

        setupCalendar(activity,false);
        // Hides the editable title, so a screen set up here shows only the plain title view.
        setTitleEditVisible(activity,false);
    }

    private void setTitleEditVisible(Activity activity, boolean visible) {
        titleEdit = activity.findViewById(R.id.title_edit);
        if(visible){
            titleEdit.setVisibility(View.VISIBLE);
            // The Done action gives the keyboard a Done key for the title field.
            titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        else
            titleEdit.setVisibility(View.GONE);
    }

    protected void setupTitle(Activity activity, String actionbarTitle, boolean wnc, boolean titleEdit) {
        titleView = activity.findViewById(R.id.tv_actionbar_title);
        titleView.setText(actionbarTitle);
        titleView.setVisibility(View.GONE);
        // The two calls run in order and the second sets the final visibility: wnc true with
        // titleEdit false leaves the field gone, though the first call has already set its Done
        // action.
        setTitleEditVisible(activity,wnc);
        setTitleEditVisible(activity,titleEdit);
    }

    public void setupCalendar(Activity activity, boolean b){
        ImageButton ibCal = activity.findViewById(R.id.ib_calendar);
    }
}
