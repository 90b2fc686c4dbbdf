package uk.co.galdedex.mytriumph.device.data.rider.model;

/**
 * The rider an alert from the display is raised for.
 */
public class RiderInfo {
    /**
     * The rider's biker id; AlertState carries it under the same name.
     */
    public int status;
}
