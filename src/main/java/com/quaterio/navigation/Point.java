/*
 * Describes a single point by its distance, location and street name. CppProxy implements each
 * getter by passing its stored native handle to a matching private native method. It frees that
 * handle at most once, through _djinni_private_destroy or through finalization.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/*!
 * 代表一个点
 */
public abstract class Point {
    abstract public Distance getDistance();
    abstract public LatLng getLocation();
    abstract public String getStreetName();

    private static final class CppProxy extends Point {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            // A zero handle is rejected here, so every proxy that exists holds a non-zero
            // nativeRef for its whole life.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }
        /**
         * Finalization calls the same guarded destroy, so an object already destroyed explicitly
         * does not free its handle again.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Distance getDistance() {
            return native_getDistance(this.nativeRef);
        }
        private native Distance native_getDistance(long _nativeRef);

        @Override
        public LatLng getLocation() {
            return native_getLocation(this.nativeRef);
        }
        private native LatLng native_getLocation(long _nativeRef);

        @Override
        public String getStreetName() {
            return native_getStreetName(this.nativeRef);
        }
        private native String native_getStreetName(long _nativeRef);
    }
}
