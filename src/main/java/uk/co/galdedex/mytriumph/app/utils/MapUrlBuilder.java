/*
 * Builds a Google Static Maps API request for a road map. It has a start marker, an end marker,
 * the route drawn from an encoded polyline, and the API key from BikeConstants. It only
 * concatenates strings.
 */
package uk.co.galdedex.mytriumph.app.utils;

import android.content.Context;
import android.net.Uri;

import uk.co.galdedex.mytriumph.settings.BikeConstants;

public class MapUrlBuilder {



    public static String buildStaticMapUrl(Context mContext,
                                           double startLat, double startLng, double endLat, double endLng,
                                           Uri uri1, Uri uri2,
                                           String eoncoddedPolyLine,int h,int w) {

        Uri icon1 = uri1;

        Uri icon2 = uri2;
        String roadMapBase = "https://maps.googleapis.com/maps/api/staticmap?";
        // Size is width by height, so w=600 and h=300 give size=600x300.
        String maptype = "&size=" + w + "x" + h + "&maptype=roadmap";

        String markerIcon = "&markers=icon:";

        // Each marker is its icon URI, a pipe, then lat,lng. Nothing is URL-encoded, so the icon
        // and polyline text must already be valid in a query string.
        String start = icon1 + "|"
                + startLat + "," + startLng;
        String end = icon2 + "|"
                + endLat + "," + endLng;
        String paramas = roadMapBase + maptype + markerIcon + start + markerIcon + end;

        // Draws the route as a blue line of weight 4.
        String route = "&path=color:0x0062C8|weight:4|enc:" + eoncoddedPolyLine;
        String key = "&key=" + BikeConstants.primaryApiKey;
        return paramas + route + key;
    }
}
