/*
 * Configuration held in native code: data and cache directories, a profile path and the unit
 * system. Every public method is static and forwards to a static native method on CppProxy, so no
 * instance or handle is involved and the settings are shared by all callers in the process. Both
 * setting and reading a value go to native code, which alone decides what a getter returns before
 * anything was set.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Module configuration
 *
 */
public abstract class Environment {
    /**
     * Path to data directory
     */
    public static String getFilesDir() {
        return CppProxy.getFilesDir();
    }

    public static void setFilesDir(String dir) {
        CppProxy.setFilesDir(dir);
    }

    public static String getCacheFilesDir() {
        return CppProxy.getCacheFilesDir();
    }

    public static void setCacheFilesDir(String dir) {
        CppProxy.setCacheFilesDir(dir);
    }

    /**
     * Write-only here: this class has no getter for the profile path.
     */
    public static void setProfile( String profilePath) {
        CppProxy.setProfile(profilePath);
    }

    public static UnitSystem getUnitSystem() {
        return CppProxy.getUnitSystem();
    }

    public static void setUnitSystem(UnitSystem unitSystem) {
        CppProxy.setUnitSystem(unitSystem);
    }

    private static final class CppProxy extends Environment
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
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Static native methods need no handle, unlike the instance forwarding in the other
         * proxies.
         */
        public native static String getFilesDir();

        public native static void setFilesDir(String dir);

        public native static String getCacheFilesDir();

        public native static void setCacheFilesDir(String dir);

        public native static void setProfile( String profilePath);

        public native static UnitSystem getUnitSystem();

        public native static void setUnitSystem(UnitSystem unitSystem);
    }
}
