/*
 * Immutable pair of corners, north-east and south-west, bounding a rectangular area, with a
 * readable toString. Both fields are set once in the constructor and the LatLng objects are stored
 * as given, not copied.
 */
package com.quaterio.navigation;

public final class LatLngBounds {

    /**
     * LatLng NorthEast bound
     */
    final LatLng NorthEast;
    public LatLng getNorthEast() { return NorthEast; }

    /**
     * LatLng SouthWest bound
     */
    final LatLng SouthWest;
    public LatLng getSouthWest() { return SouthWest; }
    
    public LatLngBounds(
            LatLng NorthEast,
            LatLng SouthWest) {
        this.NorthEast = NorthEast;
        this.SouthWest = SouthWest;
    }

    @Override
    public String toString() {
        // Example: the output is LatLngBounds{NorthEast=...,SouthWest=...} using each corner's own
        // toString; a null corner prints as null.
        return "LatLngBounds{" +
                "NorthEast=" + NorthEast +
                ",SouthWest=" + SouthWest +
                "}";
    }
}
