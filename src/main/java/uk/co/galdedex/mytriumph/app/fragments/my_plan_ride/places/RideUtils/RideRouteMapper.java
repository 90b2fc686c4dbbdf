/*
 * Converts ride routes between the formats the app passes around: via-point JSON to map
 * coordinates, and RouteInfo lists to web-service Viapoint lists and back. It also draws a text
 * label marker on a map and checks whether a place is already in a route. The methods are static
 * and share no state. Apart from addLabelMarker, each method catches any exception, prints it, and
 * returns what it had built so far (false for containsPoi).
 */
package uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.RideUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.Coordinates2;
import uk.co.galdedex.mytriumph.app.manager.webservice.dto.create_ride.Viapoint;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.ride.GeoPoint;
import uk.co.galdedex.mytriumph.ride.RouteInfo;

public class RideRouteMapper {
    /**
     * Returns null when rideInformation or its created plan JSON is null. Otherwise it returns one
     * LatLng per via_points_details entry, in array order.
     */
    public static List<LatLng> extractRoutePoints(final RideInformation rideInformation) {
        List<LatLng> routePoints = null;

        try {
            if (rideInformation != null) {
                JSONObject jsonObject = rideInformation.getCreatedPlanRouteJson();
                if (jsonObject != null) {
                    // The list is created before the array lookup, so a missing via_points_details
                    // key yields an empty list rather than null.
                    routePoints = new ArrayList<LatLng>();
                    JSONArray encodedpoints = jsonObject.getJSONArray("via_points_details");
                    for (int i = 0; i < encodedpoints.length(); i++) {

                        JSONObject mJsonObject = encodedpoints.getJSONObject(i);

                        System.out.println("mJsonObject++++++++++: " + mJsonObject.toString());

                        String strName = mJsonObject.getString("name");
                        System.out.println("strName++++++++++: " + strName);

                        // Each entry needs name and location.latitude/longitude. If one is
                        // missing, the JSON getter throws and the catch ends the loop. For
                        // example, three entries where the second lacks location give a
                        // one-element list.
                        JSONObject locationObject = mJsonObject.getJSONObject("location");

                        double latitude = locationObject.getDouble("latitude");
                        double longitude = locationObject.getDouble("longitude");

                        LatLng llng = new LatLng(latitude, longitude);

                        System.out.println("WayPoints++++++++++: " + latitude + "," + longitude);

                        routePoints.add(llng);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return routePoints;
    }

    /**
     * Builds one Viapoint per RouteInfo, in list order. A null list throws inside the try, so an
     * empty list is returned.
     */
    public static List<Viapoint> toViapoints(final List<RouteInfo> routeInfoList) {
        List<Viapoint> viapointList = new ArrayList<Viapoint>();
        Viapoint viapoint;
        Coordinates2 location;

        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        org.json.JSONArray array = new org.json.JSONArray();

        try {
            int id = 1;
            for (RouteInfo routeInfo : routeInfoList) {
                viapoint = new Viapoint();
                JSONObject newJSONObjecy = new JSONObject();
                viapoint.setName(routeInfo.getName());
                viapoint.setDateAdded(sd.format(new Date()));
                List<String> categories = new ArrayList<String>();
                if (routeInfo.getItems() != null) {
                    for (String category : routeInfo.getItems()) {
                        categories.add(category);
                    }
                    viapoint.setCategories(categories);
                    newJSONObjecy.put("categories", categories);

                    Logger.logDebug("categories", " ...." + categories.toString());
                }
                location = new Coordinates2();
                // getLocation() must be non-null; otherwise the loop ends and this entry is lost,
                // since it is only added at the end of the body.
                location.setLatitude(routeInfo.getLocation().getLatitude());
                location.setLongitude(routeInfo.getLocation().getLongitude());
                // Elevation goes into the placeholder field of Coordinates2, and toWaypoints does
                // not read it back.
                location.setPlaceholder(routeInfo.getLocation().getElevation());

                viapoint.setLocation(location);
                viapoint.setPoiId(routeInfo.getCategory());
                array = new org.json.JSONArray();

                // Explicit waypoint types take precedence. Without them, the type is derived: no
                // items means ROUTE_IDENTITY, and any item means PLACES_OF_INTEREST.
                if (routeInfo.getWaypoints() == null) {
                    List<String> type = new ArrayList<>();
                    if (routeInfo.getItems() == null || routeInfo.getItems().size() == 0)
                        type.add("ROUTE_IDENTITY");
                    else
                        type.add("PLACES_OF_INTEREST");
                    viapoint.setTypes(type);
                    // id starts at 1 and rises in both branches, so routeOrder is the 1-based
                    // position; three entries get 1, 2 and 3.
                    viapoint.setRouteOrder(id++);
                } else {
                    List<String> type = new ArrayList<>();
                    for (String types : routeInfo.getWaypoints()) {
                        type.add(types);
                    }
                    viapoint.setTypes(type);
                    viapoint.setRouteOrder(id++);
                }
                viapointList.add(viapoint);
                Logger.logDebug("POI", "Added" + routeInfo.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viapointList;
    }

    /**
     * Draws a 55x55 pixel bitmap with a white, gray-shadowed disc and the text in black over it,
     * then adds it as a marker at postion with the text as title. text must be non-null, because
     * nothing catches the exception from text.length().
     */
    public static void addLabelMarker(Context mContext, GoogleMap mMap, LatLng postion, String text) {

        Bitmap bitmap = Bitmap.createBitmap(55, 55, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);

        // paint defines the text color, stroke width and size
        Paint color = new Paint();
        color.setStyle(Paint.Style.FILL_AND_STROKE);
        color.setColor(Color.WHITE);
        color.setAntiAlias(true);
        color.setTextSize(18);
        color.setStrokeWidth(1);
        color.setShadowLayer(1f, 0f, 1f, Color.GRAY);

        // With a 55x55 canvas this is min(55, 27) = 27, so the circle below gets radius 22 centred
        // at (27, 27).
        int radius = Math.min(canvas1.getWidth(), canvas1.getHeight() / 2);

        canvas1.drawCircle(canvas1.getWidth() / 2, canvas1.getHeight() / 2, radius - 5, color); // Use the last parameter for tune border

        // centre the label text on the bitmap
        Rect bounds = new Rect();
        color.getTextBounds(text, 0, text.length(), bounds);
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        // y is the text baseline. For example, 30x13 bounds give x = 12 and y = 34.
        int y = (bitmap.getHeight() + bounds.height()) / 2;

        // The same Paint is reused, so its fill-and-stroke style, 1 px stroke and shadow also
        // apply to the text.
        color.setColor(Color.BLACK);
        color.setAntiAlias(true);
        color.setTextSize(18);
        canvas1.drawText(text, x, y, color);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(postion);
        markerOptions.title(text);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.visible(true);
        mMap.addMarker(markerOptions);
    }


    /**
     * Matches a W3W entry by name ignoring case, or any entry by exact description; a null name or
     * description ends the search with false.
     */
    public static boolean containsPoi(List<RouteInfo> routeInfoList, String data) {
        // A null or empty list returns false. The first matching entry returns true at once, and
        // the W3W name check runs before the description check.
        try {
            if (routeInfoList != null && !routeInfoList.isEmpty()) {
                for (RouteInfo routeInfo : routeInfoList) {
                    if ("W3W".equalsIgnoreCase(routeInfo.getLocationProvider()) && routeInfo.getName().equalsIgnoreCase(data)) {
                        return true;
                    }
                    if (routeInfo != null && routeInfo.getDescription().equals(data)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Reverses toViapoints by copying name, categories, coordinates and poi id into RouteInfo and
     * setting a title from the first type. routeOrder, dateAdded and elevation are not carried
     * back.
     */
    public static List<RouteInfo> toWaypoints(final List<Viapoint> viapointList) {
        List<RouteInfo> routeInfoList = new ArrayList<RouteInfo>();
        RouteInfo routeInfo;
        GeoPoint location;

        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        org.json.JSONArray arrayCat = new org.json.JSONArray();

        try {
            for (Viapoint viapoint : viapointList) {
                routeInfo = new RouteInfo();
                routeInfo.setName(viapoint.getName());
                ArrayList<String> categories = new ArrayList<String>();
                if (viapoint.getCategories() != null) {
                    for (String category : viapoint.getCategories()) {
                        categories.add(category);
                    }
                    routeInfo.setItems(categories);
                }
                location = new GeoPoint();
                location.setLatitude(viapoint.getLocation().getLatitude());
                location.setLongitude(viapoint.getLocation().getLongitude());

                routeInfo.setLocation(location);
                routeInfo.setCategory(viapoint.getPoiId());

                List<String> type = viapoint.getTypes();
                // types must be non-null and non-empty, or the loop ends with only the earlier
                // entries. ROUTE_IDENTITY matches ignoring case, but PLACES_OF_INTEREST only
                // matches exactly, and any other first type drops the via point from the result.
                if (type.get(0).equalsIgnoreCase("ROUTE_IDENTITY")) {
                    routeInfo.setTitle("ROUTE_IDENTITY");
                    routeInfoList.add(routeInfo);
                } else if (viapoint.getTypes().get(0).equals("PLACES_OF_INTEREST")) {
                    // categories must be non-null here, and an empty list falls back to
                    // ROUTE_IDENTITY. The loop does not stop at a match, so the last known
                    // category wins: [restaurant, lodging] gives lodging, while [cafe] sets no
                    // title.
                    if (viapoint.getCategories().size() > 0) {
                        for (int i = 0; i < viapoint.getCategories().size(); i++) {
                            if (viapoint.getCategories().get(i).equals("lodging")) {
                                routeInfo.setTitle("lodging");
                            } else if (viapoint.getCategories().get(i).equals("restaurant")) {
                                routeInfo.setTitle("restaurant");
                            } else if (viapoint.getCategories().get(i).equals("gas_station")) {
                                routeInfo.setTitle("gas_station");
                            }
                        }
                    } else
                        routeInfo.setTitle("ROUTE_IDENTITY");
                    routeInfoList.add(routeInfo);
                }
                Logger.logDebug("POI", "Added" + viapoint.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return routeInfoList;
    }
}
