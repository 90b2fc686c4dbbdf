package com.quaterio.navigation;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/*!
 * 包括路由信息与本地持续时间
 */
public abstract class Route {
    /*!
   * 返回路由运输信息
     * @return
     */
    abstract public ArrayList<Leg> getLegs();
    /*!
   * 返回路线信息
     * @return
     */
    abstract public Polyline getPath();
    /*!
   * 返回路由的边界
     * @return
     */
    abstract public LatLngBounds getBounds();
    /*!
   * 返回版权信息
     * @return
     */
    abstract public String getCopyrights();
    /*!
   * 包括主列表
     * @return
     */
    abstract public String getSummary();
    /**
     * Warnings come back from native code as a list of strings.
     */
    abstract public ArrayList<String> getWarnings();
    /*!
   * 返回原始指数有序waypoints从中衍生. EMPTY if 1 or fewer之前提供了目的地waypoints
     * @return
     */
    abstract public ArrayList<Integer> getWaypointOrder();

    /**
     * The private constructor takes a non-zero native handle, and the destroyed flag ensures that
     * nativeDestroy runs at most once for it.
     */
    private static final class CppProxy extends Route {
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
        /**
         * If no one freed the handle explicitly, finalize frees it through the guarded destroy and
         * then lets Object's finalize run.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public LatLngBounds getBounds() {
            return native_getBounds(this.nativeRef);
        }
        private native LatLngBounds native_getBounds(long _nativeRef);

        @Override
        public String getCopyrights() {
            return native_getCopyrights(this.nativeRef);
        }
        private native String native_getCopyrights(long _nativeRef);

        @Override
        public ArrayList<Leg> getLegs() {
            return native_getLegs(this.nativeRef);
        }
        private native ArrayList<Leg> native_getLegs(long _nativeRef);

        @Override
        public Polyline getPath() {
            // The path comes back as a Polyline, so Polyline's point, stretch and simplify queries
            // can be used on it.
            return native_getPath(this.nativeRef);
        }
        private native Polyline native_getPath(long _nativeRef);

        @Override
        public String getSummary() {
            return native_getSummary(this.nativeRef);
        }
        private native String native_getSummary(long _nativeRef);

        @Override
        public ArrayList<String> getWarnings() {
            return native_getWarnings(this.nativeRef);
        }
        private native ArrayList<String> native_getWarnings(long _nativeRef);

        @Override
        public ArrayList<Integer> getWaypointOrder() {
            // The indices come back as boxed Integers in an ArrayList built by native code.
            return native_getWaypointOrder(this.nativeRef);
        }
        private native ArrayList<Integer> native_getWaypointOrder(long _nativeRef);
    }
}
