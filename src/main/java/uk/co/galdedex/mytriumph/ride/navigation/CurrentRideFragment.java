/*
 * Shows the free-ride screen: a map with the rider's trail, live distance, time and average-speed
 * readouts, and start and stop buttons. onActivityCreated wires the views, the click listeners and
 * a LiveData observer on RideTrackingViewModel. The map arrives asynchronously through onMapReady,
 * which builds the MapRouteHelper that onResume, the observer and onMapReady itself use to draw
 * the trail. Starting a ride goes from the start button to a location permission check (request
 * 100), then SelectBikeActivity (request 1), then onActivityResult, which calls startRideWithBike.
 * While the observed ride is riding or has status 1, the stop button begins that ride by id,
 * clears the session holder and navigates to destination 15 after 100 ms.
 */
package uk.co.galdedex.mytriumph.ride.navigation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.meldania.com.mpuiframework.views.MpButton;
import app.meldania.com.mpuiframework.views.MpTextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.math.RoundingMode;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.activities.SelectBikeActivity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.ui.ride.RideTrackingViewModel;
import uk.co.galdedex.mytriumph.app.utils.AppPreferences;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.DialogHelper;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.MapRouteHelper;
import uk.co.galdedex.mytriumph.app.utils.NumberUtils;
import uk.co.galdedex.mytriumph.app.utils.UnitFormatter;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.ride.RideSessionHolder;
import uk.co.galdedex.mytriumph.core.telemetry.RideStatsCalculator;
import uk.co.galdedex.mytriumph.rideplanner.BikeRepository;
import uk.co.galdedex.mytriumph.tracking.DmEvent;
import uk.co.galdedex.mytriumph.tracking.map.RideMapHelper;

/**
 * Implements OnMapReadyCallback so initViews can pass itself to getMapAsync, and RideMapListener
 * so it can build RideMapHelper with itself as listener; the status-change callback body is empty.
 */
public class CurrentRideFragment extends BaseFragment implements OnMapReadyCallback, RideMapHelper.RideMapListener {


    /**
     * Static and public; within this class it is only written once, set to true in the observer
     * branch that shows the start button.
     */
    public static boolean rideActive;
    /**
     * Inflated once and reused, so onCreateView hands back the same view tree if the fragment's
     * view is requested again.
     */
    private View rootView = null;
    /**
     * Assigned in onMapReady and null until that async callback fires, so configureMap may only
     * run after it.
     */
    private GoogleMap GoogleMap = null;
    private boolean mapTouched = false;
    private RideMapHelper rideMapHelper;
    private FusedLocationProviderClient mFusedLocationClient;
    private DialogHelper dialogHelper = new DialogHelper();
    private RideTrackingViewModel viewModel = null;
    /**
     * Latest value emitted by the ViewModel's LiveData; it stays null until the first emission, so
     * onResume, onMapReady and the stop button all check it before use.
     */
    private RideDetailsEntity currentRide = null;

    private MpTextView distanceText;
    private MpTextView timeText;
    private MpTextView avgSpeedText;
    private MpTextView avgSpeedAltText;
    private MpTextView hrsText;
    private MpTextView kmText;
    private MpTextView progressText;
    /**
     * Created in onMapReady; every use checks it for null because onResume and the observer can
     * run before the map is ready.
     */
    private MapRouteHelper routeDrawer;
    private SupportMapFragment mapFragment;

    private MpButton startButton;
    private MpButton stopButton;

    /**
     * Built in onCreate and dismissed on every onResume.
     */
    private LoadingDialog rideStatusView;

    /**
     * Created in onActivityCreated; resumeRideById clears its stored response.
     */
    private AppPreferences ridePreferences;

    private ImageView audioOnIcon;
    private ImageView audioOffIcon;


    /**
     * Time in milliseconds of the previous start-button press, used to debounce presses.
     */
    private long lastClickTime;

    /**
     * Kept so a new toast cancels the previous one instead of queuing behind it.
     */
    private Toast toast = null;
    /**
     * Filled from the SelectBikeActivity result; once true, checkSelectedBikeStartRide no longer
     * opens bike selection.
     */
    private boolean bikeSelected = false;
    private String bikeVin = "";
    private String bikeModelImage = "";

    /**
     * Sets the action bar title only for non-empty text, but refreshes the calendar control in
     * every case.
     */
    private void showTitle(String title) {
        if (title != null && !TextUtils.isEmpty(title))
            setupActionBar(activity, title);
        setupCalendar(getActivity(), true);
    }

    /**
     * Replaces the no-ride banner set by initViews; it needs viewModel, which observeRideDetails
     * assigns just before this runs.
     */
    private void showFreeRideInProgress() {
        if (viewModel.hasRide())
            progressText.setText(getString(R.string.str_free_ride_in_progress_caps));
    }

    /**
     * Feeds the current ride's title, start date and elapsed seconds into the shared
     * RideStatsCalculator singleton, then writes its distance, travel time and average speed into
     * the readouts and fades each one in.
     */
    private void updateRideStats() {
        RideStatsCalculator stats = RideStatsCalculator.getInstance();
        stats.setContext(getContext());

        if (currentRide != null) {
            stats.setTitle(currentRide.getTitle());
            if (currentRide.getStart_date() != null)
                stats.onStatusChanged(currentRide.getStart_date());
            if (currentRide.getSeconds_since_epoch() > 0)
                stats.setElapsedTime(currentRide.getSeconds_since_epoch());
        }

        // Each stat is shown only when the calculator returns a value, so missing stats keep their
        // initial "0.0", "00:00" or "00" text.
        // Distance is in metres and speed in metres per hour; both are shown in the rider's units.
        boolean km = new BikeRepository(getActivity().getApplication()).getBike().getUnits() == 1;
        // A units value of 1 selects kilometres; any other value shows miles, for both the label
        // and the formatting.
        String unit = getString(km ? R.string.str_kms_small : R.string.str_miles_small);
        try {
            stats.setRideInProgress(true);
            stats.getAverageSpeed();
            if (stats.getAverageSpeed() != null) {
                // Dividing by 1000 turns metres per hour into kilometres per hour, e.g. 54000
                // becomes 54.0; it is then formatted with zero decimal places and
                // RoundingMode.DOWN.
                double averageSpeed = stats.getAverageSpeed() / 1000;
                avgSpeedText.setText(km ? UnitFormatter.formatNumberRounded(averageSpeed, 0, RoundingMode.DOWN)
                        : UnitFormatter.formatMilesRounded(averageSpeed, 0, RoundingMode.DOWN));
                avgSpeedAltText.setText(unit + "/h");
                animateFadeIn(avgSpeedText);
                animateFadeIn(avgSpeedAltText);
            }

            if (stats.getDistance() != null) {
                distanceText.setText(km ? UnitFormatter.formatKilometres(stats.getDistance(), 1)
                        : UnitFormatter.formatMetresAsMiles(stats.getDistance(), 1));
                kmText.setText(unit);
                animateFadeIn(distanceText);
                animateFadeIn(kmText);
            }
            if (stats.getTravelTime() != null) {
                // The formatted duration is split on colons and only the first two fields are
                // kept, matching the two-part "00:00" placeholder; text with no colon throws and
                // is caught below.
                String[] strDuration = AppUtils.formatDuration(stats.getTravelTime().longValue()).split(":");
                String tm = strDuration[0] + ":" + strDuration[1];
                timeText.setText(tm);
                animateFadeIn(timeText);
                animateFadeIn(hrsText);
                NumberUtils.parseTwoDigitDouble(stats.getTravelTime().toString());

            }
            if (stats.getMaxSpeed() != null) {
                AppUtils.formatKmh(stats.getMaxSpeed().doubleValue());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * close the keyboard
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        InputMethodManager im = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, hence the guard before hiding the keyboard.
        if (im != null)
            im.hideSoftInputFromWindow(
                    new View(activity).getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * clear() removes markers and lines drawn earlier, which is why onMapReady calls this before
     * drawing the stored trail.
     */
    private void configureMap() {
        GoogleMap.clear();
        GoogleMap.getUiSettings().setMapToolbarEnabled(false);
        GoogleMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        rideStatusView = new LoadingDialog(getActivity());
        // Resets the shared connection flag each time this fragment is created.
        BikeConstants.isConnected = false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.current_ride_new_screen, null);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request code 100 lets EasyPermissions call this again once fine location is granted; with
     * the permission it opens bike selection unless a bike was already chosen, and the choice
     * comes back in onActivityResult under request code 1.
     */
    @AfterPermissionGranted(100)
    private void checkSelectedBikeStartRide() {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (!bikeSelected) {
                Intent intent = new Intent(getActivity(), SelectBikeActivity.class);
                intent.setAction("SELECT_BIKE");
                intent.putExtra("data", "SELECT_BIKE");
                startActivityForResult(intent, 1);
            }
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.str_app_requires_location_access_pop_up_text),
                    100, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled; a cancelled selection leaves the buttons unchanged.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {

                bikeSelected = data.getBooleanExtra("bike_seletion_status", false);
                bikeVin = data.getStringExtra("bike_vin");
                bikeModelImage = data.getStringExtra("bike_model_image");

                // The start button is enabled and hidden here, then startRideWithBike disables it
                // again before updating the ride.
                if (bikeSelected) {
                    startButton.setEnabled(true);
                    startButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    startRideWithBike(bikeVin, bikeModelImage);
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }

    /**
     * Logs the denial; the app settings dialog is shown only when a permission is permanently
     * denied, because a normal request can no longer prompt the user.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.logInfo("RideOnFrag", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

            new AppSettingsDialog.Builder(this).build()
                    .show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showTitle(getResources().getString(R.string.str_navigation_caps));
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        DrawerLayout hamburger = getActivity().findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle t_view = new ActionBarDrawerToggle(getActivity(), hamburger, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Turns off the drawer toggle's own indicator and puts a custom hamburger icon on the
        // toolbar instead.
        t_view.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.drawable.hamburger);
        toolbar.setNavigationContentDescription("hamburger");
        ridePreferences = new AppPreferences(getActivity());

        //initialize components.
        initViews();
        // Listeners need the buttons that initViews finds, and updateTitle and
        // showFreeRideInProgress need the viewModel assigned by observeRideDetails, so this order
        // must hold.
        setupListeners();
        observeRideDetails();
        updateTitle();
        showFreeRideInProgress();

    }

    private void setupListeners() {
        setStartClickListener();
        setStopClickListener();
    }


    private void observeRideDetails() {
        // The ViewModel is scoped to this fragment, and the fragment is the observer's lifecycle
        // owner, so updates stop when the fragment is destroyed.
        viewModel = ViewModelProviders.of(this).get(RideTrackingViewModel.class);
        viewModel.loadRide().observe(this, rideObserver);
    }

    /**
     * Ignores null and planned rides; a ride that is riding by biker status or has status 1 shows
     * the stop button and restores stats and trail through restartAdhocRide, and any other ride
     * shows the start button.
     */
    Observer<RideDetailsEntity> rideObserver = new Observer<RideDetailsEntity>() {
        @Override
        public void onChanged(RideDetailsEntity rideDetails) {

            currentRide = rideDetails;

            if (currentRide != null && !currentRide.isPlanned()) {

                if (currentRide.getBiker_status() == BikeConstants.BIKER_STATUS_RIDING.intValue() || currentRide.getStatus() == 1) {
                    hideKeyboard();
                    startButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    restartAdhocRide();
                } else {

                    rideActive = true;

                    startButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);

                }
            }
        }
    };

    private void setStartClickListener() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While notifications are off the press only opens the dialog that leads to
                // notification settings.
                if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
                    showNotificationDialog();
                } else {
                    // Presses less than 1000 ms apart are ignored, yet lastClickTime is updated on
                    // every press, ignored ones included. Presses at 0, 800 and 1700 ms: 800 is
                    // ignored, and 1700 is only 900 after 800, so it is ignored too.
                    long lastClick = lastClickTime;
                    long now = System.currentTimeMillis();
                    Logger.logInfo("RideOnFrag", "now " + now + " lastClickTime: " + lastClickTime);
                    if (now - lastClick < 1000L) {
                        Logger.logInfo("RideOnFrag", "onClick Clicked too quickly: ignored");

                    } else {
                        // One ride at a time: an existing ride produces a toast instead of bike
                        // selection.
                        if (viewModel.hasRide()) {
                            if (toast != null)
                                toast.cancel();
                            toast = Toast.makeText(getActivity(),
                                    activity.getString(R.string.str_wanna_get_new_ride_stop_current_ride_first_error),
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            checkSelectedBikeStartRide();
                        }
                    }

                    lastClickTime = now;
                }
            }
        });
    }

    private void setStopClickListener() {
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Acts only on a ride that is riding or has status 1, passing its id to
                // resumeRideById, which hands the ride to the next screen.
                if (currentRide != null) {

                    if (currentRide.getBiker_status() == BikeConstants.BIKER_STATUS_RIDING.intValue() || currentRide.getStatus() == 1) {
                        Logger.logDebug("RideOnFrag", "stopAdHocRide CAlled");
                        resumeRideById(currentRide.getRide_id());
                    }
                }

            }
        });
    }

    /**
     * The title comes from viewModel.getRideData; with none, the start label is shown instead.
     */
    private void updateTitle() {
        String ride_title = viewModel.getRideData();
        if (ride_title != null) {
            showTitle(ride_title);
        } else {
            showTitle(getResources().getString(R.string.str_start_caps));
        }
    }

    @Override
    public void onRideStatusChanged(DmEvent dmEvent) {
    }


    /**
     * Request code 101 lets EasyPermissions rerun this after a grant. With the permission it
     * starts the ViewModel's offline sync, refreshes stats and redraws the stored trail if the map
     * is ready; without it, only the request is made.
     */
    @AfterPermissionGranted(101)
    private void restartAdhocRide() {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            viewModel.startOfflineSync();
            updateRideStats();
            List<LatLng> route = viewModel.getLocationTrail();
            if (routeDrawer != null && route != null) {
                routeDrawer.showRoute(route);
            }
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.str_app_requires_location_access_pop_up_text),
                    101, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Dismisses the loading dialog created in onCreate each time the screen returns.
        rideStatusView.dismiss();

        // Uses the same riding check as the observer and redraws trail and stats, because both may
        // be out of date after the fragment was paused.
        if (currentRide != null && !currentRide.isPlanned()) {

            if (currentRide.getBiker_status() == BikeConstants.BIKER_STATUS_RIDING.intValue() || currentRide.getStatus() == 1) {
                List<LatLng> route = viewModel.getLocationTrail();

                if (routeDrawer != null && route != null) {
                    routeDrawer.showRoute(route);
                }
                updateRideStats();

            }
        }

        // Runs whether or not there is a ride, so the map recentres on the rider's last fix.
        moveCameraToLastLocation();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void onBackPressed2() {
        // Back finishes the host activity rather than popping this fragment.
        activity.finish();
    }


    /**
     * Needs both fine and coarse location grants and otherwise returns silently. The success
     * listener is tied to the activity, so it is removed when the activity stops. A null fix or a
     * map that is not ready yet skips the marker and camera move; zoom 15 frames the surrounding
     * streets.
     */
    public void moveCameraToLastLocation() {

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        if (a.h.e.a.a(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || a.h.e.a.a(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null && routeDrawer != null) {
                            LatLng lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            routeDrawer.showBikeMarker(lastLatLng);
                            routeDrawer.moveCamera(lastLatLng, 15f);
                        }
                    }
                });
    }


    /**
     * Reads rootView, so it must run after onCreateView. Requests the map asynchronously, finds
     * the buttons and readouts, and sets the placeholders that updateRideStats later replaces. It
     * also hides the audio icons and the action-bar logo.
     */
    void initViews() {

        // Receive instance of SupportMapFragment
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.rmap);
        // Get notified when the map is ready to use.
        mapFragment.getMapAsync(this);
        rideMapHelper = new RideMapHelper(this);
        startButton = rootView.findViewById(R.id.btnStartRideProgress);
        stopButton = rootView.findViewById(R.id.btnStopRideProgress);
        startButton.setText(R.string.str_start_free_ride_caps);

        distanceText = rootView.findViewById(R.id.txtDistanceRideStatus);
        timeText = rootView.findViewById(R.id.txtTimeRideStatus);
        avgSpeedText = rootView.findViewById(R.id.txtAvgSpeedRideStatus);
        avgSpeedAltText = rootView.findViewById(R.id.txtAVGSpeedRideStatus);
        hrsText = rootView.findViewById(R.id.txtHRSRideStatus);
        kmText = rootView.findViewById(R.id.txtKMRideStatus);

        distanceText.setText("0.0");
        timeText.setText("00:00");
        avgSpeedText.setText("00");

        RelativeLayout rideStatsContainer = rootView.findViewById(R.id.ride_stats);
        RelativeLayout alertScreen = rootView.findViewById(R.id.alert_screen);


        audioOnIcon = rootView.findViewById(R.id.img_audio_on);
        audioOffIcon = rootView.findViewById(R.id.img_audio_off);

        audioOnIcon.setVisibility(View.GONE);
        audioOffIcon.setVisibility(View.GONE);

        progressText = rootView.findViewById(R.id.txt_navigation_progress);
        progressText.setText(getString(R.string.str_no_current_ride_caps));

        View logoImage = getActivity().findViewById(R.id.img_actionbar_logo);
        logoImage.setVisibility(View.INVISIBLE);

    }

    /**
     * Opens the app's notification settings.
     **/
    public void openNotificationSettings() {

        // Sets both the package and uid extras and Settings.EXTRA_APP_PACKAGE, so the app's
        // notification settings open on older and newer Android releases.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra("app_package", getActivity().getPackageName());
        intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
        startActivity(intent);
    }


    public void showNotificationDialog() {

        // This local helper shadows the field, so both callbacks dismiss the dialog they belong
        // to.
        final DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.show(getActivity(), getString(R.string.str_app_name_caps), getString(R.string.str_nav_notification_dis),
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onNegative(DialogInterface dialog, int which) {
                        dialogHelper.dismiss();
                    }

                    @Override
                    public void onPositive(DialogInterface dialog, int which) {
                        dialogHelper.dismiss();
                        openNotificationSettings();

                    }
                }, true, getString(R.string.str_ok_caps), true, getString(R.string.str_cancel));
    }


    /**
     * Stores the map and builds the route helper with the custom style and polyline colour, then
     * configureMap clears the map. If a non-planned ride arrived before the map, stats and trail
     * are drawn here, covering observer and onResume calls that came too early for routeDrawer.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        if (googleMap != null) {
            this.GoogleMap = googleMap;
            routeDrawer = new MapRouteHelper(getActivity(), GoogleMap);
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_theam));

            routeDrawer.initialize();
            GoogleMap.getUiSettings().setMapToolbarEnabled(false);
            routeDrawer.setPolylineColor(getActivity().getResources().getColor(R.color.sh_rp_polyline));

            configureMap();

            if (currentRide != null && !currentRide.isPlanned()) {
                updateRideStats();
                List<LatLng> route = viewModel.getLocationTrail();
                if (routeDrawer != null && route != null) {
                    routeDrawer.showRoute(route);
                }
            }
        }
    }

    /**
     * Disables the start button to block a second start, sets the map helper state to 1 and asks
     * the ViewModel to update the ride with the chosen bike; the banner switches to in-progress
     * straight away.
     */
    private void startRideWithBike(String vin, String modelImageUrl) {
        startButton.setEnabled(false);
        rideMapHelper.setState(1);

        viewModel.updateRide(vin, modelImageUrl);
        progressText.setText(getString(R.string.str_free_ride_in_progress_caps));

    }

    /**
     * The id and title are captured first, so the delayed runnable uses them even if currentRide
     * changes before it runs. The ride is begun, then the session holder, the ViewModel's ride id
     * (set to -1) and the stored response are cleared. Navigation waits 100 ms on a handler bound
     * to the calling thread's looper.
     */
    private void resumeRideById(long ride_id) {
        String title = currentRide.getTitle();
        startButton.setEnabled(false);
        rideMapHelper.setState(1);

        viewModel.beginRide(ride_id);
        RideSessionHolder.clearCurrentRide();
        viewModel.setRideId(-1);
        ridePreferences.setResponse("");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyRideStarted(ride_id, title);
            }
        }, 100);
    }

    /**
     * Sends the id as a string and the title in a bundle to navigator destination 15; any
     * navigation failure is only printed.
     */
    private void notifyRideStarted(long rideId, String rideTitle) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("ride_id", String.valueOf(rideId));
            bundle.putString("ride_title", rideTitle);
            navigator.navigateFragment(15, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a fresh animation on each call and clears the running one first, so repeated refreshes
     * restart the fade rather than stacking.
     */
    private void animateFadeIn(MpTextView textView) {
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        fadeIn.reset();
        textView.clearAnimation();
        textView.startAnimation(fadeIn);
    }

    /**
     * Forwards each event to the view itself. On ACTION_UP with mapTouched set, it clears the flag
     * and resets, then restarts rideMapHelper. Returning false leaves the event unconsumed.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.onTouchEvent(event);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {

                if (mapTouched) {
                    mapTouched = false;

                    rideMapHelper.reset();
                    rideMapHelper.start();

                }
            }
            return false;
        }
    };

}
