package uk.co.galdedex.mytriumph.data.cloud.auth.handler;

import android.content.Intent;

/**
 * Receives the result of a sign-in provider's screen, as UserManager forwards it.
 */
public interface ActivityResultHandler {
    /**
     * These are the three values Activity.onActivityResult receives. data may be null.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
