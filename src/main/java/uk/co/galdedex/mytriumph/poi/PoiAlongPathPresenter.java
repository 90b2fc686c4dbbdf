/*
 * Turns JSON lists of points of interest into map cluster items for a POI selection fragment and
 * passes them to that view. onPoisReceived saves the raw response to a cache file. It then sorts
 * entries into sets keyed "gas_station", "restaurant" and "lodging" in the shared
 * PoiSelectionState, and calls startRoute when the ride has a nonzero ID. startRoute requests the
 * ride's planned waypoints one second later; the reply comes back through the listener, and
 * parseMarkers fills the state's map from cluster item to POI once. showCategory then hands one
 * stored set to the view.
 */
package uk.co.galdedex.mytriumph.poi;

import android.os.Handler;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.managers.ride.RideRequestManager;
import uk.co.galdedex.mytriumph.ride.GeoPoint;
import uk.co.galdedex.mytriumph.ride.RouteInfo;

public class PoiAlongPathPresenter {
    /**
     * Shared state the view reads through getData: startRoute sets ride, onPoisReceived fills
     * markersByCategory and parseMarkers fills poisByMarker.
     */
    PoiSelectionState data;
    PoiSelectionFragment view;
    RideRequestManager apiClient;
    /**
     * Created on each startRoute call with the calling thread's Looper, so the delayed request
     * runs on that thread.
     */
    Handler handler;
    /**
     * Set only after parseMarkers completes a full pass; later waypoint responses are then
     * ignored, except that the loading indicator is still hidden.
     */
    boolean loaded;
    /**
     * Attached to apiClient by startRoute; only an array response leads to parsing, while errors
     * and object responses are just logged.
     */
    RideRequestManager.RideArrayCallback listener = new RideRequestManager.RideArrayCallback() {
        @Override
        public void onError(String result) {
            Logger.logInfo("TAG", result.toString());
        }

        @Override
        public void onArraySuccess(JSONArray response) {
            Logger.logInfo("TAG", response.toString());
            parseMarkers(response);
        }

        @Override
        public void onSuccess(JSONObject result) {
            Logger.logInfo("TAG", result.toString());

        }
    };

    /**
     * Starts with empty state and its own request manager; no listener is attached until
     * startRoute runs.
     */
    public PoiAlongPathPresenter(PoiSelectionFragment view) {
        this.view = view;
        data = new PoiSelectionState();
        apiClient = new RideRequestManager();
    }
    /**
     * Sets the fragment-wide showingAll flag, stores the ride and requests that ride's planned
     * waypoints 1000 ms later. data.ride is checked again when the delay ends, so clearing it
     * within that second skips the request.
     */
    public void startRoute(RideInformation ride) {
        PoiSelectionFragment.showingAll = true;
        data.ride = ride;
        handler = new Handler();
        apiClient.setResponseListener(listener);
        // Request the ride's planned waypoints after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data.ride != null) {
                    apiClient.requestPoiUsingPolyline("https://cloud.motorcycle-app.example/coreapi-v4/api/rides/" + data.ride.getRideID() + "/planned_waypoints");
                }
            }
        }, 1000);
    }
    /**
     * An entry is used only if it has both a "categories" array and a "location" object. For each
     * matching category, one cluster item goes into poisByMarker, keyed to a RouteInfo shared by
     * all of that entry's items. For example, categories ["gas_station","lodging"] give a
     * petrol-icon item and a hotel-icon item that map to the same POI; other category names add
     * nothing.
     */
    public void parseMarkers(JSONArray poiresponse){


        if (!this.loaded) {
            try {

                for (int i = 0; i < poiresponse.length(); i++) {
                    JSONObject obj = poiresponse.getJSONObject(i);

                    RouteInfo poi = new RouteInfo();
                    GeoPoint location = new GeoPoint();
                    JSONArray jarray = obj.optJSONArray("categories");
                    ArrayList<String> categories = new ArrayList<>();
                    if (jarray != null) {

                        for (int j = 0; j < jarray.length(); j++) {

                            categories.add(jarray.getString(j));
                        }

                        poi.setItems(categories);
                        JSONObject location_obj = obj.optJSONObject("location");
                        if (location_obj == null) continue;
                        // optDouble turns a missing coordinate into NaN; optInt turns a missing
                        // altitude into 0 and cuts a fractional one to its integer part.
                        location.setLatitude(location_obj.optDouble("latitude"));
                        location.setLongitude(location_obj.optDouble("longitude"));
                        location.setElevation(location_obj.optInt("altitude"));
                        poi.setLocation(location);
                        poi.setName(obj.optString("name"));
                        poi.setCategory(obj.optString("poi_id"));
                        String open_hours = obj.optString("opening_hours");

                        if (poi.getItems().contains("gas_station")) {
                            PoiClusterItem presenter = new PoiClusterItem(poi,
                                    BitmapDescriptorFactory.fromResource(R.drawable.marker_petrol),
                                    BitmapDescriptorFactory.fromResource(R.drawable.petrol_marker_slected));
                            data.poisByMarker.put(presenter,presenter.getPoi());
                        }
                        if (poi.getItems().contains("restaurant")) {
                            PoiClusterItem presenter = new PoiClusterItem(poi,
                                    BitmapDescriptorFactory.fromResource(R.drawable.marker_restro),
                                    BitmapDescriptorFactory.fromResource(R.drawable.resturant_marker_selected));
                            data.poisByMarker.put(presenter,presenter.getPoi());
                        }
                        if (poi.getItems().contains("lodging")) {
                            PoiClusterItem presenter = new PoiClusterItem(poi,
                                    BitmapDescriptorFactory.fromResource(R.drawable.hotel_marker),
                                    BitmapDescriptorFactory.fromResource(R.drawable.hotel_slected_marker));
                            data.poisByMarker.put(presenter,presenter.getPoi());
                        }
                    }


                }
                // Reached only when the whole array parses; a JSONException leaves loaded false
                // and skips addMarkersToClusters, but items already put into the map stay there.
                loaded=true;
                view.addMarkersToClusters();
            } catch (JSONException e) {
              e.printStackTrace();
            }
        }
        // Runs whether or not parsing took place, so the indicator turned back on by
        // onPoisReceived for a saved ride is hidden here.
        view.setLoadingVisible(false);
    }
    /**
     * Reads the same entry shape as parseMarkers but builds one set per category instead of a map.
     * Any earlier sets under the three keys are replaced.
     */
    public void onPoisReceived(JSONArray poiresponse){
        Logger.logDebug("Total POI","All Size"+poiresponse.length());

        // Keep a copy of the raw response in the external cache
        try{
            // The same cache file is overwritten on every call; a failure while writing is
            // printed, and parsing still goes ahead.
            File pathFile = new File(view.getActivity().getExternalCacheDir(), "poiAlongPathResponse.json");
            OutputStreamWriter outputWriter = new OutputStreamWriter(new FileOutputStream(pathFile));
            outputWriter.write(poiresponse.toString());
            outputWriter.flush();
            outputWriter.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        try {
            // PoiClusterItem does not override equals or hashCode, so these sets compare items by
            // identity and never merge two items for the same POI.
            Set<PoiClusterItem> gasStations = new HashSet<>();
            Set<PoiClusterItem> hotels = new HashSet<>();
            Set<PoiClusterItem> restaurants = new HashSet<>();
            for (int i = 0; i < poiresponse.length(); i++) {

                JSONObject obj = poiresponse.getJSONObject(i);
                RouteInfo poi = new RouteInfo();
                GeoPoint location = new GeoPoint();
                JSONArray jarray = obj.optJSONArray("categories");
                ArrayList<String> categories = new ArrayList<>();
                if (jarray != null) {

                    for(int j=0;j< jarray.length();j++)
                    {

                        categories.add(jarray.getString(j));
                    }

                    poi.setItems(categories);
                    JSONObject location_obj = obj.optJSONObject("location");
                    if (location_obj == null) continue;
                    location.setLatitude(location_obj.optDouble("latitude"));
                    location.setLongitude(location_obj.optDouble("longitude"));
                    location.setElevation(location_obj.optInt("altitude"));
                    poi.setLocation(location);
                    poi.setName(obj.optString("name"));
                    poi.setCategory(obj.optString("poi_id"));
                    String open_hours= obj.optString("opening_hours");

                    if (poi.getItems().contains("gas_station"))
                    {
                        gasStations.add(new PoiClusterItem(poi,
                                BitmapDescriptorFactory.fromResource(R.drawable.marker_petrol),
                                BitmapDescriptorFactory.fromResource(R.drawable.petrol_marker_slected)));
                    }
                    if (poi.getItems().contains("restaurant"))
                    {
                        restaurants.add(new PoiClusterItem(poi,
                                BitmapDescriptorFactory.fromResource(R.drawable.marker_restro),
                                BitmapDescriptorFactory.fromResource(R.drawable.resturant_marker_selected)));
                    }
                    if (poi.getItems().contains("lodging"))
                    {
                        hotels.add(new PoiClusterItem(poi,
                                BitmapDescriptorFactory.fromResource(R.drawable.hotel_marker),
                                BitmapDescriptorFactory.fromResource(R.drawable.hotel_slected_marker)));
                    }
                }
            }
            data.markersByCategory.put("gas_station",gasStations);
            data.markersByCategory.put("restaurant",restaurants);
            data.markersByCategory.put("lodging",hotels);

            // The indicator is hidden first, then turned on again for a ride with a nonzero ID
            // until parseMarkers hides it once the waypoint response arrives.
            view.setLoadingVisible(false);
            // A saved ride also loads the POIs along its planned waypoints
            if (data.ride.getRideID() != 0) {
                view.setLoadingVisible(true);
                startRoute(data.ride);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps 0 to gas stations, 1 to restaurants and 2 to lodging. Any other value, or a category
     * that onPoisReceived has not yet stored, leaves the visible markers unchanged.
     */
    public synchronized void showCategory(int type) {
        switch (type) {
            case 0:
                if(data.markersByCategory.containsKey("gas_station"))
                view.setVisibleMarkers(data.markersByCategory.get("gas_station"));
                break;
            case 1:
                if(data.markersByCategory.containsKey("restaurant"))
                view.setVisibleMarkers(data.markersByCategory.get("restaurant"));
                break;
            case 2:
                if(data.markersByCategory.containsKey("lodging"))
                view.setVisibleMarkers(data.markersByCategory.get("lodging"));
                break;
        }
    }
    /**
     * Clustering item for one POI in one category, holding a normal icon and a selected icon.
     * Title and snippet are always null, and the position is fixed from the POI's location when
     * the item is built.
     */
    class PoiClusterItem implements ClusterItem {

        private final RouteInfo poi;
        private final String title;
        private final LatLng position;
        private final String snippet;
        private final BitmapDescriptor icon;
        private final BitmapDescriptor selectedIcon;
        private boolean selected = false;
        private Marker marker = null;
        public JSONObject rawJson = null;


        public PoiClusterItem(RouteInfo poi, BitmapDescriptor icon, BitmapDescriptor selectedIcon) {
            this.poi = poi;
            this.icon = icon;
            this.selectedIcon = selectedIcon;
            title = null;
            snippet = null;
            position = new LatLng(poi.getLocation().getLatitude(), poi.getLocation().getLongitude());
        }

        /**
         * The flag always changes, but the marker icon is swapped only when a marker is attached
         * and has a tag. Any error from the map call is swallowed and leaves the icon as it was.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
            try {
                if (marker != null && marker.getTag() != null) marker.setIcon(this.selected ? selectedIcon : icon);
            } catch (Throwable e) {

            }
        }


        public Marker getMarker() {
            return marker;
        }

        public RouteInfo getPoi() {
            return poi;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public String getSnippet() {
            return snippet;
        }

        /**
         * Chooses between the two icons from the current selection flag, so it agrees with
         * setSelected even when no marker is attached.
         */
        public BitmapDescriptor getIcon() {
            return selected ? selectedIcon : icon;
        }

        /**
         * Stores the map marker that setSelected updates; until this is called, selection changes
         * reach only getIcon.
         */
        public void setMarker(Marker marker) {
            this.marker = marker;
        }
    }

    /**
     * Returns the live state object itself, so the view sees later updates from both parsing
     * methods.
     */
    public PoiSelectionState getData() {
        return data;
    }
}
