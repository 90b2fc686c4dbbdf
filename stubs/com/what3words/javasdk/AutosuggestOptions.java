// Plain stand-in for the what3words offline SDK (not served): options of an autosuggest call.
package com.what3words.javasdk;

public class AutosuggestOptions {
    final Coordinates focus;
    final int nResults;

    private AutosuggestOptions(Coordinates focus, int nResults) {
        this.focus = focus;
        this.nResults = nResults;
    }

    public static AutosuggestOptions focus(Coordinates focus) { return new AutosuggestOptions(focus, 0); }

    public static AutosuggestOptions nResults(int n) { return new AutosuggestOptions(null, n); }
}
