/*
 * Draws a planned ride on a GoogleMap from the DirectionsResult stored in a RideInformation, as an
 * AsyncTask. onPreExecute shows a loading dialog and can clear the map. doInBackground flattens
 * the step polylines of every route into routePoints, sums the first route's leg distances, and
 * writes distance strings back into the RideInformation. onPostExecute, on the UI thread, shows
 * the formatted total and then draws the route line, start and end markers, numbered waypoint
 * markers and a camera fit. The fields routePoints, directionsResult and totalDistanceMeters carry
 * results from the background step to the UI step.
 */
package uk.co.galdedex.mytriumph.ride;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.directions.model.DirectionsResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.RideUtils.RideRouteMapper;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;

/**
 * The polyline click handler is empty, and no code here registers this class as the map's
 * listener.
 */
public class RouteDrawTask extends AsyncTask<Void, Void, Void> implements GoogleMap.OnPolylineClickListener{

    protected GoogleMap map;
    /**
     * Receives the decoded points of every step of every leg of every route, in order; the route
     * line and camera fit are built from this list.
     */
    protected List<LatLng> routePoints = new ArrayList<>();
    /**
     * Keyed by route index, each entry holding only that route's decoded points; it is filled in
     * loadDirections.
     */
    protected HashMap<Integer, List> segmentsByRoute;
    /**
     * Built in doInBackground in blue at width 9, but the map receives the separate local polyline
     * made in drawRoute.
     */
    com.google.android.gms.maps.model.PolylineOptions routePolyline;
    private LoadingDialog loadingDialog;
    private boolean clearBeforeDraw = false;
    private DirectionsResult directionsResult=new DirectionsResult();
    private int routeColor;
    private Activity activity;
    private RideInformation rideInfo;
    private TextView distanceView;
    /**
     * Sum in metres of the first route's leg distances; while it stays 0, neither the distance
     * text nor the info window is set.
     */
    private int totalDistanceMeters;
    /**
     * The destination marker; showMarker removes any previous one so at most one exists.
     */
    private Marker distanceMarker=null;
    /**
     * rideInfo and activity must be non-null, since both are dereferenced here. routeColor starts
     * as the accent color and is replaced in drawRoute.
     */
    public RouteDrawTask(RideInformation rideInfo, GoogleMap map, Activity activity, boolean showProgress, boolean clearBeforeDraw, TextView distance) {
        this.rideInfo = rideInfo;
        rideInfo.getRouteID();
        this.map = map;
        this.activity = activity;
        this.clearBeforeDraw = clearBeforeDraw;
        AppUtils.dpToPx(activity.getApplicationContext(), (int) activity.getResources().getDimension(R.dimen.margin_edges_of_map));
        routeColor = activity.getResources().getColor(R.color.colorAccent);
        distanceView = distance;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog = new LoadingDialog(activity);
        // The dialog is dismissed at the end of onPostExecute, inside its try block.
        loadingDialog.setShowing(true);
        if (clearBeforeDraw) {
                // Runs on the UI thread before any background work, so old overlays go before the
                // new route appears.
                map.clear();
        }
    }

    /**
     * latLngs must be non-empty because the first and last elements are read; onPostExecute calls
     * this only when routePoints has points. The geodesic line follows the points in list order.
     */
    private void drawRoute(List<LatLng> latLngs) {
        if (clearBeforeDraw) {
            clearMap();
        }
        routeColor = activity.getResources().getColor(R.color.dot_light_screen1);
        com.google.android.gms.maps.model.PolylineOptions routePolyline = new com.google.android.gms.maps.model.PolylineOptions();
        routePolyline.width(5.0f);
        routePolyline.color(routeColor);
        routePolyline.geodesic(true);
        for (int i = 0; i < latLngs.size(); i++) {
            routePolyline.add(latLngs.get(i));
        }

        map.addPolyline(routePolyline);
        // Mark the start and end of the route and fit the camera to it
        drawEndpoints(latLngs.get(0), latLngs.get(latLngs.size() - 1), latLngs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Bitmap vectorToBitmap(android.graphics.drawable.VectorDrawable vectorDrawable) {

        // The bitmap takes the drawable's intrinsic size, and ARGB_8888 keeps transparent areas of
        // the icon.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }
    /**
     * A BitmapDrawable resource is decoded again from the resource id, and a VectorDrawable is
     * rasterized. Any other drawable type throws IllegalArgumentException.
     */
    public static Bitmap loadBitmapResource(Context context, int resId) {
        Drawable drawable = a.h.e.a_2.c(context, resId);

        if(drawable instanceof BitmapDrawable) {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }

        if(drawable instanceof android.graphics.drawable.VectorDrawable) {
            return vectorToBitmap((android.graphics.drawable.VectorDrawable)drawable);
        }

        throw new IllegalArgumentException("unsupported drawable type");
    }
    /**
     * Nothing is drawn when the point or the map is null.
     */
    public void drawSourceMarker(LatLng source) {
        if (source != null && map != null) {
            Bitmap bitmapFull = loadBitmapResource(activity,R.drawable.source_update);
            MarkerOptions markerOptions=new MarkerOptions();
            markerOptions.position(source);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmapFull));
            map.addMarker(markerOptions);
        }
    }

    /**
     * Labels run from 1, so three points get markers "1", "2" and "3". A null ride, a null or
     * empty list, and any exception all add no markers, and exceptions are printed and dropped.
     */
    private void drawWaypoints(RideInformation rideInfo)
    {

        try
        {
            Logger.logInfo("setWaypointsOverlay+++","setWaypointsOverlay");

            if (rideInfo != null) {
                List<LatLng> pointslist=RideRouteMapper.extractRoutePoints(rideInfo);
                if(pointslist!=null && !pointslist.isEmpty()) {
                    Logger.logInfo("setWaypointsOverla", pointslist.toString());
                    for (int j = 0; j < pointslist.size(); j++) {
                        RideRouteMapper.addLabelMarker(activity, map, pointslist.get(j),
                                String.valueOf(j + 1));
                    }
                }
            }}
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Runs off the UI thread and touches only data, never the map; all drawing waits for
     * onPostExecute.
     */
    @Override
    protected Void doInBackground(Void... params) {
        loadDirections(rideInfo);
        routePolyline = new com.google.android.gms.maps.model.PolylineOptions();
        routePolyline.color(Color.BLUE);
        routePolyline.width(9.0f);
        for (LatLng latLng : routePoints) {
            routePolyline.add(latLng);
        }
        int totalDistance = 0;
        // Only the first route is used. An empty route list or a null directions result skips the
        // rest of the work.
        if (directionsResult == null || directionsResult.getRoutes() == null || directionsResult.getRoutes().isEmpty()) {
            return null;
        }
        // Example: legs of 12 400 m and 7 900 m give a total of 20 300.
        for (int j = 0; j < directionsResult.getRoutes().get(0).getLegs().size(); j++) {
            totalDistance += directionsResult.getRoutes().get(0).getLegs().get(j).getDistance().getValue().intValue();
        }

        // Integer division truncates to whole kilometres, so 20 300 becomes "20" and 999 becomes
        // "0".
        StringBuffer sb = new StringBuffer();
        sb.append(totalDistance / 1000);
        String k = sb.toString();
        totalDistanceMeters=totalDistance;
        rideInfo.getDestination().setDistance(k);
        try
        {
           // With n legs, each waypoint j from 0 to n-2 gets leg j's text as from-distance and leg
           // j+1's text as to-distance; three legs fill waypoints 0 and 1. Fewer waypoints than
           // n-1 raises an exception that is caught below. A single leg instead sets the total
           // distance string.
           if(directionsResult.getRoutes().get(0).getLegs().size()>1)
           {
               for (int j = 0; j < (directionsResult.getRoutes().get(0).getLegs().size() - 1); j++)
               {
                   if (directionsResult.getRoutes().get(0).getLegs().get(j) != null)
                   {
                       String fromdistance =directionsResult.getRoutes().get(0).getLegs().get(j).getDistance().getText();
                       rideInfo.getWaypoints().get(j).setFromDistance(fromdistance);
                   }
                   if (directionsResult.getRoutes().get(0).getLegs().get(j + 1) != null)
                   {
                       String nextdistance =directionsResult.getRoutes().get(0).getLegs().get(j + 1).getDistance().getText();
                       rideInfo.getWaypoints().get(j).setToDistance(nextdistance);
                   }
               }
           }
           else {
               rideInfo.setTotaldistance(k);
           }}
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the UI thread, so runOnUiThread below executes its Runnable at once. The distance
     * label is the caps string followed by the formatted total.
     */
    @Override
    protected void onPostExecute(Void result) {
        try {
            if (directionsResult != null) {
                if (distanceView != null) {
                    if (totalDistanceMeters > 0) {
                        String distance = app.navigation.format.DistanceFormatter.format(totalDistanceMeters,false);
                        distanceView.setText(activity.getResources().getText(R.string.str_distance_caps)+distance);
                    }
                }
                if (!routePoints.isEmpty() && routePoints != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                drawRoute(routePoints);
                                drawWaypoints(rideInfo);
                            }
                        });
                }
            }
            // Any exception in this block is printed to standard output and not rethrown.
            loadingDialog.dismiss();
        } catch (NullPointerException nullE) {
            System.out.println("Exception: " + nullE);
        } catch (IndexOutOfBoundsException iOB) {
            System.out.println("Exception: " + iOB);
        } catch (Exception e) {
            System.out.println("Exception: " + e);
        }
    }

    /**
     * Replaces directionsResult with the ride's own result. For each route k, each leg and each
     * step, the step's encoded string is passed to c.c.c.a.b_2.decode twice: once to append to the
     * shared routePoints and once to route k's own list. A null result or null route list leaves
     * both collections unchanged.
     */
    public void loadDirections(RideInformation rideInfo) {
        directionsResult = rideInfo.getmDirectionsResult();
        if (directionsResult != null && directionsResult.getRoutes() != null) {
            segmentsByRoute = new HashMap<>(
                    directionsResult.getRoutes().size());
            for (int k = 0; k < directionsResult.getRoutes().size(); k++) {
                List<LatLng> segments = new ArrayList<>();
                int i, j;
                for (i = 0; i < directionsResult.getRoutes().get(k).getLegs().size(); i++) {
                    for (j = 0; j < directionsResult.getRoutes().get(k).getLegs().get(i).getSteps().size(); j++) {
                        String legEncodedPoly = directionsResult.getRoutes().get(k).getLegs().get(i).getSteps().get(j).getPolyline().points;

                        routePoints.addAll(c.c.c.a.b_2.decode(legEncodedPoly));
                        segments.addAll(c.c.c.a.b_2.decode(legEncodedPoly));
                    }
                }
                segmentsByRoute.put(k, segments);
            }
            System.out.println("latLngs+++++++++++:  "+routePoints.size());
        }
    }

    /**
     * Start marker, then destination marker (which also carries the distance info window), then a
     * camera fit to the whole path.
     */
    private void drawEndpoints(LatLng source, LatLng destination, List<LatLng> latLngs) {
        drawSourceMarker(source);
        drawDestinationMarker(destination);
        zoomToRoute(latLngs);
    }

    /**
     * Goes through showMarker so the destination replaces any earlier distance marker and gets the
     * info window.
     */
    public void drawDestinationMarker(LatLng destiantion) {
        if (destiantion != null && map != null) {
            Bitmap bitmapFull = loadBitmapResource(activity,R.drawable.dest_update);
            showMarker(destiantion,bitmapFull);
        }
    }

    public void clearMap() {
        if (map != null) {
            map.clear();
        }
    }

    /**
     * The bounds cover every point, and the camera assumes a 500 by 500 pixel map area with 5
     * pixels of padding; path must be non-empty because LatLngBounds.Builder.build throws on no
     * points.
     */
    public void zoomToRoute(List<LatLng> path) {
        if(map!=null) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (int i = 0; i < path.size(); i++) {
                boundsBuilder.include(new LatLng(path.get(i).latitude, path.get(i).longitude));
            }
            LatLngBounds bounds = boundsBuilder.build();
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 500, 500, 5));
        }
    }
    @Override
    public void onPolylineClick(com.google.android.gms.maps.model.Polyline polyline) {

    }
    /**
     * Removes the earlier marker first, so the check below always passes and a new marker is
     * added. The info-window adapter is set on the whole map, so any marker's window shows this
     * text. Exceptions are printed and dropped.
     */
    public void showMarker(LatLng position,Bitmap drawable) {

        try {
            if (distanceMarker != null) {
                distanceMarker.remove();
                distanceMarker = null;
            }

            if (distanceMarker == null) {
                MarkerOptions markerOptions=new MarkerOptions();
                markerOptions.position(position);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(drawable));
                markerOptions.visible(true);
                distanceMarker=map.addMarker(markerOptions);
                if (totalDistanceMeters > 0) {
                    setInfoWindowText(app.navigation.format.DistanceFormatter.format(totalDistanceMeters,false));
                }
                distanceMarker.showInfoWindow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getInfoWindow returns a full custom view, so getInfoContents is not consulted. The text is
     * fixed when the adapter is created, so each call replaces the previous adapter.
     */
    private void setInfoWindowText(final String text) {

        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker) {

                LayoutInflater inflater = activity.getLayoutInflater();
                View viewInfoWindow = inflater.inflate(R.layout.info_window_layout, null);
                marker.getPosition();
                ((TextView) viewInfoWindow.findViewById(R.id.distacnce_text_on_marker)).setText(text);
                return viewInfoWindow;
            }
        });
    }
}
