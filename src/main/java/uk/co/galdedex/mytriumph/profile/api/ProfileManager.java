/*
 * Central client for profile-related cloud calls, plus a facade over four per-feature request
 * objects. Its own calls each set requestType and then go through one CloudHandler that calls back
 * into this object; the callbacks forward JSON objects, arrays and, for some types, strings to a
 * ProfileListener, and turn errors into display messages. The facade methods come in pairs: a
 * set*Listener or set*Callback method creates the delegate and must run before its matching fetch
 * method, since each delegate field stays null until then.
 */
package uk.co.galdedex.mytriumph.profile.api;

import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.CloudHandler;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

public class ProfileManager implements CloudResultCallback {
    private CloudHandler requester = null;

    private ProfileListener listener;

    /**
     * Each delegate below stays null until its setter runs; every setter call replaces it with a
     * new instance.
     */
    private BikerInfoRepository bikerInfoRepository = null;
    private BikeModelsRepository bikeModelsRepository = null;
    private BikerProfileUpdateRequest placeholderRepository = null;
    private VehicleUpdateRequest extrasRepository = null;

    public enum ProfileRequestType {
        GetAllBikeState, PutProfileDetail, GetDefaultImages,
        GET_BIKER, GET_BIKELIST, POST_FCM_TOKEN, PUT_BIKE_DETAILS, GET_DEFAULT_VEHICLE,POST_RESET_PASSWORD, NONE
    }
    /**
     * @return the requestType
     */
    public ProfileRequestType getRequestType() {
        return requestType;
    }

    /**
     * @param requestType
     *            the requestType to set
     */
    public void setRequestType(ProfileRequestType requestType) {

        this.requestType = requestType;
    }

    /**
     * One shared field: a second call before the first response arrives overwrites it, and the
     * callbacks then route by the newer type.
     */
    private ProfileRequestType requestType;

    public void getBikerInfo(String url) {
        setRequestType(ProfileRequestType.GET_BIKER);
        requester.getCloudData(url, "get_biker_info");
    }

    public interface ProfileListener {
        void onSuccess(String result);
        void onSuccess(JSONArray array);
        void onSuccess(JSONObject object);
        void onError(String exception);
    }

    public ProfileManager() {
        requester = new CloudHandler();
        requester.setListener(this);
        setRequestType(ProfileRequestType.NONE);
    }

    public void setListener(ProfileListener listener) {
        this.listener = listener;
    }

    public void getDefaultImages(String url) {
        setRequestType(ProfileRequestType.GetDefaultImages);
        requester.getCloudData(url, "jobj_req");
    }

    public void putProfileDetail(String url, JSONObject requestObj, String tag) {

        setRequestType(ProfileRequestType.PutProfileDetail);
        requester.put(url, requestObj, tag);

    }

    public void resetPassword(String url, JSONObject requestObj) {
        setRequestType(ProfileRequestType.POST_RESET_PASSWORD);
        // Password reset uses PATCH, unlike the other writes here, which use PUT or POST.
        requester.patch(url, requestObj, "reset_email_password");
    }

    public void registerFcmToken(String url, JSONObject requestObj) {
        setRequestType(ProfileRequestType.POST_FCM_TOKEN);
        requester.post(url, requestObj, "register_fcm_token");
    }

    @Override
    public void onObjectResult(JSONObject object, String tag) {

        // Object results go to the listener whatever requestType is, provided a listener is set.
        if (listener != null) {
            listener.onSuccess(object);
        }
    }

    @Override
    public void onArrayResult(JSONArray array, String tag) {
        // Every branch, default included, forwards the array, so the type does not change the
        // outcome.
        switch (requestType) {
            case PutProfileDetail:
                listener.onSuccess(array);
                break;
            case GetAllBikeState:
                listener.onSuccess(array);
                break;
            case GET_DEFAULT_VEHICLE:
                listener.onSuccess(array);
                break;
            default:
                listener.onSuccess(array);
                break;
        }
    }

    @Override
    public void onStringResult(String result, String tag) {
        // Only PutProfileDetail, GetDefaultImages and POST_RESET_PASSWORD forward string results;
        // for any other type, such as GET_BIKER or NONE, the string is dropped without calling the
        // listener.
        switch (requestType) {
            case PutProfileDetail:
                listener.onSuccess(result);
                break;
            case GetDefaultImages:
                listener.onSuccess(result);
                break;
            case POST_RESET_PASSWORD:
                listener.onSuccess(result);
                break;

            default:
                break;
        }
    }

    @Override
    public void onError2(VolleyError error, String exception, String tag) {
        String errorStr = "";
        if(exception != null && !exception.isEmpty()) {
            errorStr = exception;
            // Timeouts and Volley no-connection errors become a localised network-off message, an
            // email-in-use code becomes its own message, and other text passes through. Example:
            // text containing ERROR_BIKER_EMAIL_ALREADY_IN_USED yields the already-registered
            // string.
            if(!errorStr.equalsIgnoreCase("Network Time out error") && !errorStr.contains("com.android.volley.NoConnectionError")) {

                if (errorStr.contains("ERROR_BIKER_EMAIL_ALREADY_IN_USED")) {
                    errorStr = MyTriumphApp.getInstance().getString(R.string.str_email_address_already_registered_with_us_error);
                }

            }
            else{
                errorStr = MyTriumphApp.getInstance().getString(R.string.str_network_connection_seems_off);
            }
        }
        else {
            // With no exception text, the raw response body decoded as UTF-8 becomes the message;
            // without a body the message stays empty.
            if(error.networkResponse != null && error.networkResponse.data != null) {
                try {
                    errorStr = new String(error.networkResponse.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            Logger.logDebug("ProfileManager-Error", errorStr);
        }
        // The listener always receives a string here, possibly empty, never null.
        listener.onError(errorStr);
    }

    public void setBikerInfoListener(BikerInfoRepository.BikerInfoListener listener) {
        // A fresh repository with its own CloudHandler; its results go straight to the given
        // listener, not through ProfileListener.
        bikerInfoRepository = new BikerInfoRepository();
        bikerInfoRepository.setListener(listener);
    }

    public void fetchBikerInfo(int bikerId) {
        bikerInfoRepository.fetchBikerInfo(bikerId);
    }

    public void setBikeModelsListener(BikeModelsRepository.BikeModelsListener listener) {
        bikeModelsRepository = new BikeModelsRepository();
        bikeModelsRepository.setListener(listener);
    }

    public void fetchBikeModels() {
        bikeModelsRepository.fetchBikeModels();
    }

    public void setProfileCallback(BikerProfileUpdateRequest.ProfileCallback profileCallback) {
        // Hands the callback to a new BikerProfileUpdateRequest; fetchPlaceholder depends on this
        // having run.
        placeholderRepository = new BikerProfileUpdateRequest();
        placeholderRepository.setCallback(profileCallback);
    }

    public void fetchPlaceholder(long id, JSONObject data) {
        // Forwards the id and data unchanged to sendProfileUpdate.
        placeholderRepository.sendProfileUpdate(id, data);
    }

    public void setVehicleCallback(VehicleUpdateRequest.VehicleCallback vehicleCallback) {
        extrasRepository = new VehicleUpdateRequest();
        extrasRepository.setCallback(vehicleCallback);
    }

    public void fetchExtras(JSONObject data) {
        extrasRepository.sendVehicleUpdate(data);
    }

    public void fetchDefaultImages() {
        // Goes through the biker-info delegate, so its listener, not ProfileListener, gets the
        // result; setBikerInfoListener must run first.
        bikerInfoRepository.fetchDefaultImages();
    }

    public void getDefaultVehicle(String url) {
        setRequestType(ProfileRequestType.GET_DEFAULT_VEHICLE);
        // An array response is forwarded by the GET_DEFAULT_VEHICLE branch of onArrayResult.
        requester.getCloudData(url, "jsobjInfo");
    }
}
