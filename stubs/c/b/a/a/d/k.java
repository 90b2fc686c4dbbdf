// Replacement for MPAndroidChart (not served: JitPack only): LineDataSet, under the short name the code uses.
package c.b.a.a.d;

import c.b.a.a.g.b.e_2;
import java.util.ArrayList;
import java.util.List;

public class k implements e_2 {
    /** LineDataSet.Mode. */
    public enum a_2 { CUBIC_BEZIER }

    private final List<i> entries;
    private final String label;
    private int color = 0xff8cead8;
    /**
     * Null until set; MPAndroidChart's LineDataSet starts as LINEAR.
     */
    private a_2 mode;
    private boolean drawValues = true;
    private boolean drawHorizontalHighlightIndicator = true;
    private boolean drawFilled;
    private boolean drawCircles = true;

    public k(List<i> entries, String label) {
        // Copies the list; MPAndroidChart's DataSet keeps the caller's list itself.
        this.entries = new ArrayList<>(entries);
        this.label = label;
    }

    @Override
    public List<i> getEntries() { return entries; }

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setMode(a_2 mode) { this.mode = mode; }
    public a_2 getMode() { return mode; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { drawHorizontalHighlightIndicator = enabled; }
    public boolean isHorizontalHighlightIndicatorEnabled() { return drawHorizontalHighlightIndicator; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
}
