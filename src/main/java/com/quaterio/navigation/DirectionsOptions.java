package com.quaterio.navigation;

import java.util.ArrayList;

/**
 * Options used in directions query
 *
 * see DirectionsProvider
 *
 */
public final class DirectionsOptions {

    /** If set to true, specifies that the provider may return more than
     * one route in response to a Directions request.
     */
    final boolean Alternatives;
    public boolean getAlternatives() { return Alternatives; }

    /** Specifies what mode of transport to use when calculating directions.
     */
    final DirectionsMode Mode;
    public DirectionsMode getMode() { return Mode; }

    /** Optional ordered list of waypoints between origin and destination.
     * Note that the final route may differ from this list if
     * DirectionsProvider needs to employ other optimization rules
     */
    final ArrayList<LatLng> Waypoints;
    public ArrayList<LatLng> getWaypoints() { return Waypoints; }

    /** Specifies the preferred kind of transit for transit directions.
     */
    final DirectionsTransitMode TransitMode;
    public DirectionsTransitMode getTransitMode() { return TransitMode; }

    /** Specifies the model used to estimate travel time in traffic.
     */
    final DirectionsTrafficModel TrafficModel;
    public DirectionsTrafficModel getTrafficModel() { return TrafficModel; }

    /** Features that the calculated route(s) should avoid.
     */
    final ArrayList<DirectionsAvoidOptions> Avoid;
    public ArrayList<DirectionsAvoidOptions> getAvoid() { return Avoid; }

    /** Indicates the preferred system unit to use when formatting distance text.
     */
    final DirectionsUnitSystem Units;
    public DirectionsUnitSystem getUnits() { return Units; }

    // The language code, indicating in which language the results should
    // be returned, if possible.
    final String Language;
    public String getLanguage() { return Language; }

    // The region code, specified as ccTLD ("top-level domain").
    final String Region;
    public String getRegion() { return Region; }

    /**
     * Takes every option positionally with no validation, so null lists, enums or strings are kept
     * as given.
     */
    public DirectionsOptions(
            boolean Alternatives,
            DirectionsMode Mode,
            ArrayList<LatLng> Waypoints,
            DirectionsTransitMode TransitMode,
            DirectionsTrafficModel TrafficModel,
            ArrayList<DirectionsAvoidOptions> Avoid,
            DirectionsUnitSystem Units,
            String Language,
            String Region) {
        this.Alternatives = Alternatives;
        this.Mode = Mode;
        this.Waypoints = Waypoints;
        this.TransitMode = TransitMode;
        this.TrafficModel = TrafficModel;
        this.Avoid = Avoid;
        this.Units = Units;
        this.Language = Language;
        this.Region = Region;
    }

    @Override
    public String toString() {
        // Null fields print as "null" because string concatenation renders null references that
        // way.
        return "DirectionsOptions{" +
                "Alternatives=" + Alternatives +
                ",Mode=" + Mode +
                ",Waypoints=" + Waypoints +
                ",TransitMode=" + TransitMode +
                ",TrafficModel=" + TrafficModel +
                ",Avoid=" + Avoid +
                ",Units=" + Units +
                ",Language=" + Language +
                ",Region=" + Region +
                "}";
    }
}
