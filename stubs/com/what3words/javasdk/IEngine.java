// Plain stand-in for the what3words offline SDK (not served): the engine the app calls.
package com.what3words.javasdk;

import java.util.List;

public interface IEngine {
    Optional<String> convertTo3WA(Coordinates coordinates, String language);
    Optional<Coordinates> convertToCoordinates(String threeWordAddress);
    Optional<String> nearestPlace(Coordinates coordinates, String language);
    List<Suggestion> autosuggest(String input, AutosuggestOptions... options);
    List<GridLine> gridSection(BoundingBox box);
    BoundingBox gridSquare(Coordinates coordinates);
}
