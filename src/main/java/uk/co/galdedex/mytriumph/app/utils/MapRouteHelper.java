package uk.co.galdedex.mytriumph.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

/**
 * Draws a ride on a map: the route or trail as one polyline, a marker for the bike and one for
 * the destination. Showing a route, or a marker, again replaces the previous one.
 */
public class MapRouteHelper {

    /**
     * Polyline width is in screen pixels.
     */
    private static final float ROUTE_WIDTH = 10f;

    private final Context context;
    private final GoogleMap map;
    private int polylineColor = Color.BLUE;
    private Polyline route;
    private Marker bikeMarker;
    private Marker destinationMarker;

    public MapRouteHelper(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
    }

    /** Starts from an empty map. */
    public void initialize() {
        clearMap();
    }

    public void clearMap() {
        // map.clear removes every overlay on the map, including any not added here. The references
        // are dropped so later show calls do not remove objects that are already gone.
        map.clear();
        route = null;
        bikeMarker = null;
        destinationMarker = null;
    }

    /** Colour of the routes shown from now on. */
    public void setPolylineColor(int color) {
        // Routes already drawn keep their colour.
        polylineColor = color;
    }

    public void showRoute(List<LatLng> points) {
        // Removing the old polyline first keeps a single route on the map.
        if (route != null) {
            route.remove();
        }
        route = map.addPolyline(new PolylineOptions().addAll(points).color(polylineColor).width(ROUTE_WIDTH));
    }

    public void showBikeMarker(LatLng position) {
        if (bikeMarker != null) {
            bikeMarker.remove();
        }
        bikeMarker = map.addMarker(new MarkerOptions().position(position));
    }

    public void showDestinationMarker(LatLng position) {
        if (destinationMarker != null) {
            destinationMarker.remove();
        }
        destinationMarker = map.addMarker(new MarkerOptions().position(position));
    }

    public void moveCamera(LatLng position, float zoom) {
        // The camera jumps without animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
    }

    /**
     * The drawable resource drawn at its own size, so vector drawables work as marker icons too.
     */
    public static Bitmap loadBitmap(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A drawable with no intrinsic size reports -1. Clamping to 1 pixel keeps createBitmap
        // from throwing on a zero or negative size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable paints nothing, because its bounds start empty.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
