// Replacement for MPAndroidChart (not served: JitPack only): OnChartValueSelectedListener, under the short name the code uses.
package c.b.a.a.h;

import c.b.a.a.d.i;
import c.b.a.a.f.c_2;

public interface d_2 {
    void onValueSelected(i e, c_2 h);
    void onNothingSelected();
}
