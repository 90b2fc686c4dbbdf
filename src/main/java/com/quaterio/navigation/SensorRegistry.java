/*
 * Registers sensors from Sensor descriptions and hands back ISensor objects for them. getInstance
 * obtains the registry through a static native method. add, get by numeric id and list each
 * forward the proxy's native handle and their arguments to native code. The registered sensors
 * live there, because the Java proxy holds nothing but the handle and a destroyed flag.
 */
package com.quaterio.navigation;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SensorRegistry {

    abstract public ISensor add(Sensor info);

    abstract public ISensor get(double id);

    abstract public ArrayList<ISensor> list();

    public static SensorRegistry getInstance() {
        // Each call goes to native code, which decides whether the same registry comes back every
        // time; nothing is cached in Java.
        return CppProxy.getInstance();
    }

    private static final class CppProxy extends SensorRegistry {

        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag ensures that the native registry handle is released only once, even
            // if both an explicit destroy and finalize run.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ISensor add(Sensor info) {
            return native_add(this.nativeRef, info);
        }

        private native ISensor native_add(long _nativeRef, Sensor info);

        @Override
        public ISensor get(double id) {
            return native_get(this.nativeRef, id);
        }

        private native ISensor native_get(long _nativeRef, double id);

        @Override
        public ArrayList<ISensor> list() {
            return native_list(this.nativeRef);
        }

        private native ArrayList<ISensor> native_list(long _nativeRef);

        public native static SensorRegistry getInstance();
    }
}
