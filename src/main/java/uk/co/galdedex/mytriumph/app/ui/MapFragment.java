/*
 * Hosts a Google map in a child SupportMapFragment and adds ride-planning drawing, live location
 * and a what3words grid on top of it. Once fine location permission is held, initMapFragment
 * creates the map fragment and binds the views, and onMapReady then stores the GoogleMap, wires
 * the camera, click and cluster listeners, and hides the loader, so the drawing methods need the
 * map to be ready first. Fused location results pass through locationCallback into lastLatLng and
 * the optional LocationListener2; the recenter button either moves there or runs the settings
 * check that starts updates. The map type comes from the shared BikeConstants index, which the
 * three type buttons write and applyMapType reads. In w3w mode, camera moves redraw grid lines,
 * the selected square and a marker through updateW3wGrid, and the host hears of mode changes
 * through RideModeListener.
 */
package uk.co.galdedex.mytriumph.app.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.what3words.javasdk.BoundingBox;
import com.what3words.javasdk.Coordinates;
import com.what3words.javasdk.GridLine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.adapters.CustomInfoWindowAdapter;
import uk.co.galdedex.mytriumph.app.dto.ride.RideValueSink;
import uk.co.galdedex.mytriumph.app.ui.plan_ride.PlanRideActivity;
import uk.co.galdedex.mytriumph.app.ui.plan_ride.PlanRideInitialFragment;
import uk.co.galdedex.mytriumph.app.ui.plan_ride.RideDetailsHolder;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.ui.plan_ride.RideMapMarker;
import uk.co.galdedex.mytriumph.app.ui.settings.ProfileViewModel;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.ride.GeoPoint;
import uk.co.galdedex.mytriumph.ride.RouteInfo;
import uk.co.galdedex.mytriumph.settings.BikeConstants;

/**
 * Serves as the getMapAsync callback, and onMapReady and drawPolylines register it as the map's
 * click and polyline-click listener.
 */
public class MapFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnPolylineClickListener {

    /**
     * Read by the grid, square, marker, camera and map-type listeners. Changing it through
     * toggleW3wMode or enableW3wMode also notifies the host; writing the field directly does not.
     */
    public boolean w3wMode = false;

    private LocationListener2 locationListener;
    private RideModeListener rideModeListener;
    /**
     * Created in onMapReady only if clusteringEnabled is already true at that moment.
     * addClusterItem and refreshClusters use it without a null check, so clustering must be
     * switched on before the map becomes ready.
     */
    private c.c.c.a.h.c_2<RideMapMarker> clusterManager;
    private FusedLocationProviderClient locationClient;
    /**
     * Last availability the fused provider reported. Together with lastLatLng it decides whether
     * recentering can move the camera or must first run the settings check.
     */
    private boolean locationAvailable;
    /**
     * Most recent fix, from location results or setCurrentLocation. It stays null until the first
     * one arrives.
     */
    private LatLng lastLatLng;
    public static boolean routeResponseReceived;
    /**
     * Created once, by initMapFragment. The watermark and compass helpers search its view, so they
     * only work after that view exists.
     */
    private SupportMapFragment supportMapFragment;
    private View rootView;
    private GoogleMap googleMap;
    private LoadingDialog loadingDialog;
    /**
     * Polyline style fields are filled by initMapResources. Before that call they hold their
     * defaults, so the width is zero.
     */
    private int polylineColor;
    private float polylineWidth;
    private boolean polylineGeodesic;
    private boolean clusteringEnabled;
    /**
     * 0.5 on both axes centres the start and numbered route icons on their points.
     */
    public float markerAnchor;
    private Bitmap sourceIcon, destinationIcon;
    private ProfileViewModel profileViewModel;
    private ImageView recenterButton;
    /**
     * Zoom used by animateCameraTo. initMapResources sets it to 1, and moveToLastLocation raises
     * it to 15, so every animateCameraTo call after a recenter also uses 15.
     */
    public float zoomLevel;
    private ImageView defaultMapImage,satelliteMapImage,terrainMapImage,w3wMarkerIcon,defaultMapIcon,w3wButton;
    private RelativeLayout mapTypeLayout;
    private LinearLayout defaultMapLayout, satelliteLayout, terrainLayout;
    /**
     * Alternative routes in draw order. Each list index equals the Integer tag on its polyline,
     * which onPolylineClick relies on.
     */
    private List<Polyline> polylines;
    private PolylineSelectListener polylineSelectListener;
    private View adjustRecenterView;
    private List<RideValueSink> rideValues;
    private MapCallbacks mapCallbacks;
    /**
     * The selected w3w square and the two grid polylines are redrawn by updateW3wGrid and
     * recoloured by the map-type listeners.
     */
    private Polygon gridPolygon;
    private Polyline horizontalGridLines, verticalGridLines;
    private Marker w3wMarker;

    /**
     * EasyPermissions calls this again once request code 100 is granted, so the body may run more
     * than once. The null check stops a second map fragment from being made, while the view
     * lookups just repeat.
     */
    @AfterPermissionGranted(100)
    private void initMapFragment() {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (supportMapFragment == null) {
                supportMapFragment = SupportMapFragment.newInstance();
                supportMapFragment.getMapAsync(this);

                // The loader stays up until onMapReady hides it.
                loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.showLoader(true);
                // The map goes into the R.id.map container through the child manager, so it
                // follows this fragment's lifecycle.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.map, supportMapFragment);
                transaction.commit();
            }
            recenterButton = rootView.findViewById(R.id.iv_recenter);
            satelliteMapImage = rootView.findViewById(R.id.img_satellite);
            defaultMapIcon = rootView.findViewById(R.id.img_default_map);
            mapTypeLayout = rootView.findViewById(R.id.rel_lay_map_type);
            defaultMapLayout = rootView.findViewById(R.id.lay_liner_default);
            satelliteLayout = rootView.findViewById(R.id.lay_linear_satellite);
            terrainLayout = rootView.findViewById(R.id.lay_linear_terrain);
            defaultMapImage = rootView.findViewById(R.id.iv_map_default);
            // This overwrites the value from the img_satellite lookup above, so the field ends up
            // holding iv_map_satellite, which updateMapTypeSelection highlights.
            satelliteMapImage = rootView.findViewById(R.id.iv_map_satellite);
            w3wButton = rootView.findViewById(R.id.img_w3w_btn);
            terrainMapImage = rootView.findViewById(R.id.iv_map_terrain);
            w3wMarkerIcon = rootView.findViewById(R.id.iv_what3words_marker);
            // Set only when permission is held. requestLocationUpdates and fetchLastLocation check
            // permission before using it.
            locationClient = new FusedLocationProviderClient(getActivity());

            profileViewModel = new ProfileViewModel(getActivity().getApplication());
            profileViewModel.getProfile();
            adjustRecenterView = rootView.findViewById(R.id.view_adjust_recenter);
            RelativeLayout ride_main = rootView.findViewById(R.id.lyt_container);

            // Makes the button icon match the current w3wMode.
            updateW3wButton();
        } else {
            // Without permission, no map fragment is made and the views and locationClient stay
            // null, so onMapReady and the button wiring wait until the grant triggers this method
            // again.
            EasyPermissions.requestPermissions(this, getString(R.string.str_app_requires_location_access_pop_up_text),100, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Receives fused location updates once requestLocationUpdates registers it. onDestroyView
     * unregisters it.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
            Logger.logInfo("MapFragment", "" + locationAvailability.isLocationAvailable());

            // Stored for recenterClickListener and moveToLastLocation.
            locationAvailable = locationAvailability.isLocationAvailable();
            if (locationAvailable) {
                recenterButton.setImageResource(R.drawable.ic_btn_nav_pinpoint);
            } else {
                recenterButton.setImageResource(R.drawable.ic_btn_nav_pinpoint);
            }
        }
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Guards against a null result before iterating.
            if (locationResult == null) {
                return;
            }
            // Each fix in a batch overwrites lastLatLng and is forwarded, so after a batch of
            // three fixes the field holds the third.
            for (Location location : locationResult.getLocations()) {
                lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (locationListener != null) {
                    locationListener.onLocationChanged(location);
                }
            }
        }
    };

    /**
     * When a fix is known and the provider reports availability, the camera jumps there. Otherwise
     * the settings check runs, and if it succeeds it starts updates, so a later tap can recenter.
     */
    OnClickListener recenterClickListener = v -> {
        if (lastLatLng != null && locationAvailable) {
            moveToLastLocation();
        } else {
            checkLocationSettings();
        }
    };

    /**
     * Shows or hides the type panel and refreshes which thumbnail is highlighted. It is bound to
     * the collapsed map icon in onMapReady.
     */
    OnClickListener mapTypeToggleListener = v -> {
       updateMapTypeLayoutVisibility();
      updateMapTypeSelection();
      mapTypeLayout.setClickable(true);
    };

    /**
     * Tapping the type that is already selected (index 0) only toggles the panel. Any other
     * current type writes 0 to the shared BikeConstants index, switches to the normal map and
     * updates the highlights. In w3w mode, existing grid lines and the square are recoloured grey;
     * the square then takes the grey resource instead of the black stroke that drawW3wSquare gives
     * it.
     */
    OnClickListener defaultMapClickListener = v -> {
        if (BikeConstants.getCurrentIndex() == 0) {
            toggleMapTypeLayout();
        } else {
            BikeConstants.setCurrentIndex(0);
            applyMapType();
            updateMapTypeSelection();
        }
        if(w3wMode)
        {
            if (gridPolygon != null) {
                if (horizontalGridLines != null && verticalGridLines != null) { // Check if the lines exist
                    gridPolygon.setStrokeColor(getResources().getColor(R.color.bg_grid_grey, null));
                    horizontalGridLines.setColor(getResources().getColor(R.color.bg_grid_grey, null));
                    verticalGridLines.setColor(getResources().getColor(R.color.bg_grid_grey, null));
                }
            }
        }
    };

    /**
     * Index 1 selects the hybrid map. The grid and square turn white so they stand out on imagery,
     * matching the colours updateW3wGrid picks for index 1.
     */
    OnClickListener satelliteClickListener = v -> {
        if (BikeConstants.getCurrentIndex() == 1) {
            toggleMapTypeLayout();
        } else {
            BikeConstants.setCurrentIndex(1);
            applyMapType();
            updateMapTypeSelection();
        }
        if(w3wMode)
        {
            if (gridPolygon != null) {
                if (horizontalGridLines != null && verticalGridLines != null) { // Check if the lines exist
                    gridPolygon.setStrokeColor(getResources().getColor(R.color.bg_grid_white, null));
                    horizontalGridLines.setColor(getResources().getColor(R.color.bg_grid_white, null));
                    verticalGridLines.setColor(getResources().getColor(R.color.bg_grid_white, null));
                }
            }
        }
    };

    /**
     * Index 2 selects terrain, with the same grey grid as the default type.
     */
    OnClickListener terrainClickListener = v -> {
        if (BikeConstants.getCurrentIndex() == 2) {
            toggleMapTypeLayout();
        } else {
            BikeConstants.setCurrentIndex(2);
            applyMapType();
            updateMapTypeSelection();
        }
        if(w3wMode)
        {
            if (gridPolygon != null) {
                if (horizontalGridLines != null && verticalGridLines != null) { // Check if the lines exist
                    gridPolygon.setStrokeColor(getResources().getColor(R.color.bg_grid_grey, null));
                    horizontalGridLines.setColor(getResources().getColor(R.color.bg_grid_grey, null));
                    verticalGridLines.setColor(getResources().getColor(R.color.bg_grid_grey, null));
                }
            }
        }
    };

    OnClickListener w3wClickListener = v -> toggleW3wMode();

    /**
     * Removes both grid lines from the map. Unlike removeGridPolygon, it leaves the fields
     * pointing at the removed objects, which updateW3wGrid replaces when it draws again.
     */
    private void removeGridPolylines() {
        if (horizontalGridLines != null) {
            horizontalGridLines.remove();
        }
        if (verticalGridLines != null) {
            verticalGridLines.remove();
        }
    }

    private void removeGridPolygon() {
        if (gridPolygon != null) {
            // Setting the field to null is what lets drawW3wSquare's null check pass, so a fresh
            // square can be drawn.
            gridPolygon.remove();
            gridPolygon = null;
        }
    }

    /**
     * Fills the style and icon fields read by the drawing methods. Until it runs the icons are
     * null and the width is zero. initMap calls it together with initRideValues.
     */
    public void initMapResources() {
        polylineColor = getActivity().getColor(R.color.ic_achiv_fill_color);
        polylineWidth = AppUtils.scaleByDensity(5f, getContext());
        polylineGeodesic = true;
        markerAnchor = 0.5f;
        sourceIcon = AppUtils.drawableToBitmap(getContext(), R.drawable.ic_source_map);
        destinationIcon = AppUtils.drawableToBitmap(getContext(), R.drawable.ic_destination_map);
        Bitmap bikeIcon = getBitmapFromResource(getActivity(), R.drawable.ic_marker_bike);
        zoomLevel = 1f;
    }

    /**
     * Highlights the thumbnail of the current BikeConstants index. Any index other than 0, 1 or 2
     * leaves the backgrounds unchanged.
     */
    private void updateMapTypeSelection() {
        if(BikeConstants.getCurrentIndex() == 0)
        {
            defaultMapImage.setBackground(getResources().getDrawable(R.drawable.bg_map_selected));
            satelliteMapImage.setBackground(getResources().getDrawable(R.drawable.bg_map_not_selected));
            terrainMapImage.setBackground(getResources().getDrawable(R.drawable.bg_map_not_selected));
        }
        else if(BikeConstants.getCurrentIndex() == 1)
        {
            satelliteMapImage.setBackground(getResources().getDrawable(R.drawable.bg_map_selected));
            defaultMapImage.setBackground(getResources().getDrawable(R.drawable.bg_map_not_selected));
            terrainMapImage.setBackground(getResources().getDrawable(R.drawable.bg_map_not_selected));
        }
        else if(BikeConstants.getCurrentIndex() == 2)
        {
            terrainMapImage.setBackground(getResources().getDrawable(R.drawable.bg_map_selected));
            defaultMapImage.setBackground(getResources().getDrawable(R.drawable.bg_map_not_selected));
            satelliteMapImage.setBackground(getResources().getDrawable(R.drawable.bg_map_not_selected));
        }
    }

    /**
     * Needs at least one drawn route, since get(0) throws on an empty list. The first route takes
     * the selected colour while the rest keep polylineColor.
     */
    private void highlightFirstRoute() {
        polylines.get(0).setColor(getResources().getColor(R.color.bg_rp_polyline));
    }

    /**
     * Maps the shared index to a map type: 0 normal, 1 hybrid, 2 terrain. Other values leave the
     * type as it is. googleMap must be set, which onResume checks but the type listeners and
     * onBackPressed2 assume.
     */
    private void applyMapType() {
         if(BikeConstants.getCurrentIndex() == 0)
        {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        else if(BikeConstants.getCurrentIndex() == 1)
        {
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
        else if(BikeConstants.getCurrentIndex() == 2)
        {
            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }
    }

    /**
     * The panel and the collapsed map icon always show opposite states. A null panel, as when
     * permission was never granted, does nothing.
     */
    private void updateMapTypeLayoutVisibility() {
        if (mapTypeLayout != null) {
            if (mapTypeLayout.getVisibility() == View.VISIBLE) {
                mapTypeLayout.setVisibility(View.INVISIBLE);
                defaultMapIcon.setVisibility(View.VISIBLE);
            } else {
                mapTypeLayout.setVisibility(View.VISIBLE);
                defaultMapIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateW3wButton() {
        if (w3wMode) {
            w3wButton.setImageResource(R.drawable.w3w_red);
        } else {
            w3wButton.setImageResource(R.drawable.w3w_white);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initMapFragment, because that method finds its views in it.
        rootView = inflater.inflate(R.layout.map_fragment, container, false);
        initMapFragment();
        return rootView;
    }

    @Override
    public void onDestroy() {
        Logger.logInfo("onDestroy", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stops updates so locationCallback no longer touches recenterButton after the view is
        // gone.
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroyView();
        Logger.logInfo("onDestroyView", "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.logInfo("onDetach", "onDetach");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map type is reapplied on resume because the BikeConstants index is shared and may
        // have changed while this screen was away.
        if (googleMap != null) {
            applyMapType();
        }

    }

    /* Location callbacks */
    public void requestLocationUpdates() {
        // A 1 ms interval at high accuracy asks the provider to deliver fixes as fast as it can.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(1L);
        locationRequest.setFastestInterval(1L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Returns without requesting anything unless fine or coarse location compares as granted.
        if (a.h.e.a_2.a(Objects.requireNonNull(getActivity()), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && a.h.e.a_2.a(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Results are delivered on the calling thread's looper, so call this from a thread that
        // has one, such as the main thread.
        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());                      //A callback for location changes fired by the FLP.
    }

    /**
     * Receives every fix from locationCallback and from fetchLastLocation. Only one listener is
     * held at a time.
     */
    public interface LocationListener2 {
        void onLocationChanged(Location location);
    }

    public void clearLocationListener() {
        locationListener = null;
    }

    public void setLocationListener(LocationListener2 locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Told the new w3w flag by toggleW3wMode and enableW3wMode.
     */
    public interface RideModeListener{
        void onMapModeChanged(boolean w3wMode);
    }

    /* End Location callbacks */

    public void toggleW3wMode() {
        // Only two host types are handled. A PlanRideInitialFragment is only notified, while a
        // PlanRideActivity also gets the button and grid redrawn before the notice. With any other
        // listener, or none, the flag flips and nothing else happens.
        w3wMode = !w3wMode;

        if (rideModeListener instanceof PlanRideInitialFragment) {
            if (rideModeListener != null) {
                rideModeListener.onMapModeChanged(w3wMode);
            }
        } else if (rideModeListener instanceof PlanRideActivity) {
            updateW3wButton();
            updateW3wGrid(true);

            if (rideModeListener != null) {
                rideModeListener.onMapModeChanged(w3wMode);
            }
        }
    }

    /**
     * Same dispatch as toggleW3wMode, but the flag is forced on, so calling it twice notifies the
     * host twice.
     */
    public void enableW3wMode() {
        w3wMode = true;

        if (rideModeListener instanceof PlanRideInitialFragment) {
            if (rideModeListener != null) {
                rideModeListener.onMapModeChanged(w3wMode);
            }
        } else if (rideModeListener instanceof PlanRideActivity) {
            updateW3wButton();
            updateW3wGrid(true);

            if (rideModeListener != null) {
                rideModeListener.onMapModeChanged(w3wMode);
            }
        }
    }

    /**
     * Replaces the adapter for every marker on the map, not just the tapped one.
     */
    private void setInfoWindowAdapter(boolean selectMarker) {
        CustomInfoWindowAdapter infoWindowAdapter = new CustomInfoWindowAdapter(getActivity(), selectMarker);
        googleMap.setInfoWindowAdapter(infoWindowAdapter);
    }

    /**
     * Adds the destination marker with the map's default anchor, unlike addStartMarker. It does
     * nothing while either argument or the map is missing.
     */
    public void addDestinationMarker(LatLng latLng) {
        if (latLng != null && this.googleMap != null) {
            MarkerOptions destinationMarkerOptions = new MarkerOptions();
            destinationMarkerOptions.position(latLng);
            destinationMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(destinationIcon));
            googleMap.addMarker(destinationMarkerOptions);

            // The content description belongs to the whole map, so each start or destination
            // marker call overwrites the previous hint.
            googleMap.setContentDescription(getString(R.string.str_choose_destination_hint));
        }
    }

    /**
     * The host is told when the map is ready, when a cluster item is tapped, and when the camera
     * settles in w3w mode.
     */
    public interface MapCallbacks{
        void onMapInitialised();
        void onMarkerSelected(RideMapMarker marker);
        void onCameraIdle();
    }

    public void setMapCallbacks(MapCallbacks mapCallbacks) {
        this.mapCallbacks = mapCallbacks;
    }

    /**
     * Jumps without animation to the point at the current zoomLevel field, so the zoom depends on
     * earlier calls.
     */
    public void animateCameraTo(LatLng latLng) {
        if (googleMap != null && latLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        }
    }

    public void onLatLngSelected(LatLng latLng) {
    }

    /**
     * true hides the view (GONE) and false shows it.
     */
    public void setAdjustRecenterVisible(boolean visible) {
        if (adjustRecenterView != null) {
            if (visible) {
                adjustRecenterView.setVisibility(View.GONE);
            } else {
                adjustRecenterView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void toggleMapTypeLayout() {
        updateMapTypeLayoutVisibility();
    }

    /**
     * Gives a one-shot cached fix, forwarded only when it is not null. Unlike locationCallback, it
     * leaves lastLatLng untouched. The success listener is scoped to the activity.
     */
    public void fetchLastLocation() {
        if (a.h.e.a_2.a(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && a.h.e.a_2.a(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationClient.getLastLocation().addOnSuccessListener(this.getActivity(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    if (locationListener != null) {
                        locationListener.onLocationChanged(location);
                    }
                }
            }
        });
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker-click handling whenever this fragment is
        // the registered marker listener.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the map collapses the type panel. This needs the views bound by
        // initMapFragment.
        mapTypeLayout.setVisibility(View.INVISIBLE);
        defaultMapIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the w3w marker's position. With no marker it falls back to latitude and longitude 0.0,
     * so callers cannot tell that fallback from a real point there.
     */
    public Coordinates getCurrentCoordinates() {
        if (w3wMarker != null && w3wMarker.getPosition()!=null) {
            return new Coordinates(w3wMarker.getPosition().latitude, w3wMarker.getPosition().longitude);
        } else {
            return new Coordinates(0.0, 0.0);
        }
    }



    public void removeW3wMarker() {
        if (w3wMarker != null) {
            w3wMarker.remove();
            // Also hides the overlay icon that addW3wMarker shows in place of a hidden marker.
            w3wMarkerIcon.setVisibility(View.GONE);
            w3wMarker = null;
        }
    }

    /* Cluster Utils */
    public void addClusterItem(RideMapMarker mapMarker) {
        // Needs clusterManager, which only exists if clustering was enabled before onMapReady.
        // Items appear after refreshClusters.
        clusterManager.addItem(mapMarker);
    }

    public void moveToLastLocation() {
        // Does nothing until a fix exists and the provider reports availability. The zoom it sets
        // stays in zoomLevel for later moves.
        if (lastLatLng != null && locationAvailable) {
            zoomLevel = 15f;
            animateCameraTo(lastLatLng);
        }
    }

    public void refreshClusters() {
        clusterManager.cluster();
    }

    /**
     * Removes every marker, polyline and polygon on the map, including routes, endpoints, cluster
     * markers and the w3w grid and marker.
     */
    public void clearMap() {
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    /**
     * Must run before addRouteItem, which appends to this list.
     */
    public void initRideValues() {
        rideValues = new ArrayList<>();
    }

    /* Draw route utils */
    public void drawRoute(List<LatLng> routePoints) {
        // Draws one route in the selected colour. It is not added to polylines, so clearRoutes and
        // onPolylineClick ignore it.
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(polylineWidth);
        polylineOptions.color(getResources().getColor(R.color.bg_rp_polyline));
        polylineOptions.geodesic(polylineGeodesic);
        for (int i = 0; i < routePoints.size(); i++) {
            polylineOptions.add(routePoints.get(i));
        }
        googleMap.addPolyline(polylineOptions);
        // routePoints needs at least one point. For three points, the start marker goes on index
        // 0, the destination on index 2, and the camera fits all three.
        addRouteMarkers(routePoints.get(0), routePoints.get(routePoints.size() - 1),routePoints);
    }

    public void setClusteringEnabled(boolean clusteringEnabled) {
        this.clusteringEnabled = clusteringEnabled;
    }

    /**
     * Bitmap drawables are decoded from the resource directly, and vector drawables are rendered
     * onto a canvas. Any other drawable type throws IllegalArgumentException.
     */
    public static Bitmap getBitmapFromResource(Context context, int drawableResId) {
        Drawable mapDrawable = a.h.e.a_2.c(context, drawableResId);
        Bitmap icon;
        if (mapDrawable instanceof BitmapDrawable) {
            icon = BitmapFactory.decodeResource(context.getResources(), drawableResId);
        } else if(mapDrawable instanceof VectorDrawable) {
            icon = vectorToBitmap((VectorDrawable) mapDrawable);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }

        return icon;
    }

    @TargetApi(21)
    private static Bitmap vectorToBitmap(VectorDrawable vectorDrawable) {
        // The bitmap takes the vector's intrinsic size. createBitmap throws if either size is zero
        // or less.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Bounds covering the whole canvas make the vector fill the bitmap exactly.
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return bitmap;
    }

    /**
     * Asks whether device settings allow high-accuracy updates. On success updates start directly;
     * otherwise the system prompt is shown where it can be. A new client is built on each call.
     */
    public void checkLocationSettings() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getContext());
        builder.addApi((Api) LocationServices.API);
        GoogleApiClient client = builder.build();
        client.connect();

        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(1L);
        mLocationRequest.setFastestInterval(1L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder locationRequestBuilder = new LocationSettingsRequest.Builder();
        locationRequestBuilder.addLocationRequest(mLocationRequest);
        locationRequestBuilder.setAlwaysShow(true);

        LocationServices.SettingsApi.checkLocationSettings(client, locationRequestBuilder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();

                switch (status.getStatusCode()) {
                    // Settings already allow it, so updates start at once.
                    case LocationSettingsStatusCodes.SUCCESS:
                        Logger.logVerbose("MapFragment", "All location settings are satisfied.");
                        requestLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Logger.logVerbose("MapFragment", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            // Opens the system prompt. Its result goes back to the activity under
                            // request code 14.
                            status.startResolutionForResult(getActivity(), 14);
                        } catch (IntentSender.SendIntentException e) {
                            Logger.logVerbose("MapFragment", "PendingIntent unable to execute request.");
                        }
                        break;
                    // Nothing more is done here, so the location stays unknown and the recenter
                    // button keeps falling back to this check.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Logger.logVerbose("MapFragment", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    /**
     * The start marker is centred on its point through markerAnchor. It does nothing while either
     * argument or the map is missing.
     */
    public void addStartMarker(LatLng latLng) {
        if (latLng != null && googleMap != null) {
            MarkerOptions startMarkerOptions = new MarkerOptions();
            startMarkerOptions.position(latLng);
            startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(sourceIcon));
            Marker startMarker = googleMap.addMarker(startMarkerOptions);
            startMarker.setAnchor(markerAnchor, markerAnchor);

            googleMap.setContentDescription(getString(R.string.str_choose_starting_point_hint));
        }
    }

    /**
     * Does nothing without clustering. With refresh true, the now empty set is reclustered so its
     * markers leave the map.
     */
    public void clearClusters(boolean refresh) {
        if(clusterManager != null)
        {
            clusterManager.clearItems();
            if(refresh)
            {
                refreshClusters();
            }
        }

    }

    /**
     * Looks up the map's watermark view by its tag and sets all four margins. The map fragment's
     * view must exist, and the view's params must be RelativeLayout params for the cast.
     */
    public void setWatermarkMargins(int left, int top, int right, int bottom){
        View watermark = supportMapFragment.getView().findViewWithTag("GoogleWatermark");
        RelativeLayout.LayoutParams watermarkLayoutParams = (RelativeLayout.LayoutParams) watermark.getLayoutParams();
        watermarkLayoutParams.leftMargin = left;
        watermarkLayoutParams.topMargin = top;
        watermarkLayoutParams.rightMargin = right;
        watermarkLayoutParams.bottomMargin = bottom;
        watermark.setLayoutParams(watermarkLayoutParams);
    }

    /**
     * Edits the compass's current params in place. It pins the compass to top and end, and passing
     * 0 clears the start and bottom rules.
     */
    public void setCompassTopEnd(int topMargin, int endMargin){
        View compass = supportMapFragment.getView().findViewWithTag("GoogleMapCompass");
        RelativeLayout.LayoutParams compassLayoutParams = (RelativeLayout.LayoutParams) compass.getLayoutParams();
        compassLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        compassLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        compassLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
        compassLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        compassLayoutParams.topMargin = topMargin;
        compassLayoutParams.setMarginEnd(endMargin);
    }

    /**
     * Any margin of zero or less leaves that margin unchanged. For example, (40, 0, 0, 16) sets
     * top 40 and end 16 and keeps the existing bottom and start values.
     */
    public void setCompassMargins(int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        // Get the view
        View compass = supportMapFragment.getView().findViewWithTag("GoogleMapCompass");

        // Get the layout params of the compass and downcast to RelativeLayout
        RelativeLayout.LayoutParams compassLayoutParams = (RelativeLayout.LayoutParams) compass.getLayoutParams();

        // Pin the compass to the top end and clear the start and bottom rules
        compassLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        compassLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        compassLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
        compassLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

        // Now set the margins
        if (topMargin > 0) {
            compassLayoutParams.topMargin = topMargin;
        }
        if (bottomMargin > 0) {
            compassLayoutParams.bottomMargin = bottomMargin;
        }
        if (leftMargin > 0) {
            compassLayoutParams.setMarginStart(leftMargin);
        }
        if (rightMargin > 0) {
            compassLayoutParams.setMarginEnd(rightMargin);
        }

        // Set the new layout params
        compass.setLayoutParams(compassLayoutParams);
    }

    /**
     * Plain arithmetic mean of latitudes and longitudes. For example, (0, 0) and (2, 4) average to
     * (1, 2).
     */
    private LatLng averageLatLng(List<LatLng> polygonLatLngs) {
        double[] totals = new double[]{0, 0};
        for (int i = 0; i < polygonLatLngs.size(); i++) {
            totals[0] += polygonLatLngs.get(i).latitude;
            totals[1] += polygonLatLngs.get(i).longitude;
        }
        totals[0] = totals[0] / polygonLatLngs.size();
        totals[1] = totals[1] / polygonLatLngs.size();
        return new LatLng(totals[0], totals[1]);
    }

    /**
     * Draws each alternative route from the map, reading keys 0 through size-1 in order, then adds
     * endpoints and redraws the w3w grid. Any exception in the loop is printed and skipped, so the
     * markers and grid are still drawn after a partial draw.
     */
    public void drawPolylines(Map<Integer, List<LatLng>> polylineOptions, List<LatLng> routePoints) {
        polylines = new ArrayList<>();

        try {
            for (int i = 0; i < polylineOptions.size(); i++) {
                PolylineOptions options = new PolylineOptions();
                options.width(polylineWidth);
                options.color(polylineColor);
                options.geodesic(polylineGeodesic);
                options.addAll(polylineOptions.get(i));
                Polyline polyline = googleMap.addPolyline(options);
                if (i == 0) {
                    // Route 0 gets a z-index equal to the route count and the others their own
                    // index. With three routes that gives 3, 1 and 2, so route 0 sits on top.
                    polyline.setZIndex(polylineOptions.size());
                } else {
                    polyline.setZIndex(i);
                }
                // The Integer tag is the route index that onPolylineClick casts back and compares.
                polyline.setTag(Integer.valueOf(i));
                polylines.add(polyline);
                polyline.setClickable(true);
                // The same listener is set on each iteration; it only needs setting once per draw.
                googleMap.setOnPolylineClickListener((GoogleMap.OnPolylineClickListener) this);
            }
            highlightFirstRoute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // routePoints must be non-empty. Its first and last points become the endpoints, and all
        // of them set the camera bounds.
        addRouteMarkers(routePoints.get(0), routePoints.get(routePoints.size() - 1),routePoints);
        // true forces the w3w marker to be rebuilt after the camera has moved to fit the route.
        updateW3wGrid(true);
    }

    /**
     * Start marker, destination marker, then a camera fit over every route point.
     */
    private void addRouteMarkers(LatLng sourcePoint, LatLng destinationPoint, List<LatLng> routePoints) {
            addStartMarker(sourcePoint);
            addDestinationMarker(destinationPoint);
            zoomToPoints(routePoints);
    }

    /**
     * Fits the camera to the points inside a fixed 500 by 500 pixel box with 5 pixels of padding,
     * not the map view's own size. An empty list makes LatLngBounds.Builder.build throw
     * IllegalStateException.
     */
    public void zoomToPoints(List<LatLng> points) {
        if (googleMap != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (int i = 0; i < points.size(); i++) {
                LatLng point = new LatLng(points.get(i).latitude, points.get(i).longitude);
                builder.include(point);
            }

            LatLngBounds bounds = builder.build();
            int width = 500;
            int height = 500;
            int padding = 5;
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
        }
    }


    public void setPolylineSelectListener(PolylineSelectListener selectListener){
        polylineSelectListener = selectListener;
    }

    @Override
    public void onPolylineClick(Polyline polyline) {
            int polyId = (int)polyline.getTag();
            polyline.setZIndex(polylines.size() - 1);
            polyline.setColor(getResources().getColor(R.color.bg_rp_polyline));
            try {
                for(int i = 0; i < polylines.size(); i++) {
                    if (polylines != null && polyId != (int)polylines.get(i).getTag()) {
                        polylines.get(i).setZIndex(0f);
                        polylines.get(i).setColor(getResources().getColor(R.color.ic_achiv_fill_color));
                    } else {
                        polyline.setZIndex(polylines.size() - 1);
                        if(polylineSelectListener != null) {
                            polylineSelectListener.onPolylineSelected(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.logInfo("MapFragment", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    public interface PolylineSelectListener{
        void onPolylineSelected(int selectedItem);
    }

    /**
     * Adds a lettered marker tagged with the item's category, and records the item's category,
     * name, index and description in rideValues. It needs the map and initRideValues.
     */
    public void addRouteItem(RouteInfo routeInfo, int routeItemIndex) {
        GeoPoint point = routeInfo.getLocation();
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        Marker marker = this.googleMap.addMarker(createRouteMarker(latLng, routeInfo, String.valueOf(routeItemIndex)));
        marker.setTag(routeInfo.getCategory());

        RideValueSink sink = new RideValueSink();
        sink.acceptId(routeInfo.getCategory());
        sink.acceptName(routeInfo.getName());
        sink.acceptNumber(routeItemIndex);
        sink.acceptText(routeInfo.getDescription());
        rideValues.add(sink);
    }

    /**
     * Returns null if the point or the map is missing. index must parse as an integer, and 65 is
     * the character code of 'A', so 0 labels 'A' and 2 labels 'C'.
     */
    public MarkerOptions createRouteMarker(LatLng latLng, RouteInfo routeInfo, String index) {
        MarkerOptions markerOptions = null;
        if (latLng != null && this.googleMap != null) {
            String value = Character.toString((char) (Integer.valueOf(index) + 65));
            // The letter is drawn onto the count icon to make the marker bitmap.
            Bitmap icon = AppUtils.drawTextOnIcon(getContext(), R.drawable.ic_count, value);
            markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title(routeInfo.getName());
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
            markerOptions.anchor(markerAnchor, markerAnchor);
        }
        return markerOptions;
    }

    public void setRideModeListener(RideModeListener rideModeListener) {
        this.rideModeListener = rideModeListener;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if(MapFragment.this.mapCallbacks != null){
            MapFragment.this.mapCallbacks.onMapInitialised();
        }
        // Draws or clears the w3w grid and marker for the starting camera, based on the current
        // flag.
        updateW3wGrid(false);
        // While the camera moves in w3w mode under PlanRideActivity, the grid follows and the
        // lower w3w view is hidden until the camera settles.
        googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                Log.d("TAG", "Current Zoom Level : " + googleMap.getCameraPosition().zoom);
                if(w3wMode){
                    if(rideModeListener instanceof PlanRideActivity) {
                        updateW3wGrid(false);
                        ((PlanRideActivity) rideModeListener).showW3wLowerView(false);
                    }
                }
            }
        });
        // Shows the lower w3w view and notifies the host when the camera stops in w3w mode.
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (w3wMode) {
                    if (rideModeListener instanceof PlanRideActivity) {
                        ((PlanRideActivity) rideModeListener).showW3wLowerView(true);
                    }
                    if (mapCallbacks != null) {
                        mapCallbacks.onCameraIdle();
                    }
                }
            }
        });
        // Hides the loader shown by initMapFragment.
        if (loadingDialog != null) {
            loadingDialog.hideLoader();
        }
        if (this.googleMap != null) {
            googleMap.setOnMapClickListener((GoogleMap.OnMapClickListener) this);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            applyMapType();
            // Without fine or coarse permission this returns here, which also skips clustering,
            // button wiring and the watermark margins below.
            if (a.h.e.a_2.a(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && a.h.e.a_2.a(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                // The location dot is shown, but the built-in button is hidden; recenterButton
                // does that job instead.
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            }
        }

        // Only evaluated once here, so setPoiMode must be called before the map becomes ready.
        if (clusteringEnabled) {
            clusterManager = new c.c.c.a.h.c_2<>(getActivity(), googleMap);
            clusterManager.setRenderer(new PlanRideClusterRenderer(getContext(), googleMap, clusterManager));
            // A map holds one camera-idle listener, so this replaces the w3w idle listener set
            // above. With clustering on, that w3w handling does not run.
            googleMap.setOnCameraIdleListener((GoogleMap.OnCameraIdleListener) clusterManager);
            googleMap.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) clusterManager);

            clusterManager.setOnClusterClickListener(new c.c.c.a.h.c_2.c_3<RideMapMarker>() {
                @Override
                public boolean onClusterClick(com.google.maps.android.clustering.Cluster<RideMapMarker> cluster) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (RideMapMarker item : cluster.getItems()) {
                        builder.include(item.getPosition());
                    }
                    final LatLngBounds bounds = builder.build();
                    // The padding scales 50 by xdpi/160. At 320 xdpi this gives round(50 × 2) =
                    // 100 pixels.
                    final int padding = Math.round(50 * (getContext().getResources().getDisplayMetrics().xdpi / 160));
                    // Returning true consumes the tap after zooming to fit every item in the
                    // cluster.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                    return true;
                }
            });

            clusterManager.setOnClusterItemClickListener(new c.c.c.a.h.c_2.f_2<RideMapMarker>() {
                @Override
                public boolean onClusterItemClick(RideMapMarker item) {

                    // The info window opens only when mapCallbacks is set. The marker comes from
                    // the renderer, which stores it on the item.
                    if(mapCallbacks != null){
                        mapCallbacks.onMarkerSelected(item);

                        setInfoWindowAdapter(true);

                        Marker marker = item.getMarker();
                        if(marker != null){
                            marker.showInfoWindow();
                        }
                    }
                    return true;
                }
            });
        }

        // Buttons are wired only here, so they do nothing until the map is ready and permission is
        // held.
        recenterButton.setOnClickListener(recenterClickListener);
        defaultMapIcon.setOnClickListener(mapTypeToggleListener);
        defaultMapLayout.setOnClickListener(defaultMapClickListener);
        satelliteLayout.setOnClickListener(satelliteClickListener);
        terrainLayout.setOnClickListener(terrainClickListener);
        w3wButton.setOnClickListener(w3wClickListener);

        // The watermark gets 21 dp on the left and 26 dp at the bottom, converted to pixels.
        setWatermarkMargins(AppUtils.dpToPx(getActivity(), 21), 0, 0, AppUtils.dpToPx(getActivity(), 26)); // Left margin in pixels
    }

    /**
     * Redraws the what3words grid and marker for the current camera position.
     */
    public void updateW3wGrid(boolean hideMarker) {
        // Needs googleMap, so toggleW3wMode, enableW3wMode and drawPolylines must run after
        // onMapReady.
        LatLng cameraTargetLatLng = googleMap.getCameraPosition().target;
        LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;

        Coordinates coordinates = new Coordinates(latLngBounds.northeast.latitude, latLngBounds.northeast.longitude);
        Coordinates coordinates2 = new Coordinates(latLngBounds.southwest.latitude, latLngBounds.southwest.longitude);
        // The visible region becomes a box, southwest corner first, which is then passed to the
        // grid request.
        BoundingBox boundingBox = new BoundingBox(coordinates2, coordinates);

        PolylineOptions headingPolyline = new PolylineOptions();
        PolylineOptions verticalPolyline = new PolylineOptions();

        // The grid only draws in w3w mode at zoom 18 or closer. At 17.5 it is removed, while at 18
        // it is drawn.
        if (googleMap.getCameraPosition().zoom >= 18 && (w3wMode)) {
            // Requests the grid lines that cross the visible box from the app-wide what3words
            // instance.
            Iterator<GridLine> gridLines = MyTriumphApp.getInstance()
                    .getWhat3Words()
                    .gridSection(boundingBox)
                    .iterator();

            // Consecutive lines alternate direction so each polyline zigzags through the grid
            boolean reversed = false;
            while (gridLines.hasNext()) {
                GridLine gL = gridLines.next();
                System.out.println("W3W" + gL);
                // A line whose longitude changes goes into headingPolyline; a line with constant
                // longitude goes into verticalPolyline.
                if (gL.start.lng - gL.end.lng != 0d) {
                    // Note asc vs desc
                    if (reversed) {
                        headingPolyline.add(new LatLng(gL.end.lat, gL.end.lng));
                        headingPolyline.add(new LatLng(gL.start.lat, gL.start.lng));
                    } else {
                        headingPolyline.add(new LatLng(gL.start.lat, gL.start.lng));
                        headingPolyline.add(new LatLng(gL.end.lat, gL.end.lng));
                    }
                } else {
                    // Note asc vs desc
                    if (reversed) {
                        verticalPolyline.add(new LatLng(gL.end.lat, gL.end.lng));
                        verticalPolyline.add(new LatLng(gL.start.lat, gL.start.lng));
                    } else {
                        verticalPolyline.add(new LatLng(gL.start.lat, gL.start.lng));
                        verticalPolyline.add(new LatLng(gL.end.lat, gL.end.lng));
                    }
                }
                // The flag flips after every line, whichever polyline that line was added to.
                reversed = !reversed;
            }
            headingPolyline.width(2.0F);
            verticalPolyline.width(2.0F);

            // Index 1 (hybrid) gets white lines; normal, terrain and any other index get grey.
            if(BikeConstants.getCurrentIndex() == 1)
            {
                headingPolyline.color(getResources().getColor(R.color.bg_grid_white, null));
                verticalPolyline.color(getResources().getColor(R.color.bg_grid_white, null));
            }
           else{
                headingPolyline.color(getResources().getColor(R.color.bg_grid_grey, null));
               verticalPolyline.color(getResources().getColor(R.color.bg_grid_grey, null));
            }

            // Remove old grid lines and polygon
            removeGridPolylines();
            horizontalGridLines = googleMap.addPolyline(headingPolyline);
            verticalGridLines = googleMap.addPolyline(verticalPolyline);

            // The square is removed first so drawW3wSquare's null check passes and a new square
            // follows the camera target.
            removeGridPolygon();
            drawW3wSquare(cameraTargetLatLng);
        } else {
            // Outside w3w mode or below zoom 18, both the lines and the square go away.
            removeGridPolylines();
            removeGridPolygon();
        }

       // The marker depends only on the mode, not on zoom. Below zoom 18 there is no square, so it
       // sits at the camera target.
       if(w3wMode)
       {
           addW3wMarker(cameraTargetLatLng,hideMarker);
       }
       else
       {
           removeW3wMarker();
       }
    }

    /**
     * Draws the outline of the w3w square that contains the given point, but only when no square
     * exists and w3w mode is on.
     */
    private void drawW3wSquare(LatLng thirdLatLng) {
        if (gridPolygon == null && w3wMode) { // Only draw if grid polygon doesn't exist yet
            LatLng w3wLatLng = new LatLng(thirdLatLng.latitude, thirdLatLng.longitude);

            Coordinates coordinates = new Coordinates(w3wLatLng.latitude, w3wLatLng.longitude);
            // The square comes from the what3words grid at the camera target.
            BoundingBox boundingBox = MyTriumphApp.getInstance().getWhat3Words()
                    .gridSquare(coordinates);

            PolygonOptions polyOptions = new PolygonOptions();
            // White outline on the hybrid map, black on the others.
            if(BikeConstants.getCurrentIndex() == 1)
            {
                polyOptions.strokeColor(Color.WHITE);
            }
             else {
                polyOptions.strokeColor(Color.BLACK);
            }
            polyOptions.fillColor(Color.TRANSPARENT);
            polyOptions.strokeWidth(6.0F);

            // Corners go northeast, southeast, southwest, northwest and back to northeast, closing
            // the outline.
            polyOptions.add(new LatLng(boundingBox.ne.lat, boundingBox.ne.lng));
            polyOptions.add(new LatLng(boundingBox.sw.lat, boundingBox.ne.lng));
            polyOptions.add(new LatLng(boundingBox.sw.lat, boundingBox.sw.lng));
            polyOptions.add(new LatLng(boundingBox.ne.lat, boundingBox.sw.lng));
            polyOptions.add(new LatLng(boundingBox.ne.lat, boundingBox.ne.lng));

            gridPolygon = googleMap.addPolygon(polyOptions);
        }
    }

    /**
     * Moves the existing marker, or rebuilds it when hideMarker is true or no marker exists yet.
     */
    private void addW3wMarker(LatLng cameraTarget, boolean hideMarker) {

        if (w3wMarker != null && !hideMarker) {
            // With a visible square, the marker moves to the mean of the square's outline points
            // and shows. Without one, the marker is hidden and the overlay icon is shown in its
            // place, as happens while panning below zoom 18.
            if (gridPolygon != null && gridPolygon.isVisible()) {
                w3wMarker.setPosition(averageLatLng(gridPolygon.getPoints()));
                w3wMarker.setVisible(true);
                w3wMarkerIcon.setVisibility(View.GONE);
            } else {
                w3wMarker.setPosition(cameraTarget);
                w3wMarker.setVisible(false);
                w3wMarkerIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Rebuilding creates a new marker bitmap each time and hides the overlay icon.
            removeW3wMarker();
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(AppUtils.drawableToBitmap(
                    getActivity().getApplicationContext(), R.drawable.w3w_marker)));
            if (gridPolygon != null && gridPolygon.isVisible()) {
                markerOptions.position(averageLatLng(gridPolygon.getPoints()));
            } else {
                markerOptions.position(cameraTarget);
            }
            w3wMarker = googleMap.addMarker(markerOptions);
            w3wMarkerIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 1 starts updates directly; any other code runs the settings check first, which
     * starts updates only if settings allow.
     */
    public void startLocationFlow(int requestCode) {
        if(requestCode == 1)
        {
            requestLocationUpdates();
        }
        else {
            // if gps is enabled, it'll directly start retrieving location coordinates otherwise it'll ask you enable gps/how to do it
            checkLocationSettings();
        }
    }

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        applyMapType();
        updateMapTypeLayoutVisibility();
    }

    // The names below are the ones the plan-ride screens call for the members above.
    public void initMap() {
        initMapResources();
        initRideValues();
    }

    public void setupMap() {
        initMap();
    }

    public void enableLocationUpdates() {
        requestLocationUpdates();
    }

    /**
     * Called once the rider turned location on from the settings prompt (request 14).
     */
    public void onLocationSettingsEnabled() {
        // Starts updates once the settings prompt from checkLocationSettings has been accepted.
        requestLocationUpdates();
    }

    public void onLocationEnabled() {
        requestLocationUpdates();
    }

    public void removeLocationListener() {
        clearLocationListener();
    }

    public void setCurrentLocation(LatLng latLng) {
        // Sets the fix but not locationAvailable, so recentering still waits for the provider to
        // report availability.
        lastLatLng = latLng;
    }

    public void moveCameraTo(LatLng latLng) {
        animateCameraTo(latLng);
    }

    public void moveCamera(LatLng latLng) {
        animateCameraTo(latLng);
    }

    public void refreshMap() {
        applyMapType();
    }

    /**
     * Which screen hosts the map: 1 the plan-ride start, 2 the route and POI planners.
     */
    private int screenType;

    /**
     * Stores the value only. setCameraMode and setMapType below write the same field.
     */
    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void setCameraMode(int screenType) {
        setScreenType(screenType);
    }

    public void setMapType(int screenType) {
        setScreenType(screenType);
    }

    /**
     * Despite the name, this moves the map's watermark rather than the map's padding.
     */
    public void setMapPadding(int left, int top, int right, int bottom) {
        setWatermarkMargins(left, top, right, bottom);
    }

    /**
     * Pins the compass top-end with the given top and end margins.
     */
    public void setMapPadding(int topMargin, int endMargin) {
        setCompassTopEnd(topMargin, endMargin);
    }

    /**
     * Margins of zero or less keep the compass's existing values; see setCompassMargins.
     */
    public void setCameraPadding(int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        setCompassMargins(topMargin, bottomMargin, leftMargin, rightMargin);
    }

    /**
     * In Google map mode the recenter adjustment is hidden; in what3words mode it shows.
     */
    public void setGoogleMapMode(boolean googleMapMode) {
        setAdjustRecenterVisible(googleMapMode);
    }

    public void setPoiMode(boolean poiMode) {
        // POI mode enables clustering, which takes effect only if set before onMapReady.
        setClusteringEnabled(poiMode);
    }

    /**
     * Collapses the type panel, the same as a tap on the map.
     */
    public void onMapAreaClicked() {
        mapTypeLayout.setVisibility(View.INVISIBLE);
        defaultMapIcon.setVisibility(View.VISIBLE);
    }

    public void enableW3wView() {
        enableW3wMode();
    }

    public void resetW3wView() {
        // Removes only the marker. The mode flag and any grid stay as they are.
        removeW3wMarker();
    }

    public Coordinates getCenterCoordinates() {
        return getCurrentCoordinates();
    }

    public void drawRoutes(Map<Integer, List<LatLng>> routes, List<LatLng> routePoints) {
        drawPolylines(routes, routePoints);
    }

    /**
     * Removes only the routes drawn by drawPolylines and empties the list, so onPolylineClick then
     * finds none.
     */
    public void clearRoutes() {
        if (polylines != null) {
            for (Polyline polyline : polylines) {
                polyline.remove();
            }
            polylines.clear();
        }
    }

    /**
     * Clears everything on the map, as clearMap() does.
     */
    public void clearMarkers() {
        clearMap();
    }

    /**
     * The start and destination markers of the ride being planned.
     */
    public void addEndpointMarkers() {
        // Reads the ride held in the shared RideDetailsHolder. Each endpoint marker is added only
        // if that endpoint is present.
        RideDetailsEntity ride = RideDetailsHolder.getInstance().getRide();
        if (ride != null && ride.getSource() != null) {
            addStartMarker(new LatLng(ride.getSource().getLatitude(), ride.getSource().getLongitude()));
        }
        if (ride != null && ride.getDestination() != null) {
            addDestinationMarker(new LatLng(ride.getDestination().getLatitude(), ride.getDestination().getLongitude()));
        }
    }

    public void addWayPointMarker(RouteInfo routeInfo, int routeItemIndex) {
        addRouteItem(routeInfo, routeItemIndex);
    }

    /**
     * Positions of the markers added through addMarker, for zoomToMarkers.
     */
    private final List<LatLng> markerPoints = new ArrayList<>();

    /**
     * Adds the item to the clustered set and records its position for zoomToMarkers. It needs
     * clustering to have been enabled before onMapReady.
     */
    public void addMarker(RideMapMarker marker) {
        addClusterItem(marker);
        markerPoints.add(marker.getPosition());
    }

    /**
     * Unlike clearMap(), this leaves routes and other map objects alone and only clears cluster
     * items and the recorded positions.
     */
    public void clearMap(boolean refresh) {
        clearClusters(refresh);
        markerPoints.clear();
    }

    /**
     * Reclusters, then fits the camera to the recorded positions. The empty check avoids building
     * bounds from no points, which would throw.
     */
    public void zoomToMarkers() {
        refreshClusters();
        if (!markerPoints.isEmpty()) {
            zoomToPoints(markerPoints);
        }
    }

    /**
     * Renders each cluster item with its own icon and hands the created marker back to the item.
     */
    class PlanRideClusterRenderer extends c.c.c.a.h.e.b_2<RideMapMarker> {

        public PlanRideClusterRenderer(Context context, GoogleMap map, c.c.c.a.h.c_2<RideMapMarker> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(RideMapMarker item, MarkerOptions markerOptions) {
            super.onBeforeClusterItemRendered(item, markerOptions);
            // The item's current icon replaces any icon set by the superclass.
            markerOptions.icon(item.getCurrentIcon());
        }

        @Override
        protected void onClusterItemRendered(RideMapMarker item, Marker marker) {
            super.onClusterItemRendered(item, marker);
            // An existing tag is kept; only untagged markers get "valid".
            if (marker.getTag() == null) {
                marker.setTag("valid");
            }
            // The stored marker is what the item-click listener uses to open the info window.
            item.setMarker(marker);
        }
    }

}
