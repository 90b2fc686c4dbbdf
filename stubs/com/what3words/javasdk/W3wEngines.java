// Plain stand-in for the what3words offline SDK (not served). The real engine needs the what3words word data,
// which cannot be had: this one divides the world into squares of about 3 m and names each square by three
// made-up, pronounceable words that spell its number, so addresses and positions convert both ways. It knows no
// real places: the nearest place is a made-up word naming the 0.1 degree cell, the country code two letters naming
// the 10 degree cell.
package com.what3words.javasdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class W3wEngines {
    private W3wEngines() {}

    /**
     * The context goes unused and no word data is loaded, so this engine works with no SDK files
     * present, unlike the real device engine.
     */
    public static IEngine newDeviceEngine(Context context) { return new GridEngine(); }

    static final class GridEngine implements IEngine {
        private static final long ROWS = 6_672_000L;
        private static final double ROW_HEIGHT = 180.0 / ROWS;
        private static final long BAND_ROWS = 1000;
        private static final int MAX_GRID_LINES = 5000;
        private static final String CONSONANTS = "bdfgklmnprstvz", VOWELS = "aeiou";
        private static final int SYLLABLES = CONSONANTS.length() * VOWELS.length();
        private static final long WORDS = (long) SYLLABLES * SYLLABLES * SYLLABLES;

        private static long row(double lat) { return Math.min(ROWS - 1, (long) Math.floor((lat + 90.0) / ROW_HEIGHT)); }

        /** Squares in a row: rows share a width within bands of BAND_ROWS, so vertical lines run straight through a band. */
        private static long columns(long row) {
            long bandMiddle = (row / BAND_ROWS) * BAND_ROWS + BAND_ROWS / 2;
            double lat = -90.0 + (bandMiddle + 0.5) * ROW_HEIGHT;
            return Math.max(1L, (long) Math.floor(2 * ROWS * Math.cos(Math.toRadians(lat))));
        }

        private static double columnWidth(long row) { return 360.0 / columns(row); }

        private static long column(long row, double lng) {
            return Math.min(columns(row) - 1, (long) Math.floor((lng + 180.0) / columnWidth(row)));
        }

        private static String word(long n) {
            StringBuilder w = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                int s = (int) (n % SYLLABLES);
                n /= SYLLABLES;
                w.append(CONSONANTS.charAt(s / VOWELS.length())).append(VOWELS.charAt(s % VOWELS.length()));
            }
            return w.toString();
        }

        private static long number(String word) {
            if (word.length() != 6) return -1;
            long n = 0;
            for (int i = 2; i >= 0; i--) {
                int c = CONSONANTS.indexOf(word.charAt(2 * i)), v = VOWELS.indexOf(word.charAt(2 * i + 1));
                if (c < 0 || v < 0) return -1;
                n = n * SYLLABLES + c * VOWELS.length() + v;
            }
            return n;
        }

        private static String address(Coordinates c) {
            long row = row(c.lat);
            long index = row * 2 * ROWS + column(row, c.lng);
            return word(index / (WORDS * WORDS)) + "." + word((index / WORDS) % WORDS) + "." + word(index % WORDS);
        }

        @Override
        public Optional<String> convertTo3WA(Coordinates coordinates, String language) {
            // The language is ignored, so any language gives the same made-up words, while the
            // real engine answers in the language asked.
            return Optional.of(address(coordinates));
        }

        @Override
        public Optional<Coordinates> convertToCoordinates(String threeWordAddress) {
            String[] words = threeWordAddress.trim().toLowerCase().replaceFirst("^/+", "").split("\\.");
            if (words.length != 3) return Optional.absent();
            long a = number(words[0]), b = number(words[1]), c = number(words[2]);
            if (a < 0 || b < 0 || c < 0) return Optional.absent();
            long index = (a * WORDS + b) * WORDS + c;
            long row = index / (2 * ROWS), column = index % (2 * ROWS);
            if (row >= ROWS || column >= columns(row)) return Optional.absent();
            return Optional.of(new Coordinates(-90.0 + (row + 0.5) * ROW_HEIGHT, -180.0 + (column + 0.5) * columnWidth(row)));
        }

        @Override
        public Optional<String> nearestPlace(Coordinates c, String language) {
            // The language is ignored here as well, unlike the real SDK, which names the place in
            // the language asked.
            String name = word(((long) Math.floor((c.lat + 90) * 10) * 3600 + (long) Math.floor((c.lng + 180) * 10)) % WORDS);
            return Optional.of(Character.toUpperCase(name.charAt(0)) + name.substring(1));
        }

        private static String countryCode(Coordinates c) {
            int cell = (int) Math.floor((c.lat + 90) / 10) * 36 + (int) Math.floor((c.lng + 180) / 10);
            return "" + (char) ('A' + cell / 26 % 26) + (char) ('A' + cell % 26);
        }

        /** A complete, valid address suggests its own square; anything else suggests nothing. */
        @Override
        public List<Suggestion> autosuggest(String input, AutosuggestOptions... options) {
            // The focus option is ignored, and at most one suggestion comes back whatever nResults
            // asks. The real SDK ranks up to that many suggestions, biased toward the focus.
            int limit = 3;
            for (AutosuggestOptions o : options) if (o.nResults > 0) limit = o.nResults;
            Optional<Coordinates> square = convertToCoordinates(input);
            if (!square.isPresent() || limit < 1) return new ArrayList<>();
            List<Suggestion> result = new ArrayList<>();
            result.add(new Suggestion(address(square.get()), nearestPlace(square.get(), "en"), countryCode(square.get())));
            return result;
        }

        @Override
        public List<GridLine> gridSection(BoundingBox box) {
            List<GridLine> lines = new ArrayList<>();
            long south = row(box.sw.lat), north = row(box.ne.lat);
            for (long r = south + 1; r <= north; r++) {
                double lat = -90.0 + r * ROW_HEIGHT;
                lines.add(new GridLine(new Coordinates(lat, box.sw.lng), new Coordinates(lat, box.ne.lng)));
                if (lines.size() > MAX_GRID_LINES) return Collections.emptyList();
            }
            for (long band = south / BAND_ROWS; band <= north / BAND_ROWS; band++) {
                long first = Math.max(south, band * BAND_ROWS);
                double bottom = Math.max(box.sw.lat, -90.0 + band * BAND_ROWS * ROW_HEIGHT);
                double top = Math.min(box.ne.lat, -90.0 + (band + 1) * BAND_ROWS * ROW_HEIGHT);
                double width = columnWidth(first);
                for (long col = column(first, box.sw.lng) + 1; col <= column(first, box.ne.lng); col++) {
                    double lng = -180.0 + col * width;
                    lines.add(new GridLine(new Coordinates(bottom, lng), new Coordinates(top, lng)));
                    if (lines.size() > MAX_GRID_LINES) return Collections.emptyList();
                }
            }
            return lines;
        }

        @Override
        public BoundingBox gridSquare(Coordinates coordinates) {
            long row = row(coordinates.lat), col = column(row, coordinates.lng);
            double width = columnWidth(row);
            return new BoundingBox(new Coordinates(-90.0 + row * ROW_HEIGHT, -180.0 + col * width),
                    new Coordinates(-90.0 + (row + 1) * ROW_HEIGHT, -180.0 + (col + 1) * width));
        }
    }
}
