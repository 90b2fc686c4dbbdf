/*
 * Java side of the engine's native location manager: getInstance() returns a native-backed proxy,
 * and registerProvider() hands the provider to native code along with the proxy's handle.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Collects the location providers the engine reads its positions from.
 */
public abstract class LocationManager {
    public static /*not-null*/ LocationManager getInstance() {
        return CppProxy.getInstance();
    }

    public abstract void registerProvider(/*not-null*/ LocationProvider provider);

    /**
     * Holds the native handle; the destroyed flag makes sure the native object is released only
     * once, whether release comes from an explicit call or from finalization.
     */
    private static final class CppProxy extends LocationManager {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            // A zero handle is refused so no proxy can point at nothing.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // getAndSet checks and marks in one atomic step, so two threads cannot both release
            // the object.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native LocationManager getInstance();

        @Override
        public void registerProvider(LocationProvider provider) {
            native_registerProvider(this.nativeRef, provider);
        }
        private native void native_registerProvider(long _nativeRef, LocationProvider provider);
    }
}
