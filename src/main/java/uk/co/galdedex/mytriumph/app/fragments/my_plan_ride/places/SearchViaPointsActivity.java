/*
 * Lets the user search for a ride point by typing either a place name, answered by Google Places
 * autocomplete, or a three-word address, answered by the what3words adapter; a regex on each
 * keystroke picks which adapter fills the result list. A tapped result is first checked,
 * case-insensitively, against the start, destination and via points held in the shared
 * RideDetailsHolder. Only if it matches none of them are its coordinates resolved. For start mode
 * (100) or destination mode (200) the point goes back to the caller through setResult, with
 * addressType as the result code. In any other mode it is appended to the stored way-point JSON
 * and PlanRideActivity is brought back. onCreate must run before any listener fires, because the
 * listeners use fields that only onCreate assigns.
 */
package uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.what3words.javasdk.Coordinates;
import com.what3words.javasdk.IEngine;
import com.what3words.javasdk.Optional;
import com.what3words.javasdk.Suggestion;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.RideUtils.RideRouteMapper;
import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.adapters.PlacesSearchAdapter;
import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.adapters.What3WordsSearchAdapter;
import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.touch.RecyclerItemClickListener;
import uk.co.galdedex.mytriumph.app.ui.plan_ride.PlanRideActivity;
import uk.co.galdedex.mytriumph.app.ui.plan_ride.RideDetailsHolder;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.LocationTracker;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.app.utils.ToastUtils;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.ride.GeoPoint;
import uk.co.galdedex.mytriumph.ride.RouteInfo;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/**
 * The GoogleApiClient callback methods only log, and onConnectionFailed also shows a toast; the
 * search and tap logic does not depend on them.
 */
public class SearchViaPointsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    protected GoogleApiClient googleApiClient;
    private ImageView clearButton;
    private RelativeLayout clearLayout;

    private RecyclerView resultsRecyclerView;
    public static final String TAG = SearchViaPointsActivity.class.getSimpleName();
    private RelativeLayout rootLayout;
    private EditText searchEditText;
    private PlacesClient placesClient;

    private RelativeLayout what3WordsLayout;

    private LinearLayout gpsSourceLayout;
    private LinearLayoutManager layoutManager;

    private PlacesSearchAdapter placesAdapter;
    private What3WordsSearchAdapter what3WordsAdapter;
    /**
     * Epoch milliseconds of the last tap that passed the network check. It starts at 0, so the
     * first tap always clears the 3000 ms threshold.
     */
    private long lastClickTime;

    /**
     * Log tag used when the search branch finds the Places client missing.
     */
    public static String PLACES_TAG = "Google Places Auto Complete";

    private RideDetailsHolder ridePlanManager;

    /**
     * Mode of this screen, read from the "KEY_SHORT_ADDRESS" extra: 100 picks the start, 200 picks
     * the destination, and any other value, including the default 1, adds a via point (stop). The
     * same number is passed to setResult as the result code, so the caller can tell which field
     * the result belongs to.
     */
    private int addressType = 1;

    private ImageView brandingImage;
    private ImageView backButton;

    private LocationTracker locationHelper;

    /**
     * The start and destination texts that tapped results are compared against. For a point whose
     * provider is "W3W" this is the three-word short address; otherwise it is the place name.
     */
    private String sourceAddress;
    private String destinationAddress;
    /**
     * Via points parsed from the holder's way-point JSON. It stays null when no way points are
     * stored, and every duplicate check tests for null first.
     */
    private List<RouteInfo> viaPoints = null;

    /**
     * Turns a three-word address into coordinates inside handleWhat3WordsResult. The call is
     * synchronous and its result is used directly.
     */
    private IEngine what3WordsEngine;

    /**
     * These listeners are built in the constructor but read locationHelper, ridePlanManager and
     * addressType, which onCreate sets. They only work once onCreate has run and they have been
     * attached to views.
     */
    View.OnClickListener backClickListener;
    View.OnClickListener gpsSourceClickListener;
    View.OnClickListener what3WordsClickListener;

    /**
     * Runs before onCreate. It loads the secure preferences and creates the three click listeners
     * that onCreate later attaches.
     */
    public SearchViaPointsActivity() {

        SecurePrefs securePref = SecurePrefs.getInstance();
        securePref.load();

        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and closes the screen without calling setResult, so the
                // caller receives the Activity default result (RESULT_CANCELED) and no data.
                AppUtils.hideKeyboard(SearchViaPointsActivity.this);
                finish();

            }
        };

        gpsSourceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Two checks run in order, network connectivity first and then the GPS provider.
                // Only when both pass is the stored start cleared and the GPS marker returned;
                // otherwise a toast explains which one is missing.
                if (!NetworkUtils.getInstance(SearchViaPointsActivity.this).isConnected()) {
                    ToastUtils.showToast(SearchViaPointsActivity.this, getResources().getString(R.string.str_network_connection_seems_off));
                } else {
                    if(!locationHelper.isGpsProviderEnabled(SearchViaPointsActivity.this)){
                        ToastUtils.showToast(SearchViaPointsActivity.this, getResources().getString(R.string.str_app_requires_location_access_pop_up_text));
                    }else {
                        // Clears the start point in the shared holder before handing back the
                        // marker that asks the caller to use the current GPS position.
                        ridePlanManager.getRideDetails().setSource(null);
                        returnGpsLocation();
                    }
                }
            }
        };

        what3WordsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns only the "KEY_W3W" marker and no coordinates, under the current
                // addressType result code; what happens next is up to the caller.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("KEY_W3W", "KEY_W3W");
                setResult(addressType, returnIntent);
                finish();
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Both the clear icon and its larger container clear the field. Setting empty text fires
        // the TextWatcher, which hides the results list and the clear controls.
        if(view == clearButton || view == clearLayout)
        {
            searchEditText.setText("");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searchEditText = findViewById(R.id.src_planride_searchlocation);

        ImageView imgSearchBtn = findViewById(R.id.img_planride_search);

        // Focuses the search field and asks for the keyboard, so the user can type as soon as the
        // screen opens.
        showSoftKeyboard(searchEditText);

        backButton = findViewById(R.id.btn_planride_back);
        backButton.setContentDescription("back");


        gpsSourceLayout = findViewById(R.id.ll_search_gps_source);

        rootLayout = findViewById(R.id.relative_layout);

        what3WordsLayout = findViewById(R.id.rl_what3words);

        brandingImage = findViewById(R.id.img_google_branding);

        new LoadingDialog(this);
        ridePlanManager = RideDetailsHolder.getInstance();

        locationHelper = new LocationTracker(SearchViaPointsActivity.this);

        what3WordsEngine = MyTriumphApp.getInstance().getWhat3WordsEngine();

        // The mode is read here, before the stored addresses are loaded. A missing extra gives 1,
        // which falls into the via-point branches.
        addressType = getIntent().getIntExtra("KEY_SHORT_ADDRESS", 1);
        // Loads the comparison texts from the shared ride. For each endpoint, the provider string
        // must be non-null, because equalsIgnoreCase is called on it to choose between the short
        // three-word address and the place name.
        if (ridePlanManager.getRideDetails() != null) {
            if (ridePlanManager.getRideDetails().getSource() != null) {
                if(ridePlanManager.getRideDetails().getSource().getLocationProvider().equalsIgnoreCase("W3W")){
                    sourceAddress = ridePlanManager.getRideDetails().getSource().getShortSourceAddress();
                }else {
                    sourceAddress = ridePlanManager.getRideDetails().getSource().getSourcePlace();
                }
            }

            if (ridePlanManager.getRideDetails().getDestination() != null) {
                if( ridePlanManager.getRideDetails().getDestination().getLocationProvider().equalsIgnoreCase("W3W")){
                    destinationAddress = ridePlanManager.getRideDetails().getDestination().getShortDestAddress();
                }else {
                    destinationAddress =  ridePlanManager.getRideDetails().getDestination().getDestPlace();
                }
            }

            if (ridePlanManager.getRideDetails().getWay_points() != null) {
                // The anonymous TypeToken subclass keeps the generic type List<RouteInfo>, so Gson
                // builds RouteInfo elements instead of generic maps.
                Type type = new TypeToken<List<RouteInfo>>() {
                }.getType();
                viaPoints = new Gson().fromJson(ridePlanManager.getRideDetails().getWay_points(), type);
            }
        }
        boolean showPOIText = getIntent().getBooleanExtra("show_poi_view", true);

        Logger.logVerbose(TAG, "mSourceAddress: " + sourceAddress);
        Logger.logVerbose(TAG, "mDestinationAddress: " + destinationAddress);
        Logger.logVerbose(TAG, "KEY_ADDRESS: " + addressType);

        clearButton = findViewById(R.id.btn_planride_searchcancel);
        clearLayout = findViewById(R.id.rl_planride_searchcancel);

        // Places must be initialised with an API key before createClient is called. The resulting
        // client is shared by the places adapter and by fetchPlaceDetails.
        Places.initialize(getApplicationContext(), BikeConstants.secondaryApiKey);
        placesClient = Places.createClient(this);

        // Construct the data source
        placesAdapter = new PlacesSearchAdapter(SearchViaPointsActivity.this,
                R.layout.searchview_adapter, placesClient, null,
                new LatLng(LocationTracker.getLastKnownLatitude(),
                        LocationTracker.getLastKnownLongitude()));
        // Construct the data source
        what3WordsAdapter = new What3WordsSearchAdapter(SearchViaPointsActivity.this,
                R.layout.search_w3w_adapter, googleApiClient, null,
                new LatLng(LocationTracker.getLastKnownLatitude(),
                        LocationTracker.getLastKnownLongitude()));

        // The list shows one adapter at a time; the TextWatcher swaps between the two on every
        // change.
        resultsRecyclerView = findViewById(R.id.rv_search_results);

        // Specify a LinearLayoutManager as the layout manager for your RecyclerView
        layoutManager = new LinearLayoutManager(this);
        resultsRecyclerView.setLayoutManager(layoutManager);

        // Any touch on the background hides the keyboard. Returning false leaves the event
        // unconsumed, so the touched child views still receive it.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AppUtils.hideKeyboard(SearchViaPointsActivity.this);
                return false;
            }
        });

        clearButton.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        // The clear icon stays hidden until the first text change makes it visible.
        clearButton.setVisibility(View.INVISIBLE);

        clearLayout.setOnClickListener(this);
        clearButton.setVisibility(View.INVISIBLE);

        // Visibility of the clear controls follows the three callbacks. beforeTextChanged hides
        // the container, and also the icon if the old text was empty. onTextChanged shows both.
        // afterTextChanged hides both if the new text is empty. Example: typing "a" into an empty
        // field ends with both visible, while deleting the last character ends with both hidden.
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(View.VISIBLE);
                clearLayout.setVisibility(View.VISIBLE);
                try {
                    // Empty text hides the list. Any non-empty text is routed by
                    // isWhat3WordsFormat to exactly one adapter.
                    if (s.length() == 0) {
                        resultsRecyclerView.setVisibility(View.GONE);
                    } else if (!s.toString().equals("") && placesClient != null) {
                        resultsRecyclerView.setVisibility(View.VISIBLE);
                        if (isWhat3WordsFormat(s.toString())) {
                            // Both adapters are cleared before the swap so that only the active
                            // source holds items. The tap handler relies on this, because it
                            // checks the places adapter's item count before the what3words
                            // adapter's.
                            placesAdapter.clearResults();
                            what3WordsAdapter.clearResults();
                            resultsRecyclerView.setAdapter(what3WordsAdapter);
                            what3WordsAdapter.getFilter().filter(s.toString());
                            // The attribution image is switched to match whichever source is now
                            // filling the list.
                            brandingImage.setImageDrawable(getDrawable(R.drawable.powered_by_what3words));
                        } else {
                            placesAdapter.clearResults();
                            what3WordsAdapter.clearResults();
                            resultsRecyclerView.setAdapter(placesAdapter);
                            placesAdapter.getFilter().filter(s.toString());
                            brandingImage.setImageDrawable(getDrawable(R.drawable.ic_powered_by_google_on_white));
                        }
                    } else if(!googleApiClient.isConnected()){
                        Toast.makeText(getApplicationContext(), "Google API not connected", Toast.LENGTH_SHORT).show();
                        Logger.logDebug(PLACES_TAG, "Google API not connected");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The icon is hidden only when the text before the change was empty, while its
                // container is hidden on every change until onTextChanged shows it again.
                if (s.toString().isEmpty()) {
                    clearButton.setVisibility(View.INVISIBLE);
                }
                clearLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    clearButton.setVisibility(View.INVISIBLE);
                    clearLayout.setVisibility(View.INVISIBLE);

                }

            }
        });
        // Handle taps on the search results
        resultsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                SearchViaPointsActivity.this,
                new RecyclerItemClickListener.ItemClickCallback() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // Tapping a result with no network shows a toast and does not update
                        // lastClickTime.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showToast(SearchViaPointsActivity.this, getResources().getString(R.string.str_network_connection_seems_off));
                        } else {
                            // Preventing multiple clicks, using threshold of 3 second
                            long now = System.currentTimeMillis();
                            // Taps less than 3000 ms after the last tap are ignored. lastClickTime
                            // is updated for ignored taps too, so steady tapping keeps being
                            // rejected. Example: a tap at T is handled; a tap at T+2000 is ignored
                            // and resets the clock; a tap at T+4000 is also ignored, because 2000
                            // < 3000.
                            long lastClickTime = SearchViaPointsActivity.this.lastClickTime;
                            Logger.logInfo(TAG, "now " + now + " lastClickTime: " + lastClickTime);
                            if ((now - lastClickTime < 3000)) {
                                Logger.logInfo(TAG, "onClick Clicked too quickly: ignored");
                            } else if (placesAdapter.getItemCount() > 0) {

                                PlacesSearchAdapter.PlacePrediction placeItem = placesAdapter.getItem(position);
                                String placeId = String.valueOf(placeItem.placeId);
                                String description = String.valueOf(placeItem.description);
                                String primaryText = String.valueOf(placeItem.primaryText);
                                Logger.logVerbose(TAG, "description: " + description);
                                Logger.logVerbose(TAG, "primaryText: " + primaryText);
                                Logger.logVerbose(TAG, "mSourceAddress: " + sourceAddress);
                                Logger.logVerbose(TAG, "mDestinationAddress: " + destinationAddress);


                                // Duplicate checks depend on the mode. The prediction's full
                                // description is compared, ignoring case, with the stored start,
                                // the stored destination and the via points (through
                                // RideRouteMapper.containsPoi). Any match shows an error dialog
                                // naming the tapped place and the role being chosen, and the
                                // screen stays open. Only when nothing matches is
                                // fetchPlaceDetails called.
                                if(addressType == 100){
                                    if(TextUtils.isEmpty(sourceAddress) && !TextUtils.isEmpty(sourceAddress) && sourceAddress.equalsIgnoreCase(description)){
                                        sourceAddress = primaryText;
                                    }else if(!TextUtils.isEmpty(destinationAddress) && destinationAddress.equalsIgnoreCase(description)){
                                        String error = getResources().getString(R.string.str_already_exists_destination_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_starting_point_text));
                                        showErrorDialog(error);
                                    }else if(!TextUtils.isEmpty(sourceAddress) && !TextUtils.isEmpty(description) && sourceAddress.equalsIgnoreCase(description)){
                                        String error = getResources().getString(R.string.str_already_exists_starting_point_error,sourceAddress, getResources().getString(R.string.str_ride_plan_pop_up_starting_point_text));
                                        showErrorDialog(error);
                                    }else if(viaPoints != null && !viaPoints.isEmpty()) {
                                        if(RideRouteMapper.containsPoi(viaPoints,description)) {
                                            String error = getResources().getString(R.string.str_already_exists_viapoint_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_starting_point_text));
                                            showErrorDialog(error);
                                        }else{
                                            fetchPlaceDetails(placeItem);
                                        }
                                    }else {
                                        fetchPlaceDetails(placeItem);
                                    }
                                }else if(addressType == 200){
                                    // In destination mode, a result equal to the start is rejected
                                    // whether or not a destination is already set. These two
                                    // branches differ only in that condition and show the same
                                    // message.
                                    if(TextUtils.isEmpty(destinationAddress) && !TextUtils.isEmpty(sourceAddress) && sourceAddress.equalsIgnoreCase(description)){
                                        String error = getResources().getString(R.string.str_already_exists_starting_point_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_destination_text));
                                        showErrorDialog(error);
                                    }else if(!TextUtils.isEmpty(destinationAddress) && !TextUtils.isEmpty(sourceAddress) && sourceAddress.equalsIgnoreCase(description)){
                                        String error = getResources().getString(R.string.str_already_exists_starting_point_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_destination_text));
                                        showErrorDialog(error);
                                    }else if(!TextUtils.isEmpty(destinationAddress) && !TextUtils.isEmpty(description) && destinationAddress.equalsIgnoreCase(description)){
                                        String error = getResources().getString(R.string.str_already_exists_destination_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_destination_text));
                                        showErrorDialog(error);
                                    }else if(viaPoints != null && !viaPoints.isEmpty()) {
                                        if(RideRouteMapper.containsPoi(viaPoints,description)) {
                                            String error = getResources().getString(R.string.str_already_exists_viapoint_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_destination_text));
                                            showErrorDialog(error);
                                        }else{
                                            fetchPlaceDetails(placeItem);
                                        }
                                    }else {
                                        fetchPlaceDetails(placeItem);
                                    }
                                }else {
                                    // In stop mode, the result is checked against the start, then
                                    // the destination, then the via points. The first match
                                    // decides which error is shown.
                                    if(!TextUtils.isEmpty(sourceAddress) && sourceAddress.equalsIgnoreCase(description)){
                                        String error = getResources().getString(R.string.str_already_exists_starting_point_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_stop_text));
                                        showErrorDialog(error);
                                    }else if(!TextUtils.isEmpty(destinationAddress) && destinationAddress.equalsIgnoreCase(description)){
                                        String error = getResources().getString(R.string.str_already_exists_destination_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_stop_text));
                                        showErrorDialog(error);
                                    }else if(viaPoints != null && !viaPoints.isEmpty() && RideRouteMapper.containsPoi(viaPoints,description)) {
                                        String error = getResources().getString(R.string.str_already_exists_viapoint_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_stop_text));
                                        showErrorDialog(error);
                                    }else {
                                        fetchPlaceDetails(placeItem);
                                    }
                                }

                            } else if(what3WordsAdapter.getItemCount() > 0) {
                                // The what3words branch runs the same checks as the places branch,
                                // but compares the three-word address. Stored W3W endpoints hold
                                // their short three-word address, so equal addresses match.
                                Suggestion what3Words = what3WordsAdapter.getItem(position);

                                String primaryText = String.valueOf(what3Words.threeWordAddress);

                                Logger.logVerbose(TAG, "primaryText: " + primaryText);
                                Logger.logVerbose(TAG, "mSourceAddress: " + sourceAddress);
                                Logger.logVerbose(TAG, "mDestinationAddress: " + destinationAddress);


                                if(addressType == 100){
                                    if(TextUtils.isEmpty(sourceAddress) && !TextUtils.isEmpty(sourceAddress) && sourceAddress.equalsIgnoreCase(primaryText)){
                                        sourceAddress = primaryText;
                                    }else if(!TextUtils.isEmpty(destinationAddress) && destinationAddress.equalsIgnoreCase(primaryText)){
                                        String error = getResources().getString(R.string.str_already_exists_destination_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_starting_point_text));
                                        showErrorDialog(error);
                                    }else if(!TextUtils.isEmpty(sourceAddress) && !TextUtils.isEmpty(primaryText) && sourceAddress.equalsIgnoreCase(primaryText)){
                                        String error = getResources().getString(R.string.str_already_exists_starting_point_error,sourceAddress, getResources().getString(R.string.str_ride_plan_pop_up_starting_point_text));
                                        showErrorDialog(error);
                                    }else if(viaPoints != null && !viaPoints.isEmpty()) {
                                        if(RideRouteMapper.containsPoi(viaPoints,primaryText)) {
                                            String error = getResources().getString(R.string.str_already_exists_viapoint_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_starting_point_text));
                                            showErrorDialog(error);
                                        }else{
                                            handleWhat3WordsResult(what3Words);
                                        }
                                    }else {
                                        handleWhat3WordsResult(what3Words);
                                    }
                                }else if(addressType == 200){
                                    if(TextUtils.isEmpty(destinationAddress) && !TextUtils.isEmpty(sourceAddress) && sourceAddress.equalsIgnoreCase(primaryText)){
                                        String error = getResources().getString(R.string.str_already_exists_starting_point_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_destination_text));
                                        showErrorDialog(error);
                                    }else if(!TextUtils.isEmpty(destinationAddress) && !TextUtils.isEmpty(sourceAddress) && sourceAddress.equalsIgnoreCase(primaryText)){
                                        String error = getResources().getString(R.string.str_already_exists_starting_point_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_destination_text));
                                        showErrorDialog(error);
                                    }else if(!TextUtils.isEmpty(destinationAddress) && !TextUtils.isEmpty(primaryText) && destinationAddress.equalsIgnoreCase(primaryText)){
                                        String error = getResources().getString(R.string.str_already_exists_destination_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_destination_text));
                                        showErrorDialog(error);
                                    }else if(viaPoints != null && !viaPoints.isEmpty()) {
                                        if(RideRouteMapper.containsPoi(viaPoints,primaryText)) {
                                            String error = getResources().getString(R.string.str_already_exists_viapoint_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_destination_text));
                                            showErrorDialog(error);
                                        }else {
                                            handleWhat3WordsResult(what3Words);
                                        }
                                    }else{
                                        handleWhat3WordsResult(what3Words);
                                    }
                                }else {
                                    if(!TextUtils.isEmpty(sourceAddress) && sourceAddress.equalsIgnoreCase(primaryText)){
                                        String error = getResources().getString(R.string.str_already_exists_starting_point_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_stop_text));
                                        showErrorDialog(error);
                                    }else if(!TextUtils.isEmpty(destinationAddress) && destinationAddress.equalsIgnoreCase(primaryText)){
                                        String error = getResources().getString(R.string.str_already_exists_destination_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_stop_text));
                                        showErrorDialog(error);
                                    }else if(viaPoints != null && !viaPoints.isEmpty() && RideRouteMapper.containsPoi(viaPoints,primaryText)) {
                                        String error = getResources().getString(R.string.str_already_exists_viapoint_error,primaryText, getResources().getString(R.string.str_ride_plan_pop_up_stop_text));
                                        showErrorDialog(error);
                                    }else {
                                        handleWhat3WordsResult(what3Words);
                                    }
                                }

                            } else  {
                                // Reached when neither adapter has any items at the moment of the
                                // tap.
                                ToastUtils.showToast(SearchViaPointsActivity.this,"Something went wrong, please try again..");
                            }
                            // Runs after every branch above, including ignored taps and error
                            // dialogs, so the 3000 ms window restarts on each tap that had
                            // network.
                            SearchViaPointsActivity.this.lastClickTime = now;

                        }
                    }
                }));

        backButton.setOnClickListener(backClickListener);

        gpsSourceLayout.setOnClickListener(gpsSourceClickListener);

        // Reads the same extra again, so addressType ends up with the same value as earlier in
        // onCreate.
        addressType = getIntent().getIntExtra("KEY_SHORT_ADDRESS", 1);
        boolean showPOI = getIntent().getBooleanExtra("show_poi_view", true);

        // Must run after locationHelper and ridePlanManager are assigned, because it reads both.
        restoreAddresses();

        what3WordsLayout.setOnClickListener(what3WordsClickListener);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * The view must have focus before showSoftInput, since the input method attaches to the
     * focused view; flag 0 makes a plain show request.
     */
    public void showSoftKeyboard(View view) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    private void returnGpsLocation() {
        Intent returnIntent = new Intent();
        // "LAT_LNG" carries the marker text "set_gps_location" instead of coordinates, under the
        // same result code as a picked place.
        returnIntent.putExtra("LAT_LNG", "set_gps_location");
        setResult(addressType, returnIntent);
        finish();

    }

    /**
     * Shows the use-GPS option only in start mode with GPS enabled, then reloads the comparison
     * texts. Here the via points are parsed only inside the destination branch, so when no
     * destination is stored, viaPoints keeps the value loaded earlier in onCreate.
     */
    private void restoreAddresses() {

        if (addressType == 100 && locationHelper.gpsEnabled) {
            gpsSourceLayout.setVisibility(View.VISIBLE);
        }

        if (ridePlanManager.getRideDetails() != null) {
            if (ridePlanManager.getRideDetails().getSource() != null) {
                if(ridePlanManager.getRideDetails().getSource().getLocationProvider().equalsIgnoreCase("W3W")){
                    sourceAddress = ridePlanManager.getRideDetails().getSource().getShortSourceAddress();
                }else {
                    sourceAddress = ridePlanManager.getRideDetails().getSource().getSourcePlace();
                }
            }

            if (ridePlanManager.getRideDetails().getDestination() != null) {
                if(ridePlanManager.getRideDetails().getDestination().getLocationProvider().equalsIgnoreCase("W3W")){
                    destinationAddress = ridePlanManager.getRideDetails().getDestination().getShortDestAddress();
                }else {
                    destinationAddress = ridePlanManager.getRideDetails().getDestination().getDestPlace();
                }

                if (ridePlanManager.getRideDetails().getWay_points() != null) {
                    Type type = new TypeToken<List<RouteInfo>>() {
                    }.getType();
                    viaPoints = new Gson().fromJson(ridePlanManager.getRideDetails().getWay_points(), type);
                }
            }
        }
    }

    /**
     * The input counts as a three-word address when, after optional leading slashes, it has
     * exactly three runs of characters separated by a full stop, an ideographic full stop or a mid
     * dot. Each run must exclude digits, whitespace and the listed punctuation. Because '.' is
     * excluded inside a run, a fourth word cannot fit. Examples: "alpha.beta.gamma" and
     * "///alpha.beta.gamma" match, while "alpha beta gamma", "a1.b.c" and "a.b.c.d" do not.
     */
    private boolean isWhat3WordsFormat(String address){

        // Pattern that includes mid dot character
        Pattern threeWordFormat = Pattern.compile("^/*[^0-9`~!@#$%^&*()+\\-_=\\[{\\}\\\\|'<,.>?/\";:£§º©®\\s]{1,}[・.。][^0-9`~!@#$%^&*()+\\-_=\\[{\\}\\\\|'<,.>?/\";:£§º©®\\s]{1,}[・.。][^0-9`~!@#$%^&*()+\\-_=\\[{\\}\\\\|'<,.>?/\";:£§º©®\\s]{1,}$", Pattern.CASE_INSENSITIVE);
        Matcher m = threeWordFormat.matcher(address);

        if(m.matches()){
            return true;
        }
        return false;
    }

    // GoogleApiClient.ConnectionCallbacks implementation

    /**
     * Successfully connected
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // Only logs; no search or tap logic waits on this callback.
        Logger.logWarning("Google API Callback", "Connection Done");
    }

    /**
     * Suspended connection
     */
    @Override
    public void onConnectionSuspended(int cause) {
        Logger.logWarning("Google API Callback", "Connection Suspended");
        Logger.logWarning("Code", String.valueOf(cause));
    }

    // GoogleApiClient.OnConnectionFailedListener implementation

    /**
     * Failed connection
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Logs the error code and tells the user the API is not connected; nothing retries the
        // connection.
        Logger.logWarning("Google API Callback", "Connection Failed");
        Logger.logWarning("Error Code", String.valueOf(connectionResult.getErrorCode()));
        Toast.makeText(this, "Google API not connected", Toast.LENGTH_SHORT).show();
    }

    /**
     * A cancellable dialog with a single OK button that dismisses it. The search screen stays open
     * so another result can be picked.
     */
    private void showErrorDialog(final String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks Places for the ID, name, coordinates and address components of the chosen prediction.
     * On success it derives a locality and passes everything to handlePlaceResult. On failure it
     * shows a toast only when the error is an ApiException.
     */
    private void fetchPlaceDetails(PlacesSearchAdapter.PlacePrediction placeItem){
        String placeId = String.valueOf(placeItem.placeId);
        String description = String.valueOf(placeItem.description);
        String primaryText = String.valueOf(placeItem.primaryText);

        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS);

        // A new session token is made for each fetch; it is not shared with the autocomplete
        // requests.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();


        FetchPlaceRequest placeRequest = FetchPlaceRequest.builder(placeId, placeFields)
                .setSessionToken(token)
                .build();
        placesClient.fetchPlace(placeRequest).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
            @Override
            public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                Place place = fetchPlaceResponse.getPlace();
                Logger.logVerbose(TAG, "Place found: " + place.getName());

                // Only the first type of each address component is examined, and the comparison
                // ignores case. SUBLOCALITY_LEVEL_1 wins and stops the loop. LOCALITY is kept but
                // the loop goes on, so a later sublocality or locality replaces it. Example:
                // [route, locality "Town", sublocality_level_1 "District"] gives "District", while
                // [locality "Town"] alone gives "Town". With no match the value stays null.
                String locality = null;
                if(place.getAddressComponents() != null){
                    for (AddressComponent component : place.getAddressComponents().asList()) {
                        if(!component.getTypes().isEmpty()){
                            Logger.logInfo("SearchViaPoint", component.getTypes().get(0));
                            if(component.getTypes().get(0).equalsIgnoreCase(Place.Type.SUBLOCALITY_LEVEL_1.toString())){
                                locality = component.getName();
                                break;
                            }else  if(component.getTypes().get(0).equalsIgnoreCase(Place.Type.LOCALITY.toString())){
                                locality = component.getName();
                            }
                        }
                    }
                }
                handlePlaceResult(locality,primaryText,description,place);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // There was an error retrieving place details.
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    int statusCode = exception.getStatusCode();
                    Logger.logDebug(TAG, "Place not found: " + e.getMessage());
                    Logger.logDebug(TAG, "Place not found");
                    // Any ApiException is reported with the network-off message. Failures of other
                    // exception types produce no message.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_network_connection_seems_off), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * In start and destination modes, returns the long address, short address, locality and
     * coordinates (as text and as a LatLng) with provider "GOOGLE", then finishes. In stop mode,
     * appends a RouteInfo to the shared way points and relaunches PlanRideActivity with CLEAR_TOP.
     * If PlanRideActivity is already below this screen in the task, that flag removes this screen
     * without an explicit finish.
     */
    private void handlePlaceResult(String locality, String primaryText, String longAddress, Place place){
        if (addressType == 100 || addressType == 200) {
            Logger.logInfo(TAG, "primaryText: " + primaryText);
            Logger.logInfo(TAG, "Name: " + place.getName());
            Logger.logInfo(TAG, "LatLng: " + place.getLatLng().toString());
            Logger.logInfo(TAG, "Address: " + place.getAddress());

            Intent returnIntent = new Intent();
            // "KEY_SHORT_ADDRESS" is also the name of the extra this screen reads its mode from;
            // here it carries the primary text back to the caller.
            returnIntent.putExtra("KEY_LONG_ADDRESS", longAddress);
            returnIntent.putExtra("KEY_SHORT_ADDRESS", primaryText);
            returnIntent.putExtra("LOCALITY", locality);
            returnIntent.putExtra("LAT_LNG", String.valueOf(place.getLatLng()));
            returnIntent.putExtra("LAT_LNG_MODEL", place.getLatLng());
            returnIntent.putExtra("LOCATION_PROVIDER", "GOOGLE");
            setResult(addressType, returnIntent);
            finish();
        }else {
            String.valueOf(place.getLatLng());
            LatLng latLng = place.getLatLng();
            RouteInfo routeInfo =  new RouteInfo();
            routeInfo.setTitle("ROUTE_IDENTITY");
            GeoPoint geoPoint = new GeoPoint();
            geoPoint.setLatitude(latLng.latitude);
            geoPoint.setLongitude(latLng.longitude);
            routeInfo.setLocation(geoPoint);
            routeInfo.setName(primaryText);
            routeInfo.setDescription(longAddress);
            // The category field stores the Google place ID of the stop.
            routeInfo.setCategory(place.getId());
            routeInfo.setLocationProvider("GOOGLE");

            List<RouteInfo>  routeInfos = new ArrayList<>();
            // Re-reads the stored JSON rather than using viaPoints, so the append builds on the
            // holder's current list. When none is stored, the list starts empty and the stop
            // becomes a one-element JSON array.
            if(ridePlanManager.getRideDetails().getWay_points() != null) {
                Type type = new TypeToken<List<RouteInfo>>() {
                }.getType();
                routeInfos = new Gson().fromJson(ridePlanManager.getRideDetails().getWay_points(), type);
            }

            routeInfos.add(routeInfo);
            String way_Points = new Gson().toJson(routeInfos);
            // Writes the extended list back to the shared ride, which is where the reopened
            // PlanRideActivity will find the new stop.
            ridePlanManager.getRideDetails().setWay_points(way_Points);

            Intent returnIntent = new Intent(SearchViaPointsActivity.this, PlanRideActivity.class);
            returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            returnIntent.putExtra("IS_EDITED", true);
            startActivity(returnIntent);
        }
    }

    /**
     * Resolves a what3words suggestion to coordinates, then returns it to the caller or appends it
     * as a stop, in the same way handlePlaceResult does for Google places.
     */
    private void handleWhat3WordsResult(Suggestion what3Words){

        // The long address is the suggestion's nearest place, or a single space when it has none.
        String authName = String.valueOf(what3Words.nearestPlace.isPresent() ? what3Words.nearestPlace.get() :" ");
        String address = String.valueOf(what3Words.threeWordAddress);
        Optional<Coordinates> coordinates= what3WordsEngine.convertToCoordinates(what3Words.threeWordAddress);

        // coordinates.get() requires the conversion to have produced a value; the resulting LatLng
        // feeds both branches below.
        LatLng latLng = new LatLng(coordinates.get().lat,coordinates.get().lng);

        if (addressType == 100 || addressType == 200) {
            Logger.logInfo(TAG, "primaryText: " + address);
            Logger.logInfo(TAG, "Name: " + what3Words.threeWordAddress);
            Logger.logInfo(TAG, "LatLng: " + coordinates);


            Intent returnIntent = new Intent();
            // The nearest place is sent as the long address and the three-word address as the
            // short one, with provider "W3W"; unlike the Google branch, no LOCALITY extra is sent.
            returnIntent.putExtra("KEY_LONG_ADDRESS", authName);
            returnIntent.putExtra("KEY_SHORT_ADDRESS", address);
            returnIntent.putExtra("LAT_LNG", String.valueOf(latLng));
            returnIntent.putExtra("LAT_LNG_MODEL", latLng);
            returnIntent.putExtra("LOCATION_PROVIDER", "W3W");
            setResult(addressType, returnIntent);
            finish();
        }else {

            // The stop is saved with provider "W3W" and named by its three-word address, which is
            // the text later duplicate checks compare against; no category is set here.
            RouteInfo routeInfo =  new RouteInfo();
            routeInfo.setTitle("ROUTE_IDENTITY");
            GeoPoint geoPoint = new GeoPoint();
            geoPoint.setLatitude(latLng.latitude);
            geoPoint.setLongitude(latLng.longitude);
            routeInfo.setLocation(geoPoint);
            routeInfo.setName(address);
            routeInfo.setDescription(authName);
            routeInfo.setLocationProvider("W3W");
            List<RouteInfo>  routeInfos = new ArrayList<>();
            // Appends to the freshly read stored list, just as the Google branch does, and starts
            // a new list when no way points are stored.
            if(ridePlanManager.getRideDetails().getWay_points() != null) {
                Type type = new TypeToken<List<RouteInfo>>() {
                }.getType();
                routeInfos = new Gson().fromJson(ridePlanManager.getRideDetails().getWay_points(), type);
            }
            routeInfos.add(routeInfo);
            String way_Points = new Gson().toJson(routeInfos);
            ridePlanManager.getRideDetails().setWay_points(way_Points);

            Intent returnIntent = new Intent(SearchViaPointsActivity.this, PlanRideActivity.class);
            returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            returnIntent.putExtra("IS_EDITED", true);
            startActivity(returnIntent);
        }
    }
}
