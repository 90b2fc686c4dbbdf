package com.quaterio.navigation;

/**
 * A position fix handed to the engine by a LocationProvider. The has* methods tell whether the
 * matching getter carries a value.
 */
public abstract class Location {
    public abstract double getAccuracy();

    public abstract double getAltitude();

    public abstract double getBearing();

    public abstract double getBearingAccuracy();

    /** Time of the fix since boot, as the provider reports it. */
    public abstract long getElapsedTime();

    public abstract double getLatitude();

    public abstract double getLongitude();

    public abstract String getProvider();

    public abstract double getSpeed();

    public abstract double getSpeedAccuracy();

    public abstract double getVerticalAccuracy();

    public abstract boolean hasAccuracy();

    public abstract boolean hasAltitude();

    public abstract boolean hasBearing();

    public abstract boolean hasBearingAccuracy();

    public abstract boolean hasSpeed();

    public abstract boolean hasSpeedAccuracy();

    public abstract boolean hasVerticalAccuracy();
}
