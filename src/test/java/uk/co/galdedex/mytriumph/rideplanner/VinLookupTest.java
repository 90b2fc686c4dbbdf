/*
 * Checks VinLookup on two sides: a well-formed VIN gives details naming the maker and model year,
 * and malformed ones give null.
 */
package uk.co.galdedex.mytriumph.rideplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.quaterio.vinvalidation.VinDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VIN check behind adding a bike by VIN: a well-formed VIN gives its details, others none. */
@RunWith(RobolectricTestRunner.class)
public class VinLookupTest {

    /**
     * Built on the Robolectric application. Each test gets a fresh instance.
     */
    private final VinLookup lookup = new VinLookup((Application) RuntimeEnvironment.getApplication());

    @Test
    public void validVinGivesMakeAndModelYear() {
        String vin = "SMTD40HF5LT123456";
        VinDetail detail = lookup.lookupVinDetail(vin);
        // The detail object takes the VIN again for each field it reports.
        assertEquals("Triumph", detail.getManufacturer(vin));
        assertEquals("2020", detail.getModelYear(vin));
    }

    @Test
    public void wrongCheckDigitOrFormatGivesNothing() {
        // Differs from the valid VIN only in the ninth character.
        assertNull(lookup.lookupVinDetail("SMTD40HF0LT123456"));
        // Differs from the valid VIN only in its last character, the letter O where a digit stood.
        assertNull(lookup.lookupVinDetail("SMTD40HF5LT12345O"));
    }
}
