/*
 * Describes a location whose address parts are looked up by a type string; the STATE, CITY, COUNTY
 * and ROUTE constants hold strings equal to their own names and can serve as that key. The nested
 * CppProxy holds a native handle and answers both lookups by passing that handle and the key to
 * native methods.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/*!
 * 位置信息
 */
public abstract class Place {
    /*!
   * 包括唯一的地址组件, 人类可读的, e.g., "111 8th Avenue"
     * @return
     */
    abstract public boolean hasAddressComponent(String type);
    /*!
   * 返回地址组件那样的人类可读的表示, 形如一个字符串, 包含给定的地址类型
     * @return
     */
    abstract public String getAddressComponent(String type);

    //! 地址组件支持常量
    /*
   * 逻辑州
   */
    public final static String STATE = "STATE";
    /*!
    * 逻辑城市Logical city.
    */
    public final static String CITY = "CITY";
    /*!
    * 逻辑县
    */
    public final static String COUNTY = "COUNTY";
    /*!
    * 逻辑路线
    */
    public final static String ROUTE = "ROUTE";

    /**
     * Wraps a non-zero native handle, which is released once, either by an explicit
     * _djinni_private_destroy call or when the object is finalized.
     */
    private static final class CppProxy extends Place {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // getAndSet flips the flag atomically, so a second call skips nativeDestroy and the
            // handle is freed only once. The second call may come from another thread, or from
            // finalize after an explicit destroy.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getAddressComponent(String type) {
            return native_getAddressComponent(this.nativeRef, type);
        }
        private native String native_getAddressComponent(long _nativeRef, String type);

        @Override
        public boolean hasAddressComponent(String type) {
            return native_hasAddressComponent(this.nativeRef, type);
        }
        private native boolean native_hasAddressComponent(long _nativeRef, String type);
    }
}
