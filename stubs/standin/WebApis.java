// Stand-ins for Google Directions, Roads, Static Maps, Places, OpenWeather and the Graph picture, served by StandInServer.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Plain stand-ins for the web APIs the app calls, answered on the path: Google Directions (a
 * straight route through the given points, and two bent ones when alternatives are asked), Roads
 * (each point is on the road), Static Maps (a picture of the given path and markers), Places
 * autocomplete and details (the places the autocomplete made, each placed by its text, and the
 * places of interest the backend listed), OpenWeather current weather (computed from the position and the date), the
 * Facebook Graph picture and the app's image host (plain pictures).
 */
final class WebApis {

    private static final double EARTH_RADIUS = 6371000;
    private static final double SPEED = 50 / 3.6;

    private final Map<String, JSONObject> places = new LinkedHashMap<>();
    private final Backend backend;

    WebApis(Backend backend) {
        this.backend = backend;
    }

    synchronized Response handle(Request request) throws JSONException, IOException {
        String path = request.path;
        Map<String, String> q = request.query;
        if (path.startsWith("/maps/api/directions/")) {
            return Response.json(200, directions(q));
        }
        // Snapping here leaves each point where it was given and numbers it by its own index,
        // unlike Google's Roads API, which moves points onto the nearest road.
        if (path.startsWith("/v1/snapToRoads")) {
            JSONArray snapped = new JSONArray();
            List<double[]> points = points(q.getOrDefault("path", ""));
            for (int i = 0; i < points.size(); i++) {
                snapped.put(new JSONObject().put("originalIndex", i).put("placeId", placeId("road", points.get(i)))
                        .put("location", new JSONObject().put("latitude", points.get(i)[0]).put("longitude", points.get(i)[1])));
            }
            return Response.json(200, new JSONObject().put("snappedPoints", snapped));
        }
        if (path.startsWith("/maps/api/staticmap")) {
            return Response.png(staticMap(q));
        }
        if (path.startsWith("/maps/api/place/autocomplete/")) {
            return Response.json(200, autocomplete(q));
        }
        if (path.startsWith("/maps/api/place/details/")) {
            String id = q.getOrDefault("placeid", q.get("place_id"));
            JSONObject place = places.containsKey(id) ? places.get(id) : backend.poiDetails(id);
            return Response.json(200, place == null ? new JSONObject().put("status", "NOT_FOUND")
                    : new JSONObject().put("status", "OK").put("result", place));
        }
        if (path.startsWith("/data/2.5/weather")) {
            return Response.json(200, weather(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")),
                    q.getOrDefault("units", "standard")));
        }
        if (path.endsWith("/picture") || path.endsWith(".png") || path.endsWith(".jpg")) {
            return Response.png(picture(path, 200, 200));
        }
        return Response.error(404, "NOT_FOUND", "No such API here: " + path);
    }

    // ---------------------------------------------------------------- Directions

    private JSONObject directions(Map<String, String> q) throws JSONException {
        List<double[]> stops = new ArrayList<>();
        List<String> names = new ArrayList<>();
        add(stops, names, q.get("origin"));
        for (String via : q.getOrDefault("waypoints", "").split("\\|")) {
            if (!via.isEmpty() && !via.startsWith("optimize:")) {
                add(stops, names, via.replace("via:", ""));
            }
        }
        add(stops, names, q.get("destination"));
        if (stops.size() < 2 || stops.contains(null)) {
            return new JSONObject().put("status", "NOT_FOUND").put("routes", new JSONArray());
        }
        // With alternatives=true, two more routes bend each leg out to one side and the other.
        JSONArray routes = new JSONArray();
        // Asking for alternatives here always gives exactly three routes: one straight, one bent
        // 0.15 of each leg's length to the left, and one bent 0.25 to the right.
        for (double bend : "true".equals(q.get("alternatives")) ? new double[] {0, 0.15, -0.25} : new double[] {0}) {
            routes.put(route(stops, names, bend));
        }
        JSONArray geocoded = new JSONArray();
        for (double[] stop : stops) {
            geocoded.put(new JSONObject().put("geocoder_status", "OK").put("place_id", placeId("place", stop)));
        }
        return new JSONObject().put("status", "OK").put("geocoded_waypoints", geocoded).put("routes", routes);
    }

    private JSONObject route(List<double[]> stops, List<String> names, double bend) throws JSONException {
        JSONArray legs = new JSONArray();
        List<double[]> line = new ArrayList<>();
        double[] north = {-90, -180};
        double[] south = {90, 180};
        for (int i = 0; i + 1 < stops.size(); i++) {
            double[] from = stops.get(i), to = stops.get(i + 1), middle = middle(from, to, bend);
            // Each leg is a straight line, or two straight pieces through a point beside its
            // middle, rather than a path along real roads as Google's Directions gives.
            List<double[]> part = bent(from, to, bend);
            double meters = length(part);
            // Two steps a leg: on a road to its middle, then onto a second road to its end.
            JSONArray steps = new JSONArray()
                    .put(step(straight(from, middle), "Head <b>" + heading(from, middle) + "</b> on <b>" + names.get(i + 1)
                            + " Road</b> towards <b>" + names.get(i + 1) + "</b>", i == 0 ? "straight" : "turn-right"))
                    .put(step(straight(middle, to), "Continue onto <b>" + names.get(i + 1) + " Lane</b>",
                            bend == 0 ? "straight" : bend > 0 ? "turn-slight-right" : "turn-slight-left"));
            legs.put(new JSONObject().put("distance", amount(meters)).put("duration", time(meters))
                    .put("start_location", latLng(from)).put("end_location", latLng(to))
                    .put("start_address", names.get(i)).put("end_address", names.get(i + 1))
                    .put("steps", steps).put("via_waypoint", new JSONArray()));
            line.addAll(i > 0 ? part.subList(1, part.size()) : part);
        }
        for (double[] point : line) {
            north = new double[] {Math.max(north[0], point[0]), Math.max(north[1], point[1])};
            south = new double[] {Math.min(south[0], point[0]), Math.min(south[1], point[1])};
        }
        return new JSONObject().put("summary", names.get(0) + " to " + names.get(names.size() - 1))
                .put("legs", legs).put("overview_polyline", new JSONObject().put("points", encodePolyline(line)))
                .put("bounds", new JSONObject().put("northeast", latLng(north)).put("southwest", latLng(south)))
                .put("copyrights", "stand-in").put("warnings", new JSONArray()).put("waypoint_order", new JSONArray());
    }

    private JSONObject step(List<double[]> line, String instructions, String maneuver) throws JSONException {
        double meters = length(line);
        return new JSONObject().put("distance", amount(meters)).put("duration", time(meters))
                .put("start_location", latLng(line.get(0))).put("end_location", latLng(line.get(line.size() - 1)))
                .put("html_instructions", instructions).put("polyline", new JSONObject().put("points", encodePolyline(line)))
                .put("travel_mode", "DRIVING").put("maneuver", maneuver);
    }

    /** The middle of a leg, or a point beside it, bend times its length to the left. */
    private static double[] middle(double[] from, double[] to, double bend) {
        return new double[] {(from[0] + to[0]) / 2 + (to[1] - from[1]) * bend, (from[1] + to[1]) / 2 - (to[0] - from[0]) * bend};
    }

    /** A straight leg, or one through a point beside its middle, bend times its length to the left. */
    private static List<double[]> bent(double[] from, double[] to, double bend) {
        if (bend == 0) {
            return straight(from, to);
        }
        double[] middle = middle(from, to, bend);
        List<double[]> line = straight(from, middle);
        line.addAll(straight(middle, to).subList(1, straight(middle, to).size()));
        return line;
    }

    // A stop is "lat,lng" or the name of a place the autocomplete made.
    private void add(List<double[]> stops, List<String> names, String text) {
        if (text == null) {
            stops.add(null);
            return;
        }
        List<double[]> point = points(text);
        if (point.size() == 1) {
            stops.add(point.get(0));
            names.add(String.format("%.5f,%.5f", point.get(0)[0], point.get(0)[1]));
            return;
        }
        for (JSONObject place : places.values()) {
            if (place.optString("name").equalsIgnoreCase(text.replace("place_id:", "")) || text.equals("place_id:" + place.optString("place_id"))) {
                JSONObject at = place.optJSONObject("geometry").optJSONObject("location");
                stops.add(new double[] {at.optDouble("lat"), at.optDouble("lng")});
                names.add(place.optString("name"));
                return;
            }
        }
        stops.add(null);
        names.add(text);
    }

    private static List<double[]> straight(double[] from, double[] to) {
        List<double[]> line = new ArrayList<>();
        int pieces = (int) Math.min(50, Math.max(1, Math.ceil(distance(from, to) / 2000)));
        for (int i = 0; i <= pieces; i++) {
            double f = i / (double) pieces;
            line.add(new double[] {from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f});
        }
        return line;
    }

    private static String heading(double[] from, double[] to) {
        double dLat = to[0] - from[0];
        double dLng = (to[1] - from[1]) * Math.cos(Math.toRadians(from[0]));
        return Math.abs(dLat) > Math.abs(dLng) ? (dLat > 0 ? "north" : "south") : (dLng > 0 ? "east" : "west");
    }

    private static JSONObject amount(double meters) throws JSONException {
        return new JSONObject().put("value", Math.round(meters))
                .put("text", meters >= 1000 ? String.format("%.1f km", meters / 1000) : Math.round(meters) + " m");
    }

    private static JSONObject time(double meters) throws JSONException {
        // Durations come from a fixed 50 km/h (about 13.9 m/s), unlike Google's, which follow
        // roads and traffic. For example, a 10000 m leg gives 720 s, shown as "12 mins".
        long seconds = Math.round(meters / SPEED);
        return new JSONObject().put("value", seconds).put("text", Math.max(1, seconds / 60) + " mins");
    }

    private static JSONObject latLng(double[] point) throws JSONException {
        return new JSONObject().put("lat", point[0]).put("lng", point[1]);
    }

    // ---------------------------------------------------------------- Places

    private JSONObject autocomplete(Map<String, String> q) throws JSONException {
        String input = q.getOrDefault("input", "").trim();
        JSONArray predictions = new JSONArray();
        if (input.isEmpty()) {
            return new JSONObject().put("status", "ZERO_RESULTS").put("predictions", predictions);
        }
        List<double[]> near = points(q.getOrDefault("location", ""));
        double[] centre = near.size() == 1 ? near.get(0) : new double[] {
                ((input.toLowerCase().hashCode() & 0xffff) / 65535.0) * 120 - 60,
                ((input.toLowerCase().hashCode() >>> 16) / 65535.0) * 360 - 180};
        String[] sides = {"", " North", " South"};
        // Every non-empty input gives three predictions: the text itself and the text with "
        // North" and " South" added. They are placed from the text's hash rather than found among
        // real places, as Google's autocomplete would do.
        for (int i = 0; i < sides.length; i++) {
            String name = input + sides[i];
            // Each name lies 2 to 40 km from the centre, in a direction and at a distance its text gives.
            int hash = name.toLowerCase().hashCode();
            double bearing = Math.toRadians((hash & 0xffff) * 360.0 / 65536), km = 2 + ((hash >>> 16) % 39);
            double[] at = {centre[0] + km / 111.2 * Math.cos(bearing),
                    centre[1] + km / 111.2 * Math.sin(bearing) / Math.cos(Math.toRadians(centre[0]))};
            String id = placeId("place", at);
            places.put(id, new JSONObject().put("place_id", id).put("name", name).put("formatted_address", name)
                    .put("types", new JSONArray().put("locality"))
                    .put("geometry", new JSONObject().put("location", latLng(at))));
            predictions.put(new JSONObject().put("description", name).put("place_id", id)
                    .put("distance_meters", String.valueOf(Math.round(distance(centre, at))))
                    .put("structured_formatting", new JSONObject().put("main_text", name).put("secondary_text", "")));
        }
        return new JSONObject().put("status", "OK").put("predictions", predictions);
    }

    private static String placeId(String kind, double[] at) {
        return String.format("%s_%.5f_%.5f", kind, at[0], at[1]);
    }

    // ---------------------------------------------------------------- OpenWeather

    /** Weather worked out from the position and the day: warmer nearer the equator and in summer. */
    private static JSONObject weather(double lat, double lon, String units) throws JSONException {
        // Unlike OpenWeather, which reports observed weather, this is worked out from latitude,
        // longitude and the UTC date alone. The same place on the same day always gives the same
        // answer.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        double season = Math.cos(2 * Math.PI * (today.getDayOfYear() - 196) / 365.0) * (lat >= 0 ? 1 : -1);
        double celsius = 28 - 0.45 * Math.abs(lat) + 8 * season * Math.abs(lat) / 90;
        int humidity = (int) Math.round(50 + 30 * Math.cos(Math.toRadians(lon)));
        int clouds = (int) Math.round(50 + 50 * Math.sin(Math.toRadians(lat + lon)));
        String main = clouds > 80 && humidity > 70 ? "Rain" : clouds > 40 ? "Clouds" : "Clear";
        int code = main.equals("Rain") ? 500 : main.equals("Clouds") ? 803 : 800;
        // Kelvin unless the units asked for are metric (Celsius) or imperial (Fahrenheit).
        double temp = units.equals("metric") ? celsius : units.equals("imperial") ? celsius * 9 / 5 + 32 : celsius + 273.15;
        double rounded = Math.round(temp * 100) / 100.0;
        double wind = Math.abs(lat) / 10.0 * (units.equals("imperial") ? 2.237 : 1);
        long noon = today.atStartOfDay().toEpochSecond(ZoneOffset.UTC) + 43200 - Math.round(lon / 15 * 3600);
        return new JSONObject().put("coord", new JSONObject().put("lon", lon).put("lat", lat))
                .put("weather", new JSONArray().put(new JSONObject().put("id", code).put("main", main)
                        .put("description", main.toLowerCase()).put("icon", main.equals("Clear") ? "01d" : main.equals("Rain") ? "10d" : "04d")))
                .put("base", "stations")
                .put("main", new JSONObject().put("temp", rounded).put("feels_like", rounded).put("temp_min", rounded - 2)
                        .put("temp_max", rounded + 2).put("pressure", 1013).put("humidity", humidity))
                .put("wind", new JSONObject().put("speed", Math.round(wind * 10) / 10.0).put("deg", (int) ((lon + 360) % 360)))
                .put("clouds", new JSONObject().put("all", clouds))
                .put("sys", new JSONObject().put("sunrise", noon - 21600).put("sunset", noon + 21600))
                .put("dt", Instant.now().getEpochSecond()).put("id", placeId("w", new double[] {lat, lon}).hashCode() & 0xffffff)
                .put("name", String.format("%.2f,%.2f", lat, lon)).put("cod", 200);
    }

    // ---------------------------------------------------------------- pictures

    private static byte[] staticMap(Map<String, String> q) throws IOException {
        String[] size = q.getOrDefault("size", "400x300").split("x");
        int width = Math.min(1280, Integer.parseInt(size[0]));
        int height = Math.min(1280, Integer.parseInt(size[1]));
        List<double[]> path = new ArrayList<>();
        String given = q.getOrDefault("path", "");
        String[] parts = given.split("\\|");
        for (String part : parts) {
            if (part.startsWith("enc:")) {
                path.addAll(decodePolyline(part.substring(4)));
            } else {
                path.addAll(points(part));
            }
        }
        List<double[]> markers = new ArrayList<>();
        for (String part : q.getOrDefault("markers", "").split("\\|")) {
            markers.addAll(points(part));
        }
        // Only the path and the markers are drawn on a plain background, with no map tiles as
        // Google's Static Maps would draw. The points' bounding box is fitted into the middle 80%
        // of each side of the picture.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE8E4D8));
        g.fillRect(0, 0, width, height);
        List<double[]> all = new ArrayList<>(path);
        all.addAll(markers);
        if (!all.isEmpty()) {
            double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
            for (double[] p : all) {
                minLat = Math.min(minLat, p[0]);
                maxLat = Math.max(maxLat, p[0]);
                minLng = Math.min(minLng, p[1]);
                maxLng = Math.max(maxLng, p[1]);
            }
            double spanLat = Math.max(maxLat - minLat, 1e-4);
            double spanLng = Math.max(maxLng - minLng, 1e-4);
            g.setColor(new Color(0x1565C0));
            g.setStroke(new BasicStroke(4));
            for (int i = 1; i < path.size(); i++) {
                g.drawLine(x(path.get(i - 1), minLng, spanLng, width), y(path.get(i - 1), minLat, spanLat, height),
                        x(path.get(i), minLng, spanLng, width), y(path.get(i), minLat, spanLat, height));
            }
            g.setColor(new Color(0xC62828));
            for (double[] m : markers) {
                g.fillOval(x(m, minLng, spanLng, width) - 6, y(m, minLat, spanLat, height) - 6, 12, 12);
            }
        }
        g.dispose();
        return png(image);
    }

    private static int x(double[] p, double minLng, double span, int width) {
        return (int) (width * 0.1 + (p[1] - minLng) / span * width * 0.8);
    }

    private static int y(double[] p, double minLat, double span, int height) {
        return (int) (height * 0.9 - (p[0] - minLat) / span * height * 0.8);
    }

    /** A plain picture in a colour of its own for each path. */
    private static byte[] picture(String path, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // Every path gets a plain square with a white disc, coloured from the path's hash. It is
        // not the profile photo or stored image that the real host returns.
        g.setColor(new Color(0x404040 | (path.hashCode() & 0x7f7f7f)));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillOval(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- geometry

    /** "lat,lng|lat,lng" into points; parts that are not coordinates are skipped. */
    static List<double[]> points(String text) {
        List<double[]> points = new ArrayList<>();
        for (String part : text.split("\\|")) {
            String[] ll = part.split(",");
            if (ll.length != 2) {
                continue;
            }
            try {
                points.add(new double[] {Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())});
            } catch (NumberFormatException ignored) {
                // A place name or a style such as "color:red".
            }
        }
        return points;
    }

    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0]))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double length(List<double[]> line) {
        double meters = 0;
        for (int i = 1; i < line.size(); i++) {
            meters += distance(line.get(i - 1), line.get(i));
        }
        return meters;
    }

    /** Google's encoded polyline format, at 1e-5 degrees. */
    static String encodePolyline(List<double[]> line) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : line) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    static List<double[]> decodePolyline(String encoded) {
        List<double[]> line = new ArrayList<>();
        int index = 0;
        long lat = 0;
        long lng = 0;
        try {
            while (index < encoded.length()) {
                long[] next = new long[2];
                for (int k = 0; k < 2; k++) {
                    long result = 0;
                    int shift = 0;
                    int b;
                    do {
                        b = encoded.charAt(index++) - 63;
                        result |= (long) (b & 0x1f) << shift;
                        shift += 5;
                    } while (b >= 0x20);
                    next[k] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
                }
                lat += next[0];
                lng += next[1];
                line.add(new double[] {lat / 1e5, lng / 1e5});
            }
        } catch (StringIndexOutOfBoundsException e) {
            // A cut-off line keeps the points read so far.
        }
        return line;
    }
}
