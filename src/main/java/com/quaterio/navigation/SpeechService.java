/*
 * Abstracts a speech engine. It speaks text under a caller-supplied id, stops speech by that id,
 * resets, and reports whether it is speaking or available. It also lets UtteranceProgress
 * listeners subscribe, and unsubscribe by the id they were given. The nested CppProxy implements
 * every method by forwarding to native code through its stored handle. A Java subclass can supply
 * the engine instead, since SpeechManager.setSpeechService accepts any SpeechService.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/*!
 * 通知选择语音引擎, 当有上下文语音指令必选导航

 */
public abstract class SpeechService {
    /*!
   * 朗读指定上下文文本
     * @param content
     * @param id
     */
    abstract public void speak(String content, String id);

    /*!
   * 停止指定语音
   * 上下文
     * @param id
     */
    abstract public void stop(String id);

    /**
     * Forwards a reset with no parameters; the implementation decides which speech it affects.
     */
    abstract public void reset();

    /*!
   * 是否设备正在讲话
     * @return
     */
    abstract public boolean isSpeaking();

    /*!
   * 是否语音服务可用
     * @return
     */
    abstract public boolean isAvailable();

    /*!
   * 订阅来自speak()的结果, 必须在朗读返回前调用, returns订阅的返回标识符, null表示失败
     * @param uttererceProgress
     * @return
     */
    abstract public String subscribe(UtteranceProgress uttererceProgress);

    /**
     * Takes the id that subscribe returned; the proxy names this parameter subId, but it carries
     * the same value.
     */
    abstract public void unsubscribe(String subscriptionId);

    /**
     * Proxy over a native speech engine; its non-zero handle is released once, through the guarded
     * destroy or through finalization.
     */
    private static final class CppProxy extends SpeechService {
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
        public void speak(String content, String id) {
            // content and id go to native code together, and the same id is what stop later takes
            // to end this text.
            native_speak(this.nativeRef, content, id);
        }
        private native void native_speak(long _nativeRef, String content, String id);

        @Override
        public void stop(String id) {
            native_stop(this.nativeRef, id);
        }
        private native void native_stop(long _nativeRef, String id);

        @Override
        public void reset() {
            native_reset(this.nativeRef);
        }
        private native void native_reset(long _nativeRef);

        @Override
        public boolean isSpeaking() {
            return native_isSpeaking(this.nativeRef);
        }
        private native boolean native_isSpeaking(long _nativeRef);

        @Override
        public boolean isAvailable() {
            return native_isAvailable(this.nativeRef);
        }
        private native boolean native_isAvailable(long _nativeRef);

        @Override
        public String subscribe(UtteranceProgress uttererceProgress) {
            // The listener object goes straight to native code, and the id it returns is the key
            // that unsubscribe takes.
            return native_subscribe(this.nativeRef, uttererceProgress);
        }
        private native String native_subscribe(long _nativeRef, UtteranceProgress uttererceProgress);

        @Override
        public void unsubscribe(String subId) {
            native_unsubscribe(this.nativeRef, subId);
        }
        private native void native_unsubscribe(long _nativeRef, String subId);
    }
}
