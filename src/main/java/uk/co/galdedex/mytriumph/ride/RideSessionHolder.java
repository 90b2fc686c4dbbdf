/*
 * Keeps one process-wide current ride in a static field. setCurrentRide fills the slot only while
 * it is empty, setting the given object's biker status to BikeConstants.VALUE_SIX. Later calls are
 * ignored until clearCurrentRide empties the slot.
 */
package uk.co.galdedex.mytriumph.ride;

import uk.co.galdedex.mytriumph.app.dto.ride.RideInformation;
import uk.co.galdedex.mytriumph.settings.BikeConstants;

/**
 * This will hold the current ride information
 *
 */

public class RideSessionHolder {

    private static RideInformation currentRide = null;

    public static void setCurrentRide(RideInformation ride){
        if(currentRide==null){
            ride.setmBikerStaus(BikeConstants.VALUE_SIX);
            currentRide = ride;
        }
    }

    public static RideInformation getCurrentRide(){
        return currentRide;
    }

    public static void clearCurrentRide(){
        currentRide =null;
    }

}
