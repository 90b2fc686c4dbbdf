package com.quaterio.navigation;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** APIs and functionality that needs to be provided by the application for network operations. */

public abstract class NetworkService {
    /** Makes an HTTP request and reports the result to the given client. */
    public abstract void httpRequest(/*not-null*/ String verb, /*not-null*/ HashMap<String,String> headers, String data, /*not-null*/ NetworkClient client);

    /**
     * Proxy used when the network service is implemented natively and not by the application.
     */
    private static final class CppProxy extends NetworkService
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle before it can be stored.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic flag prevents a double free when destroy and finalize both run.
            boolean _djinni_destroyed = this.destroyed.getAndSet(true);
            if (!_djinni_destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native service when the proxy is collected without explicit destruction.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void httpRequest(/*not-null*/ String verb, /*not-null*/ HashMap<String,String> headers, String data, /*not-null*/ NetworkClient client)
        {
            // The result is reported through client and not returned, so the caller must keep
            // client usable until a callback arrives.
            native_httpRequest(this.nativeRef, verb, headers, data, client);
        }
        private native void native_httpRequest(long _nativeRef, String verb, HashMap<String,String> headers, String data, NetworkClient client);

        private native void nativeDestroy(long _nativeRef);
    }
}
