/*
 * Read-only view of a directions result held in native code: the provider name, the routes found
 * and the waypoints. Each getter on the private CppProxy passes its native handle to a matching
 * native method and returns what that method builds, so every call goes to native code and nothing
 * is cached in Java. The proxy frees its native object at most once, through
 * _djinni_private_destroy or on finalization.
 */
package com.quaterio.navigation;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Normalized data structure holding the available directions for a given
 * origin and destination
 *
 */
public abstract class Directions {
    /**
     * Service provider these directions came from
     */
    public abstract String getProvider();
    
    /**
     * Routes list found for the requested directions
     */
    public abstract ArrayList<Route> getRoutes();

    /**
     * Waypoints optimized for best path.
     */
    public abstract ArrayList<Waypoint> getWaypoints();

    /**
     * Redeclared abstract so every subclass must supply its own text instead of Object's default.
     */
    public abstract String toString();

    private static final class CppProxy extends Directions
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
            // The atomic flag swap lets only the first of an explicit destroy or finalization free
            // the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getProvider()
        {
            return native_getProvider(this.nativeRef);
        }
        private native String native_getProvider(long _nativeRef);

        @Override
        public ArrayList<Route> getRoutes()
        {
            return native_getRoutes(this.nativeRef);
        }
        private native ArrayList<Route> native_getRoutes(long _nativeRef);

        @Override
        public ArrayList<Waypoint> getWaypoints()
        {
            return native_getWaypoints(this.nativeRef);
        }
        private native ArrayList<Waypoint> native_getWaypoints(long _nativeRef);

        @Override
        public String toString()
        {
            // The text comes entirely from native code; Java adds nothing to it.
            return native_toString(this.nativeRef);
        }
        private native String native_toString(long _nativeRef);
    }
}
