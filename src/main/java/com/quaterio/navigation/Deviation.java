package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Deviation is an object providing information about when the user
 * deviates from calculated route
 *
 */
public abstract class Deviation {
    /**
     * Point where the user deviation from route was determined
     */
    public abstract StepPoint getPoint();
    
    /**
     * Specifies if the deviation is over the road to route or
     * another route to the same destination
     */
    public abstract boolean getRouting();

    /**
     * Specifies if the deviation from route is going the
     * opposite direction
     */
    public abstract boolean goingOpposite();

    /**
     * Set if the user has successfully routed to another route to the destination.
     */
    public abstract void setRouting(boolean value);
    
    /**
     * Proxy over a native deviation object; it owns one native handle and frees it once, either
     * explicitly or from the finalizer.
     */
    private static final class CppProxy extends Deviation
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused so every later native call gets a non-null reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet(true) guarantees nativeDestroy runs at most once even when explicit
            // destroy and finalization both happen.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public StepPoint getPoint()
        {
            return native_getPoint(this.nativeRef);
        }
        private native StepPoint native_getPoint(long _nativeRef);

        @Override
        public boolean getRouting()
        {
            return native_getRouting(this.nativeRef);
        }
        private native boolean native_getRouting(long _nativeRef);

        @Override
        public boolean goingOpposite()
        {
            return native_goingOpposite(this.nativeRef);
        }
        private native boolean native_goingOpposite(long _nativeRef);

        /**
         * Writes back to the same native object, so a later getRouting call on this proxy reads
         * the value set here.
         */
        @Override
        public void setRouting(boolean value)
        {
            native_setRouting(this.nativeRef, value);
        }
        private native void native_setRouting(long _nativeRef, boolean value);
    }
}
