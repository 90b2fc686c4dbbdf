/*
 * Receives the outcome of an HTTP request, either through httpResponse with a status, a non-null
 * header map and optional body text, or through httpError with a status and message. The nested
 * CppProxy forwards either call to its native object by handle and releases that object at most
 * once, through an explicit destroy call or from finalize.
 */
package com.quaterio.navigation;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NetworkClient {
    /**
     * The status is a short, so standard HTTP codes such as 404 fit, but anything above 32767
     * would wrap.
     */
    public abstract void httpResponse(short status, /*not-null*/ HashMap<String,String> headers, String data);

    public abstract void httpError(short status, String message);

    private static final class CppProxy extends NetworkClient
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so the forwarding calls below never pass zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            boolean _djinni_destroyed = this.destroyed.getAndSet(true);
            if (!_djinni_destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void httpResponse(short status, /*not-null*/ HashMap<String,String> headers, String data)
        {
            // The HashMap reference and the body text are handed to native code as they are.
            native_httpResponse(this.nativeRef, status, headers, data);
        }
        private native void native_httpResponse(long _nativeRef, short status, HashMap<String,String> headers, String data);

        @Override
        public void httpError(short status, String message)
        {
            native_httpError(this.nativeRef, status, message);
        }
        private native void native_httpError(long _nativeRef, short status, String message);

        private native void nativeDestroy(long _nativeRef);
    }
}
