package com.quaterio.navigation;

/**
 * Progress along the current leg, reported through NavigationClient.legUpdate().
 */
public abstract class LegProgress {
    public abstract ProgressType getType();

    public abstract Distance getDistanceTraveled();

    public abstract Distance getDistanceRemaining();

    public abstract Duration getDurationRemaining();

    public abstract Leg getLeg();

    /** Null on the last leg. */
    public abstract Leg getNextLeg();
}
