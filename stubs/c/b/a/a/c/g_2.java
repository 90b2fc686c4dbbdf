// Replacement for MPAndroidChart (not served: JitPack only): LimitLine, under the short name the code uses.
package c.b.a.a.c;

public class g_2 {
    private final float limit;
    private final String label;
    private int lineColor = 0xffed5b5b;
    private float lineWidth = 2f;
    private int textColor = 0xff000000;
    private float textSize = 10f;

    public g_2(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() { return limit; }
    public String getLabel() { return label; }
    public void setLineColor(int color) { lineColor = color; }
    public int getLineColor() { return lineColor; }
    /**
     * Stores the width unchanged; MPAndroidChart's LimitLine clamps it to 0.2–12 and converts dp
     * to pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
    public void setTextColor(int color) { textColor = color; }
    public int getTextColor() { return textColor; }
    public void setTextSize(float size) { textSize = size; }
    public float getTextSize() { return textSize; }
}
