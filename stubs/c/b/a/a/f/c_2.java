// Replacement for MPAndroidChart (not served: JitPack only): Highlight (a selected entry), under the short name the code uses.
package c.b.a.a.f;

public class c_2 {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public c_2(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
