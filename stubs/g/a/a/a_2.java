// Thin class: the short name g.a.a.a_2 for the served jp.wasabeef.blurry.Blurry (blurry 4.0.1), with its
// Composer (b_2) and BitmapComposer (a), each holding the real one.
package g.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import jp.wasabeef.blurry.Blurry;

public final class a_2 {
    private a_2() {
    }

    /** Blurry.with */
    public static b_2 a(Context context) {
        return new b_2(Blurry.with(context));
    }

    /** Blurry.Composer: a(color) is color, b(radius) is radius, a(bitmap) is from. */
    public static final class b_2 {
        private final Blurry.Composer real;

        b_2(Blurry.Composer real) {
            this.real = real;
        }

        public b_2 a(int color) {
            real.color(color);
            return this;
        }

        public b_2 b(int radius) {
            real.radius(radius);
            return this;
        }

        public a a(Bitmap bitmap) {
            return new a(real.from(bitmap));
        }
    }

    /** Blurry.BitmapComposer: a(view) is into(view). */
    public static final class a {
        private final Blurry.BitmapComposer real;

        a(Blurry.BitmapComposer real) {
            this.real = real;
        }

        public void a(ImageView target) {
            real.into(target);
        }
    }
}
