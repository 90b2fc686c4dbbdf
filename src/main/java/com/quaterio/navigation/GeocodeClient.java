/*
 * Callback type for geocode queries, receiving either a resolved Place or a short status with an
 * error message. DirectionsProvider.geocode takes one of these as its client. The private CppProxy
 * forwards each callback with its native handle and frees that handle once.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * GeocodeClient interface
 *
 */
public abstract class GeocodeClient {
    public abstract void onGeocodeResult( Place place);
    /**
     * status is a short, so codes outside -32768 to 32767 cannot be carried.
     */
    public abstract void onGeocodeError( short status,  String errorMessage);

    private static final class CppProxy extends GeocodeClient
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
        public void onGeocodeResult( Place place)
        {
            native_onGeocodeResult(this.nativeRef, place);
        }
        private native void native_onGeocodeResult(long _nativeRef,  Place place);

        @Override
        public void onGeocodeError( short status,  String errorMessage)
        {
            native_onGeocodeError(this.nativeRef, status, errorMessage);
        }
        private native void native_onGeocodeError(long _nativeRef, short status,  String errorMessage);
    }
}
