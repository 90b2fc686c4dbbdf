/*
 * Exposes navigation tuning values as paired getters and setters of type short, int, double or
 * boolean. The nested CppProxy keeps no option values in Java: each getter reads from, and each
 * setter writes to, the native object named by its handle. No setter checks or clamps its argument
 * in Java, so any value of the declared type is passed through. The proxy releases its native
 * object at most once, either through an explicit destroy call or from finalize.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NavigationOptions {
    /**
     * A short, so the mode is limited to -32768..32767; a caller holding an int must cast it, and
     * 40000 cast this way wraps to -25536.
     */
    public abstract short getStreetNamesMode();

    /**
     * Any short, including a negative one, reaches native code without a range check.
     */
    public abstract void setStreetNamesMode(short streetNames);

    public abstract boolean getAutomaticRouting();

    public abstract void setAutomaticRouting(boolean automaticRouting);

    public abstract boolean getAutomaticResume();

    public abstract void setAutomaticResume(boolean automaticResume);

    /**
     * Boolean flags like this one hold only true or false, so this type offers no way to leave one
     * unset.
     */
    public abstract boolean getInjectStraightManeuver();

    public abstract void setInjectStraightManeuver(boolean injectStraightManeuver);

    public abstract boolean getDeriveIntermediateSteps();

    public abstract void setDeriveIntermediateSteps(boolean deriveIntermediateSteps);

    /**
     * A double, so a fractional value such as 2.5 passes through unchanged, unlike the int fields
     * below.
     */
    public abstract double getDeviationSnooze();

    public abstract void setDeviationSnooze(double deviationSnooze);

    /**
     * Another short, with the same -32768..32767 limit as the street names mode.
     */
    public abstract short getLocationStrayAllowance();

    public abstract void setLocationStrayAllowance(short locationStrayAllowance);

    /**
     * A 32-bit int; a negative value is not rejected here and is forwarded as it is.
     */
    public abstract int getLocationTolerance();

    public abstract void setLocationTolerance(int locationTolerance);

    public abstract int getLocationAcceptableAccuracy();

    public abstract void setLocationAcceptableAccuracy(int locationAcceptableAccuracy);

    /**
     * Close and far have separate setters, and nothing in Java keeps close below far, so setting
     * close to 500 and far to 100 is forwarded unchanged.
     */
    public abstract int getDistanceDefinitionClose();

    public abstract void setDistanceDefinitionClose(int distanceDefinitionClose);

    public abstract int getDistanceDefinitionFar();

    public abstract void setDistanceDefinitionFar(int distanceDefinitionFar);

    /**
     * An int, so the largest value a caller can set is 2147483647.
     */
    public abstract int getStepStartDelay();

    public abstract void setStepStartDelay(int stepStartDelay);

    public abstract int getLegStartProximityAllowance();

    public abstract void setLegStartProximityAllowance(int legStartProximityAllowance);

    public abstract boolean getDetectHazards();
    
    public abstract void setDetectHazards(boolean detectHazards);

    /**
     * The retry limit is a short, so an int of 70000 cast to it arrives as 4464.
     */
    public abstract short getAutomaticRoutingRetryLimit();
    
    public abstract void setAutomaticRoutingRetryLimit(short automaticRoutingRetryLimit);
    
    /**
     * The retry interval is an int, unlike the short retry limit above.
     */
    public abstract int getAutomaticRoutingRetryInterval();
    
    public abstract void setAutomaticRoutingRetryInterval(int automaticRoutingRetryInterval);
    
    /**
     * A double; NaN and infinity are also forwarded, because nothing here compares the value.
     */
    public abstract double getAutomaticRoutingRetryDisplacement();
    
    public abstract void setAutomaticRoutingRetryDisplacement(double automaticRoutingRetryDisplacement);
    
    /**
     * Proxy that forwards each accessor to the native object identified by nativeRef; its private
     * constructor means Java code outside this class cannot create one.
     */
    private static final class CppProxy extends NavigationOptions
    {
        /**
         * Nonzero handle of the native options object, fixed for the life of the proxy.
         */
        private final long nativeRef;
        /**
         * Records whether the native object has already been released.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Because zero is rejected here, every accessor below passes a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet reads the old flag and stores true in one atomic step, so concurrent or
            // repeated calls see false only once.
            boolean _djinni_destroyed = this.destroyed.getAndSet(true);
            // Only the first caller releases the native object.
            if (!_djinni_destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Gives the native object a release path when the proxy is garbage collected without an
         * explicit destroy call.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public short getStreetNamesMode()
        {
            // Each getter makes a fresh native call; nothing is cached in Java, so two calls
            // return whatever native code holds at each moment.
            return native_getStreetNamesMode(this.nativeRef);
        }
        /**
         * Declared native, so its body comes from a loaded native library; calling it before that
         * library is loaded throws UnsatisfiedLinkError.
         */
        private native short native_getStreetNamesMode(long _nativeRef);

        @Override
        public void setStreetNamesMode(short streetNames)
        {
            // The short is handed to native code as a 16-bit value, with no conversion in Java.
            native_setStreetNamesMode(this.nativeRef, streetNames);
        }
        private native void native_setStreetNamesMode(long _nativeRef, short streetNames);

        @Override
        public boolean getAutomaticRouting()
        {
            return native_getAutomaticRouting(this.nativeRef);
        }
        private native boolean native_getAutomaticRouting(long _nativeRef);

        @Override
        public void setAutomaticRouting(boolean automaticRouting)
        {
            native_setAutomaticRouting(this.nativeRef, automaticRouting);
        }
        private native void native_setAutomaticRouting(long _nativeRef, boolean automaticRouting);

        @Override
        public boolean getAutomaticResume()
        {
            return native_getAutomaticResume(this.nativeRef);
        }
        private native boolean native_getAutomaticResume(long _nativeRef);

        @Override
        public void setAutomaticResume(boolean automaticResume)
        {
            native_setAutomaticResume(this.nativeRef, automaticResume);
        }
        private native void native_setAutomaticResume(long _nativeRef, boolean automaticResume);

        @Override
        public boolean getInjectStraightManeuver()
        {
            return native_getInjectStraightManeuver(this.nativeRef);
        }
        private native boolean native_getInjectStraightManeuver(long _nativeRef);

        @Override
        public void setInjectStraightManeuver(boolean injectStraightManeuver)
        {
            native_setInjectStraightManeuver(this.nativeRef, injectStraightManeuver);
        }
        private native void native_setInjectStraightManeuver(long _nativeRef, boolean injectStraightManeuver);

        @Override
        public boolean getDeriveIntermediateSteps()
        {
            return native_getDeriveIntermediateSteps(this.nativeRef);
        }
        private native boolean native_getDeriveIntermediateSteps(long _nativeRef);

        @Override
        public void setDeriveIntermediateSteps(boolean deriveIntermediateSteps)
        {
            native_setDeriveIntermediateSteps(this.nativeRef, deriveIntermediateSteps);
        }
        private native void native_setDeriveIntermediateSteps(long _nativeRef, boolean deriveIntermediateSteps);

        @Override
        public double getDeviationSnooze()
        {
            return native_getDeviationSnooze(this.nativeRef);
        }
        private native double native_getDeviationSnooze(long _nativeRef);

        @Override
        public void setDeviationSnooze(double deviationSnooze)
        {
            // The double is passed as a 64-bit value without rounding.
            native_setDeviationSnooze(this.nativeRef, deviationSnooze);
        }
        private native void native_setDeviationSnooze(long _nativeRef, double deviationSnooze);

        @Override
        public short getLocationStrayAllowance()
        {
            return native_getLocationStrayAllowance(this.nativeRef);
        }
        private native short native_getLocationStrayAllowance(long _nativeRef);

        @Override
        public void setLocationStrayAllowance(short locationStrayAllowance)
        {
            // Forwarded as a short, so values outside -32768..32767 must already have wrapped in
            // the caller's cast.
            native_setLocationStrayAllowance(this.nativeRef, locationStrayAllowance);
        }
        private native void native_setLocationStrayAllowance(long _nativeRef, short locationStrayAllowance);

        @Override
        public int getLocationTolerance()
        {
            return native_getLocationTolerance(this.nativeRef);
        }
        private native int native_getLocationTolerance(long _nativeRef);

        @Override
        public void setLocationTolerance(int locationTolerance)
        {
            native_setLocationTolerance(this.nativeRef, locationTolerance);
        }
        private native void native_setLocationTolerance(long _nativeRef, int locationTolerance);

        @Override
        public int getLocationAcceptableAccuracy()
        {
            return native_getLocationAcceptableAccuracy(this.nativeRef);
        }
        private native int native_getLocationAcceptableAccuracy(long _nativeRef);

        @Override
        public void setLocationAcceptableAccuracy(int locationAcceptableAccuracy)
        {
            native_setLocationAcceptableAccuracy(this.nativeRef, locationAcceptableAccuracy);
        }
        private native void native_setLocationAcceptableAccuracy(long _nativeRef, int locationAcceptableAccuracy);

        @Override
        public int getDistanceDefinitionClose()
        {
            return native_getDistanceDefinitionClose(this.nativeRef);
        }
        private native int native_getDistanceDefinitionClose(long _nativeRef);

        @Override
        public void setDistanceDefinitionClose(int distanceDefinitionClose)
        {
            // This call is independent of the far-distance setter, so the two values can be set in
            // either order without any check between them.
            native_setDistanceDefinitionClose(this.nativeRef, distanceDefinitionClose);
        }
        private native void native_setDistanceDefinitionClose(long _nativeRef, int distanceDefinitionClose);

        @Override
        public int getDistanceDefinitionFar()
        {
            return native_getDistanceDefinitionFar(this.nativeRef);
        }
        private native int native_getDistanceDefinitionFar(long _nativeRef);

        @Override
        public void setDistanceDefinitionFar(int distanceDefinitionFar)
        {
            native_setDistanceDefinitionFar(this.nativeRef, distanceDefinitionFar);
        }
        private native void native_setDistanceDefinitionFar(long _nativeRef, int distanceDefinitionFar);

        @Override
        public int getStepStartDelay()
        {
            return native_getStepStartDelay(this.nativeRef);
        }
        private native int native_getStepStartDelay(long _nativeRef);

        @Override
        public void setStepStartDelay(int stepStartDelay)
        {
            native_setStepStartDelay(this.nativeRef, stepStartDelay);
        }
        private native void native_setStepStartDelay(long _nativeRef, int stepStartDelay);

        @Override
        public int getLegStartProximityAllowance()
        {
            return native_getLegStartProximityAllowance(this.nativeRef);
        }
        private native int native_getLegStartProximityAllowance(long _nativeRef);

        @Override
        public void setLegStartProximityAllowance(int legStartProximityAllowance)
        {
            native_setLegStartProximityAllowance(this.nativeRef, legStartProximityAllowance);
        }
        private native void native_setLegStartProximityAllowance(long _nativeRef, int legStartProximityAllowance);

        @Override
        public boolean getDetectHazards()
        {
            return native_getDetectHazards(this.nativeRef);
        }
        private native boolean native_getDetectHazards(long _nativeRef);

        @Override
        public void setDetectHazards(boolean detectHazards)
        {
            native_setDetectHazards(this.nativeRef, detectHazards);
        }
        private native void native_setDetectHazards(long _nativeRef, boolean detectHazards);

        @Override
        public short getAutomaticRoutingRetryLimit()
        {
            return native_getAutomaticRoutingRetryLimit(this.nativeRef);
        }
        private native short native_getAutomaticRoutingRetryLimit(long _nativeRef);

        @Override
        public void setAutomaticRoutingRetryLimit(short automaticRoutingRetryLimit)
        {
            // A value of 0 or a negative short is passed on unchanged; Java imposes no lower
            // bound.
            native_setAutomaticRoutingRetryLimit(this.nativeRef, automaticRoutingRetryLimit);
        }
        private native void native_setAutomaticRoutingRetryLimit(long _nativeRef, short automaticRoutingRetryLimit);

        @Override
        public int getAutomaticRoutingRetryInterval()
        {
            return native_getAutomaticRoutingRetryInterval(this.nativeRef);
        }
        private native int native_getAutomaticRoutingRetryInterval(long _nativeRef);

        @Override
        public void setAutomaticRoutingRetryInterval(int automaticRoutingRetryInterval)
        {
            // The interval goes across as a 32-bit int, so a caller's long must be narrowed before
            // this call.
            native_setAutomaticRoutingRetryInterval(this.nativeRef, automaticRoutingRetryInterval);
        }
        private native void native_setAutomaticRoutingRetryInterval(long _nativeRef, int automaticRoutingRetryInterval);

        @Override
        public double getAutomaticRoutingRetryDisplacement()
        {
            return native_getAutomaticRoutingRetryDisplacement(this.nativeRef);
        }
        private native double native_getAutomaticRoutingRetryDisplacement(long _nativeRef);

        @Override
        public void setAutomaticRoutingRetryDisplacement(double automaticRoutingRetryDisplacement)
        {
            // Forwarded exactly as given, including a negative displacement.
            native_setAutomaticRoutingRetryDisplacement(this.nativeRef, automaticRoutingRetryDisplacement);
        }
        private native void native_setAutomaticRoutingRetryDisplacement(long _nativeRef, double automaticRoutingRetryDisplacement);
        
        /**
         * Releases the native object; within this class it is called only from
         * _djinni_private_destroy, which allows a single call per proxy.
         */
        private native void nativeDestroy(long _nativeRef);
    }
}
