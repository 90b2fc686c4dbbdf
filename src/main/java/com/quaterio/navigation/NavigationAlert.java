/*
 * Declares a road alert that reports its type, whether it has expired, its begin and end points,
 * an identifier and attributes, and lets callers subscribe and unsubscribe NavigationAlertEvent
 * callbacks. The nested CppProxy implements each abstract method by calling a matching native
 * method with its stored handle. The proxy releases its native object through
 * _djinni_private_destroy, which runs either when called directly or from finalize, and an atomic
 * flag limits that release to one call.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NavigationAlert {
    /** Gets the type of alert. */
    public abstract NavigationAlertType getType();
    /** Check if alert has expired. */
    public abstract boolean hasExpired();
    
    public abstract Point getLocationBegin();
    
    public abstract Point getLocationEnd();

    public abstract String getIdentifier();

    public abstract Attributes getAttributes();

    public abstract String subscribe(/*not-null*/ NavigationAlertEvent callback);

    public abstract void unsubscribe(/*not-null*/ String subscriber);

    /**
     * Concrete subclass whose only state is the native handle and a destroyed flag; its private
     * constructor means Java code outside this class cannot create one.
     */
    private static final class CppProxy extends NavigationAlert
    {
        /**
         * Handle of the native object that every method forwards to; the constructor makes sure it
         * is never zero.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true the first time destroy runs, guarding nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet returns the old value and stores true in one atomic step, so when two
            // threads race, or destroy runs both explicitly and from finalize, only the first
            // caller sees false.
            boolean _djinni_destroyed = this.destroyed.getAndSet(true);
            // Only that first caller releases the native object; every later call does nothing.
            if (!_djinni_destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the garbage collector reclaims the proxy, so the native object is released
         * even if nobody called destroy, and the flag prevents a second release after an explicit
         * call.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public NavigationAlertType getType()
        {
            return native_getType(this.nativeRef);
        }
        private native NavigationAlertType native_getType(long _nativeRef);

        @Override
        public boolean hasExpired()
        {
            return native_hasExpired(this.nativeRef);
        }
        private native boolean native_hasExpired(long _nativeRef);

        @Override
        public Point getLocationBegin()
        {
            return native_getLocationBegin(this.nativeRef);
        }
        private native Point native_getLocationBegin(long _nativeRef);

        @Override
        public Point getLocationEnd()
        {
            return native_getLocationEnd(this.nativeRef);
        }
        private native Point native_getLocationEnd(long _nativeRef);

        @Override
        public String getIdentifier()
        {
            return native_getIdentifier(this.nativeRef);
        }
        private native String native_getIdentifier(long _nativeRef);

        @Override
        public Attributes getAttributes()
        {
            return native_getAttributes(this.nativeRef);
        }
        private native Attributes native_getAttributes(long _nativeRef);

        @Override
        public String subscribe(/*not-null*/ NavigationAlertEvent callback)
        {
            // The callback object is passed to native code as it is, and the returned String comes
            // from the native side.
            return native_subscribe(this.nativeRef, callback);
        }
        private native String native_subscribe(long _nativeRef, NavigationAlertEvent callback);

        @Override
        public void unsubscribe(/*not-null*/ String subscriber)
        {
            native_unsubscribe(this.nativeRef, subscriber);
        }
        private native void native_unsubscribe(long _nativeRef, String subscriber);

        private native void nativeDestroy(long _nativeRef);
    }
}
