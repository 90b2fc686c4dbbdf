/*
 * Issues ride-related cloud requests through a CloudHandler and passes each result back to the
 * caller's listeners. Every request method first records a RideAction in currentAction, then calls
 * the handler with a URL, a JSON body where needed, and a tag. The handler reports back through
 * the CloudResultCallback methods this class implements. Those methods choose their branch from
 * currentAction, not from the tag, so one shared field decides how whichever response arrives is
 * routed. Two listeners can be registered independently, and they should be set before a request
 * is issued.
 */
package uk.co.galdedex.mytriumph.core.managers.ride;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.CloudHandler;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

public class RideRequestManager implements CloudResultCallback {
    /**
     * Receives results of every kind: arrays from onArrayResult, objects from onObjectResult and
     * error text from onError2.
     */
    public interface RideArrayCallback {
        void onArraySuccess(JSONArray arrayResponse);

        void onSuccess(JSONObject response);

        void onError(String error);
    }

    /**
     * Lighter receiver that is notified alongside RideArrayCallback for object results and errors;
     * array results never reach it.
     */
    public interface RideCallback {
        void onSuccess(JSONObject response);
        void onError(String error);
    }
    /**
     * Identifies the request in flight, and the result callbacks switch on it. NONE, like any
     * action without its own case, takes the default branch.
     */
    public enum RideAction
    {
        GET_getAllBikerJoinedRides,GET_getRecommendedRide, GET_getAllBikerInvitedRides,POST_searchRideRoutes,POST_createRide, PUT_updateRide,   POST_cancelRide, POST_cloneRide,POST_finishRide,POST_sendRideInvitations, POST_joinRide,POST_leaveRide, POST_rejectRide,
        POST_startRide, GET_rideInfo, GET_RIDE_STATUS,
        GET_GRAPH_STATUS,
        GET_RIDE_ROUTE_STATUS, POST_RIDE_FINISH, GET_RIDE_BADGE,
        GET_RIDE_COMPLETED_ROUTE, GET_BATTERY_HEALTH,GET_ALL_RIDE,GET_STICKERS,
        GET_CURRENT_LOCATION_BIKE,GET_DETAILS_FROM_RIDE_ID,GET_BATTERY_VOLTAGE,GET_POI,PUT_RIDE,POST_POI,GET_POI_DETAILS,JOIN_RIDE,GET_DIRECTION_RESULT,GET_GET_POI_USING_POLYLINE,NONE,CALCULATE_RIDE_STATS,CLONE_RIDE_PROGRESS

    }


    /**
     * Created once in the constructor and reused for every request, with this object registered as
     * its result listener.
     */
    private CloudHandler client=null;
    /**
     * Overwritten by each request method before the call goes out, so it holds the action last
     * set, which is what the callbacks route on.
     */
    private RideAction currentAction;

    /**
     * Null until set; while it is null, object and array results skip it, and onError2 returns
     * after notifying callback.
     */
    private RideArrayCallback responseListener;

    /**
     * Registers itself with the new CloudHandler so responses come back to the methods below, and
     * starts at NONE so an unexpected result uses the default routes.
     */
    public RideRequestManager(){
        client=new CloudHandler();
        client.setListener(this);
        setAction(RideAction.NONE);

    }

    /**
     * Package-private and optional. When set, it receives every object result after
     * responseListener, and every error before responseListener.
     */
    RideCallback callback;

    public void setCallback(RideCallback callback) {
        this.callback = callback;
    }

    /**
     * Each request method follows the same two steps: set the action, then send. The action is set
     * first so that the result callbacks see it when the response is routed.
     */
    public void requestPoiDetails(String URL)
    {
        setAction(RideAction.GET_POI_DETAILS);
        client.getCloudData(URL,"get_poi_details");
    }

    /**
     * Uses client.get rather than getCloudData; an array response is passed on by the
     * GET_GET_POI_USING_POLYLINE case in onArrayResult.
     */
    public void requestPoiUsingPolyline(String URL)
    {
        setAction(RideAction.GET_GET_POI_USING_POLYLINE);
        client.get(URL,"get_poi");
    }



    /**
     * Sends requestObj with PUT; a failure reaches responseListener.onError with the plain or
     * mapped message.
     */
    public void updateRide(String URL, JSONObject requestObj)
    {
        setAction(RideAction.PUT_updateRide);
        client.put(URL, requestObj,"refresh_update_ride");
    }

    public void requestStickers(String URL)
    {
        setAction(RideAction.GET_STICKERS);
        client.getCloudData(URL,"getRideStickers");
    }

    /**
     * POSTs the ride definition; the object result reaches both listeners through onObjectResult.
     */
    public void createRide(String URL, JSONObject requestObj)
    {
        setAction(RideAction.POST_createRide);
        client.post(URL, requestObj, "create_new_ride");
    }

    /**
     * Although the action is named GET_, the request is a POST carrying requestObj; on failure
     * onError2 prefers the server's error_code.
     */
    public void requestBatteryHealth(String URL, JSONObject requestObj)
    {
        setAction(RideAction.GET_BATTERY_HEALTH);

        client.post(URL, requestObj, "getBatteryHealth");
    }


    /**
     * PUT_RIDE has no error case of its own, so a failure takes the default branch with the mapped
     * message.
     */
    public void putRide(String URL, JSONObject requestObj)
    {
        setAction(RideAction.PUT_RIDE);
        client.put(URL, requestObj, "put_ride");
    }



    /**
     * Also reachable as getRideInfo; object responses route through the GET_rideInfo case.
     */
    public void requestRideInfo(String URL)
    {
        setAction(RideAction.GET_rideInfo);

        client.getCloudData(URL,"getRide");
    }

    /**
     * Returns the action last set, which may belong to a request that has already completed.
     */
    public RideAction getAction() {
        return currentAction;
    }

    /**
     * Public, so changing it while a request is outstanding changes how that request's result is
     * routed.
     */
    public void setAction(RideAction action) {
        this.currentAction = action;
    }

    /**
     * Replaces any earlier RideArrayCallback. There is only one slot, so a second registration
     * here stops the first listener from being notified.
     */
    public void setResponseListener(RideArrayCallback responseListener) {
        this.responseListener = responseListener;
    }

    // The names below are the ones the rides list calls for the members above.
    public void setCallback(RideArrayCallback responseListener) {
        // Overloads setCallback(RideCallback): the two listeners share a method name but are
        // stored in separate fields. A bare null argument would not compile because it matches
        // both overloads.
        setResponseListener(responseListener);
    }

    /**
     * Alias of getAction.
     */
    public RideAction getState() {
        return getAction();
    }

    /**
     * Alias of requestRideInfo, which records GET_rideInfo.
     */
    public void getRideInfo(String URL) {
        requestRideInfo(URL);
    }

    /**
     * Fetches with the same tag as requestRideInfo but records GET_BATTERY_HEALTH. Errors
     * therefore follow that action's branch, which reports the server error_code when one is
     * present.
     */
    public void requestRide(String URL)
    {
        setAction(RideAction.GET_BATTERY_HEALTH);
        client.getCloudData(URL,"getRide");
    }



    /**
     * Every case, including default, calls onSuccess, so each action produces the same outcome:
     * responseListener first if it is set, then callback. An object result that arrives while
     * currentAction is NONE still reaches both.
     */
    @Override
    public void onObjectResult(JSONObject object, String tag) {
        if(responseListener != null){
            switch (getAction()) {
                case POST_searchRideRoutes:
                    responseListener.onSuccess(object);
                    break;
                case POST_createRide:
                    responseListener.onSuccess(object);
                    break;
                case CALCULATE_RIDE_STATS:
                    responseListener.onSuccess(object);
                    break;
                case GET_DIRECTION_RESULT:
                    responseListener.onSuccess(object);
                    break;
                case GET_RIDE_STATUS:
                    responseListener.onSuccess(object);
                    break;
                case JOIN_RIDE:
                    responseListener.onSuccess(object);
                    break;
                case POST_startRide:
                    responseListener.onSuccess(object);
                    break;
                case PUT_RIDE:
                    responseListener.onSuccess(object);
                    break;
                case PUT_updateRide:
                    responseListener.onSuccess(object);
                    break;
                case GET_POI_DETAILS:
                    responseListener.onSuccess(object);
                    break;
                case GET_RIDE_COMPLETED_ROUTE:
                    responseListener.onSuccess(object);
                    break;
                case POST_joinRide:
                    responseListener.onSuccess(object);
                    break;
                case GET_BATTERY_HEALTH:
                    responseListener.onSuccess(object);
                    break;
                case GET_STICKERS:
                    responseListener.onSuccess(object);
                    break;
                case GET_BATTERY_VOLTAGE:
                    responseListener.onSuccess(object);
                    break;
                case GET_RIDE_BADGE:
                    responseListener.onSuccess(object);
                    break;
                case POST_RIDE_FINISH:
                    responseListener.onSuccess(object);
                    break;
                case GET_CURRENT_LOCATION_BIKE:
                    responseListener.onSuccess(object);
                    break;
                case GET_RIDE_ROUTE_STATUS:
                    responseListener.onSuccess(object);
                    break;
                case GET_rideInfo:
                    responseListener.onSuccess(object);
                    break;
                case GET_DETAILS_FROM_RIDE_ID:
                    responseListener.onSuccess(object);
                    break;
                case GET_GRAPH_STATUS:
                    responseListener.onSuccess(object);
                    break;
                default:
                    responseListener.onSuccess(object);
                    break;
            }
        }
        if (callback!=null){
            callback.onSuccess(object);
        }
    }


    /**
     * Array results go only to responseListener; callback never sees them. GET_RIDE_BADGE is the
     * one action whose array is dropped, and every other action, NONE included, reaches
     * onArraySuccess.
     */
    @Override
    public void onArrayResult(JSONArray array, String tag) {
        if(responseListener != null){
            switch (getAction()) {
                case GET_RIDE_BADGE:
                    break;
                case GET_DETAILS_FROM_RIDE_ID:
                    responseListener.onArraySuccess(array);
                    break;
                case CALCULATE_RIDE_STATS:
                    responseListener.onArraySuccess(array);
                    break;
                case GET_getAllBikerJoinedRides:
                    responseListener.onArraySuccess(array);
                    break;
                case GET_ALL_RIDE:
                    responseListener.onArraySuccess(array);
                    break;
                case GET_POI:
                    responseListener.onArraySuccess(array);
                    break;
                case GET_getRecommendedRide:
                    responseListener.onArraySuccess(array);
                    break;
                case POST_POI:
                    responseListener.onArraySuccess(array);
                    break;
                case GET_GET_POI_USING_POLYLINE:
                    responseListener.onArraySuccess(array);
                    break;
                case POST_cloneRide:
                    responseListener.onArraySuccess(array);
                    break;
                case POST_leaveRide:
                    responseListener.onArraySuccess(array);
                    break;
                    default:
                        if(responseListener != null)
                            responseListener.onArraySuccess(array);
                    break;
            }
        }
    }

    /**
     * String results are only logged, so neither listener hears about a plain-text response.
     */
    @Override
    public void onStringResult(String result, String tag) {
        Logger.logDebug("info","response");
    }

    /**
     * value is compared directly, so it must not be null. "Network Time out error" in any letter
     * case becomes "Not Connected to Internet."; any other value passes through unchanged.
     */
    @Override
    public void onError2(VolleyError error, String value, String tag) {
        String errorMessage=value;
        if(value.equalsIgnoreCase("Network Time out error")){
            errorMessage="Not Connected to Internet.";
        }

        // callback is told before the responseListener null check, so it is notified even when no
        // RideArrayCallback is set.
        if (callback!=null){
            callback.onError(errorMessage);
        }

        if (responseListener == null) {
            return;
        }

        // Most actions pass errorMessage. POST_searchRideRoutes and POST_RIDE_FINISH pass the
        // server error_code instead, which is an empty string when the body has none.
        // GET_BATTERY_HEALTH tries error_code first and falls back to the message.
        switch (getAction()) {
            case POST_startRide:
                responseListener.onError(errorMessage);
                break;
            case POST_createRide:
                responseListener.onError(errorMessage);
                break;
            case POST_searchRideRoutes:
                responseListener.onError(extractErrorCode(error));
                break;
            case GET_RIDE_STATUS:
                if(responseListener != null)
                    responseListener.onError(errorMessage);
                break;
            case GET_RIDE_ROUTE_STATUS:
                responseListener.onError(errorMessage);
                break;
            case POST_RIDE_FINISH:
                responseListener.onError(extractErrorCode(error));
                break;
            case GET_RIDE_BADGE:
                responseListener.onError(errorMessage);
                break;
            case GET_BATTERY_HEALTH:
                // Prefer the server's error code, fall back to the message
                String errorCode= extractErrorCode(error);
                // For a body {"error_code":"RIDE_404"} the listener gets "RIDE_404". For a timeout
                // with no response body, errorCode stays empty, so the listener gets "Not
                // Connected to Internet.".
                if(!errorCode.equalsIgnoreCase(""))
                    responseListener.onError(errorCode);
                else
                    responseListener.onError(errorMessage);

            break;
            case CALCULATE_RIDE_STATS:
                responseListener.onError(errorMessage);
                break;
            case GET_GET_POI_USING_POLYLINE:
                responseListener.onError(errorMessage);
                break;
            case PUT_updateRide:
                responseListener.onError(errorMessage);
                break;
            case GET_CURRENT_LOCATION_BIKE:
                responseListener.onError(errorMessage);
                break;
            case POST_joinRide:
                responseListener.onError(errorMessage);
                break;
            case GET_DETAILS_FROM_RIDE_ID:
                responseListener.onError(errorMessage);
                break;
            default:
                responseListener.onError(errorMessage);
                break;
        }
    }




    // Reads "error_code" from the error response body, or "" if it is not available
    private String extractErrorCode(VolleyError error){
        // Stays empty when there is no error, no response body, a body that is not valid JSON, or
        // no error_code; every exception during decoding or parsing is swallowed.
        String errorCode="";

        if(error!=null) {
            if (error.networkResponse != null && error.networkResponse.data !=null) {
                try {
                    // Decodes the raw bytes as UTF-8 before parsing, and logs the body at debug
                    // level.
                    String body = new String(error.networkResponse.data, "UTF-8");
                    Logger.logDebug("Error", "Body" + body);
                    JSONObject json = new JSONObject(body);
                    if(json.has("description"))
                        json.getString("description");
                    if(json.has("error_code"))
                        errorCode=json.optString("error_code");

                } catch (Exception e) {
                }
            }
        }
        return errorCode;
    }
}
