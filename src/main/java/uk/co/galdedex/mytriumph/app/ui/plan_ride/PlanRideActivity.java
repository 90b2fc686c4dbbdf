/*
 * Lets the user plan a ride on a map: choose a start, a destination and stops, either from a
 * search screen or from the what3words address under the map centre, then fetch directions, draw
 * the alternative routes and show the ETA and distance of the selected one. The ride being planned
 * lives in the shared RideDetailsHolder singleton, and its stops are kept there as a JSON string
 * that viewModel.getWayPoints reads back and each edit rewrites. Control starts in onCreate, then
 * in the map's onMapInitialised callback, which either waits for a location fix or calls
 * fetchDirections, whose observer fills the per-route maps that selectRoute reads by index. A
 * place picked on the search screen is written to the holder and the activity is recreated, so
 * lasting state must sit in the holder or in the two static flags, searchMode and w3wMode. The
 * ride can start at once after bike, notification and battery checks, or go to the main screen to
 * be saved for later.
 */
package uk.co.galdedex.mytriumph.app.ui.plan_ride;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.directions.model.DirectionsResult;
import com.google.directions.model.Legs;
import com.google.directions.model.Distance;
import com.google.directions.model.Routes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.PolyUtil;
import com.what3words.javasdk.Coordinates;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.BleInstrcucionActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.ride.RideHolder;
import uk.co.galdedex.mytriumph.app.adapters.StopListAdapter;
import uk.co.galdedex.mytriumph.app.adapters.listeners.ItemClickListener;
import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.dto.ride.Source;
import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.SearchViaPointsActivity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.ui.MapFragment;
import uk.co.galdedex.mytriumph.app.ui.settings.ProfileViewModel;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.DialogHelper;
import uk.co.galdedex.mytriumph.app.utils.LocationTracker;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.app.utils.SnackbarUtils;
import uk.co.galdedex.mytriumph.app.utils.UnitFormatter;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.ride.GeoPoint;
import uk.co.galdedex.mytriumph.ride.RouteInfo;
import uk.co.galdedex.mytriumph.ui.listeners.swipe.AlertSwipeCallback;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;

public class PlanRideActivity extends AppCompatActivity implements ItemClickListener, MapFragment.RideModeListener {
    private static final String TAG = PlanRideActivity.class.getSimpleName();
    private ImageView backButton;
    private TextView sourceText;
    private TextView destinationText;
    private MapFragment mapFragment;
    private Button rideNowButton;
    private PlanRideViewModel viewModel;
    /**
     * Points of the selected route only; launchRide saves this list, so it must be set by
     * selectRoute or loadSavedRoute before a ride starts.
     */
    private List<LatLng> routePoints;
    /**
     * Decoded points of each alternative route, keyed by its position in the directions result (0
     * is the first route returned). It is null after a reply with no route.
     */
    private Map<Integer, List<LatLng>> routePointsByIndex;
    /**
     * Total length of each alternative route in metres (the Directions unit), keyed like
     * routePointsByIndex and read by selectRoute. Entries are overwritten per index on each fetch.
     */
    private Map<Integer, Long> distancesByIndex;
    /**
     * Total driving time of each alternative route in seconds, keyed like routePointsByIndex.
     */
    private Map<Integer, Long> durationsByIndex;
    /**
     * Shared by the add-stop and ride-now listeners, so a tap on either within one second of a tap
     * on the other is also ignored.
     */
    private long lastClickTime;
    private LocationTracker locationHelper = null;
    private LoadingDialog loadingDialog;
    private RecyclerView wayPointsRecycler;
    private StopListAdapter adapter;
    private Toast toast = null;
    private Button w3wAddButton;
    private ImageView addStopButton;
    private RelativeLayout addStopLayout;
    private FloatingActionButton fab;
    private ImageView expandStopsButton;
    private RelativeLayout upperView;
    private RelativeLayout w3wLowerView;
    private RelativeLayout w3wLowerViewDisabled;
    private TextView w3wText;
    private TextView etaText;
    private TextView distanceText;
    private TextView viaPointText;
    private RelativeLayout viaPointsLayout;
    private RelativeLayout topView;
    private LinearLayout minimiseLayout;
    private DirectionsResult directionsResult;
    /**
     * Set when a stop is removed; the next onWindowFocusChanged re-measures and re-animates the
     * top panel, then clears it.
     */
    private boolean pendingLayoutUpdate;
    /**
     * Pixel height of the top panel when the stop list is open, capped at 283 dp; set by
     * measureHeights.
     */
    public int expandedHeight;
    /**
     * Pixel height of the top panel when the stop list is closed: 192 dp with stops, 156 dp
     * without.
     */
    public int collapsedHeight;
    private ItemTouchHelper itemTouchHelper;
    private ImageView sourceViaIcon;
    private ImageView sourceIcon;
    private ImageView destinationIcon;
    private ImageView destinationViaIcon;
    private ImageView sourceViaInitialIcon;
    private ImageView destinationViaInitialIcon;
    private ImageView dotBetweenIcon;
    private RelativeLayout sourceInnerLayout;
    private RelativeLayout destinationInnerLayout;
    private ProgressBar progressBar;
    private RelativeLayout lowerView;
    /**
     * Non-null while a bike dialog is on screen, so showBikeDialog shows no second one; each
     * dialog button sets it back to null.
     */
    private AlertDialog.Builder alertBuilder = null;
    /**
     * Non-null while the battery dialog is on screen; its OK button clears it before starting the
     * ride.
     */
    private androidx.appcompat.app.AlertDialog batteryDialog = null;
    private ProfileViewModel repository;
    private SettingsEntity profile;
    private boolean avoidTolls;
    private boolean avoidHighways;
    private boolean avoidFerries;
    private SettingsEntity settings;
    private String recommendationType;
    /**
     * True while the stop list is expanded. Being static it outlives recreate(), so a fetch after
     * returning from search keeps the list open.
     */
    private static boolean searchMode;
    private RideDetailsHolder rideHolder;
    /**
     * True while places are picked by what3words address instead of map search. Static, so it
     * outlives recreate(); only disableW3wMode and the discard dialog clear it.
     */
    private static boolean w3wMode;
    /**
     * Tells addW3wLocation which part of the ride the next what3words pick fills; it moves to 300
     * once a destination is set, so later picks become stops.
     */
    private int selectedType = 200; // 100 for source / 200 for destination / 300 for stop

    // Request 14 refreshes the map, any other request delivers a search result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request other than 14 that returns data is handed to handleSearchResult, whatever
        // its result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14 && resultCode == android.app.Activity.RESULT_OK) {
            if (mapFragment != null) {
                mapFragment.onLocationSettingsEnabled();
            }
        } else if (requestCode != 14 && data != null) {
            handleSearchResult(data, requestCode, resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only confirming the dialog clears the ride and
        // finishes.
        showDiscardChangesDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_ride_triumph);
        // The view model must be ready before loadSettings, which reads settings through it, and
        // before any directions fetch.
        viewModel = ViewModelProviders.of(this).get(PlanRideViewModel.class);
        viewModel.initialise(this, getApplication());
        recommendationType = getIntent().getStringExtra("recommendation_type");
        // Any non-null KEY_W3W extra switches what3words mode on. Its absence does not switch it
        // off, since the static flag keeps the value from an earlier screen.
        if (getIntent().getStringExtra("KEY_W3W") != null) {
            w3wMode = true;
        }
        // Defaults to 200, so without the extra the first what3words pick fills the destination.
        selectedType = getIntent().getIntExtra("selected_type", 200);
        rideHolder = RideDetailsHolder.getInstance();
        distancesByIndex = new HashMap<Integer, Long>();
        distancesByIndex = new HashMap<Integer, Long>();
        durationsByIndex = new HashMap<Integer, Long>();
        rideHolder = RideDetailsHolder.getInstance();
        // The profile read here is written back in launchRide with the current ride setting.
        repository = new ProfileViewModel(getApplication());
        profile = repository.getProfile();
        // Order matters: settings must be loaded before fetchDirections reads the avoid flags, and
        // initViews must run before setListeners, which dereferences the views and the map
        // fragment.
        loadSettings();
        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Sizes are only known after layout, so heights are re-measured on each focus change
        // before any pending resize uses them.
        measureHeights();
        if (pendingLayoutUpdate) {
            // Height of the one-line stop summary, subtracted below so the open list does not
            // count that row twice.
            int height = viaPointsLayout.getHeight();
            if (viewModel.getWayPoints(rideHolder).size() > 0) {
                // A duration of 0, as every caller in this class passes, makes the new height
                // apply on the next animation frame.
                animateHeight(upperView, 0, expandedHeight - height, true);
            } else {
                animateHeight(upperView, 0, expandedHeight, true);
            }
            pendingLayoutUpdate = false;
        }
    }

    private void setListeners() {
        // The map callback drives the first load of the ride, so it must be attached before the
        // map reports it is ready.
        mapFragment.setMapCallbacks(mapCallback);
        mapFragment.setPolylineSelectListener(indexListener);
        rideNowButton.setOnClickListener(rideNowClickListener);
        findViewById(R.id.btn_planride_ridelater).setOnClickListener(rideLaterClickListener);
        w3wAddButton.setOnClickListener(nextClickListener);
        sourceText.setOnClickListener(sourceClickListener);
        destinationText.setOnClickListener(destinationClickListener);
        backButton.setOnClickListener(backClickListener);
        addStopButton.setOnClickListener(viaClickListener);
        addStopLayout.setOnClickListener(viaClickListener);
        expandStopsButton.setOnClickListener(expandStopsListener);
        // In what3words mode the loading dialog keeps its default touch-outside behaviour;
        // otherwise a tap outside dismisses it.
        if (!w3wMode) {
            loadingDialog.setCancelOnTouchOutside(true);
        }
        minimiseLayout.setOnClickListener(minimiseListener);
        // Map mode changes from the fragment come back through onMapModeChanged.
        mapFragment.setRideModeListener(this);
    }

    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        // Tints the progress bar with the completion colour; getColor with a theme argument needs
        // API 23 or later.
        progressBar.setProgressTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.green_complete, null)));
        progressBar.setVisibility(View.VISIBLE);
        // A first tracker for moveToCurrentLocation; setupCurrentLocation replaces it with a fresh
        // one.
        locationHelper = new LocationTracker(this);
        rideNowButton = findViewById(R.id.btn_planride_ridenow);
        backButton = findViewById(R.id.btn_planride_back);
        backButton.setContentDescription("back");
        // The map fragment is declared in the layout, so it exists right after setContentView.
        mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.maps);
        mapFragment.setMapType(2);
        sourceText = findViewById(R.id.tv_source);
        destinationText = findViewById(R.id.tv_destination);
        // Shared by fetchDirections and loadSavedRoute, which show and dismiss it around each
        // request.
        loadingDialog = new LoadingDialog(this);
        wayPointsRecycler = findViewById(R.id.rv_way_points);
        addStopButton = findViewById(R.id.btn_planride_addstops);
        addStopLayout = findViewById(R.id.rl_planride_addstops);
        expandStopsButton = findViewById(R.id.btn_planride_expandstops);
        upperView = findViewById(R.id.rl_upper_view);
        w3wLowerView = findViewById(R.id.rl_w3w_lower_view);
        w3wLowerViewDisabled = findViewById(R.id.rl_w3w_lower_view_disabled);
        w3wText = findViewById(R.id.tv_w3w_text);
        w3wAddButton = findViewById(R.id.btn_w3w_add);
        etaText = findViewById(R.id.tv_eta_info);
        distanceText = findViewById(R.id.tv_distance_info);
        viaPointText = findViewById(R.id.tv_via_point);
        viaPointsLayout = findViewById(R.id.rel_lay_via_points);
        topView = findViewById(R.id.rel_lay_top_view);
        minimiseLayout = findViewById(R.id.ll_minimise);
        sourceViaIcon = findViewById(R.id.iv_src_via);
        sourceViaInitialIcon = findViewById(R.id.iv_src_via_initial);
        sourceIcon = findViewById(R.id.iv_src);
        destinationIcon = findViewById(R.id.iv_destination);
        destinationViaIcon = findViewById(R.id.iv_destination_via);
        destinationViaInitialIcon = findViewById(R.id.iv_destination_via_initial);
        sourceInnerLayout = findViewById(R.id.rel_lay_src_inner);
        destinationInnerLayout = findViewById(R.id.rel_lay_destination_inner);
        lowerView = findViewById(R.id.rl_lower_view);
        dotBetweenIcon = findViewById(R.id.iv_dot_between);
        fab = findViewById(R.id.fab);
    }

    private boolean isNewRide() {
        // A ride id of 0 marks a ride that has not been stored yet; a stored ride restores its
        // saved route instead of fetching.
        return (rideHolder != null && rideHolder.getRide() != null
                && rideHolder.getRide().getRide_id() == 0);
    }

    private void fetchDirections() {
        // Shown only if not already up, and made non-cancellable so the user waits for the reply;
        // every exit path below dismisses it.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.setCancelable(false);
        }

        // prepare way points
        List<RouteInfo> wayPoints = null;
        // Without stop JSON, null is passed and directions go straight from source to destination.
        if (rideHolder.getRide() != null
                && rideHolder.getRide().getWay_points() != null) {
            wayPoints = viewModel.getWayPoints(rideHolder);
        }

        // isNetworkAvailable shows a toast when offline, so a missing connection is reported even
        // though this branch is skipped.
        if (isNetworkAvailable() && rideHolder.getRide() != null
                && rideHolder.getRide().getSource() != null
                && rideHolder.getRide().getDestination() != null) {
            // The avoid flags are read from the settings loaded in onCreate on every fetch, so
            // each request uses those preferences.
            avoidTolls = settings.isAvoidTolls();
            avoidHighways = settings.isAvoidHighways();
            avoidFerries = settings.isAvoidFerries();

            viewModel.getDirections(rideHolder.getRide().getSource(), rideHolder.getRide().getDestination(), wayPoints,
                    avoidTolls, avoidHighways, avoidFerries).observe(this, new Observer<ApiResult<DirectionsResult>>() {
                @Override
                public void onChanged(ApiResult<DirectionsResult> apiResult) {
                    // Success needs both HTTP 200 and status OK; a 200 with ZERO_RESULTS falls
                    // through to the no-route branch below.
                    if (apiResult.statusCode == 200
                            && apiResult.message.equals("OK")) {
                        // Static flag on the map fragment, set on success and on no-route replies
                        // but not on a 400.
                        MapFragment.routeResponseReceived = true;
                        directionsResult = apiResult.body;
                        // buildRoutePoints also writes leg distances into the stored stop JSON, so
                        // the stops are read again after it to pick those distances up.
                        routePointsByIndex = buildRoutePoints(directionsResult);
                        final List<RouteInfo> wayPoints = viewModel.getWayPoints(rideHolder);
                        drawWayPointMarkers(wayPoints);
                        // Draws every alternative, highlighting route 0, which matches the
                        // selectRoute(0) call below.
                        mapFragment.drawRoutes(routePointsByIndex, routePointsByIndex.get(0));
                        // selectRoute(0) just below overwrites this stored route with route 0 and
                        // fills in the ETA and distance labels.
                        rideHolder.getRide().setRoute(getRouteJson(directionsResult, directionsResult.getRoutes().size() - 1));
                        selectRoute(0);
                        // When stops exist and the list was open, the list is refreshed and kept
                        // open with the what3words panels hidden; otherwise the panel collapses.
                        if (wayPoints.size() > 0 && searchMode) {
                            adapter.setWayPoints(wayPoints);
                            adapter.notifyDataSetChanged();
                            measureHeights();
                            w3wLowerView.setVisibility(View.GONE);
                            w3wLowerViewDisabled.setVisibility(View.GONE);

                        } else {
                            collapseStops();
                        }
                    } else if (apiResult.statusCode == 400) {
                        // A 400 reply shows its own message and leaves the map and the stored
                        // route as they were.
                        SnackbarUtils.show(apiResult.message, fab);
                    } else if (apiResult.message.equals("NOT_FOUND")
                            || apiResult.message.equals("ZERO_RESULTS")
                            || apiResult.message.equals("MAX_ROUTE_LENGTH_EXCEEDED")) {
                        // No route for these stops: routes, markers and the stored route are
                        // cleared, so validateRoute blocks riding and adding stops until a route
                        // is found.
                        MapFragment.routeResponseReceived = true;
                        SnackbarUtils.show(getString(R.string.str_unable_to_find_a_route_error), fab);
                        mapFragment.clearRoutes();
                        if (PlanRideActivity.this.rideHolder.getRide().getWay_points() != null) {
                            adapter.setWayPoints(viewModel.getWayPoints(rideHolder));
                            adapter.notifyDataSetChanged();
                            collapseStops();
                        }
                        routePointsByIndex = null;
                        mapFragment.clearMarkers();
                        PlanRideActivity.this.rideHolder.getRide().setRoute(null);
                        // Restores the layout of the current mode: the what3words picker when it
                        // is on, else the plain map layout.
                        if (w3wMode) {
                            switchLayout(true);
                            mapFragment.resetW3wView();
                        } else {
                            switchLayout(false);
                        }
                    }

                    // Runs after every reply, including statuses none of the branches above
                    // matched.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } else {
            // Offline or with source or destination missing there is no request, so the dialog
            // shown above is closed at once.
            if (PlanRideActivity.this.loadingDialog != null && PlanRideActivity.this.loadingDialog.isShowing()) {
                PlanRideActivity.this.loadingDialog.dismiss();
            }
        }
    }

    private Map<Integer, List<LatLng>> buildRoutePoints(DirectionsResult result) {
        Map<Integer, List<LatLng>> routes = null;
        // Read once before the loop; each route overwrites the leg distances, so the stops end
        // with the distances of the last route.
        final List<RouteInfo> wayPoints = viewModel.getWayPoints(rideHolder);
        if (result != null && result.getRoutes() != null) {
            routes = new HashMap<Integer, List<LatLng>>(result.getRoutes().size());
            // For each alternative route, its steps' polylines are joined into one point list and
            // its legs' distances and durations summed.
            for (int i = 0; i < result.getRoutes().size(); i++) {
                // routePoints is a field and is replaced for each route, so after the loop it
                // holds the points of the last route until selectRoute sets the chosen one.
                routePoints = new ArrayList<LatLng>();
                long totalDistance = 0;
                long totalDuration = 0;
                for (int j = 0; j < result.getRoutes().get(i).getLegs().size(); j++) {
                    Distance distance = result.getRoutes().get(i).getLegs().get(j).getDistance();
                    // Leg j runs from stop j-1 (or the source) to stop j, so its length belongs to
                    // stop j; the last leg reaches the destination and has no stop. With 2 stops
                    // there are 3 legs: legs 0 and 1 set the stops' distances and leg 2 is skipped
                    // because 2 > 2 fails.
                    if (wayPoints.size() > j) {
                        wayPoints.get(j).setDistance(distance.getValue().doubleValue());
                    }
                    for (int k = 0; k < result.getRoutes().get(i).getLegs().get(j).getSteps().size(); k++) {
                        String polylines = result.getRoutes().get(i).getLegs().get(j).getSteps().get(k).getPolyline().points;
                        // Each step carries an encoded polyline; PolyUtil.decode turns it into
                        // LatLng points that are added in step order.
                        routePoints.addAll(PolyUtil.decode(polylines));
                    }
                    totalDistance = totalDistance + result.getRoutes().get(i).getLegs().get(j).getDistance().getValue();
                    totalDuration = totalDuration + result.getRoutes().get(i).getLegs().get(j).getDuration().getValue();
                }
                // For example, a 3-leg route of 4000, 2500 and 6000 m is stored at its index as
                // 12500 m.
                routes.put(i, routePoints);
                distancesByIndex.put(i, totalDistance);
                durationsByIndex.put(i, totalDuration);
            }
        }
        // Store the way points with their leg distances
        Gson gson = new Gson();
        // Written back even when the result is null, so the stop JSON is rewritten on every call;
        // this needs a ride in the holder.
        String json = gson.toJson(wayPoints);
        rideHolder.getRide().setWay_points(json);
        return routes;
    }

    private void drawWayPointMarkers(List<RouteInfo> wayPoints) {
        // Markers are rebuilt from scratch: endpoints first, then one per stop with its list
        // position.
        mapFragment.clearMarkers();
        mapFragment.addEndpointMarkers();
        if (wayPoints != null && wayPoints.size() > 0) {
            for (int i = 0; i < wayPoints.size(); i++) {
                mapFragment.addWayPointMarker(wayPoints.get(i), i);
            }
        }
    }

    /**
     * Builds a result holding only the route at index, keeping the status and geocoded way points,
     * and serialises it with Gson. A stored route therefore always has one route at position 0,
     * which is why toRideInformation and loadSavedRoute read index 0. The index must exist in the
     * routes list; null comes back only when the result or its routes are null.
     */
    public String getRouteJson(DirectionsResult mDirectionsResult, int index) {
        String json = null;
        if (mDirectionsResult != null && mDirectionsResult.getRoutes() != null) {
            Routes route = mDirectionsResult.getRoutes().get(index);
            List<Routes> routesList = new ArrayList<Routes>();
            routesList.add(route);

            DirectionsResult result = new DirectionsResult();
            result.setStatus(mDirectionsResult.getStatus());
            result.setGeocodedWaypoints(mDirectionsResult.getGeocodedWaypoints());
            result.setRoutes(routesList);
            Gson gson = new Gson();
            json = gson.toJson(result);
        }
        return json;
    }

    private void setupWayPointsList() {
        // Builds the stop list with drag reordering and the source and destination labels, then
        // collapses the panel.
        resetAddStopIcon();
        if (rideHolder.getRide() != null) {
            updateDestinationText();
            updateSourceText();
            final List<RouteInfo> wayPoints = viewModel.getWayPoints(rideHolder);
            adapter = new StopListAdapter(recommendationType, wayPoints, this, this);
            // Drag callback for the stop list; swipe flags are 0, so items can only be dragged up
            // or down.
            AlertSwipeCallback callback = new AlertSwipeCallback(adapter) {
                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    super.onSelectedChanged(viewHolder, actionState);
                    Logger.logInfo("Plan_Ride_Activity", "onSelectedChanged.Callback: " + actionState);
                    // Idle state means the drag has ended, so directions are fetched again from
                    // the stop JSON as it now stands.
                    if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                        if (isNetworkAvailable()) {
                            fetchDirections();
                            resetAddStopIcon();
                        }
                    }
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                      RecyclerView.ViewHolder target) {
                    if (isNetworkAvailable()) {
                        List<RouteInfo> wayPoints = new ArrayList<RouteInfo>();
                        if (rideHolder.getRide().getWay_points() != null) {
                            Type listType = new TypeToken<List<RouteInfo>>() {
                            }.getType();
                            // Reads the stops from the stored JSON directly; without JSON the list
                            // stays empty, so size minus one is -1 and matches no position.
                            wayPoints = (new Gson()).fromJson(rideHolder.getRide().getWay_points(), listType);
                        }
                        // A drop on the last stop's position is always passed to the base class;
                        // any other move needs both items to share a view type.
                        if (wayPoints.size() - 1 == target.getAdapterPosition()) {
                            Logger.logInfo("PlanRideActivity", "ItemTouchHelper.Callback: onMove true");
                            return super.onMove(recyclerView, viewHolder, target);
                        }
                        if (viewHolder.getItemViewType() != target.getItemViewType()) {
                            return false;
                        } else
                            return super.onMove(recyclerView, viewHolder, target);
                    } else
                        return super.onMove(recyclerView, viewHolder, target);
                }

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Offline, dragging is turned off entirely by returning no movement flags;
                    // each call also shows the offline toast.
                    if (isNetworkAvailable()) {
                        final int dragFlags = ItemTouchHelper.Callback.makeMovementFlags(
                                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                        return dragFlags;
                    } else
                        return 0;
                }
            };
            itemTouchHelper = new ItemTouchHelper(callback);
            // For smt-routes recommendations the helper is attached to no list, so stops cannot be
            // reordered.
            if (recommendationType != null && recommendationType.equalsIgnoreCase("smt-routes")) {
                itemTouchHelper.attachToRecyclerView(null);
            } else {
                itemTouchHelper.attachToRecyclerView(wayPointsRecycler);
            }
            wayPointsRecycler.setAdapter(adapter);
            collapseStops();
        }
    }

    private void loadSettings() {
        settings = viewModel.getSettings();
    }

    private void measureHeights() {
        // Measures the list at its current width with unlimited height to get the full height of
        // all its items.
        wayPointsRecycler.measure(View.MeasureSpec.makeMeasureSpec(wayPointsRecycler.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The collapsed panel is taller when there are stops
        if (viewModel.getWayPoints(rideHolder).size() > 0) {
            // If 192 dp converts to 384 px and the list measures 100 px, the open height would be
            // 484 px, capped below at 283 dp (566 px at that scale), so 484 px is kept.
            collapsedHeight = (int) AppUtils.convertDpToPixel(192, this);
        } else {
            collapsedHeight = (int) AppUtils.convertDpToPixel(156, this);
        }
        int rvIndividualHeight = wayPointsRecycler.getMeasuredHeight() + collapsedHeight;
        int maxAllowedHeight = (int) AppUtils.convertDpToPixel(283, this);
        // We need the height to be up to max 283 dp
        if (rvIndividualHeight <= maxAllowedHeight) {
            expandedHeight = rvIndividualHeight;
        } else {
            expandedHeight = maxAllowedHeight;
        }
    }

    private void refreshRide() {

        // Called after a what3words pick: a new ride either waits for a location fix or fetches
        // directions; a stored ride reloads its saved route.
        if (isNewRide()) {
            if (rideHolder.getRide() != null && rideHolder.getRide().getSource() == null) {
                // No source yet: start from the current location
                switchLayout(true);
                // With no source the current location fills it, either now or on the first fix
                // reported by the map.
                setupCurrentLocation();
            } else {
                fetchDirections();
                wayPointsRecycler.setVisibility(View.VISIBLE);
                updateDestinationText();
                updateSourceText();
                final List<RouteInfo> wayPoints = viewModel.getWayPoints(rideHolder);
                adapter.setWayPoints(wayPoints);
                adapter.notifyDataSetChanged();
            }
        } else { // Existing ride: restore its stored route
            loadSavedRoute();
        }
    }

    private boolean isNetworkAvailable() {
        // Returns false and shows a long toast when offline, so every caller gets the message as a
        // side effect.
        if (!NetworkUtils.getInstance(this).isConnected()) {
            Toast.makeText(this, getString(R.string.str_network_connection_seems_off), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    View.OnClickListener sourceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The request code comes back to handleSearchResult and decides which part of the ride
            // the result fills.
            openSearch(false, 100); // 100 Source
        }
    };

    View.OnClickListener destinationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            openSearch(false, 200); //200 Destination
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            showDiscardChangesDialog();
        }
    };


    View.OnClickListener viaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Checks run in order: stop limit, connection, then a route; the first failure shows
            // its own message and stops the rest.
            if (canAddStop()
                    && isNetworkAvailable()
                    && validateRoute()) {
                long lastClick = lastClickTime;
                long now = System.currentTimeMillis();
                Logger.logInfo(TAG, "now " + now + " lastClickTime: " + lastClick);
                // Even an ignored tap updates lastClickTime, so with taps 900 ms apart every tap
                // after the first is ignored.
                if (now - lastClick < 1000) {
                    Logger.logInfo(TAG, "onClick Clicked too quickly: ignored");
                } else {
                    openSearch(true, 300); //300 STOP
                }
                lastClickTime = now;
            }
        }
    };

    View.OnClickListener rideNowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            long lastClick = lastClickTime;
            long now = System.currentTimeMillis();
            Logger.logInfo(TAG, "now " + now + " lastClickTime: " + lastClick);
            // A tap at 5000 ms after one at 4500 ms gives 500, below 1000, so it is ignored.
            if (now - lastClick < 1000) {
                Logger.logInfo(TAG, "onClick Clicked too quickly: ignored");
            } else if (isNetworkAvailable()) {
                onRideNow();
            }
            lastClickTime = now;
        }
    };

    /**
     * A ride for later goes to the main screen, which saves it through its details form, milestone,
     * stops along the route and cover image.
     */
    View.OnClickListener rideLaterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // A route must exist; validateRoute shows the reason when one is missing.
            if (validateRoute()) {
                // The main screen picks the ride up from this static field, not from the intent.
                RideHolder.currentRide = toRideInformation();
                startActivity(new Intent(PlanRideActivity.this, MaximusMainActivity.class).putExtra("data", "ride_later"));
            }
        }
    };

    /**
     * The planned ride as those screens take it: the chosen route, the stops, and the route's
     * length in whole km as the milestone's range.
     */
    private RideInformation toRideInformation() {
        RideDetailsEntity planned = rideHolder.getRide();
        // The stored route holds only the selected route, so index 0 below is the one the user
        // chose.
        DirectionsResult route = new Gson().fromJson(planned.getRoute(), DirectionsResult.class);
        RideInformation ride = new RideInformation();
        ride.setSource(planned.getSource());
        ride.setDestination(planned.getDestination());
        ride.setRideTitle(viewModel.getRideTitle(rideHolder));
        ride.setmDirectionsResult(route);
        // Wraps the stored route JSON under a directions_result key.
        ride.setRouteInfo("{\"directions_result\":" + planned.getRoute() + "}");
        ride.setResponse(new Gson().toJson(route.getRoutes().get(0)));
        ride.setmWayPoints(viewModel.getWayPoints(rideHolder));
        long metres = 0;
        // Sums all legs in metres; a route of 12345 m gives 12345 / 1000 = 12 km after integer
        // division, stored as the string "12".
        for (Legs leg : route.getRoutes().get(0).getLegs()) {
            metres += leg.getDistance().getValue();
        }
        ride.getDestination().setDistance(String.valueOf(metres / 1000));
        return ride;
    }

    private boolean validateRoute() {
        if (rideHolder.getRide() != null) {
            // Both ends missing gets the same message as a missing start; with no ride at all it
            // returns false silently.
            if (rideHolder.getRide().getSource() == null && rideHolder.getRide().getDestination() == null) {
                SnackbarUtils.show(getString(R.string.str_please_choose_starting_point_error), fab);
                return false;
            } else if (rideHolder.getRide().getSource() == null) {
                SnackbarUtils.show(getString(R.string.str_please_choose_starting_point_error), fab);
                return false;
            } else if (rideHolder.getRide().getDestination() == null) {
                SnackbarUtils.show(getString(R.string.str_choose_destination_hint), fab);
                return false;
            } else if (rideHolder.getRide().getRoute() == null) {
                SnackbarUtils.show(getString(R.string.str_unable_to_find_a_route_error), fab);
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean canAddStop() {
        // Up to 20 stops a new one may be added, so the list can reach 21; at 21 a snackbar
        // explains the limit.
        final List<RouteInfo> wayPoints = viewModel.getWayPoints(rideHolder);
        if (rideHolder.getRide() != null && rideHolder.getRide().getSource() != null
                && rideHolder.getRide().getDestination() != null
                && wayPoints.size() < 21) {
            return true;
        } else {
            // The limit message is the only one shown; a missing source or destination returns
            // false without a message.
            if (wayPoints.size() >= 21) {
                SnackbarUtils.show(getString(R.string.str_enter_upto_21_stops_error), fab);
            }
            return false;
        }
    }

    private void setupCurrentLocation() {
        // A new tracker each time, so the GPS state and fix are read afresh.
        locationHelper = new LocationTracker(this);
        final boolean status = locationHelper.gpsEnabled;
        if (status) {
            // A latitude or longitude of exactly 0 counts as no fix; the map's location listener
            // then sets the source on its first update.
            if (locationHelper.getLongitude() != 0
                    && locationHelper.getLatitude() != 0) {
                setSourceFromCurrentLocation();
                fetchDirections();
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                mapFragment.setLocationListener(locationListener);
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            mapFragment.setLocationListener(locationListener);
        }
        // The stop list is built whatever the location outcome, so the panel is ready when the
        // source arrives.
        setupWayPointsList();
    }

    private void addW3wLocation() {
        Coordinates coords = mapFragment.getCenterCoordinates();
        if (coords != null) {
            // The result's string form is cut down to the text between its first '{' and the
            // following '}', which is then used as the address.
            String w3waddress = MyTriumphApp.getInstance().getWhat3Words().convertTo3WA(coords, "en").toString();
            w3waddress = w3waddress.substring(w3waddress.indexOf('{') + 1, w3waddress.indexOf('}'));
            Logger.logInfo("W3W", "w3wAddress : " + w3waddress);
            String nearByPlace = "";
            // The nearest place name, if any, becomes the long description; otherwise it stays
            // empty.
            if (MyTriumphApp.getInstance().getWhat3Words().nearestPlace(coords, "en").isPresent()) {
                // In case nearest Place address exists
                nearByPlace = (String) MyTriumphApp.getInstance().getWhat3Words().nearestPlace(coords, "en").get();
                Logger.logInfo("W3W", "Long address : " + nearByPlace);
            }
            // The destination is filled first when empty and asked for; selectedType then moves to
            // 300 so the next pick is a stop.
            if (rideHolder.getRide().getDestination() == null
                    && selectedType == 200) {//Destination
                Destination destination = new Destination();
                destination.setDestPlace(nearByPlace);
                destination.setShortDestAddress(w3waddress);
                destination.setLatitude(coords.lat);
                destination.setLongitude(coords.lng);
                destination.setLocationProvider("W3W");
                destination.setLocality(w3waddress);
                selectedType = 300;

                // Create the ride entity if there is none yet
                if (rideHolder.getRide() == null) {
                    rideHolder.setRide(new RideDetailsEntity());
                }

                rideHolder.getRide().setDestination(destination);

            } else if (rideHolder.getRide() != null && rideHolder.getRide().getSource() == null
                    && selectedType == 100) { //Source
                Source source = new Source();
                source.setSourcePlace(nearByPlace);
                source.setShortSourceAddress(w3waddress);
                source.setLatitude(coords.lat);
                source.setLongitude(coords.lng);
                source.setLocationProvider("W3W");
                source.setLocality(w3waddress);

                // Create the ride entity if there is none yet
                if (rideHolder.getRide() == null) {
                    rideHolder.setRide(new RideDetailsEntity());
                }

                rideHolder.getRide().setSource(source);
            } else { // Otherwise add the location as a way point
                // Every other case appends a stop, including a pick asked for as destination when
                // a destination already exists.
                final List<RouteInfo> wayPoints = viewModel.getWayPoints(rideHolder);
                RouteInfo item = new RouteInfo();
                item.setLocationProvider("W3W");

                GeoPoint point = new GeoPoint();
                point.setLatitude(coords.lat);
                point.setLongitude(coords.lng);
                item.setLocation(point);
                item.setDescription(nearByPlace);
                item.setName(w3waddress);
                wayPoints.add(item);
                Gson gson = new Gson();
                String json = gson.toJson(wayPoints);
                rideHolder.getRide().setWay_points(json);
            }
        }
    }

    private void moveToCurrentLocation() {
        // Same no-fix rule as setupCurrentLocation: a zero coordinate leaves the camera where it
        // is.
        if (locationHelper.getLongitude() != 0 && locationHelper.getLatitude() != 0) {
            mapFragment.moveCamera(new LatLng(locationHelper.getLatitude(), locationHelper.getLongitude()));
        }
    }


    private void expandStops() {
        // Setting searchMode makes a later directions reply keep the list open instead of
        // collapsing it.
        searchMode = true;
        upperView.hasFocus();
        wayPointsRecycler.setVisibility(View.VISIBLE);
        viaPointsLayout.setVisibility(View.GONE);
        measureHeights();
        // Read after hiding the row but before the next layout pass, so it is still the summary
        // row's last height, which is taken off the open height.
        int viaLayoutHeight = viaPointsLayout.getHeight();
        topView.setBackgroundColor(getResources().getColor(R.color.white));
        minimiseLayout.setVisibility(View.VISIBLE);
        destinationViaIcon.setVisibility(View.GONE);
        destinationViaInitialIcon.setVisibility(View.GONE);
        sourceViaIcon.setVisibility(View.GONE);
        sourceViaInitialIcon.setVisibility(View.GONE);
        dotBetweenIcon.setVisibility(View.GONE);
        sourceIcon.setVisibility(View.VISIBLE);
        destinationIcon.setVisibility(View.VISIBLE);
        sourceInnerLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_search_destination));
        destinationInnerLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_search_destination));
        animateHeight(upperView, 0, expandedHeight - viaLayoutHeight, true);
        // Bottom map padding drops to 26 dp because the lower panel is hidden by switchLayout just
        // after.
        mapFragment.setMapPadding(AppUtils.dpToPx(this, 21), 0, 0, AppUtils.dpToPx(this, 26));
        switchLayout(false);
        w3wLowerView.setVisibility(View.GONE);
    }

    private void collapseStops() {
        searchMode = false;
        upperView.hasFocus();
        wayPointsRecycler.setVisibility(View.GONE);
        final List<RouteInfo> wayPoints = viewModel.getWayPoints(rideHolder);
        // With stops the icons show the route as via points; without stops the start and end icons
        // with a dot between them are shown.
        if (wayPoints.size() > 0) {
            viaPointsLayout.setVisibility(View.VISIBLE);
            destinationViaIcon.setVisibility(View.VISIBLE);
            destinationIcon.setVisibility(View.GONE);
            destinationViaInitialIcon.setVisibility(View.GONE);
            sourceViaIcon.setVisibility(View.VISIBLE);
            sourceIcon.setVisibility(View.GONE);
            sourceViaInitialIcon.setVisibility(View.GONE);
            dotBetweenIcon.setVisibility(View.GONE);
        } else {
            viaPointsLayout.setVisibility(View.GONE);
            destinationViaIcon.setVisibility(View.GONE);
            destinationIcon.setVisibility(View.GONE);
            destinationViaInitialIcon.setVisibility(View.VISIBLE);
            sourceViaIcon.setVisibility(View.GONE);
            sourceIcon.setVisibility(View.GONE);
            sourceViaInitialIcon.setVisibility(View.VISIBLE);
            dotBetweenIcon.setVisibility(View.VISIBLE);
        }
        String text = "";
        if (wayPoints.size() > 0) {
            // One stop shows its name; two or more show the count through the str_stops format.
            if (wayPoints.size() == 1) {
                text = wayPoints.get(0).getName();  // Single stop
            } else {
                text = String.format(getResources().getString(R.string.str_stops), wayPoints.size());  // Number of stops
            }
            viaPointText.setText(text);
            expandStopsButton.setVisibility(View.VISIBLE);
            // With stops the summary is not tappable and the expand button opens the list; with
            // none, tapping the hint adds a stop.
            viaPointText.setOnClickListener(null);
        } else {
            viaPointText.setText(getResources().getString(R.string.str_via_point_hint));
            expandStopsButton.setVisibility(View.GONE);
            viaPointText.setOnClickListener(viaClickListener);
        }
        measureHeights();
        topView.setBackgroundColor(0);
        minimiseLayout.setVisibility(View.INVISIBLE);
        sourceInnerLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_source));
        destinationInnerLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_source));

        // What3words mode keeps the picker panel; otherwise the route panel appears only when a
        // route exists, which needs a ride in the holder.
        if (w3wMode) {
            switchLayout(true);
            enableW3wMode();
            mapFragment.setMapPadding(AppUtils.dpToPx(this, 21), 0, 0, AppUtils.dpToPx(this, 163));
        } else {
            if (rideHolder.getRide().getRoute() != null) {
                showLowerView();
                disableW3wMode();
                mapFragment.setMapPadding(AppUtils.dpToPx(this, 21), 0, 0, AppUtils.dpToPx(this, 163));
            }
        }

        // Collapses the panel to the height measured above, with the smaller camera padding.
        animateHeight(upperView, 0, collapsedHeight, false);
    }


    View.OnClickListener expandStopsListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            expandStops();
        }
    };

    View.OnClickListener minimiseListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            collapseStops();
        }
    };

    private void disableW3wMode() {
        w3wMode = false;
        w3wLowerView.setVisibility(View.GONE);
        w3wLowerViewDisabled.setVisibility(View.GONE);
    }

    @Override
    public void onMapModeChanged(boolean isMapMode) {
        // Leaving map mode turns what3words off and shows the route panel if a route exists, else
        // the plain layout; entering it turns the what3words picker on.
        if (!isMapMode) {
            disableW3wMode();
            if (rideHolder.getRide().getRoute() != null) {
                showLowerView();
            } else {
                switchLayout(false);
            }
        } else {
            enableW3wMode();
            switchLayout(isMapMode);
        }
        // An open stop list is closed so it does not cover the picker or route panel.
        if (searchMode) {
            collapseStops();
        }
    }

    MapFragment.PolylineSelectListener indexListener = new MapFragment.PolylineSelectListener() {
        @Override
        public void onPolylineSelected(int index) {
            // Any exception from selecting a route is printed and ignored, so a polyline tap never
            // ends the screen.
            try {
                selectRoute(index);
                Logger.logInfo(TAG, "Selected Index" + index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    MapFragment.MapCallbacks mapCallback = new MapFragment.MapCallbacks() {

        @Override
        public void onMapInitialised() {
            // Without a ride entity there is nothing to plan, so the screen closes.
            if (rideHolder.getRide() != null) {
                mapFragment.initMap();
                if (w3wMode) {
                    // The zoom is set before moving the camera so the first move uses it: 20 when
                    // picking by what3words, 15 otherwise.
                    mapFragment.zoomLevel = 20f;
                } else {
                    // GoogleMap
                    mapFragment.zoomLevel = 15f;
                }
                PlanRideActivity.this.moveToCurrentLocation();
                // No source yet starts the location flow; with a source, directions are fetched
                // and the stop list is built.
                if (PlanRideActivity.this.rideHolder.getRide().getSource() == null) {
                    PlanRideActivity.this.switchLayout(false);
                    PlanRideActivity.this.setupCurrentLocation();
                } else if (PlanRideActivity.this.rideHolder.getRide().getSource() != null) {
                    PlanRideActivity.this.fetchDirections();
                    wayPointsRecycler.setVisibility(View.VISIBLE);
                    PlanRideActivity.this.setupWayPointsList();
                }
                if (rideHolder.getRide().getRoute() != null) {
                    lowerView.setVisibility(View.VISIBLE);
                }
                if (w3wMode) {
                    mapFragment.enableW3wView();
                    PlanRideActivity.this.switchLayout(true);
                    PlanRideActivity.this.enableW3wMode();
                } else {
                    disableW3wMode();
                }
            } else {
                Logger.logInfo("PlanRideActivity", "Entity Null");
                PlanRideActivity.this.finish();
            }
        }

        @Override
        public void onCameraIdle() {
            // Each time the camera stops, the three-word address of the map centre is looked up
            // and shown in the picker.
            if (mapFragment.getCenterCoordinates() != null) {
                String w3wAddress = (String) MyTriumphApp.getInstance().getWhat3Words()
                        .convertTo3WA(mapFragment.getCenterCoordinates(), "en").get();
                w3wText.setText(w3wAddress);
            }
        }

        @Override
        public void onMarkerSelected(RideMapMarker rideMapMarker) {

        }
    };


    private void enableW3wMode() {
        // Shows the enabled picker panel, switches the map out of its normal mode and pads the
        // bottom 163 dp for the panel.
        w3wMode = true;
        w3wLowerView.setVisibility(View.VISIBLE);
        w3wLowerViewDisabled.setVisibility(View.GONE);
        mapFragment.setGoogleMapMode(false);
        mapFragment.setMapPadding(AppUtils.dpToPx(this, 21), 0, 0, AppUtils.dpToPx(this, 163));
    }

    private void launchRide() {
        // Reads the ride back from the view model after startRide stored it, then saves it as the
        // active ride with the selected route's points.
        final RideDetailsEntity ride = viewModel.getCurrentRide();
        viewModel.saveActiveRide(ride);
        viewModel.saveRoutePoints(ride, routePoints);
        // Copies the current ride setting into the profile, which saveProfile writes on a
        // background thread that the next screen does not wait for.
        profile.setRideSetting(settings.getRideSetting());
        saveProfile(profile);
        Intent intent = new Intent(PlanRideActivity.this, MaximusMainActivity.class);
        intent.putExtra("data", "ride_started");
        startActivity(intent);
    }

    private void showLowerView() {
        lowerView.setVisibility(View.VISIBLE);
        mapFragment.setGoogleMapMode(false);
        mapFragment.setMapPadding(AppUtils.dpToPx(this, 21), 0, 0, AppUtils.dpToPx(this, 163));
    }

    private void loadSavedRoute() {
        // Rebuilds the maps from the stored single-route JSON and stores it again through
        // getRouteJson, so it stays one route at index 0.
        if (rideHolder.getRide() != null && rideHolder.getRide().getRoute() != null) {
            Gson gson = new Gson();
            DirectionsResult result = gson.fromJson(rideHolder.getRide().getRoute(), DirectionsResult.class);
            routePointsByIndex = buildRoutePoints(result);
            String route = getRouteJson(result, 0);
            rideHolder.getRide().setRoute(route);
            setupWayPointsList();
            // Stops are parsed from the JSON as buildRoutePoints just rewrote it, with fresh leg
            // distances.
            List<RouteInfo> wayPoints = new ArrayList<RouteInfo>();
            if (rideHolder.getRide().getWay_points() != null) {
                Type listType = new TypeToken<List<RouteInfo>>() {
                }.getType();
                Gson gson2 = new Gson();
                wayPoints = gson2.fromJson(rideHolder.getRide().getWay_points(), listType);
            }
            drawWayPointMarkers(wayPoints);
            // Only route 0 exists in a stored route, so it is drawn as selected and its points
            // become the ride's points.
            if (routePointsByIndex != null && routePointsByIndex.size() > 0) {
                mapFragment.drawRoutes(routePointsByIndex, routePointsByIndex.get(0));
                routePoints = routePointsByIndex.get(0);
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private void updateDestinationText() {
        if (rideHolder.getRide().getDestination() != null) {
            // Shows the part before the first comma; an address of Station Road, Town shows
            // Station Road.
            destinationText.setText(rideHolder.getRide().getDestination().getShortDestAddress().split(",")[0]);
        }
    }

    private void setSourceFromCurrentLocation() {
        final Source source = new Source();
        // The tracker's short address is preferred; otherwise the address is looked up from the
        // current coordinates.
        if (!TextUtils.isEmpty(locationHelper.getShortAddress())) {
            source.setShortSourceAddress(locationHelper.getShortAddress());
        } else {
            String shortAddress = locationHelper.getAddress(this, locationHelper.getLatitude(), locationHelper.getLongitude());
            if (shortAddress != null) {
                shortAddress = shortAddress + "\\n";
                if (shortAddress.contains("\n")) {
                    shortAddress = shortAddress.replace("\n", "");
                }
                source.setShortSourceAddress(shortAddress);
            }
        }
        source.setLocality(locationHelper.getLocality());
        source.setSourcePlace(locationHelper.getAddress(this, locationHelper.getLatitude(), locationHelper.getLongitude()));
        source.setLongitude(locationHelper.getLongitude());
        source.setLatitude(locationHelper.getLatitude());
        source.setLocationProvider("GOOGLE");
        // This flag makes updateSourceText show the My location label rather than an address.
        source.setSourceSetFromGPSCurrentLocation(true);
        rideHolder.getRide().setSource(source);
        sourceText.setText(getResources().getString(R.string.str_my_location));
    }

    private void updateSourceText() {
        if (rideHolder.getRide() != null && rideHolder.getRide().getSource() != null) {
            // A source from the GPS shows My location; any other source shows the part of its
            // short address before the first comma.
            if (rideHolder.getRide().getSource().isSourceSetFromGPSCurrentLocation()) {
                sourceText.setText(getResources().getString(R.string.str_my_location));
            } else {
                sourceText.setText(rideHolder.getRide().getSource().getShortSourceAddress().split(",")[0]);
            }
        }
    }

    // Asks for confirmation before discarding the planned ride
    private void showDiscardChangesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PlanRideActivity.this, 5);
        builder.setMessage(getString(R.string.str_changes_will_be_lost_pop_up_text));
        builder.setTitle(getString(R.string.str_changes_will_be_lost_pop_up_title));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming clears the shared ride and the static what3words flag, so the next
                // visit starts empty.
                RideDetailsHolder.getInstance().setRide(null);
                w3wMode = false;
                PlanRideActivity.this.finish();
            }
        });
        builder.setNegativeButton(getString(R.string.str_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    MapFragment.LocationListener2 locationListener = new MapFragment.LocationListener2() {
        @Override
        public void onLocationChanged(Location loc) {
            // The first fix is used only while the source is still missing; it becomes the source
            // and directions are fetched.
            if (rideHolder.getRide() != null && rideHolder.getRide().getSource() == null) {
                locationHelper.setLocation(loc);
                PlanRideActivity.this.setSourceFromCurrentLocation();
                PlanRideActivity.this.fetchDirections();
                PlanRideActivity.this.resetAddStopIcon();
            }
            // The listener is removed after its first call, so it handles one location at most.
            PlanRideActivity.this.mapFragment.removeLocationListener();
        }
    };

    // Applies a place picked on the search screen
    public void handleSearchResult(Intent data, int requestCode, int resultCode) {
        String shortAddress = data.getStringExtra("KEY_SHORT_ADDRESS");
        String longAddress = data.getStringExtra("KEY_LONG_ADDRESS");
        String latLongString = data.getStringExtra("LAT_LNG");
        LatLng latLng = data.getExtras().getParcelable("LAT_LNG_MODEL");
        String w3word = data.getStringExtra("KEY_W3W");
        String locProvider = data.getStringExtra("LOCATION_PROVIDER");
        // A what3words choice from search does not carry a place: the chosen part is cleared and
        // selectedType set so the next map pick fills it.
        if (w3word != null && w3word.equalsIgnoreCase("KEY_W3W")) { //3WA
            mapFragment.resetW3wView();
            enableW3wMode();
            switchLayout(true);
            // The position is picked on the map afterwards
            if (requestCode == 100) { //source
                rideHolder.getRide().setSource(null);
                selectedType = 100;
            } else if (requestCode == 200) { // destination
                rideHolder.getRide().setDestination(null);
                selectedType = 200;
            } else {  // stops
                selectedType = 300;
            }
        } else {
            showLowerView();
            disableW3wMode();
            // set_gps_location clears the source so the location flow fills it again; an empty
            // long address or coordinate string leaves the ride as it was.
            if (latLongString.equalsIgnoreCase("set_gps_location") ||
                    (TextUtils.isEmpty(longAddress) || TextUtils.isEmpty(latLongString))) {
                if (latLongString.equalsIgnoreCase("set_gps_location")) {
                    rideHolder.getRide().setSource(null);
                }
            } else {
                // Only source and destination requests are applied here; any other request code
                // leaves the ride unchanged in this branch.
                if (requestCode == 100) { // Source
                    Source source = new Source();
                    source.setSourcePlace(longAddress);
                    source.setShortSourceAddress(shortAddress);
                    source.setLongitude(latLng.longitude);
                    source.setLatitude(latLng.latitude);
                    source.setSourceSetFromGPSCurrentLocation(false);
                    source.setLocationProvider(locProvider);
                    // Without a locality extra the short address is used as the locality.
                    if (data.getStringExtra("LOCALITY") != null) {
                        source.setLocality(data.getStringExtra("LOCALITY"));
                    } else {
                        source.setLocality(shortAddress);
                    }
                    rideHolder.getRide().setSource(source);
                } else if (requestCode == 200) { // destination
                    Destination destination = new Destination();
                    destination.setDestPlace(longAddress);
                    destination.setShortDestAddress(shortAddress);
                    destination.setLatitude(latLng.latitude);
                    destination.setLongitude(latLng.longitude);
                    destination.setLocationProvider(locProvider);
                    if (data.getStringExtra("LOCALITY") != null) {
                        destination.setLocality(data.getStringExtra("LOCALITY"));
                    } else {
                        destination.setLocality(shortAddress);
                    }
                    rideHolder.getRide().setDestination(destination);
                }
            }
            // Rebuilds the screen; the holder and the static flags carry the ride through, and
            // onMapInitialised then fetches directions again.
            recreate();
        }
    }


    private void selectRoute(int index) {
        // Set route to Polyline Point
        rideHolder.getRide().setRoute(getRouteJson(directionsResult, index));
        routePoints = routePointsByIndex.get(index);
        long distance = distancesByIndex.get(index);
        long duration = durationsByIndex.get(index);

        // Set the Values
        long durationHours = AppUtils.getHours(duration);
        long durationMinutes = AppUtils.getMinutes(duration);
        String distanceLabel = "";
        // A distance unit of 1 shows kilometres; any other value, or no settings, shows miles,
        // both from the metre total.
        if (settings != null
                && settings.getDistanceUnit() == 1) {
            distanceLabel = UnitFormatter.formatKilometers(distance, 0) + " " + getString(R.string.str_kms_small);
        } else {
            distanceLabel = UnitFormatter.formatMetresAsMiles(distance, 0) + " " + getString(R.string.str_miles_small);
        }
        // A route of 5100 s gives "1h 25m" if AppUtils splits it into whole hours and the
        // remaining minutes.
        etaText.setText(durationHours + "h " + durationMinutes + "m");
        distanceText.setText(distanceLabel);
    }

    private void openSearch(boolean isViaPoint, int requestCode) {
        Intent intent = new Intent(PlanRideActivity.this, SearchViaPointsActivity.class);
        // The request code is also sent as an extra, so the search screen knows which part of the
        // ride it fills.
        intent.putExtra("show_poi_view", isViaPoint);
        intent.putExtra("KEY_SHORT_ADDRESS", requestCode);
        startActivityForResult(intent, requestCode);
    }


    //Switch Layout Toggles
    private void switchLayout(boolean isW3W) {
        // Always hides the route panel; only the normal map layout resets the bottom padding, the
        // what3words layout keeps its own.
        lowerView.setVisibility(View.GONE);
        mapFragment.setGoogleMapMode(!isW3W);
        if (!isW3W) {
            mapFragment.setMapPadding(AppUtils.dpToPx(this, 21), 0, 0, AppUtils.dpToPx(this, 26));
        }
    }

    //Make W3W LowerView
    public void showW3wLowerView(boolean isW3WVisible) {
        // Ignored while the stop list is open; otherwise it picks the enabled or disabled picker
        // panel, both with 163 dp padding.
        if (!searchMode) {
            if (isW3WVisible) {
                w3wLowerView.setVisibility(View.VISIBLE);
                w3wLowerViewDisabled.setVisibility(View.GONE);
                mapFragment.setMapPadding(AppUtils.dpToPx(this, 21), 0, 0, AppUtils.dpToPx(this, 163));
            } else {
                w3wLowerView.setVisibility(View.GONE);
                w3wLowerViewDisabled.setVisibility(View.VISIBLE);
                mapFragment.setMapPadding(AppUtils.dpToPx(this, 21), 0, 0, AppUtils.dpToPx(this, 163));
            }
        }
    }

    private void resetAddStopIcon() {
        addStopButton.setImageResource(R.drawable.ic_btn_add_stop);
    }

    private void onRideNow() {
        // A ride already in progress blocks a new one; a missing start shows a hint; otherwise the
        // bike and permission checks run.
        if (viewModel.isRideInProgress()) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this,
                    getString(R.string.str_wanna_get_new_ride_stop_current_ride_first_error), Toast.LENGTH_SHORT);
            SnackbarUtils.show(getString(R.string.str_wanna_get_new_ride_stop_current_ride_first_error), fab);
        } else if (rideHolder.getRide() != null && rideHolder.getRide().getSource() == null) {
            SnackbarUtils.show(getString(R.string.str_choose_starting_point_hint), fab);
        } else {
            checkAndStartRide(null, false);
        }
    }

    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Source and destination set but no route found
            if ((rideHolder.getRide() != null
                    && rideHolder.getRide().getSource() != null
                    && rideHolder.getRide().getDestination() != null
                    && rideHolder.getRide().getRoute() == null)) {
                SnackbarUtils.show(getString(R.string.str_unable_to_find_a_route_error), fab);

            } else {
                // Add the W3W location at the map centre
                Coordinates coords = mapFragment.getCenterCoordinates();
                if (coords != null) {
                    final List<RouteInfo> wayPoints = viewModel.getWayPoints(rideHolder);
                    // validatePoi returns poi_valid or a message to show; only a valid point is
                    // added and the ride refreshed.
                    String message = viewModel.validatePoi(wayPoints, rideHolder, coords, selectedType);
                    if (!message.equalsIgnoreCase("poi_valid")) {
                        SnackbarUtils.showForActivity(message, PlanRideActivity.this);
                    } else {
                        if (isNetworkAvailable()) {
                            addW3wLocation();
                            refreshRide();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onItemClick(final RouteInfo item) {
        final List<RouteInfo> wayPoints = viewModel.getWayPoints(rideHolder);
        RouteInfo match = null;
        // Matches by name; if two stops share a name the last one in the list is removed.
        for (RouteInfo wayPoint : wayPoints) {
            if (item.getName().equals(wayPoint.getName())) {
                match = wayPoint;
            }
        }
        if (match != null) {
            wayPoints.remove(match);
        }
        Gson gson = new Gson();
        String json = gson.toJson(wayPoints);
        rideHolder.getRide().setWay_points(json);
        // Directions are refetched without the removed stop, and the panel is resized at the next
        // focus change.
        fetchDirections();
        resetAddStopIcon();
        pendingLayoutUpdate = true;
    }

    @Override
    public void onItemAction(int fromPosition, int toPosition, RouteInfo item) {
        final List<RouteInfo> wayPoints = viewModel.getWayPoints(rideHolder);
        // Moves one stop: from 0 to 2 in [A, B, C] removes A to give [B, C], then inserts at 2 to
        // give [B, C, A]. Directions are not fetched here but when the drag ends.
        wayPoints.add(toPosition, wayPoints.remove(fromPosition));
        Gson gson = new Gson();
        String json = gson.toJson(wayPoints);
        rideHolder.getRide().setWay_points(json);
    }

    public void animateHeight(View view, int durationMillis, int targetHeight, boolean isExpand) {

        // Animates from the view's current height to the target by rewriting its layout height on
        // each frame.
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), targetHeight);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = val;
                view.requestLayout();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(durationMillis);
        animator.start();
        // Update the map padding to the new panel height
        if (isExpand) {
            mapFragment.setCameraPadding(targetHeight + 190, 0, 0, AppUtils.dpToPx(this, 15));
        } else {
            mapFragment.setCameraPadding(targetHeight + 15, 0, 0, AppUtils.dpToPx(this, 15));
        }
    }

    private void startRide() {
        String rideTitle = viewModel.getRideTitle(rideHolder);
        String date = AppUtils.getCurrentDateTime();
        // Marks the ride as riding, copies the selected route to the turn-by-turn route and stamps
        // every date field with the same current time.
        rideHolder.getRide().setBiker_status(BikeConstants.BIKER_STATUS_RIDING);
        rideHolder.getRide().setTbt_route(rideHolder.getRide().getRoute());
        rideHolder.getRide().setDate_created(date);
        rideHolder.getRide().setDate_started(date);
        rideHolder.getRide().setStart_date(date);
        rideHolder.getRide().setFinish_date(date);
        rideHolder.getRide().setSeconds_since_epoch(AppUtils.toEpochSeconds(date));
        rideHolder.getRide().setTitle(rideTitle);
        List<BikeDetailsEntity> bikeList = viewModel.getBikes();
        // The first bike in the list supplies the model image and VIN; with no bikes these stay
        // unset.
        if (bikeList != null && bikeList.isEmpty() == false) {
            BikeDetailsEntity bike = bikeList.get(0);
            if (bike != null) {
                rideHolder.getRide().setBike_model_image(bike.getModelImage());
                rideHolder.getRide().setBike_vin(bike.getVin());
            }
        }

        // The ride is stored before launchRide, which reads it back through the view model.
        viewModel.storeRide(rideHolder.getRide());
        launchRide();
    }


    public void showNotificationDisabledDialog() {
        final DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.show(this, getString(R.string.str_app_name_caps),
                getString(R.string.str_nav_notification_dis),
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onNegative(DialogInterface arg0, int arg1) {
                        dialogHelper.dismiss();
                    }

                    @Override
                    public void onPositive(DialogInterface arg0, int arg1) {
                        dialogHelper.dismiss();
                        // Only the settings screen opens; the user must tap ride now again after
                        // enabling notifications.
                        openNotificationSettings();
                    }

                }, true, getString(R.string.str_ok_caps), true, getString(R.string.str_cancel));
    }

    public void openNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package is sent under the two plain keys read by older Android releases and under
        // the standard app-package extra read by newer ones.
        intent.putExtra("app_package", getPackageName());
        intent.putExtra("app_uid", getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        startActivity(intent);
    }

    public void checkAndStartRide(final String errorMessage, boolean isViaPoint) {

        // Checks run in order: a paired Bluetooth bike, a connected bike, notifications, then
        // battery optimisation on API 23 and later; each failure shows its own dialog and the ride
        // does not start.
        boolean areStopsContainsBike = viewModel.isBikeConnected();
        boolean containsBluetoothBike = viewModel.hasBluetoothBike();
        if (!containsBluetoothBike) {
            showBikeDialog(getString(R.string.str_nav_start_popup_no_bt_bike_title),
                    getString(R.string.str_nav_start_popup_no_bt_bike_text),
                    getString(R.string.str_cancel),
                    getString(R.string.str_pair),
                    false);
        } else if (!areStopsContainsBike) {
            showBikeDialog(getString(R.string.str_nav_start_popup_connected_bike_title),
                    getString(R.string.str_nav_start_popup_connected_bike_text),
                    getString(R.string.str_pair),
                    getString(R.string.str_ok_caps),
                    true);
        } else { // Go ahead if everything is allowed : notifications, battery optimisation
            final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            if (!notificationManagerCompat.areNotificationsEnabled()) {
                showNotificationDisabledDialog();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                    showBatteryOptimizationDialog(this);
                } else {
                    startRide();
                }
            } else {
                startRide();
            }

        }

    }


    private void showBikeDialog(final String title, final String message, final String negativeButtonText, final String positiveButtonText, final boolean isNoBikePaired) {
        // A non-null builder means a bike dialog is already showing, so a repeat call does nothing
        // until a button clears it.
        if (alertBuilder == null) {
            alertBuilder = new AlertDialog.Builder(PlanRideActivity.this);
            alertBuilder.setTitle(title);
            if (message != null) {
                alertBuilder.setMessage(message);
            }
            // The flag only swaps which button opens the pairing instructions. With no Bluetooth
            // bike (false) the positive Pair button opens them; for a not-connected bike (true)
            // the negative Pair button does, and OK just closes.
            if (isNoBikePaired) {
                alertBuilder.setPositiveButton(
                        positiveButtonText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                alertBuilder = null;
                                dialog.cancel();
                            }
                        });

                alertBuilder.setNegativeButton(
                        negativeButtonText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                alertBuilder = null;
                                Intent intent = new Intent(PlanRideActivity.this, BleInstrcucionActivity.class);
                                PlanRideActivity.this.startActivity(intent);
                                dialog.cancel();
                            }
                        });
            } else {
                alertBuilder.setPositiveButton(
                        positiveButtonText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                alertBuilder = null;
                                Intent intent = new Intent(PlanRideActivity.this, BleInstrcucionActivity.class);
                                PlanRideActivity.this.startActivity(intent);
                                dialog.cancel();
                            }
                        });

                alertBuilder.setNegativeButton(
                        negativeButtonText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                alertBuilder = null;
                                dialog.cancel();
                            }
                        });
            }
            // Not cancellable, so only a button closes it and resets alertBuilder.
            alertBuilder.setCancelable(false);
            alertBuilder.show();
        }
    }

    private void showBatteryOptimizationDialog(final Context context) {
        if (batteryDialog != null) {
            return;
        }
        final String manufacturer = Build.BRAND;
        String message;
        // The brand is compared by name without case to choose between two message texts.
        if (manufacturer != null
                && manufacturer.equalsIgnoreCase("OnePlus")) {
            message = getString(R.string.str_optimization_msg_special_models);
        } else {
            message = getString(R.string.str_optimization_msg_normal_models);
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.str_optimization_msg_header_caps));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.str_ok_caps), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK closes the dialog and starts the ride whether or not battery optimisation was
                // changed.
                if (batteryDialog != null) {
                    batteryDialog.dismiss();
                    batteryDialog = null;
                    PlanRideActivity.this.startRide();
                }
            }
        });
        batteryDialog = builder.create();
        batteryDialog.setCancelable(false);
        batteryDialog.show();
    }


    private void saveProfile(final SettingsEntity profile) {
        // Transactions should be done on background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                repository.updateProfile(profile);
            }
        }).start();
    }


}
