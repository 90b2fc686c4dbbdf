package com.quaterio.navigation;

import java.util.ArrayList;

/**
 * One leg of a route: the part between two consecutive waypoints, made of steps.
 */
public abstract class Leg {
    public abstract String getStartAddress();

    public abstract String getEndAddress();

    public abstract LatLng getStartLocation();

    public abstract LatLng getEndLocation();

    public abstract Distance getDistance();

    public abstract Duration getDuration();

    public abstract ArrayList<Step> getSteps();
}
