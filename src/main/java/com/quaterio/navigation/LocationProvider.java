package com.quaterio.navigation;

/**
 * A source of locations, implemented by the application and registered with the LocationManager.
 */
public abstract class LocationProvider {
    public abstract Location getLastKnownLocation();

    public abstract LocationProviderState getState();

    /**
     * Ends the subscription that subscribe() returned the id of.
     */
    public abstract void remove(String subscriptionId);

    /**
     * Returns the id of the new subscription.
     */
    public abstract String subscribe(/*not-null*/ LocationClient client);

    public abstract String getName();

    public abstract boolean supportsAltitude();

    public abstract boolean supportsBearing();

    public abstract boolean supportsSpeed();
}
