// Plain stand-in for the navigation engine (native libnavigationengine-jni): the engine singleton, location manager, directions provider, speech manager, voice navigator, attributes and navigation options that NativeShadows hands out, and the engine's log.
package standin.navigation;

import com.quaterio.navigation.Attributes;
import com.quaterio.navigation.Directions;
import com.quaterio.navigation.DirectionsOptions;
import com.quaterio.navigation.DirectionsProvider;
import com.quaterio.navigation.DirectionsProviderClient;
import com.quaterio.navigation.GeocodeClient;
import com.quaterio.navigation.GeocodeRequest;
import com.quaterio.navigation.LatLng;
import com.quaterio.navigation.LocationManager;
import com.quaterio.navigation.LocationProvider;
import com.quaterio.navigation.NavigationEngine;
import com.quaterio.navigation.NavigationOptions;
import com.quaterio.navigation.Navigator;
import com.quaterio.navigation.NetworkClient;
import com.quaterio.navigation.NetworkService;
import com.quaterio.navigation.Route;
import com.quaterio.navigation.SensorRegistry;
import com.quaterio.navigation.SpeechManager;
import com.quaterio.navigation.SpeechService;
import com.quaterio.navigation.Utterance;
import com.quaterio.navigation.UtteranceSource;
import com.quaterio.navigation.VoiceNavigator;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The engine singleton: it keeps what the app sets on it and makes a PlainNavigator that follows
 * the route it is given. No real routing: directions come from the provider's network service.
 */
public final class PlainEngine extends NavigationEngine {
    static final PlainEngine INSTANCE = new PlainEngine();
    private DirectionsProvider directionsProvider;
    private LocationManager locationManager;
    private SensorRegistry sensors;
    private NetworkService networkService;
    static volatile String cacheFilesDir;

    /** Appends a line to the engine's log, navengine.log in the cache directory, once the app has set it. */
    static synchronized void log(String line) {
        if (cacheFilesDir == null) {
            return;
        }
        try (java.io.FileWriter out = new java.io.FileWriter(new java.io.File(cacheFilesDir, "navengine.log"), true)) {
            out.write(new Date() + " " + line + "\n");
        } catch (java.io.IOException e) {
            // The line is lost; navigation goes on.
        }
    }

    @Override public DirectionsProvider getDirectionsProvider() { return directionsProvider; }
    @Override public void setDirectionsProvider(DirectionsProvider directions) { directionsProvider = directions; }

    @Override
    public LocationManager getLocationManager() {
        return locationManager != null ? locationManager : Locations.INSTANCE;
    }

    @Override public void setLocationManager(LocationManager manager) { locationManager = manager; }
    @Override public SensorRegistry getSensors() { return sensors; }
    @Override public void setSensors(SensorRegistry sensors) { this.sensors = sensors; }
    @Override public NetworkService getNetworkService() { return networkService; }
    @Override public void setNetworkService(NetworkService network) { networkService = network; }

    @Override
    public Navigator navigate(Directions directions, Route route, DirectionsOptions options, String instance) {
        return new PlainNavigator(this, directions, route, instance);
    }

    /** Saved state is not kept across runs. */
    @Override public Navigator restore(String state) { return null; }
    @Override public String save(Navigator navigator) { return navigator.getIdentifier(); }

    /** The providers the app registers; every navigator that starts reads its positions from them. */
    static final class Locations extends LocationManager {
        static final Locations INSTANCE = new Locations();
        final ArrayList<LocationProvider> providers = new ArrayList<>();

        @Override
        public void registerProvider(LocationProvider provider) {
            if (!providers.contains(provider)) {
                providers.add(provider);
            }
        }
    }

    /** Google directions through the network service the app sets; parse reads Directions JSON. */
    static final class Provider extends DirectionsProvider {
        private final String name, apiKey;
        private NetworkService networkService;

        Provider(String name, String apiKey) {
            this.name = name;
            this.apiKey = apiKey;
        }

        @Override public String getName() { return name; }
        @Override public Directions parse(String data) { return data == null ? null : PlainRoute.parse(name, data); }

        @Override
        public void geocode(GeocodeRequest request, GeocodeClient client) {
            client.onGeocodeError((short) 0, "Geocoding is not available");
        }

        @Override
        public void getDirections(String origin, String destination, DirectionsProviderClient listener) {
            getDirectionsWithOptions(origin, destination, null, listener);
        }

        @Override
        public void getDirectionsWithOptions(String origin, String destination, DirectionsOptions options,
                                             final DirectionsProviderClient listener) {
            if (networkService == null) {
                listener.onDirectionsFailure((short) 0, "No network service");
                return;
            }
            String url;
            try {
                url = "https://maps.googleapis.com/maps/api/directions/json?origin=" + URLEncoder.encode(origin, "UTF-8")
                        + "&destination=" + URLEncoder.encode(destination, "UTF-8") + "&key=" + apiKey;
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            networkService.httpRequest(url, new HashMap<String, String>(), null, new NetworkClient() {
                @Override
                public void httpResponse(short status, HashMap<String, String> headers, String data) {
                    Directions directions = parse(data);
                    if (directions != null) {
                        listener.onDirectionsSuccess(directions);
                    } else {
                        listener.onDirectionsFailure(status, "No route");
                    }
                }

                @Override
                public void httpError(short status, String message) {
                    listener.onDirectionsFailure(status, message);
                }
            });
        }

        @Override public NetworkService getNetworkService() { return networkService; }
        @Override public void setNetworkService(NetworkService networkService) { this.networkService = networkService; }
    }

    /** Keeps the speech service and the utterance sources added; the stand-in makes no utterances. */
    static final class Speech extends SpeechManager {
        static final Speech INSTANCE = new Speech();
        private final Map<String, UtteranceSource> sources = new LinkedHashMap<>();
        private SpeechService speechService;
        private boolean enabled = true;

        @Override public void setSpeechService(SpeechService speechService) { this.speechService = speechService; }
        @Override public void setEnabled(boolean enabled) { this.enabled = enabled; }
        @Override public boolean getEnabled() { return enabled; }

        @Override
        public String add(UtteranceSource source) {
            String id = UUID.randomUUID().toString();
            sources.put(id, source);
            return id;
        }

        @Override public void remove(String id) { sources.remove(id); }

        /** The stand-in's navigators make no utterances, so there is nothing to say or stop. */
        @Override public void speak(Utterance utterance) { }
        @Override public void stop(Utterance utterance) { }

        @Override
        public void reset() {
            if (speechService != null) {
                speechService.reset();
            }
        }
    }

    /** One per navigator: its option attributes and its utterance source. */
    static final class Voice extends VoiceNavigator {
        private static final Map<Navigator, Voice> VOICES = new java.util.WeakHashMap<>();
        private final Attributes attributes = new PlainAttributes();
        private final UtteranceSource source = new UtteranceSource() {
        };

        static synchronized Voice of(Navigator navigator) {
            Voice voice = VOICES.get(navigator);
            if (voice == null) {
                voice = new Voice();
                VOICES.put(navigator, voice);
            }
            return voice;
        }

        @Override public Attributes getAttributes() { return attributes; }
        @Override public UtteranceSource getUtteranceSource() { return source; }
    }

    /** Typed values by key; a missing key reads as the type's default. */
    static final class PlainAttributes extends Attributes {
        private final Map<String, Object> values = new HashMap<>();

        @Override public void clear() { values.clear(); }
        @Override public void remove(String key) { values.remove(key); }
        @Override public void set(String key, String value) { values.put(key, value); }
        @Override public void setBool(String key, boolean value) { values.put(key, value); }
        @Override public void setDate(String key, Date value) { values.put(key, value); }
        @Override public void setDouble(String key, double value) { values.put(key, value); }
        @Override public void setInteger(String key, long value) { values.put(key, value); }
        @Override public void setLocation(String key, LatLng value) { values.put(key, value); }
        @Override public String get(String key) { Object v = values.get(key); return v == null ? null : v.toString(); }
        @Override public boolean getBool(String key) { return values.get(key) instanceof Boolean && (Boolean) values.get(key); }
        @Override public Date getDate(String key) { return values.get(key) instanceof Date ? (Date) values.get(key) : null; }
        @Override public double getDouble(String key) { return values.get(key) instanceof Number ? ((Number) values.get(key)).doubleValue() : 0; }
        @Override public long getInteger(String key) { return values.get(key) instanceof Number ? ((Number) values.get(key)).longValue() : 0; }
        @Override public LatLng getLocation(String key) { return values.get(key) instanceof LatLng ? (LatLng) values.get(key) : null; }
        @Override public boolean has(String key) { return values.containsKey(key); }
    }

    /** The options a navigator uses; the tolerances are in metres and read by PlainNavigator. */
    static final class Options extends NavigationOptions {
        private short streetNamesMode, locationStrayAllowance, automaticRoutingRetryLimit = 3;
        private boolean automaticRouting, automaticResume, injectStraightManeuver, deriveIntermediateSteps, detectHazards;
        private double deviationSnooze, automaticRoutingRetryDisplacement;
        private int locationTolerance = 50, locationAcceptableAccuracy = 100, distanceDefinitionClose = 25,
                distanceDefinitionFar = 1000, stepStartDelay, legStartProximityAllowance = 100, automaticRoutingRetryInterval;

        @Override public short getStreetNamesMode() { return streetNamesMode; }
        @Override public void setStreetNamesMode(short value) { streetNamesMode = value; }
        @Override public boolean getAutomaticRouting() { return automaticRouting; }
        @Override public void setAutomaticRouting(boolean value) { automaticRouting = value; }
        @Override public boolean getAutomaticResume() { return automaticResume; }
        @Override public void setAutomaticResume(boolean value) { automaticResume = value; }
        @Override public boolean getInjectStraightManeuver() { return injectStraightManeuver; }
        @Override public void setInjectStraightManeuver(boolean value) { injectStraightManeuver = value; }
        @Override public boolean getDeriveIntermediateSteps() { return deriveIntermediateSteps; }
        @Override public void setDeriveIntermediateSteps(boolean value) { deriveIntermediateSteps = value; }
        @Override public double getDeviationSnooze() { return deviationSnooze; }
        @Override public void setDeviationSnooze(double value) { deviationSnooze = value; }
        @Override public short getLocationStrayAllowance() { return locationStrayAllowance; }
        @Override public void setLocationStrayAllowance(short value) { locationStrayAllowance = value; }
        @Override public int getLocationTolerance() { return locationTolerance; }
        @Override public void setLocationTolerance(int value) { locationTolerance = value; }
        @Override public int getLocationAcceptableAccuracy() { return locationAcceptableAccuracy; }
        @Override public void setLocationAcceptableAccuracy(int value) { locationAcceptableAccuracy = value; }
        @Override public int getDistanceDefinitionClose() { return distanceDefinitionClose; }
        @Override public void setDistanceDefinitionClose(int value) { distanceDefinitionClose = value; }
        @Override public int getDistanceDefinitionFar() { return distanceDefinitionFar; }
        @Override public void setDistanceDefinitionFar(int value) { distanceDefinitionFar = value; }
        @Override public int getStepStartDelay() { return stepStartDelay; }
        @Override public void setStepStartDelay(int value) { stepStartDelay = value; }
        @Override public int getLegStartProximityAllowance() { return legStartProximityAllowance; }
        @Override public void setLegStartProximityAllowance(int value) { legStartProximityAllowance = value; }
        @Override public boolean getDetectHazards() { return detectHazards; }
        @Override public void setDetectHazards(boolean value) { detectHazards = value; }
        @Override public short getAutomaticRoutingRetryLimit() { return automaticRoutingRetryLimit; }
        @Override public void setAutomaticRoutingRetryLimit(short value) { automaticRoutingRetryLimit = value; }
        @Override public int getAutomaticRoutingRetryInterval() { return automaticRoutingRetryInterval; }
        @Override public void setAutomaticRoutingRetryInterval(int value) { automaticRoutingRetryInterval = value; }
        @Override public double getAutomaticRoutingRetryDisplacement() { return automaticRoutingRetryDisplacement; }
        @Override public void setAutomaticRoutingRetryDisplacement(double value) { automaticRoutingRetryDisplacement = value; }
    }
}
