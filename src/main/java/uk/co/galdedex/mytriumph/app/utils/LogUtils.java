package uk.co.galdedex.mytriumph.app.utils;

/**
 * Logger under the name its callers use.
 */
public class LogUtils extends Logger {
}
