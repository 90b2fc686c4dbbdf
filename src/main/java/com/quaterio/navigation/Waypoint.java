package com.quaterio.navigation;

/**
 * A waypoint of a directions result.
 */
public abstract class Waypoint {
}
