package com.quaterio.navigation;

import java.util.ArrayList;

/**
 * One instruction of a leg, with its path and the roundabout exit it takes, if any.
 */
public abstract class Step {
    public abstract Distance getDistance();

    public abstract Duration getDuration();

    public abstract LatLng getStartLocation();

    public abstract LatLng getEndLocation();

    /** The maneuver type name, one of ManeuverType. */
    public abstract String getManeuver();

    public abstract String getInstruction();

    public abstract boolean hasExitNumber();

    public abstract short getExitNumber();

    public abstract boolean hasExitBearing();

    public abstract short getExitBearing();

    public abstract ArrayList<String> getStreetNames();

    /** The step's path; its toString() is the encoded polyline. */
    public abstract Polyline getPath();

    /** The following step, or null for the last one. */
    public abstract Step getNext();
}
