/*
 * Coordinates spoken output. A SpeechService is set as the engine, utterance sources are added and
 * removed by string id, and individual Utterances are spoken or stopped, with an enabled flag that
 * can be set and read back. getInstance obtains the manager from a static native method. Each call
 * on the resulting proxy passes its stored native handle and its arguments to a private native
 * method, so all shared state lives on the native side.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/*!
 * 语音处理管理类, 它的主要职责是添加语音源, 存储, 并根据时间分配语音服务的实际优先级
 */
public abstract class SpeechManager {

    /*!
     * 设置本地语音服务
     * @param speechService
     */
    abstract public void setSpeechService(SpeechService speechService);

    /*!
   * enables/disables播放语音实例
   * enabled 是否可用
     * @param enabled
     */
    abstract public void setEnabled(boolean enabled);

    /*!
   * 检索是否提供播放语音实例是否可用
     * @return
     */
    abstract public boolean getEnabled();

    /*!
   * Add a source
   * source enqueued utterencse得来源
   *  Returns具有源的标识符. 不空当且仅当添加
     * @param source
     */
    abstract public String add(UtteranceSource source);

    /*!
   * Removes a source
   * uttererceSourceId 取决于标识符返回的add()
     * @param uttererceSourceId
     */
    abstract public void remove(String uttererceSourceId);

    /*!
   * 说出utterance
   * utterance说出的utterance
     * @param utterance
     */
    abstract public void speak(Utterance utterance);

    /*!
   * 停止utterance
   * utterance停止的speech
     * @param utterance
     */
    abstract public void stop(Utterance utterance);

    /**
     * Forwards a reset with no arguments; native code decides what is cleared.
     */
    abstract public void reset();

    /**
     * Returns whatever SpeechManager the static native factory gives, with no caching on the Java
     * side.
     */
    public static SpeechManager getInstance() {
        return CppProxy.getInstance();
    }

    /**
     * The proxy's nativeRef is fixed at construction and must be non-zero, and every forwarded
     * call uses it.
     */
    private static final class CppProxy extends SpeechManager {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setSpeechService(SpeechService speechService){
            // The SpeechService reference is passed to native code unchanged; the Java proxy keeps
            // no field for it.
            native_setSpeechService(this.nativeRef, speechService);
        }

        private native void native_setSpeechService(long _nativeRef, SpeechService speechService);

        @Override
        public void setEnabled(boolean enabled)
        {
            native_setEnabled(this.nativeRef, enabled);
        }
        private native void native_setEnabled(long _nativeRef, boolean enabled);

        @Override
        public boolean getEnabled()
        {
            return native_getEnabled(this.nativeRef);
        }
        private native boolean native_getEnabled(long _nativeRef);

        @Override
        public String add(UtteranceSource source)
        {
            // Keep the returned id, because remove takes it to drop the same source.
            return native_add(this.nativeRef, source);
        }
        private native String native_add(long _nativeRef, UtteranceSource source);

        @Override
        public void remove(String uttererceSourceId)
        {
            native_remove(this.nativeRef, uttererceSourceId);
        }
        private native void native_remove(long _nativeRef, String uttererceSourceId);

        @Override
        public void speak(Utterance utternce)
        {
            // The parameter name differs from the abstract declaration, but the same Utterance is
            // passed straight through.
            native_speak(this.nativeRef, utternce);
        }
        private native void native_speak(long _nativeRef, Utterance utternce);

        @Override
        public void stop(Utterance utternce)
        {
            native_stop(this.nativeRef, utternce);
        }
        private native void native_stop(long _nativeRef, Utterance utternce);

        @Override
        public void reset()
        {
            native_reset(this.nativeRef);
        }
        private native void native_reset(long _nativeRef);

        public static native SpeechManager getInstance();
    }
}
