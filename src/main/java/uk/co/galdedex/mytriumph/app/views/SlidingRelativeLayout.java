/*
 * A RelativeLayout whose vertical translation is set as a fraction of its own height through the
 * yFraction getter and setter. Before the view has been measured, the value is applied from a
 * one-time pre-draw listener instead.
 */
package uk.co.galdedex.mytriumph.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class SlidingRelativeLayout extends RelativeLayout {
    public SlidingRelativeLayout(Context context) {
        super(context);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Multiplied by the height, so 0.5 with a height of 400 px moves the view down 200 px.
     */
    private float yFraction = 0;

    public float getYFraction() {
        return yFraction;
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;
    public void setYFraction(final float yFraction) {
        this.yFraction = yFraction;

        // Height is 0 before layout, and the product would be a 0 translation.
        if (getHeight() == 0)
        {
            // Only one listener is added; repeated calls just update yFraction, which the listener
            // reads when it fires.
            if (preDrawListener == null)
            {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself and reapplies the latest fraction, now that
                        // a height exists.
                        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                        setYFraction(SlidingRelativeLayout.this.yFraction);
                        return true;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
            return;
        }
        setTranslationY(getHeight() * yFraction);
    }
}
