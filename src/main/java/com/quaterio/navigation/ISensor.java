/*
 * Handle to a native sensor: info returns its Sensor description, read fetches the current value
 * as a string and update stores a new one. The private CppProxy forwards each call with its native
 * handle, so the value lives natively; the handle is freed at most once.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISensor {
    public abstract Sensor info();

    /**
     * Read the sensor value
     */
    public abstract String read();

    /**
     * Update sensor value
     */
    public abstract void update(String value);

    private static final class CppProxy extends ISensor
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
            // The flag returned by getAndSet lets only the first caller free the native sensor.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Sensor info()
        {
            return native_info(this.nativeRef);
        }
        private native Sensor native_info(long _nativeRef);

        @Override
        public String read()
        {
            return native_read(this.nativeRef);
        }
        private native String native_read(long _nativeRef);

        @Override
        public void update(String value)
        {
            // Values travel as strings both ways; Java does no conversion.
            native_update(this.nativeRef, value);
        }
        private native void native_update(long _nativeRef, String value);
    }
}
