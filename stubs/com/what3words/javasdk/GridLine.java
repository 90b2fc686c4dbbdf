// Plain stand-in for the what3words offline SDK (not served): one line of the square grid.
package com.what3words.javasdk;

public class GridLine {
    public final Coordinates start;
    public final Coordinates end;

    GridLine(Coordinates start, Coordinates end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() { return "GridLine{start=" + start + ", end=" + end + "}"; }
}
