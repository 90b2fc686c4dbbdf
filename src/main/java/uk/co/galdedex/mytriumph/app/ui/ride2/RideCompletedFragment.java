/*
 * Shows the summary of a finished ride and lets the user rename the ride and share a picture of
 * it. The summary has a map with the recorded route, the distance, duration and date, a bike logo
 * and up to three stickers. onCreateView inflates the layout and obtains RideGraphViewModel, then
 * onActivityCreated prepares the shared toolbar and runs initViews followed by setupListeners.
 * Ride stats arrive through RideGraphViewModel.rideStatsLiveData and fill the labels, while the
 * map loads asynchronously and only then requests and observes the location list that draws the
 * route. The chosen map type lives in BikeConstants' current index, where 0 is normal, 1 is hybrid
 * and 2 is terrain, and every map-type handler reads or writes that shared value. Sharing runs
 * from the storage-permission check to a map snapshot, through bitmap stitching and a MediaStore
 * insert, to a send intent.
 */
package uk.co.galdedex.mytriumph.app.ui.ride2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.meldania.com.mpuiframework.views.MpTextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.adapters.StickerAdapter;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.LocationEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.DateFormatter;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.MapRouteHelper;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.app.utils.ToastUtils;
import uk.co.galdedex.mytriumph.app.utils.UnitFormatter;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.ride.GeoPoint;
import uk.co.galdedex.mytriumph.fragments.achievements.Sticker;
import uk.co.galdedex.mytriumph.fragments.achievements.StickerGroup;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.share.ShareUtils;
import uk.co.galdedex.mytriumph.rideplanner.RideDataRepository;

/**
 * Acts as the map's snapshot callback for sharing, and as its click listener so that a tap on the
 * map closes the map-type panel.
 */
public class RideCompletedFragment extends BaseFragment implements GoogleMap.SnapshotReadyCallback, GoogleMap.OnMapClickListener {

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    /**
     * Holds the most recent stats accepted by rideStatsObserver. It is compared with equals so
     * identical stats are not rebound, and the title edit, title update and onUpdate paths read
     * it.
     */
    private RideStatsEntity rideStats;
    private View rootView;
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    /**
     * Is assigned only in onMapReady, so it stays null until the map is ready; recentreListener
     * checks for that.
     */
    private MapRouteHelper polylineDrawer;
    private RideDataRepository rideDetailsRepository = null;
    /**
     * Caches the last non-empty location list from locationsObserver so the recentre button can
     * redraw the route without another request.
     */
    List<LocationEntity> locations = null;
    ImageView defaultMapImage, satelliteMapImage, terrainMapImage, defaultMapIcon, satelliteMapIcon, terrainMapIcon, shareButton, recentreButton,
            bikeLogoView, shareAchievementButton;
    private LoadingDialog progressDialog;
    RelativeLayout mapTypeLayout, hourLayout, minuteLayout,bottomStatsLayout;
    LinearLayout defaultMapTypeLayout, satelliteMapTypeLayout, terrainMapTypeLayout;
    MpTextView distanceView, hourView, minuteView, dateView,
            distanceUnitView, minuteSuffixView, bikeLogoTitleView, titleView2;
    GridView stickersGrid;
    LinearLayout statsLayout, stickersLayout;
    FrameLayout captureContainer;
    /**
     * Read once in initViews; getUnits() == 1 selects kilometres, and any other value selects
     * miles.
     */
    SettingsEntity userSettings;
    /**
     * Keeps the text typed in the title editor, so choosing edit again restores an unfinished edit
     * instead of the stored title.
     */
    String editedTitle;
    private RideGraphViewModel viewModel;

    private LiveData<ApiResult<List<LocationEntity>>> rideLogLiveData;

    /**
     * Tapping the current map-type image opens or closes the panel and refreshes the highlight so
     * it matches BikeConstants' index.
     */
    View.OnClickListener toggleMapTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleMapTypePanel();
            updateMapTypeButtons();
            mapTypeLayout.setClickable(true);
        }
    };
    /**
     * Tapping the type that is already selected only closes the panel. Any other choice sets index
     * 0, applies it to the map and moves the highlight, leaving the panel open. The satellite and
     * terrain listeners below do the same with indices 1 and 2.
     */
    View.OnClickListener defaultMapTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (BikeConstants.getCurrentIndex() == 0) {
                toggleMapTypeMenu();
            } else {
                BikeConstants.setCurrentIndex(0);
                applyMapType();
                updateMapTypeButtons();
            }
        }
    };
    View.OnClickListener satelliteMapTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (BikeConstants.getCurrentIndex() == 1) {
                toggleMapTypeMenu();
            } else {
                BikeConstants.setCurrentIndex(1);
                applyMapType();
                updateMapTypeButtons();
            }
        }
    };
    View.OnClickListener terrainMapTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (BikeConstants.getCurrentIndex() == 2) {
                toggleMapTypeMenu();
            } else {
                BikeConstants.setCurrentIndex(2);
                applyMapType();
                updateMapTypeButtons();
            }
        }
    };
    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            invokeShareScreenShot();
        }
    };

    /**
     * Redraws the whole cached route, which also re-fits the view through MapRouteHelper. It does
     * nothing until both the map and the locations have arrived.
     */
    private View.OnClickListener recentreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (googleMap != null && polylineDrawer != null) {
                if (locations != null)
                    drawRoute(locations);
            }


        }
    };

    private ImageView scrollDownButton;

    /**
     * EasyPermissions calls this method again once request code 101 is granted, so a grant leads
     * straight into the snapshot. The code must match the one passed to requestPermissions below.
     */
    @AfterPermissionGranted(101)
    private void invokeShareScreenShot() {

        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The snapshot is taken asynchronously and delivered to onSnapshotReady. Before the
            // map is ready, a tap on share does nothing.
            if (googleMap != null) {
                googleMap.snapshot(this);
            }

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this,
                    getString(R.string.str_ride_log_save_to_photos),
                    101,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Uses views owned by the host activity: the toolbar, the drawer, the app bar and the logo.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar = getActivity().findViewById(R.id.toolbar);
        DrawerLayout drawer =getActivity().findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The drawer toggle is only used to hide its indicator; the toolbar then gets a fixed
        // burger icon instead.
        toggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_burger_menu_black);
        appBarLayout=getActivity().findViewById(R.id.maximus_actionbar);

        ImageView imgActionbarLogo=getActivity().findViewById(R.id.img_actionbar_logo);
        imgActionbarLogo.setBackground(getResources().getDrawable(R.drawable.ic_logotype_top_black));
        // initViews must come first, because setupListeners uses the progress dialog, the map
        // fragment and the buttons that initViews looks up.
        initViews();
        setupListeners();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The layout is inflated again each time the view is recreated (back from the graph), so the
     * map fragment it holds gets its view again.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout's own root layout params are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.lay_ride_completed, null);

        // The view model is scoped to this fragment and is created here, so that initViews, which
        // runs later in onActivityCreated, can pass it arguments.
        viewModel = ViewModelProviders.of(this).get(RideGraphViewModel.class);

        return rootView;
    }

    /**
     * Handles only the edit action. It needs a network connection and loaded stats with a title.
     * It returns true for the edit item even when editing could not start, and false for every
     * other item.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_edit) {
            if (NetworkUtils.getInstance(getActivity()).isNetworkAvailable()) {
                if (rideStats != null) {
                    if (rideStats.getTitle() != null) {

                        super.setupTitle(activity, rideStats.getTitle(), false, true);

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // On the first edit the editor is seeded with the stored title; later
                        // edits reuse whatever was typed.
                        if (editedTitle == null)
                            editedTitle = rideStats.getTitle();
                        titleEdit.setText(editedTitle);
                        titleEdit.requestFocus();
                        titleEdit.setSelection(titleEdit.getText().length());
                        imm.showSoftInput(titleEdit, 0);

                        // Mirrors each change into editedTitle, so the text survives even if the
                        // user never presses Done.
                        titleEdit.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                editedTitle = s.toString();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });


                        titleEdit.setEnabled(true);

                        // The Done key saves the text and sends an update only when the text is
                        // non-empty; titleUpdateObserver handles the result. Returning true
                        // consumes Done, while other actions return false and keep their default
                        // handling.
                        titleEdit.setOnEditorActionListener((v, actionId, event) -> {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                editedTitle = titleEdit.getText().toString();
                                if (!TextUtils.isEmpty(titleEdit.getText().toString())) {
                                    LiveData<ApiResult<String>> updateRideTitleLiveData = viewModel.updateRideTitle(rideStats.getRideID(), titleEdit.getText().toString());
                                    updateRideTitleLiveData.observe(this, titleUpdateObserver);
                                }


                                return true;
                            }
                            return false;
                        });

                    }
                }

            } else {
                ToastUtils.showToast(getActivity(),
                        getActivity().getResources().getString(R.string.str_network_connection_seems_off));
            }
            return true;
        } else return false;
    }

    /**
     * Marks only the icon that matches BikeConstants' index as selected. An index outside 0 to 2
     * leaves all three backgrounds unchanged.
     */
    private void updateMapTypeButtons() {
        if (BikeConstants.getCurrentIndex() == 0) {
            defaultMapIcon.setBackground(getResources().getDrawable(R.drawable.bg_map_selected));
            satelliteMapIcon.setBackground(getResources().getDrawable(R.drawable.bg_map_not_selected));
            terrainMapIcon.setBackground(getResources().getDrawable(R.drawable.bg_map_not_selected));

        } else if (BikeConstants.getCurrentIndex() == 1) {
            satelliteMapIcon.setBackground(getResources().getDrawable(R.drawable.bg_map_selected));
            defaultMapIcon.setBackground(getResources().getDrawable(R.drawable.bg_map_not_selected));
            terrainMapIcon.setBackground(getResources().getDrawable(R.drawable.bg_map_not_selected));

        } else if (BikeConstants.getCurrentIndex() == 2) {
            terrainMapIcon.setBackground(getResources().getDrawable(R.drawable.bg_map_selected));
            defaultMapIcon.setBackground(getResources().getDrawable(R.drawable.bg_map_not_selected));
            satelliteMapIcon.setBackground(getResources().getDrawable(R.drawable.bg_map_not_selected));
        }

    }


    /**
     * Runs in onMapReady before locations are observed, so clear() cannot wipe the route, which is
     * drawn later.
     */
    private void configureMapUi() {
        googleMap.clear();
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
    }


    /**
     * Starts the stats load and shows a progress dialog that can be cancelled by touch;
     * locationsObserver dismisses it. When the view is recreated while rideStats is still held,
     * the stats are bound at once instead of waiting for the LiveData.
     */
    private void setupListeners() {
        viewModel.loadRideStats();
        progressDialog.setCancelableOnTouch(true);
        progressDialog.showDialog(true);
        // rideStatsLiveData is a static field on RideGraphViewModel, observed with this fragment
        // as the lifecycle owner.
        RideGraphViewModel.rideStatsLiveData.observe(this, rideStatsObserver);
        if (rideStats != null) {
            bindRideStats(rideStats);
        }
        mapFragment.getMapAsync(mapReadyCallback);
        shareAchievementButton.setOnClickListener(achievementClickListener);
        recentreButton.setOnClickListener(recentreListener);

        // Places the map's built-in views in pixels. The watermark gets 15 dp on the left and 5 dp
        // at the bottom, converted by dpToPx. The compass is passed as raw pixels, 150 from the
        // top and 50 from the end.
        setWatermarkMargins(AppUtils.dpToPx(getActivity(), 15), 0, 0, AppUtils.dpToPx(getActivity(), 5));
        setCompassPosition(150, 50);

    }

    /**
     * Maps the shared index to a Google map type. Index 1 uses hybrid, which is satellite imagery
     * with labels. Any other index leaves the type unchanged.
     */
    private void applyMapType() {
        if (BikeConstants.getCurrentIndex() == 0) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (BikeConstants.getCurrentIndex() == 1) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (BikeConstants.getCurrentIndex() == 2) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }
    }


    /**
     * The back destination depends only on BikeConstants.isConnected.
     */
    @Override
    public void onBackPressed2() {
        if(BikeConstants.isConnected) {
            navigator.navigateTo(19);
        } else {
            navigator.navigateTo(0);
        }
    }

    /**
     * Accepts only status 900 with a body that is not null and differs from the held stats, so a
     * repeated emission does not rebind the views.
     */
    private final Observer<ApiResult<RideStatsEntity>> rideStatsObserver = result -> {
        if (result.statusCode == 900 && result.body != null && !result.body.equals(rideStats)) {
            rideStats = result.body;
            if (rideStats != null) {
                bindRideStats(rideStats);
            }
        }
    };


    /**
     * Navigates to destination 23 with an empty bundle.
     */
    private final View.OnClickListener achievementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();

            navigator.navigateFragment(23, bundle);
        }
    };

    /**
     * With status 900 and a non-empty list, the list is cached, drawn and the scroll-down button
     * is revealed. With 400, the message is shown as a toast unless it equals one of the two
     * listed strings. Whatever the outcome, the progress dialog is dismissed at the end, so an
     * empty 900 result still clears it without drawing anything.
     */
    private final Observer<ApiResult<List<LocationEntity>>> locationsObserver = locationResponse -> {
        if (locationResponse.statusCode == 900 && locationResponse.body != null && locationResponse.body.size() > 0) {
            locations = locationResponse.body;
            drawRoute(locations);
            if (scrollDownButton != null) {
                scrollDownButton.setVisibility(View.VISIBLE);
            }
        } else if (locationResponse.statusCode == 400) {
            if (!locationResponse.message.equalsIgnoreCase("no_internet_connetion")
                    && !locationResponse.message.equalsIgnoreCase("The server can not find the requested page.")) {
                Toast.makeText(getContext(), locationResponse.message, Toast.LENGTH_LONG).show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismissDialog();
            }
        }
        if (progressDialog != null) {
            progressDialog.dismissDialog();
        }
    };

    /**
     * The order matters. The route helper must exist, and clear() in configureMapUi must have run,
     * before the locations are observed, because locationsObserver draws through polylineDrawer.
     */
    private final OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap map) {
            googleMap = map;

            googleMap.setOnMapClickListener(RideCompletedFragment.this);

            polylineDrawer = new MapRouteHelper(getActivity(), googleMap);

            applyMapType();
            polylineDrawer.setPolylineColor(getActivity().getResources().getColor(R.color.map_polyline_color, null));

            configureMapUi();
            rideLogLiveData = viewModel.getLocations();
            rideLogLiveData.observe(RideCompletedFragment.this, locationsObserver);
        }
    };

    /**
     * Arguments go to the view model before init. The repository kept here is used again by
     * bindBikeLogo. titleEdit comes from the activity, not from this layout, and the map is a
     * child fragment found by id.
     */
    private void initViews() {
        setHasOptionsMenu(true);
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        Bundle args = getArguments();
        if (args != null) {
            viewModel.readArguments(args);
        }

        rideDetailsRepository = new RideDataRepository(getContext());
        viewModel.init(rideDetailsRepository, activity.getApplication());
        LinearLayout imageCaptureLayout = rootView.findViewById(R.id.image_capture);

        MpTextView avgSpeedView = rootView.findViewById(R.id.txtAvgSpeedRideStatus);
        distanceView = rootView.findViewById(R.id.txtDistanceRideStatus);
        distanceUnitView = rootView.findViewById(R.id.txtDistanceUnit);
        titleView2 = rootView.findViewById(R.id.tv_timeline_ride_title);
        bikeLogoView = rootView.findViewById(R.id.iv_bike_logo);
        shareButton = rootView.findViewById(R.id.iv_share_ride_details);
        dateView = rootView.findViewById(R.id.tv_ride_date);
        hourView = rootView.findViewById(R.id.txtTimeRideHour);

        MpTextView hourSufixView = rootView.findViewById(R.id.txtTimeRideHourSuffix);
        minuteView = rootView.findViewById(R.id.txtTimeRideMin);
        minuteSuffixView = rootView.findViewById(R.id.txtTimeRideMinSuffix);

        hourLayout = rootView.findViewById(R.id.lyt_time_hour);
        minuteLayout = rootView.findViewById(R.id.lyt_time_min);
        stickersGrid = rootView.findViewById(R.id.ride_stickes);
        shareAchievementButton = rootView.findViewById(R.id.ic_share_achiv);
        captureContainer = rootView.findViewById(R.id.grap_container);
        titleEdit = getActivity().findViewById(R.id.title_edit);
        statsLayout = rootView.findViewById(R.id.lay_ride_stats);
        ImageView scaleImage = rootView.findViewById(R.id.img_badge_honored);
        stickersLayout = rootView.findViewById(R.id.lay_ride_stickers);
        scrollDownButton = rootView.findViewById(R.id.iv_down_speed);
        // Opens destination 20.
        scrollDownButton.setOnClickListener(v -> navigator.navigateTo(20));
        progressDialog = new LoadingDialog((getActivity()));
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.ride_completed_map);
        satelliteMapImage = rootView.findViewById(R.id.img_satellite);
        defaultMapImage = rootView.findViewById(R.id.img_default_map);
        mapTypeLayout = rootView.findViewById(R.id.rel_lay_map_type);
        defaultMapTypeLayout = rootView.findViewById(R.id.lay_liner_default);
        satelliteMapTypeLayout = rootView.findViewById(R.id.lay_linear_satellite);
        terrainMapTypeLayout = rootView.findViewById(R.id.lay_linear_terrain);
        defaultMapIcon = rootView.findViewById(R.id.iv_map_default);
        satelliteMapIcon = rootView.findViewById(R.id.iv_map_satellite);
        terrainMapIcon = rootView.findViewById(R.id.iv_map_terrain);


        // The unit setting drives both the initial label here and the distance formatting in
        // bindRideStats.
        userSettings = viewModel.getLatestRide();
        if (userSettings.getUnits() == 1) {
            distanceUnitView.setText(getString(R.string.str_kms_small));
        } else {
            distanceUnitView.setText(getString(R.string.str_miles_small));
        }

        defaultMapImage.setOnClickListener(toggleMapTypeListener);
        defaultMapTypeLayout.setOnClickListener(defaultMapTypeListener);
        satelliteMapTypeLayout.setOnClickListener(satelliteMapTypeListener);
        terrainMapTypeLayout.setOnClickListener(terrainMapTypeListener);
        shareButton.setOnClickListener(shareListener);

        bikeLogoView = rootView.findViewById(R.id.iv_bike_logo);
        bikeLogoTitleView = rootView.findViewById(R.id.iv_bike_logo_title);
        bottomStatsLayout=rootView.findViewById(R.id.lyt_bottom_stats);

        recentreButton = rootView.findViewById(R.id.img_recentre);

    }

    /**
     * Fills the title, date, distance, duration, bike logo and stickers. A failure to format the
     * date leaves the date view unchanged, and a missing distance counts as 0.
     */
    private void bindRideStats(RideStatsEntity rideStats) {
        if (rideStats.getTitle() != null) {
            String title = rideStats.getTitle();
            // Lets the title shrink uniformly from 20 sp down to 2 sp in 1 sp steps so that long
            // titles fit.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleView2, 2, 20, 1, TypedValue.COMPLEX_UNIT_SP);
            titleView2.setText(title);
        }
        if (rideStats.getStartDate() != null) {
            String date = rideStats.getStartDate();

            try {
                String dateStr = DateFormatter.formatDate(date, getActivity(), "dd MMM yyyy");
                dateView.setText(dateStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        double rideDistance = 0;
        if (rideStats.distanceTravelled != null) {
            rideDistance = rideStats.getDistanceTravelled();
        }
        String rideDistanceValue = "";
        String rideDistanceUnit = "";
        // Each unit setting chooses both its formatter and its label, so the number and its suffix
        // always agree.
        if (userSettings.getUnits() == 1) {
            rideDistanceValue = UnitFormatter.formatKilometres(rideDistance, 1);
            rideDistanceUnit = getString(R.string.str_kms_small);
        } else {
            rideDistanceValue = UnitFormatter.formatMetresAsMiles(rideDistance, 1);
            rideDistanceUnit = getString(R.string.str_miles_small);
        }

        distanceView.setText(rideDistanceValue);
        distanceUnitView.setText(rideDistanceUnit);
        if (rideStats.getTravelledTime() != null) {
            String calculatedTime = AppUtils.formatDuration(rideStats.getTravelledTime());
            // The formatted duration is split on ":". The first part is hours and is hidden when
            // it is "0" or "00". For example, "01:25" shows hours "01" and minutes "25", while
            // "00:40" hides hours and shows "40".
            if ((calculatedTime.split(":")[0] != null) && (!calculatedTime.split(":")[0].isEmpty())) {
                if (!(calculatedTime.split(":")[0].equalsIgnoreCase("0") || calculatedTime.split(":")[0].equalsIgnoreCase("00"))) {
                    hourView.setText(calculatedTime.split(":")[0]);
                    hourLayout.setVisibility(View.VISIBLE);
                } else
                    hourLayout.setVisibility(View.GONE);
            } else
                hourLayout.setVisibility(View.GONE);


            if ((calculatedTime.split(":")[1] != null) && (!calculatedTime.split(":")[1].isEmpty())) {
                minuteView.setText(calculatedTime.split(":")[1]);
                // The short minute suffix is set only when hours are shown. Otherwise the suffix
                // keeps what the layout or an earlier bind gave it.
                if (hourLayout.getVisibility() == View.VISIBLE)
                    minuteSuffixView.setText(R.string.str_m_small);
                minuteLayout.setVisibility(View.VISIBLE);
            } else {
                minuteView.setText("0");
                minuteLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // Without a travelled time, the display reads as zero minutes with hours hidden.
            hourLayout.setVisibility(View.GONE);
            minuteView.setText("0");
            minuteLayout.setVisibility(View.VISIBLE);
        }

        bindBikeLogo(bikeLogoView, bikeLogoTitleView, rideStats);
        bindStickers(rideStats);

    }

    /**
     * Always builds three groups of one sticker each, from sticker one, two and three, and their
     * URLs may be null. The adapter is attached and the section shown only when sticker one is
     * set; otherwise the grid and its visibility stay as they were. The adapter also receives
     * "Sticker/" plus the ride ID.
     */
    private void bindStickers(RideStatsEntity rideStats) {
        List<StickerGroup> groups = new ArrayList<>();
        Sticker firstSticker = new Sticker();
        List<Sticker> stickers = new ArrayList<>();
        StickerGroup group1 = new StickerGroup();
        firstSticker.imageUrl = rideStats.getStickerOne();
        stickers.add(firstSticker);
        group1.setImages(stickers);
        groups.add(group1);
        Sticker secondSticker = new Sticker();
        List<Sticker> stickers2 = new ArrayList<>();
        StickerGroup group2 = new StickerGroup();
        secondSticker.imageUrl = rideStats.getStickerTwo();
        stickers2.add(secondSticker);
        group2.setImages(stickers2);
        groups.add(group2);
        Sticker lastSticker = new Sticker();
        List<Sticker> stickers3 = new ArrayList<>();
        StickerGroup group3 = new StickerGroup();
        lastSticker.imageUrl = rideStats.getStickerThree();
        stickers3.add(lastSticker);
        group3.setImages(stickers3);
        groups.add(group3);

        if (rideStats.getStickerOne() != null) {
            StickerAdapter stickerAdapter1 = new StickerAdapter(getActivity(), groups, "Sticker/" + rideStats.getRideID());
            stickersGrid.setAdapter(stickerAdapter1);
            stickersLayout.setVisibility(View.VISIBLE);
            stickerAdapter1.notifyDataSetChanged();
        }

    }

    public void toggleMapTypeMenu() {
        toggleMapTypePanel();
    }

    /**
     * Converts each entity to a LatLng, keeping the order of the list, and hands the whole path to
     * the helper. A null or empty list does nothing. It needs polylineDrawer, which exists only
     * after onMapReady.
     */
    private void drawRoute(List<LocationEntity> locations) {
        if (locations != null && locations.size() > 0) {
            List<LatLng> points = new ArrayList<>();
            for (LocationEntity entity : locations) {
                points.add(new LatLng(entity.mLatitude, entity.mLongitude));
            }
            polylineDrawer.showRoute(points);
        }
    }


    /**
     * The panel and the default map image alternate, so exactly one of them is visible. INVISIBLE
     * keeps their layout space, so nothing around them shifts.
     */
    private void toggleMapTypePanel() {
        if (mapTypeLayout != null) {
            if (mapTypeLayout.getVisibility() == View.VISIBLE) {
                mapTypeLayout.setVisibility(View.INVISIBLE);
                defaultMapImage.setVisibility(View.VISIBLE);
            } else {
                mapTypeLayout.setVisibility(View.VISIBLE);
                defaultMapImage.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onMapClick(LatLng latLng) {
        mapTypeLayout.setVisibility(View.INVISIBLE);
        defaultMapImage.setVisibility(View.VISIBLE);
    }

    /**
     * A GeoPoint moves the destination marker. Any other update leaves edit mode: the title
     * editor is hidden, the stats are shown again, and the stickers reappear only if sticker one
     * is set.
     */
    @Override
    public void onUpdate(Object data) {
        if (data instanceof GeoPoint) {
            GeoPoint point = (GeoPoint) data;
            // polylineDrawer is set only in onMapReady, so this branch relies on the map already
            // being ready.
            polylineDrawer.showDestinationMarker(new LatLng(point.getLatitude(), point.getLongitude()));
        } else {
            setHasOptionsMenu(true);
            titleEdit.setVisibility(View.GONE);
            shareAchievementButton.setVisibility(View.VISIBLE);
            captureContainer.setVisibility(View.GONE);
            statsLayout.setVisibility(View.VISIBLE);
            if (rideStats.getStickerOne() != null)
                stickersLayout.setVisibility(View.VISIBLE);
        }


    }


    // Handles the result of a ride title update
    final Observer<ApiResult<String>> titleUpdateObserver = result -> {
        // Status 200 stores the returned body as the new title and hides the keyboard, and 400
        // shows the message; any other code is ignored. These codes differ from the 900 checked by
        // the other observers.
        switch (result.statusCode) {
            case 200:
                rideStats.setTitle(result.body);
                titleEdit.setText(rideStats.getTitle());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
                break;
            case 400:
                Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
                break;

        }

    };


    /**
     * Reads the ride details synchronously from the repository. A model string containing ".png"
     * becomes a drawable name; for example, "Abc.png" turns into "img_abc_logo". A found drawable
     * is shown as an image and the text is hidden. A missing drawable or a null model hides both
     * views, and any other model string is shown as text. No details means no change, and
     * exceptions are only printed.
     */
    private void bindBikeLogo(ImageView bikeLogoView, MpTextView bikeLogoTitleView, RideStatsEntity rideStats) {

        if (rideStats != null) {
            try {
                RideDetailsEntity rideDetails = rideDetailsRepository.getRideDetails(rideStats.getRideID());
                if (rideDetails != null) {
                    Logger.logInfo("RideLogViewAdapter", "Ride ID: " +
                            rideStats.getRideID() + " Vin " +
                            rideDetails.getBike_vin() + " Bike spec " + rideDetails.getBike_model_image());

                    String bikeModel = rideDetails.getBike_model_image();
                    if (bikeModel != null && bikeModel.contains(".png")) {
                        String imageIdentifier = String.format("img_%1$s", bikeModel.toLowerCase().replace(".png", "") + "_logo");

                        // getIdentifier returns 0 when no drawable has that name, which is why the
                        // check below is > 0.
                        int bikeLogoId = getResources().getIdentifier(imageIdentifier, "drawable",
                                getContext().getPackageName());
                        if (bikeLogoId > 0) {
                            setBikeLogoResource(bikeLogoView, bikeLogoTitleView, bikeLogoId);
                        } else {
                            bikeLogoView.setVisibility(View.GONE);
                            bikeLogoTitleView.setVisibility(View.GONE);
                        }
                    } else if (bikeModel != null) {
                        setBikeLogoText(bikeLogoView, bikeLogoTitleView, bikeModel);
                    } else {
                        bikeLogoView.setVisibility(View.GONE);
                        bikeLogoTitleView.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void setBikeLogoText(ImageView bikeLogoView, MpTextView bikeLogoTitleView, String bikeModel) {
        bikeLogoView.setVisibility(View.GONE);
        bikeLogoTitleView.setText(bikeModel);
        bikeLogoTitleView.setVisibility(View.VISIBLE);
    }

    private void setBikeLogoResource(ImageView bikeLogoView, MpTextView bikeLogoTitleView, int bikeLogoId) {
        bikeLogoView.setImageResource(bikeLogoId);
        bikeLogoView.setVisibility(View.VISIBLE);
        bikeLogoTitleView.setVisibility(View.GONE);
    }

    /**
     * Stitches the snapshot with captures of the app bar and the bottom stats into one image. If
     * any capture or combine returns null, the share stops silently, and exceptions are only
     * printed.
     */
    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        if (snapshot != null) {
            try {
                // Combines the action bar, the map snapshot and the bottom stats into one shared image
                toolbar.setNavigationIcon(null);
                Bitmap top = ShareUtils.captureView(appBarLayout);
                toolbar.setNavigationIcon(R.drawable.ic_burger_menu_black);
                Bitmap topMap = ShareUtils.combineBitmapsWithPadding(snapshot, top,0);
                Bitmap bottom = ShareUtils.captureView(bottomStatsLayout);
                if (topMap != null && bottom != null) {
                    Bitmap result = ShareUtils.combineBitmaps(topMap, bottom);
                    if (result != null) {
                        shareImage(saveBitmapToUri(getActivity(), result));
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes the bitmap to the device's image store under the title "Title". The returned path
     * string is parsed into the Uri that shareImage sends.
     */
    public Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Sends the image as a stream with read permission granted to the receiving app. No chooser is
     * wrapped around the intent, so the system resolves ACTION_SEND directly.
     */
    private void shareImage(Uri contentUri) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/png");
        startActivity(shareIntent);
    }

    /**
     * Only a permanent denial opens the app-settings dialog. Otherwise nothing happens, and the
     * next tap on share asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Finds the map's watermark inside the map fragment's view by its tag and sets all four
     * margins in pixels. The map fragment must already have a view, which holds when
     * setupListeners runs from onActivityCreated.
     */
    public void setWatermarkMargins(int left, int top, int right, int bottom){
        View watermark = mapFragment.getView().findViewWithTag("GoogleWatermark");
        android.widget.RelativeLayout.LayoutParams lps = (android.widget.RelativeLayout.LayoutParams) watermark.getLayoutParams();
        lps.leftMargin=left;
        lps.topMargin=top;
        lps.rightMargin=right;
        lps.bottomMargin=bottom;
        watermark.setLayoutParams(lps);
    }
    /**
     * Anchors the compass to the top and end, and passing 0 removes the opposing start and bottom
     * rules. The top margin and end margin are then applied in pixels, for example 150 and 50 from
     * setupListeners.
     */
    public void setCompassPosition(int top, int right){
        View compass = mapFragment.getView().findViewWithTag("GoogleMapCompass");
        android.widget.RelativeLayout.LayoutParams lps = (android.widget.RelativeLayout.LayoutParams) compass.getLayoutParams();
        lps.addRule(RelativeLayout.ALIGN_PARENT_END);
        lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lps.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        lps.topMargin= top;
        lps.setMarginEnd(right);
        compass.setLayoutParams(lps);
    }

}
