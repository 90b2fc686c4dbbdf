// Plain stand-in for the navigation engine's navigator (native libnavigationengine-jni): follows the given route and reports the nearest step, leg progress and maneuvers from the positions the app's location providers give.
package standin.navigation;

import com.quaterio.navigation.Attributes;
import com.quaterio.navigation.BearingType;
import com.quaterio.navigation.Deviation;
import com.quaterio.navigation.Directions;
import com.quaterio.navigation.Distance;
import com.quaterio.navigation.Duration;
import com.quaterio.navigation.LatLng;
import com.quaterio.navigation.Leg;
import com.quaterio.navigation.LegProgress;
import com.quaterio.navigation.Location;
import com.quaterio.navigation.LocationClient;
import com.quaterio.navigation.LocationProvider;
import com.quaterio.navigation.Maneuver;
import com.quaterio.navigation.ManeuverType;
import com.quaterio.navigation.NavigationClient;
import com.quaterio.navigation.NavigationOptions;
import com.quaterio.navigation.Navigator;
import com.quaterio.navigation.NavigatorState;
import com.quaterio.navigation.Point;
import com.quaterio.navigation.ProgressType;
import com.quaterio.navigation.Route;
import com.quaterio.navigation.Status;
import com.quaterio.navigation.Step;
import com.quaterio.navigation.StepPoint;
import com.quaterio.navigation.StepProgress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.navigation.PlainRoute.PlainDistance;
import standin.navigation.PlainRoute.PlainDuration;

/**
 * Each position is snapped to the nearest point of the route from the current step on; the step
 * it falls on gives the step, leg and journey progress, the maneuver at that step's end and the
 * status; farther from the route than the location tolerance is a deviation. Callbacks run on
 * the thread that delivers the position. No rerouting, alerts or hazards.
 */
final class PlainNavigator extends Navigator {
    private final PlainEngine engine;
    private final Directions directions;
    private final Route route;
    private final PlainEngine.Options options = new PlainEngine.Options();
    private final String identifier = UUID.randomUUID().toString();
    private final Map<String, NavigationClient> clients = new LinkedHashMap<>();
    private final Map<LocationProvider, String> subscriptions = new LinkedHashMap<>();
    private String context;
    private NavigatorState state = NavigatorState.NAVIGATOR_STATE_READY;
    private Status status;
    private int legIndex = -1, stepIndex = -1;
    private LatLng lastPosition;
    private boolean nearAnnounced;

    PlainNavigator(PlainEngine engine, Directions directions, Route route, String context) {
        this.engine = engine;
        this.directions = directions;
        this.route = route;
        this.context = context;
        PlainEngine.log("route set: " + route.getLegs().size() + " legs, navigator " + identifier);
    }

    @Override public NavigatorState getState() { return state; }
    @Override public Route getCurrentRoute() { return route; }
    @Override public Status getStatus() { return status; }

    @Override
    public void start() {
        if (engine.getLocationManager() instanceof PlainEngine.Locations) {
            for (LocationProvider provider : ((PlainEngine.Locations) engine.getLocationManager()).providers) {
                subscriptions.put(provider, provider.subscribe(new LocationClient() {
                    @Override
                    public void onLocationChanged(Location location) {
                        PlainNavigator.this.onLocationChanged(location);
                    }
                }));
            }
        }
        setState(NavigatorState.NAVIGATOR_STATE_ACTIVE);
        PlainEngine.log("navigation started: navigator " + identifier);
    }

    @Override
    public void stop() {
        for (Map.Entry<LocationProvider, String> subscription : subscriptions.entrySet()) {
            subscription.getKey().remove(subscription.getValue());
        }
        subscriptions.clear();
        legIndex = stepIndex = -1;
        status = null;
        setState(NavigatorState.NAVIGATOR_STATE_READY);
        PlainEngine.log("navigation stopped: navigator " + identifier);
    }

    @Override
    public void pause() {
        if (state == NavigatorState.NAVIGATOR_STATE_ACTIVE) {
            setState(NavigatorState.NAVIGATOR_STATE_PAUSED);
        }
    }

    @Override
    public void resume() {
        if (state == NavigatorState.NAVIGATOR_STATE_PAUSED) {
            setState(NavigatorState.NAVIGATOR_STATE_ACTIVE);
        }
    }

    @Override public void legAdd(Leg leg) { route.getLegs().add(leg); }
    @Override public void legRemove(Leg leg) { route.getLegs().remove(leg); }
    @Override public Directions getDirections() { return directions; }
    @Override public void annotate(Location location, String type) { }
    @Override public NavigationOptions getOptions() { return options; }
    @Override public String getContext() { return context; }
    @Override public void setContext(String instance) { context = instance; }
    @Override public String getIdentifier() { return identifier; }

    @Override
    public String subscribe(NavigationClient client) {
        String id = UUID.randomUUID().toString();
        clients.put(id, client);
        return id;
    }

    @Override public void unsubscribe(String subscriber) { clients.remove(subscriber); }

    private void setState(NavigatorState newState) {
        state = newState;
        for (NavigationClient client : new ArrayList<>(clients.values())) {
            client.stateChanged(this, newState);
        }
    }

    /** A fix without a position (0,0, as a GPS dropout gives) is skipped. */
    private void onLocationChanged(Location location) {
        if (state != NavigatorState.NAVIGATOR_STATE_ACTIVE || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
            return;
        }
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        // The nearest point of the path, searched from the current step on, so progress never goes back.
        int bestLeg = -1, bestStep = -1;
        double best = Double.MAX_VALUE, bestAlong = 0;
        LatLng snapped = null;
        List<Leg> legs = route.getLegs();
        for (int l = Math.max(legIndex, 0); l < legs.size(); l++) {
            List<Step> steps = legs.get(l).getSteps();
            for (int s = l == legIndex ? stepIndex : 0; s < steps.size(); s++) {
                List<LatLng> points = steps.get(s).getPath().getPoints();
                double along = 0;
                for (int i = 0; i + 1 < points.size(); i++) {
                    LatLng a = points.get(i), b = points.get(i + 1);
                    LatLng onSegment = nearestOnSegment(position, a, b);
                    double away = PlainRoute.meters(position, onSegment);
                    if (away < best) {
                        best = away;
                        bestLeg = l;
                        bestStep = s;
                        snapped = onSegment;
                        bestAlong = along + PlainRoute.meters(a, onSegment);
                    }
                    along += PlainRoute.meters(a, b);
                }
            }
        }
        if (bestLeg < 0) {
            return;
        }
        Leg leg = legs.get(bestLeg);
        Step step = leg.getSteps().get(bestStep);
        double stepLength = length(step);
        double stepRemaining = Math.max(0, stepLength - bestAlong);
        double legRemaining = stepRemaining, legTraveled = bestAlong;
        long legDuration = fraction(step.getDuration(), stepRemaining, stepLength);
        for (int s = 0; s < leg.getSteps().size(); s++) {
            Step other = leg.getSteps().get(s);
            if (s < bestStep) {
                legTraveled += length(other);
            } else if (s > bestStep) {
                legRemaining += length(other);
                legDuration += other.getDuration().getSeconds();
            }
        }
        double journeyRemaining = legRemaining;
        long journeyDuration = legDuration;
        for (int l = bestLeg + 1; l < legs.size(); l++) {
            for (Step other : legs.get(l).getSteps()) {
                journeyRemaining += length(other);
                journeyDuration += other.getDuration().getSeconds();
            }
        }
        Leg nextLeg = bestLeg + 1 < legs.size() ? legs.get(bestLeg + 1) : null;
        PlainManeuver maneuver = new PlainManeuver(leg, bestStep, stepRemaining);
        double heading = lastPosition == null ? Double.NaN : bearing(lastPosition, position);
        lastPosition = position;
        PlainStatus previous = (PlainStatus) status;
        PlainStepPoint point = new PlainStepPoint(snapped, best, firstStreet(step), journeyRemaining, journeyDuration);
        // Farther from the route than the tolerance: a deviation, reported once, and no progress.
        PlainDeviation deviation = best <= options.getLocationTolerance() ? null : previous != null && previous.getDeviation() != null
                ? (PlainDeviation) previous.getDeviation() : new PlainDeviation(point, !Double.isNaN(heading)
                && Math.abs(((heading - segmentBearing(step, snapped) + 540) % 360) - 180) > 90);
        status = new PlainStatus(leg, step, nextLeg, maneuver, location, heading, bearing(position, maneuver.getManeuverPoint().getLocation()),
                point, deviation);
        if (deviation != null) {
            for (NavigationClient client : new ArrayList<>(clients.values())) {
                if (previous == null || previous.getDeviation() == null) {
                    client.deviation(this, deviation);
                }
                client.update(this, status);
            }
            return;
        }

        boolean newLeg = bestLeg != legIndex, newStep = newLeg || bestStep != stepIndex;
        List<NavigationClient> targets = new ArrayList<>(clients.values());
        for (NavigationClient client : targets) {
            if (newStep && previous != null) {
                client.stepUpdate(this, new PlainStepProgress(ProgressType.PROGRESS_TYPE_COMPLETED, previous.getCurrentStep(),
                        length(previous.getCurrentStep()), 0, 0));
                if (newLeg) {
                    client.legUpdate(this, new PlainLegProgress(ProgressType.PROGRESS_TYPE_COMPLETED, previous.getCurrentLeg(),
                            previous.getNextLeg(), length(previous.getCurrentLeg()), 0, 0));
                }
            }
            ProgressType type = newStep ? ProgressType.PROGRESS_TYPE_STARTED : ProgressType.PROGRESS_TYPE_INTERMEDIATE;
            client.legUpdate(this, new PlainLegProgress(newLeg ? ProgressType.PROGRESS_TYPE_STARTED : ProgressType.PROGRESS_TYPE_INTERMEDIATE,
                    leg, nextLeg, legTraveled, legRemaining, legDuration));
            client.stepUpdate(this, new PlainStepProgress(type, step, bestAlong, stepRemaining,
                    fraction(step.getDuration(), stepRemaining, stepLength)));
            // A maneuver is announced as its step starts (significance 1), and again once it is
            // nearer than the far distance (significance 2).
            if (newStep || (!nearAnnounced && stepRemaining <= options.getDistanceDefinitionFar())) {
                maneuver.getAttributes().setInteger("MANEUVER.SIGNIFICANCE", newStep && stepRemaining > options.getDistanceDefinitionFar() ? 1 : 2);
                client.maneuver(this, maneuver);
            }
            client.update(this, status);
        }
        nearAnnounced = (nearAnnounced && !newStep) || stepRemaining <= options.getDistanceDefinitionFar();
        legIndex = bestLeg;
        stepIndex = bestStep;
        // Arrival: close to the end of the last step of the last leg.
        if (nextLeg == null && step.getNext() == null && stepRemaining <= options.getDistanceDefinitionClose()) {
            for (NavigationClient client : targets) {
                client.stepUpdate(this, new PlainStepProgress(ProgressType.PROGRESS_TYPE_COMPLETED, step, stepLength, 0, 0));
                client.legUpdate(this, new PlainLegProgress(ProgressType.PROGRESS_TYPE_COMPLETED, leg, null, length(leg), 0, 0));
            }
            setState(NavigatorState.NAVIGATOR_STATE_COMPLETED);
        }
    }

    private static double length(Step step) {
        List<LatLng> points = step.getPath().getPoints();
        double total = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            total += PlainRoute.meters(points.get(i), points.get(i + 1));
        }
        return total;
    }

    private static double length(Leg leg) {
        double total = 0;
        for (Step step : leg.getSteps()) {
            total += length(step);
        }
        return total;
    }

    private static long fraction(Duration duration, double remaining, double length) {
        return length <= 0 ? 0 : Math.round(duration.getSeconds() * remaining / length);
    }

    private static String firstStreet(Step step) {
        return step == null || step.getStreetNames().isEmpty() ? "" : step.getStreetNames().get(0);
    }

    /** Bearing of the step's path at the segment that holds the snapped point. */
    private static double segmentBearing(Step step, LatLng snapped) {
        List<LatLng> points = step.getPath().getPoints();
        int nearest = 0;
        double best = Double.MAX_VALUE;
        for (int i = 0; i + 1 < points.size(); i++) {
            double away = PlainRoute.meters(snapped, nearestOnSegment(snapped, points.get(i), points.get(i + 1)));
            if (away < best) {
                best = away;
                nearest = i;
            }
        }
        return bearing(points.get(nearest), points.get(Math.min(nearest + 1, points.size() - 1)));
    }

    /** Projection on a local flat plane around the segment, fine at road-segment scale. */
    private static LatLng nearestOnSegment(LatLng p, LatLng a, LatLng b) {
        double scale = Math.cos(Math.toRadians(a.getLatitude()));
        double bx = (b.getLongitude() - a.getLongitude()) * scale, by = b.getLatitude() - a.getLatitude();
        double px = (p.getLongitude() - a.getLongitude()) * scale, py = p.getLatitude() - a.getLatitude();
        double squared = bx * bx + by * by;
        double t = squared == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / squared));
        return new LatLng(a.getLatitude() + t * (b.getLatitude() - a.getLatitude()), a.getLongitude() + t * (b.getLongitude() - a.getLongitude()));
    }

    /** Initial bearing from a to b, degrees clockwise from north. */
    private static double bearing(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * The action at the end of step {@code after} of the leg: the next step's maneuver, or arrival
     * after the leg's last step, which is the leg's last maneuver.
     */
    private static final class PlainManeuver extends Maneuver {
        private final Leg leg;
        private final int after;
        private final double distance;
        private final Attributes attributes = new PlainEngine.PlainAttributes();

        PlainManeuver(Leg leg, int after, double distance) {
            this.leg = leg;
            this.after = after;
            this.distance = distance;
        }

        @Override
        public ManeuverType getType() {
            return isLast() ? ManeuverType.NAVIGATOR_MANEUVER_ARRIVE : ManeuverType.valueOf(getStep().getManeuver());
        }

        @Override public Attributes getAttributes() { return attributes; }

        @Override
        public Point getManeuverPoint() {
            Step ending = leg.getSteps().get(after);
            return new PlainPoint(ending.getEndLocation(), distance, firstStreet(getStep()));
        }

        @Override public Step getStep() { return isLast() ? null : leg.getSteps().get(after + 1); }

        @Override
        public Maneuver getNext() {
            return isLast() ? null : new PlainManeuver(leg, after + 1, distance + length(getStep()));
        }

        @Override public boolean isLast() { return after + 1 >= leg.getSteps().size(); }
    }

    private static class PlainPoint extends Point {
        private final LatLng location;
        private final Distance distance;
        private final String streetName;

        PlainPoint(LatLng location, double meters, String streetName) {
            this.location = location;
            this.distance = new PlainDistance(Math.round(meters));
            this.streetName = streetName;
        }

        @Override public Distance getDistance() { return distance; }
        @Override public LatLng getLocation() { return location; }
        @Override public String getStreetName() { return streetName; }
    }

    /** The snapped position: its distance from the fix, and what is left of the journey. */
    private static final class PlainStepPoint extends StepPoint {
        private final PlainPoint point;
        private final Distance remaining;
        private final Duration durationRemaining;

        PlainStepPoint(LatLng location, double away, String streetName, double remaining, long durationRemaining) {
            this.point = new PlainPoint(location, away, streetName);
            this.remaining = new PlainDistance(Math.round(remaining));
            this.durationRemaining = new PlainDuration(durationRemaining);
        }

        @Override public Distance getDistance() { return point.getDistance(); }
        @Override public LatLng getLocation() { return point.getLocation(); }
        @Override public String getStreetName() { return point.getStreetName(); }
        @Override public Distance getDistanceRemaining() { return remaining; }
        @Override public Duration getDurationRemaining() { return durationRemaining; }
    }

    /** Leaving the route: where it was left, and whether the rider rides against it. */
    private static final class PlainDeviation extends Deviation {
        private final StepPoint point;
        private final boolean goingOpposite;
        private boolean routing;

        PlainDeviation(StepPoint point, boolean goingOpposite) {
            this.point = point;
            this.goingOpposite = goingOpposite;
        }

        @Override public StepPoint getPoint() { return point; }
        @Override public boolean getRouting() { return routing; }
        @Override public boolean goingOpposite() { return goingOpposite; }
        @Override public void setRouting(boolean value) { routing = value; }
        @Override public String toString() { return "Deviation{" + point.getDistance() + " off the route near " + point.getLocation() + "}"; }
    }

    private static final class PlainStatus extends Status {
        private final Leg leg, nextLeg;
        private final Step step;
        private final Maneuver maneuver;
        private final Location location;
        private final double heading, maneuverBearing;
        private final StepPoint snapped;
        private final Deviation deviation;

        PlainStatus(Leg leg, Step step, Leg nextLeg, Maneuver maneuver, Location location, double heading,
                    double maneuverBearing, StepPoint snapped, Deviation deviation) {
            this.deviation = deviation;
            this.leg = leg;
            this.step = step;
            this.nextLeg = nextLeg;
            this.maneuver = maneuver;
            this.location = location;
            this.heading = heading;
            this.maneuverBearing = maneuverBearing;
            this.snapped = snapped;
        }

        @Override public double getHeading() { return heading; }
        @Override public boolean hasHeading() { return !Double.isNaN(heading); }
        /** Bearing from the position to the coming maneuver. */
        @Override public double getAbsoluteBearing() { return maneuverBearing; }
        @Override public boolean hasAbsoluteBearing() { return true; }
        /** The maneuver's bearing against the rider's course, from -180 to 180 degrees. */
        @Override public double getRelativeBearing() { return ((maneuverBearing - heading + 540) % 360) - 180; }
        @Override public boolean hasRelativeBearing() { return hasHeading(); }
        @Override public BearingType getBearingType() { return BearingType.BEARING_TYPE_COURSE; }
        @Override public double getAverageSpeed() { return 0; }
        @Override public boolean hasAverageSpeed() { return false; }
        @Override public Step getCurrentStep() { return step; }
        @Override public boolean hasNextStep() { return step.getNext() != null; }
        @Override public Step getNextStep() { return step.getNext(); }
        @Override public boolean hasNextLeg() { return nextLeg != null; }
        @Override public Leg getNextLeg() { return nextLeg; }
        @Override public Leg getCurrentLeg() { return leg; }
        @Override public StepPoint getSnappedPoint() { return snapped; }
        @Override public Deviation getDeviation() { return deviation; }
        @Override public Location getLocation() { return location; }
        @Override public Maneuver getManeuver() { return maneuver; }
    }

    private static final class PlainLegProgress extends LegProgress {
        private final ProgressType type;
        private final Leg leg, nextLeg;
        private final Distance traveled, remaining;
        private final Duration durationRemaining;

        PlainLegProgress(ProgressType type, Leg leg, Leg nextLeg, double traveled, double remaining, long durationRemaining) {
            this.type = type;
            this.leg = leg;
            this.nextLeg = nextLeg;
            this.traveled = new PlainDistance(Math.round(traveled));
            this.remaining = new PlainDistance(Math.round(remaining));
            this.durationRemaining = new PlainDuration(durationRemaining);
        }

        @Override public ProgressType getType() { return type; }
        @Override public Distance getDistanceTraveled() { return traveled; }
        @Override public Distance getDistanceRemaining() { return remaining; }
        @Override public Duration getDurationRemaining() { return durationRemaining; }
        @Override public Leg getLeg() { return leg; }
        @Override public Leg getNextLeg() { return nextLeg; }
    }

    private static final class PlainStepProgress extends StepProgress {
        private final ProgressType type;
        private final Step step;
        private final Distance traveled, remaining;
        private final Duration durationRemaining;

        PlainStepProgress(ProgressType type, Step step, double traveled, double remaining, long durationRemaining) {
            this.type = type;
            this.step = step;
            this.traveled = new PlainDistance(Math.round(traveled));
            this.remaining = new PlainDistance(Math.round(remaining));
            this.durationRemaining = new PlainDuration(durationRemaining);
        }

        @Override public ProgressType getType() { return type; }
        @Override public Distance getDistanceTraveled() { return traveled; }
        @Override public Distance getDistanceRemaining() { return remaining; }
        @Override public Duration getDurationRemaining() { return durationRemaining; }
        @Override public Step getStep() { return step; }
        @Override public Step getNextStep() { return step.getNext(); }
    }
}
