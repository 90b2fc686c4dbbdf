/*
 * Shows one ride on a Google map with the rider's live position, ride labels, toggles for nearby
 * hospitals, police, fuel and restaurants, and a bottom sheet with place details.
 * onActivityCreated starts location updates, reads the "ride" argument, binds views, requests the
 * map and subscribes to view model LiveData for ride details, route points and place results.
 * Route points go through drawRoute into a RouteLoadTask, which builds the polyline, bounds and
 * waypoint marker options in the background and adds them on the UI thread. Route points can
 * arrive before the map, so they wait in pendingRoutePoints until onMapReady. Location fixes feed
 * lastLocation, which centres the camera and seeds every nearby search. Marker-to-place maps let
 * onMarkerClick find which place to look up.
 */
package uk.co.galdedex.mytriumph.ride;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.navigation.NavigationManager;
import app.navigation.NavigationStatus;
import app.navigation.callback.NavigationCallback;
import app.navigation.format.DistanceFormatter;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.adapters.CustomInfoWindowAdapter;
import uk.co.galdedex.mytriumph.app.maximus_database.data_model.TripMetrics;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.WaypointsEntity;
import uk.co.galdedex.mytriumph.app.ui.ride.RideSummaryViewModel;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.data.local.tasks.NearbyPlacesTask;

/**
 * Acts as the map-ready callback, the marker click listener and the NavigationManager's callback
 * for location and navigation state changes.
 */
public class RideProgressRouteFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, NavigationCallback {
    /**
     * Tag for the Logger calls made from RouteLoadTask.
     */
    private final String logTag = RideProgressRouteFragment.class.getSimpleName();

    private GoogleMap map = null;
    private View rootView = null;
    /**
     * Written by RouteLoadTask.doInBackground only when it has route points, then read by
     * onPostExecute to draw the route.
     */
    PolylineOptions routePolyline;

    private com.google.android.gms.maps.SupportMapFragment mapFragment = null;

    private ImageView addressIcon;
    private ImageView contactIcon;
    private TextView sourceText = null;
    private TextView startDateText = null;
    private TextView finishDateText = null;
    private TextView contactText = null;
    private TextView noRatingText;

    private ToggleButton hospitalToggle;
    private ToggleButton policeToggle;
    private ToggleButton fuelToggle;
    private ToggleButton restaurantToggle;

    private ImageButton closePoiButton;
    private RelativeLayout bottomSheet;
    private RatingBar ratingBar;
    private TextView poiTitleText;
    private TextView timeText;
    /**
     * Starts as the "ride" argument and is replaced by each emission of the ride details LiveData,
     * including null.
     */
    private RideDetailsEntity ride = null;
    private RideSummaryViewModel rideSummaryViewModel = null;

    /**
     * Started in onActivityCreated, stopped in onStop and started again in onResume, but only if
     * onStop stopped it.
     */
    private NavigationManager locationHelper = null;
    private Marker myLocationMarker = null;
    /**
     * Set true once a route task finishes. While it is false, onMapReady and the empty-route case
     * centre the camera on the last known location.
     */
    private boolean cameraPositioned = false;
    /**
     * Most recent fix, or null before the first one. Each POI toggle skips its search while this
     * is null.
     */
    private Location lastLocation = null;
    /**
     * Set by onStop so that onResume restarts location updates only after a real stop, and not on
     * the first resume.
     */
    private boolean locationStopped = false;
    /**
     * Route points that came in before the map was ready. onMapReady draws them once and then
     * clears the field.
     */
    private List<LatLng> pendingRoutePoints = null;
    /**
     * Stays -1 until the view model returns the last ride id in onActivityCreated.
     */
    private long sessionId = -1l;
    private Bitmap bikeIcon;
    private Button navigateButton;
    private LinearLayout bottomButtonLayout;
    private ProgressBar routeProgressBar;
    private ProgressBar routeDetailsBar;
    private ProgressBar loadingBar;
    /**
     * Most recent route task, cancelled in onDestroy if it has not already been cancelled.
     */
    private RouteLoadTask routeTask = null;

    private View fuelSelector;
    private View hospitalSelector;
    private View policeSelector;

    /**
     * Each load replaces this with the key set of that load's results. These are the markers
     * removed when the fuel toggle is switched off.
     */
    private Set<Marker> fuelMarkers;
    private Set<Marker> hospitalMarkers;
    private Set<Marker> policeMarkers;

    /**
     * Marker-to-metrics entries collected by fuel searches. onMarkerClick reads each entry's notes
     * as the place id.
     */
    private HashMap<Marker, TripMetrics> fuelPois;
    private HashMap<Marker, TripMetrics> hospitalPois;
    private HashMap<Marker, TripMetrics> policePois;

    private Set<Marker> restaurantMarkers;

    /**
     * Maps each waypoint marker on the map to its entity. RouteLoadTask.onPostExecute rebuilds it,
     * and onMarkerClick reads a marker's POI id from it.
     */
    private HashMap<Marker, WaypointsEntity> waypointMarkers;
    /**
     * Previous ride details emission, used to skip emissions whose contents have not changed.
     */
    private RideDetailsEntity lastRide = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cast fails with ClassCastException unless the host is a MaximusMainActivity.
        activity = ((MaximusMainActivity) getActivity());
        navigator = activity.getFragmentNavigator();
        // Decoded once and reused for every bike marker that updateLocationMarker draws.
        bikeIcon = getBitmapFromDrawable(getActivity(), R.drawable.ic_marker_bike);
        locationHelper = new NavigationManager(activity, this);
        locationHelper.start();
        locationStopped = false;
        if (getArguments() != null) {
            ride = (RideDetailsEntity) getArguments().getSerializable("ride");
        }
        // Without a ride, bindViews never runs, so getMapAsync is never called and the map never
        // appears.
        if (ride != null) {
            bindViews();
            setupPoiButtons();
            rideSummaryViewModel = ViewModelProviders.of(this).get(RideSummaryViewModel.class);
            sessionId = rideSummaryViewModel.getLastRideId();
            // Ride details are checked against the previous emission with equalsEntireObject, so a
            // repeated emission does not redraw labels or reload the route.
            rideSummaryViewModel.getRidesBetween(ride.getRide_id(), sessionId).observe(this, new Observer<RideDetailsEntity>() {
                @Override
                public void onChanged(RideDetailsEntity rideDetails) {
                    ride = rideDetails;
                    if (ride != null && !ride.equalsEntireObject(lastRide)) {
                        showRideDetails(ride);
                        // If the ride has no turn-by-turn route, rides are re-filtered only when
                        // the network is connected. Offline, nothing is reloaded.
                        if (ride.getTbt_route() == null) {
                            if (NetworkUtils.isConnected())
                                rideSummaryViewModel.filterRides(ride.getRide_id(), sessionId);
                        } else
                            rideSummaryViewModel.loadRoute(ride);
                    }
                    // Updated even for null, so a later non-null ride always counts as changed.
                    lastRide = ride;
                }
            });
            if (rideSummaryViewModel.getRoutePoints() == null) {
                cameraPositioned = false;
            }
            // The observer reads the ride field when the points arrive, not when it was
            // registered. A null or empty list centres the camera on the bike instead of drawing a
            // route.
            rideSummaryViewModel.loadRoute(ride).observe(this, new Observer<List<LatLng>>() {
                @Override
                public void onChanged(List<LatLng> routePOints) {
                    if (routePOints != null && !routePOints.isEmpty()) {
                        drawRoute(routePOints, ride);
                    } else {
                        cameraPositioned = false;
                        if (lastLocation != null && map != null) {
                            updateLocationMarker(lastLocation);
                            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
                        }
                    }
                }
            });

            // Shows the bottom sheet with the waypoint-style info window whenever this place
            // LiveData emits. onMarkerClick asks the view model to search by place id.
            rideSummaryViewModel.searchPlaces("").observe(this, new Observer<Place>() {
                @Override
                public void onChanged(Place place) {
                    showPlaceDetails(place);
                    setInfoWindowAdapter(true);
                    setBottomSheetVisible(true);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflates with no parent, so the layout root's layout_* attributes are not applied when
        // inflating. The container adds the view later.
        rootView = inflater.inflate(R.layout.ride_progress_route, null);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt doInBackground, and a cancelled AsyncTask does not call
        // onPostExecute, so nothing is drawn after the fragment is destroyed.
        if (routeTask != null && !routeTask.isCancelled()) {
            routeTask.cancel(true);
        }

    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();
        if (locationStopped && locationHelper != null) {
            locationHelper.start();
            locationStopped = false;
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // Assumes onActivityCreated has already created locationHelper.
        locationHelper.stop();
        locationStopped = true;
    }

    /**
     * Needs rootView from onCreateView and a map fragment with id ride_route_map in the layout.
     * getMapAsync here is the only place onMapReady is requested.
     */
    private void bindViews() {
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.ride_route_map);
        sourceText = rootView.findViewById(R.id.tv_src);
        TextView destText = rootView.findViewById(R.id.tv_dest);
        startDateText = rootView.findViewById(R.id.tv_start_date);
        finishDateText = rootView.findViewById(R.id.tv_finish_date);
        mapFragment.getMapAsync(this);
        hospitalToggle = rootView.findViewById(R.id.btn_poi_hospital);
        policeToggle = rootView.findViewById(R.id.btn_poi_police_station);
        fuelToggle = rootView.findViewById(R.id.btn_poi_fuel_station);
        restaurantToggle = rootView.findViewById(R.id.btn_poi_restaurent);
        bottomSheet = rootView.findViewById(R.id.lay_bootom_sheet);

        // All four toggles start unchecked, so their states match the empty marker sets.
        hospitalToggle.setChecked(false);
        policeToggle.setChecked(false);
        fuelToggle.setChecked(false);
        restaurantToggle.setChecked(false);

        // These maps are created only here. onMarkerClick can only run after onMapReady, which
        // comes from the getMapAsync above, so the maps always exist by then.
        fuelPois = new HashMap<>();
        hospitalPois = new HashMap<>();
        policePois = new HashMap<>();
        waypointMarkers = new HashMap<>();
        closePoiButton = rootView.findViewById(R.id.btn_planride_closepoicard);
        poiTitleText = rootView.findViewById(R.id.lbl_planride_poicardtitle);
        ratingBar = rootView.findViewById(R.id.ratingBarPOI);
        bottomButtonLayout = rootView.findViewById(R.id.lay_bottom_button);
        addressIcon = rootView.findViewById(R.id.ic_address_icon);
        contactIcon = rootView.findViewById(R.id.ic_contact_details);
        timeText = rootView.findViewById(R.id.txtime);
        contactText = rootView.findViewById(R.id.contactno);
        loadingBar = rootView.findViewById(R.id.loading_bar);
        navigateButton = rootView.findViewById(R.id.bt_NAVIGATE);
        navigateButton.setVisibility(View.VISIBLE);
        fuelSelector = rootView.findViewById(R.id.view_pum_selector);
        hospitalSelector = rootView.findViewById(R.id.view_hospital_selector);
        policeSelector = rootView.findViewById(R.id.view_police_selector);
        noRatingText = rootView.findViewById(R.id.no_Rating);
        routeProgressBar = rootView.findViewById(R.id.progressBarRouteProgress);
        routeDetailsBar = rootView.findViewById(R.id.progressBarRouteDetails);
    }

    /**
     * Wires the close button and the four POI toggles. Switching a toggle on starts a
     * NearbyPlacesTask for its category at the last location. Switching it off removes that
     * category's markers. Every toggle except restaurant first hides the bottom sheet and updates
     * its tab styling.
     */
    private void setupPoiButtons() {
        closePoiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBottomSheetVisible(false);
            }
        });

        hospitalToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBottomSheetVisible(false);
                if (hospitalToggle.isChecked()) {
                    // Index 0 is the hospital case in updatePoiSelection.
                    updatePoiSelection(0, true);

                    NearbyPlacesTask.OnPlacesLoadedListener listener = new NearbyPlacesTask.OnPlacesLoadedListener() {
                        @Override
                        public void onPlacesLoaded(HashMap<Marker, TripMetrics> markers) {
                            if (markers != null) {
                                // keySet is a view of the returned map. putAll copies its entries
                                // into hospitalPois so that onMarkerClick can find them.
                                hospitalMarkers = markers.keySet();
                                hospitalPois.putAll(markers);
                            }
                        }
                    };

                    // With no fix yet, the toggle stays checked but nothing is searched or drawn.
                    if (lastLocation != null) {
                        new NearbyPlacesTask(activity, map, listener, (int) ride.getRide_id(), "hospital", 10, lastLocation.getLatitude(), lastLocation.getLongitude())
                                .execute();
                    }
                } else {
                    // Only the hospital branch also clears its marker-to-metrics map when switched
                    // off.
                    updatePoiSelection(0, false);
                    if (hospitalMarkers != null) {
                        for (Marker marker : hospitalMarkers) {
                            marker.remove();
                        }
                    }
                    if (hospitalPois != null) {
                        hospitalPois.clear();
                    }
                }

            }
        });

        policeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBottomSheetVisible(false);
                if (policeToggle.isChecked()) {
                    // Index 2 is the police case in updatePoiSelection.
                    updatePoiSelection(2, true);
                    NearbyPlacesTask.OnPlacesLoadedListener listener = new NearbyPlacesTask.OnPlacesLoadedListener() {
                        @Override
                        public void onPlacesLoaded(HashMap<Marker, TripMetrics> markers) {
                            if (markers != null) {
                                policeMarkers = markers.keySet();
                                policePois.putAll(markers);
                            }
                        }
                    };

                    if (lastLocation != null) {
                        new NearbyPlacesTask(activity, map, listener, (int) ride.getRide_id(), "police", 10, lastLocation.getLatitude(), lastLocation.getLongitude())
                                .execute();
                    }
                } else {
                    updatePoiSelection(2, false);
                    if (policeMarkers != null) {
                        for (Marker marker : policeMarkers) {
                            marker.remove();
                        }
                    }
                }
            }
        });

        fuelToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBottomSheetVisible(false);
                if (fuelToggle.isChecked()) {
                    // Index 1 is the fuel case in updatePoiSelection.
                    updatePoiSelection(1, true);
                    NearbyPlacesTask.OnPlacesLoadedListener listener = new NearbyPlacesTask.OnPlacesLoadedListener() {
                        @Override
                        public void onPlacesLoaded(HashMap<Marker, TripMetrics> markers) {
                            if (markers != null) {
                                fuelMarkers = markers.keySet();
                                fuelPois.putAll(markers);
                            }
                        }
                    };

                    if (lastLocation != null) {
                        new NearbyPlacesTask(activity, map, listener, (int) ride.getRide_id(), "gas_station", 10, lastLocation.getLatitude(), lastLocation.getLongitude())
                                .execute();
                    }

                } else {
                    updatePoiSelection(1, false);
                    if (fuelMarkers != null) {
                        for (Marker marker : fuelMarkers) {
                            marker.remove();
                        }
                    }
                }
            }
        });

        restaurantToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restaurant results are kept only as a marker set, with no metrics map and no tab
                // styling, so onMarkerClick finds no place id for these markers.
                if (restaurantToggle.isChecked()) {

                    NearbyPlacesTask.OnPlacesLoadedListener listener = new NearbyPlacesTask.OnPlacesLoadedListener() {
                        @Override
                        public void onPlacesLoaded(HashMap<Marker, TripMetrics> markers) {
                            if (markers != null) {
                                restaurantMarkers = markers.keySet();
                            }
                        }
                    };

                    if (lastLocation != null) {
                        new NearbyPlacesTask(activity, map, listener, (int) ride.getRide_id(), "restaurant", 10, lastLocation.getLatitude(), lastLocation.getLongitude())
                                .execute();
                    }
                } else {
                    if (restaurantMarkers != null) {
                        for (Marker marker : restaurantMarkers) {
                            marker.remove();
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        if (bottomSheet != null && bottomSheet.getVisibility() == View.VISIBLE) {
            setBottomSheetVisible(false);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("tab_number", 2);
            navigator.navigateFragment(0, bundle);
        }
    }

    /**
     * Installs a new adapter on each call. The map must already be ready.
     */
    private void setInfoWindowAdapter(boolean wayPoint) {
        CustomInfoWindowAdapter adapter = new CustomInfoWindowAdapter(getActivity(), wayPoint);
        map.setInfoWindowAdapter(adapter);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }

        // POI metrics keep the place id in their notes, and waypoints keep it as their POI id.
        String placeId = null;
        if (fuelPois.keySet().contains(marker)) {
            placeId = fuelPois.get(marker).getNotes();
        } else if (policePois.keySet().contains(marker)) {
            placeId = policePois.get(marker).getNotes();
        } else if (hospitalPois.keySet().contains(marker)) {
            placeId = hospitalPois.get(marker).getNotes();
        } else if (waypointMarkers.keySet().contains(marker)) {
            placeId = waypointMarkers.get(marker).getPoi_id();
        }

        if (placeId != null) {
            loadingBar.setVisibility(View.GONE);
            // An open sheet is hidden before the new search, so setBottomSheetVisible(true) slides
            // it up again for the new place.
            if (bottomSheet != null && bottomSheet.getVisibility() == View.VISIBLE)
                setBottomSheetVisible(false);

            rideSummaryViewModel.searchPlaces(placeId);
        }

        return false;
    }

    /**
     * Decodes the source icon on every call. Unlike the destination marker, it gets no title or
     * info window.
     */
    public void addSourceMarker(LatLng position) {
        if (position != null && map != null) {
            Bitmap icon = getBitmapFromDrawable(activity, R.drawable.source_update);
            map.addMarker(new MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromBitmap(icon)));
        }
    }

    /**
     * The bottom button row is hidden whether the sheet is opening or closing.
     */
    private void setBottomSheetVisible(boolean visible) {
        bottomButtonLayout.setVisibility(View.GONE);
        if (visible) {
            // The slide animation starts before the sheet becomes visible, so it plays as the
            // sheet appears.
            slideUp(bottomSheet);
            bottomSheet.setVisibility(View.VISIBLE);

        } else {
            bottomSheet.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            map = googleMap;
            googleMap.setOnMarkerClickListener(this);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setRotateGesturesEnabled(false);
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_theam));

            if (!cameraPositioned && lastLocation != null) {
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
            }

            if (pendingRoutePoints != null) {
                // The field is cleared before drawing. If ride is null, drawRoute neither draws
                // nor re-queues the points, so they are dropped.
                List<LatLng> points = pendingRoutePoints;
                pendingRoutePoints = null;
                drawRoute(points, ride);
            }
        }
    }

    /**
     * Computes the route, start and finish labels on a new thread through the view model, then
     * posts them to the UI thread. The details progress bar is shown first and hidden afterwards,
     * even when the view model is null.
     */
    private void showRideDetails(final RideDetailsEntity ride) {
        if (ride != null) {

            routeDetailsBar.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (rideSummaryViewModel != null) {
                        final String routeLabel = rideSummaryViewModel.getRouteLabel(ride);
                        final String startLabel = rideSummaryViewModel.getStartLabel(ride);
                        final String finishLabel = rideSummaryViewModel.getFinishLabel(ride);

                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (sourceText != null) {
                                        sourceText.setText(routeLabel);
                                    }
                                    if (startDateText != null) {
                                        startDateText.setText(startLabel);
                                    }
                                    if (finishDateText != null) {
                                        finishDateText.setText(finishLabel);
                                    }
                                }
                            });
                        }

                    }

                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (routeDetailsBar != null) {
                                    routeDetailsBar.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                }
            }).start();
        }
    }

    /**
     * Goes through addBitmapMarker, so the destination shows the total distance as its title
     * whenever that distance is positive.
     */
    public void addDestinationMarker(LatLng position) {
        if (position != null && map != null) {
            Bitmap icon = getBitmapFromDrawable(activity, R.drawable.dest_update);
            addBitmapMarker(position, icon);
        }
    }

    /**
     * Removes the previous bike marker first, so at most one drawn by this method is on the map.
     */
    private void updateLocationMarker(final Location location) {
        if (map != null && location != null) {

            if (myLocationMarker != null)
                myLocationMarker.remove();


            myLocationMarker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(location.getLatitude(), location.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(bikeIcon)));
        }
    }


    /**
     * Draws a numbered white circle into a 55x55 bitmap and returns marker options for it. Returns
     * null if the position or map is null. The label must not be null.
     */
    public MarkerOptions createLabeledMarker(LatLng position, WaypointsEntity waypoint, String label) {
        MarkerOptions icon = null;
        if (position != null && map != null) {

            Bitmap bitmap = Bitmap.createBitmap(55, 55, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setTextSize(18);
            paint.setStrokeWidth(1);
            paint.setShadowLayer(1f, 0f, 1f, 0xFF888888);

            // For 55x55 this gives min(55, 55 / 2) = min(55, 27) = 27. The circle has radius 22,
            // centred at (27, 27).
            int minRadius = Math.min(canvas.getWidth(), canvas.getHeight() / 2);
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, minRadius - 5, paint);

            Rect rectText = new Rect();
            paint.getTextBounds(label, 0, label.length(), rectText);
            // Centres the text. For a label 10 wide and 13 high, x = (55 - 10) / 2 = 22 and the
            // baseline y = (55 + 13) / 2 = 34.
            int x = (bitmap.getWidth() - rectText.width()) / 2;
            int y = (bitmap.getHeight() + rectText.height()) / 2;
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setTextSize(18);
            canvas.drawText(label, x, y, paint);

            ArrayList<LatLng> markerPosition = new ArrayList<>();
            icon = new MarkerOptions()
                    .position(position)
                    .title(waypoint.getName())
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .visible(true);
        }

        return icon;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Bitmap vectorToBitmap(VectorDrawable vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(
                vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Bitmap resources are decoded again through BitmapFactory, and vectors are drawn into a new
     * bitmap. Any other drawable type throws IllegalArgumentException, so marker icons must be one
     * of these two types.
     */
    public static Bitmap getBitmapFromDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        } else if (drawable instanceof VectorDrawable) {
            return vectorToBitmap((VectorDrawable) drawable);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    /**
     * Adds a marker and opens its info window at once. rideSummaryViewModel must be set, which
     * happens only when a ride argument was given.
     */
    public void addBitmapMarker(LatLng position, Bitmap markerIcon) {
        if (map != null) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromBitmap(markerIcon))
                    .visible(true);

            Marker marker = map.addMarker(markerOptions);
            // A zero or negative total distance leaves the marker untitled.
            if (rideSummaryViewModel.getTotalDistance() > 0)
                marker.setTitle(DistanceFormatter.format(rideSummaryViewModel.getTotalDistance(), false));

            marker.showInfoWindow();
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        lastLocation = location;
        updateLocationMarker(location);
    }

    @Override
    public void onStateChanged(NavigationStatus.NavigationState navigationState) {

    }

    /**
     * Needs both the ride and a ready map. If the map is not ready yet, the points are kept and
     * drawn once it is.
     */
    private void drawRoute(List<LatLng> points, final RideDetailsEntity ride) {
        // Each call creates a new task and overwrites routeTask. Any exception from creating or
        // starting it is printed and swallowed.
        try {
            if (ride != null && map != null) {
                routeTask = new RouteLoadTask(ride, map, points);
                routeTask.execute();
            } else if (map == null) {
                pendingRoutePoints = points;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment field rebuilt from scratch on each doInBackground that has points.
     */
    LatLngBounds.Builder boundsBuilder;

    /**
     * Takes a snapshot of the ride, map and points. onPreExecute clears the map on the UI thread.
     * doInBackground builds waypoint marker options, the route polyline and its bounds.
     * onPostExecute adds them all on the UI thread. Results are keyed 0..n-1 so that onPostExecute
     * can index them in order.
     */
    private class RouteLoadTask extends AsyncTask<Integer, Integer, HashMap<Integer, WaypointMarker>> {
        private RideDetailsEntity ride = null;
        private GoogleMap map = null;
        private List<LatLng> points = null;

        /**
         * Stays null when there are no points, which skips the camera move.
         */
        private LatLngBounds bounds = null;

        public RouteLoadTask(RideDetailsEntity ride, GoogleMap map, List<LatLng> points) {
            this.ride = ride;
            this.map = map;
            this.points = points;
        }

        @Override
        protected HashMap<Integer, WaypointMarker> doInBackground(Integer... params) {
            synchronized (this) {

                List<WaypointsEntity> waypoints = RideDetailsEntity.getWayPoints(ride);
                HashMap<Integer, WaypointMarker> waypointMarkers = null;
                // A ride with no waypoints returns null, and onPostExecute then leaves the
                // fragment's waypoint map untouched.
                if (waypoints != null && !waypoints.isEmpty()) {
                    waypointMarkers = new HashMap<>(waypoints.size());
                    // viaCount numbers via points from 1, and j gives keys only to waypoints that
                    // get a marker. For example, [via, lodging POI, POI in another category, via]
                    // yields key 0 labelled "1", key 1 with the hotel icon, and key 2 labelled
                    // "2".
                    int viaCount = 1;
                    int j = 0;
                    // Via points get numbered markers, places of interest get a category icon
                    for (int i = 0; i < waypoints.size(); i++) {
                        LatLng p = new LatLng(waypoints.get(i).getLatitude(), waypoints.get(i).getLongitude());

                        // Type checks come before category checks, so a waypoint with a via type
                        // always gets a number, even if it is also a POI.
                        if (waypoints.get(i).getTypes().contains("via_point") || waypoints.get(i).getTypes().contains("ROUTE_IDENTITY")) {
                            MarkerOptions marker = createLabeledMarker(p, waypoints.get(i), String.valueOf(viaCount++));
                            WaypointMarker waypointObj = new WaypointMarker(marker, waypoints.get(i));
                            waypointMarkers.put(j++, waypointObj);

                        } else if (waypoints.get(i).getTypes().contains("PLACES_OF_INTEREST")) {
                            WaypointMarker waypointmarker;
                            // Categories are tested in the order gas_station, restaurant, lodging,
                            // and the first match wins. A POI in none of them gets no marker.
                            if (waypoints.get(i).getCategories().contains("gas_station")) {
                                waypointmarker = new WaypointMarker(
                                        createWaypointMarker(p, waypoints.get(i), 0), waypoints.get(i));
                                waypointMarkers.put(j++, waypointmarker);
                            } else if (waypoints.get(i).getCategories().contains("restaurant")) {
                                waypointmarker = new WaypointMarker(
                                        createWaypointMarker(p, waypoints.get(i), 1), waypoints.get(i));
                                waypointMarkers.put(j++, waypointmarker);
                            } else if (waypoints.get(i).getCategories().contains("lodging")) {
                                waypointmarker = new WaypointMarker(
                                        createWaypointMarker(p, waypoints.get(i), 2), waypoints.get(i));
                                waypointMarkers.put(j++, waypointmarker);
                            }
                        }
                    }
                }

                if (points != null && !points.isEmpty()) {
                    int color = activity.getResources().getColor(R.color.dot_light_screen1);
                    // Width 5 and geodesic, so segments follow the earth's curve. Every point is
                    // added to both the line and the bounds.
                    routePolyline = new PolylineOptions().width(5.0F).color(color).geodesic(true);
                    boundsBuilder = new LatLngBounds.Builder();
                    for (int i = 0; i < points.size(); i++) {
                        LatLng point = points.get(i);
                        routePolyline.add(point);
                        boundsBuilder.include(point);
                    }
                    bounds = boundsBuilder.build();
                }

                Logger.logInfo(logTag, "doInBackground");

                return waypointMarkers;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (map != null) {
                map.clear();
            }
            // Shown here and hidden in onPostExecute.
            routeProgressBar.setVisibility(View.VISIBLE);

            Logger.logInfo(logTag, "onPreExecute");
        }

        @Override
        protected void onPostExecute(HashMap<Integer, WaypointMarker> waypointMarkers) {
            super.onPostExecute(waypointMarkers);
            if (map != null) {
                if (routePolyline != null) {
                    map.addPolyline(routePolyline);
                }

                if (bounds != null) {
                    // This overload takes width, height and padding, so it fits a 500x500 pixel
                    // box with 5 pixels of padding and does not depend on the map's laid-out size.
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 500, 500, 5));
                }

                addSourceMarker(rideSummaryViewModel.getStartLatLng(ride));
                addDestinationMarker(rideSummaryViewModel.getEndLatLng(ride));

                if (waypointMarkers != null) {
                    // Rebuilt from the real Marker objects that the map returns, since
                    // onMarkerClick matches on those and not on the options.
                    RideProgressRouteFragment.this.waypointMarkers.clear();
                    for (int i = 0; i < waypointMarkers.size(); i++) {
                        Marker marker = map.addMarker(waypointMarkers.get(i).getMarker());
                        RideProgressRouteFragment.this.waypointMarkers.put(marker, waypointMarkers.get(i).getWaypoint());
                    }
                }
            }

            // Set even when the map was null, so later map-ready or empty-route handling no longer
            // recentres the camera on its own.
            cameraPositioned = true;
            routeProgressBar.setVisibility(View.GONE);
            Logger.logInfo(logTag, "onPostExecute");
        }
    }

    /**
     * reset and clearAnimation let the slide restart each time the sheet is reopened.
     */
    private void slideUp(View view) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        animation.reset();
        view.clearAnimation();
        view.startAnimation(animation);
    }

    /**
     * Types are 0 hospital, 1 fuel and 2 police. The chosen tab gets its selected or unselected
     * icon and text colour, and its selector bar is shown or hidden. Each other selector is hidden
     * only if its toggle is unchecked, so the visible bars match the checked toggles. Any other
     * type does nothing.
     */
    private void updatePoiSelection(int type, boolean isChecked) {
        switch (type) {

            // Hospital POI
            case 0:

                if (isChecked) {
                    hospitalToggle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hospital_actionbar_selected, 0, 0);
                    hospitalToggle.setTextColor(Color.parseColor("#FF4B00"));
                    hospitalSelector.setVisibility(View.VISIBLE);
                    if (!fuelToggle.isChecked()) {
                        fuelSelector.setVisibility(View.GONE);
                    }
                    if (!policeToggle.isChecked()) {
                        policeSelector.setVisibility(View.GONE);
                    }
                } else {
                    hospitalToggle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hospital_actionbar_unselected, 0, 0);
                    hospitalToggle.setTextColor(Color.parseColor("#FFFFFF"));
                    hospitalSelector.setVisibility(View.GONE);
                    if (!fuelToggle.isChecked()) {
                        fuelSelector.setVisibility(View.GONE);
                    }
                    if (!policeToggle.isChecked()) {
                        policeSelector.setVisibility(View.GONE);
                    }
                }

                break;

            // POI Fuel Station
            case 1:
                if (isChecked) {
                    fuelToggle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fuel_pump_action_bar_selected, 0, 0);
                    fuelToggle.setTextColor(Color.parseColor("#FF4B00"));
                    if (!hospitalToggle.isChecked()) {
                        hospitalSelector.setVisibility(View.GONE);
                    }
                    fuelSelector.setVisibility(View.VISIBLE);
                    if (!policeToggle.isChecked()) {
                        policeSelector.setVisibility(View.GONE);
                    }

                } else {
                    fuelToggle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fuel_pump_actionbar_unselected, 0, 0);
                    fuelToggle.setTextColor(Color.parseColor("#FFFFFF"));
                    if (!hospitalToggle.isChecked()) {
                        hospitalSelector.setVisibility(View.GONE);
                    }
                    fuelSelector.setVisibility(View.GONE);
                    if (!policeToggle.isChecked()) {
                        policeSelector.setVisibility(View.GONE);
                    }
                }
                break;

            // POI Police Stations
            case 2:
                if (isChecked) {
                    policeToggle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.police_station_actionbar_selected, 0, 0);
                    policeToggle.setTextColor(Color.parseColor("#FF4B00"));

                    if (!hospitalToggle.isChecked()) {
                        hospitalSelector.setVisibility(View.GONE);
                    }
                    if (!fuelToggle.isChecked()) {
                        fuelSelector.setVisibility(View.GONE);
                    }
                    policeSelector.setVisibility(View.VISIBLE);
                } else {
                    policeToggle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.police_station_actionbar_unselected, 0, 0);
                    policeToggle.setTextColor(Color.parseColor("#FFFFFF"));

                    if (!hospitalToggle.isChecked()) {
                        hospitalSelector.setVisibility(View.GONE);
                    }
                    if (!fuelToggle.isChecked()) {
                        fuelSelector.setVisibility(View.GONE);
                    }
                    policeSelector.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Fills the bottom sheet from a Place. A null or zero rating shows the no-rating text instead
     * of the bar. The phone and address are written only when non-empty, so an empty value leaves
     * whatever text was there before.
     */
    private void showPlaceDetails(Place place) {
        if (place.getName() != null) {
            poiTitleText.setText(place.getName().toString());
        }
        if (place.getRating() != null && place.getRating() != 0) {
            noRatingText.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(place.getRating().floatValue());
        } else {
            noRatingText.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        }

        String contactname = place.getPhoneNumber() != null ? place.getPhoneNumber().toString() : null;
        if (contactname != null && !contactname.isEmpty()) {
            contactText.setText(contactname);
        }
        String addressname = place.getAddress() != null ? place.getAddress().toString() : null;
        // With an address, the address icon is shown, the contact icon is hidden, and the address
        // goes into timeText.
        if (addressname != null && !addressname.isEmpty()) {
            addressIcon.setVisibility(View.VISIBLE);
            contactIcon.setVisibility(View.GONE);
            timeText.setText(addressname);
        }
    }

    /**
     * Types are 0 petrol, 1 restaurant, 2 hotel and 3 generic waypoint. Any other type leaves the
     * icon null. The route task only passes 0 to 2.
     */
    private MarkerOptions createWaypointMarker(LatLng position, WaypointsEntity waypoint, int type) {
        BitmapDescriptor icon = null;
        switch (type) {

            case 0:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_petrol);
                break;

            case 1:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_restro);
                break;

            case 2:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.hotel_marker);
                break;

            case 3:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_way_point);
                break;

            default:
                break;

        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(position.latitude, position.longitude));
        markerOptions.title(waypoint.getName());
        markerOptions.icon(icon);

        return markerOptions;
    }

    /**
     * Pairs marker options, built off the UI thread, with their waypoint, so onPostExecute can map
     * each added Marker back to its entity.
     */
    private class WaypointMarker {
        private MarkerOptions marker;
        private WaypointsEntity waypoint;

        public WaypointMarker(MarkerOptions marker, WaypointsEntity waypoint) {
            this.marker = marker;
            this.waypoint = waypoint;
        }

        public MarkerOptions getMarker() {
            return marker;
        }

        public WaypointsEntity getWaypoint() {
            return waypoint;
        }
    }
}
