/*
 * Java side of a navigator's native voice guidance. getInstance() asks native code for a proxy
 * bound to the given navigator, and the getters forward through that proxy's native handle.
 * Callers should check the result of getInstance() for null before reading attributes or the
 * utterance source.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Voice guidance of a navigator. Its options are boolean attributes ("Options.Enabled",
 * "Options.Guidance", ...); its utterances are added to the SpeechManager.
 */
public abstract class VoiceNavigator {
    /** Null when the navigator has no voice guidance. */
    public static VoiceNavigator getInstance(/*not-null*/ Navigator navigator) {
        return CppProxy.getInstance(navigator);
    }

    public abstract Attributes getAttributes();

    public abstract UtteranceSource getUtteranceSource();

    /**
     * Every call goes through nativeRef, so the proxy is usable only while the native object
     * lives.
     */
    private static final class CppProxy extends VoiceNavigator {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            // A zero handle means there is no native object, so construction fails instead of
            // creating a proxy that would break later.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // The atomic flag lets explicit release and finalize() both run without freeing the
            // native object twice.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native VoiceNavigator getInstance(Navigator navigator);

        @Override
        public Attributes getAttributes() {
            // Returns whatever native code hands back; options such as "Options.Enabled" are read
            // from this object.
            return native_getAttributes(this.nativeRef);
        }
        private native Attributes native_getAttributes(long _nativeRef);

        @Override
        public UtteranceSource getUtteranceSource() {
            return native_getUtteranceSource(this.nativeRef);
        }
        private native UtteranceSource native_getUtteranceSource(long _nativeRef);
    }
}
