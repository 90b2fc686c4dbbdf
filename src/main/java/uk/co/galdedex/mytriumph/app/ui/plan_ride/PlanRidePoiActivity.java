/*
 * Shows a saved ride's route on a map and lets the rider pick stops from three point-of-interest
 * categories, then writes the chosen stops back into the shared ride details. When the map reports
 * it is ready, the route JSON held by RideDetailsHolder is parsed and drawn, and an address
 * request is made with the route's overview polyline. That request's result restores earlier way
 * points and shows the current category's markers. Tapping a marker fills a bottom card from
 * cached or freshly fetched place details, where the stop can be added to or removed from
 * poiMarkers. Done serializes poiMarkers, in the order they were added, as way points and returns
 * to PlanRideActivity.
 */
package uk.co.galdedex.mytriumph.app.ui.plan_ride;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.directions.model.DirectionsResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.ui.MapFragment;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.ToastUtils;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.ride.RouteInfo;
import uk.co.galdedex.mytriumph.places.PlacesAdapter;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;

public class PlanRidePoiActivity extends AppCompatActivity
{

    /**
     * Supplies the category marker sets, the address request and the place details request, each
     * returned as LiveData observed by this activity.
     */
    private PlanRideDestinationViewModel viewModel;

    /**
     * Shared ride details holder; its route JSON is read here, and its way points are both read
     * here and written back here.
     */
    private RideDetailsHolder rideSession;

    private ImageView petrolIcon;
    private ImageView foodIcon;
    private ImageView hotelIcon;
    private RelativeLayout bottomDescriptionLayout;
    private LinearLayout bottomPoiLayout;
    private Button addStopButton;
    private Button removeStopButton;
    private TextView titleLabel;
    private RatingBar ratingBar;
    private TextView contactNumber;
    private TextView noRatingLabel;
    private ImageButton closeButton;
    private ProgressBar loadingBar;
    private TextView doneText;

    private ImageView contactIcon;
    private ImageView addressIcon;
    private TextView timeText;

    /**
     * Parsed from the ride's route JSON in loadRoute; it stays null until the map has initialised.
     */
    private DirectionsResult directionsResult;
    /**
     * Last marker tapped on the map; the add and remove buttons, the details cache and the card's
     * info window all act on it.
     */
    private RideMapMarker selectedPoi;
    /**
     * Chosen stops mapped to their route data; LinkedHashMap keeps insertion order, so the saved
     * way points follow the order in which stops were added.
     */
    private Map<RideMapMarker, RouteInfo> poiMarkers;
    /**
     * Current category string, first taken from the "poi_type" intent extra and then replaced by
     * the category icon clicks; it uses the same values that createMarker matches against a
     * route's title.
     */
    private String poiType;

    private LoadingDialog loadingDialog;
    private MapFragment mapFragment;

    public PlanRidePoiActivity()
    {
        SecurePrefs prefs = SecurePrefs.getInstance();
        String googleMapsKey = prefs.getGoogleMapsKey();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 14 with RESULT_OK reaches the map fragment; other results fall through
        // to the default handling alone.
        if(requestCode == 14)
        {
            if (resultCode == RESULT_OK)
            {
                if (mapFragment != null)
                {
                    mapFragment.onLocationEnabled();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lay_frag_ride_detail);

        rideSession = RideDetailsHolder.getInstance();
        viewModel = ViewModelProviders.of(this).get(PlanRideDestinationViewModel.class);
        // The view model is set up before bindViews and setListeners because the map callbacks and
        // the category clicks call into it.
        viewModel.init(this);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);

        poiMarkers = new LinkedHashMap<>();

        poiType = getIntent().getStringExtra("poi_type");

        // Views must be bound before listeners are attached and before the card is hidden, since
        // both steps dereference the bound fields.
        bindViews();
        setListeners();
        setPoiCardVisible(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the Back key starts PlanRideActivity, before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(PlanRidePoiActivity.this, PlanRideActivity.class);
            // CLEAR_TOP brings back an existing PlanRideActivity instance rather than stacking a
            // new one; the call still returns super's result, so the normal Back behaviour also
            // runs.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        return super.onKeyDown(keyCode, event);
    }

    MapFragment.MapCallbacks mapListener = new MapFragment.MapCallbacks()
    {
        @Override
        public void onMapInitialised()
        {
            Logger.logInfo("My tag", "mapLoaded");

            // loadRoute must run first because it sets directionsResult, which the address request
            // below depends on.
            loadRoute();

            if(directionsResult != null)
            {
                // The overview polyline of the first route is sent; saveObserver then restores way
                // points and shows category markers once the result arrives.
                LiveData<ApiResult<String>> addressLiveData = viewModel.loadAddress(directionsResult.getRoutes().get(0).getOverview_polyline().points, null);
                addressLiveData.observe(PlanRidePoiActivity.this, saveObserver);
            }
        }

        @Override
        public void onCameraIdle()
        {

        }

        @Override
        public void onMarkerSelected(RideMapMarker marker)
        {
            // Stored before selectPoi so the add, remove and details handlers all act on this
            // marker.
            selectedPoi = marker;
            selectPoi(marker);
        }
    };

    View.OnClickListener petrolClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
           poiType = "gas_station";
           showPoiCategory();

        }
    };

    View.OnClickListener restaurantClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            poiType = "restaurant";
            showPoiCategory();

        }
    };

    View.OnClickListener hotelClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            poiType = "lodging";
            showPoiCategory();
        }
    };

    /**
     * Each category uses a different view model set: gas_station shows stored destinations,
     * restaurant shows recent ones and lodging shows pinned ones. The matching icon gets its
     * active drawable and the other two are reset. An unmatched poiType changes neither the
     * markers nor the icons.
     */
    private void showPoiCategory()
    {
        if(poiType.equalsIgnoreCase("gas_station"))
        {
            Set<RideMapMarker> list = viewModel.getStoredDestinations();
            if (list != null)
            {
                showMarkers(list);
            }

            petrolIcon.setImageResource(R.drawable.active_petrol);
            foodIcon.setImageResource(R.drawable.restaurant);
            hotelIcon.setImageResource(R.drawable.hotels);
        }
        else if(poiType.equalsIgnoreCase("restaurant"))
        {
            Set<RideMapMarker> list = viewModel.getRecentDestinations();
            if (list != null)
            {
                showMarkers(list);
            }

            foodIcon.setImageResource(R.drawable.active_restaurant);
            petrolIcon.setImageResource(R.drawable.petrol);
            hotelIcon.setImageResource(R.drawable.hotels);
        }
        else if(poiType.equalsIgnoreCase("lodging"))
        {
            Set<RideMapMarker> list = viewModel.getPinnedDestinations();
            if (list != null)
            {
                showMarkers(list);
            }

            foodIcon.setImageResource(R.drawable.restaurant);
            petrolIcon.setImageResource(R.drawable.petrol);
            hotelIcon.setImageResource(R.drawable.active_hotel);
        }

    }

    /**
     * Showing the card reveals both bottom layouts, but hiding it removes only the description
     * layout, so the category bar stays on screen. Hiding it also closes the selected marker's
     * info window if that window is open.
     */
    private void setPoiCardVisible(boolean isVisible)
    {
        if(isVisible)
        {
            bottomPoiLayout.setVisibility(View.VISIBLE);
            bottomDescriptionLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            if (selectedPoi != null)
            {
                com.google.android.gms.maps.model.Marker marker = selectedPoi.getMarker();
                if (marker != null && marker.isInfoWindowShown())
                {
                    marker.hideInfoWindow();
                }
            }
            bottomDescriptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the title and contact number are cleared here; the rating, time text and icons are
     * overwritten later when the details are shown.
     */
    private void clearCardText()
    {
        titleLabel.setText("");
        contactNumber.setText("");
    }

    View.OnClickListener closeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            setPoiCardVisible(false);
        }
    };

    View.OnClickListener addStopClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            setPoiCardVisible(false);

            // A ride holds at most 21 stops
            if(poiMarkers.size()<21)
            {
                poiMarkers.put(selectedPoi, selectedPoi.getRide());
                // Marks the marker as chosen so that it can switch to its active icon.
                selectedPoi.setActive(true);
            }
            else
            {
                ToastUtils.showToast(PlanRidePoiActivity.this, getResources().getString(R.string.str_enter_upto_21_stops_error));
            }
        }
    };

    View.OnClickListener removeStopClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            setPoiCardVisible(false);
            selectedPoi.setActive(false);
            // Removal works by marker identity as the key, so only the marker object that was
            // added can be removed.
            poiMarkers.remove(selectedPoi);
            selectedPoi.setActive(false);
        }
    };

    private void bindViews()
    {
        mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.maps);
        // The map fragment must exist in the layout under R.id.maps; it is set to POI mode and set
        // up before the other views are bound.
        mapFragment.setPoiMode(true);
        mapFragment.setupMap();
        mapFragment.setScreenType(2);
        petrolIcon = findViewById(R.id.ic_peterol);
        foodIcon = findViewById(R.id.ic_food);
        hotelIcon = findViewById(R.id.ic_hospital);
        bottomDescriptionLayout = findViewById(R.id.layout_bottom_Description);
        bottomPoiLayout = findViewById(R.id.lay_bottom_POI);
        removeStopButton = findViewById(R.id.btn_planride_removepoistops);
        addStopButton = findViewById(R.id.btn_planride_addpoistops);
        titleLabel = findViewById(R.id.lbl_planride_poicardtitle);
        ratingBar = findViewById(R.id.ratingBarPOI);
        // Disabled so the rating bar only displays the place rating and the user cannot change it.
        ratingBar.setEnabled(false);
        contactNumber = findViewById(R.id.contactno);
        noRatingLabel = findViewById(R.id.no_Rating);
        closeButton = findViewById(R.id.btn_planride_closepoicard);
        contactIcon = findViewById(R.id.ic_contact_details);
        addressIcon = findViewById(R.id.ic_address_icon);
        timeText = findViewById(R.id.txtime);
        loadingBar = findViewById(R.id.loading_bar);
        doneText = findViewById(R.id.tv_done_ride_poi);

    }

    private void setListeners()
    {
        mapFragment.setMapCallbacks(mapListener);
        petrolIcon.setOnClickListener(petrolClickListener);
        foodIcon.setOnClickListener(restaurantClickListener);
        hotelIcon.setOnClickListener(hotelClickListener);
        closeButton.setOnClickListener(closeClickListener);
        addStopButton.setOnClickListener(addStopClickListener);
        removeStopButton.setOnClickListener(removeStopClickListener);
        doneText.setOnClickListener(doneClickListener);
    }

    View.OnClickListener doneClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The stops are converted to a list of RouteInfo with distances filled in, then stored
            // on the ride details as a JSON string that loadWayPoints can later parse back.
            rideSession.getRideDetails().setWay_points(new Gson().toJson(buildWayPoints()));

            Intent intent = new Intent(PlanRidePoiActivity.this, PlanRideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The IS_EDITED extra lets PlanRideActivity see that the way points were changed on
            // this screen.
            intent.putExtra("IS_EDITED", true);
            startActivity(intent);

        }
    };


    private void loadRoute(){
        String directionResponse = rideSession.getRideDetails().getRoute();
        // Gson returns null for a null or empty route string, in which case nothing is drawn and
        // the address request is skipped.
        directionsResult = new Gson().fromJson(directionResponse, DirectionsResult.class);
        if (directionsResult != null && directionsResult.getRoutes().size() != 0){
            mapFragment.drawRoute(getRoutePoints(directionsResult));
        }
    }

    private void loadWayPoints(){
        List<RouteInfo> wayPoints = new ArrayList<>();
        if(rideSession.getRideDetails().getWay_points() != null)
        {
            Type type = new TypeToken<List<RouteInfo>>() {
            }.getType();

            // Parsed as a List of RouteInfo through a TypeToken, because a plain class literal
            // cannot carry the generic element type.
            wayPoints = new Gson().fromJson(rideSession.getRideDetails().getWay_points(), type);
        }

        for (RouteInfo routeInfo : wayPoints){
            if(poiMarkers.size()<21)
            {
                // Each saved way point gets a marker built from its title. An unknown title gives
                // a null key, and a LinkedHashMap holds only one null key, so a later entry of
                // that kind replaces the earlier one.
                poiMarkers.put(createMarker(routeInfo), routeInfo);
            }
        }

        if(poiMarkers.size()>21)
        {
            ToastUtils.showToast(this, getResources().getString(R.string.str_enter_upto_21_stops_error));
        }
    }

    /**
     * Builds the saved way point list from the chosen stops in insertion order, changing the same
     * RouteInfo objects that poiMarkers holds.
     */
    private List<RouteInfo> buildWayPoints(){
        List<RouteInfo> wayPoints = new ArrayList<>();
        double distance;
        for (Map.Entry<RideMapMarker, RouteInfo> markerEntry : poiMarkers.entrySet()){
            RouteInfo route = markerEntry.getValue();
            // Straight-line distance in meters from the ride's source to this stop, not a distance
            // along the route.
            distance = distanceMeters(rideSession.getRideDetails().getSource().getLatitude(),
                    rideSession.getRideDetails().getSource().getLongitude(),
                    route.getLocation().getLatitude(),
                    route.getLocation().getLongitude());

            route.setDistance(distance);

            // Null and empty names both end up as "", so every way point carries a name string
            // once serialized.
            if(!TextUtils.isEmpty(route.getName())){
                route.setName(route.getName());
            }else{
                route.setName("");
            }

            wayPoints.add(route);
        }

        return wayPoints;
    }


    Observer<ApiResult<String>> saveObserver = new Observer<ApiResult<String>>()
    {
        @Override
        public void onChanged(ApiResult<String> stringApiResult)
        {
            // Only status codes 200 and 400 are handled; any other code leaves the loading dialog
            // and the map as they are.
            if(stringApiResult.statusCode == 200)
            {
                // On success, the loading dialog is dismissed if showing, then way points and the
                // category markers are loaded.
                if (loadingDialog != null && loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }

                if(rideSession.getRideDetails().getWay_points() != null){
                    loadWayPoints();
                }

                showPoiCategory();
            }
            else if(stringApiResult.statusCode == 400)
            {
                // A 400 still restores the saved stops, but it skips showing the category markers
                // and displays the server's message instead.
                if(loadingDialog != null && loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }

                if(rideSession.getRideDetails().getWay_points() != null){
                    loadWayPoints();
                }

                Toast.makeText(PlanRidePoiActivity.this, stringApiResult.message, Toast.LENGTH_LONG).show();
            }
        }
    };

    Observer<ApiResult<JSONObject>> detailsObserver = new Observer<ApiResult<JSONObject>>()
    {
        @Override
        public void onChanged(ApiResult<JSONObject> placeDetailsApiResult)
        {
            // The body is passed on without a status check, so showPlaceDetails only acts when the
            // body has a "result" key.
            showPlaceDetails(placeDetailsApiResult.body);
        }
    };

    private void showPlaceDetails(JSONObject result)
    {
        loadingBar.setVisibility(View.GONE);
        // The card is filled from the "result" object of a place details response; the loading bar
        // is hidden first, whatever the response contains.
        if(result.has("result"))
        {
            final JSONObject details = result.optJSONObject("result");
            titleLabel.setText(details.optString("name"));
            // Cache the response on the marker it belongs to
            if(details.has("place_id") && details.optString("place_id").equalsIgnoreCase(selectedPoi.getRide().getCategory()))
            {
                selectedPoi.extraData = result;
            }


            // The formatted address is stored as the stop's description, so an added stop carries
            // it into the saved way points.
            selectedPoi.getRide().setDescription(details.optString("formatted_address", ""));
            if(details.has("rating"))
            {
                // A rating of 0 is treated the same as having no rating, so "no rating" is shown
                // instead of an empty bar.
                if(details.optDouble("rating", 0)!=0) {
                    ratingBar.setVisibility(View.VISIBLE);
                    noRatingLabel.setVisibility(View.GONE);
                    ratingBar.setRating((float) details.optDouble("rating"));
                }
                else
                {
                    ratingBar.setVisibility(View.GONE);
                    noRatingLabel.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                ratingBar.setVisibility(View.GONE);
                noRatingLabel.setVisibility(View.VISIBLE);
            }
            if(details.has("formatted_phone_number"))
            {
                String contactNoText = details.optString("formatted_phone_number", "");
                // A present but empty phone number gets the same fallback text as a missing one.
                if(contactNoText.equals(""))
                {
                    contactNumber.setText("Contact Details not available");
                }
                else {
                    contactNumber.setText(contactNoText);
                }
            }
            else
            {
                contactNumber.setText("Contact Details not available");
            }
            if(details.has("opening_hours"))
            {

                // The time text shows either today's hours or the address, and the two icons are
                // switched in opposite ways between these branches.
                addressIcon.setVisibility(View.GONE);
                contactIcon.setVisibility(View.VISIBLE);
                String dayOfWeek;
                JSONObject timeObject = details.optJSONObject("opening_hours");
                JSONArray timeArray = timeObject.optJSONArray("weekday_text");

                // Opening hours keyed by weekday name, shown for today
                HashMap<String, String> timeList = new HashMap<String, String>();
                // The day name comes from the device's default locale; the lookup below needs it
                // to equal an entry's prefix.
                dayOfWeek = new SimpleDateFormat("EEEE").format(new Date());
                if(timeArray!=null) {
                    for (int i = 0; i < timeArray.length(); i++) {
                        // Each entry is keyed by the text before its first colon, so an entry such
                        // as "Monday: 9:00 AM – 5:00 PM" is stored under "Monday".
                        timeList.put(timeArray.optString(i).
                                split(":")[0], timeArray.optString(i));
                    }
                }
                // When no key matches today's day name, get returns null and the time text is
                // cleared.
                timeText.setText(timeList.get(dayOfWeek));


            }
            else
            {
                addressIcon.setVisibility(View.VISIBLE);
                contactIcon.setVisibility(View.GONE);
                timeText.setText(details.optString("formatted_address", "Address Details not available"));

            }

        }
    }

    /**
     * Uses only the first route. It appends each step's points in leg and step order, so the drawn
     * line follows the route from start to end. A null result or null routes list gives an empty
     * list.
     */
    private List<LatLng> getRoutePoints(DirectionsResult result)
    {
        List<LatLng> pathPoints = new ArrayList<>();

        if(result != null && result.getRoutes() != null)
        {
            for (int i = 0; i < result.getRoutes().get(0).getLegs().size(); i++)
            {
                for (int j = 0; j < result.getRoutes().get(0).getLegs().get(i).getSteps().size(); j++)
                {
                    String routePoints = result.getRoutes().get(0).getLegs().get(i).getSteps().get(j).getPolyline().points;
                    // Turns each step's polyline string into a list of points, which is appended
                    // to the full path.
                    List<LatLng> pathPoint = c.c.c.a.b.decode(routePoints);
                    pathPoints.addAll(pathPoint);
                }
            }

        }

        return pathPoints;
    }



    /**
     * The map is cleared first, then the chosen stops are added, then the category set, so the
     * chosen stops stay visible whichever category is shown; the camera then zooms to the markers.
     */
    public void showMarkers(Set<RideMapMarker> destinations)
    {
        mapFragment.clearMap(false);
        for (RideMapMarker marker : poiMarkers.keySet())
        {
           mapFragment.addMarker(marker);
        }

        if(destinations!=null)
        {
            for (RideMapMarker marker : destinations)
            {
                mapFragment.addMarker(marker);
            }
        }
        mapFragment.zoomToMarkers();
    }

    private void selectPoi(RideMapMarker marker)
    {
        if(marker != null)
        {
            clearCardText();
            // The cached details come from an earlier showPlaceDetails call on this same marker.
            if (marker.extraData != null)
            {
                showPlaceDetails(marker.extraData);
            }
            else
            {
                loadingBar.setVisibility(View.VISIBLE);
                // The request is asynchronous, so the card is shown below right away with the
                // loading bar until detailsObserver fills it.
                LiveData<ApiResult<JSONObject>> detailsLiveData = viewModel.fetchPlaceDetails(PlacesAdapter.buildPlaceDetailsUrl(marker.getRide().getCategory()));
                detailsLiveData.observe(this, detailsObserver);
            }

            setPoiCardVisible(true);

            // The button shown depends on whether the marker is already a chosen stop, so a stop
            // cannot be added twice from the card.
            if (poiMarkers.containsKey(marker))
            {
                addStopButton.setVisibility(View.GONE);
                removeStopButton.setVisibility(View.VISIBLE);
            }
            else
            {
                addStopButton.setVisibility(View.VISIBLE);
                removeStopButton.setVisibility(View.GONE);
            }
        }
    }

    // Haversine great-circle distance in meters
    private double distanceMeters(double lat1, double lng1, double lat2, double lng2)
    {
        double PI_RAD = Math.PI / 180.0;
        double earthRadius = 6371000;

        // Example: points 1 degree of latitude apart on the same longitude give dLat ≈ 0.017453
        // rad, a ≈ 7.615e-5 and c ≈ 0.017453, so the distance is about 6371000 × 0.017453 ≈ 111195
        // meters.
        double dLat = (lat2 - lat1) * PI_RAD;
        double dLng = (lng2 - lng1) * PI_RAD;
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = earthRadius * c;
        return (float) distance;
    }

    // Returns null for an unknown POI type
    public RideMapMarker createMarker(RouteInfo routeInfo) {

        // The title holds the POI type string, matched without regard to case; each type gets a
        // normal and an active map icon, and ROUTE_IDENTITY and via_point share the same pair.
        if(routeInfo.getTitle().equalsIgnoreCase("gas_station")) {
            RideMapMarker marker = new RideMapMarker(routeInfo,
                    BitmapDescriptorFactory.fromResource(R.drawable.petrol_in_map), BitmapDescriptorFactory.fromResource(R.drawable.petrol_in_map_active));
            return marker;
        } else if(routeInfo.getTitle().equalsIgnoreCase("restaurant")) {
            RideMapMarker marker = new RideMapMarker(routeInfo,
                    BitmapDescriptorFactory.fromResource(R.drawable.resturant_in_map), BitmapDescriptorFactory.fromResource(R.drawable.resturant_in_map_active));
            return marker;
        } else if(routeInfo.getTitle().equalsIgnoreCase("lodging")) {
            RideMapMarker marker = new RideMapMarker(routeInfo,
                    BitmapDescriptorFactory.fromResource(R.drawable.hotel_in_map), BitmapDescriptorFactory.fromResource(R.drawable.hotel_in_map_active));
            return marker;

        } else if(routeInfo.getTitle().equalsIgnoreCase("ROUTE_IDENTITY")||
                routeInfo.getTitle().equalsIgnoreCase("via_point")) {
            RideMapMarker marker = new RideMapMarker(routeInfo,
                    BitmapDescriptorFactory.fromResource(R.drawable.via_point_in_map), BitmapDescriptorFactory.fromResource(R.drawable.via_point_in_map_active));
            return marker;

        }
        return null;
    }

}
