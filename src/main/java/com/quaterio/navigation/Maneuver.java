package com.quaterio.navigation;

/**
 * The next action the rider must take, where it is, and the step it belongs to.
 */
public abstract class Maneuver {
    public abstract ManeuverType getType();

    /** Extra integers such as "MANEUVER.SIGNIFICANCE" and "LEG.END.PLACEMENT". */
    public abstract Attributes getAttributes();

    public abstract Point getManeuverPoint();

    public abstract Step getStep();

    /** The maneuver after this one; only meaningful while isLast() is false. */
    public abstract Maneuver getNext();

    public abstract boolean isLast();
}
