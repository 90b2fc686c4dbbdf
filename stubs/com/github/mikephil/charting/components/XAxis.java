// Replacement for MPAndroidChart (not served: JitPack only): the chart's x axis.
package com.github.mikephil.charting.components;

public class XAxis {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }
}
