/*
 * Defines a one-method callback, expired, that receives a Navigator and a NavigationAlert. The
 * nested CppProxy forwards that call to native code through its stored handle and releases the
 * native object at most once, either from an explicit destroy call or from finalize.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NavigationAlertEvent {

    public abstract void expired(/*not-null*/ Navigator navigator, /*not-null*/ NavigationAlert alert);

    private static final class CppProxy extends NavigationAlertEvent
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The check and the set happen in one atomic step, so only one caller reaches
            // nativeDestroy.
            boolean _djinni_destroyed = this.destroyed.getAndSet(true);
            if (!_djinni_destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void expired(/*not-null*/ Navigator navigator, /*not-null*/ NavigationAlert alert)
        {
            native_expired(this.nativeRef, navigator, alert);
        }
        private native void native_expired(long _nativeRef, Navigator navigator, NavigationAlert alert);

        private native void nativeDestroy(long _nativeRef);
    }
}
