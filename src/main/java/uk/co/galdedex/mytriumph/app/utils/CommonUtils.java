package uk.co.galdedex.mytriumph.app.utils;

/**
 * Holder for shared helpers; CurrentRideFragment2 only creates one.
 */
public class CommonUtils {
}
