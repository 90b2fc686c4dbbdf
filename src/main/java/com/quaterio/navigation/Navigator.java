package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handle to one navigation session; it reports through subscribed NavigationClient callbacks.
 */
public abstract class Navigator {
    /** The current state of navigation.  */
    public abstract NavigatorState getState();

    /** The route the navigator is currently following. */
    public abstract Route getCurrentRoute();

    /**
     * May return null, like the other object getters on this type.
     */
    public abstract Status getStatus();

    /** Starts enforcement of the route. */
    public abstract void start();

    /** Stops enforcement of the route. All progress will be lost. */
    public abstract void stop();

    /** Pauses enforcement of the route. Progress is kept. */
    public abstract void pause();

    /** Resumes enforcement of the route. */
    public abstract void resume();

    /** Adds an extra leg to the navigation. */
    public abstract void legAdd(/*not-null*/ Leg leg);

    /** Removes a leg from the navigation, including routing to the leg if necessary. */
    public abstract void legRemove(/*not-null*/ Leg leg);

    /** Gets the current directions for the route being enforced. */
    public abstract Directions getDirections();

    /** Adds an arbitrary location to the navigator in use. */
    public abstract void annotate(/*not-null*/ Location location, String type);

    /** Gets the navigation options in use. */
    public abstract NavigationOptions getOptions();

    /** Gets an optional non-unique identifier set by the application. */
    public abstract String getContext();

    /** Sets an optional non-unique identifier set by the application. */
    public abstract void setContext(String instance);

    /** Gets the unique identifier of the navigator. */
    public abstract String getIdentifier();

    /**
     * Returns a subscriber string; only that string removes the client again.
     */
    public abstract String subscribe(/*not-null*/ NavigationClient client);

    /**
     * Expects the string returned by subscribe.
     */
    public abstract void unsubscribe(/*not-null*/ String subscriber);

    /**
     * Proxy that forwards every navigator operation to the native session at nativeRef.
     */
    private static final class CppProxy extends Navigator
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle so every proxy refers to a real native navigator.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Only the first call frees the native navigator; later calls and finalize do nothing.
            boolean _djinni_destroyed = this.destroyed.getAndSet(true);
            if (!_djinni_destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Frees the native navigator when the proxy is collected without explicit destruction.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public NavigatorState getState()
        {
            return native_getState(this.nativeRef);
        }
        private native NavigatorState native_getState(long _nativeRef);

        @Override
        public Route getCurrentRoute()
        {
            return native_getCurrentRoute(this.nativeRef);
        }
        private native Route native_getCurrentRoute(long _nativeRef);

        @Override
        public Status getStatus()
        {
            return native_getStatus(this.nativeRef);
        }
        private native Status native_getStatus(long _nativeRef);

        @Override
        public void start()
        {
            native_start(this.nativeRef);
        }
        private native void native_start(long _nativeRef);

        @Override
        public void stop()
        {
            // Stopping discards progress, whereas pause keeps it.
            native_stop(this.nativeRef);
        }
        private native void native_stop(long _nativeRef);

        @Override
        public void pause()
        {
            native_pause(this.nativeRef);
        }
        private native void native_pause(long _nativeRef);

        @Override
        public void resume()
        {
            native_resume(this.nativeRef);
        }
        private native void native_resume(long _nativeRef);

        @Override
        public void legAdd(/*not-null*/ Leg leg)
        {
            native_legAdd(this.nativeRef, leg);
        }
        private native void native_legAdd(long _nativeRef, Leg leg);

        @Override
        public void legRemove(/*not-null*/ Leg leg)
        {
            native_legRemove(this.nativeRef, leg);
        }
        private native void native_legRemove(long _nativeRef, Leg leg);

        @Override
        public Directions getDirections()
        {
            return native_getDirections(this.nativeRef);
        }
        private native Directions native_getDirections(long _nativeRef);

        @Override
        public void annotate(/*not-null*/ Location location, String type)
        {
            // type may be null; location may not.
            native_annotate(this.nativeRef, location, type);
        }
        private native void native_annotate(long _nativeRef, Location location, String type);

        @Override
        public NavigationOptions getOptions()
        {
            return native_getOptions(this.nativeRef);
        }
        private native NavigationOptions native_getOptions(long _nativeRef);

        @Override
        public String getContext()
        {
            return native_getContext(this.nativeRef);
        }
        private native String native_getContext(long _nativeRef);

        @Override
        public void setContext(String instance)
        {
            // The context is not unique and may be null; getIdentifier returns the unique
            // identifier.
            native_setContext(this.nativeRef, instance);
        }
        private native void native_setContext(long _nativeRef, String instance);

        @Override
        public String getIdentifier()
        {
            return native_getIdentifier(this.nativeRef);
        }
        private native String native_getIdentifier(long _nativeRef);

        @Override
        public String subscribe(/*not-null*/ NavigationClient client)
        {
            return native_subscribe(this.nativeRef, client);
        }
        private native String native_subscribe(long _nativeRef, NavigationClient client);

        @Override
        public void unsubscribe(/*not-null*/ String subscriber)
        {
            native_unsubscribe(this.nativeRef, subscriber);
        }
        private native void native_unsubscribe(long _nativeRef, String subscriber);

        private native void nativeDestroy(long _nativeRef);
    }
}
