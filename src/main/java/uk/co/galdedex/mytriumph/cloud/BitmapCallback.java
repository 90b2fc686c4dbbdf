/*
 * Receives either the decoded bitmap or an error message from an image fetch.
 */
package uk.co.galdedex.mytriumph.cloud;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapResult(Bitmap bm);

    void onErrorMessage(String errorMessage);

}
