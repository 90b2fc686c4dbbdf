/*
 * Fetches the list of bike models from a fixed cloud endpoint and reports it through a
 * BikeModelsListener. The constructor registers this object as the CloudHandler's callback, so a
 * listener should be set before fetchBikeModels is called. The handler then calls back
 * onArrayResult on success or onError2 on failure, and both forward straight to the listener.
 */
package uk.co.galdedex.mytriumph.profile.api;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.utils.ErrorMessageParser;
import uk.co.galdedex.mytriumph.cloud.CloudHandler;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

public class BikeModelsRepository implements CloudResultCallback {
    private CloudHandler requester = null;

    BikeModelsListener listener = null;
    public BikeModelsRepository() {
        requester = new CloudHandler();
        requester.setListener(this);
    }

    public void setListener(BikeModelsListener listener) {
        this.listener = listener;
    }
    public interface BikeModelsListener {
        void onFailure(int errcode, String error);
        void onSuccess(JSONArray array);
    }

    public void fetchBikeModels() {
        String url = "https://cloud.vendor.example/coreapi-v4/api/data/bikes/bike_models";
        // The tag only labels the request; none of the callbacks below look at it.
        requester.get(url, "get_bikes_list");
    }

    @Override
    public void onObjectResult(JSONObject object, String tag) {

    }

    @Override
    public void onArrayResult(JSONArray array, String tag) {
        // Any array result is passed on unchanged, whatever its tag.
        listener.onSuccess(array);
    }

    @Override
    public void onStringResult(String result, String tag) {

    }

    /**
     * The message is the supplied exception text when non-empty, else ErrorMessageParser's result;
     * the code is the HTTP status when a response exists, else 400. Example: a failure with no
     * response and empty text gives (400, parsed message).
     */
    @Override
    public void onError2(VolleyError error, String exception, String tag) {
        if(exception != null && !exception.isEmpty()) {
            if(error.networkResponse != null) {
                listener.onFailure(error.networkResponse.statusCode, exception);
            }
            else {
                listener.onFailure(400, exception);
            }
        }
        else {
            if(error.networkResponse != null) {
                listener.onFailure(error.networkResponse.statusCode, ErrorMessageParser.getErrorMessage(error));
            }
            else {
                listener.onFailure(400, ErrorMessageParser.getErrorMessage(error));
            }
        }
    }
}
