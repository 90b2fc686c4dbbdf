/*
 * Exposes a key-value store of typed attributes (strings, booleans, dates, doubles, integers and
 * LatLng locations) whose storage lives in native code. A caller gets an instance through
 * getInstance, which returns whatever Attributes object the native side supplies. The private
 * CppProxy holds an opaque native handle and forwards every override, with that handle and the
 * key, to a matching native method. The Java side keeps no values of its own, so each read and
 * write reaches the native store. The handle is released at most once, either through
 * _djinni_private_destroy or when the garbage collector finalizes the proxy.
 */
package com.quaterio.navigation;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Attributes {

    public abstract void clear();

    public abstract  void remove(String key);

    public abstract  void set(String key, String value);

    public abstract  void setBool(String key, boolean value);

    public abstract  void setDate(String key, Date value);

    public abstract  void setDouble(String key, double value);

    public abstract  void setInteger(String key, long value);

    public abstract  void setLocation(String key, LatLng value);

    public abstract  String get(String key);

    public abstract  boolean getBool(String key);

    public abstract  Date getDate(String key);

    public abstract  double getDouble(String key);

    public abstract  long getInteger(String key);

    public abstract  LatLng getLocation(String key);

    public abstract  boolean has(String key);

    /**
     * Delegates to the proxy's static native getInstance; whether repeated calls return the same
     * object is decided in native code.
     */
    public static Attributes getInstance() {
        return CppProxy.getInstance();
    }

    /**
     * Java face of a native object: every override passes nativeRef as its first argument so the
     * native side can find the object it acts on.
     */
    private static final class CppProxy extends Attributes
    {
        /**
         * Opaque handle to the native object, fixed for the proxy's lifetime and never zero
         * because the constructor rejects zero.
         */
        private final long nativeRef;
        /**
         * Guards release so nativeDestroy runs at most once, even if an explicit destroy and
         * finalization both happen or race on different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so Java code outside this class cannot create a proxy.
         */
        private CppProxy(long nativeRef)
        {
            // A zero handle means there is no native object behind the proxy, so construction
            // fails with a RuntimeException instead of yielding a proxy whose calls would pass a
            // zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet marks the proxy destroyed and returns the previous flag in one atomic
            // step, so only the first caller sees false. Example: an explicit destroy flips false
            // to true and calls nativeDestroy; the later finalizer sees true and skips it.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Frees the native object if no explicit destroy did so; otherwise the flag makes this
            // a no-op before the superclass finalizer runs.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public  void clear()
        {
            native_clear(this.nativeRef);
        }
        private native  void native_clear(long _nativeRef);

        @Override
        public  void remove(String key)
        {
            native_remove(this.nativeRef,key);
        }
        private native  void native_remove(long _nativeRef, String key);

        @Override
        public  void set(String key, String value)
        {
            native_set(this.nativeRef,key,value);
        }
        private native  void native_set(long _nativeRef, String key,String value);

        @Override
        public  void setBool(String key, boolean value)
        {
            native_setBool(this.nativeRef,key,value);
        }
        private native  void native_setBool(long _nativeRef, String key,boolean value);

        @Override
        public  void setDate(String key, Date value)
        {
            native_setDate(this.nativeRef,key,value);
        }
        private native  void native_setDate(long _nativeRef, String key,Date value);

        @Override
        public  void setDouble(String key, double value)
        {
            native_setDouble(this.nativeRef,key,value);
        }
        private native  void native_setDouble(long _nativeRef, String key,double value);

        @Override
        public  void setInteger(String key, long value)
        {
            native_setInteger(this.nativeRef,key,value);
        }
        private native  void native_setInteger(long _nativeRef, String key,long value);

        @Override
        public  void setLocation(String key, LatLng value)
        {
            native_setLocation(this.nativeRef,key,value);
        }
        private native  void native_setLocation(long _nativeRef, String key,LatLng value);

        @Override
        public  String get(String key)
        {
            // Returns whatever the native get yields; callers can use has first when a missing key
            // matters.
            return native_get(this.nativeRef,key);
        }
        private native  String native_get(long _nativeRef, String key);

        @Override
        public  boolean getBool(String key)
        {
            // The getters for primitive types (bool, double, integer) cannot return null, so a
            // missing key cannot be told from a stored value by the result alone; has reports
            // presence.
            return native_getBool(this.nativeRef,key);
        }
        private native  boolean native_getBool(long _nativeRef, String key);

        @Override
        public  Date getDate(String key)
        {
            return native_getDate(this.nativeRef,key);
        }
        private native  Date native_getDate(long _nativeRef, String key);

        @Override
        public  double getDouble(String key)
        {
            return native_getDouble(this.nativeRef,key);
        }
        private native  double native_getDouble(long _nativeRef, String key);

        @Override
        public  long getInteger(String key)
        {
            return native_getInteger(this.nativeRef,key);
        }
        private native  long native_getInteger(long _nativeRef, String key);

        @Override
        public  LatLng getLocation(String key)
        {
            return native_getLocation(this.nativeRef,key);
        }
        private native  LatLng native_getLocation(long _nativeRef, String key);

        @Override
        public  boolean has(String key)
        {
            return native_has(this.nativeRef,key);
        }
        private native  boolean native_has(long _nativeRef, String key);

        /**
         * Static native method, so it needs no handle; it is the target of the outer getInstance.
         */
        public native static Attributes getInstance();

    }
}
