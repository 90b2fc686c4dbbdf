/*
 * Checks DistanceFormatter's one-decimal output against fixed strings, including the long unit
 * name and the empty result for a negative distance.
 */
package app.navigation.format;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;

/** The distance shown with each turn instruction: metres up to 1 km, then kilometres. */
public class DistanceFormatterTest {

    @BeforeClass
    public static void englishDecimals() {
        // The UK locale makes the decimal separator a dot, so the expected strings hold on any
        // machine.
        Locale.setDefault(Locale.UK);
    }

    @Test
    public void metresUpToOneKilometreThenKilometres() {
        assertEquals("250.0 m", DistanceFormatter.format(250, false));
        assertEquals("1.0 km", DistanceFormatter.format(1000, false));
        // Passing true selects the long unit name; 12345 m becomes 12.3 with one decimal.
        assertEquals("12.3 kilometer", DistanceFormatter.format(12345, true));
    }

    @Test
    public void negativeDistanceGivesNothing() {
        assertEquals("", DistanceFormatter.format(-1, false));
    }
}
