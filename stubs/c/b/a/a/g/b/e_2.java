// Replacement for MPAndroidChart (not served: JitPack only): ILineDataSet, under the short name the code uses.
package c.b.a.a.g.b;

import c.b.a.a.d.i;
import java.util.List;

public interface e_2 {
    List<i> getEntries();
}
