/*
 * Sends alert JSON and biker requests through one cloud handler and passes the replies on to a
 * single Callback. sendAlert and requestBiker each record a State before they make their request.
 * The constructor gives this object to the handler's setListener, and objects or errors that reach
 * the CloudResultCallback methods are then relayed. Array and string results are ignored.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.alert;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

public class AlertNotifier implements CloudResultCallback {
    /**
     * Holds the mode of the latest request. It is not reset when a result arrives.
     */
    private State state;
    private Callback callback;
    private uk.co.galdedex.mytriumph.cloud.CloudHandler sender;

    public AlertNotifier() {
        sender = new uk.co.galdedex.mytriumph.cloud.CloudHandler();
        sender.setListener(this);
        setState(State.NONE);
    }

    public State getState() {
        return state;
    }

    public void sendAlert(JSONObject data, String url) {
        setState(State.SEND_ALERT);
        sender.post(url, data, "AlertSnd");
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void requestBiker(String url) {
        setState(State.GET_BIKER);
        sender.getCloudData(url, "Summery");
    }

    @Override
    public void onObjectResult(JSONObject obj, String type) {
        // Both request states pass the JSON on unchanged to the same callback, so overlapping
        // requests are not told apart here.
        switch (getState()) {
            case SEND_ALERT:
                callback.onResult(obj);
                break;
            case GET_BIKER:
                callback.onResult(obj);
                break;
            case RECIVE_ALERT:
                sender.onObjectResult(obj, type);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError2(VolleyError error, String message, String type) {
        // If no callback has been set, the resulting NullPointerException is caught and printed
        // rather than thrown.
        try {
            callback.onError(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onArrayResult(JSONArray array, String type) {

    }

    @Override
    public void onStringResult(String result, String type) {

    }

    public enum State {
        SEND_ALERT(0), GET_BIKER(1), RECIVE_ALERT(2), NONE(8);

        State(int value) {}
    }

    public interface Callback {
        void onResult(JSONObject obj);

        void onError(String message);
    }
}
