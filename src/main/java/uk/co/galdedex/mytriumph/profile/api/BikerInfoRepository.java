/*
 * Fetches a biker record and the default images list from the cloud, reporting results to a
 * BikerInfoListener. Both requests go through one CloudHandler that calls this object back.
 * onObjectResult forwards any object to onSuccess without checking the tag, so a default-images
 * response reaches the same callback as biker info. Errors map to a status code and message the
 * same way as in BikeModelsRepository.
 */
package uk.co.galdedex.mytriumph.profile.api;

import android.net.Uri;

import com.android.volley.VolleyError;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.utils.ErrorMessageParser;
import uk.co.galdedex.mytriumph.cloud.CloudHandler;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

public class BikerInfoRepository implements CloudResultCallback {
    private CloudHandler requester = null;

    public void setListener(BikerInfoListener listener) {
        this.listener = listener;
    }

    BikerInfoListener listener = null;
    public interface BikerInfoListener {
        void onFailure(int errcode, String error);
        void onSuccess(JSONObject object);
    }

    public BikerInfoRepository() {
        requester = new CloudHandler();
        requester.setListener(this);
    }

    public void fetchBikerInfo(int bikerId) {
        // The id is appended as a path segment, e.g. biker 42 gives .../api/bikers/42.
        String url = "https://cloud.vendor.example/coreapi-v4/api/bikers/"+bikerId;
        requester.getCloudData(url, "get_biker_info");
    }


    @Override
    public void onObjectResult(JSONObject object, String tag) {
        listener.onSuccess(object);
    }

    @Override
    public void onArrayResult(JSONArray array, String tag) {

    }

    @Override
    public void onStringResult(String result, String tag) {

    }

    @Override
    public void onError2(VolleyError error, String exception, String tag) {
        if(exception != null && !exception.isEmpty()) {
            if(error.networkResponse != null) {
                listener.onFailure(error.networkResponse.statusCode, exception);
            }
            else {
                // With no HTTP response, such as on a connection failure, the code falls back to
                // 400.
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

    public void fetchDefaultImages() {
        String url = "https://cloud.vendor.example/coreapi-v4/api/data/defaultimages";

        // The URI is parsed and rebuilt without changes, then checked as a java.net.URL; if that
        // throws, the original string is used unchanged.
        Uri baseUri = Uri.parse(url);
        Uri.Builder builder = baseUri.buildUpon();
        Uri uri = builder.build();
        try {
            URL url1 = new URL(uri.toString());
            url = url1.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        requester.getCloudData(url, "default_image");
    }
}
