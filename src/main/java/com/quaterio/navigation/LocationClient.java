package com.quaterio.navigation;

/**
 * Subscriber of a LocationProvider; the engine passes one to LocationProvider.subscribe().
 */
public abstract class LocationClient {
    public abstract void onLocationChanged(/*not-null*/ Location location);
}
