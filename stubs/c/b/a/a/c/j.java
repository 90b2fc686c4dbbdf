// Replacement for MPAndroidChart (not served: JitPack only): YAxis, under the short name the code uses.
package c.b.a.a.c;

import java.util.ArrayList;
import java.util.List;

public class j {
    private final List<g_2> limitLines = new ArrayList<>();
    private boolean enabled = true;
    private int textColor = 0xff000000;
    private boolean drawGridLines = true;
    private boolean drawLimitLinesBehindData;
    private Float axisMinimum;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setTextColor(int color) { textColor = color; }
    public int getTextColor() { return textColor; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawLimitLinesBehindData(boolean enabled) { drawLimitLinesBehindData = enabled; }
    public boolean isDrawLimitLinesBehindDataEnabled() { return drawLimitLinesBehindData; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    /**
     * Null until set; MPAndroidChart's YAxis returns a float here, computed from the data until a
     * minimum is set.
     */
    public Float getAxisMinimum() { return axisMinimum; }
    public void addLimitLine(g_2 line) { limitLines.add(line); }
    public List<g_2> getLimitLines() { return limitLines; }
}
