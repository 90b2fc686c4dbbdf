package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Entry point for navigation; getInstance returns the single native-backed engine.
 */
public abstract class NavigationEngine {
    /**
     * Gets the singleton instance of the navigation engine.
     * This will be automatically initialized on first access.
     */
    public static /*not-null*/ NavigationEngine getInstance()
    {
        // Always returns the same engine, which is created natively on first access.
        return CppProxy.getInstance();
    }

    /**
     * Gets the version number of the navigation engine.
     * @warning This is the version of the underlying engine only.
     */
    public static /*not-null*/ String getVersion()
    {
        // Static native call that does not depend on the engine instance.
        return CppProxy.getVersion();
    }

    /**
     * Gets the current directions provider.
     * If not set, a default directions provider will be used.
     */
    public abstract DirectionsProvider getDirectionsProvider();

    /**
     * Sets the current directions provider.
     * If null, the default directions provider will be used.
     */
    public abstract void setDirectionsProvider(DirectionsProvider directions);

    /**
     * Gets the current location manager.
     * If not set, a default location manager will be used.
     */
    public abstract LocationManager getLocationManager();

    /**
     * Sets the current location manager.
     * If null, the default location manager will be used.
     */
    public abstract void setLocationManager(LocationManager locationManager);

    /**
     * Gets the current sensor registry.
     * If not set, a default sensor registry will be used.
     */
    public abstract SensorRegistry getSensors();

    /**
     * Sets the current sensor registry.
     * If null, the default sensor registry will be used.
     */
    public abstract void setSensors(SensorRegistry sensors);

    /**
     * Gets the current network service.
     * If not set, a default network service will be used.
     */
    public abstract NetworkService getNetworkService();

    /**
     * Sets the current network service.
     * If null, the default network service will be used.
     */
    public abstract void setNetworkService(NetworkService network);

    /**
     * Creates a navigator for handling requests for a given directions and route.
     * The directions must contain the route specified.
     * @param directions [not-null] The directions for this navigator.
     * @param route [not-null] The route to be used for navigation.
     * @param options [not-null] The navigation options.
     * @param instance An optional non-unique identifier for the navigation.
     * @returns The navigator instance.
     * @warning The provided options will be used as a template.
     *          Changes on those options after calling this method will not affect
     *          the options of the navigator returned, nor viceversa.
     */
    public abstract /*not-null*/ Navigator navigate(/*not-null*/ Directions directions, /*not-null*/ Route route, /*not-null*/ DirectionsOptions options, String instance);

    /**
     * Restores a navigator from a state that was saved with {@link #save(Navigator)}.
     * @param state The state string as previously returned by {@link #save(Navigator)}.
     * @returns The navigator instance or null if unable to restore.
     */
    public abstract Navigator restore(/*not-null*/ String state);

    /**
     * Saves the state of a navigator that can be restored with {@link #restore(String)}
     * @param navigator The navigator instance to be saved.
     * @returns The state string
     */
    public abstract /*not-null*/ String save(/*not-null*/ Navigator navigator);

    /**
     * Proxy for the native engine singleton; all configuration and navigator creation go through
     * nativeRef.
     */
    private static final class CppProxy extends NavigationEngine
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Guards against a proxy built around a null native handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Only the first caller releases the native engine; later calls, including finalize,
            // do nothing.
            boolean _djinni_destroyed = this.destroyed.getAndSet(true);
            if (!_djinni_destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native engine when the proxy is collected without explicit destruction.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
        /**
         * Implemented natively; it creates the proxy on first use and then returns it on every
         * call.
         */
        public static native /*not-null*/ NavigationEngine getInstance();

        public static native /*not-null*/ String getVersion();

        @Override
        public DirectionsProvider getDirectionsProvider()
        {
            return native_getDirectionsProvider(this.nativeRef);
        }
        private native DirectionsProvider native_getDirectionsProvider(long _nativeRef);

        @Override
        public void setDirectionsProvider(DirectionsProvider directions)
        {
            // Passing null restores the default provider, not an empty one.
            native_setDirectionsProvider(this.nativeRef, directions);
        }
        private native void native_setDirectionsProvider(long _nativeRef, DirectionsProvider directions);

        @Override
        public LocationManager getLocationManager()
        {
            return native_getLocationManager(this.nativeRef);
        }
        private native LocationManager native_getLocationManager(long _nativeRef);

        @Override
        public void setLocationManager(LocationManager locationManager)
        {
            // Passing null restores the default location manager.
            native_setLocationManager(this.nativeRef, locationManager);
        }
        private native void native_setLocationManager(long _nativeRef, LocationManager locationManager);

        @Override
        public SensorRegistry getSensors()
        {
            return native_getSensors(this.nativeRef);
        }
        private native SensorRegistry native_getSensors(long _nativeRef);

        @Override
        public void setSensors(SensorRegistry sensors)
        {
            // Passing null restores the default sensor registry.
            native_setSensors(this.nativeRef, sensors);
        }
        private native void native_setSensors(long _nativeRef, SensorRegistry sensors);

        @Override
        public NetworkService getNetworkService()
        {
            return native_getNetworkService(this.nativeRef);
        }
        private native NetworkService native_getNetworkService(long _nativeRef);

        @Override
        public void setNetworkService(NetworkService network)
        {
            // Passing null restores the default network service.
            native_setNetworkService(this.nativeRef, network);
        }
        private native void native_setNetworkService(long _nativeRef, NetworkService network);

        @Override
        public /*not-null*/ Navigator navigate(/*not-null*/ Directions directions, /*not-null*/ Route route, /*not-null*/ DirectionsOptions options, String instance)
        {
            // Options are copied as a template, so later edits on either side are not shared.
            return native_navigate(this.nativeRef, directions, route, options, instance);
        }
        private native /*not-null*/ Navigator native_navigate(long _nativeRef, Directions directions, Route route, DirectionsOptions options, String instance);

        @Override
        public Navigator restore(/*not-null*/ String state)
        {
            // Returns null when the state string cannot be restored, so callers must check the
            // result.
            return native_restore(this.nativeRef, state);
        }
        private native Navigator native_restore(long _nativeRef, String state);

        @Override
        public /*not-null*/ String save(/*not-null*/ Navigator navigator)
        {
            // The returned string is the only input accepted by restore.
            return native_save(this.nativeRef, navigator);
        }
        private native /*not-null*/ String native_save(long _nativeRef, Navigator navigator);

        private native void nativeDestroy(long _nativeRef);
    }
}
