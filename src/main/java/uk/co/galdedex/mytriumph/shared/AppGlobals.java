package uk.co.galdedex.mytriumph.shared;

/**
 * Values shared between screens for the life of the process.
 */
public class AppGlobals {
    /**
     * Path of the picture chosen for the ride being saved; null when none is chosen.
     */
    public static String PLAYBACK_URL;
}
