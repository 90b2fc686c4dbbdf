/*
 * Declares the callbacks for hearing from a Navigator: route and state changes, status, leg and
 * step progress, maneuvers, deviations and alerts. Each callback takes the Navigator as its first
 * argument.
 */
package com.quaterio.navigation;

public abstract class NavigationClient {
    /**
     * Only navigator and directions are marked not-null; route may be null.
     */
    public abstract void routeChanged(/*not-null*/ Navigator navigator, /*not-null*/ Directions directions, Route route);

    public abstract void stateChanged(/*not-null*/ Navigator instance, NavigatorState state);

    public abstract void update(/*not-null*/ Navigator instance, Status status);

    public abstract void legUpdate(/*not-null*/ Navigator instance, LegProgress progress);

    public abstract void stepUpdate(/*not-null*/ Navigator instance, StepProgress progress);

    public abstract void maneuver(/*not-null*/ Navigator instance, Maneuver maneuver);

    public abstract void deviation(/*not-null*/ Navigator instance, Deviation deviation);

    public abstract void alert(/*not-null*/ Navigator navigator, /*not-null*/ NavigationAlert alert);
}
