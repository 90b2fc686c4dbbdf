/*
 * Wraps a native object reporting a travel time in seconds and its text form; the private CppProxy
 * forwards both calls with its native handle and frees the handle once, on explicit destroy or
 * finalization.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Duration is an object providing information about the time taken
 * to move between two points.
 */
public abstract class Duration {
    /**
     * Travel time in whole seconds as a long; for example a value of 90 means one minute and
     * thirty seconds.
     */
    public abstract long getSeconds();

    public abstract String toString();

    private static final class CppProxy extends Duration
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
        public long getSeconds()
        {
            return native_getSeconds(this.nativeRef);
        }
        private native long native_getSeconds(long _nativeRef);

        @Override
        public String toString()
        {
            return native_toString(this.nativeRef);
        }
        private native String native_toString(long _nativeRef);
    }
}
