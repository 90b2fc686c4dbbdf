/*
 * Wraps CloudHandler so a caller receives a fetched direction as a JSON object through
 * DirectionListener.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.alerts;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.cloud.CloudHandler;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

/**
 * Fetches the JSON object at the given URL through CloudHandler and forwards only object results and errors
 * to the listener.
 */
public class DirectionRequester implements CloudResultCallback{
    DirectionListener listener;
    CloudHandler helper;

    public DirectionRequester(){
        helper = new CloudHandler();
        // Registering at construction routes every result from this handler back here before any
        // request is made.
        helper.setListener(DirectionRequester.this);
    }

    public void setListener(DirectionListener listener){
        this.listener = listener;
    }

    public void requestDirection(String url){
        // The "Direction" tag is passed along, but none of the result handlers here read it.
        helper.getCloudData(url,"Direction");

    }

    @Override
    public void onObjectResult(JSONObject response, String tag) {
        if (listener != null)
            listener.onSuccess(response);
    }

    /**
     * String results are dropped, so the listener hears nothing when the response is not a JSON
     * object.
     */
    @Override
    public void onStringResult(String response, String tag) {
    }

    /**
     * Array results are dropped as well, so neither listener method runs for them.
     */
    @Override
    public void onArrayResult(JSONArray response, String tag) {
    }

    @Override
    public void onError2(VolleyError error, String cause, String tag) {
        if (listener != null)
            listener.onFailure(cause);
    }


        public interface DirectionListener{
            public void  onSuccess(JSONObject response);
            public void  onFailure(String cause);
        }


}
