/*
 * Shows the rider's saved bikes as a swipeable pager with page dots and, for the bike on screen,
 * draws its connection state, range to empty, fuel consumption, service due and a seven-digit
 * odometer. onActivityCreated binds views and listeners, shows a loading dialog and, 250 ms later,
 * starts observing the bike list from VehicleDataViewModel. Each list change rebuilds the pager
 * adapter and picks a page; showBike then fetches that bike's figures on a worker thread and draws
 * them on the UI thread. The int actionRequest from the fragment arguments switches modes: 1
 * exposes a select button that hands the chosen bike back to SelectBikeActivity, 2 swaps the add
 * menu item for skip or done, and any other value allows forgetting bikes. Unit preferences load
 * on a background thread, and no figures are drawn until they have arrived.
 */
package uk.co.galdedex.mytriumph.garage.bikes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import app.meldania.com.mpuiframework.views.MpTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.AddBikeManualActivity;
import uk.co.galdedex.mytriumph.app.activities.AddViaTriumphVin;
import uk.co.galdedex.mytriumph.app.activities.BleInstrcucionActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.activities.SelectBikeActivity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeInfoDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeMileageDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeRangeToEmptyDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.ui.vehicle.VehicleDataViewModel;
import uk.co.galdedex.mytriumph.app.ui.vehicle.VinLookupViewModel;
import uk.co.galdedex.mytriumph.app.utils.DialogHelper;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

import com.meldevo.app.communication.cmmunication_service.BluetoothServiceManager;

/**
 * The navigator field, setupActionBar and the onBackPressed2 and onUpdate hooks used below are not
 * declared in this class and come from BaseFragment or its ancestors.
 */
public class BikeGarageFragment extends BaseFragment {

    private static final String TAG = "TriumphBikeFrag";

    /**
     * One bullet label per bike, rebuilt by drawPageDots each time it runs; only the entry at the
     * current page index gets the active colour.
     */
    private MpTextView[] dotViews;
    private View rootView = null;
    private VehicleDataViewModel viewModel = null;
    /**
     * Replaced by a new adapter built from the current list on every bike list emission, so it
     * always wraps the same list object as bikes.
     */
    private BikePagerAdapter bikePagerAdapter;
    private ViewPager bikePager;
    private LinearLayout bikeDotsLayout;

    private RelativeLayout noBikeLayout;
    private RelativeLayout bikesAvailableLayout;
    private ImageButton addViaVinButton;
    private ImageButton addManualButton;
    private RelativeLayout manualBikeContainer;
    private RelativeLayout autoBikeContainer;
    private LinearLayout forgetManualLayout;
    private LinearLayout forgetAutoLayout;
    private ConstraintLayout btSupportedLayout;
    private ConstraintLayout btNotSupportedLayout;
    private MpTextView connectionStatusView;
    private MpTextView lastConnectionTimeView;
    private Button selectBikeButton;
    private Button forgetManualButton;
    private Button forgetAutoButton;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private LoadingDialog progressView;
    private MenuItem addBikeMenuItem;
    private MpTextView rangeToEmptyView;
    private MpTextView mileageView;
    private MpTextView fuelConsumptionUnitView;
    private MpTextView fuelRangeUnitView;
    private MpTextView serviceDueValueView;
    private MpTextView serviceDueUnitView;
    private MpTextView serviceMonthView;
    private MpTextView serviceYearView;
    private MpTextView digit1View;
    private MpTextView digit2View;
    private MpTextView digit3View;
    private MpTextView digit4View;
    private MpTextView digit5View;
    private MpTextView digit6View;
    private MpTextView digit7View;
    private MpTextView odoUnitView;

    private MenuItem skipMenuItem;
    private MenuItem doneMenuItem;

    /**
     * Filled from digitIds in the same order, so index 0 holds the leftmost odometer digit label.
     */
    private MpTextView[] digitViews = new MpTextView[7];

    /**
     * Starts null, becomes an empty list in lyt_added_manual_placeholder, and is then replaced by
     * each list the records LiveData delivers; the pager adapter, page dots, forget dialog and
     * select button all index into it with currentBikeIndex.
     */
    private List<BikeDetailsEntity> bikes = null;
    private int[] digitIds = new int[]{
            R.id.lbl_digit_1, R.id.lbl_digit_2, R.id.lbl_digit_3, R.id.lbl_digit_4, R.id.lbl_digit_5, R.id.lbl_digit_6, R.id.lbl_digit_7
    };

    private Bundle fragmentArguments = null;
    /**
     * Screen mode from the "action_request" argument, 0 when absent. The menu, select button,
     * forget buttons and back handling compare it with 1 and 2.
     */
    private int actionRequest = 0;

    private Activity hostActivity = null;

    /**
     * These four values form the result passed to SelectBikeActivity.finishWithBikeResult.
     * selectedBikeIndex is only ever set to -1, and until a select tap the result is not selected,
     * with an empty VIN and image.
     */
    private int selectedBikeIndex = -1;
    private boolean bikeSelected = false;
    private String selectedBikeVin = "";

    private String selectedBikeImage = "";
    /**
     * Page currently shown. onPageSelected and observeBikes set it; the forget dialog, select
     * button, prev and next buttons and showBike's arrow logic read it.
     */
    private int currentBikeIndex = 0;
    /**
     * Null until the worker thread in loadUnitPreferences returns; showBike and every show*Info
     * method return early while it is null.
     */
    private SettingsEntity unitPreferences = null;
    private ImageButton connectBtButton = null;
    /**
     * Holds the dialog most recently shown by showForgetBikeDialog so that its click listeners can
     * dismiss it.
     */
    private DialogHelper confirmDialog = null;

    /**
     * Time of the last prev tap, compared against 700 ms to drop rapid repeats.
     */
    private long lastPrevClickTime;

    private long lastNextClickTime;

    /**
     * Shared by both forget buttons, so a tap on either one within 1000 ms of a tap on the other
     * is also dropped.
     */
    private long lastForgetClickTime;

    ImageButton addViaBtButton;

    /**
     * VIN of the bike last passed to showBike. The three LiveData observers and showBike's delayed
     * draw use it to pick this bike's rows, matching case-insensitively; while it is still null no
     * row matches.
     */
    private String selectedVin;

    /**
     * Last full list delivered by the range LiveData, stored by rangeObserver.
     */
    private List<BikeRangeToEmptyDataEntity> bikeRanges;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
        setHasOptionsMenu(true);

        VinLookupViewModel vinLookupViewModel = ViewModelProviders.of(this).get(VinLookupViewModel.class);
        // The host must be MaximusMainActivity or SelectBikeActivity, because every host that is
        // not MaximusMainActivity is cast to SelectBikeActivity in the else branch.
        if (MaximusMainActivity.class.isInstance(hostActivity)) {
            this.navigator = ((MaximusMainActivity) hostActivity).getNavigator();
            ((MaximusMainActivity) hostActivity).setCheckedNavItem(R.id.nav_my_bike);
            Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);

            // The toggle is built with its drawer indicator turned off and is never added to the
            // drawer as a listener, so the toolbar shows the hamburger icon set on the next lines.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            toggle.setDrawerIndicatorEnabled(false);
            toolbar.setNavigationIcon(R.drawable.hamburger);
            toolbar.setNavigationContentDescription("hamburger");
        } else {

            this.navigator = ((SelectBikeActivity) hostActivity).getNavigator();

        }

        super.setupActionBar(hostActivity, getResources().getString(R.string.str_my_garage_caps));


        // Created before binding so it exists for the whole load. It is hidden either by the
        // empty-list branch of observeBikes or by the delayed draw at the end of showBike.
        progressView = new LoadingDialog(getActivity());

        viewModel = ViewModelProviders.of(this).get(VehicleDataViewModel.class);
        // The preferences may arrive before or after the first bike list. If the list comes first,
        // showBike returns early and the preferences thread calls it again; if the preferences
        // come first, the list's own showBike call draws normally.
        loadUnitPreferences();


        fragmentArguments = this.getArguments();

        if (fragmentArguments != null) {
            actionRequest = fragmentArguments.getInt("action_request", 0);
        }

        bindViews();
        setClickListeners();
        // setCancelable(false) stops the back key from dismissing the dialog while the data loads.
        if (progressView != null) {
            if (!progressView.isShowing()) {
                progressView.show();
                progressView.setCancelable(false);
            }
        }

        // The no-argument Handler binds to the looper of the thread running onActivityCreated,
        // which is the main thread, so observeBikes runs there 250 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                observeBikes();
            }
        }, 250);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.my_garage_menu, menu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         Logger.logInfo(TAG, "MyProfileFrag -> onCreateView()");
         // Inflated with a null parent, so no container layout params are applied to the root.
         // rootView is kept for the view lookups that run later from onActivityCreated.
         this.rootView = inflater.inflate(R.layout.triumph_bike_entry_screen, null);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_add_bike) {
            addBikeMenuItem.setVisible(false);
            noBikeLayout.setVisibility(View.VISIBLE);
            bikesAvailableLayout.setVisibility(View.GONE);

        } else if (itemId == R.id.action_done || itemId == R.id.action_skip) {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, MaximusMainActivity.class);
            startActivity(intent);
            // Finishing the host takes it off the back stack, so pressing back in
            // MaximusMainActivity does not return here.
            activity.finish();
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        addBikeMenuItem = menu.findItem(R.id.action_add_bike);
        skipMenuItem = menu.findItem(R.id.action_skip);
        doneMenuItem = menu.findItem(R.id.action_done);
        if (actionRequest != 1) {
            if (actionRequest == 2) {
                addBikeMenuItem.setVisible(false);
                if ( bikes != null && bikes.size() > 0) {
                    skipMenuItem.setVisible(false);
                    doneMenuItem.setVisible(true);
                } else {
                    skipMenuItem.setVisible(true);
                    doneMenuItem.setVisible(false);
                }
            } else {
                if (noBikeLayout.getVisibility() == View.VISIBLE) {
                    addBikeMenuItem.setVisible(false);
                } else {
                    addBikeMenuItem.setVisible(true);
                }
                skipMenuItem.setVisible(false);
                doneMenuItem.setVisible(false);
            }
        } else {
            addBikeMenuItem.setVisible(false);
            skipMenuItem.setVisible(false);
            doneMenuItem.setVisible(false);
        }
    }

    /**
     * Picks one of three dialogs for the bike at currentBikeIndex. The ride check comes before the
     * connection check, so a connected bike during a ride gets the ride message. Nothing is shown
     * when currentBikeIndex is not below bikes.size().
     */
    private void showForgetBikeDialog() {
        if (currentBikeIndex < bikes.size()) {
            if (isRideInProgress()) {
                // ride in progress: only inform the rider, with an OK button that closes the dialog
                confirmDialog = new DialogHelper();
                confirmDialog.show(getActivity(),
                        getString(R.string.str_forget_this_bike_pop_up_title),
                        getString(R.string.str_forget_bike_during_ride_pop_up_txt),
                        new DialogHelper.DialogClickListener() {
                            @Override
                            public void onNegative(DialogInterface dialog, int position) {
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onPositive(DialogInterface dialog, int position) {
                                confirmDialog.dismiss();
                            }
                        }, true, getString(R.string.str_ok_caps), false, null);

            }
            // a bike can't be forgotten while it is connected
            else if (bikes.get(currentBikeIndex).isConnected()) {
                confirmDialog = new DialogHelper();
                confirmDialog.show(getActivity(),
                        getString(R.string.str_forget_this_bike_pop_up_title),
                        getString(R.string.str_forget_bike_when_connected_pop_up_txt),
                        new DialogHelper.DialogClickListener() {
                            @Override
                            public void onNegative(DialogInterface dialog, int position) {
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onPositive(DialogInterface dialog, int position) {
                                confirmDialog.dismiss();
                            }
                        }, true, getString(R.string.str_ok_caps), false, null);
            } else {
                // ask whether the rider wants to forget the bike; cancel closes the dialog,
                // OK deletes the bike
                confirmDialog = new DialogHelper();
                confirmDialog.show(getActivity(),
                        getString(R.string.str_forget_this_bike_pop_up_title),
                        getString(R.string.str_forget_bike_pop_up_text),
                        new DialogHelper.DialogClickListener() {
                            @Override
                            public void onNegative(DialogInterface dialog, int position) {
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onPositive(DialogInterface dialog, int position) {
                                // The delete runs on a new worker thread. currentBikeIndex is read
                                // inside that thread, so it is the value at run time rather than
                                // at tap time. If the records LiveData then emits the shorter
                                // list, observeBikes keeps or moves back the current page.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.logInfo(TAG, "mCurrentBikeCardID " + currentBikeIndex + " " + bikes.size());
                                        viewModel.deleteRecord(bikes.get(currentBikeIndex));
                                    }
                                }).start();
                            }
                        }, true, getString(R.string.str_ok_caps), true, getString(R.string.str_cancel).toUpperCase());
            }
        }
    }

    /**
     * Reads the settings through viewModel.getProfile() on a new thread. If the fragment is still
     * attached, it then redraws the current bike on the UI thread so figures skipped while
     * unitPreferences was null appear. When getActivity() returns null, nothing is redrawn.
     */
    private void loadUnitPreferences() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                unitPreferences = viewModel.getProfile();
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The check covers bikes still null, an empty list, and an index past
                            // the end of the list.
                            if (bikes != null && currentBikeIndex < bikes.size()) {
                                showBike(bikes.get(currentBikeIndex));
                            }
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Delegates every view lookup to lyt_added_manual_placeholder; rootView must already be set by
     * onCreateView.
     */
    private void bindViews() {

        lyt_added_manual_placeholder();
    }

    /**
     * Looks up every view on rootView, then creates the empty bikes list and a pager adapter over
     * it. The pager, the dots and the index logic therefore have a non-null list before the first
     * LiveData emission.
     */
    private void lyt_added_manual_placeholder() {
        manualBikeContainer = rootView.findViewById(R.id.lyt_bike_added_manual_container);
        autoBikeContainer = rootView.findViewById(R.id.lyt_bike_added_automatically_container);
        forgetManualLayout = rootView.findViewById(R.id.forget_bike_man_btn);
        forgetAutoLayout = rootView.findViewById(R.id.forget_bike_auto_btn);
        btSupportedLayout = rootView.findViewById(R.id.lyt_bt_supported);
        btNotSupportedLayout = rootView.findViewById(R.id.lyt_bt_not_supported);
        noBikeLayout = rootView.findViewById(R.id.lyt_no_bike_added);
        bikesAvailableLayout = rootView.findViewById(R.id.lyt_bikes_available);
        addViaVinButton = rootView.findViewById(R.id.btn_add_via_vin);
        addManualButton = rootView.findViewById(R.id.btn_add_manually);
        rangeToEmptyView = rootView.findViewById(R.id.range_to_empty);
        mileageView = rootView.findViewById(R.id.milage);
        fuelConsumptionUnitView = rootView.findViewById(R.id.lbl_fuel_consumption_unit);
        fuelRangeUnitView = rootView.findViewById(R.id.lbl_fuel_range_unit);
        serviceDueValueView = rootView.findViewById(R.id.lbl_service_due_value);
        serviceDueUnitView = rootView.findViewById(R.id.lbl_service_due_unit);
        serviceMonthView = rootView.findViewById(R.id.lbl_service_date_month);
        serviceYearView = rootView.findViewById(R.id.lbl_service_date_year);

        // The loop bound 7 matches the length of both digitIds and digitViews.
        for (int i = 0; i < 7; i++) {
            digitViews[i] = rootView.findViewById(digitIds[i]);
        }
        digit1View = rootView.findViewById(R.id.lbl_digit_1);
        digit2View = rootView.findViewById(R.id.lbl_digit_2);
        digit3View = rootView.findViewById(R.id.lbl_digit_3);
        digit4View = rootView.findViewById(R.id.lbl_digit_4);
        digit5View = rootView.findViewById(R.id.lbl_digit_5);
        digit6View = rootView.findViewById(R.id.lbl_digit_6);
        digit7View = rootView.findViewById(R.id.lbl_digit_7);
        odoUnitView = rootView.findViewById(R.id.lbl_odo_unit);

        // bikes must be non-null before drawPageDots(0) reads bikes.size(); with this empty list
        // that call draws nothing.
        bikes = new ArrayList<>();
        bikeDotsLayout = rootView.findViewById(R.id.layoutBikeDots);
        bikePager = rootView.findViewById(R.id.bike_view_pager);
        bikePagerAdapter = new BikePagerAdapter(hostActivity, bikes, viewModel);
        bikePager.setAdapter(bikePagerAdapter);
        bikePager.addOnPageChangeListener(pageChangeListener);
        // Keeps one page on each side of the current page built by the ViewPager.
        bikePager.setOffscreenPageLimit(1);
        drawPageDots(0);

        connectionStatusView = rootView.findViewById(R.id.lbl_connection_Status);
        lastConnectionTimeView = rootView.findViewById(R.id.lbl_last_connection_time);


        selectBikeButton = rootView.findViewById(R.id.btn_select_bike);



        forgetManualButton = rootView.findViewById(R.id.btn_forget_manual_added_bike);

        forgetAutoButton = rootView.findViewById(R.id.btn_forget_auto_added_bike);

        prevButton = rootView.findViewById(R.id.btn_prev);
        nextButton = rootView.findViewById(R.id.btn_next);
        connectBtButton = rootView.findViewById(R.id.btn_connect_bike_via_bt);
        addViaBtButton = rootView.findViewById(R.id.btn_add_via_bt);
    }

    private void openAddManualBike() {
        // Request code 3. onActivityResult in this class does nothing with the result.
        startActivityForResult(new Intent(getActivity(), AddBikeManualActivity.class), 3);
    }

    private void openAddViaVinScreen() {
        // Request code 2, which is also left unread by onActivityResult.
        startActivityForResult(new Intent(getActivity(), AddViaTriumphVin.class), 2);
    }
    private boolean isRideInProgress() {
        // A ride counts as in progress whenever the view model reports an active session.
        return viewModel.hasSession();
    }

    /**
     * Subscribes to the bike list and to the range, mileage and service LiveData, all with this
     * fragment as lifecycle owner. Each list emission either shows the empty state, or rebuilds
     * the adapter, chooses a page and redraws that bike and its dots; both paths end with a menu
     * refresh.
     */
    private void observeBikes() {
        viewModel.getRecordsLiveData().observe(this, new Observer<List<BikeDetailsEntity>>() {
            @Override
            public void onChanged(List<BikeDetailsEntity> bikeDetailsEntities) {
                bikes = bikeDetailsEntities;
                // Null and empty lists are treated alike. The arrows hide, the index resets to 0,
                // and the loading dialog is closed here because showBike will not run to close it.
                if (bikes == null || (bikes != null && bikes.isEmpty())) {
                    noBikeLayout.setVisibility(View.VISIBLE);
                    bikesAvailableLayout.setVisibility(View.GONE);
                    prevButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    currentBikeIndex = 0;
                    getActivity().invalidateOptionsMenu();
                    progressView.hide();
                } else { // bikes are available for this user
                    noBikeLayout.setVisibility(View.GONE);
                    bikesAvailableLayout.setVisibility(View.VISIBLE);


                    // A new adapter is set on every emission instead of notifying the old one, so
                    // the pager rebuilds its pages from the new list.
                    bikePagerAdapter = new BikePagerAdapter(hostActivity, bikes, viewModel);
                    bikePager.setAdapter(bikePagerAdapter);
                    // start at the connected bike, otherwise keep the current page within the new list
                    int newBikeIndex = 0;
                    // Index 0 is read as no page chosen yet and jumps to the connected bike, so a
                    // rider on the first page also moves there when the list changes. Example:
                    // with 3 bikes on page 2 and one deleted, the size becomes 2, index 2 is
                    // greater than 1, and the page becomes 1; on page 1 the index stays 1.
                    if (currentBikeIndex == 0) {
                        newBikeIndex = findConnectedBikeIndex(bikeDetailsEntities);
                    } else {
                        if (currentBikeIndex <= bikes.size() - 1) {
                            newBikeIndex = currentBikeIndex;
                        } else {
                            newBikeIndex = currentBikeIndex - 1;
                        }
                    }
                    // When setCurrentItem changes the page, onPageSelected also runs and calls
                    // showBike. The explicit assignment and showBike call below cover the case
                    // where the page number is unchanged and no callback fires.
                    bikePager.setCurrentItem(newBikeIndex);
                    currentBikeIndex = newBikeIndex;
                    showBike(bikes.get(newBikeIndex));
                    drawPageDots(newBikeIndex);
                    // bind the view according to whether the current bike was added manually or through BT

                    if (bikes.get(newBikeIndex).isAddedManually()) {
                        manualBikeContainer.setVisibility(View.VISIBLE);
                        autoBikeContainer.setVisibility(View.GONE);

                        forgetManualLayout.setVisibility(View.VISIBLE);
                        forgetAutoLayout.setVisibility(View.GONE);

                        connectionStatusView.setVisibility(View.INVISIBLE);
                        lastConnectionTimeView.setVisibility(View.INVISIBLE);

                        updateSelectButton();

                        updateForgetButtons();

                        // show the add via BT option only when the bike supports Bluetooth
                        if (bikes.get(newBikeIndex).isBluetoothSupported()) {
                            btSupportedLayout.setVisibility(View.VISIBLE);
                            btNotSupportedLayout.setVisibility(View.GONE);
                        } else {
                            btSupportedLayout.setVisibility(View.GONE);
                            btNotSupportedLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        manualBikeContainer.setVisibility(View.GONE);
                        autoBikeContainer.setVisibility(View.VISIBLE);
                        // added automatically

                        forgetManualLayout.setVisibility(View.GONE);
                        forgetAutoLayout.setVisibility(View.VISIBLE);

                        connectionStatusView.setVisibility(View.VISIBLE);
                        // hide the last connection details while connected
                        if (bikes.get(newBikeIndex).isConnected()) {
                            lastConnectionTimeView.setVisibility(View.INVISIBLE);
                        } else {
                            lastConnectionTimeView.setVisibility(View.VISIBLE);
                        }
                        updateSelectButton();

                        updateForgetButtons();
                    }
                }

                // In mode 2, a SelectBikeActivity host is asked to show its action bar once a list
                // has arrived.
                if (actionRequest == 2) {
                    Class<SelectBikeActivity> cls = SelectBikeActivity.class;
                    FragmentActivity activity = getActivity();
                    if (cls.isInstance(activity)) {
                        ((SelectBikeActivity) activity).setActionBarShown(true);
                    }
                }

                // Refreshes the menu so that onPrepareOptionsMenu sees the new bikes size.
                getActivity().invalidateOptionsMenu();
            }

        });
        // Each observer is removed before it is added, so calling observeBikes again still leaves
        // a single registration per observer.
        viewModel.getRangeLiveData().removeObserver(rangeObserver);
        viewModel.getRangeLiveData().observe(this, rangeObserver);

        viewModel.getMileageLiveData().removeObserver(mileageObserver);
        viewModel.getMileageLiveData().observe(this, mileageObserver);

        viewModel.getServiceLiveData().removeObserver(serviceObserver);
        viewModel.getServiceLiveData().observe(this, serviceObserver);


    }

    Observer<List<BikeRangeToEmptyDataEntity>> rangeObserver = new Observer<List<BikeRangeToEmptyDataEntity>>() {
        @Override
        public void onChanged(List<BikeRangeToEmptyDataEntity> bikeRangesGmm) {
                    Logger.logInfo(TAG, "Bike Range data " + selectedVin + " >> " + bikeRangesGmm.toString());
                    bikeRanges = bikeRangesGmm;
                    BikeRangeToEmptyDataEntity bikeRangeToEmptyDataEntity = null;
                    for (int i = 0; i < bikeRangesGmm.size(); i++) {
                        if (bikeRangesGmm.get(i).getVin().equalsIgnoreCase(selectedVin)) {
                            bikeRangeToEmptyDataEntity = bikeRangesGmm.get(i);
                            break;
                        }
                    }
                    showRangeInfo(bikeRangeToEmptyDataEntity);
                }
            };


    Observer<List<BikeMileageDataEntity>> mileageObserver = new Observer<List<BikeMileageDataEntity>>() {
        @Override
        public void onChanged(List<BikeMileageDataEntity> bikeMileageDataEntities) {
            // Unlike rangeObserver, a miss leaves a new empty BikeMileageDataEntity, so
            // formatFuelConsumption always receives an object.
            BikeMileageDataEntity matchingMileage = new BikeMileageDataEntity();
            for (int i = 0; i < bikeMileageDataEntities.size(); i++) {
                if (bikeMileageDataEntities.get(i).getVin().equalsIgnoreCase(selectedVin)) {
                    matchingMileage = bikeMileageDataEntities.get(i);
                    break;
                }
            }
            showMileageInfo(matchingMileage);
        }
    };

    Observer<List<BikeInfoDataEntity>> serviceObserver = new Observer<List<BikeInfoDataEntity>>() {
        @Override
        public void onChanged(List<BikeInfoDataEntity> bikeInfoDataEntities) {
            // Same matching as mileageObserver. The chosen row feeds both the service-due figures
            // and the odometer in showServiceInfo.
            BikeInfoDataEntity matchingServiceInfo = new BikeInfoDataEntity();
            for (int i = 0; i < bikeInfoDataEntities.size(); i++) {
                if (bikeInfoDataEntities.get(i).getVin().equalsIgnoreCase(selectedVin)) {
                    matchingServiceInfo = bikeInfoDataEntities.get(i);
                    break;
                }
            }
            showServiceInfo(matchingServiceInfo);
        }
    };
    /**
     * Wires every button. It needs the views bound first and runs right after bindViews in
     * onActivityCreated.
     */
    private void setClickListeners() {

        addViaVinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddViaVinScreen();

            }
        });

        addManualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddManualBike();
            }
        });

        selectBikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the result from the bike on the current page: its VIN and an image name,
                // with getFallbackImageName used when no bundled drawable is found. The last-used
                // time is saved on a worker thread, and the host is finished at once without
                // waiting for that write. The button is visible only in mode 1, where the host is
                // cast to SelectBikeActivity.
                selectedBikeIndex = -1;
                if (bikes != null) {
                    bikeSelected = true;
                    selectedBikeVin = bikes.get(currentBikeIndex).getVin();
                    selectedBikeImage = bikes.get(currentBikeIndex).getImageName();
                    if (selectedBikeImage != null) {
                        // Example: "Bike_A.PNG" is lower-cased to "img_bike_a.png", and ".png" is
                        // then removed, giving "img_bike_a". That name is looked up as a drawable
                        // in this app's package, and getIdentifier returns 0 when no such resource
                        // exists.
                        String imageName = String.format("img_%1$s", selectedBikeImage).toLowerCase().replace(".png", "");

                        int imgIdentifier = getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());

                        // fall back to the other image when there is no bundled drawable for this one
                        if (selectedBikeImage.isEmpty() || selectedBikeImage.equalsIgnoreCase("generic.png") || imgIdentifier <= 0) {
                            selectedBikeImage = bikes.get(currentBikeIndex).getFallbackImageName();
                        }
                    } else if (bikes.get(currentBikeIndex).getFallbackImageName() != null) {
                        selectedBikeImage = bikes.get(currentBikeIndex).getFallbackImageName();
                    }

                    // The list and index are read again inside the thread, so the update uses
                    // whatever values hold when the thread runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BikeDetailsEntity bikeDetailsEntity = bikes.get(currentBikeIndex);
                            bikeDetailsEntity.setLastUsedTime(Calendar.getInstance().getTimeInMillis());
                            viewModel.insertRecord(bikeDetailsEntity);
                        }
                    }).start();
                } else {
                    bikeSelected = false;
                    selectedBikeVin = "";
                    selectedBikeImage = "";
                }


                ((SelectBikeActivity) hostActivity).finishWithBikeResult(selectedBikeIndex, bikeSelected, selectedBikeVin, selectedBikeImage);
            }
        });


        forgetManualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A tap less than 1000 ms after the previous forget tap is ignored, and every tap,
                // ignored or not, restarts that window. Example: tapping every 900 ms never opens
                // the dialog. In mode 1 no dialog is shown even after the gate passes.
                long now = System.currentTimeMillis();

                Logger.logInfo(TAG, "now " + now + " lastClickTime: " + lastForgetClickTime);

                if ((now - lastForgetClickTime) < 1000L) {
                    Logger.logInfo(TAG, "onClick Clicked too quickly: ignored");
                } else {
                    if (actionRequest != 1) {
                        showForgetBikeDialog();
                    }
                }

                lastForgetClickTime = now;

            }
        });

        // Same 1000 ms gate and shared timestamp as the manual forget button above.
        forgetAutoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                long now = System.currentTimeMillis();

                Logger.logInfo(TAG, "now " + now + " lastClickTime: " + lastForgetClickTime);

                if ((now - lastForgetClickTime) < 1000L) {
                    Logger.logInfo(TAG, "onClick Clicked too quickly: ignored");
                } else {
                    if (actionRequest != 1) {
                        showForgetBikeDialog();
                    }
                }

                lastForgetClickTime = now;


            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap updates lastPrevClickTime before the 700 ms check, so a tap within 700
                // ms of any earlier tap, even an ignored one, is dropped.
                long now = System.currentTimeMillis();


                long lastClickTime = lastPrevClickTime;

                lastPrevClickTime = now;


                if ((now - lastClickTime) < 700L) {
                    Logger.logInfo(TAG, "onClick Prev Clicked too quickly: ignored");
                    return;
                }

                // Animates to the previous page, and onPageSelected then updates currentBikeIndex
                // and redraws. ViewPager clamps a target of -1 to 0, and the prev arrow is hidden
                // on page 0 anyway.
                bikePager.setCurrentItem(currentBikeIndex - 1, true);

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();

                long lastClickTime = lastNextClickTime;
                lastNextClickTime = now;


                if ((now - lastClickTime) < 700L) {
                    Logger.logInfo(TAG, "onClick Next Clicked too quickly: ignored");
                    return;
                }

                // Animates to the next page; a target past the last page is clamped by ViewPager
                // to the last index.
                bikePager.setCurrentItem(currentBikeIndex + 1, true);
            }
        });
        // Both Bluetooth buttons open the same instruction screen with startActivity, so no result
        // comes back to this fragment.
        connectBtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BleInstrcucionActivity.class);
                getActivity().startActivity(intent);
            }
        });
        addViaBtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BleInstrcucionActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }


    /**
     * The forget buttons are shown only when actionRequest is neither 1 nor 2.
     */
    private void updateForgetButtons() {
        if (actionRequest == 1) {
            forgetManualButton.setVisibility(View.GONE);
            forgetAutoButton.setVisibility(View.GONE);
        } else if (actionRequest == 2) {
            forgetManualButton.setVisibility(View.GONE);
            forgetAutoButton.setVisibility(View.GONE);
        } else {
            forgetManualButton.setVisibility(View.VISIBLE);
            forgetAutoButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateSelectButton() {
        // The select button shows only in mode 1. Otherwise it is set INVISIBLE rather than GONE,
        // so its space in the layout is kept.
        if (actionRequest == 1) {
            selectBikeButton.setVisibility(View.VISIBLE);
        } else {
            selectBikeButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        if (MaximusMainActivity.class.isInstance(hostActivity)) {
            this.navigator.navigate(0);
        } else if (actionRequest == 1) {
            ((SelectBikeActivity) hostActivity).finishWithBikeResult(selectedBikeIndex, bikeSelected, selectedBikeVin, selectedBikeImage);
        }
    }

    /**
     * Only onPageSelected does any work; the scroll callbacks are left empty.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentBikeIndex = position; // used by the forget buttons to know which bike to forget
            drawPageDots(position);
            BikeDetailsEntity currentBike = bikes.get(position);
            showBike(currentBike);
        }

    };


    /**
     * Rebuilds the dot row from scratch: it removes the old children, adds one 40 sp bullet per
     * bike in the inactive colour, then colours the dot at pageIndex active. pageIndex must be
     * below bikes.size(). Example: 3 bikes on page 1 gives inactive, active, inactive. With an
     * empty list it returns at once and leaves any earlier dots in place.
     */
    private void drawPageDots(int pageIndex) {
        if (bikes.size() > 0) {
            dotViews = new MpTextView[bikes.size()];

            int activeColor = getResources().getColor(R.color.array_dot_active_bike);
            int inactiveColor = getResources().getColor(R.color.array_dot_inactive_bike);

            bikeDotsLayout.removeAllViews();

            for (int i = 0; i < dotViews.length; i++) {
                dotViews[i] = new MpTextView(hostActivity);
                // "&#8226;" is the HTML entity for a bullet character. It is drawn at 40 sp so it
                // reads as a page dot.
                dotViews[i].setText(Html.fromHtml("&#8226;"));
                dotViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f);
                dotViews[i].setTextColor(inactiveColor);
                dotViews[i].setGravity(Gravity.CENTER);
                bikeDotsLayout.addView(dotViews[i]);
            }

            if (dotViews.length > 0) {
                // dotViews.length equals bikes.size() here, and that is positive inside this
                // branch.
                dotViews[pageIndex].setTextColor(activeColor);
            }
        }
    }

    /**
     * Returns the index of the first bike whose VIN matches the Bluetooth service's current VIN,
     * ignoring case, and that also reports itself connected; otherwise it returns 0. Example: for
     * bikes A, B and C with the service on B, the result is 1 if B is connected and 0 if not.
     */
    private int findConnectedBikeIndex(List<BikeDetailsEntity> bikes) {
        int targetIndex = 0;
        if (bikes != null && !bikes.isEmpty()) {
            for (int i = 0; i < bikes.size(); i++) {
                if (bikes.get(i).getVin().equalsIgnoreCase(BluetoothServiceManager.getInstance().getVin())) {
                    if (bikes.get(i).isConnected()) {
                        targetIndex = i;
                        break;
                    }
                }
            }
        }

        return targetIndex;
    }

    /**
     * Records the bike's VIN as selectedVin, sets the layout for a manually or automatically added
     * bike, sets the prev and next arrows, then loads the range, fuel and service rows off the
     * main thread. It returns before drawing anything when the bike or unitPreferences is null.
     * currentBikeIndex must already point at this bike, and every caller sets it first.
     */
    private void showBike(BikeDetailsEntity bike) {

        if (bike != null) {
            if (unitPreferences == null) {
                return;
            }
        } else {
            return;
        }

        // Set before the lookups start, so the delayed draw below and the LiveData observers both
        // refer to this bike.
        selectedVin = bike.getVin();

        Calendar cal = Calendar.getInstance();
        // setTimeInMillis takes epoch milliseconds; the Calendar is used only to format the
        // last-connection label in the automatically added branch.
        cal.setTimeInMillis(bike.getLastConnectionTime());


        if (bike.isAddedManually()) {
            // added from manual entry

            manualBikeContainer.setVisibility(View.VISIBLE);
            autoBikeContainer.setVisibility(View.GONE);


            forgetManualLayout.setVisibility(View.VISIBLE);
            forgetAutoLayout.setVisibility(View.GONE);

            // invisible instead of gone so the layout does not jump
            connectionStatusView.setVisibility(View.INVISIBLE);
            lastConnectionTimeView.setVisibility(View.INVISIBLE);

            updateSelectButton();

            updateForgetButtons();

            // show the add via BT option only when the bike supports Bluetooth
            if (bike.isBluetoothSupported()) {
                btSupportedLayout.setVisibility(View.VISIBLE);
                btNotSupportedLayout.setVisibility(View.GONE);
            } else {
                btSupportedLayout.setVisibility(View.GONE);
                btNotSupportedLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // added automatically

            manualBikeContainer.setVisibility(View.GONE);
            autoBikeContainer.setVisibility(View.VISIBLE);


            forgetManualLayout.setVisibility(View.GONE);
            forgetAutoLayout.setVisibility(View.VISIBLE);


            // Both texts are always set, but the last-connection label is made visible only while
            // the bike is disconnected.
            connectionStatusView.setText(bike.isConnected() ? getString(R.string.str_connected_caps) : getString(R.string.str_disconnected_caps));
            // Date and time both use DateFormat.SHORT in the device's default locale.
            lastConnectionTimeView.setText(getString(R.string.str_last_connection_caps) +
                    " " + java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT).format(cal.getTime()));

            connectionStatusView.setVisibility(View.VISIBLE);
            // hide the last connection details while connected
            if (bike.isConnected()) {
                lastConnectionTimeView.setVisibility(View.INVISIBLE);
            } else {
                lastConnectionTimeView.setVisibility(View.VISIBLE);
            }

            updateSelectButton();
            updateForgetButtons();
        }

        // The first page hides prev and shows next unless it is the only page; the last page hides
        // next; any middle page shows both arrows. Example: 3 bikes on page 2 shows prev only, and
        // on page 1 shows both.
        if (currentBikeIndex == 0) {
            if (bikes.size() == 1) {
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
            } else {
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            }
        } else if (currentBikeIndex == bikes.size() - 1) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }

        // The three per-VIN lookups run off the main thread. The results are handed back through
        // local values, then drawn on the UI thread after a further 250 ms if this bike is still
        // the selected one. This is also where the loading dialog is hidden when bikes exist.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BikeRangeToEmptyDataEntity range = viewModel.getRangeById(bike.getVin());
                final BikeMileageDataEntity mileage = viewModel.getFuelById(bike.getVin());
                final BikeInfoDataEntity service = viewModel.getServiceDueById(bike.getVin());
                // getActivity() is read when the lookups finish. If the fragment has been detached
                // by then nothing is drawn.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This Handler is created on the UI thread, so the delayed draw also runs
                        // there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the draw when the pager has moved to another bike during
                                // the lookups, so a slower lookup for an earlier page cannot
                                // overwrite a newer one. The loading dialog is hidden either way.
                                if (bike.getVin().equalsIgnoreCase(selectedVin)) {
                                    showRangeInfo(range);
                                    showMileageInfo(mileage);
                                    showServiceInfo(service);
                                }
                                progressView.hide();
                            }
                        }, 250);

                    }
                });


            }
        }).start();
    }

    @Override
    public void onUpdate(final Object info) {
        super.onUpdate(info);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    /**
     * Word arrays from the most recent split of each formatted figure, overwritten on every draw.
     */
    String[] rangeInfoParts;
    String[] mileageInfoParts;
    String[] serviceInfoParts;

    String[] odoInfoParts;
    BikeRangeToEmptyDataEntity rangeEntity;
    BikeMileageDataEntity mileageEntity;
    BikeInfoDataEntity serviceEntity;

    /**
     * Splits the formatted range on spaces: the first word goes to the value label and the second
     * to the unit label. A single word goes to the unit label only, and the value keeps its old
     * text. Example: a formatted string "215 km" gives value 215 and unit km.
     */
    private void showRangeInfo(BikeRangeToEmptyDataEntity rangeEntity) {
        // Dereferences unitPreferences, which loadUnitPreferences fills on a background thread.
        // Nothing is drawn until that load has finished.
        if (unitPreferences == null) {
            return;
        }
        String rangeStr = viewModel.formatRange(rangeEntity, unitPreferences.getUnits());
        rangeInfoParts = rangeStr.split(" ");
        if (rangeInfoParts != null && rangeInfoParts.length > 1) {
            rangeToEmptyView.setText(rangeInfoParts[0]);
            fuelRangeUnitView.setText(rangeInfoParts[1]);
            Logger.logInfo("CONVERSION - calculated", "** On UI Thread   rangeInfo " + rangeInfoParts[0] + rangeInfoParts[1]);
        } else if (rangeInfoParts != null && rangeInfoParts.length == 1) {
            fuelRangeUnitView.setText(rangeInfoParts[0]);

        }
    }

    /**
     * The first word becomes the value. The second and third words, when present, are joined as
     * the unit, and any further words are dropped. Example: "5.2 L/100 km" gives value 5.2 and
     * unit "L/100 km". A single word draws nothing.
     */
    private void showMileageInfo(BikeMileageDataEntity mileageData) {
        if (unitPreferences == null) {
            return;
        }
        String mileageStr = viewModel.formatFuelConsumption(mileageData, unitPreferences.getFuelConsumptionUnit());
        mileageInfoParts = mileageStr.split(" ");
        if (mileageInfoParts != null && mileageInfoParts.length > 1) {
            mileageView.setText(mileageInfoParts[0]);
            // Lets the unit label shrink uniformly between 2 and 23 sp, in 1 sp steps, to fit its
            // bounds.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(fuelConsumptionUnitView, 2, 23, 1, TypedValue.COMPLEX_UNIT_SP);
            if (mileageInfoParts.length >= 3) {
                fuelConsumptionUnitView.setText(mileageInfoParts[1] + " " + mileageInfoParts[2]);
            } else {
                fuelConsumptionUnitView.setText(mileageInfoParts[1]);
            }
            Logger.logInfo("CONVERSION - calculated", "** On UI Thread  milelageInfo " + mileageInfoParts[0] + mileageInfoParts[1]);

        }
    }

    /**
     * Draws two figures from the same entity. The service-due text is split into up to four words,
     * going to the value, unit, month and year labels. The odometer text's first word becomes the
     * digit labels and its second word the upper-cased unit.
     */
    private void showServiceInfo(BikeInfoDataEntity serviceInfo) {
        if (unitPreferences == null) {
            return;
        }
        String serviceDueStr = viewModel.formatServiceDue(serviceInfo, unitPreferences.getUnits());

        serviceInfoParts = serviceDueStr.split(" ");
        // Runs only with at least two words, and words past the fourth are ignored. Example: "1500
        // km" sets the value and unit and leaves month and year unchanged.
        if (serviceInfoParts != null && serviceInfoParts.length > 1) {

            for (int i = 0; i < serviceInfoParts.length; i++) {
                switch (i) {
                    case 0:
                        serviceDueValueView.setText(serviceInfoParts[i]);
                        break;
                    case 1:
                        serviceDueUnitView.setText(serviceInfoParts[i]);
                        break;
                    case 2:
                        serviceMonthView.setText(serviceInfoParts[i]);
                        break;
                    case 3:
                        serviceYearView.setText(serviceInfoParts[i]);
                        break;
                }
            }

            Logger.logInfo("CONVERSION - calculated", "** On UI Thread  serviceDueInfo " + serviceInfoParts[0] + serviceInfoParts[1]);
        }

        String odoStr = viewModel.formatOdometer(serviceInfo, unitPreferences.getUnits());

        String odo = null;
        String odoUnit = null;
        // Example: "12,345 km" gives odo "12345" and odoUnit "KM". "12.345 km" also gives "12345",
        // since a dot is removed as a separator too. Commas are checked first, so a first word
        // holding both keeps its dots.
        odoInfoParts = odoStr.split(" ");
        if (odoInfoParts != null) {
            for (int i = 0; i < odoInfoParts.length; i++) {
                switch (i) {
                    case 0:
                        // strip thousands separators
                        if (odoInfoParts[i] != null && odoInfoParts[i].contains(",")) {
                            odo = odoInfoParts[0].replace(",", "");
                        } else if (odoInfoParts[i] != null && odoInfoParts[i].contains(".")) {
                            odo = odoInfoParts[i].replace(".", "");
                        } else {
                            odo = odoInfoParts[i];
                        }
                        break;
                    case 1:
                        odoUnit = odoInfoParts[i].trim().toUpperCase();
                        break;
                }
            }

            Logger.logInfo("CONVERSION - calculated", "** On UI Thread  odoInfo " + odoInfoParts[0]);

        }
        if (odo != null) {
            // All seven labels are reset to 0 first, so the leading positions not covered by the
            // reading show zeros.
            digit1View.setText("0");
            digit2View.setText("0");
            digit3View.setText("0");
            digit4View.setText("0");
            digit5View.setText("0");
            digit6View.setText("0");
            digit7View.setText("0");

            // right-align the reading across the seven digit labels
            int startIndex = 7 - odo.length();
            // Example: odo "12345" gives startIndex 2, so its digits land in labels 3 to 7 and the
            // display reads 0012345. A reading longer than seven characters starts at a negative
            // index, and its leading characters match no case, so only the last seven are shown.
            for (int i = 0; i < odo.length(); i++) {
                try {
                    switch (startIndex) {
                        case 0:
                            digit1View.setText(odo.charAt(i) + "");
                            break;
                        case 1:
                            digit2View.setText(odo.charAt(i) + "");
                            break;
                        case 2:
                            digit3View.setText(odo.charAt(i) + "");
                            break;
                        case 3:
                            digit4View.setText(odo.charAt(i) + "");
                            break;
                        case 4:
                            digit5View.setText(odo.charAt(i) + "");
                            break;
                        case 5:
                            digit6View.setText(odo.charAt(i) + "");
                            break;
                        case 6:
                            digit7View.setText(odo.charAt(i) + "");
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                startIndex++;


            }
        }

        // The unit label keeps its old text when the odometer string has no second word.
        if (odoUnit != null) odoUnitView.setText(odoUnit);
    }

}
