package uk.co.galdedex.mytriumph.cloud;

import org.json.JSONObject;

/**
 * Result callback for a single request, no tag needed.
 */
public interface JsonCallback {

    // Callback interface with result methods

    void onObjectResult(JSONObject obj);

    void onErrorMessage(String errorMessage);
}
