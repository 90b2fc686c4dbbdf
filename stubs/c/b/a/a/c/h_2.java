// Replacement for MPAndroidChart (not served: JitPack only): MarkerView, under the short name the code uses. A view
// inflated from the given layout; the chart refreshes it for the selected entry and draws it there, shifted by
// getOffset().
package c.b.a.a.c;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import c.b.a.a.d.i;
import c.b.a.a.f.c_2;
import c.b.a.a.j.d_2;
import com.github.mikephil.charting.charts.LineChart;

public class h_2 extends RelativeLayout {
    private LineChart chartView;

    public h_2(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChartView(LineChart chart) { chartView = chart; }

    public d_2 getOffset() { return new d_2(0, 0); }

    /** Lays the view out again for the entry; subclasses fill their views first. */
    public void refreshContent(i e, c_2 highlight) {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void draw(Canvas canvas, float posX, float posY) {
        d_2 offset = getOffset();
        int saved = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
