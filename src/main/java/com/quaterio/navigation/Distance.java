/*
 * Wraps a native object reporting a track length in meters and its text form; the private CppProxy
 * forwards both calls with its native handle and frees the handle once, on explicit destroy or
 * finalization.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Distance is an object providing information about the length of the
 * track between two points.
 */
public abstract class Distance {
    /**
     * The length in meters of the track between two points.
     */
    public abstract long getMeters();

    /**
     * Abstract so the text comes from the native side rather than Object.toString.
     */
    public abstract String toString();

    private static final class CppProxy extends Distance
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
            boolean destroyed = this.destroyed.getAndSet(true);
            // The flag returned by getAndSet lets only the first caller free the native object.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getMeters()
        {
            // Returned as a long, so Java sees whole meters only.
            return native_getMeters(this.nativeRef);
        }
        private native long native_getMeters(long _nativeRef);

        @Override
        public String toString()
        {
            return native_toString(this.nativeRef);
        }
        private native String native_toString(long _nativeRef);
    }
}
