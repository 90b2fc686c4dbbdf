// Replacement for MPAndroidChart (not served: JitPack only): the line renderer; its paint draws the data lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

public class LineChartRenderer {
    private final Paint paintRender = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer() {
        paintRender.setStyle(Paint.Style.STROKE);
        paintRender.setStrokeWidth(3f);
    }

    public Paint getPaintRender() { return paintRender; }
}
