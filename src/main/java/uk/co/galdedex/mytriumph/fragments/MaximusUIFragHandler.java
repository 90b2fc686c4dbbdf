/*
 * Turns integer screen ids into fragments and shows them through the given FragmentManager, either
 * in the default container given to the constructor or in a container view the caller names. Each
 * add method looks up the tag for the id, builds the fragment with newFragment, and replaces the
 * container content under that tag. It also pushes a back-stack entry of the same name and records
 * the id in an insertion-ordered map. removeFrag finds a fragment by tag, removes it and drops the
 * record, and getTopFragId reads the newest record. The update, back-press, activity-result and
 * network calls find the live fragment by the same tag and forward to its BaseFragment methods,
 * while the many navigation names at the end only delegate to the add methods.
 */
package uk.co.galdedex.mytriumph.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import uk.co.galdedex.mytriumph.app.activities.SignUpFragment;
import uk.co.galdedex.mytriumph.app.cloud_notification.sos.SosMapFragment;
import uk.co.galdedex.mytriumph.app.fragments.my_profile.OtpFragment;
import uk.co.galdedex.mytriumph.app.fragments.my_profile.ProfileEditFragment;
import uk.co.galdedex.mytriumph.app.fragments.theft_alert.TheftAlertSettingsFragment;
import uk.co.galdedex.mytriumph.app.ui.plan_ride.PlanRideInitialFragment;
import uk.co.galdedex.mytriumph.app.ui.registration.RegistrationFragment;
import uk.co.galdedex.mytriumph.app.ui.ride2.GraphFragment;
import uk.co.galdedex.mytriumph.app.ui.ride2.RideCompletedFragment;
import uk.co.galdedex.mytriumph.app.ui.ride2.ShareFragment;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.fragments.ProfileSetupFragment;
import uk.co.galdedex.mytriumph.fragments.achievements.StickerBoardFragment;
import uk.co.galdedex.mytriumph.ui.battery.BatteryHealthFragment;
import uk.co.galdedex.mytriumph.ui.battery.BatteryVoltageChartFragment;
import uk.co.galdedex.mytriumph.ui.battery.IgnitionOnFragment;
import uk.co.galdedex.mytriumph.ui.battery.IgnitionOnVoltageFragment;
import uk.co.galdedex.mytriumph.garage.bikes.BikeGarageFragment;
import uk.co.galdedex.mytriumph.home.HomeFragment;
import uk.co.galdedex.mytriumph.ride.navigation.CurrentRideFragment;
import uk.co.galdedex.mytriumph.ride.navigation.MyRidesFragment;
import uk.co.galdedex.mytriumph.login.PrivacyPolicyFragment;
import uk.co.galdedex.mytriumph.login.ReloginFragment;
import uk.co.galdedex.mytriumph.login.TermsPolicyFragment;
import uk.co.galdedex.mytriumph.login.WelcomeFragment;
import uk.co.galdedex.mytriumph.otp.CmRegistrationFragment;
import uk.co.galdedex.mytriumph.otp.OtpVerificationFragment;
import uk.co.galdedex.mytriumph.poi.PoiSelectionFragment;
import uk.co.galdedex.mytriumph.ride.AfterRideSaveFragment;
import uk.co.galdedex.mytriumph.ride.CurrentRideFragment2;
import uk.co.galdedex.mytriumph.ride.EmergencyAlertsFragment;
import uk.co.galdedex.mytriumph.ride.RideDetailsFragment;
import uk.co.galdedex.mytriumph.ui.fragments.ride.RideDetailsNonEditableFragment;
import uk.co.galdedex.mytriumph.ride.RideInProgressFragment;
import uk.co.galdedex.mytriumph.ride.RideLogFragment;
import uk.co.galdedex.mytriumph.ride.RideMyGangFragment;
import uk.co.galdedex.mytriumph.ride.RideProgressRouteFragment;
import uk.co.galdedex.mytriumph.settings2.SettingsFragment;
import uk.co.galdedex.mytriumph.app.ui.support.SupportFragment;
import uk.co.galdedex.mytriumph.tutorial.FaqFragment;
import uk.co.galdedex.mytriumph.tutorial.InstallationFragment;
import uk.co.galdedex.mytriumph.tutorial.TutorialFragment;
import uk.co.galdedex.mytriumph.navigation.screens.ScreenNavigator;

/**
 * Holds no static state, so each instance keeps its own record of added ids; two handlers over one
 * FragmentManager would each see only what they added themselves.
 */
public class MaximusUIFragHandler implements ScreenNavigator {

    /**
     * When null, every add, remove and forward method does nothing beyond logging, while the
     * record reads still answer.
     */
    private FragmentManager fragmentManager = null;
    /**
     * Has 53 entries, so valid ids are 0 to 52, the bound written as 53 in the range checks below.
     */
    private String fragTags[];
    /**
     * Raw map from boxed id to tag that reflects only what this class added and removed;
     * back-stack pops done by the manager are not seen here, as nothing in this class listens for
     * them.
     */
    private Map addedFrags;
    /**
     * Used by addFrag and addFragWithArgs; the container variants take their own view id instead.
     */
    private int containerId;

    public MaximusUIFragHandler(FragmentManager fragManager, int containerID) {

        Logger.logInfo("MaximusUIFragHandler", "MaximusUIFragHandler");

        // Fragment tags, indexed by fragment type
        fragTags = new String[]{
                "HomeFrag",
                "CurrentRide",
                "MyProfile",
                "MyBikeFrag",
                "Achievements",
                "LoginFragment",
                "PlanRideFrag",
                "RideDetailsFrag",
                "RideDetailsNonEditableFrag",
                "SignUpTutorial",
                "TermsOfService",
                "ProfileDetails",
                "fagOTP",
                "FragPrivacyPolicy",
                "CMRegistrationFrag",
                "RideCompletedFrag",
                "LoginFrag",
                "OTPVerificationFrag",
                "WelcomeFrag",
                "TimelineFrag",
                "GraphFrag",
                "TheftAlert",
                "AboutMaximus",
                "Share",
                "MaximusProfile",
                "RideOnFrag",
                "MyRidesFrag",
                "RideStatus",
                "RideRoute",
                "planRideStart",
                "maximusSettings",
                "maximusBattery",
                "maximusIganitionOn",
                "maximusIganitionOff",
                "TheftAlertSettingFrag",
                "fragAfterRideSave",
                "fragRideRideDetail",
                "fragRecommendedRides",
                "DMViewFragment",
                "FragMyGang",
                "FragAlert",
                "FRAGSOS",
                "FragOTAUpdate",
                "FragInstallation",
                "FragCmInstallation",
                "support",
                "FragOTAComplete",
                "termsandcondtion",
                "fqs",
                "legal",
                "signup",
                "reLogin",
                "triumphBike"
        };
        // Insertion order is kept so the last key is the id recorded most recently, which
        // findTopFragId reads.
        addedFrags = new LinkedHashMap();
        fragmentManager = fragManager;
        containerId = containerID;
    }

    /**
     * A put for an id already in the map keeps its old place in the order, which is why the add
     * methods remove a present id before adding it again.
     */
    private void recordFragAdded(int fragType) {
        Logger.logInfo("MaximusUIFragHandler", "addFragInternal");
        // Ids outside 0..52 would index past the tag array, so they are logged and ignored.
        if ((fragType < 0) || (fragType >= 53)) {
            Logger.logInfo("MaximusUIFragHandler", "addFragInternal!!! Invalid FragID:" + fragType);
            return;
        }
        Logger.logInfo("MaximusUIFragHandler", "addFragInternal!!! FragID:" + fragType);

        addedFrags.put(fragType, fragTags[fragType]);
    }

    /**
     * Out-of-range ids get the tag InvalidFrag, which no array entry uses, so a lookup under it
     * finds nothing unless some other code tagged a fragment with it.
     */
    private String getFragTag(int fragType) {
        Logger.logInfo("MaximusUIFragHandler", "getFragTag");
        String fragTag = "InvalidFrag";
        if ((fragType >= 0) && (fragType < 53)) {
            fragTag = fragTags[fragType];
        }
        return fragTag;
    }

    /**
     * Returns null for any id with no case here, such as 2, 21, 37, 38, 42 and 46, even
     * though those ids have tags. Ids 5 and 16 both build a RegistrationFragment under different
     * tags.
     */
    private Fragment newFragment(int fragType) {
        Logger.logInfo("MaximusUIFragHandler", "getNewFrag");
        // Declared as BaseFragment, so each class built below must extend it; the forwarding
        // methods cast what the manager finds by tag to the same type.
        BaseFragment fragment = null;
        // Example: id 30 builds a SettingsFragment, which addFrag then shows under the tag
        // maximusSettings.
        switch (fragType) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                // Fully qualified because case 25 builds a different class with the same simple
                // name.
                fragment = new uk.co.galdedex.mytriumph.ride.CurrentRideFragment();
                break;
            case 3:
                fragment = new BatteryVoltageChartFragment();
                break;
            case 4:
                fragment = new StickerBoardFragment();
                break;
            case 5:
                fragment = new RegistrationFragment();
                break;
            case 6:
                fragment = new PlanRideInitialFragment();
                break;
            case 7:
                fragment = new RideDetailsFragment();
                break;
            case 8:
                fragment = new RideDetailsNonEditableFragment();
                break;
            case 9:
                // Qualified to build the login package class; case 50 builds the imported
                // SignUpFragment from another package.
                fragment = new uk.co.galdedex.mytriumph.login.SignUpFragment();
                break;
            case 10:
                fragment = new TermsPolicyFragment();
                break;
            case 11:
                fragment = new ProfileEditFragment();
                break;
            case 12:
                fragment = new OtpFragment();
                break;
            case 13:
                fragment = new PrivacyPolicyFragment();
                break;
            case 14:
                fragment = new CmRegistrationFragment();
                break;
            case 15:
                fragment = new RideCompletedFragment();
                break;
            case 16:
                fragment = new RegistrationFragment();
                break;
            case 17:
                fragment = new OtpVerificationFragment();
                break;
            case 18:
                fragment = new WelcomeFragment();
                break;
            case 19:
                fragment = new RideLogFragment();
                break;
            case 20:
                fragment = new GraphFragment();
                break;
            case 22:
                fragment = new LicencesFragment();
                break;
            case 23:
                fragment = new ShareFragment();
                break;
            case 24:
                fragment = new ProfileSetupFragment();
                break;
            case 25:
                // This is the imported ride.navigation class, not the one built for id 1.
                fragment = new CurrentRideFragment();
                break;
            case 26:
                fragment = new MyRidesFragment();
                break;
            case 27:
                fragment = new RideInProgressFragment();
                break;
            case 28:
                fragment = new RideProgressRouteFragment();
                break;
            case 29:
                fragment = new CurrentRideFragment2();
                break;
            case 30:
                fragment = new SettingsFragment();
                break;
            case 31:
                fragment = new BatteryHealthFragment();
                break;
            case 32:
                fragment = new IgnitionOnVoltageFragment();
                break;
            case 33:
                fragment = new IgnitionOnFragment();
                break;
            case 34:
                fragment = new TheftAlertSettingsFragment();
                break;
            case 35:
                fragment = new AfterRideSaveFragment();
                break;
            case 36:
                fragment = new PoiSelectionFragment();
                break;
            case 39:
                fragment = new RideMyGangFragment();
                break;
            case 40:
                fragment = new EmergencyAlertsFragment();
                break;
            case 41:
                fragment = new SosMapFragment();
                break;
            case 43:
                fragment = new InstallationFragment();
                break;
            case 44:
                fragment = new TutorialFragment();
                break;
            case 45:
                fragment = new SupportFragment();
                break;
            case 47:
                fragment = new TermsFragment();
                break;
            case 48:
                fragment = new FaqFragment();
                break;
            case 49:
                fragment = new LegalFragment();
                break;
            case 50:
                fragment = new SignUpFragment();
                break;
            case 51:
                fragment = new ReloginFragment();
                break;
            case 52:
                fragment = new BikeGarageFragment();
                break;
        }
        return fragment;
    }

    /**
     * Keys were boxed when put, so the id is boxed here to match them in the lookup.
     */
    private void recordFragRemoved(int fragType) {
        Logger.logInfo("MaximusUIFragHandler", "remFragInternal");

        if ((fragType < 0) || (fragType >= 53)) {
            Logger.logInfo("MaximusUIFragHandler", "remFragInternal!!! Invalid FragID:" + fragType);
            return;
        }
        Logger.logInfo("MaximusUIFragHandler", "remFragInternal!!! FragID:" + fragType);

        addedFrags.remove((Integer) fragType);
    }

    /**
     * Example: addFrag(30) replaces the default container content with a new SettingsFragment
     * tagged maximusSettings, pushes a back-stack entry of that name, records 30 last, and
     * getTopFragId then returns 30.
     */
    public void addFrag(int fragType) {
        Logger.logInfo("MaximusUIFragHandler", "addFrag");
        // Computed before the range check; an invalid id yields InvalidFrag here, but the method
        // returns before using it.
        String fragTag = getFragTag(fragType);
        if (!isValidFragment(fragType)) {
            Logger.logInfo("MaximusUIFragHandler", "addFrag -> Requested Invalid Fragment - " + fragType);
            return;
        }
        // A present id is removed and dropped from the record first, so the later put adds it at
        // the end of the order. If the manager no longer holds a fragment under the tag,
        // removeFrag leaves the record, and the put keeps the id in its older position.
        if (true == isFragPresent(fragType)) {
            removeFrag(fragType);
        }
        if (null != fragmentManager) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = newFragment(fragType);
            // Ids in range with no case in newFragment stop here with nothing shown or recorded,
            // and the transaction begun above is never committed.
            if (null == fragment) {
                Logger.logInfo("MaximusUIFragHandler", "addFrag -> No fragment for type - " + fragType);
                return;
            }
            // replace removes every fragment currently added to this container before adding the
            // new one, so only the new screen stays in it.
            transaction.replace(containerId, fragment, fragTag);
            // The tag also names the back-stack entry, so popping that entry brings back the
            // fragments that replace removed.
            transaction.addToBackStack(fragTag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // commit schedules the transaction on the main thread instead of running it at once,
            // so a findFragmentByTag straight after may not see the new fragment yet.
            transaction.commit();
            // The record is updated only after a fragment was built and committed for this id.
            recordFragAdded(fragType);
            Logger.logInfo("MaximusUIFragHandler", "addFrag -> " + fragTags[fragType] + " added successfully");
        }
    }

    /**
     * Answers from the record, not from the manager; the log line indexes the tag array directly,
     * so the id passed must be in range.
     */
    public boolean isFragPresent(int fragType) {

        Logger.logInfo("MaximusUIFragHandler", "isFragPresent");
        Logger.logInfo("MaximusUIFragHandler", "isFragpresent : fragType:" + fragType + " " + fragTags[fragType]);
        if (null != addedFrags) {
            return addedFrags.containsKey(fragType);
        }
        return false;
    }

    public boolean isValidFragment(int fragType) {

        Logger.logInfo("MaximusUIFragHandler", "isValidFragment");
        if ((fragType < 0) || (fragType >= 53)) {
            return false;
        }
        return true;
    }

    /**
     * Only negative ids and 53 are rejected here; a larger id gets the tag InvalidFrag from
     * getFragTag and is looked up under that tag.
     */
    public void onBackKeyPress(int fragType) {
        Logger.logInfo("MaximusUIFragHandler", "onBackKeyPress - " + fragType);
        if (null != fragmentManager) {
            if ((fragType < 0) || (53 == fragType)) {
                Logger.logInfo("MaximusUIFragHandler", "onBackKeyPress -> Requested Invalid Fragment - " + fragType);
                return;
            }
            String fragTag = getFragTag(fragType);
            // The cast throws if the fragment held under this tag is not a BaseFragment.
            BaseFragment fragmentListener = (BaseFragment) fragmentManager.findFragmentByTag(fragTag);
            if (null != fragmentListener) {
                fragmentListener.onBackPressed2();
            } else {
                Logger.logInfo("MaximusUIFragHandler", "onBackKeyPress failed as " + fragTag + " not present");
            }
        }
    }

    /**
     * The removal is not put on the back stack, and the record changes only when the manager holds
     * a fragment under the tag.
     */
    public void removeFrag(int fragType) {

        Logger.logInfo("MaximusUIFragHandler", "removeFrag");

        if (!isValidFragment(fragType)) {
            Logger.logInfo("MaximusUIFragHandler", "removeFrag -> Requested Invalid Fragment - " + fragType);
            return;
        }
        String fragTag = getFragTag(fragType);
        if (null != fragmentManager) {

            // The lookup is by tag, so any fragment under this tag is removed, whether or not this
            // class recorded it.
            Fragment fragment = fragmentManager.findFragmentByTag(fragTag);
            if (null != fragment) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
                recordFragRemoved(fragType);
                Logger.logInfo("MaximusUIFragHandler", "removeFrag -> " + fragTags[fragType] + " removed successfully");
            }
        }
    }

    /**
     * Returns the last key of the insertion-ordered record, or -1 when it is empty. Example: after
     * adding 0 then 30 the keys are [0, 30] and the result is 30; removing 30 makes it 0.
     */
    private int findTopFragId() {
        int topFragId = -1;

        Logger.logInfo("MaximusUIFragHandler", "getTopFragID");

        Set keys = addedFrags.keySet();

        Logger.logInfo("MaximusUIFragHandler", keys.toString());

        Object[] values = keys.toArray();
        if (values.length > 0) {
            topFragId = (Integer) values[values.length - 1];
        }
        Logger.logInfo("MaximusUIFragHandler", "getTopFragID " + topFragId);

        return topFragId;
    }

    /**
     * Same steps as addFrag, but the screen goes into the given container view after leftovers in
     * that view are cleared.
     */
    public void addFragToContainer(int fragType, int containerViewId) {
        Logger.logInfo("MaximusUIFragHandler", "addFrag");
        String fragTag = getFragTag(fragType);
        if (!isValidFragment(fragType)) {
            Logger.logInfo("MaximusUIFragHandler", "addFrag -> Requested Invalid Fragment - " + fragType);
            return;
        }
        if (true == isFragPresent(fragType)) {
            removeFrag(fragType);
        }
        if (null != fragmentManager) {
            // Runs before the new transaction begins, so any leftover is removed in its own commit
            // ahead of the replace.
            removeLeftInContainer(containerViewId);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = newFragment(fragType);
            if (null == fragment) {
                Logger.logInfo("MaximusUIFragHandler", "addFrag -> No fragment for type - " + fragType);
                return;
            }
            transaction.replace(containerViewId, fragment, fragTag);
            transaction.addToBackStack(fragTag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
            recordFragAdded(fragType);
            Logger.logInfo("MaximusUIFragHandler", "addFrag -> " + fragTags[fragType] + " added successfully");
        }
    }

    /**
     * Same steps as addFrag, except that the bundle is set as the new fragment's arguments before
     * the commit.
     */
    public void addFragWithArgs(int fragType, Bundle bundle) {
        Logger.logInfo("MaximusUIFragHandler", "addFrag");
        String fragTag = getFragTag(fragType);
        if (!isValidFragment(fragType)) {
            Logger.logInfo("MaximusUIFragHandler", "addFrag -> Requested Invalid Fragment - " + fragType);
            return;
        }
        if (true == isFragPresent(fragType)) {
            removeFrag(fragType);
        }
        // A null bundle adds nothing, yet a present fragment of this type was already removed
        // above; navigateWithArgs routes a null bundle to addFrag instead.
        if (null != fragmentManager && null != bundle) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = newFragment(fragType);
            if (null == fragment) {
                Logger.logInfo("MaximusUIFragHandler", "addFrag -> No fragment for type - " + fragType);
                return;
            }
            // Set while the new fragment is not yet attached to any manager, before the
            // transaction adds it.
            fragment.setArguments(bundle);
            transaction.replace(containerId, fragment, fragTag);
            transaction.addToBackStack(fragTag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
            recordFragAdded(fragType);
            Logger.logInfo("MaximusUIFragHandler", "addFrag -> " + fragTags[fragType] + " added successfully");
        }
    }

    /**
     * A screen shown in a container of another screen stays in the manager when that screen goes.
     * Before a container of that id is filled again, such a screen is removed without the open
     * transition: its exit animation would wait for a container that is no longer drawn, and the
     * frame callbacks that run it would never stop.
     */
    private void removeLeftInContainer(int containerViewId) {
        // getFragments lists the fragments the manager holds now, and getId gives the container id
        // each one was added to.
        for (Fragment fragment : fragmentManager.getFragments()) {
            // A view that exists but is not attached to the window marks a screen whose container
            // is no longer drawn.
            if (fragment.getId() == containerViewId && fragment.getView() != null
                    && !fragment.getView().isAttachedToWindow()) {
                // The tag is turned back into an id by its position in the array; an unknown or
                // null tag gives -1, which removeFrag rejects, so such a fragment stays.
                removeFrag(Arrays.asList(fragTags).indexOf(fragment.getTag()));
            }
        }
    }

    /**
     * Container form of addFragWithArgs, which likewise adds nothing for a null bundle.
     */
    public void addFragWithArgsToContainer(int fragType, Bundle bundle, int containerViewId) {
        Logger.logInfo("MaximusUIFragHandler", "addFrag");
        String fragTag = getFragTag(fragType);
        if (!isValidFragment(fragType)) {
            Logger.logInfo("MaximusUIFragHandler", "addFrag -> Requested Invalid Fragment - " + fragType);
            return;
        }
        if (true == isFragPresent(fragType)) {
            removeFrag(fragType);
        }
        if (null != fragmentManager && null != bundle) {
            removeLeftInContainer(containerViewId);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = newFragment(fragType);
            if (null == fragment) {
                Logger.logInfo("MaximusUIFragHandler", "addFrag -> No fragment for type - " + fragType);
                return;
            }
            fragment.setArguments(bundle);
            transaction.replace(containerViewId, fragment, fragTag);
            transaction.addToBackStack(fragTag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
            recordFragAdded(fragType);
            Logger.logInfo("MaximusUIFragHandler", "addFrag -> " + fragTags[fragType] + " added successfully");
        }
    }

    /**
     * Passes a message to the live fragment of this id through BaseFragment.onUpdate; it uses the
     * same id check as onBackKeyPress and only logs when no fragment holds the tag.
     */
    public void onUpdate(Object message, int fragType) {
        Logger.logInfo("MaximusUIFragHandler", "onUpdate");
        if (null != fragmentManager) {
            if ((fragType < 0) || (53 == fragType)) {
                Logger.logInfo("MaximusUIFragHandler", "onUpdate -> Requested Invalid Fragment - " + fragType);
                return;
            }
            String fragTag = getFragTag(fragType);
            BaseFragment fragmentListener = (BaseFragment) fragmentManager.findFragmentByTag(fragTag);
            if (null != fragmentListener) {
                fragmentListener.onUpdate(message);
            } else {
                Logger.logInfo("MaximusUIFragHandler", "onUpdate failed as " + fragTag + " not present");
            }
        }
    }

    /**
     * Passes an activity result to the fragment of this id by calling its onActivityResult
     * directly; the fragment must be a BaseFragment for the cast.
     */
    public void onActivityResultForFrag(int requestCode, int resultCode, Intent data, int fragType) {
        Logger.logInfo("MaximusUIFragHandler", "onActivityResult");
        if (null != fragmentManager) {
            if ((fragType < 0) || (53 == fragType)) {
                Logger.logInfo("MaximusUIFragHandler", "onActivityResult -> Requested Invalid Fragment - " + fragType);
                return;
            }
            String fragTag = getFragTag(fragType);
            Fragment fragment = fragmentManager.findFragmentByTag(fragTag);
            if (null != fragment) {
                BaseFragment fragmentListener = (BaseFragment) fragment;
                fragmentListener.onActivityResult(requestCode, resultCode, data);
            } else {
                Logger.logInfo("MaximusUIFragHandler", "onActivityResult failed as " + fragTag + " not present");
            }
        }
    }

    /**
     * Passes the connection state to the live fragment's onNetworkConnectionChanged, with the same
     * id check and lookup as onUpdate.
     */
    public void onNetworkStateChange(int fragType, boolean state) {

        Logger.logInfo("MaximusUIFragHandler", "onNetworkStateChange - " + fragType);
        if (null != fragmentManager) {
            if ((fragType < 0) || (53 == fragType)) {
                Logger.logInfo("MaximusUIFragHandler", "onNetworkStateChange -> Requested Invalid Fragment - " + fragType);
                return;
            }
            String fragTag = getFragTag(fragType);
            BaseFragment fragmentListener = (BaseFragment) fragmentManager.findFragmentByTag(fragTag);
            if (null != fragmentListener) {
                fragmentListener.onNetworkConnectionChanged(state);
            } else {
                Logger.logInfo("MaximusUIFragHandler", "onNetworkStateChange failed as " + fragTag + " not present");
            }
        }
    }

    /**
     * Public read of findTopFragId, which gives -1 when nothing is recorded.
     */
    public int getTopFragId() {
        int ret;
        ret = findTopFragId();
        return ret;
    }

    // The names below are the ones the screens call; each opens fragment type N as the add
    // methods above do.
    public void navigateTo(int fragType) { addFrag(fragType); }

    public void navigate(int fragType) { addFrag(fragType); }

    public void showScreen(int fragType) { addFrag(fragType); }

    public void showTab(int fragType) { addFrag(fragType); }

    public void openSos(int fragType) { addFrag(fragType); }

    /**
     * Shows the given id as addFrag does, with a new back-stack entry; it calls no pop on the
     * manager.
     */
    public void navigateBack(int fragType) { addFrag(fragType); }

    /**
     * The only method here marked as an override of ScreenNavigator.
     */
    @Override
    public void navigate(int fragType, Bundle bundle) { addFragWithArgs(fragType, bundle); }

    public void navigateTo(int fragType, Bundle bundle) { addFragWithArgs(fragType, bundle); }

    public void navigateFragment(int fragType, Bundle bundle) { addFragWithArgs(fragType, bundle); }

    /** Without arguments the screen opens as addFrag opens it (the OTP screen opens the ride form so). */
    public void navigateWithArgs(int fragType, Bundle bundle) {
        if (bundle == null) {
            addFrag(fragType);
        } else {
            addFragWithArgs(fragType, bundle);
        }
    }

    public void showFragment(int fragType, Bundle bundle) { addFragWithArgs(fragType, bundle); }

    public void openScreen(int fragType, Bundle bundle) { addFragWithArgs(fragType, bundle); }

    /**
     * The container forms below put the screen into the given view id rather than the default
     * container.
     */
    public void navigateToChild(int fragType, int containerViewId) { addFragToContainer(fragType, containerViewId); }

    public void navigateFragment(int fragType, int containerViewId) { addFragToContainer(fragType, containerViewId); }

    public void showScreen(int fragType, int containerViewId) { addFragToContainer(fragType, containerViewId); }

    public void replaceFragment(int fragType, int containerViewId) { addFragToContainer(fragType, containerViewId); }

    /**
     * Adds nothing when the bundle is null, as addFragWithArgsToContainer does.
     */
    public void navigate(int fragType, Bundle bundle, int containerViewId) {
        addFragWithArgsToContainer(fragType, bundle, containerViewId);
    }

    public void showScreenWithArgs(int fragType, Bundle bundle, int containerViewId) {
        addFragWithArgsToContainer(fragType, bundle, containerViewId);
    }

    /**
     * Same forwarding as onNetworkStateChange, which only logs when no fragment holds the tag.
     */
    public void notifyConnectionChanged(int fragType, boolean state) { onNetworkStateChange(fragType, state); }

}
