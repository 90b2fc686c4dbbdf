package com.auth0.android.f;

/**
 * Class to perform validations and assert conditions in the SDK.
 */
public class a_2 {
    /**
     * Guarantees a condition for the correct execution of the code.
     * If the condition fails, a IllegalArgumentException will be thrown.
     *
     * @param condition to guarantee
     * @param message   with an explanation for the error
     */
    public static void a(boolean condition, String message) {
        // A false condition throws with the given message. A true one returns without effect.
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
