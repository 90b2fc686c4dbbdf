// Plain stand-in for the what3words offline SDK (not served): an area between two corners.
package com.what3words.javasdk;

public class BoundingBox {
    public final Coordinates sw;
    public final Coordinates ne;

    public BoundingBox(Coordinates sw, Coordinates ne) {
        this.sw = sw;
        this.ne = ne;
    }
}
