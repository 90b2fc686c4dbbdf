// Replacement for MPAndroidChart (not served: JitPack only): ChartTouchListener, under the short name the code uses; it only names the gestures.
package c.b.a.a.h;

public final class b_2 {
    private b_2() {}

    /** ChartTouchListener.ChartGesture. */
    public enum a_2 { SINGLE_TAP, LONG_PRESS }
}
