/*
 * Drives the screen for a current or upcoming ride. When the host activity is created, it loads
 * the ride named in its arguments as live data. Each time the observed ride really changes, it
 * shows a loading panel and, a quarter second later, redraws the buttons, map route, stats and
 * audio controls from it. Ride data flows from RideSessionViewModel through updateRideDetails into
 * updateRideStats, which reads its numbers from the shared RideStatsCalculator singleton. The map
 * arrives through onMapReady, which creates the route overlay that the later drawing calls need.
 * Stopping a ride clears stored alerts, saves and ends the ride on a worker thread, and navigates
 * away.
 */
package uk.co.galdedex.mytriumph.ride;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.meldania.com.mpuiframework.views.MpButton;
import app.meldania.com.mpuiframework.views.MpTextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.math.RoundingMode;
import java.util.List;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertCounter;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.app.navigation.DMService;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.ui.settings.ProfileViewModel;
import uk.co.galdedex.mytriumph.app.ui.ride.RideSessionViewModel;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.CommonUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.MapRouteHelper;
import uk.co.galdedex.mytriumph.app.utils.NumberUtils;
import uk.co.galdedex.mytriumph.app.utils.UnitFormatter;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.core.telemetry.RideStatsCalculator;
import uk.co.galdedex.mytriumph.core.telemetry.ServiceScheduler;
import uk.co.galdedex.mytriumph.tracking.DmEvent;
import uk.co.galdedex.mytriumph.tracking.map.RideMapHelper;

public class CurrentRideFragment2 extends BaseFragment implements RideMapHelper.RideMapListener, OnMapReadyCallback, View.OnClickListener, DMService.AudioStateListener {
    /**
     * Latest ride from the view model observer; it is null until the first emission, which
     * onResume checks before using it.
     */
    private RideDetailsEntity currentRide = null;
    /**
     * Inflated once and then reused, so later onCreateView calls return the same view and the
     * lookups made in bindViews stay valid.
     */
    private View rootView = null;
    private FusedLocationProviderClient locationClient;
    /**
     * Created in bindViews with this fragment as its listener.
     */
    private RideMapHelper presenter;
    /**
     * Stays null until onMapReady runs; each route and marker call elsewhere checks for null
     * first, so ride data that arrives before the map skips drawing.
     */
    private MapRouteHelper routeOverlay = null;
    /**
     * Receives the latest average speed, distance, travel time and max speed in updateRideStats,
     * with 0 recorded for any value the calculator lacks.
     */
    private RideValue statsTracker = new RideValue();
    private MpButton startRideButton;
    private GoogleMap googleMap = null;
    private MpButton stopRideButton;
    private LoadingDialog statsPanel;
    private MpTextView timeText;
    private MpTextView distanceText;
    private MpTextView hoursText;
    private MpTextView kmText;
    /**
     * Takes the value of rideViewModel.getRideId and is passed as the second argument of
     * getRidesBetween; it is -1 until then.
     */
    private long startTime = -1;
    private FrameLayout graphContainer;
    private LinearLayout statsLayout;
    private LinearLayout avgSpeedLayout;
    private MpTextView averageSpeedLabel;
    private MpTextView navigationProgressText;
    private ImageView sosButton;
    private MpTextView avgSpeedText;
    /**
     * Read and cleared only in the constructor's touch listener.
     */
    private boolean touchPending = false;

    private ImageView audioOnIcon,audioOffIcon;
    RideSessionViewModel rideViewModel = null;


    private SettingsEntity userProfile;
    private ProfileViewModel viewModelFactory;
    private AlertCounter alertManager = AlertCounter.getInstance();
    /**
     * Ride id from the "ride" argument; it stays -1 when that argument is missing or not positive.
     */
    private long rideId = -1;

    public CurrentRideFragment2(){
        new CommonUtils();
        new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.onTouchEvent(motionEvent);
                //Check the user has stopped interacting with the map
                if(motionEvent.getAction() == MotionEvent.ACTION_UP && touchPending){
                    touchPending = false;
                    presenter.resumeTracking();
                    presenter.refreshTracking();
                }
                return false;
            }
        };
    }
    /**
     * initDefaults has an empty body, so this only wires the stop button's click handler.
     */
    private void refreshAll(){
        initDefaults();
        setupStopButton();
    }

    /**
     * The alert clearing, saving and ending run in that order on a background thread, off the main
     * thread. sendRideBroadcast runs at once on the caller's thread and does not wait for them.
     */
    private void startRideSync(){
        Thread rs = new Thread(new Runnable() {
             @Override
             public void run() {
                 final AlertDatabaseHelper db = new AlertDatabaseHelper(getActivity());
                 db.clearReceivedAlerts();
                 db.clearAlerts();
                 // saveRide comes before endRide, so the ride is stored before it is ended.
                 rideViewModel.saveRide();
                 rideViewModel.endRide(activity);
             }
         });
         rs.start();
        sendRideBroadcast();
    }

    private void setupStopButton(){
        /*
         *Stop Button click event
         */
        stopRideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRideSync();
            }
        });
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built directly rather than through a ViewModelProvider. Its synchronous getProfile
        // result is what setMapMode reads at the end of this method.
        viewModelFactory   = new  ProfileViewModel(getActivity().getApplication());

        userProfile=viewModelFactory.getProfile();
        /*
         *Set  the variables, objects and views for the fragment.
         */
        activity = (MaximusMainActivity) getActivity();
        // navigator is inherited from BaseFragment and is used by the SOS button, the back press
        // and sendRideBroadcast.
        navigator = activity.getFragmentNavigator();
        statsPanel = new LoadingDialog(getActivity());
        // bindViews needs rootView, which onCreateView has already inflated. It runs before
        // refreshAll so that stopRideButton exists when its listener is attached.
        bindViews();

        rideViewModel = ViewModelProviders.of(this).get(RideSessionViewModel.class);
        // hasCurrentRide runs on a worker thread, and hasJourneyData stays false until it returns.
        // An early ride update reaching updateRideDetails can therefore still read false.
        Thread rs = new Thread(new Runnable() {
            @Override
            public void run() {
                hasJourneyData = rideViewModel.hasCurrentRide();
            }
        });
        rs.start();

        Bundle bundle = getArguments();
        // getLong returns 0 for a missing key, so a missing, zero or negative id skips loading
        // entirely and no ride is ever observed.
        if (bundle != null && bundle.getLong("ride") > 0) {
            /*
             *Fetch the Ride using the Ride Id
             */

            rideId = bundle.getLong("ride");

            startTime = rideViewModel.getRideId();


            rideViewModel.getRidesBetween(rideId, startTime).observe(this, new Observer<RideDetailsEntity>() {
                @Override
                public void onChanged( RideDetailsEntity rideDetailsEntity) {
                    currentRide = rideDetailsEntity;

                    // equalsEntireObject filters out repeat emissions of an unchanged ride, so the
                    // panel and the delayed redraw fire only on real changes. previousRide is
                    // updated afterwards even when the ride is null.
                    if (currentRide != null && !currentRide.equalsEntireObject(previousRide)) {

                        rideViewModel.setRide(currentRide);
                        statsPanel.show();

                        // new Handler() binds to the calling thread's looper; LiveData observers
                        // run on the main thread, so the redraw 250 ms later runs there too.
                        final Handler waitHandler = new Handler();
                        // Captured in a final local so the delayed runnable draws this emission,
                        // even if currentRide is replaced within the 250 ms.
                        final RideDetailsEntity observedRide = currentRide;

                        waitHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateRideDetails(observedRide);
                            }
                        }, 250);
                        // Sync runs at most once per fragment instance, needs a network
                        // connection, and is skipped for statuses 2, 3, 4 and 5. For example, a
                        // ride with status 1 syncs once while online and sets hasAutoStarted, so
                        // later emissions skip it.
                        if(NetworkUtils.isConnected() && !hasAutoStarted && (currentRide.getStatus() != 2) && (currentRide.getStatus() != 5) && (currentRide.getStatus() != 3) && (currentRide.getStatus()!=4)){
                            // The long id is cast to int, so only its low 32 bits reach syncRide.
                            rideViewModel.syncRide((int)rideId);
                            hasAutoStarted = true;
                        }
                    }
                     previousRide = currentRide;
                }
            });
        }
        // Each profile change replaces userProfile and re-syncs the audio icons with its mute
        // flag.
        viewModelFactory.getLiveProfile().observe(this, new Observer<SettingsEntity>() {
            @Override
            public void onChanged(SettingsEntity settingsEntity) {
                userProfile = settingsEntity;
                updateAudioIcons();
            }});
        refreshAll();
        // Opening this screen resets the shared alert count to 0.
        alertManager.setCount(0);
        //hide the actionbar logo
        getActivity().findViewById(R.id.img_actionbar_logo).setVisibility(View.INVISIBLE);
        // Sends the stored mute setting from the profile read above, so the sink starts out
        // matching it when the screen opens.
        setMapMode(userProfile.isAudioNavAlertMute());
        AppUtils.showLegalWarning(getActivity());

    }

    /**
     * Sends the sink's mute command: 1 when enabled is true and 0 otherwise. onClick passes true
     * when audio is switched off.
     */
    private void setMapMode(boolean enabled) {
        SinkManager manager = JourneyManager.getInstance(MaximusMainActivity.instance).getSettings();
        if (enabled){
            manager.sendMute(1);
        }else {
            manager.sendMute(0);
        }
    }

    @Override
    public void onClick(View view) {
        // Both audio icons share this handler. Each click swaps which icon is visible, switches
        // JourneyManager audio and sends the matching mute value, so muting leaves the off icon
        // showing.
        switch (view.getId()) {
            case R.id.img_audio_on:
                audioOnIcon.setVisibility(View.GONE);
                audioOffIcon.setVisibility(View.VISIBLE);
                JourneyManager.getInstance(getActivity()).turnAudioOff();
                setMapMode(true);
                break;
            case R.id.img_audio_off:
                audioOffIcon.setVisibility(View.GONE);
                audioOnIcon.setVisibility(View.VISIBLE);
                JourneyManager.getInstance(getActivity()).turnAudioOn();
                setMapMode(false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreation. Inflating with a null parent means
        // the root element's layout params are not resolved against container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.current_ride_new_screen, null);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        // The map is cleared only if onMapReady has run.
        if(googleMap!=null) {
            googleMap.clear();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private RideDetailsEntity previousRide=null;
    private boolean hasAutoStarted=false;
    private boolean hasJourneyData = false;

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
        // Only a ride with biker status VALUE_SIX redraws its stored trail and stats on resume.
        if (currentRide != null && currentRide.getBiker_status() == BikeConstants.VALUE_SIX) {
            List<LatLng> trailList = rideViewModel.getLocationTrail();
            if (routeOverlay != null && trailList!=null) {
                routeOverlay.showRoute(trailList);
            }
            updateRideStats();
        }
        // The loading panel is hidden on every resume, whatever the ride status.
        statsPanel.hide();
        refreshDmState();
    }

    /**
     * Sends the ride id as a string, plus the title, to navigation target 15. Any exception,
     * including one from a null currentRide, is printed and navigation is skipped.
     */
    private void sendRideBroadcast() {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("ride_id", String.valueOf(currentRide.getRide_id()));
                bundle.putString("ride_title", currentRide.getTitle());

                navigator.navigateFragment(15, bundle);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

    }

    /**
     * Fills in the stats panel and statsTracker from the shared calculator. Each missing value
     * records 0 in the tracker and leaves its text view unchanged. Distance (metres) and average
     * speed (metres per hour) are shown in the rider's units.
     */
    private void updateRideStats() {
        // A units value of 1 means kilometres; any other value is shown in miles.
        boolean km = userProfile.getUnits() == 1;
        String unit = getString(km ? R.string.str_kms_small : R.string.str_miles_small);
        RideStatsCalculator calculator = RideStatsCalculator.getInstance();
        calculator.setContext(getContext());
        calculator.setTitle(currentRide.getTitle());
        if(currentRide.getStart_date()!=null) {
            calculator.onStatusChanged(currentRide.getStart_date());
        }
        if (currentRide.getSeconds_since_epoch()>0) {
            calculator.setElapsedTime(currentRide.getSeconds_since_epoch());
        }
        try {
            calculator.getAverageSpeed();
            if(calculator.getAverageSpeed()!=null) {
                statsTracker.setValue(calculator.getAverageSpeed());
                // Divides by 1000 before formatting, and the formatter rounds down to 0 decimals.
                // For example, 45900 becomes 45.9 and is shown as 45.
                double averageSpeed = statsTracker.getValue() / 1000;
                this.avgSpeedText.setText(km ? UnitFormatter.formatNumberRounded(averageSpeed, 0, RoundingMode.DOWN)
                        : UnitFormatter.formatMilesRounded(averageSpeed, 0, RoundingMode.DOWN));
                averageSpeedLabel.setText(unit + "/h");
                fadeInText(this.avgSpeedText);
                fadeInText(this.averageSpeedLabel);
            }else{
                statsTracker.setValue(0);
            }
            if(calculator.getDistance()!=null) {
                // Distance keeps one decimal place in either unit.
                distanceText.setText(km ? UnitFormatter.formatKilometres(calculator.getDistance(), 1)
                        : UnitFormatter.formatMetresAsMiles(calculator.getDistance(), 1));
                kmText.setText(unit);
                statsTracker.accept(calculator.getDistance());
                fadeInText(distanceText);
                fadeInText(kmText);
            }else {
                statsTracker.accept(0);
            }
            if(calculator.getTravelTime()!=null) {
                //set time

                String minutes[] = AppUtils.formatDuration(calculator.getTravelTime()).split(":");
                String time = minutes[0] + ":" + minutes[1];
                timeText.setText(time);

                fadeInText(timeText);
                fadeInText(hoursText);
                // The travel time's own string form is parsed back into a number for the tracker,
                // separately from the displayed text.
                double timeNum = NumberUtils.parseTwoDigitDouble(calculator.getTravelTime().toString());
                statsTracker.apply(timeNum);
            }else {
                statsTracker.apply(0);
            }
            if(calculator.getMaxSpeed()!=null) {
                //fill up max speed
                String str = AppUtils.formatKmh(calculator.getMaxSpeed());
                // Max speed passes through the km/h formatter and is parsed back. A formatted
                // string that is not a plain number throws into the catch below.
                statsTracker.setMaxSpeed(Double.parseDouble(str));
            }else {
                statsTracker.setMaxSpeed(0);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    private void refreshDmState() {
        JourneyManager.getInstance(MaximusMainActivity.instance).getSettings();
    }


    private void requestLocation() {
        moveToCurrentLocation();

    }


    /**
     * A muted profile shows the off icon, otherwise the on icon; exactly one of the two is visible
     * afterwards.
     */
    private void updateAudioIcons(){
        if(userProfile.isAudioNavAlertMute()) {
            audioOnIcon.setVisibility(View.GONE);
            audioOffIcon.setVisibility(View.VISIBLE);
        }else{
            audioOnIcon.setVisibility(View.VISIBLE);
            audioOffIcon.setVisibility(View.GONE);
        }
    }

    private void initDefaults(){
    }

    /*
    * Hide Keyboard
     */
    private void hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Clears all overlays and turns off the map toolbar and rotate gestures; onMapReady calls it
     * after styling the map.
     */
    private void resetMap() {
        googleMap.clear();
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        Bundle bundle = new Bundle();
        // Back navigates to fragment 0 with tab 2 selected, then shows tab 29.
        bundle.putInt("tab_number", 2);
        navigator.navigateFragment(0, bundle);
        navigator.showTab(29);

    }

    public void moveToCurrentLocation() {
        locationClient = LocationServices.getFusedLocationProviderClient(this.getContext());
        // Both fine and coarse permission must be granted. If either is missing, the method
        // returns without asking for it and the camera does not move.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Passing the activity ties the listener to that activity's lifecycle, so it is removed
        // when the activity stops.
        locationClient.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // getLastLocation can deliver null when there is no recent fix, and the camera
                // then stays put. Otherwise a marker is placed at the fix and the camera moves
                // there at zoom 15.
                if (location != null) {
                    LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
                    if(routeOverlay!=null) {
                        routeOverlay.showDestinationMarker(current);
                        routeOverlay.moveCamera(current, 15);
                    }
                }
            }
        });
    }

    /*
     *BIND Views
     */
    void bindViews() {
        // The start button is shown and the stop button hidden until a VALUE_SIX ride swaps them
        // in updateRideDetails.
        presenter = new RideMapHelper(this);
        startRideButton = rootView.findViewById(R.id.btnStartRideProgress);
        stopRideButton = rootView.findViewById(R.id.btnStopRideProgress);
        startRideButton.setVisibility(View.VISIBLE);
        stopRideButton.setVisibility(View.GONE);
        distanceText = rootView.findViewById(R.id.txtDistanceRideStatus);
        timeText = rootView.findViewById(R.id.txtTimeRideStatus);
        avgSpeedText = rootView.findViewById(R.id.txtAvgSpeedRideStatus);
        averageSpeedLabel =rootView.findViewById(R.id.txtAVGSpeedRideStatus);
        hoursText = rootView.findViewById(R.id.txtHRSRideStatus);
        kmText = rootView.findViewById(R.id.txtKMRideStatus);
        graphContainer=rootView.findViewById(R.id.grap_container);
        statsLayout =rootView.findViewById(R.id.lay_ride_stats);
        avgSpeedLayout = rootView.findViewById(R.id.lay_avg_speed);
        ImageView imageView=rootView.findViewById(R.id.iv_down_speed);
        navigationProgressText = rootView.findViewById(R.id.txt_navigation_progress);
        navigationProgressText.setText(getString(R.string.str_navigation_in_progress_caps));

        sosButton =rootView.findViewById(R.id.img_sos);
        sosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertManager.setCount(0);
                navigator.openSos(40);
            }
        });
        avgSpeedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //swallow clicks
            }
        });

        audioOnIcon=rootView.findViewById(R.id.img_audio_on);
        audioOffIcon=rootView.findViewById(R.id.img_audio_off);
        initAudioControls();
        audioOffIcon.setOnClickListener(this);
        audioOnIcon.setOnClickListener(this);
    }

    /**
     * VALUE_SIX is handled as riding. It swaps to the stop button, draws the stored trail or else
     * centres on the device location, updates stats, and either starts turn-by-turn for planned
     * rides or binds the ad-hoc service. Any other status hides SOS, shows audio as off and sets
     * the start button state. For statuses ZERO to TWO, it can also start the ride when no current
     * ride was found.
     */
    private void updateRideDetails(RideDetailsEntity ride) {
        //Updates the stats, buttons displayed etc on any data modification
        if (ride.getBiker_status() == BikeConstants.VALUE_SIX) {
            stopRideButton.setVisibility(View.VISIBLE);
            startRideButton.setVisibility(View.GONE);
            List<LatLng> trailList = rideViewModel.getLocationTrail();
            // A missing or empty trail, or no map yet, falls back to the device location; that
            // still draws nothing before onMapReady.
            if(routeOverlay!=null && trailList!=null && trailList.size() > 0) {
                routeOverlay.showRoute(trailList);
            }else{
                requestLocation();
            }
            updateRideStats();
            if (ride.isPlanned()) {
                rideViewModel.startTbtNavigation(activity);
                rideViewModel.setDownloadListener(this);
                // SOS is shown only when more than one user has joined.
                if(ride.getUsers_joined() > 1) {
                    sosButton.setVisibility(View.VISIBLE);
                }
                updateAudioIcons();
            }else {
                ServiceScheduler.bindAdHocService(getContext());
            }
        }else {
            sosButton.setVisibility(View.GONE);
            updateAudioState(false);
            if(rideViewModel.hasNavData()) {
                requestLocation();
            }
            updateButtonState(ride);
            if ((ride.getBiker_status() == BikeConstants.VALUE_ZERO
                    || ride.getBiker_status() == BikeConstants.VALUE_ONE
                    || ride.getBiker_status() == BikeConstants.VALUE_TWO) && !hasJourneyData){
                Logger.logInfo("FragPlanRide", "setJourneyDetails" + ride.getDestination());
                // The ride starts only when durationDays and durationHours are both at most 0 and
                // elapsedDays and elapsedHours are both at least 0. For example, durationDays of 1
                // leaves it unstarted.
                if(rideViewModel.getDurationDays() > 0 || rideViewModel.getElapsedDays()<0 || rideViewModel.getDurationHours()>0 || rideViewModel.getElapsedHours() < 0){
                    //navigation not within dates
                }else{
                    Logger.logInfo("FragPlanRide", "setJourneyDetails" + ride.getDestination());
                    rideViewModel.startRide(ride);
                }
            }
        }
        // Hides the panel shown by the observer once the delayed redraw finishes, for every
        // status.
        statsPanel.hide();
    }

    /**
     * For a journey the icons mirror the service's audio flag, and they are left unchanged when
     * the service has no state. Otherwise the off icon is forced.
     */
    public void updateAudioState(boolean isJourney){
        if(isJourney) {
            DMService.AudioState state = JourneyManager.getInstance(getActivity()).getServiceState();
            if(state != null){
                if(state.isAudioEnabled()){
                    audioOnIcon.setVisibility(View.VISIBLE);
                    audioOffIcon.setVisibility(View.GONE);
                }else{
                    audioOnIcon.setVisibility(View.GONE);
                    audioOffIcon.setVisibility(View.VISIBLE);
                }
            }
        }else{
            audioOnIcon.setVisibility(View.GONE);
            audioOffIcon.setVisibility(View.VISIBLE);
        }
    }


    //check days and hours for the start button state
 private void updateButtonState(RideDetailsEntity ride){

     // Start, including long press, is disabled when durationDays or durationHours is positive,
     // and both day branches do the same. The elapsed cases change nothing, and no branch
     // re-enables the button.
     if (rideViewModel.getDurationDays() > 0) {
         if (rideViewModel.getDurationDays() == 1) {
             startRideButton.setEnabled(false);
             startRideButton.setLongClickable(false);
         } else {
             //if multiday ride
             startRideButton.setEnabled(false);
             startRideButton.setLongClickable(false);
         }
     } else if ((rideViewModel.getDurationHours() > 0)) {

         startRideButton.setEnabled(false);
         startRideButton.setLongClickable(false);
     }else if(rideViewModel.getElapsedDays() > 0 ){
         //multi day elapsed

     }else if(rideViewModel.getElapsedHours() > 0){
        //single day elapsed

     }

 }
    @Override
    public void onMapReady(GoogleMap map) {
        // A null map is ignored. The overlay is created before styling, and moveToCurrentLocation
        // runs last so the overlay exists when its marker is placed.
        if(map!=null) {
            map.clear();
            googleMap = map;
            routeOverlay = new MapRouteHelper(getActivity(), googleMap);
            routeOverlay.clearMap();
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_theam));
            routeOverlay.setPolylineColor(getActivity().getResources().getColor(R.color.sh_rp_polyline));
            resetMap();
            moveToCurrentLocation();
        }

    }
    /**
     * Loads the fade_in animation on each call and clears any running one first, so repeated
     * updates restart the fade instead of stacking.
     */
    private void fadeInText(TextView targetText){
        Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        startAnimation.reset();
        targetText.clearAnimation();
        targetText.startAnimation(startAnimation);
    }
    private void initAudioControls() {
    }

    /**
     * Any update hides the graph container and shows the stats layout.
     */
    @Override
    public void onUpdate(Object obj) {
        super.onUpdate(obj);
        graphContainer.setVisibility(View.GONE);
        statsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAudioStateChanged(DMService.AudioState audioState) {

    }

    @Override
    public void onDmEvent(DmEvent event) {

    }
}
