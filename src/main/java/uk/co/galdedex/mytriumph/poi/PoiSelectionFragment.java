/*
 * Lets a rider browse points of interest along a planned route on a Google map and pick some of
 * them as stops. Once the map is ready it draws the route, requests POIs near the first route's
 * overview polyline and hands the returned array to PoiAlongPathPresenter. The public
 * setVisibleMarkers and addMarkersToClusters methods are how cluster items reach the map. Tapping
 * an item fills a bottom card from cached or newly requested place details, and from there the
 * item can be added to or removed from the chosen stops kept in PoiSelectionState. Confirming
 * merges those stops with the ride's via points, sorts them by straight-line distance from the
 * ride's source and opens RideSaveActivity. A single RideRequestManager serves both requests, so
 * its response listener is switched before each one.
 */
package uk.co.galdedex.mytriumph.poi;

import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.directions.model.Routes;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.activities.RideSaveActivity;
import uk.co.galdedex.mytriumph.app.adapters.CustomInfoWindowAdapter;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.app.views.SingleClickListener;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.ride.GeoPoint;
import uk.co.galdedex.mytriumph.ride.RideHolder;
import uk.co.galdedex.mytriumph.ride.RouteDrawTask;
import uk.co.galdedex.mytriumph.ride.RouteInfo;
import uk.co.galdedex.mytriumph.core.managers.ride.RideRequestManager;
import uk.co.galdedex.mytriumph.places.PlacesAdapter;

/**
 * The fragment receives map-ready, map-click and marker-click callbacks. It is also the loader's
 * response listener for place-detail requests, while POI array responses go to poiCallback.
 */
public class PoiSelectionFragment extends BaseFragment implements OnMapReadyCallback, RideRequestManager.RideArrayCallback,
        GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {
    public LoadingDialog loadingDialog;
    View rootView;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    /**
     * Static, so this flag is shared by every instance of the fragment. The show-all button sets
     * it and each category button clears it.
     */
    public static boolean showingAll;
    /**
     * Maps a category name to its cluster items. It is created empty in onActivityCreated and read
     * by countMarkers to choose the category icons.
     */
    private HashMap<String, Set<PoiAlongPathPresenter.PoiClusterItem>> markersByCategory;
    private ClusterManager<PoiAlongPathPresenter.PoiClusterItem> clusterManager;

    Set<Marker> viaPointMarkers;
    /**
     * Rebuilt by parseViaPoints on each confirm. It holds the ride's existing via points, which
     * are merged with the newly chosen stops.
     */
    Set<RouteInfo> viaPoints;

    private ImageView petrolButton, foodButton, hotelButton;

    private ImageView confirmButton;

    private RelativeLayout bottomCardLayout;
    ProgressBar loadingBar;
    private LinearLayout poiCardLayout;
    private ImageButton closeCardButton;
    private Button addStopButton, removeStopButton;
    private TextView poiTitleText, phoneText, noRatingText, openingHoursText;
    private RatingBar ratingBar;
    private ImageView contactIcon, addressIcon, resetButton;
    /**
     * One loader makes two kinds of request. Its single response listener is set to poiCallback
     * for the POI array and back to this fragment for place details, so the listener must be set
     * right before each request.
     */
    private RideRequestManager placesLoader;

    private PoiAlongPathPresenter poiController;

    /**
     * The item whose card is showing. The add and remove stop buttons act on it, and hiding the
     * card closes its info window.
     */
    private PoiAlongPathPresenter.PoiClusterItem selectedMarker;

    private boolean routeConfirmed;
    /**
     * Taken from the presenter in bindViews. It holds the ride and the chosen stops, keyed by
     * cluster item.
     */
    private PoiSelectionState poiState;

    private String selectedCategory;

    private ImageView showAllButton;

    private LinearLayout selectionLayout;
    private RelativeLayout poiListLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        markersByCategory = new HashMap<>();
        placesLoader = new RideRequestManager();
        placesLoader.setResponseListener(this);
        bindClickListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_frag_ride_detail, null);
        // The cast requires the host to be MaximusMainActivity; any other host throws
        // ClassCastException here.
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        bindViews();
        return rootView;
    }

    /**
     * Handles only the POI-along-route array: it closes the loading dialog and passes the array to
     * the presenter. Object responses are ignored here.
     */
    RideRequestManager.RideArrayCallback poiCallback = new RideRequestManager.RideArrayCallback() {
        @Override
        public void onArraySuccess(JSONArray response) {
            loadingDialog.dismiss();
            poiController.onPoisReceived(response);
        }

        @Override
        public void onSuccess(JSONObject response) {

        }

        @Override
        public void onError(String errorMessage) {
            loadingDialog.dismiss();
            Toast.makeText(getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public void onError(String errorMessage) {
        loadingDialog.dismiss();
        Toast.makeText(getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        activity.setSelectedNavItem(R.id.nav_my_support);
        clusterManager = new ClusterManager<>(getActivity(), googleMap);
        // The custom renderer is set before any items are added. That way every item marker takes
        // its own icon and records its Marker on the item.
        clusterManager.setRenderer(new MarkerRenderer(getContext(), googleMap, clusterManager));

        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<PoiAlongPathPresenter.PoiClusterItem>() {

            @Override
            public boolean onClusterClick(Cluster<PoiAlongPathPresenter.PoiClusterItem> cluster) {
                Routes route = (Routes) poiState.ride.getmDirectionsResult().getRoutes().get(0);

                route.getBounds();
                // Zooms to fit every item in the tapped cluster.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (PoiAlongPathPresenter.PoiClusterItem item : cluster.getItems()) {
                    builder.include(item.getPosition());
                }
                LatLngBounds clusterBounds = builder.build();
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                // The padding is 50 units scaled by the horizontal dpi. At an xdpi of 320 the
                // factor is 2.0, so pixels is 100.
                float logicalDensity = metrics.xdpi / 160.0f;
                int pixels = Math.round(50 * logicalDensity);

                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(clusterBounds, pixels));
                // Returning true consumes the click, so the map does not apply its own handling.
                return true;
            }
        });

        // Handle cluster item clicks
        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<PoiAlongPathPresenter.PoiClusterItem>() {
            @Override
            public boolean onClusterItemClick(PoiAlongPathPresenter.PoiClusterItem item) {
                // Stored before selectMarker runs, so the card, the add/remove buttons and
                // showPlaceDetails all refer to this item.
                selectedMarker = item;
                setInfoAdapter(true);
                selectMarker(item);
                Marker marker = item.getMarker();

                // The Marker is only attached once the renderer has drawn the item, so it can
                // still be null here.
                if (marker != null)
                    marker.showInfoWindow();
                return true;
            }
        });

        // Camera-idle events and marker clicks go to the cluster manager, which re-clusters on
        // zoom and dispatches the cluster and item listeners above. Map clicks only hide the card.
        googleMap.setOnCameraIdleListener((GoogleMap.OnCameraIdleListener) clusterManager);
        googleMap.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) clusterManager);
        googleMap.setOnMapClickListener((GoogleMap.OnMapClickListener) this);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_theam));

        startPlacesTask();

        loadingDialog.show(false);
        // The listener is switched to poiCallback just before the array request so the response
        // reaches the presenter. The query sends the first route's overview polyline and a radius
        // parameter of 1000.
        placesLoader.setResponseListener(poiCallback);
        placesLoader.requestPoiUsingPolyline("https://cloud.example/coreapi-v4/api/locations/places_of_interest_polyline/?polyline="
                + ((Routes) poiState.ride.getmDirectionsResult().getRoutes().get(0)).getOverview_polyline().points + "&radius=1000");
    }

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        if (poiState.ride.getRideID() != 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ride", poiState.ride);
            navigator.navigateTo(6, bundle);
        } else {
            Bundle bundle2 = new Bundle();
            bundle2.putInt("tab", 1);
            bundle2.putSerializable("ride", poiState.ride);
            navigator.navigateTo(0, bundle2);
        }
    }

    @Override
    public void onArraySuccess(JSONArray response) {


    }

    @Override
    public void onSuccess(JSONObject response) {
        Logger.logDebug("Response", " data :::" + response);
        showPlaceDetails(response);
    }

    /**
     * Rebuilds the cluster items. Chosen stops are always kept and the given items are added after
     * them; clearClusters(false) skips its own re-cluster, so only one runs, at the end. Passing
     * null leaves just the chosen stops. Synchronized together with addMarkersToClusters so that
     * two rebuilds cannot interleave on the cluster manager.
     */
    public synchronized void setVisibleMarkers(Set<PoiAlongPathPresenter.PoiClusterItem> visible) {
        clearClusters(false);
        for (PoiAlongPathPresenter.PoiClusterItem item : poiState.poisByMarker.keySet()) {
            clusterManager.addItem(item);
        }
        if (visible != null) {
            for (PoiAlongPathPresenter.PoiClusterItem v : visible) {
                if (!poiState.poisByMarker.containsValue(v)) {
                    clusterManager.addItem(v);
                }
            }
        }
        refreshClusters();

    }

    /**
     * Fills the card from a place-details JSON object. A response without a result key only hides
     * the loading bar.
     */
    private void showPlaceDetails(JSONObject response) {
        loadingBar.setVisibility(View.GONE);
        if (response.has("result")) {
            JSONObject result = response.optJSONObject("result");
            poiTitleText.setText(result.optString("name"));
            // The response is cached on the selected item only when the result's place_id equals
            // the item's category value, which is the identifier selectMarker sends. A cached item
            // skips the network request on its next tap.
            if (result.has("place_id")) {
                if (result.optString("place_id").equalsIgnoreCase(selectedMarker.getPoi().getCategory()))
                    selectedMarker.rawJson = response;
            }
            if (result.has("rating")) {
                // A rating of 0, or no rating at all, shows the no-rating label instead of an
                // empty bar.
                if (result.optDouble("rating", 0) != 0) {
                    ratingBar.setVisibility(View.VISIBLE);
                    noRatingText.setVisibility(View.GONE);
                    ratingBar.setRating((float) result.optDouble("rating"));
                } else {

                    ratingBar.setVisibility(View.GONE);
                    noRatingText.setVisibility(View.VISIBLE);
                }
            } else {

                ratingBar.setVisibility(View.GONE);
                noRatingText.setVisibility(View.VISIBLE);
            }
            if (result.has("formatted_phone_number")) {
                String number = result.optString("formatted_phone_number", "");
                // An empty number leaves the phone text as clearCardTexts left it.
                if (!number.equals(""))
                    phoneText.setText(number);
            }

            if (result.has("opening_hours")) {
                // When opening hours are present the contact icon shows; without them the address
                // icon shows.
                addressIcon.setVisibility(View.GONE);
                contactIcon.setVisibility(View.VISIBLE);
                JSONObject openObj = result.optJSONObject("opening_hours");
                JSONArray timings = openObj.optJSONArray("weekday_text");

                Map<String, String> timingsMap = new HashMap<>();
                // Today's weekday name in the default locale, matched against the prefix of each
                // weekday_text line.
                String weekday = new SimpleDateFormat("EEEE").format(new Date());
                if (timings != null) {
                    for (int i = 0; i < timings.length(); i++) {
                        // Each line is keyed by the text before its first colon, so "Monday: 9:00
                        // AM" is stored under "Monday". The later colons in the times do not
                        // affect the key.
                        timingsMap.put(timings.optString(i).split(":")[0], timings.optString(i));
                    }
                }
                // When no line matches today's name, the lookup returns null and the hours text is
                // set to null.
                openingHoursText.setText(timingsMap.get(weekday));
            } else {
                addressIcon.setVisibility(View.VISIBLE);
                contactIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the card for an item. It uses the item's cached details if it has them, otherwise it
     * shows the loading bar and requests them. A null item does nothing.
     */
    private void selectMarker(PoiAlongPathPresenter.PoiClusterItem item) {
        if (item != null) {
            clearCardTexts();
            if (item.rawJson != null) {
                showPlaceDetails(item.rawJson);
            } else {
                loadingBar.setVisibility(View.VISIBLE);
                // The listener is set back to this fragment so the details reach onSuccess rather
                // than poiCallback, which would ignore an object response.
                placesLoader.setResponseListener(this);
                placesLoader.requestPoiDetails(PlacesAdapter.buildPlaceDetailsUrl(item.getPoi().getCategory()));
            }
            setPoiCardVisible(true);

            // Only one of the add and remove buttons is shown, depending on whether the item is
            // already a chosen stop.
            if (poiState.poisByMarker.containsKey(item)) {
                addStopButton.setVisibility(View.GONE);
                removeStopButton.setVisibility(View.VISIBLE);
            } else {
                addStopButton.setVisibility(View.VISIBLE);
                removeStopButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Resets the title and phone so the previous place's values do not show while new details
     * load.
     */
    private void clearCardTexts() {
        poiTitleText.setText("");
        phoneText.setText("");

    }

    private static final float EARTH_RADIUS = 6371000; // Earth's radius, in meters

    // Haversine distance between two coordinates, in meters
    private double distanceMeters(double startLat, double startLon, double endLat, double endLon) {

        // Differences are taken in degrees and then converted to radians; each is squared through
        // sin, so its sign does not matter.
        double milliesLat = Math.toRadians(endLat - startLat);
        double milliesLon = Math.toRadians(endLon - startLon);

        double a = Math.sin(milliesLat / 2) * Math.sin(milliesLat / 2)
                + Math.cos(Math.toRadians(startLat)) * Math.cos(Math.toRadians(endLat))
                * Math.sin(milliesLon / 2) * Math.sin(milliesLon / 2);
        // c is the central angle in radians. Two points one degree of latitude apart give about
        // 0.01745, which is roughly 111,195 m.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // The result passes through float, so it keeps only about seven significant digits.
        return (float) (EARTH_RADIUS * c);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        setPoiCardVisible(false);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!viaPointMarkers.contains(marker)) {
            handleMarkerClick(marker);
        }
        else {
            setPoiCardVisible(false);
            marker.showInfoWindow();
        }
        return false;

    }

    private void handleMarkerClick(Marker marker) {


    }

    /**
     * Showing makes both card layouts visible and slides the inner card up. Hiding closes the
     * selected item's info window, starts the slide-down and sets the outer layout to GONE
     * straight away.
     */
    private void setPoiCardVisible(boolean visible) {
        if (visible) {
            poiCardLayout.setVisibility(View.VISIBLE);
            bottomCardLayout.setVisibility(View.VISIBLE);
            slideUp(poiCardLayout);
        } else {
            if (selectedMarker != null) {
                Marker marker = selectedMarker.getMarker();
                if (marker != null && marker.isInfoWindowShown())
                    marker.hideInfoWindow();
            }
            slideDown(bottomCardLayout);
            bottomCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each category button shows its highlighted icon only when at least one item of that category
     * is a chosen stop; otherwise it shows its grey icon.
     */
    private void updateCategoryIcons() {
        int petrolCount = countMarkers("gas_station");
        int foodCount = countMarkers("restaurant");
        int hotelCount = countMarkers("lodging");
        petrolButton.setImageResource(petrolCount > 0 ? R.drawable.ic_petrol : R.drawable.pump);
        foodButton.setImageResource(foodCount > 0 ? R.drawable.ic_food : R.drawable.restaurant_grey);
        hotelButton.setImageResource(hotelCount > 0 ? R.drawable.ic_hospi : R.drawable.hotel);
    }


    /**
     * The layout must contain the map fragment R.id.maps, because mapFragment is used without a
     * null check. getMapAsync leads to onMapReady.
     */
    private void bindViews() {
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.maps);
        mapFragment.getMapAsync(this);
        selectionLayout = rootView.findViewById(R.id.lay_selection);
        poiListLayout = rootView.findViewById(R.id.rl_poi_list);
        resetButton = rootView.findViewById(R.id.iv_poi_reset);
        confirmButton = rootView.findViewById(R.id.iv_poi_confirm);
        showAllButton = rootView.findViewById(R.id.iv_poi_show_all);
        petrolButton = rootView.findViewById(R.id.ic_peterol);
        foodButton = rootView.findViewById(R.id.ic_food);
        hotelButton = rootView.findViewById(R.id.ic_hospital);
        bottomCardLayout = rootView.findViewById(R.id.layout_bottom_Description);
        poiCardLayout = rootView.findViewById(R.id.lay_bottom_POI);
        removeStopButton = rootView.findViewById(R.id.btn_planride_removepoistops);
        addStopButton = rootView.findViewById(R.id.btn_planride_addpoistops);
        poiTitleText = rootView.findViewById(R.id.lbl_planride_poicardtitle);
        ratingBar = rootView.findViewById(R.id.ratingBarPOI);
        phoneText = rootView.findViewById(R.id.contactno);
        noRatingText = rootView.findViewById(R.id.no_Rating);
        closeCardButton = rootView.findViewById(R.id.btn_planride_closepoicard);
        // Called before contactIcon and the other card fields are bound. It only touches
        // bottomCardLayout and selectedMarker, which is still null, so no info window is involved.
        setPoiCardVisible(false);

        contactIcon = rootView.findViewById(R.id.ic_contact_details);
        addressIcon = rootView.findViewById(R.id.ic_address_icon);
        openingHoursText = rootView.findViewById(R.id.txtime);
        loadingBar = rootView.findViewById(R.id.loading_bar);


        // The presenter is built with this fragment, and the state object it returns is then given
        // the ride from the "ride" argument. If the arguments bundle is missing, this throws.
        poiController = new PoiAlongPathPresenter(this);
        poiState = poiController.getData();
        poiState.ride = (RideInformation) getArguments().getSerializable("ride");

    }

    /**
     * Merges the chosen stops with the ride's via points and rejects more than
     * MAX_PLACES_TO_CONFIRM in total. Otherwise it sorts them by distance from the ride's source
     * and passes the list on. For example, 15 stops plus 7 via points makes 22, which shows the
     * error and leaves the ride unchanged.
     */
    private void confirmRouteStops() {

        Logger.logDebug("Seleceted marker", "---------SIZE----L " + poiState.poisByMarker.size());
        // This call rebuilds viaPoints, which the size check and the loop below then read.
        parseViaPoints(poiState.ride.getViaPointsPlanRouteArray());
        List<RouteInfo> finalList = new ArrayList<>();

        int size = poiState.poisByMarker.size() + viaPoints.size();
        Logger.logDebug("Size", "Size" + size);
        if (size > MAX_PLACES_TO_CONFIRM) {
            Toast.makeText(activity, getResources().getString(R.string.str_enter_upto_21_stops_error), Toast.LENGTH_SHORT).show();
            return;
        }
        for (Map.Entry<PoiAlongPathPresenter.PoiClusterItem, RouteInfo> routeEntry : poiState.poisByMarker.entrySet()) {
            RouteInfo info = routeEntry.getValue();
            // The distance is a straight line from the ride's source, not a distance along the
            // route.
            info.setDistance(distanceMeters(poiState.ride.getSource().getLatitude(), poiState.ride.getSource().getLongitude(), info.getLocation().getLatitude(), info.getLocation().getLongitude()));
            // Null or empty names become the empty string; non-empty names are kept as they are.
            if (!TextUtils.isEmpty(info.getName()))
                info.setName(info.getName());
            else
                info.setName("");
            finalList.add(info);
        }
        if (viaPoints != null) {
            for (RouteInfo info : viaPoints) {
                info.setDistance(distanceMeters(poiState.ride.getSource().getLatitude(), poiState.ride.getSource().getLongitude(), info.getLocation().getLatitude(), info.getLocation().getLongitude()));
                if (!TextUtils.isEmpty(info.getName()))
                    info.setName(info.getName());
                else
                    info.setName("");
                finalList.add(info);
            }
        }
        Logger.logDebug("Size Of Selected Poi", "0000000000000000000000" + finalList.size());
        // Ascending distance, so the stop nearest the source comes first.
        Collections.sort(finalList, new DistanceComparator());
        for (RouteInfo info : finalList
                ) {
            Logger.logDebug(" Selected Poi", "----  " + info.getName() + "   Dist " + info.getDistance());
        }

        // The sorted list replaces the ride's way points before the next screen opens.
        poiState.ride.setmWayPoints(finalList);
        openWayPointsActivity();

    }

    private RouteDrawTask startPlacesTask() {
        RouteDrawTask drawRouteTask = new RouteDrawTask(poiState.ride, googleMap, getActivity(), false, false, null);
        drawRouteTask.execute();
        return drawRouteTask;
    }

    /**
     * The ride reaches RideSaveActivity through the static RideHolder.currentRide rather than
     * through the intent, so it must be set before the activity starts. The result comes back with
     * request code 14.
     */
    private void openWayPointsActivity() {
        Intent i = new Intent(getActivity(), RideSaveActivity.class);
        RideHolder.currentRide = poiState.ride;
        startActivityForResult(i, 14);

    }

    /**
     * Adds every chosen stop to the cluster manager on top of the items already there, then
     * re-clusters once. Unlike setVisibleMarkers, it does not clear first.
     */
    public synchronized void addMarkersToClusters() {

        for (final PoiAlongPathPresenter.PoiClusterItem item : poiState.poisByMarker.keySet()) {
            clusterManager.addItem(item);
        }
        refreshClusters();

    }

    public void refreshClusters() {
        // Needed after items are added or removed so the map shows the change.
        clusterManager.cluster();
    }

    @Override
    public void onStop() {
        System.gc();
        super.onStop();
    }

    /**
     * Counts the items of a category that are also chosen stops. An unknown category gives 0.
     */
    private int countMarkers(String category) {
        int count = 0;
        if (markersByCategory.containsKey(category)) {
            for (PoiAlongPathPresenter.PoiClusterItem item : markersByCategory.get(category)) {
                if (poiState.poisByMarker.containsKey(item))
                    count++;
            }
        }
        return count;
    }

    /**
     * Gives each item its own icon and records the rendered Marker on the item, so that clicks and
     * card hiding can reach its info window.
     */
    class MarkerRenderer extends DefaultClusterRenderer<PoiAlongPathPresenter.PoiClusterItem> {
        public MarkerRenderer(Context context, GoogleMap map, ClusterManager<PoiAlongPathPresenter.PoiClusterItem> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(PoiAlongPathPresenter.PoiClusterItem item, MarkerOptions markerOptions) {
            super.onBeforeClusterItemRendered(item, markerOptions);
            markerOptions.icon(item.getIcon());
        }

        @Override
        protected void onClusterItemRendered(PoiAlongPathPresenter.PoiClusterItem item, Marker marker) {
            super.onClusterItemRendered(item, marker);

            // An existing tag is kept; only untagged markers get "valid".
            if (marker.getTag() == null)
                marker.setTag("valid");
            item.setMarker(marker);
        }
    }

    /**
     * Orders by ascending distance. Equal distances compare as 0, and Collections.sort is stable,
     * so tied entries keep their relative order.
     */
    class DistanceComparator implements Comparator<RouteInfo> {
        @Override
        public int compare(RouteInfo lhs, RouteInfo rhs) {
            return lhs.getDistance() > rhs.getDistance() ? 1 : (lhs.getDistance() == rhs.getDistance() ? 0 : -1);
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingDialog.show(true);
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * The animation is reset and any running animation on the view is cleared, so repeated calls
     * restart the slide from the beginning.
     */
    private void slideUp(View view) {
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);

        animation.reset();
        view.clearAnimation();
        view.startAnimation(animation);
    }

    /**
     * Upper limit on chosen stops plus via points, checked in confirmRouteStops: a total of 21
     * passes and 22 is rejected.
     */
    public static final int MAX_PLACES_TO_CONFIRM = 21;

    private void slideDown(View view) {
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);

        animation.reset();
        view.clearAnimation();
        view.startAnimation(animation);
    }


    /**
     * A new adapter is built on each call. It is given true when a single item is tapped and false
     * when showing all.
     */
    private void setInfoAdapter(boolean visible) {
        CustomInfoWindowAdapter adapter = new CustomInfoWindowAdapter(getActivity(), visible);
        googleMap.setInfoWindowAdapter(adapter);
    }

    /**
     * Pass false when more items will be added straight afterwards, so clustering runs only once,
     * at the end.
     */
    public void clearClusters(boolean refresh) {
        clusterManager.clearItems();
        if (refresh)
            refreshClusters();
    }

    /**
     * Set by the reset button and cleared by show-all. While this flag or showingAll is true,
     * removing a stop also takes its item off the map.
     */
    private boolean allCleared = false;

    /**
     * Must run after bindViews, because every button here is used without a null check.
     */
    private void bindClickListeners() {
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });

        closeCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPoiCardVisible(false);
            }
        });

        showAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every chosen stop is marked selected, the info window adapter switches to its
                // false mode, and the selection layout replaces the POI list.
                showingAll = true;
                allCleared = false;
                for (PoiAlongPathPresenter.PoiClusterItem item : poiState.poisByMarker.keySet()) {
                    item.setSelected(true);
                }
                updateCategoryIcons();
                setInfoAdapter(false);
                setPoiCardVisible(false);
                selectionLayout.setVisibility(View.VISIBLE);
                poiListLayout.setVisibility(View.GONE);


            }
        });

        petrolButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showingAll = false;
                selectedCategory = "";
                selectedCategory = "gas_station";
                // runOnUiThread runs the action at once when called on the UI thread, as a click
                // handler is. So showCategory(0) has finished before the icons are refreshed.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        poiController.showCategory(0);
                    }
                });
                updateCategoryIcons();
                setPoiCardVisible(false);
                // Forces this category's highlighted icon even when none of its items is a chosen
                // stop yet.
                petrolButton.setImageResource(R.drawable.ic_petrol);

            }
        });

        foodButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showingAll = false;
                selectedCategory = "";
                selectedCategory = "restaurant";
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Index 1 goes with the restaurant category set above.
                        poiController.showCategory(1);
                    }
                });
                updateCategoryIcons();
                setPoiCardVisible(false);
                foodButton.setImageResource(R.drawable.ic_food);

            }
        });

        hotelButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showingAll = false;
                selectedCategory = "";
                selectedCategory = "lodging";
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Index 2 goes with the lodging category set above.
                        poiController.showCategory(2);
                    }
                });
                updateCategoryIcons();
                setPoiCardVisible(false);
                hotelButton.setImageResource(R.drawable.ic_hospi);
            }
        });

        addStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPoiCardVisible(false);
                // A stop that is already chosen is not added twice. The stored value is the item's
                // own RouteInfo, which confirmRouteStops later edits and sorts.
                if (!poiState.poisByMarker.containsKey(selectedMarker)) {
                    poiState.poisByMarker.put(selectedMarker, selectedMarker.getPoi());
                    selectedMarker.setSelected(true);
                    Logger.logDebug("Size selected P", "MArker  " + poiState.poisByMarker.size());
                }
            }
        });

        removeStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPoiCardVisible(false);

                // Only a chosen stop can be removed; for any other item the button does nothing
                // beyond hiding the card.
                if (poiState.poisByMarker.containsKey(selectedMarker)) {
                    selectedMarker.setSelected(false);
                    poiState.poisByMarker.remove(selectedMarker);

                    if (allCleared || showingAll) {
                        clusterManager.removeItem(selectedMarker);
                        refreshClusters();
                    }
                    Logger.logDebug("Size selected P", "MArker  " + poiState.poisByMarker.size());
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRouteStops();
                routeConfirmed = true;
            }
        });
    }

    /**
     * Unmarks every chosen stop but keeps it in poisByMarker. It then shows only those stops and
     * swaps the selection layout for the POI list.
     */
    private void clearSelection() {
        allCleared = true;
        for (PoiAlongPathPresenter.PoiClusterItem item : poiState.poisByMarker.keySet()) {
            item.setSelected(false);

        }
        setVisibleMarkers(null);
        selectionLayout.setVisibility(View.GONE);
        poiListLayout.setVisibility(View.VISIBLE);
        setPoiCardVisible(false);
    }

    /**
     * Collects the entries whose types include VIA_POINT, ignoring case, into a new viaPoints set,
     * each with its name, location and its id as level. Any exception, such as a null array or a
     * missing types or location key, ends parsing and keeps the points read so far.
     */
    private Set<RouteInfo> parseViaPoints(JSONArray viaPointsArray) {
        Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
        viaPoints = new HashSet<>();
        try {

            for (int i = 0; i < viaPointsArray.length(); i++) {

                JSONObject obj = viaPointsArray.getJSONObject(i);
                RouteInfo routePoint = new RouteInfo();
                routePoint.setName(obj.optString("name"));
                JSONArray categoryArray = obj.getJSONArray("types");
                List<String> points = new ArrayList<String>();

                for (int j = 0; j < categoryArray.length(); j++) {

                    if (categoryArray.getString(j).equalsIgnoreCase("VIA_POINT")) {

                        points.add(categoryArray.getString(j));
                        routePoint.setWaypoints(points);
                        GeoPoint myCoordinates = new GeoPoint();

                        JSONObject jsonObject = obj.getJSONObject("location");

                        myCoordinates.setLatitude(jsonObject.optDouble("latitude"));
                        myCoordinates.setLongitude(jsonObject.optDouble("longitude"));
                        routePoint.setLocation(myCoordinates);
                        routePoint.setLevel(obj.optInt("id"));
                        viaPoints.add(routePoint);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viaPoints;
    }

}
