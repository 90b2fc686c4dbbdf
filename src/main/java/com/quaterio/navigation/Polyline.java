/*
 * Models an ordered sequence of LatLng points, with counting, indexed access, sub-range
 * extraction, a debug string and simplification by a tolerance. getInstance is the only factory
 * here: it passes the Java list to a static native method that builds the line and returns it as a
 * Polyline. Each query on the resulting CppProxy forwards the stored native handle, plus its
 * arguments, to a private native method. simplify yields another Polyline, also produced in native
 * code.
 */
package com.quaterio.navigation;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/*!
 * 表示一组一个或者多个点的连续的线
 */
public abstract class Polyline {
    /*!
   * 得到包含的点数
     * @return
     */
    abstract public int getCount();
    /*!
   * nullptr, 没有点
     * @return
     */
    abstract public LatLng getFirst();
    /*!
   * nullptr, 没有点
     * @return
     */
    abstract public LatLng getLast();
    /*!
   * 为指定序号获取点
     * @param pos
     * @return
     */
    abstract public LatLng getPoint(int pos);
    /*!
   * 所有点的列表
     * @return
     */
    abstract public ArrayList<LatLng> getPoints();
    /*!
   * 为指定的stretch得到所有的点
     * @param pos
     * @param len
     * @return
     */
    abstract public ArrayList<LatLng> getStretch(int pos, long len);
    /*!
   * 显示折线的字符串描述的i.e. 长度, 宽度等等, 用于调试
     * @return
     */
    abstract public String toString();
    /*!
   * {simplify the given polyline}给定公差, 返回一个新的线, 已经折叠在一个多项式中, 通过公差定义
     * @param tolerance
     * @return
     */
    abstract public Polyline simplify(double tolerance);

    /*!
   * 创建一个新的折线实例使用给定的点数以及所有点
     * @param positions
     * @return
     */
    public static Polyline getInstance(ArrayList<LatLng> positions) {
        // Creation happens entirely in native code; nothing in Java inspects positions before it
        // is passed on.
        return CppProxy.getInstance(positions);
    }

    /**
     * Holds the native handle behind every Polyline created here. The AtomicBoolean makes the
     * release happen at most once across an explicit destroy and finalization.
     */
    private static final class CppProxy extends Polyline {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        /**
         * Declared static on the proxy so that getInstance can call it without an existing handle.
         */
        public static native Polyline getInstance(ArrayList<LatLng> positions);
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
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        @Override
        public LatLng getFirst() {
            return native_getFirst(this.nativeRef);
        }
        private native LatLng native_getFirst(long _nativeRef);

        @Override
        public LatLng getLast() {
            return native_getLast(this.nativeRef);
        }
        private native LatLng native_getLast(long _nativeRef);

        @Override
        public LatLng getPoint(int pos) {
            return native_getPoint(this.nativeRef, pos);
        }
        private native LatLng native_getPoint(long _nativeRef, int pos);

        @Override
        public ArrayList<LatLng> getPoints() {
            return native_getPoints(this.nativeRef);
        }
        private native ArrayList<LatLng> native_getPoints(long _nativeRef);

        @Override
        public ArrayList<LatLng> getStretch(int pos, long len) {
            return native_getStretch(this.nativeRef, pos, len);
        }
        private native ArrayList<LatLng> native_getStretch(long _nativeRef, int pos, long len);

        @Override
        public String toString() {
            return native_toString(this.nativeRef);
        }
        private native String native_toString(long _nativeRef);

        @Override
        public Polyline simplify(double tolerance) {
            return native_simplify(this.nativeRef, tolerance);
        }
        private native Polyline native_simplify(long _nativeRef, double tolerance);
    }
}
