package uk.co.galdedex.mytriumph.data.cloud.auth.handler;

/**
 * Receives the result of a sign-up provider's screen, as UserManager forwards it.
 */
public interface RegisterResultHandler extends ActivityResultHandler {
}
