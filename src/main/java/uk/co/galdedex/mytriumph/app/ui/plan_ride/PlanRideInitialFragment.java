/*
 * Shows the first plan-ride screen: a map that follows the user's location, a destination box and
 * Ride now and Ride later buttons. onActivityCreated runs initDependencies, initViews and
 * setupListeners in that order, because the listeners need the view model, the views and the
 * ProgressCounter that the first two create. Tapping the destination box checks location
 * permission and opens SearchViaPointsActivity for a result under request code 200. That result
 * becomes a RideDetailsEntity, which is put in the RideDetailsHolder singleton before
 * PlanRideActivity is started. The Ride now button picks a toast or dialog from the
 * RideTrackingViewModel state, and a long press on it drives the progress bar through
 * ProgressCounter.
 */
package uk.co.galdedex.mytriumph.app.ui.plan_ride;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.SearchViaPointsActivity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.ui.MapFragment;
import uk.co.galdedex.mytriumph.app.ui.ride.RideTrackingViewModel;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.LocationTracker;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

public class PlanRideInitialFragment extends BaseFragment implements ProgressCounter.ProgressListener, MapFragment.RideModeListener {

    /**
     * Used both as the search request code and as the KEY_SHORT_ADDRESS extra; onActivityResult
     * only handles results carrying this code, and PlanRideViewModel.validateWaypoint maps the
     * value 200 to the destination text.
     */
    private static final int SHORT_ADDRESS = 200;

    /**
     * Each dialog field is non-null only while that dialog is built and showing; its buttons set
     * it back to null so the next call builds a fresh one, and the null check stops a second copy
     * from stacking on top.
     */
    private Dialog confirmDialog = null;
    private Dialog otpDialog = null;

    /**
     * Set by the Ride now long-click handler when it starts the progress counter, and cleared on
     * the following ACTION_UP, which then runs the counter in reverse.
     */
    private boolean longPressPending = false;

    private MapFragment mapFragment;
    private RelativeLayout mapContainer;
    private RelativeLayout destinationContainer;

    private ProgressBar progressBar;
    private ProgressCounter presenter;
    private LoadingDialog rideStatusHelper;

    private Toast toast = null;
    private Toast stopRideToast = null;

    public Button rideNowButton;
    public Button rideLaterButton;

    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            invokeSearchPlaceActivity();
        }
    };

    View.OnClickListener rideNowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onRideNowClicked();
        }
    };

    View.OnClickListener rideLaterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showChooseDestinationHint();
        }
    };

    private RideTrackingViewModel viewModel;
    private View rootView;

    public PlanRideInitialFragment() {
        new Handler();
        SecurePrefs.getInstance().getUserProfile();
    }

    /**
     * The annotation marks this method for EasyPermissions to run again when request code 100 is
     * granted, the same code used in the request below.
     */
    @AfterPermissionGranted(100)
    private void invokeSearchPlaceActivity() {
        if (EasyPermissions.hasPermissions(getContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            // Clears any ride left in the shared holder before a new search, so the plan built
            // from the search result starts empty.
            RideDetailsHolder.getInstance().setRideDetails(null);
            Intent searchAddressIntent = new Intent(getActivity(), SearchViaPointsActivity.class);
            searchAddressIntent.putExtra("show_poi_view", false);
            searchAddressIntent.putExtra("KEY_SHORT_ADDRESS", SHORT_ADDRESS);
            startActivityForResult(searchAddressIntent, SHORT_ADDRESS);
        } else { // Else ask for permission.
            EasyPermissions.requestPermissions(this, getString(R.string.str_app_requires_location_access_pop_up_text), 100, "android.permission.ACCESS_FINE_LOCATION");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDependencies();
        initViews();

        setupListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only search results (code 200) that carry data are handled; resultCode is not checked,
        // so any returned Intent with that code is used.
        if (data != null && requestCode == SHORT_ADDRESS) {
            // For W3W
            String w3w = data.getStringExtra("KEY_W3W");
            // A result marked with the KEY_W3W extra (compared ignoring case) skips building a
            // destination and opens the planner in what3words mode instead.
            if (w3w != null && w3w.equalsIgnoreCase("KEY_W3W")) {
                openPlanRideWithW3w();
            } else {
                String destShortAddress = data.getStringExtra("KEY_SHORT_ADDRESS");
                String destAddress = data.getStringExtra("KEY_LONG_ADDRESS");
                data.getStringExtra("LAT_LNG");
                // The result must carry a LatLng under LAT_LNG_MODEL, because its latitude and
                // longitude are read below without a null check.
                LatLng pos = data.getExtras().getParcelable("LAT_LNG_MODEL");
                String locationProvider = data.getStringExtra("LOCATION_PROVIDER");

                Destination destination = new Destination();
                destination.setDestPlace(destAddress);
                destination.setShortDestAddress(destShortAddress);
                destination.setLatitude(pos.latitude);
                destination.setLongitude(pos.longitude);
                destination.setLocationProvider(locationProvider);

                // Locality falls back to the short address, so PlanRideViewModel.buildRideTitle,
                // which names non-what3words places by locality, still gets a value.
                if (data.getStringExtra("LOCALITY") != null) {
                    destination.setLocality(data.getStringExtra("LOCALITY"));
                } else {
                    destination.setLocality(destShortAddress);
                }

                RideDetailsEntity rideDetails = new RideDetailsEntity();
                rideDetails.setDestination(destination);
                // The ride reaches PlanRideActivity through the RideDetailsHolder singleton, not
                // as an Intent extra.
                RideDetailsHolder.getInstance().setRideDetails(rideDetails);
                startActivity(new Intent(getActivity(), PlanRideActivity.class));
            }
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.plan_ride_intial_view, container, false);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setToolbarTitle(String tbTitle) {
        // The action bar title is set only for a non-empty title, but the calendar setup below
        // runs either way.
        if (tbTitle != null && !TextUtils.isEmpty(tbTitle)) {
            super.setupActionBar(activity, tbTitle);
        }
        super.setupCalendar(getActivity(), true);
    }

    private void showChooseDestinationHint() {
        Toast.makeText(activity, getActivity().getString(R.string.str_choose_destination_hint), Toast.LENGTH_SHORT).show();
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new Dialog(getActivity());
            confirmDialog.setContentView(R.layout.dialog_cm);
            confirmDialog.setCancelable(false);

            Button btnOk = confirmDialog.findViewById(R.id.btnDialogYes);
            Button btnLater = confirmDialog.findViewById(R.id.btnDialogLater);
            Button btnBye = confirmDialog.findViewById(R.id.btnDialogByeNow);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    confirmDialog = null;

                    activity.openLoginScreen(4);
                }
            });

            btnLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
            });

            btnBye.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rideStatusHelper.showLoading();
                    AppUtils.openNavigationStore(getActivity());
                    confirmDialog.dismiss();
                    confirmDialog = null;
                    rideStatusHelper.hideLoading();
                }
            });

            confirmDialog.show();
        }
    }

    private void showOtpDialog() {
        if (otpDialog == null) {
            otpDialog = new Dialog(getActivity());
            otpDialog.setContentView(R.layout.dialog_otp);
            otpDialog.setCancelable(false);

            Button btnOk = otpDialog.findViewById(R.id.btnDialogYes);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otpDialog.dismiss();
                    activity.openLoginScreen(3);
                    otpDialog = null;
                }
            });

            otpDialog.show();
        }
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.onTouchEvent(event);

            // Releasing the button after a long press has started the counter stops it and runs it
            // backwards; a release with no pending long press changes nothing here.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (longPressPending) {
                    longPressPending = false;
                    presenter.stop();
                    presenter.startReverse();
                    return false;
                }
            }

            return false;
        }
    };

    MapFragment.MapCallbacks mapCallback = new MapFragment.MapCallbacks() {
        @Override
        public void onMapInitialised() {
            // Runs when MapFragment reports the map ready. It sets zoom 15, sends ride-mode
            // changes to onMapModeChanged and location fixes to locationCallback, and then starts
            // location updates.
            mapFragment.zoomLevel = 15.0F;
            mapFragment.setRideModeListener(PlanRideInitialFragment.this);
            mapFragment.setLocationListener(locationCallback);

            mapFragment.enableLocationUpdates();
            // The padding value is the destination box's bottom edge plus 20 pixels; for example,
            // top 40 and height 120 give 180.
            int y = destinationContainer.getTop() + destinationContainer.getHeight() + 20;
            mapFragment.setMapPadding(y, 50);
        }

        @Override
        public void onMarkerSelected(RideMapMarker marker) {
        }

        @Override
        public void onCameraIdle() {
        }
    };

    private void setupListeners() {
        mapFragment.setMapCallbacks(mapCallback);

        destinationContainer.setOnClickListener(searchClickListener);
        rideLaterButton.setOnClickListener(rideLaterClickListener);
        rideNowButton.setOnClickListener(rideNowClickListener);
        rideNowButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long press arms only when the ride is running, navigation is on and hasRide
                // is false, which is the same state in which onRideNowClicked reaches its last
                // branch; in every other state it returns false and leaves the event unconsumed.
                if (!viewModel.isRideRunning()) {
                    return false;
                } else if (!viewModel.isNavigating()) {
                    return false;
                } else if (viewModel.hasRide()) {
                    return false;
                }

                // Restarts the counter from 0 on the progress bar; returning true consumes the
                // long click, so Android does not also fire the click listener on release.
                presenter.stop();
                presenter.setProgress(0);
                presenter.start(progressBar);
                longPressPending = true;

                return true;
            }
        });
        rideNowButton.setOnTouchListener(touchListener);
        mapContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mapFragment != null) {
                    mapFragment.onMapAreaClicked();
                }
            }
        });
    }

    private void initDependencies() {
        // The host must be a MaximusMainActivity or the cast fails; the view model is scoped to
        // this fragment through ViewModelProviders.of(this).
        activity = ((MaximusMainActivity) getActivity());
        navigator = activity.getFragmentNavigator();
        viewModel = ViewModelProviders.of(this).get(RideTrackingViewModel.class);
        new LocationTracker(getContext());
    }


    private void initViews() {
        mapContainer = rootView.findViewById(R.id.rl_maps);
        // The map fragment must already be attached to the child fragment manager under R.id.maps,
        // since initMap and setCameraMode below call it without a null check.
        mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.maps);

        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        // The toggle is built with its drawer indicator turned off, and the toolbar gets the
        // burger icon as its navigation icon instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        toggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_burger_menu_black);

        mapFragment.initMap();

        mapFragment.setCameraMode(1);

        progressBar = getActivity().findViewById(R.id.progressBar);
        progressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_complete,null)));
        destinationContainer = getActivity().findViewById(R.id.src_planride_destination);

        rideNowButton = getActivity().findViewById(R.id.btn_planride_ridenow);
        rideLaterButton = getActivity().findViewById(R.id.btn_planride_ridelater);

        setToolbarTitle(getString(R.string.str_navigation_caps));

        // The green-tinted progress bar is made visible here and is driven by the ProgressCounter
        // created next, which reports back to this fragment as its listener.
        progressBar.setVisibility(View.VISIBLE);
        presenter = new ProgressCounter(this);
        rideStatusHelper = new LoadingDialog(getActivity());

        AppUtils.showLegalWarning(getActivity());
    }

    MapFragment.LocationListener2 locationCallback = location -> {
        // Null fixes are ignored; each real fix sets the user's position, moves the camera to it
        // and refreshes the map, so the camera keeps following the rider.
        if (location != null) {
            LatLng userLocation = new LatLng(location.getLatitude(), location.getLongitude());
            mapFragment.setCurrentLocation(userLocation);
            mapFragment.moveCameraTo(userLocation);
            mapFragment.refreshMap();
        }
    };


    private void openPlanRideWithW3w() {
        // Stores an empty RideDetailsEntity rather than null, so PlanRideActivity finds a ride
        // object in the holder, and passes the same KEY_W3W marker that onActivityResult checks
        // for.
        RideDetailsEntity rideDetails = new RideDetailsEntity();
        RideDetailsHolder.getInstance().setRideDetails(rideDetails);
        Intent intent = new Intent(getActivity(), PlanRideActivity.class);
        intent.putExtra("KEY_W3W", "KEY_W3W");
        startActivity(intent);
    }

    private void onRideNowClicked() {
        // Checks run in order. An existing ride shows a stop-current-ride toast, a ride that is
        // not running shows the confirm dialog, and a running ride without navigation shows the
        // OTP dialog; otherwise any earlier toast is cancelled.
        if (viewModel.hasRide()) {
            // The earlier stop-ride toast is cancelled first, so repeated taps replace it instead
            // of queueing behind it.
            if (stopRideToast != null) {
                stopRideToast.cancel();
                stopRideToast = null;
            }

            stopRideToast = Toast.makeText(getActivity(), activity.getString(R.string.str_wanna_get_new_ride_stop_current_ride_first_error), Toast.LENGTH_SHORT);
            stopRideToast.show();
        } else if (!viewModel.isRideRunning()) {
            showConfirmDialog();
        } else if (!viewModel.isNavigating()) {
            showOtpDialog();
        } else {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Logger.logInfo("MaximusMainFrag", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onComplete(ProgressBar progressBar) {
    }

    @Override
    public void onMapModeChanged(boolean rideNow) {
        // The rideNow flag is not read; every mode change reported by the map opens the planner in
        // what3words mode.
        openPlanRideWithW3w();
    }

}
