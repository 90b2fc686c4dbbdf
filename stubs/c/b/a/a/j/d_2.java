// Replacement for MPAndroidChart (not served: JitPack only): MPPointF, under the short name the code uses.
package c.b.a.a.j;

public class d_2 {
    public float x;
    public float y;

    public d_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
