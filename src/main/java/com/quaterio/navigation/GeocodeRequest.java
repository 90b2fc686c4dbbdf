/*
 * Read-only view of a native geocode request with an optional location: hasLocation says whether
 * one is set and getLocation returns it. The private CppProxy forwards both with its native handle
 * and frees the handle once.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GeocodeRequest {
    /**
     * Check hasLocation first; what this returns when no location is set is decided natively.
     */
    public abstract LatLng getLocation();

    public abstract boolean hasLocation();

    private static final class CppProxy extends GeocodeRequest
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
            // The flag returned by getAndSet lets only the first caller free the native request.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public LatLng getLocation()
        {
            return native_getLocation(this.nativeRef);
        }
        private native LatLng native_getLocation(long _nativeRef);

        @Override
        public boolean hasLocation()
        {
            return native_hasLocation(this.nativeRef);
        }
        private native boolean native_hasLocation(long _nativeRef);
    }
}
