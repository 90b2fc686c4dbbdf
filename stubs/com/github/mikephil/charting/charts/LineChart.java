// Replacement for MPAndroidChart (not served: JitPack only): LineChart, a view that holds its line data, axes
// and limit lines and draws them. A tap selects the nearest entry (the marker shows it and the value listener
// hears of it); a tap on no data clears the selection; a long press is reported to the gesture listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import c.b.a.a.c.g_2;
import c.b.a.a.c.h_2;
import c.b.a.a.d.i;
import c.b.a.a.d.j;
import c.b.a.a.d.k;
import c.b.a.a.f.c_2;
import c.b.a.a.g.b.e_2;
import c.b.a.a.h.b_2;
import c.b.a.a.h.d_2;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import java.util.List;

public class LineChart extends View {
    private static final float PADDING = 16f;
    /**
     * The description, x axis and right axis are kept for callers to set up but are never drawn
     * here, unlike in MPAndroidChart.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final c.b.a.a.c.j axisLeft = new c.b.a.a.c.j();
    private final c.b.a.a.c.j axisRight = new c.b.a.a.c.j();
    private final LineChartRenderer renderer = new LineChartRenderer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String noDataText = "No chart data available.";
    private j data;
    private h_2 marker;
    private d_2 valueSelectedListener;
    private c.b.a.a.h.c_2 gestureListener;
    /**
     * The drag and both scale flags are only stored: this chart never pans or zooms, whereas in
     * MPAndroidChart's LineChart they turn on dragging and pinch zoom.
     */
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, scaleYEnabled = true, drawGridBackground;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private i highlighted;
    private c_2 highlight;
    private long downTime;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setNoDataText(String text) { noDataText = text; }
    public Description getDescription() { return description; }
    public XAxis getXAxis() { return xAxis; }
    public c.b.a.a.c.j getAxisLeft() { return axisLeft; }
    public c.b.a.a.c.j getAxisRight() { return axisRight; }
    public LineChartRenderer getRenderer() { return renderer; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setOnChartValueSelectedListener(d_2 listener) { valueSelectedListener = listener; }
    public void setOnChartGestureListener(c.b.a.a.h.c_2 listener) { gestureListener = listener; }
    public void setMarker(h_2 marker) { this.marker = marker; }

    /** The widest x range shown at once; the chart shows the last entries within it. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    public void setData(j data) {
        this.data = data;
        highlighted = null;
        highlight = null;
        invalidate();
    }

    public j getData() { return data; }

    private boolean hasEntries() {
        if (data == null) return false;
        for (e_2 set : data.getDataSets()) if (!set.getEntries().isEmpty()) return true;
        return false;
    }

    /** {minX, maxX, minY, maxY} over the entries within the visible x range, with the axis minimum and limit lines. */
    private float[] range() {
        float maxX = -Float.MAX_VALUE;
        for (e_2 set : data.getDataSets()) for (i e : set.getEntries()) maxX = Math.max(maxX, e.getX());
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (e_2 set : data.getDataSets()) {
            for (i e : set.getEntries()) {
                // Entries more than the visible range behind the largest x are dropped, so with x
                // up to 100 and a range of 30 only x from 70 on shows; MPAndroidChart instead lets
                // the user scroll back to them.
                if (maxX - e.getX() > visibleXRangeMaximum) continue;
                minX = Math.min(minX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (axisLeft.getAxisMinimum() != null) minY = axisLeft.getAxisMinimum();
        for (g_2 line : axisLeft.getLimitLines()) {
            minY = Math.min(minY, line.getLimit());
            maxY = Math.max(maxY, line.getLimit());
        }
        if (maxX == minX) maxX = minX + 1;
        if (maxY == minY) maxY = minY + 1;
        return new float[] {minX, maxX, minY, maxY};
    }

    private float px(float x, float[] r) { return PADDING + (x - r[0]) / (r[1] - r[0]) * (getWidth() - 2 * PADDING); }

    private float py(float y, float[] r) { return getHeight() - PADDING - (y - r[2]) / (r[3] - r[2]) * (getHeight() - 2 * PADDING); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float[] r = range();
        if (drawGridBackground) canvas.drawColor(Color.rgb(240, 240, 240));
        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas, r);
        for (e_2 set : data.getDataSets()) drawDataSet(canvas, set, r);
        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas, r);
        if (axisLeft.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axisLeft.getTextColor());
            paint.setTextAlign(Paint.Align.LEFT);
            // Only the top and bottom bounds are written, as raw floats; MPAndroidChart labels the
            // axis at spaced steps.
            canvas.drawText(String.valueOf(r[3]), 0, PADDING, paint);
            canvas.drawText(String.valueOf(r[2]), 0, getHeight() - PADDING, paint);
        }
        if (highlighted != null && marker != null) marker.draw(canvas, px(highlighted.getX(), r), py(highlighted.getY(), r));
    }

    private void drawLimitLines(Canvas canvas, float[] r) {
        for (g_2 line : axisLeft.getLimitLines()) {
            float y = py(line.getLimit(), r);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth());
            canvas.drawLine(PADDING, y, getWidth() - PADDING, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(line.getTextColor());
            paint.setTextSize(line.getTextSize());
            canvas.drawText(line.getLabel(), getWidth() - PADDING, y, paint);
        }
    }

    private void drawDataSet(Canvas canvas, e_2 set, float[] r) {
        k lineSet = set instanceof k ? (k) set : null;
        Path path = new Path();
        float lastX = 0, lastY = 0;
        boolean first = true;
        for (i e : set.getEntries()) {
            if (e.getX() < r[0]) continue;
            float x = px(e.getX(), r), y = py(e.getY(), r);
            if (first) path.moveTo(x, y);
            else if (lineSet != null && lineSet.getMode() == k.a_2.CUBIC_BEZIER) path.cubicTo((lastX + x) / 2, lastY, (lastX + x) / 2, y, x, y);
            else path.lineTo(x, y);
            lastX = x;
            lastY = y;
            first = false;
        }
        Paint line = renderer.getPaintRender();
        if (lineSet != null && line.getShader() == null) line.setColor(lineSet.getColor());
        canvas.drawPath(path, line);
        if (lineSet == null) return;
        if (lineSet.isDrawFilledEnabled() && !first) {
            Path fill = new Path(path);
            fill.lineTo(lastX, getHeight() - PADDING);
            fill.lineTo(px(r[0], r), getHeight() - PADDING);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineSet.getColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineSet.getColor());
        for (i e : set.getEntries()) {
            if (e.getX() < r[0]) continue;
            // Circles always have a 4-pixel radius here, not the data set's own radius as in
            // MPAndroidChart.
            if (lineSet.isDrawCirclesEnabled()) canvas.drawCircle(px(e.getX(), r), py(e.getY(), r), 4f, paint);
            if (lineSet.isDrawValuesEnabled()) canvas.drawText(String.valueOf(e.getY()), px(e.getX(), r), py(e.getY(), r) - 6f, paint);
        }
        if (highlighted != null && lineSet.isHorizontalHighlightIndicatorEnabled() && set.getEntries().contains(highlighted)) {
            canvas.drawLine(PADDING, py(highlighted.getY(), r), getWidth() - PADDING, py(highlighted.getY(), r), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTime = event.getEventTime();
                return true;
            case MotionEvent.ACTION_UP:
                // Gestures are judged only when the finger lifts, and a long press also selects an
                // entry; MPAndroidChart starts the gesture on touch-down and reports a long press
                // while the finger is still held, without selecting anything.
                b_2.a_2 gesture = event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()
                        ? b_2.a_2.LONG_PRESS : b_2.a_2.SINGLE_TAP;
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, gesture);
                    if (gesture == b_2.a_2.LONG_PRESS) gestureListener.onChartLongPressed(event);
                    else gestureListener.onChartSingleTapped(event);
                }
                select(event.getX());
                if (gestureListener != null) gestureListener.onChartGestureEnd(event, gesture);
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() { return super.performClick(); }

    /** Selects the entry nearest to the tapped x position, or clears the selection when there is none. */
    private void select(float touchX) {
        i nearest = null;
        int nearestSet = -1;
        if (hasEntries()) {
            float[] r = range();
            float best = Float.MAX_VALUE;
            List<e_2> sets = data.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                for (i e : sets.get(s).getEntries()) {
                    float d = Math.abs(px(e.getX(), r) - touchX);
                    if (e.getX() >= r[0] && d < best) {
                        best = d;
                        nearest = e;
                        nearestSet = s;
                    }
                }
            }
        }
        highlighted = nearest;
        if (nearest == null) {
            highlight = null;
            if (valueSelectedListener != null) valueSelectedListener.onNothingSelected();
        } else {
            highlight = new c_2(nearest.getX(), nearest.getY(), nearestSet);
            if (marker != null) marker.refreshContent(nearest, highlight);
            if (valueSelectedListener != null) valueSelectedListener.onValueSelected(nearest, highlight);
        }
        invalidate();
    }
}
