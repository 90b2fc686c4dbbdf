// Plain stand-in for the navigation engine's route model (native libnavigationengine-jni): Google Directions JSON parsed into Directions, Route, Leg, Step, Polyline, Distance and Duration.
package standin.navigation;

import com.google.maps.android.PolyUtil;
import com.quaterio.navigation.Directions;
import com.quaterio.navigation.Distance;
import com.quaterio.navigation.Duration;
import com.quaterio.navigation.LatLng;
import com.quaterio.navigation.LatLngBounds;
import com.quaterio.navigation.Leg;
import com.quaterio.navigation.ManeuverType;
import com.quaterio.navigation.Polyline;
import com.quaterio.navigation.Route;
import com.quaterio.navigation.Step;
import com.quaterio.navigation.Waypoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the native directions provider's parse() hands back, built from the Directions JSON the
 * app passes in. Step paths keep their encoded polyline as toString(), as DMService decodes it.
 */
public final class PlainRoute {
    private static final Pattern STREET = Pattern.compile("(?:onto|on) <b>([^<]+)</b>");
    private static final Pattern EXIT = Pattern.compile("(\\d+)(?:st|nd|rd|th) exit");

    private PlainRoute() {
    }

    /** Null for text that is not Directions JSON with at least one route, as the native parse. */
    static Directions parse(String provider, String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONArray routes = json.optJSONArray("routes");
            if (routes == null || routes.length() == 0) {
                return null;
            }
            ArrayList<Route> list = new ArrayList<>();
            for (int r = 0; r < routes.length(); r++) {
                list.add(route(routes.getJSONObject(r)));
            }
            return new PlainDirections(provider, list, data);
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }

    private static Route route(JSONObject json) throws JSONException {
        ArrayList<Leg> legs = new ArrayList<>();
        JSONArray legArray = json.getJSONArray("legs");
        for (int l = 0; l < legArray.length(); l++) {
            JSONObject leg = legArray.getJSONObject(l);
            ArrayList<Step> steps = new ArrayList<>();
            JSONArray stepArray = leg.getJSONArray("steps");
            PlainStep previous = null;
            for (int s = 0; s < stepArray.length(); s++) {
                PlainStep step = step(stepArray.getJSONObject(s));
                if (previous != null) {
                    previous.next = step;
                }
                steps.add(step);
                previous = step;
            }
            legs.add(new PlainLeg(leg.optString("start_address"), leg.optString("end_address"),
                    latLng(leg.getJSONObject("start_location")), latLng(leg.getJSONObject("end_location")),
                    new PlainDistance(value(leg, "distance")), new PlainDuration(value(leg, "duration")), steps));
        }
        JSONObject overview = json.optJSONObject("overview_polyline");
        ArrayList<LatLng> path = new ArrayList<>();
        if (overview != null) {
            path = decode(overview.optString("points"));
        } else {
            for (Leg leg : legs) {
                for (Step step : leg.getSteps()) {
                    path.addAll(step.getPath().getPoints());
                }
            }
        }
        JSONObject bounds = json.optJSONObject("bounds");
        ArrayList<Integer> order = new ArrayList<>();
        JSONArray waypointOrder = json.optJSONArray("waypoint_order");
        for (int i = 0; waypointOrder != null && i < waypointOrder.length(); i++) {
            order.add(waypointOrder.getInt(i));
        }
        ArrayList<String> warnings = new ArrayList<>();
        JSONArray warningArray = json.optJSONArray("warnings");
        for (int i = 0; warningArray != null && i < warningArray.length(); i++) {
            warnings.add(warningArray.getString(i));
        }
        return new PlainRouteData(legs, new PlainPolyline(path, overview != null ? overview.optString("points") : null),
                bounds == null ? null : new LatLngBounds(latLng(bounds.getJSONObject("northeast")), latLng(bounds.getJSONObject("southwest"))),
                json.optString("copyrights"), json.optString("summary"), warnings, order);
    }

    private static PlainStep step(JSONObject json) throws JSONException {
        String html = json.optString("html_instructions");
        ArrayList<String> streets = new ArrayList<>();
        Matcher street = STREET.matcher(html);
        while (street.find()) {
            streets.add(street.group(1));
        }
        Matcher exit = EXIT.matcher(html);
        short exitNumber = exit.find() ? Short.parseShort(exit.group(1)) : 0;
        String points = json.getJSONObject("polyline").getString("points");
        return new PlainStep(new PlainDistance(value(json, "distance")), new PlainDuration(value(json, "duration")),
                latLng(json.getJSONObject("start_location")), latLng(json.getJSONObject("end_location")),
                maneuverType(json.optString("maneuver")).name(), html.replaceAll("<[^>]*>", ""), exitNumber, streets,
                new PlainPolyline(decode(points), points));
    }

    /** Google's maneuver names ("turn-slight-left") as the engine's types; none means straight on. */
    static ManeuverType maneuverType(String maneuver) {
        if (maneuver == null || maneuver.isEmpty()) {
            return ManeuverType.NAVIGATOR_MANEUVER_STRAIGHT;
        }
        try {
            return ManeuverType.valueOf("NAVIGATOR_MANEUVER_" + maneuver.toUpperCase().replace('-', '_'));
        } catch (IllegalArgumentException e) {
            return ManeuverType.NAVIGATOR_MANEUVER_UNKNOWN;
        }
    }

    private static long value(JSONObject json, String key) {
        JSONObject object = json.optJSONObject(key);
        return object == null ? 0 : object.optLong("value");
    }

    private static LatLng latLng(JSONObject json) throws JSONException {
        return new LatLng(json.getDouble("lat"), json.getDouble("lng"));
    }

    static ArrayList<LatLng> decode(String encoded) {
        ArrayList<LatLng> points = new ArrayList<>();
        for (com.google.android.gms.maps.model.LatLng point : PolyUtil.decode(encoded)) {
            points.add(new LatLng(point.latitude, point.longitude));
        }
        return points;
    }

    /** Great-circle distance in metres. */
    static double meters(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371009 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static final class PlainDirections extends Directions {
        private final String provider;
        private final ArrayList<Route> routes;
        private final String data;

        PlainDirections(String provider, ArrayList<Route> routes, String data) {
            this.provider = provider;
            this.routes = routes;
            this.data = data;
        }

        @Override public String getProvider() { return provider; }
        @Override public ArrayList<Route> getRoutes() { return routes; }
        @Override public ArrayList<Waypoint> getWaypoints() { return new ArrayList<>(); }
        @Override public String toString() { return data; }
    }

    static final class PlainRouteData extends Route {
        private final ArrayList<Leg> legs;
        private final Polyline path;
        private final LatLngBounds bounds;
        private final String copyrights, summary;
        private final ArrayList<String> warnings;
        private final ArrayList<Integer> waypointOrder;

        PlainRouteData(ArrayList<Leg> legs, Polyline path, LatLngBounds bounds, String copyrights, String summary,
                       ArrayList<String> warnings, ArrayList<Integer> waypointOrder) {
            this.legs = legs;
            this.path = path;
            this.bounds = bounds;
            this.copyrights = copyrights;
            this.summary = summary;
            this.warnings = warnings;
            this.waypointOrder = waypointOrder;
        }

        @Override public ArrayList<Leg> getLegs() { return legs; }
        @Override public Polyline getPath() { return path; }
        @Override public LatLngBounds getBounds() { return bounds; }
        @Override public String getCopyrights() { return copyrights; }
        @Override public String getSummary() { return summary; }
        @Override public ArrayList<String> getWarnings() { return warnings; }
        @Override public ArrayList<Integer> getWaypointOrder() { return waypointOrder; }
    }

    static final class PlainLeg extends Leg {
        private final String startAddress, endAddress;
        private final LatLng startLocation, endLocation;
        private final Distance distance;
        private final Duration duration;
        private final ArrayList<Step> steps;

        PlainLeg(String startAddress, String endAddress, LatLng startLocation, LatLng endLocation, Distance distance,
                 Duration duration, ArrayList<Step> steps) {
            this.startAddress = startAddress;
            this.endAddress = endAddress;
            this.startLocation = startLocation;
            this.endLocation = endLocation;
            this.distance = distance;
            this.duration = duration;
            this.steps = steps;
        }

        @Override public String getStartAddress() { return startAddress; }
        @Override public String getEndAddress() { return endAddress; }
        @Override public LatLng getStartLocation() { return startLocation; }
        @Override public LatLng getEndLocation() { return endLocation; }
        @Override public Distance getDistance() { return distance; }
        @Override public Duration getDuration() { return duration; }
        @Override public ArrayList<Step> getSteps() { return steps; }
    }

    static final class PlainStep extends Step {
        private final Distance distance;
        private final Duration duration;
        private final LatLng startLocation, endLocation;
        private final String maneuver, instruction;
        private final short exitNumber;
        private final ArrayList<String> streetNames;
        private final Polyline path;
        Step next;

        PlainStep(Distance distance, Duration duration, LatLng startLocation, LatLng endLocation, String maneuver,
                  String instruction, short exitNumber, ArrayList<String> streetNames, Polyline path) {
            this.distance = distance;
            this.duration = duration;
            this.startLocation = startLocation;
            this.endLocation = endLocation;
            this.maneuver = maneuver;
            this.instruction = instruction;
            this.exitNumber = exitNumber;
            this.streetNames = streetNames;
            this.path = path;
        }

        @Override public Distance getDistance() { return distance; }
        @Override public Duration getDuration() { return duration; }
        @Override public LatLng getStartLocation() { return startLocation; }
        @Override public LatLng getEndLocation() { return endLocation; }
        @Override public String getManeuver() { return maneuver; }
        @Override public String getInstruction() { return instruction; }
        @Override public boolean hasExitNumber() { return exitNumber > 0; }
        @Override public short getExitNumber() { return exitNumber; }
        @Override public boolean hasExitBearing() { return false; }
        @Override public short getExitBearing() { return 0; }
        @Override public ArrayList<String> getStreetNames() { return streetNames; }
        @Override public Polyline getPath() { return path; }
        @Override public Step getNext() { return next; }
    }

    /** Points of a path; toString() is the encoded form it came in. */
    static final class PlainPolyline extends Polyline {
        private final ArrayList<LatLng> points;
        private final String encoded;

        PlainPolyline(ArrayList<LatLng> points, String encoded) {
            this.points = points;
            this.encoded = encoded;
        }

        @Override public int getCount() { return points.size(); }
        @Override public LatLng getFirst() { return points.isEmpty() ? null : points.get(0); }
        @Override public LatLng getLast() { return points.isEmpty() ? null : points.get(points.size() - 1); }
        @Override public LatLng getPoint(int pos) { return points.get(pos); }
        @Override public ArrayList<LatLng> getPoints() { return points; }

        @Override
        public ArrayList<LatLng> getStretch(int pos, long len) {
            return new ArrayList<>(points.subList(pos, (int) Math.min(points.size(), pos + len)));
        }

        @Override public String toString() { return encoded; }

        /** Drops each point closer than the tolerance (metres) to the last one kept; keeps the ends. */
        @Override
        public Polyline simplify(double tolerance) {
            ArrayList<LatLng> kept = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                if (kept.isEmpty() || i == points.size() - 1 || meters(kept.get(kept.size() - 1), points.get(i)) >= tolerance) {
                    kept.add(points.get(i));
                }
            }
            return new PlainPolyline(kept, null);
        }
    }

    static final class PlainDistance extends Distance {
        private final long meters;

        PlainDistance(long meters) {
            this.meters = meters;
        }

        @Override public long getMeters() { return meters; }
        @Override public String toString() { return meters >= 1000 ? String.format("%.1f km", meters / 1000.0) : meters + " m"; }
    }

    static final class PlainDuration extends Duration {
        private final long seconds;

        PlainDuration(long seconds) {
            this.seconds = seconds;
        }

        @Override public long getSeconds() { return seconds; }
        @Override public String toString() { return (seconds / 60) + " min"; }
    }
}
