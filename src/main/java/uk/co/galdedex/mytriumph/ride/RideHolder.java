/*
 * Keeps one ride in a public static field that any code can read or replace.
 */
package uk.co.galdedex.mytriumph.ride;

import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;

public class RideHolder {
    public static RideInformation currentRide;
}
