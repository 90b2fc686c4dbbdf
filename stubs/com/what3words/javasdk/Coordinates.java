// Plain stand-in for the what3words offline SDK (not served): a position.
package com.what3words.javasdk;

public class Coordinates {
    public final double lat;
    public final double lng;

    public Coordinates(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public String toString() { return "Coordinates{lat=" + lat + ", lng=" + lng + "}"; }
}
