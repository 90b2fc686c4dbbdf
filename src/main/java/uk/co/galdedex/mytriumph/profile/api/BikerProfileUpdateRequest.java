/*
 * Sends a profile update as a PUT through CloudHandler and passes the outcome to one
 * ProfileCallback. The constructor registers this object as the handler's listener, so object
 * results and errors come back here, while string and array results are ignored. setCallback must
 * run before a response arrives, since results are passed on without a null check.
 */
package uk.co.galdedex.mytriumph.profile.api;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.utils.ErrorMessageParser;
import uk.co.galdedex.mytriumph.cloud.CloudHandler;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

public class BikerProfileUpdateRequest implements CloudResultCallback {
	
	ProfileCallback callback = null;     
	
	private CloudHandler requestSender = null;
	
	public BikerProfileUpdateRequest(){
		requestSender = new CloudHandler();
		requestSender.setListener(this);
	}
	
	public interface ProfileCallback {
		void onSuccess(JSONObject responseData);
        void onFailure(int errorCode, String errorMessage);
	}
	
	public void setCallback(ProfileCallback cb){
		callback = cb;
	}
	
	public void sendProfileUpdate(long bikerId, JSONObject reqData){
		requestSender.put("https://cloud.bike-vendor.example/coreapi-v4/api/bikers", reqData, "update_profile_information");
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
	 * A non-empty customMessage wins over ErrorMessageParser, and any message containing
	 * "Validation Error" becomes the email hint. The code passed on is the HTTP status when a
	 * network response exists, else 400.
	 */
	@Override
	public void onError2(VolleyError error, String customMessage, String id) {

        if (customMessage != null && !customMessage.isEmpty()) {

            if(customMessage.contains("Validation Error")){
                customMessage = "Enter a valid email address.";
            }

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
