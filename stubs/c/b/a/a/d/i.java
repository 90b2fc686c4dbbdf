// Replacement for MPAndroidChart (not served: JitPack only): Entry, under the short name the code uses.
package c.b.a.a.d;

public class i {
    private final float x;
    private final float y;

    public i(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }

    public float getY() { return y; }
}
