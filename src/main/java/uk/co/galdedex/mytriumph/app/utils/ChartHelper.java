/*
 * Wraps a LineChart. configureChart turns on touch, drag and horizontal-only scaling, and
 * registers this object for both gesture and value-selection callbacks; these mostly log, and
 * selections are forwarded to an optional ValueSelectedListener. setDataSet builds the single line
 * series held in dataSet, which the style setters and updateData read, so setDataSet must be
 * called before them. updateData then wraps that one series in new chart data and hands it to the
 * chart. The axis, marker, gradient and limit-line methods change chart state directly.
 */
package uk.co.galdedex.mytriumph.app.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

public class ChartHelper implements c.b.a.a.h.d_2, c.b.a.a.h.c_2 {

    /**
     * Optional listener; onValueSelected forwards a selection only when this is set.
     */
    private ValueSelectedListener valueListener;

    public interface ValueSelectedListener {
        void onValueSelected(c.b.a.a.d.i e, c.b.a.a.f.c_2 h);
    }

    private LineChart chart;
    /**
     * Holds the single series, replaced on each setDataSet call. It is null until then, so
     * setLineColor, setFilled and updateData must follow setDataSet.
     */
    private c.b.a.a.d.k dataSet;

    @Override
    public void onChartGestureStart(MotionEvent me, c.b.a.a.h.b_2.a_2 lastPerformedGesture) {
        Logger.logVerbose("onChartGestureStart", "onChartGestureStart");

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, c.b.a.a.h.b_2.a_2 lastPerformedGesture) {
        Logger.logVerbose("onChartGestureEnd", "onChartGestureEnd");
        c.b.a.a.h.b_2.a_2 longPress = c.b.a.a.h.b_2.a_2.LONG_PRESS;
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Logger.logVerbose("onChartLongPressed", "onChartLongPressed");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Logger.logVerbose("onChartDoubleTapped", "onChartDoubleTapped");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Logger.logVerbose("onChartDoubleTapped", "onChartDoubleTapped");

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Logger.logVerbose("onChartFling", "onChartFling");
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Logger.logVerbose("onChartScale", "onChartScale" + scaleX + "   Y---" + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Logger.logVerbose("onChartTranslate", "onChartTranslate" + dX + "   Y---" + dY);
    }


    public ChartHelper(LineChart mChart) {
        this.chart = mChart;
        // A one-space no-data text makes an empty chart show only blank space.
        this.chart.setNoDataText(" ");
    }

    public void setValueSelectedListener(ValueSelectedListener selectedListener) {
        this.valueListener = selectedListener;
    }

    public void updateData() {
        ArrayList<c.b.a.a.g.b.e_2> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        // Each call builds new chart data holding only the current series, replacing whatever data
        // the chart had.
        c.b.a.a.d.j data = new c.b.a.a.d.j(dataSets);
        this.chart.setData(data);
    }

    public void configureChart() {
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setOnChartValueSelectedListener(this);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        // The chart starts with empty data until updateData supplies the series.
        chart.setData(new c.b.a.a.d.j());
        chart.setDrawGridBackground(false);
        // With Y scaling off, a pinch zoom only stretches the X range.
        chart.setScaleYEnabled(false);
        chart.setOnChartGestureListener(this);
    }

    public void setMarkerView(c.b.a.a.c.h_2 myMarkerView) {
        c.b.a.a.c.h_2 mv = myMarkerView;
        mv.setChartView(chart);
        chart.setMarker(mv);
        chart.invalidate();
    }

    public void setGradientColors(String startColor, String endColor) {
        // Uses the chart's current pixel height, so this must run after layout has given the chart
        // a height.
        int gradientHeight = chart.getHeight();

        // Gradient color
        LinearGradient linGrad = new LinearGradient(0, 0, 0, gradientHeight,
                Color.parseColor(startColor),
                Color.parseColor(endColor),
                Shader.TileMode.REPEAT);
        // The gradient runs from top to bottom over that height. Color.parseColor throws
        // IllegalArgumentException for colour strings it cannot read.
        Paint paint = chart.getRenderer().getPaintRender();
        paint.setShader(linGrad);
    }

    public void hideXAxis() {
        chart.getXAxis().setEnabled(false);
    }

    public c.b.a.a.c.j configureLeftAxis() {
        c.b.a.a.c.j leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setDrawGridLines(false);
        // The left axis floor is fixed at 0, and the right axis is hidden so that only the left
        // one labels values.
        leftAxis.setAxisMinimum(0f);

        c.b.a.a.c.j rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // Limit lines are drawn behind the data so the series stays visible over them.
        leftAxis.setDrawLimitLinesBehindData(true);
        // The axis is returned so callers such as addLimitLine can adjust it further. Calling this
        // again reapplies the same settings.
        return leftAxis;

    }

    public void setDataSet(List<c.b.a.a.d.i> entries, String color) {
        // The label is empty. The mode set below draws a smoothed cubic curve through the entries,
        // with the area under it filled.
        dataSet = new c.b.a.a.d.k(entries, "");
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawFilled(true);
        dataSet.setColor(Color.parseColor(color));
        dataSet.setMode(c.b.a.a.d.k.a_2.CUBIC_BEZIER);
    }

    public void setLineColor(String color) {
        this.dataSet.setColor(Color.parseColor(color));
    }

    public void setFilled(boolean filled) {
        // The flag switches value labels and point circles, not the area fill, which setDataSet
        // always enables.
        this.dataSet.setDrawValues(filled);
        this.dataSet.setDrawCircles(filled);

    }

    public void setVisibleCount(int value) {
        // Limits how many X units show at once; the rest of the data can be reached by dragging.
        chart.setVisibleXRangeMaximum(value);
    }

    public void addLimitLine(int color, float limit) {
        // The label is a single space, so the line shows no text. The limit is a Y value on the
        // left axis.
        c.b.a.a.c.g_2 ll = new c.b.a.a.c.g_2(limit, " ");
        ll.setLineColor(color);
        ll.setLineWidth(1f);
        ll.setTextColor(Color.BLACK);
        ll.setTextSize(12f);
        // Reuses configureLeftAxis, so the axis styling is reapplied each time a line is added.
        c.b.a.a.c.j leftAxis = configureLeftAxis();
        leftAxis.addLimitLine(ll);
    }


    @Override
    public void onValueSelected(c.b.a.a.d.i e, c.b.a.a.f.c_2 h) {
        Logger.logDebug("Value", "Selecte" + e.getX() + "  y  " + e.getY());
        // Every selection is logged, but it is forwarded only if a listener is registered.
        if (valueListener != null) {
            valueListener.onValueSelected(e, h);
        }
    }

    @Override
    public void onNothingSelected() {
    }
}
