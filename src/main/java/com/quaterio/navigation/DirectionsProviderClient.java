/*
 * Callback type for directions queries, with a success path carrying a Directions object and a
 * failure path carrying a short status and a message. The private CppProxy lets a native-side
 * listener be used from Java: each callback is forwarded with its native handle, and the handle is
 * freed at most once.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DirectionsProviderClient interface
 *
 */
public abstract class DirectionsProviderClient {
    public abstract void onDirectionsSuccess( Directions directions);
    /**
     * status is a short, so codes outside -32768 to 32767 cannot be carried.
     */
    public abstract void onDirectionsFailure( short status, String errorMessage);

    private static final class CppProxy extends DirectionsProviderClient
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
            // Only the first of an explicit destroy or finalization frees the native listener.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onDirectionsSuccess( Directions directions)
        {
            native_onDirectionsSuccess(this.nativeRef, directions);
        }
        private native void native_onDirectionsSuccess(long _nativeRef,  Directions directions);

        @Override
        public void onDirectionsFailure( short status,  String errorMessage)
        {
            native_onDirectionsFailure(this.nativeRef, status, errorMessage);
        }
        private native void native_onDirectionsFailure(long _nativeRef, short status,  String errorMessage);
    }
}
