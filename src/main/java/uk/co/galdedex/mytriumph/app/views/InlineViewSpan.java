/*
 * Draws a View inline in text in place of the characters it spans. Both getSize and draw call
 * measureView, which measures the view no wider than width with any height and lays it out at the
 * origin, so the view's bounds are fresh before they are read. getSize gives the view's width as
 * the span's advance and grows the line so the view fits. draw centres the view vertically in the
 * line.
 */
package uk.co.galdedex.mytriumph.app.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;

public class InlineViewSpan extends ReplacementSpan {
    protected View view;
    private int width;

    public InlineViewSpan(View v, int width) {
        this.width = width;
        view = v;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void measureView() {
        // AT_MOST lets the view be narrower than width but never wider, so width caps the space
        // the span takes in the line.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(widthSpec, heightSpec);

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public void draw(
            Canvas canvas, CharSequence text,
            int start, int end, float x,
            int top, int y, int bottom,
            Paint paint) {
        measureView();
        canvas.save();
        // Half of the line height left over after the view, so the view is centred; e.g.
        // bottom-top 40 and view bottom 20 give tranY 10, and the translate lands the view at
        // top+10.
        int tranY = ((bottom - top) - view.getBottom()) / 2;
        canvas.translate(x, bottom - view.getBottom() - tranY);
        view.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        measureView();

        if (fm != null) {
            // Grow the line metrics evenly above and below so the view fits
            int measuredHeight = view.getMeasuredHeight();
            int descent = fm.descent;
            int ascent = fm.ascent;
            // Worked example: ascent -20 and descent 5 give a text height of 25, so a 31px view
            // leaves extra 6, split 3 above and 3 below; an odd extra of 7 puts 3 above and 4
            // below.
            int extra = measuredHeight - (descent - ascent);
            if (extra > 0) {
                int above = extra / 2;
                int below = extra - above;
                fm.descent = descent + below;
                fm.ascent = ascent - above;
                fm.bottom += below;
                fm.top -= above;
            }
        }

        // The view was laid out from 0, so getRight equals its measured width, which becomes the
        // span's advance.
        return view.getRight();
    }
}
