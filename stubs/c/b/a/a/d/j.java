// Replacement for MPAndroidChart (not served: JitPack only): LineData, under the short name the code uses.
package c.b.a.a.d;

import c.b.a.a.g.b.e_2;
import java.util.ArrayList;
import java.util.List;

public class j {
    private final List<e_2> dataSets = new ArrayList<>();

    public j() {}

    public j(List<? extends e_2> dataSets) { this.dataSets.addAll(dataSets); }

    public List<e_2> getDataSets() { return dataSets; }
}
