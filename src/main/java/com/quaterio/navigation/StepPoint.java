package com.quaterio.navigation;

/**
 * A point on a step, with what is left of the journey from there.
 */
public abstract class StepPoint extends Point {
    public abstract Distance getDistanceRemaining();

    public abstract Duration getDurationRemaining();
}
