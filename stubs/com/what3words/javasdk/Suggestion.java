// Plain stand-in for the what3words offline SDK (not served): one autosuggest answer.
package com.what3words.javasdk;

public class Suggestion {
    public final String threeWordAddress;
    public final Optional<String> nearestPlace;
    public final String countryCode;

    Suggestion(String threeWordAddress, Optional<String> nearestPlace, String countryCode) {
        this.threeWordAddress = threeWordAddress;
        this.nearestPlace = nearestPlace;
        this.countryCode = countryCode;
    }

    @Override
    public String toString() { return "Suggestion{" + threeWordAddress + "}"; }
}
