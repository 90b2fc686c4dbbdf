/*
 * Snapshot of navigation state: heading, absolute and relative bearing with their type, average
 * speed, current and next step and leg, snapped point, deviation, location and maneuver. Each
 * optional numeric value comes in a pair, where a has method reports whether a value exists for
 * the matching double getter. The next step and next leg likewise pair with hasNextStep and
 * hasNextLeg. CppProxy answers every query by passing its native handle to a private native
 * method, and it holds no Java-side copy of any value.
 */
package com.quaterio.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * 代表当前导航状态
 */
public abstract class Status {
    //! 调用车的角度基于北部
    abstract public double getHeading();

    //! 如果有标题值
    abstract public boolean hasHeading();

    /*!
   * 返回车辆的角度基于地面
     * @return
     */
    abstract public double getAbsoluteBearing();

    //! 是否有绝对方位
    abstract public boolean hasAbsoluteBearing();

    /*!
   * 得到车辆的地面相对角度标题
     * @return
     */
    abstract public double getRelativeBearing();

    //! 是否有相对方位
    abstract public boolean hasRelativeBearing();

    //! 返回角度地面类型
    abstract public BearingType getBearingType();

    //! Returns 平均速度从开始导航
    abstract public double getAverageSpeed();

    //! 是否有平均速度
    abstract public boolean hasAverageSpeed();

    //! 返回当前导航步骤
    abstract public Step getCurrentStep();

    //! 是否有下一步骤
    abstract public boolean hasNextStep();

    //!下一步骤
    abstract public Step getNextStep();

    //! 是否有下一条导航
    abstract public boolean hasNextLeg();

    //!下一条导航
    abstract public Leg getNextLeg();

    //! 当前导航会话的当前腿
    abstract public Leg getCurrentLeg();

    /**
     * Returns the position as a StepPoint, separate from the Location that getLocation returns.
     */
    abstract public StepPoint getSnappedPoint();

    /*!
   * 获取当前用户偏离计算
     * @return
     */
    abstract public Deviation getDeviation();

    //! 位置表示所有的可用的
    abstract public Location getLocation();

    //! 当前操作
    abstract public Maneuver getManeuver();

    /**
     * Each proxy owns one non-zero native status handle, which is freed at most once through the
     * atomic destroyed flag.
     */
    private static final class CppProxy extends Status {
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
         * finalize releases the handle through the same guard, so if an explicit destroy ran
         * first, there is nothing left for it to do.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public double getAbsoluteBearing() {
            // A double always comes back; hasAbsoluteBearing is the separate call that tells
            // whether a bearing exists.
            return native_getAbsoluteBearing(this.nativeRef);
        }
        private native double native_getAbsoluteBearing(long _nativeRef);

        @Override
        public double getAverageSpeed() {
            // The double return has no absent marker of its own; hasAverageSpeed reports that
            // separately.
            return native_getAverageSpeed(this.nativeRef);
        }
        private native double native_getAverageSpeed(long _nativeRef);

        @Override
        public BearingType getBearingType() {
            // The bearing type comes back as a BearingType value chosen in native code.
            return native_getBearingType(this.nativeRef);
        }
        private native BearingType native_getBearingType(long _nativeRef);

        @Override
        public Leg getCurrentLeg() {
            return native_getCurrentLeg(this.nativeRef);
        }
        private native Leg native_getCurrentLeg(long _nativeRef);

        @Override
        public Step getCurrentStep() {
            return native_getCurrentStep(this.nativeRef);
        }
        private native Step native_getCurrentStep(long _nativeRef);

        @Override
        public Deviation getDeviation() {
            // The Deviation is whatever native code returns on each call; nothing is cached in
            // Java.
            return native_getDeviation(this.nativeRef);
        }
        private native Deviation native_getDeviation(long _nativeRef);

        @Override
        public double getHeading() {
            // Like the bearings, heading pairs with hasHeading, which answers through its own
            // native call.
            return native_getHeading(this.nativeRef);
        }
        private native double native_getHeading(long _nativeRef);

        @Override
        public Location getLocation() {
            return native_getLocation(this.nativeRef);
        }
        private native Location native_getLocation(long _nativeRef);

        @Override
        public Maneuver getManeuver() {
            return native_getManeuver(this.nativeRef);
        }
        private native Maneuver native_getManeuver(long _nativeRef);

        @Override
        public Leg getNextLeg() {
            // getNextLeg and hasNextLeg are two separate native calls, so if native state changes
            // between them, their answers reflect two different moments.
            return native_getNextLeg(this.nativeRef);
        }
        private native Leg native_getNextLeg(long _nativeRef);

        @Override
        public Step getNextStep() {
            // getNextStep and hasNextStep likewise go to native code separately; Java does not
            // link the two answers.
            return native_getNextStep(this.nativeRef);
        }
        private native Step native_getNextStep(long _nativeRef);

        @Override
        public double getRelativeBearing() {
            // The relative bearing likewise pairs with hasRelativeBearing.
            return native_getRelativeBearing(this.nativeRef);
        }
        private native double native_getRelativeBearing(long _nativeRef);

        @Override
        public StepPoint getSnappedPoint() {
            return native_getSnappedPoint(this.nativeRef);
        }
        private native StepPoint native_getSnappedPoint(long _nativeRef);

        @Override
        public boolean hasAbsoluteBearing() {
            return native_hasAbsoluteBearing(this.nativeRef);
        }
        private native boolean native_hasAbsoluteBearing(long _nativeRef);

        @Override
        public boolean hasAverageSpeed() {
            return native_hasAverageSpeed(this.nativeRef);
        }
        private native boolean native_hasAverageSpeed(long _nativeRef);

        @Override
        public boolean hasHeading() {
            return native_hasHeading(this.nativeRef);
        }
        private native boolean native_hasHeading(long _nativeRef);

        @Override
        public boolean hasNextLeg() {
            return native_hasNextLeg(this.nativeRef);
        }
        private native boolean native_hasNextLeg(long _nativeRef);

        @Override
        public boolean hasNextStep() {
            return native_hasNextStep(this.nativeRef);
        }
        private native boolean native_hasNextStep(long _nativeRef);

        @Override
        public boolean hasRelativeBearing() {
            return native_hasRelativeBearing(this.nativeRef);
        }
        private native boolean native_hasRelativeBearing(long _nativeRef);
    }
}
