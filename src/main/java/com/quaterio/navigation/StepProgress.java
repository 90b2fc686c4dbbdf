package com.quaterio.navigation;

/**
 * Progress along the current step, reported through NavigationClient.stepUpdate().
 */
public abstract class StepProgress {
    public abstract ProgressType getType();

    public abstract Distance getDistanceTraveled();

    public abstract Distance getDistanceRemaining();

    public abstract Duration getDurationRemaining();

    public abstract Step getStep();

    /** Null on the last step. */
    public abstract Step getNextStep();
}
