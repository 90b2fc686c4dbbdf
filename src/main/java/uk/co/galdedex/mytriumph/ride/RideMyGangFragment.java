/*
 * Shows the members of one group ride either as markers on a map or as a list, depending on the
 * ride's biker status. Ride details are read once from RideRouteViewModel, and the members and
 * route points are then observed as live data. The map arrives asynchronously through onMapReady,
 * so the latest bikers and route points are cached in fields and drawn again there. Drawing a
 * route runs RouteLoadTask, which clears the map, redraws the biker markers, builds the polyline
 * and bounds off the main thread, then adds the route, camera move, and source and destination
 * markers. Tapping a rider marker opens a bottom panel with name, callable phone and last-update
 * time.
 */
package uk.co.galdedex.mytriumph.ride;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import app.navigation.format.DistanceFormatter;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.adapters.GangListAdapter;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideMemebersEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.WaypointsEntity;
import uk.co.galdedex.mytriumph.app.ui.ride.RideRouteViewModel;
import uk.co.galdedex.mytriumph.common.constants.BikerStatus;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.settings.BikeConstants;

/**
 * Acts as its own map-ready callback and marker-click listener, so the map-related fields below
 * are only usable after onMapReady has run.
 */
public class RideMyGangFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private View rootView;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private LinearLayout mapContainer;
    private ListView bikerList;
    private GangListAdapter bikerAdapter;
    /**
     * Maps each clickable rider marker to its biker so a tap can show that biker's details. It is
     * created in updateLayoutForStatus and must be rebuilt whenever the map is cleared, because
     * cleared markers are no longer shown.
     */
    private HashMap<Marker, RideSummary> riderMarkers;
    private TextView phoneText,nameText;
    private RelativeLayout bottomInfo;
    private TextView lastUpdateText;
    private ImageView closeButton;
    /**
     * Route polyline and bounds builder are written by RouteLoadTask's background step and read in
     * its onPostExecute, so they hold the result of the most recent route load.
     */
    private PolylineOptions routeLine;
    private LatLngBounds.Builder boundsBuilder;
    private RideMyGangFragment.RouteLoadTask routeTask;
    /**
     * Set once any non-empty route list has arrived.
     */
    private boolean hasRoute;
    private long rideId = -1;
    private RideRouteViewModel viewModel = null;
    private RideDetailsEntity rideDetails = null;
    /**
     * Latest observed biker and route lists, kept so that onMapReady and RouteLoadTask can redraw
     * them after the map is created or cleared.
     */
    private List<RideSummary> lastBikers = null;
    private List<LatLng> lastRoutePoints = null;



    /**
     * Needs rootView from onCreateView, so it must run after that. Map setup is only requested
     * here; drawing waits for onMapReady. Without a positive "ride" argument, nothing is loaded
     * and the close button is not wired.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        this.mapFragment.getMapAsync(this);
        this.activity = (MaximusMainActivity)this.getActivity();
        this.navigator = this.activity.getNavigator();
        Bundle args = this.getArguments();
        // getLong returns 0 when the key is absent, so a missing argument and a non-positive id
        // are both skipped.
        if (args != null && args.getLong("ride") > 0L) {
            this.rideId = args.getLong("ride");
            this.viewModel = ViewModelProviders.of(this).get(RideRouteViewModel.class);
            this.rideDetails = this.viewModel.getRideDetails(rideId);
            if (this.rideDetails != null) {
                // Chooses map or list before any data arrives, and creates riderMarkers, which
                // drawBikerMarkers relies on.
                this.updateLayoutForStatus(this.rideDetails);
                (this.viewModel.getRideMembers(this.rideDetails.getRide_id())).observe(this, new Observer<RideMemebersEntity>() {
                    @Override
                    public void onChanged(final RideMemebersEntity members) {
                        if(members != null){
                            // Each change re-parses the full member details, so the list always
                            // reflects the latest snapshot rather than a delta. An empty or null
                            // parse result leaves the current markers or list as they are.
                            List<RideSummary> bikers = viewModel.parseBikers(members.getDetails());
                            if(bikers != null && !bikers.isEmpty()) {
                                for(int i = 0; i < bikers.size(); ++i) {
                                    // Marks the ride admin by comparing each biker id with the
                                    // admin id, narrowed to int.
                                    if (bikers.get(i).getBikerId() == (int)rideDetails.getAdmin_biker_id()) {
                                        bikers.get(i).setAdmin(true);
                                    }
                                }
                                // The status chosen here must match updateLayoutForStatus: markers
                                // go to the visible map, otherwise a new adapter is set on the
                                // visible list.
                                if (rideDetails.getBiker_status() == BikeConstants.VALUE_SIX.intValue()) {
                                    // Markers are drawn only once googleMap has been set by
                                    // onMapReady. If the members arrive before the map is ready,
                                    // onMapReady draws them later.
                                    lastBikers = bikers;
                                    drawBikerMarkers(bikers, (int)viewModel.getCurrentRideId());
                                } else {
                                    // A new adapter is built on every change instead of updating
                                    // the existing one.
                                    bikerAdapter = new GangListAdapter(RideMyGangFragment.this.getActivity(), bikers);
                                    bikerList.setAdapter(bikerAdapter);
                                    bikerAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
                // Route points trigger a full redraw via RouteLoadTask. That redraw clears the map
                // and restores biker markers from lastBikers.
                this.viewModel.loadRoutePoints(this.rideDetails).observe(this,new Observer<List<LatLng>>() {
                    @Override
                    public void onChanged(final List<LatLng> points) {
                        if (points != null && !points.isEmpty()) {
                            RideMyGangFragment.this.hasRoute = true;
                            // drawRoute also needs googleMap. A route that arrives before the map
                            // is ready is drawn later by onMapReady.
                            lastRoutePoints = points;
                            drawRoute(points,rideDetails);
                        }
                    }
                });
            }

            // Closing only hides the details panel; the marker stays selected on the map.
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RideMyGangFragment.this.bottomInfo.setVisibility(View.GONE);
                }
            });
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.ride_my_gang,null);
        return this.rootView;
    }

    /**
     * Clearing the map removes all markers and polylines added by this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.googleMap != null) {
            this.googleMap.clear();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * The input must match this pattern exactly, including milliseconds, or a ParseException is
     * thrown. The trailing 'Z' is matched as a literal, so the UTC zone comes from setTimeZone.
     */
    private Date parseRideDate(String value) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(value);
    }


    /**
     * Looks up the map as a child fragment of this one, and finds the other views in the inflated
     * rootView, so it must run after onCreateView.
     */
    private void initViews() {
        this.mapFragment = (SupportMapFragment)this.getChildFragmentManager().findFragmentById(R.id.ride_group_map);
        this.mapContainer = this.rootView.findViewById(R.id.lay_map_continer);
        this.bikerList = this.rootView.findViewById(R.id.lv_biker_list);
        this.phoneText = this.rootView.findViewById(R.id.tv_biker_phone);
        this.nameText = this.rootView.findViewById(R.id.tv_biker_name_call);
        this.bottomInfo = this.rootView.findViewById(R.id.lay_bottom_info);
        this.lastUpdateText = this.rootView.findViewById(R.id.last_update);
        this.closeButton = this.rootView.findViewById(R.id.img_close_call_details);
        new HashMap<>();
    }


    /**
     * Only rider markers registered in riderMarkers open the details panel. The current rider's
     * own marker and route markers do nothing extra here. Returning false keeps the map's default
     * marker handling, which centres the camera and shows the info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if(riderMarkers.keySet().contains(marker)) {
            showBikerDetails(riderMarkers.get(marker));
        }
        return false;
    }

    /**
     * Goes back through the navigator to destination 0, passing tab_number 2 in the bundle.
     */
    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_number", 2);
        this.navigator.navigateTo(0, bundle);
    }

    /**
     * The destination marker goes through addMarkerWithIcon, so it can carry the route distance as
     * its title. The source marker does not.
     */
    public void addDestinationMarker(LatLng destination) {
        if (destination != null && this.googleMap != null) {
            Bitmap icon = RideProgressRouteFragment.getBitmapFromDrawable(this.activity, R.drawable.dest_update);
            this.addMarkerWithIcon(destination, icon);
        }
    }


    public void addSourceMarker(LatLng source) {
        if(source != null && this.googleMap != null) {
            Bitmap icon = RideProgressRouteFragment.getBitmapFromDrawable(this.activity, R.drawable.source_update);
            MarkerOptions options = (new MarkerOptions()).position(source).icon(BitmapDescriptorFactory.fromBitmap(icon));
            this.googleMap.addMarker(options);
        }
    }

    /**
     * Map visible and list hidden when the biker status equals BikeConstants.VALUE_SIX, otherwise
     * the reverse. Also resets riderMarkers to an empty map.
     */
    private void updateLayoutForStatus(RideDetailsEntity entity) {
        this.riderMarkers = new HashMap<>();
        if (entity.getBiker_status() == BikeConstants.VALUE_SIX.intValue()) {
            this.mapContainer.setVisibility(View.VISIBLE);
            this.bikerList.setVisibility(View.GONE);
        }else{
            this.mapContainer.setVisibility(View.GONE);
            this.bikerList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * May run before or after the live-data callbacks fire. Cached bikers and route are drawn here
     * in case they arrived first. The route draw then clears the map again and redraws the bikers
     * in RouteLoadTask.onPreExecute.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        this.googleMap.setOnMarkerClickListener(this);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.clear();
        this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this.getActivity(), R.raw.map_theam));
        if (this.lastBikers != null) {
            drawBikerMarkers(this.lastBikers, (int)this.viewModel.getCurrentRideId());
        }
        if (this.lastRoutePoints != null) {
            drawRoute(this.lastRoutePoints, this.rideDetails);
        }
    }

    /**
     * Does nothing while googleMap is null. Bikers who are neither started nor the current rider
     * get no marker.
     */
    private void drawBikerMarkers(List<RideSummary> bikerList, int currentRiderId) {
        for (RideSummary currentBiker : bikerList) {
            if (this.googleMap != null) {
                GoogleMap map = this.googleMap;

                // Other riders with STARTED status get the biker icon and are registered for taps.
                // The current rider gets the rider_admin icon whatever their status and is not
                // registered, so tapping it opens no panel.
                if (currentBiker.getStatus() == BikerStatus.STARTED.intValue() && currentRiderId != currentBiker.getBikerId()) {
                    MarkerOptions options = (new MarkerOptions()).position(new LatLng(currentBiker.getLatitude(), currentBiker.getLongitude()));
                    options = options.icon(BitmapDescriptorFactory.fromResource(R.drawable.biker_locartion));
                    Marker marker = map.addMarker(options);
                    this.riderMarkers.put(marker, currentBiker);
                } else if (currentRiderId == currentBiker.getBikerId()) {
                    MarkerOptions options = (new MarkerOptions()).position(new LatLng(currentBiker.getLatitude(), currentBiker.getLongitude()));
                    map.addMarker(options.icon(BitmapDescriptorFactory.fromResource(R.drawable.rider_admin)));
                }
            }
        }
    }

    /**
     * Each call replaces the phone click listener. A tap reads the number from the TextView itself
     * and starts a direct call intent.
     */
    private void showBikerDetails(RideSummary biker){
        this.bottomInfo.setVisibility(View.VISIBLE);
        this.phoneText.setText(biker.getPhone());
        this.nameText.setText(biker.getName());
        this.phoneText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + ((TextView)view).getText().toString()));
                RideMyGangFragment.this.startActivity(intent);
            }
        });

        // For example, a value parsed as 14:05 UTC is shown as "hh:mm a dd/MM" in the device's
        // default time zone, such as "02:05 PM" followed by day/month. If parsing fails, the
        // last-update text keeps its previous value.
        try {
            Date date = this.parseRideDate(biker.getLastUpdated());
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a dd/MM");
            String formatted = formatter.format(date);
            this.lastUpdateText.setText("" + formatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips drawing when details or map are missing. A new task is started on every call, so
     * repeated route updates each clear and redraw the map.
     */
    private void drawRoute(final List<LatLng> coordinates, RideDetailsEntity detailsEntity){
        try {
            if (detailsEntity != null) {
                if (this.googleMap != null) {
                    this.routeTask = new RideMyGangFragment.RouteLoadTask(detailsEntity,this.googleMap,coordinates);
                    this.routeTask.execute(new Integer[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Category 0 is petrol, 1 restaurant, 2 hotel and 3 a generic way point. The waypoint name
     * becomes the marker title.
     */
    private MarkerOptions createWaypointMarker(LatLng position, WaypointsEntity waypoint, int category) {
        BitmapDescriptor icon = null;
        switch(category) {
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
        }

        LatLng markerPosition = new LatLng(position.latitude, position.longitude);
        return (new MarkerOptions()).position(markerPosition).title(waypoint.getName()).icon(icon);
    }

    /**
     * Returns null if the map is not ready yet. Otherwise builds a 55×55 bitmap of a white circle
     * with the label centred in black.
     */
    public MarkerOptions createLabeledMarker(LatLng position, WaypointsEntity waypoint, String label) {
        if (position == null || this.googleMap == null) {
            return null;
        }

        // White circle with the label drawn in its centre
        Bitmap bitmap = Bitmap.createBitmap(55, 55, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle (Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(18f);
        paint.setStrokeWidth(1.0f);
        paint.setShadowLayer(1.0f, 0.0f, 1.0f, Color.GRAY);
        // The radius is min(55, 55/2 = 27) = 27 and is drawn as 27 - 5 = 22, leaving room for the
        // grey shadow inside the bitmap.
        int radius = Math.min(canvas1.getWidth(), canvas1.getHeight()/2);
        canvas1.drawCircle(canvas1.getWidth()/2, canvas1.getHeight()/2, radius - 5, paint);



        Rect bounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), bounds);

        // Centres the text on its measured bounds. For example, a label 10 px wide and 13 px tall
        // gives x = (55 - 10)/2 = 22 and baseline y = (55 + 13)/2 = 34.
        int x = (bitmap.getWidth() - bounds.width())/2;
        int y = (bitmap.getHeight() + bounds.height())/2;
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setTextSize(18);

        canvas1.drawText(label, x, y, paint);
        new ArrayList<>();
        return (new MarkerOptions()).position(position).title(waypoint.getName()).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).visible(true);
    }

    /**
     * The info window opens at once. Its title is the route distance from the view model,
     * formatted by DistanceFormatter, and is set only when that distance is positive.
     */
    public void addMarkerWithIcon(LatLng position, Bitmap icon) {
        if (this.googleMap != null) {
            MarkerOptions options = (new MarkerOptions()).position(position).icon(BitmapDescriptorFactory.fromBitmap(icon)).visible(true);
            Marker marker = this.googleMap.addMarker(options);
            if (this.viewModel.getRouteDistance() > 0L) {
                long distance = this.viewModel.getRouteDistance();
                String title = DistanceFormatter.format(distance,false);
                marker.setTitle(title);
            }
            marker.showInfoWindow();
        }
    }





    private class WaypointMarker {
        public WaypointMarker(MarkerOptions options, WaypointsEntity waypoint) {

        }
    }

    /**
     * Runs its steps in AsyncTask order: onPreExecute clears the map on the main thread,
     * doInBackground builds waypoint markers, polyline and bounds, and onPostExecute adds them to
     * the map. The route and bounds go through fragment fields, which a later task overwrites.
     */
    private class RouteLoadTask extends AsyncTask<Integer, Integer, HashMap<Integer, RideMyGangFragment.WaypointMarker>> {
        private RideDetailsEntity ride = null;
        private GoogleMap map = null;
        private List<LatLng> routePoints = null;
        private LatLngBounds routeBounds = null;
        public RouteLoadTask(RideDetailsEntity ride, GoogleMap map, List<LatLng> routePoints) {
            this.ride = ride;
            this.map = map;
            this.routePoints = routePoints;
        }

        /**
         * Waypoints get consecutive keys from 0. A VIA_POINT gets a numbered circle label, and a
         * place of interest gets a category icon for gas_station, restaurant or lodging, checked
         * in that order. Other places are skipped without using a key. For example, VIA, gas
         * station, VIA gives keys 0, 1, 2 with labels "1", petrol and "2".
         */
        @Override
        protected HashMap<Integer, RideMyGangFragment.WaypointMarker> doInBackground(Integer... params) {
            List<WaypointsEntity> wayPoints = RideDetailsEntity.getWayPoints(this.ride);
            HashMap<Integer, RideMyGangFragment.WaypointMarker> waymarkerList = null;
            int markerIndex = 0;
            // Via points are numbered in route order; places of interest get a category icon
            int viaPointNumber = 1;
            if (wayPoints != null && !wayPoints.isEmpty()) {
                waymarkerList = new HashMap<Integer, RideMyGangFragment.WaypointMarker>(wayPoints.size());

                for(int i = 0; i < wayPoints.size(); ++i) {
                    LatLng position = new LatLng(wayPoints.get(i).getLatitude(), wayPoints.get(i).getLongitude());
                    if (wayPoints.get(i).getTypes().contains("VIA_POINT")) {
                        RideMyGangFragment.WaypointMarker marker = new RideMyGangFragment.WaypointMarker(RideMyGangFragment.this.createLabeledMarker(position, wayPoints.get(i), String.valueOf(viaPointNumber)), wayPoints.get(i));
                        waymarkerList.put(markerIndex, marker);
                        ++markerIndex;
                        ++viaPointNumber;
                    } else if (wayPoints.get(i).getTypes().contains("PLACES_OF_INTEREST")) {
                        if (wayPoints.get(i).getCategories().contains("gas_station")) {
                            RideMyGangFragment.WaypointMarker marker = new RideMyGangFragment.WaypointMarker(RideMyGangFragment.this.createWaypointMarker(position, wayPoints.get(i), 0), wayPoints.get(i));
                            waymarkerList.put(markerIndex, marker);
                            ++markerIndex;
                        } else if (wayPoints.get(i).getCategories().contains("restaurant")) {
                            RideMyGangFragment.WaypointMarker marker = new RideMyGangFragment.WaypointMarker(RideMyGangFragment.this.createWaypointMarker(position, wayPoints.get(i), 1), wayPoints.get(i));
                            waymarkerList.put(markerIndex, marker);
                            ++markerIndex;
                        } else if (wayPoints.get(i).getCategories().contains("lodging")) {
                            RideMyGangFragment.WaypointMarker marker = new RideMyGangFragment.WaypointMarker(RideMyGangFragment.this.createWaypointMarker(position, wayPoints.get(i), 2), wayPoints.get(i));
                            waymarkerList.put(markerIndex, marker);
                            ++markerIndex;
                        }
                    }
                }
            }

            // Every route point is added to both the polyline and the bounds, so the camera later
            // fits the whole route.
            if(this.routePoints != null && !this.routePoints.isEmpty()) {
                int color = RideMyGangFragment.this.activity.getResources().getColor(R.color.dot_light_screen1);
                PolylineOptions polyline = new PolylineOptions();
                polyline = polyline.width(5.0F).color(color).geodesic(true);
                RideMyGangFragment.this.routeLine = polyline;
                RideMyGangFragment.this.boundsBuilder = new LatLngBounds.Builder();

                for(int i1 = 0; i1 < this.routePoints.size(); ++i1) {
                    LatLng point = this.routePoints.get(i1);
                    RideMyGangFragment.this.routeLine.add(point);
                    RideMyGangFragment.this.boundsBuilder.include(point);
                }

                routeBounds = RideMyGangFragment.this.boundsBuilder.build();
            }

            return waymarkerList;
        }

        /**
         * Clearing the map also removes the biker markers, so the stale Marker keys are dropped
         * from riderMarkers and the markers are redrawn from lastBikers before the route is
         * rebuilt.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(this.map != null){
                this.map.clear();
                if (RideMyGangFragment.this.lastBikers != null) {
                    RideMyGangFragment.this.riderMarkers.clear();
                    RideMyGangFragment.this.drawBikerMarkers(RideMyGangFragment.this.lastBikers, (int)RideMyGangFragment.this.viewModel.getCurrentRideId());
                }
            }
        }

        /**
         * Adds the route line, then fits the camera, then adds the source and destination markers.
         * The camera move only happens when the route was non-empty.
         */
        @Override
        protected void onPostExecute(HashMap<Integer, RideMyGangFragment.WaypointMarker> markers) {
            super.onPostExecute(markers);
            if(this.map != null){
                if(RideMyGangFragment.this.routeLine != null){
                    this.map.addPolyline(RideMyGangFragment.this.routeLine);
                }
                if(routeBounds != null){
                    // Fits the bounds into a 500×500 px area with 5 px padding.
                    this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(routeBounds,500,500,5));
                }
                RideMyGangFragment.this.addSourceMarker(RideMyGangFragment.this.viewModel.getSourceLocation(this.ride));
                RideMyGangFragment.this.addDestinationMarker(RideMyGangFragment.this.viewModel.getDestinationLocation(this.ride));
            }

        }
    }

}
