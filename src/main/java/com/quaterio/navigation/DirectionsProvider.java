/*
 * Front end for a directions service whose logic runs in native code. A caller can list provider
 * names with availableProviders, create a provider by name and API key with getInstance, replace
 * its NetworkService, then issue getDirections, getDirectionsWithOptions or geocode. Those query
 * methods return void: results arrive through the DirectionsProviderClient or GeocodeClient passed
 * in, while parse turns response text straight into a Directions object. The private CppProxy
 * forwards every call with its native handle and frees that handle at most once.
 */
package com.quaterio.navigation;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DirectionsProvider {

    /**
     * Return the provider name
     */
    public abstract String getName();

    /**
     * Parse data into a Directions object
     */
    public abstract Directions parse(String data);

    /**
     * Perform a geocode query to provider service
     */
    public abstract void geocode(GeocodeRequest request, GeocodeClient client);

    /**
     * Perform a directions query to provider service
     */
    public abstract void getDirections(  String origin,  String destination, DirectionsProviderClient listener);

    /**
     * Like getDirections but also carries a DirectionsOptions; the listener receives the outcome
     * instead of a return value.
     */
    public abstract void getDirectionsWithOptions(  String origin,  String destination,
                                                     DirectionsOptions options, DirectionsProviderClient listener);

    /**
     * Available providers
     */
    public static ArrayList<String> availableProviders() {
        // Static native call, so no provider instance is needed to list the names.
        return CppProxy.availableProviders();
    }

    /**
     * Creates a DirectionsProvider by name
     */
    public static DirectionsProvider getInstance( String providerName,  String apiKey) {
        // This wrapper does no check of its own, so any validation of the name or key happens
        // natively.
        return CppProxy.getInstance(providerName,apiKey);
    }

    /**
     * Get service provider to perform requests
     */
    public abstract NetworkService getNetworkService();

    /**
     * Set a service provider to perform requests
     */
    public abstract void setNetworkService( NetworkService networkService);

    /**
     * Proxy for a native provider; nativeRef identifies it in each forwarded call.
     */
    private static final class CppProxy extends DirectionsProvider
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first caller to flip the flag frees the native provider.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getName()
        {
            return native_getName(this.nativeRef);
        }
        private native String native_getName(long _nativeRef);

        @Override
        public Directions parse( String data)
        {
            // Synchronous, unlike the query methods: the parsed Directions is returned directly.
            return native_parse(this.nativeRef, data);
        }
        private native Directions native_parse(long _nativeRef,  String data);

        @Override
        public void geocode(GeocodeRequest request, GeocodeClient listener)
        {
            // The listener here is the GeocodeClient that the abstract method calls client; only
            // the name differs.
            native_geocode(this.nativeRef, request, listener);
        }
        private native void native_geocode(long _nativeRef, GeocodeRequest request, GeocodeClient listener);

        @Override
        public void getDirections(  String origin,  String destination, DirectionsProviderClient listener)
        {
            native_getDirections(this.nativeRef, origin, destination, listener);
        }
        private native void native_getDirections(long _nativeRef,  String origin,  String destination, DirectionsProviderClient listener);

        @Override
        public void getDirectionsWithOptions(  String origin,  String destination,    DirectionsOptions options, DirectionsProviderClient listener)
        {
            // options is handed over unchanged as a Java object together with the listener.
            native_getDirectionsWithOptions(this.nativeRef, origin, destination, options, listener);
        }
        private native void native_getDirectionsWithOptions(long _nativeRef,  String origin,  String destination,  DirectionsOptions options, DirectionsProviderClient listener);

        /**
         * Static native targets of the outer static methods; they use no handle.
         */
        public native static ArrayList<String> availableProviders();

        public native static DirectionsProvider getInstance(  String providerName,  String apiKey);

        @Override
        public NetworkService getNetworkService()
        {
            return native_getNetworkService(this.nativeRef);
        }
        private native NetworkService native_getNetworkService(long _nativeRef);

        @Override
        public void setNetworkService( NetworkService networkService)
        {
            // Passes the service to native code; which requests then use it is decided there.
            native_setNetworkService(this.nativeRef, networkService);
        }
        private native void native_setNetworkService(long _nativeRef, NetworkService networkService);
    }
}
