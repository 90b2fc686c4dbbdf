/*
 * Sends a vehicle update as a PUT through CloudHandler and passes the outcome to one
 * VehicleCallback. The constructor registers this object as the handler's listener, and only
 * object results and errors are passed on. setCallback has to run before a response arrives, since
 * the callback is used without a null check.
 */
package uk.co.galdedex.mytriumph.profile.api;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.utils.ErrorMessageParser;
import uk.co.galdedex.mytriumph.cloud.CloudHandler;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

public class VehicleUpdateRequest implements CloudResultCallback {
	
    VehicleCallback callback = null;
	
	private CloudHandler requestSender = null;
	
	public VehicleUpdateRequest(){
		requestSender = new CloudHandler();
		requestSender.setListener(this);
	}
	
	public interface VehicleCallback {
		void onSuccess(JSONObject responseData);
        void onFailure(int errorCode, String errorMessage);
	}
	
	public void setCallback(VehicleCallback cb){
		callback = cb;
	}

    public void sendVehicleUpdate(JSONObject reqData) {
        requestSender.put("https://cloud.bike-vendor.example/coreapi-v4/api/vehicles", reqData, "update_vehicle_information");
    }

	@Override
	public void onStringResult(String result, String id) {

	}

	@Override
	public void onObjectResult(JSONObject result, String id) {
		callback.onSuccess(result);
	}

	@Override
	public void onArrayResult(JSONArray result, String id) {

	}

	/**
	 * A non-empty customMessage is passed on as is, otherwise ErrorMessageParser supplies the
	 * text; the code is the HTTP status when a network response exists and 400 when it does not.
	 */
	@Override
	public void onError2(VolleyError error, String customMessage, String id) {
        if (customMessage != null && !customMessage.isEmpty()) {
            if(error.networkResponse != null) {
                callback.onFailure(error.networkResponse.statusCode, customMessage);
            }
            else {
                callback.onFailure(400,customMessage);
            }
        } else {
            if(error.networkResponse != null) {
                callback.onFailure(error.networkResponse.statusCode, ErrorMessageParser.getErrorMessage(error));
            }
            else {
                callback.onFailure(400,ErrorMessageParser.getErrorMessage(error));
            }
        }
	}
	
}
