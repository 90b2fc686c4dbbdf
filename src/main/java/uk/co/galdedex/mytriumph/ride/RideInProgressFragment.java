/*
 * Shows a ride that is under way. When the activity is created, it reads the ride from the
 * fragment arguments, turns the ride's turn-by-turn route JSON into a DirectionsResult, binds the
 * status text views, asks for the map and starts location updates. When the map is ready and the
 * biker status equals VALUE_SIX, a RouteDrawer bound to the JourneyManager settings draws the
 * remaining route, and passed waypoints typed as places of interest fill the next-POI slots. Each
 * location fix moves the bike marker and looks up the place name; a new name shows the place and
 * fetches its temperature. Location updates stop in onStop and restart in onResume, which also
 * reloads the route summary.
 */
package uk.co.galdedex.mytriumph.ride;

import static uk.co.galdedex.mytriumph.settings.BikeConstants.VALUE_SIX;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.directions.model.DirectionsResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.navigation.NavigationManager;
import app.navigation.NavigationStatus.NavigationState;
import app.navigation.callback.NavigationCallback;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.maximus_database.data_model.PlannedRoute;
import uk.co.galdedex.mytriumph.app.maximus_database.data_model.PlannedWaypointsORM;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateUtil;
import uk.co.galdedex.mytriumph.app.utils.DirectionsParser;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.MapRouteHelper;
import uk.co.galdedex.mytriumph.app.weather_provider.openweather.model.OpenWeatherORM;
import uk.co.galdedex.mytriumph.database.bike.MaximusDBHelper;
import uk.co.galdedex.mytriumph.data.local.tasks.RouteDirectionsTask;
import uk.co.galdedex.mytriumph.data.local.tasks.RouteDirectionsTask.OnRouteLoadedListener;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.core.route.RouteDrawer;
import uk.co.galdedex.mytriumph.weather.WeatherClientFactory;
import uk.co.galdedex.mytriumph.weather.WeatherListener;
import uk.co.galdedex.mytriumph.core.weather.client.CurrentWeatherClient;

public class RideInProgressFragment extends BaseFragment implements
		OnMapReadyCallback, NavigationCallback {

	/**
	 * Inflated once in onCreateView and reused after that, so the views bound in onActivityCreated
	 * stay the same objects across view recreation.
	 */
	View rootView;
	private SupportMapFragment mapFragment;
	private GoogleMap googleMap;
	private RideInformation rideInformation;

	/**
	 * Counts the POIs passed to showPoi and picks which of the three next-POI slots gets the name.
	 * Values of 3 and above still increment but change no text.
	 */
	int pointIndex;

	private TextView currentPlaceText;
	private TextView nextPoi1Text;
	private TextView nextPoi2Text;
	private TextView nextPoi3Text;

	private TextView statusWaypointsText;
	private TextView tempCurrentStopText;
	private TextView tempNextPoi1Text;
	private TextView tempNextPoi2Text;
	private TextView tempNextPoi3Text;

	private TextView arrivalPlaceText;

	private NavigationManager locationHelper;

	/**
	 * Starts empty, so the first non-empty place name from lookupPlace always updates the
	 * current-place text.
	 */
	private String lastPlaceName = "";
	private WeatherClientFactory weatherClientFactory = null;
	private CurrentWeatherClient weatherHelper = null;
	private DirectionsResult directionsResult;
	private RouteDrawer routeOverlay = null;
	private JourneyManager tripManager = null;
	private Marker bikeMarker = null;
	/**
	 * Set in onStop so that onResume restarts the existing NavigationManager instead of creating a
	 * second one.
	 */
	private boolean locationStopped = false;

	/**
	 * Runs a RouteDirectionsTask for this ride and uses only its route-summary callback, which
	 * writes into statusWaypointsText. Does nothing before the ride or activity is set.
	 */
	private void loadPoiDetails() {
		if (rideInformation != null && activity != null) {
			OnRouteLoadedListener listener = new OnRouteLoadedListener() {
				@Override
				public void onRouteSummary(String summary, int distance) {
					statusWaypointsText.setText(summary);
				}

				@Override
				public void onLocationSummary(String name, double latitude,
						double longitude) {

				}
			};
			new RouteDirectionsTask(activity, rideInformation.getRideID(),
					listener, 0).execute();
		}
	}

	private void startLocationUpdates() {
		// Passing this as the callback routes location fixes to onLocationUpdated and state
		// changes to onStateChanged.
		locationHelper = new NavigationManager(getActivity(), this);
		locationHelper.start();
		locationStopped = false;
	}

	private void initMap() {
		// The map fragment must be in the inflated layout. getMapAsync calls onMapReady later, so
		// googleMap stays null until then and onLocationUpdated skips the marker meanwhile.
		mapFragment = (SupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.ride_inprogress_map);
		mapFragment.getMapAsync(this);
	}

	private void startPoiLookup() {
		loadPoiDetails();
	}

	private void stopLocationUpdates() {
		if (locationHelper != null)
			locationHelper.stop();
	}

	/**
	 * Assumes tripManager has been set in onMapReady before this is called. The last overlay stops
	 * taking the engine's commands; the ride's own state is kept.
	 */
	private void releaseTrip() {
		tripManager.getSettings().removeListener(routeOverlay);
	}

	List<PlannedWaypointsORM> destCoords = new ArrayList<PlannedWaypointsORM>();

	@Override
	public void onBackPressed2() {
		super.onBackPressed2();
		// Back navigation opens fragment 0 with tab_number 2 in its arguments.
		Bundle b = new Bundle();
		b.putInt("tab_number", 2);
		navigator.navigateFragment(0, b);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		super.setupCalendar(getActivity(), true);
		activity = (MaximusMainActivity) getActivity();
		navigator = activity.getFragmentNavigator();
		if (getArguments() != null) {
			rideInformation = (RideInformation) getArguments().getSerializable(
					"ride");
		}
		if (rideInformation != null) {
			int id = rideInformation.getRideID();
		}

		// The ride JSON's tbt_route field holds a JSON string of its own, which is parsed a second
		// time. Any exception in this block, such as a null ride, bad JSON or an empty
		// planned-route list, is swallowed. directionsResult then stays null, and view binding
		// below still runs.
		try {

			JSONObject obj = new JSONObject(rideInformation.getRideJson());
			String jsonText = obj.optString("tbt_route");

			JSONObject json = new JSONObject(jsonText);
			JSONArray list = json.getJSONArray("routes");

			// Wraps only the routes array, for example [{...}] becomes {"routes": [{...}]}, which
			// is the shape handed to DirectionsParser.
			jsonText = " {\"routes\": " + list + "}";

			directionsResult = DirectionsParser.parse(jsonText);
			List<PlannedRoute> planlist = MaximusDBHelper.getInstance(
					getActivity()).getPlannedRoutesForProfile(
					rideInformation.getRideID());
			// Only the first planned route for this ride id is read. get(0) throws on an empty
			// list, and the catch below absorbs that.
			String planroute = planlist.get(0).getWaypoints();
			JSONArray arr = new JSONArray(planroute);
			// Stored in RideStateUtil's static field before RideStateUtil.getPlannedWaypoints is
			// called below.
			RideStateUtil.routeId = rideInformation.getRideID();
			
			Logger.logDebug(
					"Toatal POI",
					"Details "
							+ RideStateUtil.getPlannedWaypoints(getActivity())
									.size());

			for (int i = 0; i < arr.length(); i++) {
				JSONObject originalObj = arr.getJSONObject(i);

				Logger.logDebug("POIDETAIL", "DET:" + originalObj.toString());
			}

		} catch (Exception e) {
		}

		// Bound outside the try so the views exist even when route parsing fails. noOfStops is
		// looked up but not kept.
		statusWaypointsText = (TextView) rootView
				.findViewById(R.id.tv_ride_status_waypoints);
		TextView noOfStops = rootView.findViewById(R.id.tv_no_of_stops);
		currentPlaceText = (TextView) rootView
				.findViewById(R.id.tv_current_place);

		nextPoi1Text = rootView.findViewById(R.id.tv_next_poi_1);
		nextPoi2Text = rootView.findViewById(R.id.tv_next_poi_2);
		nextPoi3Text = rootView.findViewById(R.id.tv_next_poi_3);

		tempCurrentStopText = (TextView) rootView
				.findViewById(R.id.tv_temp_current_stop);
		tempNextPoi1Text = (TextView) rootView
				.findViewById(R.id.tv_temp_next_poi_1);
		tempNextPoi2Text = (TextView) rootView
				.findViewById(R.id.tv_temp_next_poi_2);
		tempNextPoi3Text = (TextView) rootView
				.findViewById(R.id.tv_temp_next_poi_3);

		arrivalPlaceText = (TextView) rootView
				.findViewById(R.id.tv_arrival_place);

		weatherClientFactory = new WeatherClientFactory();
		// The factory result is cast to CurrentWeatherClient, so argument 1 must yield that client
		// type or a ClassCastException follows.
		weatherHelper = (CurrentWeatherClient) weatherClientFactory
				.createClient(1);

		// Runs last so that the text views and weather client exist before onMapReady or
		// onLocationUpdated can use them.
		initMap();
		startLocationUpdates();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null parent means the container's layout params are not applied to the inflated root.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.ride_in_progress_status, null);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The overlay stops listening to the settings and is dropped so it is not reused after destroy.
		if (routeOverlay != null) {
			routeOverlay.detach();
			routeOverlay = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts only after onStop. The first start comes from onActivityCreated, so the first
		// resume does not start updates twice.
		if (locationStopped && locationHelper != null) {
			locationHelper.start();
			locationStopped = false;
		}

		// The route summary is requested on every resume, including the first.
		startPoiLookup();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Location updates stop with the fragment and start again when it resumes.
		stopLocationUpdates();
		locationStopped = true;
	}

	@Override
	public void onMapReady(GoogleMap map) {

		googleMap = map;
		googleMap.clear();
		googleMap.stopAnimation();
		// The overlay is built only for this biker status. Otherwise routeOverlay keeps its
		// earlier value (null on the first call) and no route is drawn.
		if (rideInformation.getmBikerStaus() == VALUE_SIX.intValue()) {
			tripManager = JourneyManager.getInstance(activity);
			// Unhooks the current routeOverlay from the settings listeners before a new one
			// replaces it, so a repeated onMapReady leaves only the new overlay attached.
			releaseTrip();
			routeOverlay = new RouteDrawer(
					JourneyManager.getInstance(activity).getSettings(),
					activity);
			routeOverlay.bindViews(nextPoi1Text, nextPoi2Text, nextPoi3Text,
					tempNextPoi1Text, tempNextPoi2Text, tempNextPoi3Text,
					arrivalPlaceText, googleMap);
		}

		if (routeOverlay != null) {
			routeOverlay.setMapAndRoute(googleMap, directionsResult);
			// Draws only the part of the route that RideStateUtil reports as remaining, not the
			// whole directionsResult.
			routeOverlay.drawRoute((RideStateUtil.getRemainingPolyline(
					directionsResult, activity)));
		}

		// passedWaypoints is static shared state in RideStateUtil. The break stops after the first
		// PLACES_OF_INTEREST match (compared case-insensitively), so a waypoint that lists the
		// type twice takes only one slot.
		if (RideStateUtil.passedWaypoints != null && !RideStateUtil.passedWaypoints.isEmpty()) {

			for (PlannedWaypointsORM waypoint : RideStateUtil.passedWaypoints) {
				for (String type : waypoint.getTypes()) {
					Logger.logDebug("WAY POINT", "   ------TYPE--" + type);
					if (type.equalsIgnoreCase("PLACES_OF_INTEREST")) {
						showPoi(waypoint);
						break;
					}
				}

			}
		}
	}

	@Override
	public void onLocationUpdated(Location location) {
		// Each fix starts a new reverse lookup task; the place text changes only when the returned
		// name differs.
		double lat = location.getLatitude();
		double lon = location.getLongitude();
		lookupPlace(0, lat, lon);
		LatLng coords = new LatLng(lat, lon);
		if (googleMap != null) {
			// The old marker is removed first so that only one bike marker is on the map.
			if (bikeMarker != null)
				bikeMarker.remove();
			bikeMarker = googleMap.addMarker(new MarkerOptions().position(coords).icon(
					BitmapDescriptorFactory.fromBitmap(MapRouteHelper.loadBitmap(
							getActivity(), R.drawable.ic_marker_bike))));
		}
	}

	/**
	 * Fills the slots in call order. pointIndex is not reset here, so later calls continue from
	 * where earlier ones stopped.
	 */
	private void showPoi(PlannedWaypointsORM orm) {

		if (pointIndex == 0) {
			nextPoi1Text.setText(orm.getName());
		} else if (pointIndex == 1) {
			nextPoi2Text.setText(orm.getName());
		} else if (pointIndex == 2) {
			nextPoi3Text.setText(orm.getName());
		}
		pointIndex++;
		List<String> poiList = new ArrayList<String>();
		for (String name : orm.getCategories()) {
			poiList.add(name);
		}

		orm.getLocation().getLatitude();
	}

	/**
	 * Ignores null coordinates and calls made before the map is ready. Markers added here are not
	 * tracked, so nothing here removes them later.
	 */
	public void addMarker(LatLng coords, int markerResource) {
		if (coords != null && googleMap != null) {
			Bitmap bitmap = MapRouteHelper.loadBitmap(getActivity(),
					markerResource);
			googleMap
					.addMarker(new MarkerOptions().position(coords).icon(
							BitmapDescriptorFactory.fromBitmap(bitmap)));
		}
	}

	/**
	 * Runs RouteDirectionsTask with the given coordinates and uses only its location-summary
	 * callback. type is captured, and only type 0 updates the view.
	 */
	private void lookupPlace(final int type, final double lat, final double lon) {
		OnRouteLoadedListener listener = new OnRouteLoadedListener() {
			@Override
			public void onLocationSummary(String place, double latitude,
					double longitude) {
				if (place != null && !place.isEmpty() && type == 0) {
					// Updates only when the name changes, ignoring case. With "Leeds" last shown,
					// "leeds" causes no update and no weather fetch, while "York" causes both.
					if ((lastPlaceName != null && lastPlaceName.isEmpty() || !lastPlaceName
							.equalsIgnoreCase(place))) {

						currentPlaceText.setText(place);
						loadWeather(tempCurrentStopText, latitude, longitude);
					}
					// Stored after every non-empty result, so the next comparison is against the
					// latest name.
					lastPlaceName = place;

				}
			}

			@Override
			public void onRouteSummary(String summary, int distance) {

			}
		};
		new RouteDirectionsTask(activity, rideInformation.getRideID(),
				listener, 2, lat, lon).execute();
	}

	private void loadWeather(final TextView tempView, double lat, double lon) {

		// One shared client is reused and its listener replaced on each call, so a reply is
		// written to the view from the latest call.
		weatherHelper.setWeatherListener(new WeatherListener() {
			@Override
			public void onWeatherReceived(OpenWeatherORM weather) {
				// OpenWeather answers in the metric units asked for.
				if (weather.getMain() != null && weather.getMain().getTemp() != null) {
					// The temperature string is parsed and rounded to a whole number: "14.6"
					// becomes 15, shown as "15°C".
					tempView.setText(Math.round(Double.parseDouble(weather.getMain().getTemp())) + "\u00b0C");
				}
			}
		});
		weatherHelper.fetchWeather(lat, lon);
	}

	/**
	 * Navigation state changes are ignored; only location fixes are used.
	 */
	@Override
	public void onStateChanged(NavigationState newState) {
	}

}
