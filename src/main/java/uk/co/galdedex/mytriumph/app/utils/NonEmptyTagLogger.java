package uk.co.galdedex.mytriumph.app.utils;

/**
 * Logger under the name its callers use.
 */
public class NonEmptyTagLogger extends Logger {
}
