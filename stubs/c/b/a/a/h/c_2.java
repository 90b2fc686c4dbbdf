// Replacement for MPAndroidChart (not served: JitPack only): OnChartGestureListener, under the short name the code uses.
package c.b.a.a.h;

import android.view.MotionEvent;

public interface c_2 {
    void onChartGestureStart(MotionEvent me, b_2.a_2 lastPerformedGesture);
    void onChartGestureEnd(MotionEvent me, b_2.a_2 lastPerformedGesture);
    void onChartLongPressed(MotionEvent me);
    void onChartDoubleTapped(MotionEvent me);
    void onChartSingleTapped(MotionEvent me);
    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);
    void onChartScale(MotionEvent me, float scaleX, float scaleY);
    void onChartTranslate(MotionEvent me, float dX, float dY);
}
